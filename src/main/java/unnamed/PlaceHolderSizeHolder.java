/*
 * Exposes the SharedTransitionScope.PlaceHolderSize companion as a constant reachable through this
 * interface.
 */
package unnamed;

import androidx.compose.animation.SharedTransitionScope;

public interface PlaceHolderSizeHolder {
    public static final SharedTransitionScope.PlaceHolderSize.Companion Companion = SharedTransitionScope.PlaceHolderSize.Companion;
}
