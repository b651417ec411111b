package unnamed;

/** What App's start-up thread runs; the first commit gives it no work beyond App.onCreate's own. */
public final class StartupTasks {
    public static void run() {
    }
}
