/*
 * Turns a server record into a ServerItem whose display name may gain a flag emoji built from two
 * regional indicator symbols. The flag comes from the country field: a flag emoji there is used as
 * it is, two letters are taken as the code, and any other text is looked up in MainViewModel's
 * name-to-code map. Names that already begin with an indicator, and countries that give no code,
 * get no prefix. Labelled blocks with break take the place of early returns, so every path reaches
 * the same constructor call.
 */
package unnamed;

import com.briravel.vpn.briravel.api.model.WgServerData;
import com.briravel.vpn.briravel.ui.main.MainViewModel;

import java.util.Locale;
import java.util.Map;

import kotlin.text.StringsKt;

/** A WireGuard server as a list item: its name gets the flag of its country in front. */
public final class WgServerItems {

    /**
     * The id is passed through unchanged. The server and its display name must be non-null,
     * because length() is called on the name without a check.
     */
    public static ServerItem toServerItem(long id, WgServerData server) {
        String country = server.getCountry();
        String displayName = server.getDisplayName();
        // Prefix the name with the country's flag emoji unless it already starts with one.
        prefixFlag: {
            // An empty name skips this check and can still get a flag prefix.
            if (displayName.length() > 0) {
                try {
                    // codePointAt joins a surrogate pair, so an indicator outside the basic plane
                    // is seen as one value; the catch only guards this call.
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
                // Kotlin's trim removes leading and trailing whitespace, so " vn " becomes "vn".
                trimmed = StringsKt.trim(country).toString();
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
                            // The whole trimmed country becomes the flag, including anything that
                            // follows the first indicator.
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
                            // Checks both chars with Character.isLetter, and reaching the end
                            // means both are letters. For example, "vn" gives the code "VN", while
                            // "v1" falls through to the map lookup.
                            int index = 0;
                            while (true) {
                                if (index >= trimmed.length()) {
                                    code = trimmed.toUpperCase(Locale.ROOT);
                                    break resolveCode;
                                }
                                if (!Character.isLetter(trimmed.charAt(index))) {
                                    break;
                                }
                                index++;
                            }
                        }
                        Map<String, String> countryCodes = MainViewModel.Companion.getCOUNTRY_NAME_TO_CODE();
                        // Lowercasing with Locale.ROOT avoids locale-specific rules such as the
                        // Turkish dotless i.
                        String lower = trimmed.toLowerCase(Locale.ROOT);
                        code = countryCodes.get(lower);
                        // A miss leaves flag empty and jumps to the prefix check, so the name
                        // stays as it is.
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
                                // The code is uppercased first because the offset maps only 'A' to
                                // 'Z' onto indicators; a lowercase 'v' would land outside the
                                // range.
                                String upper = code.toUpperCase(Locale.ROOT);
                                // Each letter maps onto a regional indicator symbol; the pair forms the flag.
                                StringBuilder builder = new StringBuilder();
                                // 127397 is 127462 minus 'A' (65), so 'A' maps to the
                                // first indicator. For example, 'V' (86) gives 127483
                                // and 'N' (78) gives 127475.
                                builder.appendCodePoint(upper.charAt(0) + 127397);
                                builder.appendCodePoint(upper.charAt(1) + 127397);
                                // The flag is two code points but four UTF-16 chars long.
                                flag = builder.toString();
                                // This break leaves only the while loop, and control reaches the
                                // prefix check with flag set.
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
                // The flag and the name are joined by one space, so an empty name becomes the flag
                // followed by a trailing space.
                displayName = flag + " " + displayName;
            }
        }
        // Reached both after the prefix step and from the early break for names that already carry
        // a flag.
        String svdns = server.getSvdns();
        int svport = server.getSvport();
        // Every entry is tagged "wireguard", and svdns and svport are copied
        // unchanged. The id matches the key used in byId.
        return new ServerItem(id, displayName, svdns, svport, "wireguard");
    }
}
