/*
 * Declares a plain transform of an object and a transform that also takes a coroutine
 * Continuation.
 */
package unnamed;

import kotlin.coroutines.Continuation;

public interface ValueConverter {
    Object transform(Object obj);

    Object transformWith(Continuation continuation, Object obj);
}
