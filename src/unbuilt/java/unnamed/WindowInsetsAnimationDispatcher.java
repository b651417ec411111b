/*
 * Walks a view tree to deliver window insets animation events to callbacks stored as view tags.
 * Each dispatch method calls the callback found on a view, then recurses into ViewGroup children
 * unless that callback's dispatch mode is 0. Views without a callback are passed through to their
 * children. dispatchPrepare still visits the whole tree and records the insets on every callback,
 * but below a mode-0 callback it stops calling onPrepare. dispatchProgress hands each child the
 * insets returned by the nearest callback above it. The three interpolators are shared static
 * instances.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.PathInterpolator;

import com.briravel.vpn.R;

import java.util.List;

public final class WindowInsetsAnimationDispatcher extends InsetsAnimationImpl {
    public static final TableInterpolator defaultEasing = new TableInterpolator(TableInterpolator.DEFAULT_TABLE);
    public static final DecelerateInterpolator decelerateInterpolator = new DecelerateInterpolator();
    public static final PathInterpolator interpolator = new PathInterpolator(0.0f, 1.1f, 0.0f, 1.0f);

    public WindowInsetsAnimationDispatcher(int typeMask, Interpolator interpolator, long durationMillis) {
        super(typeMask, interpolator, durationMillis);
    }

    /**
     * Pre-order: a view's callback gets onEnd before any of its descendants.
     */
    public static void dispatchEnd(InsetsAnimation animation, View view) {
        InsetsAnimationCallback animationCallback = getAnimationCallback(view);
        if (animationCallback != null) {
            animationCallback.onEnd(animation);
            if (animationCallback.getDispatchMode() == 0) {
                return;
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                dispatchEnd(animation, viewGroup.getChildAt(i));
            }
        }
    }

    /**
     * stopDispatch is true when a callback on an ancestor has dispatch mode 0.
     */
    public static void dispatchPrepare(View view, InsetsAnimation animation, WindowInsets windowInsets, boolean stopDispatch) {
        int i = 0;
        boolean stop = stopDispatch;
        InsetsAnimationCallback animationCallback = getAnimationCallback(view);
        if (animationCallback != null) {
            // Stored even when dispatch is stopped, so every callback in the tree receives the
            // insets.
            animationCallback.mDispachedInsets = windowInsets;
            if (!stop) {
                animationCallback.onPrepare(animation);
                // Mode is checked only when onPrepare ran. Sibling subtrees keep the stop value
                // that was passed into this call.
                stop = animationCallback.getDispatchMode() == 0;
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            while (i < viewGroup.getChildCount()) {
                dispatchPrepare(viewGroup.getChildAt(i), animation, windowInsets, stop);
                i++;
            }
        }
    }

    public static void dispatchProgress(View view, InsetsCompat insets, List runningAnimations) {
        InsetsAnimationCallback animationCallback = getAnimationCallback(view);
        if (animationCallback != null) {
            // The returned insets replace the argument, so the children receive what this callback
            // produced.
            insets = animationCallback.onProgress(insets, runningAnimations);
            if (animationCallback.getDispatchMode() == 0) {
                return;
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                dispatchProgress(viewGroup.getChildAt(i), insets, runningAnimations);
            }
        }
    }

    /**
     * Same traversal as dispatchEnd, with onStart receiving the animation bounds.
     */
    public static void dispatchStart(View view, InsetsAnimation animation, AnimationBounds bounds) {
        InsetsAnimationCallback animationCallback = getAnimationCallback(view);
        if (animationCallback != null) {
            animationCallback.onStart(animation, bounds);
            if (animationCallback.getDispatchMode() == 0) {
                return;
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                dispatchStart(viewGroup.getChildAt(i), animation, bounds);
            }
        }
    }

    /**
     * When the view has a tag under tag_on_apply_window_listener, the insets are returned
     * unchanged and onApplyWindowInsets is not called.
     */
    public static WindowInsets applyWindowInsets(View view, WindowInsets windowInsets) {
        if (view.getTag(R.id.tag_on_apply_window_listener) != null) {
            return windowInsets;
        }
        return view.onApplyWindowInsets(windowInsets);
    }

    /**
     * Returns null unless the tag holds a CallbackListenerWrapper.
     */
    public static InsetsAnimationCallback getAnimationCallback(View view) {
        Object tag = view.getTag(R.id.tag_window_insets_animation_callback);
        if (tag instanceof CallbackListenerWrapper) {
            return ((CallbackListenerWrapper) tag).callback;
        }
        return null;
    }
}
