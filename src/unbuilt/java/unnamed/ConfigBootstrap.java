/*
 * On class load, registers an ErrorHandler that wraps a SchedulerTask in the shared subscription
 * registry, under a fresh RuntimeContext key.
 */
package unnamed;

public abstract class ConfigBootstrap {

    public static volatile CameraInterop scheduler;

    static {
        ModifiedSubscription subscription = ModifiedSubscription.INSTANCE;
        ConfigKey key = RuntimeContext.createKey();
        SchedulerTask task = new SchedulerTask(1);
        subscription.registry.register(key, new ErrorHandler(task,  2));
    }
}
