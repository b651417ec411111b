/*
 * Throwable that carries a caller-supplied integer code alongside its message and skips
 * stack-trace capture.
 */
package unnamed;

public final class StackFreeThrowable extends Throwable
{
    /**
     * Integer fixed at construction and exposed as a public field.
     */
    public final int code;

    public StackFreeThrowable(String message, final int code) {
        super(message);
        this.code = code;
    }

    // Does not capture a stack trace
    @Override
    public final Throwable fillInStackTrace() {
        final int code = this.code;
        synchronized (this) {
            switch (code) {
                case 0: {
                    return this;
                }
                default: {
                    return this;
                }
            }
        }
    }
}
