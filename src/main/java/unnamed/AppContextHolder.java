/*
 * A static holder from which the preference and device-id code read the application.
 */
package unnamed;

import android.app.Application;

/** The application, set first thing in App.onCreate. */
public final class AppContextHolder {
    public static Application application;
}
