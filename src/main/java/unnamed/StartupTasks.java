/*
 * Gives start-up code a method to call; run returns at once and does no work.
 */
package unnamed;

/** What App's start-up thread runs; no work beyond App.onCreate's own. */
public final class StartupTasks {
    public static void run() {
    }
}
