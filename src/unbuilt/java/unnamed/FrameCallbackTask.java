/*
 * Choreographer frame callback whose behavior is fixed by the constructor used. Mode 0 posts zz1
 * with the held context to the main looper after a random delay; mode 1 hands the runnable to
 * TextInputServiceAndroid_androidKt.a.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.Choreographer;

import androidx.compose.ui.text.input.TextInputServiceAndroid_androidKt;
import androidx.profileinstaller.ProfileInstallerInitializer;

import java.util.Random;

public final class FrameCallbackTask implements Choreographer.FrameCallback {
    public final int mode;
    public final Object payload;

    public FrameCallbackTask(ProfileInstallerInitializer profileInstallerInitializer, Context context) {
        this.mode = 0;
        this.payload = context;
    }

    @Override
    public final void doFrame(long frameTimeNanos) {
        switch (this.mode) {
            case 0: {
                Context context = (Context) this.payload;
                // On API 28 and later the handler comes from nd.c on the main looper; earlier
                // versions build a plain Handler.
                Handler handler = Build.VERSION.SDK_INT >= 28 ? nd.c(Looper.getMainLooper()) : new Handler(Looper.getMainLooper());
                // Math.max(1000, 1) is 1000, so nextInt yields 0 to 999 and the delay falls
                // between 5000 and 5999 ms.
                int nextInt = new Random().nextInt(Math.max(1000, 1));
                handler.postDelayed(new zz1(context, 0), nextInt + 5000);
                return;
            }
            default: {
                Runnable runnable = (Runnable) this.payload;
                // Mode 1 hands the frame time on to runnable.
                TextInputServiceAndroid_androidKt.a(runnable, frameTimeNanos);
                return;
            }
        }
    }

    public FrameCallbackTask(Runnable runnable) {
        this.mode = 1;
        this.payload = runnable;
    }
}
