package unnamed;

public final class RetryPolicyWrapper implements RetryStrategy {

    /** The type of this wrapper. */
    public final int kind;

    /** The delegate. */
    public final RetryStrategy delegate;

    /**
     * Constructs an instance with a max duration to retry.
     *
     * @param retryMaxDurationInMillis the max duration of retry in millis.
     * @param retryPolicyMode 1 wraps a timed policy directly; any other mode wraps a mode-1
     *     instance and additionally handles {@link CameraMissingException}.
     */
    public RetryPolicyWrapper(long retryMaxDurationInMillis, int retryPolicyMode) {
        // kind 1 uses the timed policy directly. Every other kind reaches through the nested mode-1
        // wrapper to its timed policy.
        this.kind = retryPolicyMode;
        switch (retryPolicyMode) {
            case 1:
                delegate = new TimedRetryPolicy(retryMaxDurationInMillis, new BaseRetryPolicy(retryMaxDurationInMillis));
                break;
            default:
                // Every mode other than 1 nests a mode-1 wrapper built with the same duration.
                delegate = new RetryPolicyWrapper(retryMaxDurationInMillis, 1);
        }
    }

    @Override
    public final long getDuration() {
        long delayMs;
        switch (kind) {
            case 0:
            default:
                delayMs = ((TimedRetryPolicy) ((RetryPolicyWrapper) delegate).delegate).durationMillis;
                break;
            case 1:
                delayMs = ((TimedRetryPolicy) delegate).durationMillis;
                break;
        }
        return delayMs;
    }

    @Override
    public final RetryDecision resolveRetry(RetryInput inputData) {
        switch (kind) {
            case 0:
            default:
                RetryDecision result;
                // When the timed policy says stop, a CameraMissingException reporting more than
                // zero cameras completes initialisation instead of failing. Every other cause
                // stops. The log line is written even when the count is 0.
                if (!((TimedRetryPolicy) ((RetryPolicyWrapper) delegate).delegate).resolveRetry(inputData).shouldRetry) {
                    Throwable throwable = (Throwable) inputData.cause;
                    if (throwable instanceof CameraMissingException) {
                        CameraLog.log("CameraX", "The device might underreport the amount of the cameras. Finish the initialize task since we are already reaching the maximum number of retries.");
                        if (((CameraMissingException) throwable).count > 0) {
                            return RetryDecision.COMPLETE;
                        }
                    }
                    result = RetryDecision.STOP;
                } else {
                    result = RetryDecision.RETRY;
                }
                return result;
            case 1:
                return ((TimedRetryPolicy) delegate).resolveRetry(inputData);
        }
    }

}
