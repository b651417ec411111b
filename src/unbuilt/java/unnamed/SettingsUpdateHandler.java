package unnamed;

import androidx.compose.runtime.snapshots.SnapshotIdSet;
import androidx.compose.runtime.snapshots.SnapshotKt;
import androidx.compose.ui.text.input.TextFieldValue;

/**
 * One callback whose kind selects one of several unrelated handlers. The setting writers return
 * Unit.
 */
public final class SettingsUpdateHandler implements Callback {
    public final int kind;

    @Override // unnamed.Callback
    public final Object invoke(Object obj) {
        String encoded;
        switch (this.kind) {
            case 0:
                boolean booleanValue = ((Boolean) obj).booleanValue();
                // The in-memory value is filled only while it is still unset; a value already
                // cached is not replaced by this call.
                AppSettings.getPrefs().edit().putBoolean("notifications", booleanValue).apply();
                AppSettings.notifications.compareAndSet(null, (Boolean) obj);
                return Unit.INSTANCE;
            case 1:
                boolean booleanValue2 = ((Boolean) obj).booleanValue();
                AppSettings.getPrefs().edit().putBoolean("auto_connect", booleanValue2).apply();
                AppSettings.autoConnect.compareAndSet(null, (Boolean) obj);
                return Unit.INSTANCE;
            case 2:
                boolean booleanValue3 = ((Boolean) obj).booleanValue();
                AppSettings.getPrefs().edit().putBoolean("kill_switch", booleanValue3).apply();
                AppSettings.killSwitch.compareAndSet(null, (Boolean) obj);
                return Unit.INSTANCE;
            case 3:
                return SnapshotKt.d((SnapshotIdSet) obj);
            case 4:
                AppInfo appInfo = (AppInfo) obj;
                Intrinsics.checkParameter(appInfo, "it");
                return appInfo.packageName;
            case 5:
                AppFilterMode appFilterMode = (AppFilterMode) obj;
                Intrinsics.checkParameter(appFilterMode, "it");
                AppSettings.getPrefs().edit().putString("tunnel_mode", appFilterMode.key).apply();
                AppSettings.tunnelMode.compareAndSet(null, appFilterMode);
                // Changing the filter mode also launches a VpnBackgroundTask on the settings
                // scope.
                BuildersKt.launch(AppSettings.scope, null, null, new VpnBackgroundTask(2, 7, null), 3);
                return Unit.INSTANCE;
            case 6:
                return TextFieldValue.b(obj);
            case 7:
                JsonOptions jsonOptions = (JsonOptions) obj;
                Intrinsics.checkParameter(jsonOptions, "$this$Json");
                // Incoming JSON may carry unknown keys and loose syntax, and default values are
                // still written out.
                jsonOptions.ignoreUnknownKeys = true;
                jsonOptions.isLenient = true;
                jsonOptions.encodeDefaults = true;
                return Unit.INSTANCE;
            default:
                String str = (String) obj;
                Intrinsics.checkParameter(str, "it");
                if (!SerialNames.contains(str, "/", false)) {
                    encoded = str.concat("/32");
                } else {
                    encoded = str;
                }
                return encoded;
        }
    }

    public SettingsUpdateHandler(int i) {
        this.kind = i;
    }
}
