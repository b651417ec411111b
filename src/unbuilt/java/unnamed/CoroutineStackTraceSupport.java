/*
 * Class initialization sets stackTraceMode to 0 and resolves class names used for coroutine stack
 * traces. Each getCanonicalName call is wrapped in a Result, so a thrown Throwable becomes a
 * failure value through ResultKt.createFailure instead of aborting class initialization.
 */
package unnamed;

import kotlin.Result;
import kotlin.ResultKt;

public abstract class CoroutineStackTraceSupport {
    public static final int stackTraceMode;

    static {
        stackTraceMode = 0;
        final Throwable t = new Exception();
        final String simpleName = CoroutineDebugMarker.class.getSimpleName();
        final StackTraceElement[] stackTrace = t.getStackTrace();
        final StackTraceElement element = stackTrace[0];
        String fileName = element.getFileName();
        int lineNumber = element.getLineNumber();
        // The synthetic element takes the file name and line of the new exception's first frame,
        // with a class name built from CoroutineDebugMarker's simple name.
        new StackTraceElement("_COROUTINE.".concat(simpleName), "_", fileName, lineNumber);
        Object complete;
        try {
            Result.Companion companion = Result.Companion;
            complete = ContinuationAlt.class.getCanonicalName();

        } catch (final Throwable t2) {
            final Result.Companion companion2 = Result.Companion;
            complete = ResultKt.createFailure(t2);
        }
        // Falls back to the well-known class name when the lookup failed.
        final String baseContinuationImplClassName = (String) (Result.a(complete) != null
                ? "kotlin.coroutines.jvm.internal.BaseContinuationImpl" : complete);

        Object canonicalName;
        try {
            canonicalName = CoroutineStackTraceSupport.class.getCanonicalName();

        } catch (final Throwable t3) {
            final Result.Companion companion4 = Result.Companion;
            canonicalName = ResultKt.createFailure(t3);
        }
        // Same fallback as above, substituting a fixed name when the lookup of this class's own
        // name failed.
        final String stackTraceRecoveryClassName = (String) (Result.a(canonicalName) != null
                ? "kotlinx.coroutines.internal.StackTraceRecoveryKt" : canonicalName);
    }
}
