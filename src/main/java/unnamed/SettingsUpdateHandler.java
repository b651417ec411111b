/*
 * A single Function1 whose behaviour is picked by the kind fixed at construction. Kinds 0, 1 and 2
 * store a boolean in the shared preferences and then mirror it into the matching AppSettings
 * state. Kind 4 maps an InstalledApp to its package name. Kind 5 stores a TunnelMode and starts a
 * coroutine that re-applies settings. Kind 7 configures a Json builder. Every other kind,
 * including 3 and 6, normalises an address string to CIDR form.
 */
package unnamed;

import com.briravel.vpn.briravel.settings.TunnelMode;

import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.serialization.json.JsonBuilder;

public final class SettingsUpdateHandler implements Function1<Object, Object> {
    /**
     * Selects the branch in invoke; there is no case 3 or 6, so those kinds reach the default
     * address branch.
     */
    public final int kind;

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        String cidr;
        switch (this.kind) {
            case 0:
                boolean booleanValue = ((Boolean) obj).booleanValue();
                // apply() queues the preference write in the background, and the state is then set
                // from the same argument so observers see the new value at once; kinds 1 and 2
                // follow the same pattern.
                AppSettings.getPrefs().edit().putBoolean("notifications", booleanValue).apply();
                AppSettings.notifications.setValue((Boolean) obj);
                return Unit.INSTANCE;
            case 1:
                boolean booleanValue2 = ((Boolean) obj).booleanValue();
                AppSettings.getPrefs().edit().putBoolean("auto_connect", booleanValue2).apply();
                AppSettings.autoConnect.setValue((Boolean) obj);
                return Unit.INSTANCE;
            case 2:
                boolean booleanValue3 = ((Boolean) obj).booleanValue();
                AppSettings.getPrefs().edit().putBoolean("kill_switch", booleanValue3).apply();
                AppSettings.killSwitch.setValue((Boolean) obj);
                return Unit.INSTANCE;
            case 4:
                InstalledApp appInfo = (InstalledApp) obj;
                Intrinsics.checkNotNullParameter(appInfo, "it");
                // The result is the package name rather than Unit, so callers of this kind use the
                // return value.
                return appInfo.packageName;
            case 5:
                TunnelMode appFilterMode = (TunnelMode) obj;
                Intrinsics.checkNotNullParameter(appFilterMode, "it");
                // The mode's key string is persisted, not the enum itself, and the in-memory state
                // holds the enum.
                AppSettings.getPrefs().edit().putString("tunnel_mode", appFilterMode.key).apply();
                AppSettings.tunnelMode.setValue(appFilterMode);
                // Changing the filter mode re-applies it to the TUN profiles on the settings scope
                // (VpnBackgroundTask's case 7).
                BuildersKt.launch(AppSettings.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                        (scope, continuation) -> ProfileBuilder.applySettingsToAll());
                return Unit.INSTANCE;
            case 7:
                JsonBuilder jsonOptions = (JsonBuilder) obj;
                Intrinsics.checkNotNullParameter(jsonOptions, "$this$Json");
                // Unknown keys are ignored, parsing is lenient, and properties equal to their
                // defaults are still written out.
                jsonOptions.setIgnoreUnknownKeys(true);
                jsonOptions.setLenient(true);
                jsonOptions.setEncodeDefaults(true);
                return Unit.INSTANCE;
            default:
                String address = (String) obj;
                Intrinsics.checkNotNullParameter(address, "it");
                if (!StringsKt.contains(address, "/", false)) {
                    cidr = address.concat("/32");
                } else {
                    cidr = address;
                }
                return cidr;
        }
    }

    public SettingsUpdateHandler(int kind) {
        this.kind = kind;
    }
}
