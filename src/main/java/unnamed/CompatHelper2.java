/*
 * Static helpers forward a scroll velocity to a NestedScrollView and a stylus handwriting flag to
 * an EditorInfo.
 */
package unnamed;

import android.view.inputmethod.EditorInfo;

import androidx.core.widget.NestedScrollView;

public abstract class CompatHelper2 {
    public static void setScrollVelocity(NestedScrollView view, float velocityY) {
        // A LinkageError, such as NoSuchMethodError, is swallowed, so the call then does nothing.
        try {
            view.setFrameContentVelocity(velocityY);
        } catch (LinkageError unused) {
        }
    }

    public static void setStylusHandwriting(EditorInfo editorInfo, boolean enabled) {
        editorInfo.setStylusHandwritingEnabled(enabled);
    }
}
