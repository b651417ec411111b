/*
 * Adapter whose A method attaches a completer to a wrapped nd1 future and returns a label naming
 * that future. Mode 0 goes through ki1.t with false, and any other mode adds an f9 listener on the
 * m12.M() executor.
 */
package unnamed;

public final class ListenableAdapter implements zo {

    public final int mode;
    public final nd1 future;

    public ListenableAdapter(nd1 listenableFuture, int i) {
        this.mode = i;
        this.future = listenableFuture;
    }

    @Override
    public final Object A(yo completer) {
        int i = this.mode;
        nd1 listenableFuture = this.future;
        switch (i) {
            case 0:
                ki1.t(false, listenableFuture, completer, m12.M());
                return "nonCancellationPropagating[" + listenableFuture + "]";
            default:
                listenableFuture.addListener(new f9(completer, 15), m12.M());
                return "transformVoidFuture [" + listenableFuture + "]";
        }
    }
}
