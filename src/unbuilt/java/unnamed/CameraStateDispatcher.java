/*
 * Camera device state callback that runs in one of two modes chosen by the constructor. In mode 0
 * the delegate is a private list of other state callbacks, and each event is forwarded to all of
 * them in order. In mode 1 the delegate is an n02 repository. Close, disconnect and error events
 * abort pending sessions and then tear down every session, an error also dispatches its code on
 * the repository's executor, and open events are ignored. The repository's U, S and T sets are
 * read or cleared only while its R lock is held.
 */
package unnamed;

import android.hardware.camera2.CameraDevice;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;

public final class CameraStateDispatcher extends CameraDevice.StateCallback {

    /**
     * 0 forwards to a callback list, and any other value treats delegate as an n02 repository.
     */
    public final int mode;
    public final Object delegate;

    public CameraStateDispatcher(n02 repository) {
        this.mode = 1;
        this.delegate = repository;
    }

    private final void ignoreDevice(CameraDevice cameraDevice) {}

    /**
     * Snapshots the sessions from i() and empties U, S and T under the R lock, then works on that
     * snapshot outside the lock. For each session, under its own lock a, every ha0 in k gets b()
     * and k is set to null, so a later call skips it; u.l() then runs outside the session lock.
     */
    public void closeAllSessions() {
        ArrayList sessions;
        synchronized (((n02) this.delegate).R) {
            sessions = ((n02) this.delegate).i();
            ((LinkedHashSet) ((n02) this.delegate).U).clear();
            ((LinkedHashSet) ((n02) this.delegate).S).clear();
            ((LinkedHashSet) ((n02) this.delegate).T).clear();
        }
        Iterator iterator = sessions.iterator();
        while (iterator.hasNext()) {
            tn2 session = (tn2) iterator.next();
            synchronized (session.a) {
                List list = session.k;
                if (list != null) {
                    Iterator it = list.iterator();
                    while (it.hasNext()) {
                        ((ha0) it.next()).b();
                    }
                    session.k = null;
                }
            }
            session.u.l();
        }
    }

    /**
     * Copies U and S into a new set under the R lock and gives the copy to an f9 task on executor
     * Q, so the task never reads the live sets; LinkedHashSet drops items found in both and keeps
     * first-seen order.
     */
    public void abortPendingSessions() {
        LinkedHashSet linkedHashSet = new LinkedHashSet();
        synchronized (((n02) this.delegate).R) {
            linkedHashSet.addAll((LinkedHashSet) ((n02) this.delegate).U);
            linkedHashSet.addAll((LinkedHashSet) ((n02) this.delegate).S);
        }
        ((uc2) ((n02) this.delegate).Q).execute(new f9(linkedHashSet, 9));
    }

    public final void onClosed(CameraDevice cameraDevice) {
        int i = this.mode;
        Object obj = this.delegate;
        switch (i) {
            case 0:
                Iterator it = ((ArrayList) obj).iterator();
                while (it.hasNext()) {
                    ((CameraDevice.StateCallback) it.next()).onClosed(cameraDevice);
                }
                return;
            default:
                // Order matters: pending sessions are gathered before closeAllSessions clears U
                // and S, otherwise the abort task would receive an empty copy.
                abortPendingSessions();
                closeAllSessions();
                return;
        }
    }

    public final void onDisconnected(CameraDevice cameraDevice) {
        int i = this.mode;
        Object obj = this.delegate;
        switch (i) {
            case 0:
                Iterator it = ((ArrayList) obj).iterator();
                while (it.hasNext()) {
                    ((CameraDevice.StateCallback) it.next()).onDisconnected(cameraDevice);
                }
                return;
            default:
                abortPendingSessions();
                closeAllSessions();
                return;
        }
    }

    public final void onError(CameraDevice cameraDevice, int errorCode) {
        int i2 = this.mode;
        Object obj = this.delegate;
        switch (i2) {
            case 0:
                Iterator it = ((ArrayList) obj).iterator();
                while (it.hasNext()) {
                    ((CameraDevice.StateCallback) it.next()).onError(cameraDevice, errorCode);
                }
                return;
            default:
                abortPendingSessions();
                // A second copy of U and S is taken the same way and sent with errorCode to a qd
                // task, still before closeAllSessions clears those sets.
                LinkedHashSet linkedHashSet = new LinkedHashSet();
                synchronized (((n02) this.delegate).R) {
                    linkedHashSet.addAll((LinkedHashSet) ((n02) obj).U);
                    linkedHashSet.addAll((LinkedHashSet) ((n02) obj).S);
                }
                ((uc2) ((n02) obj).Q).execute(new qd(linkedHashSet, errorCode, 2));
                closeAllSessions();
                return;
        }
    }

    public final void onOpened(CameraDevice cameraDevice) {
        int i = this.mode;
        Object obj = this.delegate;
        switch (i) {
            case 0:
                Iterator it = ((ArrayList) obj).iterator();
                while (it.hasNext()) {
                    ((CameraDevice.StateCallback) it.next()).onOpened(cameraDevice);
                }
                return;
            default:
                return;
        }
    }

    /**
     * Mode 0 gets its own new list, which copies the given callbacks in order but leaves out any
     * nr instance; the caller's list is not kept.
     */
    public CameraStateDispatcher(ArrayList arrayList) {
        this.mode = 0;
        this.delegate = new ArrayList();
        Iterator it = arrayList.iterator();
        while (it.hasNext()) {
            CameraDevice.StateCallback stateCallback = (CameraDevice.StateCallback) it.next();
            if (!(stateCallback instanceof nr)) {
                ((ArrayList) this.delegate).add(stateCallback);
            }
        }
    }
}
