/*
 * Abstract Drawable base type that also acts as a Drawable.Callback and a WrappedDrawable.
 */
package unnamed;

import android.graphics.drawable.Drawable;

import androidx.core.graphics.drawable.WrappedDrawable;

public abstract class BaseDrawable extends Drawable implements Drawable.Callback, WrappedDrawable {
}
