/*
 * Each instance builds its own TaskPool on TaskRunners.DEFAULT.
 */
package unnamed;

public final class RefreshTimer {
    public final TaskPool timer;

    {
        this.timer = new TaskPool(TaskRunners.DEFAULT);
    }
}
