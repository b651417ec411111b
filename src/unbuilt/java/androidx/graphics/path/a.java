/*
 * Abstract base for walking an android.graphics.Path, which loads its native peer library when the
 * class first initializes. The constructor checks conicEvaluation, then keeps the path, that value
 * and the tolerance, and allocates an eight-float scratch array.
 */
package androidx.graphics.path;

import android.graphics.Path;

import unnamed.ComposeNodeHelper;
import unnamed.PathSegment;
import unnamed.Intrinsics;

public abstract class a {

    private static final PathIteratorImpl$Companion Companion;

    public final float[] d;

    public final Path a;

    public final int b;

    public final float c;

    static {
        // A missing library makes loadLibrary throw, failing class initialization.
        Companion = new PathIteratorImpl$Companion(null);
        // Loads the native peer library
        System.loadLibrary("androidx.graphics.path");
    }

    public a(Path path, int conicEvaluation, float tolerance) {
        Intrinsics.checkNotNullParameter(path, "path");
        ComposeNodeHelper.validateKind(conicEvaluation, "conicEvaluation");
        this.a = path;
        this.b = conicEvaluation;
        this.c = tolerance;
        this.d = new float[8];
    }

    public abstract int a(boolean forceClose);

    public abstract boolean b();

    public abstract PathSegment c(float[] points, int verb);
}
