/*
 * Packs many unrelated one-shot tasks into one Runnable. The mode chosen at construction picks a
 * branch in run, and target is cast to the type that branch needs, so a mismatched pair fails with
 * ClassCastException when run. Most branches forward to a single call. The longer ones load an
 * emoji typeface and report it to a callback, drain a pending batch under its lock, tear down
 * bound camera state on the main thread, and dispatch lifecycle pause and stop events.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.hardware.camera2.CameraDevice;
import android.os.Looper;
import android.os.Trace;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.compose.ui.contentcapture.AndroidContentCaptureManager;
import androidx.compose.ui.platform.AndroidComposeView;
import androidx.compose.ui.platform.AndroidComposeViewAccessibilityDelegateCompat;
import androidx.compose.ui.text.input.TextInputServiceAndroid;

import com.google.firebase.crashlytics.internal.metadata.UserMetadata;
import com.google.firebase.installations.FirebaseInstallations;
import com.briravel.vpn.briravel.ss.BriraVelVpnService;

import hev.htproxy.TProxyService;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.MappedByteBuffer;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.concurrent.ScheduledFuture;

import timber.log.Timber;

public final class TaskRunnable implements Runnable {
    public final int mode;
    public final Object target;

    public TaskRunnable(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    /**
     * Loads the font from loader.c(), builds an ArgumentList from the typeface and its mapped
     * file, and hands it to callback X. Any failure, including a non-zero status, goes to X.p
     * instead. Both paths end by calling loader.b(), and X is re-read under lock T each time, so a
     * callback cleared in the meantime is skipped.
     */
    private final void loadEmojiTypeface() {
        co0 loader = (co0) this.target;
        synchronized (loader.T) {
            // With no callback registered, loading is skipped and loader.b() is not called.
            if (loader.X == null) {
                return;
            }
        }
        try {
            no0 font = loader.c();
            int status = font.e;
            if (status == 2) {
                // Only acquires and releases the lock.
                synchronized (loader.T) {
                }
            }
            if (status != 0) {
                // Thrown inside the try, so it reaches the catch and is reported through X.p like
                // any other failure.
                throw new RuntimeException("fetchFonts result is not OK. (" + status + ")");
            }
            ArgumentList repo;
            try {
                int ignored = bu2.a;
                // Each Trace.beginSection here is closed in a finally, which keeps the nested
                // sections balanced even when typeface or buffer creation throws.
                Trace.beginSection("EmojiCompat.FontRequestEmojiCompatConfig.buildTypeface");
                sj3 config = loader.S;
                Context context = loader.Q;
                config.getClass();
                no0[] fonts = new no0[]{font};
                tg1 compat = mv2.a;
                Trace.beginSection(o80.D("TypefaceCompat.createFromFontInfo"));
                Typeface typeface;
                try {
                    typeface = mv2.a.j(context, fonts, 0);
                } finally {
                    Trace.endSection();
                }
                MappedByteBuffer buffer = ug1.z(loader.Q, font.a);
                // If either part is missing, the code throws, and the outer catch delivers that
                // exception to X.p.
                if (buffer == null || typeface == null) {
                    throw new RuntimeException("Unable to open file.");
                }
                try {
                    Trace.beginSection("EmojiCompat.MetadataRepo.create");
                    repo = new ArgumentList(typeface, mk3.w(buffer));
                } finally {
                    Trace.endSection();
                }
            } finally {
                Trace.endSection();
            }
            synchronized (loader.T) {
                o02 callback = loader.X;
                if (callback != null) {
                    callback.q(repo);
                }
            }
            loader.b();
        } catch (Throwable th) {
            synchronized (loader.T) {
                o02 callback = loader.X;
                if (callback != null) {
                    callback.p(th);
                }
            }
            loader.b();
        }
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                AndroidComposeView.c((AndroidComposeView) this.target);
                return;
            case 1:
                AndroidComposeViewAccessibilityDelegateCompat.b((AndroidComposeViewAccessibilityDelegateCompat) this.target);
                return;
            case 2:
                AndroidContentCaptureManager.a((AndroidContentCaptureManager) this.target);
                return;
            case 3:
                ((CameraDevice) this.target).close();
                return;
            case 4:
                yp request = (yp) this.target;
                if (!request.R) {
                    xz0.t(((zp) request.T).f.D == 8 || ((zp) request.T).f.D == 7, null);
                    ((zp) request.T).f.n(true);
                    return;
                }
                return;
            case 5:
                Runnable runnable = (Runnable) this.target;
                // Raises the current thread's priority (on Android, negative values mean higher
                // priority) before running the wrapped task; the setting stays on that thread
                // afterwards.
                android.os.Process.setThreadPriority(-3);
                runnable.run();
                return;
            case 6:
                td.c(((vr) this.target).b);
                return;
            case 7:
                up stateHolder = (up) this.target;
                // n(false) runs only when c.D is 4 or 5; any other state leaves c untouched.
                if (stateHolder.c.D == 4 || stateHolder.c.D == 5) {
                    stateHolder.c.n(false);
                    return;
                }
                return;
            case 8:
                jt batcher = (jt) this.target;
                // The list goes to h and is then cleared while lock a is held. The finally clears
                // it even if h throws, so a failed batch is dropped rather than retried.
                synchronized (batcher.a) {
                    if (!batcher.b.isEmpty()) {
                        try {
                            batcher.h(batcher.b);
                        } finally {
                            batcher.b.clear();
                        }
                    }
                }
                return;
            case 9:
                Set set = (Set) this.target;
                // The cast requires a LinkedHashSet, so listeners are notified in insertion order.
                Iterator it = ((LinkedHashSet) set).iterator();
                while (it.hasNext()) {
                    tn2 listener = (tn2) it.next();
                    listener.getClass();
                    listener.c(listener);
                }
                return;
            case 10:
                gz holder = (gz) this.target;
                xz0.r(holder, "");
                Runnable pendingRunnable = holder.R;
                // R is cleared only after the pending runnable returns normally; if it throws, R
                // stays set and runs again the next time this mode runs.
                if (pendingRunnable != null) {
                    pendingRunnable.run();
                    holder.R = null;
                    return;
                }
                return;
            case 11:
                lz.a((lz) this.target);
                return;
            case 12:
                ((bp) this.target).cancel(true);
                return;
            case 13:
                FirebaseInstallations.d((FirebaseInstallations) this.target);
                return;
            case 14:
                loadEmojiTypeface();
                return;
            case 15:
                ((yo) this.target).b(null);
                return;
            // cancel(true) also interrupts the task if it is already running.
            case 16:
                ((ScheduledFuture) this.target).cancel(true);
                return;
            case 17:
                ub1 provider = (ub1) this.target;
                Trace.beginSection(o80.D("CX:unbindAll"));
                try {
                    // The main-thread check comes first, before any camera state is touched.
                    xz0.t(Looper.getMainLooper().getThread() == Thread.currentThread(), "Not in application's main thread");
                    ps cameraX = provider.f;
                    if (cameraX != null) {
                        pp cameraXState = cameraX.g;
                        // A camera instance without its g state throws before p is called on
                        // provider.e.
                        if (cameraXState == null) {
                            throw new IllegalStateException("CameraX not initialized yet.");
                        }
                        synchronized (cameraXState.b.b) {
                        }
                    }
                    provider.e.p(provider.h);
                } finally {
                    Trace.endSection();
                }
                wa0 repository = provider.e;
                Set boundKeys = provider.h;
                synchronized (repository.Q) {
                    // A null key set means every registered key.
                    for (Iterator iterator = (boundKeys == null ? ((HashMap) repository.R).keySet() : boundKeys).iterator(); iterator.hasNext(); ) {
                        bj key = (bj) iterator.next();
                        if (!((HashMap) repository.R).containsKey(key)) {
                            continue;
                        }
                        if (((HashMap) repository.R).get(key) != null) {
                            throw new ClassCastException();
                        }
                        synchronized (repository.Q) {
                            throw null;
                        }
                    }
                }
                return;
            case 18:
                u01 job = (u01) this.target;
                // A null target is allowed and skips the cancel.
                if (job != null) {
                    job.cancel(null);
                    return;
                }
                return;
            case 19:
                nz1 owner = (nz1) this.target;
                bc1 registry = owner.V;
                // Pause is dispatched before stop. R reaching 0 sets S, which lets the following
                // check dispatch ON_STOP in the same run when Q is 0. For example, R=0 and Q=0
                // sends both events and sets T, while R=1 with S still false sends neither.
                if (owner.R == 0) {
                    owner.S = true;
                    registry.e(ob1.ON_PAUSE);
                }
                if (owner.Q == 0 && owner.S) {
                    registry.e(ob1.ON_STOP);
                    owner.T = true;
                    return;
                }
                return;
            case 20:
                f62.a((f62) this.target);
                return;
            case 21:
                // The string names the input method system service; flags 0 show the keyboard
                // without extra options.
                View view = (View) this.target;
                ((InputMethodManager) view.getContext().getSystemService("input_method")).showSoftInput(view, 0);
                return;
            case 23:
                TextInputServiceAndroid.a((TextInputServiceAndroid) this.target);
                return;
            case 24:
                UserMetadata.a((UserMetadata) this.target);
                return;
            // Every mode without its own case reaches this branch, including 22 and any value of
            // 25 or above. The target is wrapped in a ConcurrentTaskAdapter with mode 25 and
            // passed to D on its T field.
            default:
                ArgumentList argumentList = (ArgumentList) this.target;
                ((k72) ((on2) argumentList.T)).D(new ConcurrentTaskAdapter(argumentList, 25));
                return;
        }
    }

}
