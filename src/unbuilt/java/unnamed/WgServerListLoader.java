package unnamed;

import android.content.SharedPreferences;

import com.briravel.vpn.briravel.api.model.WgServerData;
import com.briravel.vpn.briravel.ui.main.MainViewModel;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import kotlin.ResultKt;
import timber.log.Timber;

/**
 * A coroutine body with two variants fixed by which constructor ran. Variant 0 takes the
 * list-first constructor and builds the id map and display entries. Variant 1 takes the
 * viewModel-first constructor and caches the list in shared preferences.
 */
public final class WgServerListLoader extends jn2 implements BinaryFunction {
    public final int variant;
    public final MainViewModel viewModel;
    public final List<WgServerData> serverList;

    public WgServerListLoader(MainViewModel mainViewModel, List<WgServerData> list, g40 continuation) {
        super(2, continuation);
        this.variant = 1;
        this.viewModel = mainViewModel;
        this.serverList = list;
    }

    /**
     * Only the argument order tells the two constructors apart, so swapping it here would switch
     * the variant.
     */
    @Override
    public final g40 create(Object obj, g40 continuation) {
        switch (this.variant) {
            case 0:
                return new WgServerListLoader(this.serverList, this.viewModel, continuation);
            default:
                return new WgServerListLoader(this.viewModel, this.serverList, continuation);
        }
    }

    @Override // unnamed.BinaryFunction
    public final Object invoke(Object obj, Object obj2) {
        a60 scope = (a60) obj;
        g40 continuation = (g40) obj2;
        switch (this.variant) {
            case 0:
                // Variant 0 returns the built result. Variant 1 discards its result and returns
                // unit.
                return ((WgServerListLoader) create(scope, continuation)).invokeSuspend(ex2.a);
            default:
                WgServerListLoader loader = (WgServerListLoader) create(scope, continuation);
                ex2 unit = ex2.a;
                loader.invokeSuspend(unit);
                return unit;
        }
    }

    @Override
    public final Object invokeSuspend(Object result) {
        List<WgServerData> list = this.serverList;
        MainViewModel model = this.viewModel;
        switch (this.variant) {
            case 0: {
                ResultKt.throwOnFailure(result);
                Iterable<WgServerData> servers = list;
                int expectedSize = ei1.D(lx.S(servers, 10));
                // The map's initial capacity is never below 16.
                int capacity = expectedSize < 16 ? 16 : expectedSize;
                // LinkedHashMap keeps list order. When two servers share an id, the later one
                // replaces the value, but the key keeps its first position. The entries list below
                // still holds both.
                Map byId = new LinkedHashMap<>(capacity);
                for (WgServerData server : servers) {
                    long id = MainViewModel.serverId(model, server);
                    byId.put(Long.valueOf(id), server);
                }
                int listSize = lx.S(servers, 10);
                ArrayList entries = new ArrayList<>(listSize);
                for (WgServerData server : servers) {
                    long id = MainViewModel.serverId(model, server);
                    String country = server.getCountry();
                    String displayName = server.getDisplayName();
                    // Prefix the name with the country's flag emoji unless it already starts with one.
                    prefixFlag: {
                        // An empty name skips this check and can still get a flag prefix.
                        if (displayName.length() > 0) {
                            try {
                                int codePoint = displayName.codePointAt(0);
                                // 127462..127487 is the regional indicator range A..Z. A name
                                // starting with one counts as already flagged.
                                if (127462 <= codePoint && codePoint < 127488) {
                                    break prefixFlag;
                                }
                            } catch (Exception e) {
                            }
                        }
                        String trimmed;
                        // A null country is treated as empty, which leaves the flag empty and the
                        // name unchanged.
                        if (country != null) {
                            trimmed = il2.H0(country).toString();
                        } else {
                            trimmed = null;
                        }
                        String flag = "";
                        if (trimmed == null) {
                            trimmed = "";
                        }
                        resolveFlag: {
                            if (trimmed.length() != 0) {
                                try {
                                    int codePoint = trimmed.codePointAt(0);
                                    // A country already given as a flag emoji is used as it is.
                                    if (127462 <= codePoint && codePoint < 127488) {
                                        flag = trimmed;
                                        break resolveFlag;
                                    }
                                } catch (Exception e) {
                                }
                                String code;
                                resolveCode: {
                                    // Exactly two letters are taken as a country code. Anything
                                    // else is looked up by its lowercased text, and a miss means
                                    // no prefix.
                                    if (trimmed.length() == 2) {
                                        int index = 0;
                                        while (true) {
                                            if (index >= trimmed.length()) {
                                                code = trimmed.toUpperCase(Locale.ROOT);
                                                xz0.q(code, "toUpperCase(...)");
                                                break resolveCode;
                                            }
                                            if (!Character.isLetter(trimmed.charAt(index))) {
                                                break;
                                            }
                                            index++;
                                        }
                                    }
                                    Object countryCodes = MainViewModel.countryCodes;
                                    String lower = trimmed.toLowerCase(Locale.ROOT);
                                    xz0.q(lower, "toLowerCase(...)");
                                    code = (String) ((Map) countryCodes).get(lower);
                                    if (code == null) {
                                        break resolveFlag;
                                    }
                                }
                                // A code from the lookup must also be two letters, or no flag is
                                // added.
                                if (code.length() == 2) {
                                    int index = 0;
                                    while (true) {
                                        if (index >= code.length()) {
                                            String upper = code.toUpperCase(Locale.ROOT);
                                            xz0.q(upper, "toUpperCase(...)");
                                            // Each letter maps onto a regional indicator symbol; the pair forms the flag.
                                            StringBuilder builder = new StringBuilder();
                                            // 127397 is 127462 minus 'A' (65), so 'A' maps to the
                                            // first indicator. For example, 'V' (86) gives 127483
                                            // and 'N' (78) gives 127475.
                                            builder.appendCodePoint(upper.charAt(0) + 127397);
                                            builder.appendCodePoint(upper.charAt(1) + 127397);
                                            flag = builder.toString();
                                            break;
                                        }
                                        if (!Character.isLetter(code.charAt(index))) {
                                            break;
                                        }
                                        index++;
                                    }
                                }
                            }
                        }
                        if (flag.length() != 0) {
                            displayName = flag + " " + displayName;
                        }
                    }
                    String svdns = server.getSvdns();
                    int svport = server.getSvport();
                    // Every entry is tagged "wireguard", and svdns and svport are copied
                    // unchanged. The id matches the key used in byId.
                    entries.add(new ServerEntry(id, displayName, svdns, svport, "wireguard"));
                }
                return new wu1(byId, entries);
            }
            default: {
                ResultKt.throwOnFailure(result);
                // Any failure while serializing or writing is logged and not rethrown, so the
                // coroutine still returns unit.
                try {
                    // Both keys go through one editor and one apply(), so the list and its
                    // timestamp are stored together, asynchronously.
                    SharedPreferences.Editor editor = model.prefs().edit();
                    i11 json = model.json;
                    r31 serializer = WgServerData.Companion.serializer();
                    editor.putString("wg_servers_json", json.b(new dg(serializer, 0), list))
                            .putLong("wg_last_refresh_ms", System.currentTimeMillis()).apply();
                } catch (Exception e) {
                    qs2 forest = Timber.Forest;
                    forest.v("MainViewModel");
                    forest.r(e, "WG cache write fail");
                }
                return ex2.a;
            }
        }
    }

    public WgServerListLoader(List<WgServerData> list, MainViewModel mainViewModel, g40 continuation) {
        super(2, continuation);
        this.variant = 0;
        this.serverList = list;
        this.viewModel = mainViewModel;
    }
}
