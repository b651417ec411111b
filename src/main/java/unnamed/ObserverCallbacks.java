/*
 * Declares two abstract hooks, onAttach and onDetach, each taking a lifecycle observer.
 */
package unnamed;

public abstract class ObserverCallbacks {
   public abstract void onAttach(androidx.lifecycle.LifecycleObserver owner);

   public abstract void onDetach(androidx.lifecycle.LifecycleObserver owner);
}
