/*
 * Adds no behavior; the constructor only passes the source to SourceWrapper.
 */
package unnamed;

public final class EpWrapper extends SourceWrapper
{
    public EpWrapper(final WrappedSource source) {
        super(source);
    }
}
