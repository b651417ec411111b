/*
 * Two-source nm0 whose collect passes both sources, the collector, nn0.Q and an ln0 built from the
 * transform to v70.h.
 */
package unnamed;

public final class CombinedFlowCollector implements nm0 {

    public final nm0 flow1;
    public final nm0 flow2;
    public final b3 transform;

    public CombinedFlowCollector(q12 flow1, q12 flow2, b3 transform) {
        this.flow1 = flow1;
        this.flow2 = flow2;
        this.transform = transform;
    }

    @Override
    public final Object collect(om0 collector, g40 continuation) {
        nm0[] flows = {this.flow1, this.flow2};
        Object result = v70.h(continuation, collector, nn0.Q, new ln0((zp0) this.transform, (g40) null), flows);

        // A suspension marker from v70.h is passed back unchanged, and any other result is
        // replaced by ex2.a.
        return result == b60.COROUTINE_SUSPENDED ? result : ex2.a;
    }
}
