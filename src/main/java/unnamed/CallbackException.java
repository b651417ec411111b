/*
 * Unchecked exception that wraps a thrown cause together with an integer callback identifier, and
 * getCause returns that stored cause.
 */
package unnamed;

public final class CallbackException extends RuntimeException {
    public final Throwable cause;
    public final int callbackName;

    public CallbackException(int callbackName, Throwable cause) {
        super(cause);
        this.callbackName = callbackName;
        this.cause = cause;
    }

    @Override
    public final Throwable getCause() {
        return this.cause;
    }
}
