package unnamed;

/**
 * Subclasses receive the same StateObserver on attach and on detach.
 */
public abstract class ObserverCallbacks {
   public abstract void onAttach(StateObserver owner);

   public abstract void onDetach(StateObserver owner);
}
