/*
 * Hands a completer to a surface and returns a label naming which slot received it along with the
 * surface. The choice of slot depends only on kind, so any value other than 0 behaves like the
 * close case.
 */
package unnamed;

// Stores the termination (kind 0) or close completer of a surface.

public final class DeferrableSurfaceCompleter implements Completer2 {
    public final int kind;

    public DeferrableSurfaceCompleter(DeferredSurface surface, int kind) {
        this.kind = kind;
        this.surface = surface;
    }

    public final DeferredSurface surface;

    @Override
    public final Object attach(Completer completer) {
        switch(kind) {
            case 0: {
            DeferredSurface d = surface;
            // The write happens while holding the surface's lock, so other code that synchronizes
            // on that same lock sees the stored completer.
            synchronized (d.lock) {
                d.terminationCompleter = completer;
            }
            return "DeferrableSurface-termination(" + d + ")";
        }
            default: {
                DeferredSurface d = surface;
                synchronized (d.lock) {
                    d.closeCompleter = completer;
                }
                return "DeferrableSurface-close(" + d + ")";
            }
        }
    }
}
