/*
 * Creates each composable lambda once, as a static field, so every composition reuses the same
 * instance. Each pairs a fixed integer key with a lambda body picked by index:
 * ComposableSingletonLambda indices 14–21, then ComposableContentLambda index 0.
 */
package unnamed;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

/**
 * Shared composable lambda instances.
 */
public abstract class ComposeLambdas {

    /**
     * The integer is the key under which the Compose runtime groups this lambda, so it must stay
     * stable and distinct. The false argument creates it untracked.
     */
    public static final ComposableLambda composableLambda1 =
            ComposableLambdaKt.composableLambdaInstance(519793905, false, new ComposableSingletonLambda(14));

    public static final ComposableLambda composableLambda2 =
            ComposableLambdaKt.composableLambdaInstance(-1613488728, false, new ComposableSingletonLambda(15));

    public static final ComposableLambda composableLambda3 =
            ComposableLambdaKt.composableLambdaInstance(-1854196682, false, new ComposableSingletonLambda(16));

    public static final ComposableLambda composableLambda4 =
            ComposableLambdaKt.composableLambdaInstance(-2070003257, false, new ComposableSingletonLambda(17));

    public static final ComposableLambda composableLambda5 =
            ComposableLambdaKt.composableLambdaInstance(-185158074, false, new ComposableSingletonLambda(18));

    public static final ComposableLambda composableLambda6 =
            ComposableLambdaKt.composableLambdaInstance(-1034709521, false, new ComposableSingletonLambda(19));

    public static final ComposableLambda composableLambda7 =
            ComposableLambdaKt.composableLambdaInstance(-351572721, false, new ComposableSingletonLambda(20));

    public static final ComposableLambda composableLambda8 =
            ComposableLambdaKt.composableLambdaInstance(360634623, false, new ComposableSingletonLambda(21));

    /**
     * Unlike the eight fields above, this one wraps a ComposableContentLambda rather than a
     * ComposableSingletonLambda.
     */
    public static final ComposableLambda composableLambda9 =
            ComposableLambdaKt.composableLambdaInstance(-206262176, false, new ComposableContentLambda(0));
}
