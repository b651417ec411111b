/*
 * Reads and writes a server list kept as JSON in the preferences returned by
 * AuthPreferences.prefs(). load decodes the stored string with a kotlinx.serialization list
 * serializer and keeps only the entries whose isValid() is true. save encodes the list and records
 * the time of the write. Failures in either direction are logged and swallowed, so callers see an
 * empty list or an unchanged cache rather than an exception.
 */
package unnamed;

import com.briravel.vpn.briravel.api.model.WgServerData;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlinx.serialization.KSerializer;
import kotlinx.serialization.builtins.BuiltinSerializersKt;
import kotlinx.serialization.json.Json;
import timber.log.Timber;

/** The WireGuard server list cached in the preferences (wg_servers_json). */
public final class WgCacheLoader {

    /** The cached servers that are valid; none when nothing is cached or the cache can't be read. */
    public static List<WgServerData> load() {
        String cached = AuthPreferences.prefs().getString("wg_servers_json", null);
        // Starts empty, so a missing key and a decode failure both return an empty list. result is
        // replaced only after the filter loop finishes, so an exception partway through also
        // leaves it empty.
        List<WgServerData> result = CollectionsKt.emptyList();
        if (cached != null) {
            try {
                Json json = Json.Default;
                Iterable iterable = (Iterable) json.decodeFromString(
                        BuiltinSerializersKt.ListSerializer(WgServerData.Companion.serializer()), cached);
                ArrayList<WgServerData> list = new ArrayList<>();
                for (Object item : iterable) {
                    if (((WgServerData) item).isValid()) {
                        list.add((WgServerData) item);
                    }
                }
                result = list;
            } catch (Exception e) {
                Timber.Forest forest = Timber.Forest;
                forest.tag("MainViewModel");
                forest.e(e, "WG cache parse fail");
            }
        }
        return result;
    }

    /** Caches the list and the time of this refresh (wg_last_refresh_ms). */
    public static void save(List<WgServerData> list) {
        try {
            SharedPreferences.Editor editor = AuthPreferences.prefs().edit();
            Json json = Json.Default;
            KSerializer<WgServerData> serializer = WgServerData.Companion.serializer();
            // Both values are put in one editor and written by a single apply(), so the list and
            // its refresh time are saved as one edit.
            editor.putString("wg_servers_json", json.encodeToString(BuiltinSerializersKt.ListSerializer(serializer), list))
                    .putLong("wg_last_refresh_ms", System.currentTimeMillis()).apply();
        } catch (Exception e) {
            Timber.Forest forest = Timber.Forest;
            forest.tag("MainViewModel");
            forest.w(e, "WG cache write fail");
        }
    }
}
