package unnamed;

import com.briravel.vpn.App;

// The start-up part of unnamed.DispatchRunnable; the whole file waits in src/unbuilt/java until its
// WireGuard traffic loop joins the build.
public final class DispatchRunnable implements Runnable {
    public final int kind;

    public DispatchRunnable(int kind) {
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 2:
                int appField = App.$stable;
                StartupTasks.run();
                return;
        }
    }
}
