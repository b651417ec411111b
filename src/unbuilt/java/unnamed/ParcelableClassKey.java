/*
 * Key over a class that must implement Parcelable or Serializable; a() gives the class name, and
 * equality and hashing follow the stored class.
 */
package unnamed;

import android.os.Parcelable;

import java.io.Serializable;

public final class ParcelableClassKey extends po1 {
    public final Class type;

    public ParcelableClassKey(Class type) {
        // Any other class is rejected at once with IllegalArgumentException, so every key built
        // holds such a type; for example, String passes as Serializable.
        if (Parcelable.class.isAssignableFrom(type) || Serializable.class.isAssignableFrom(type)) {
            this.type = type;
        } else {
            throw new IllegalArgumentException((type + " does not implement Parcelable or Serializable.").toString());
        }
    }

    @Override
    public final String a() {
        return type.getName();
    }

    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        return other != null
                && ParcelableClassKey.class.equals(other.getClass())
                && xz0.i(type, ((ParcelableClassKey) other).type);
    }

    public final int hashCode() {
        return type.hashCode();
    }
}
