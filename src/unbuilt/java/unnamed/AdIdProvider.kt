/*
 * Reads the advertising ID from the platform AdIdManager and returns it, with its
 * limit-ad-tracking flag, as AdIdInfo.
 */
package unnamed

import android.adservices.adid.AdId
import android.adservices.adid.AdIdManager
import android.content.Context
import java.util.concurrent.Executor
import kotlinx.coroutines.suspendCancellableCoroutine

class AdIdProvider(context: Context) : AdIdSource() {

    val adIdManager: AdIdManager =
        context.getSystemService(AdIdManager::class.java)

    override suspend fun fetchAdInfo(): AdIdInfo {
        // Suspends until the continuation given to ContinuationReceiver resumes; the inline
        // executor runs the callback on whatever thread delivers it.
        return suspendCancellableCoroutine<AdId> { cont ->
            adIdManager.getAdId(
                Executor { it.run() },
                ContinuationReceiver(cont)
            )
        }.let {
            AdIdInfo(
                it.adId,
                it.isLimitAdTrackingEnabled
            )
        }
    }
}
