package unnamed;

import android.view.View;

public abstract class ViewHotspotUtils {
    public static void setHotspot(View view, float f, float f2) {
        // Coordinates are in the view's own space and are passed on unchanged to its drawables.
        view.drawableHotspotChanged(f, f2);
    }
}
