/*
 * Builds a table indexed by Lifecycle.Event ordinal that gives each listed event a case number
 * from 1 to 7, so code can switch on events by number.
 */
package unnamed;

import androidx.lifecycle.Lifecycle;

public abstract class LifecycleSwitchMap {
    // Maps LifecycleEvent ordinals to switch case indices.
    public static final int[] EVENT_CASES;

    static {
        int[] is = new int[Lifecycle.Event.values().length];
        // Each store is wrapped so that an event constant missing at runtime leaves its slot at 0
        // instead of failing class initialization. For example, the ON_STOP slot holds 2.
        try {
            is[Lifecycle.Event.ON_CREATE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            is[Lifecycle.Event.ON_STOP.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            is[Lifecycle.Event.ON_START.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            is[Lifecycle.Event.ON_PAUSE.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            is[Lifecycle.Event.ON_RESUME.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            is[Lifecycle.Event.ON_DESTROY.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            is[Lifecycle.Event.ON_ANY.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        EVENT_CASES = is;
    }
}
