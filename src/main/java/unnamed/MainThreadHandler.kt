/*
 * Builds Handlers whose messages are asynchronous, so they are not held behind synchronization
 * barriers on their Looper. Loading the object also tries to wrap a main-looper handler as a
 * coroutine dispatcher, and any failure there is discarded.
 */
package unnamed

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.Choreographer
import kotlinx.coroutines.android.asCoroutineDispatcher

import java.lang.reflect.Constructor

object MainThreadHandler {
    @JvmField
    val flags: Int = 0

    @Volatile
    private var choreographer: Choreographer? = null

    init {
        // Built for its side effects only; the result is not kept.
        val mainContext = runCatching {
            asyncHandler(Looper.getMainLooper()).asCoroutineDispatcher()
        }.getOrNull()
    }

    @JvmStatic
    fun asyncHandler(looper: Looper): Handler {
        // From API 28, the public static Handler.createAsync is called through reflection.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val createMethod = Handler::class.java
                .getDeclaredMethod("createAsync", Looper::class.java)
            return createMethod.invoke(null, looper) as Handler
        }
        val constructor: Constructor<Handler>
        try {
            constructor = Handler::class.java.getDeclaredConstructor(
                Looper::class.java,
                Handler.Callback::class.java,
                Boolean::class.javaPrimitiveType
            )
        } catch (e: NoSuchMethodException) {
            // Without the three-argument constructor, an ordinary synchronous Handler is returned.
            return Handler(looper)
        }
        // The true argument requests asynchronous messages, and the null Callback leaves handling
        // to handleMessage.
        return constructor.newInstance(looper, null, true)
    }
}
