/*
 * Runnable holding a type code and two objects so one class can defer three actions; run casts S
 * and R for the chosen static helper.
 */
package com.google.firebase.components;

import com.google.firebase.events.Event;
import com.google.firebase.inject.Provider;

import java.util.Map;

public final class a implements Runnable {

    public final Object S;
    public final int Q;
    public final Object R;

    public a(int type, Object target, Object other) {
        this.Q = type;
        this.S = target;
        this.R = other;
    }

    @Override
    public final void run() {
        // Q selects which deferred action is run with S and R
        switch (this.Q) {
            case 0:
                ComponentRuntime.b((OptionalProvider) this.S, (Provider) this.R);
                break;
            case 1:
                ComponentRuntime.d((LazySet) this.S, (Provider) this.R);
                break;
            // Every Q other than 0 or 1 lands here; a wrong object type throws ClassCastException.
            default:
                EventBus.a((Map.Entry) this.S, (Event) this.R);
                break;
        }
    }
}
