/*
 * Picks the composition local used for the lifecycle owner once, during class initialisation. It
 * first looks up the Compose UI static getter getLocalLifecycleOwner by reflection and uses its
 * result when it is a ProvidableCompositionLocal. The result is rejected if the method carries an
 * ExperimentalAnnotation or if any step throws. When nothing usable is found, a static composition
 * local whose default comes from AppStoreProvider(14) is created instead.
 */
package unnamed;

import androidx.compose.runtime.CompositionLocalKt;
import androidx.compose.runtime.ProvidableCompositionLocal;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;

public abstract class LocalLifecycleOwnerHolder {
    public static final ProvidableCompositionLocal LocalLifecycleOwner;

    static {
        Object result;
        ProvidableCompositionLocal providableCompositionLocal;
        try {
            ClassLoader classLoader = AndroidHost.class.getClassLoader();
            Intrinsics.checkNotNull(classLoader);
            // A null parameter list selects the no-argument getter, and the later invoke with a
            // null receiver calls it as a static method.
            Method method = classLoader.loadClass("androidx.compose.ui.platform.AndroidCompositionLocals_androidKt").getMethod("getLocalLifecycleOwner", null);
            Annotation[] annotations = method.getAnnotations();
            int length = annotations.length;
            int i = 0;
            while (true) {
                if (i >= length) {
                    Object invoke = method.invoke(null, null);
                    result = invoke instanceof ProvidableCompositionLocal ? (ProvidableCompositionLocal) invoke : null;
                    break;
                } else {
                    // A single annotation of this type on the method is enough to skip it and use
                    // the fallback.
                    if (annotations[i] instanceof ExperimentalAnnotation) {
                        result = null;
                        break;
                    }
                    i++;
                }
            }
        } catch (Throwable th) {
            // Any throwable, such as a missing class or method, is wrapped as a failure result
            // instead of failing class initialisation.
            result = kotlin.b.a(th);
        }
        // A failure result is turned into null, so both errors and a non-matching return value end
        // up in the fallback branch.
        if (result instanceof ResultFailure) {
            result = null;
        }
        ProvidableCompositionLocal found = (ProvidableCompositionLocal) result;
        if (found == null) {
            providableCompositionLocal = CompositionLocalKt.staticCompositionLocalOf(new AppStoreProvider(14));
        } else {
            providableCompositionLocal = found;
        }
        LocalLifecycleOwner = providableCompositionLocal;
    }
}
