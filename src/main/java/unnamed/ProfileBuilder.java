/*
 * Builds and maintains stored VPN profiles from server data. resolvePassword produces the password
 * that fillProfile writes onto a Profile along with the server fields. applyProfileMode then
 * applies per-app routing from ProfileSettings. applySettingsToAll and removeDuplicateProfiles
 * walk the profiles from ProfileStore, save or delete through it, and clear or trim the shared
 * profileCache. applySettingsToAll also records settingsVersion.
 */
package unnamed;

import com.briravel.vpn.briravel.api.model.ServerData;
import com.briravel.vpn.briravel.store.Profile;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Locale;

import kotlin.NoWhenBranchMatchedException;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;
import timber.log.Timber;

public final class ProfileBuilder {

    /**
     * Settings version last applied to the profiles; only applySettingsToAll changes it, and only
     * after a pass over a non-empty store.
     */
    public static int settingsVersion = 0;

    /**
     * Raw map whose entries are removed by boxed profile id; applySettingsToAll clears it and
     * removeDuplicateProfiles evicts each id it deletes.
     */
    public static final HashMap profileCache = new HashMap();

    /**
     * Returns the decrypted password only when KeyRepository.key and iv are both non-empty and
     * Crypto.decrypt does not throw; in every other case it returns the stored password unchanged,
     * so no exception reaches the caller.
     */
    public static final String resolvePassword(ServerData serverData) {
        String key = KeyRepository.key;
        String iv = KeyRepository.iv;
        if (key == null || key.length() == 0 || iv == null || iv.length() == 0) {
            return serverData.getPassword();
        }
        try {
            return Crypto.decrypt(serverData.getPassword(), key, iv);
        } catch (Exception unused) {
            return serverData.getPassword();
        }
    }

    public static final void fillProfile(Profile profile, ServerData serverData, String password) {
        String country = serverData.getCountry();
        String flag = "🌐";
        // Only a non-blank code of exactly two chars gets a flag; anything else, or any exception
        // while building it, keeps the globe default.
        if (country != null && !StringsKt.isBlank(country) && country.length() == 2) {
            // Turn the two-letter country code into regional indicator symbols
            try {
                Locale locale = Locale.ROOT;
                String upperCase = country.toUpperCase(locale);
                // Each letter gets the same offset, e.g. U (85) becomes 127482 and S (83) becomes
                // 127480; these are above 0xFFFF, so Character.toChars returns a surrogate pair
                // for each.
                int codePointAt = Character.codePointAt(upperCase, 0) + 127397;
                String upperCase2 = country.toUpperCase(locale);
                int codePointAt2 = Character.codePointAt(upperCase2, 1) + 127397;
                char[] chars = Character.toChars(codePointAt);
                String str2 = new String(chars);
                char[] chars2 = Character.toChars(codePointAt2);
                flag = str2.concat(new String(chars2));
            } catch (Exception unused) {
            }
        }
        String svname = serverData.getSvname();

        // Name is the flag, a space, then svname, or the server IP when svname is null.
        profile.name = flag + " " + (svname == null ? serverData.getSvip() : svname);

        String svip = serverData.getSvip();
        profile.host = svip;
        profile.remotePort = serverData.getSvport();
        profile.password = password;
        String cipher = serverData.getCipher();
        profile.method = cipher;

        // DNS, route, UDP DNS and metered values are fixed here for every profile, whatever the
        // server data says.
        profile.remoteDns = "1.1.1.1";
        profile.route = "all";

        profile.udpdns = true;
        profile.metered = false;
    }

    /**
     * Copies ipv6 first, so it is set even if the mode then throws. Ordinal 0 turns off per-app
     * proxying and empties the app list. Ordinal 1 enables it with the app list and bypass off.
     * Ordinal 2 uses the same list with bypass on. Any other ordinal throws
     * NoWhenBranchMatchedException.
     */
    public static void applyProfileMode(Profile vpnProfile, ProfileSettings profileSettings) {
        String apps = profileSettings.appList;
        vpnProfile.ipv6 = profileSettings.ipv6;
        int ordinal = profileSettings.mode.ordinal();
        if (ordinal == 0) {
            vpnProfile.proxyApps = false;
            vpnProfile.individual = "";
            vpnProfile.bypass = false;
        } else if (ordinal == 1) {
            vpnProfile.proxyApps = true;
            vpnProfile.individual = apps;
            vpnProfile.bypass = false;
        } else if (ordinal != 2) {
            throw new NoWhenBranchMatchedException();
        } else {
            vpnProfile.proxyApps = true;
            vpnProfile.individual = apps;
            vpnProfile.bypass = true;
        }
    }

    /**
     * An empty store returns at once, leaving profileCache and settingsVersion untouched;
     * otherwise the cache is cleared and settingsVersion is taken from the current settings even
     * if every save failed.
     */
    public static Unit applySettingsToAll() {
        ArrayList profiles = ProfileStore.getProfiles();
        if (profiles.isEmpty()) {
            return Unit.INSTANCE;
        }
        ProfileSettings current = ProfileSettings.Companion.current();
        int saved = 0;
        for (Object obj : profiles) {
            Profile profile = (Profile) obj;
            applyProfileMode(profile, current);
            // A failed save is logged and the loop continues, so saved counts only profiles saved
            // successfully.
            try {
                ProfileStore.saveProfile(profile);
                saved++;
            } catch (Exception e) {
                Timber.Forest.tag("BriraVelProfileBuilder");
                Timber.Forest.w("applySettings fail id=" + profile.id + ": " + e.getMessage());
            }
        }
        profileCache.clear();
        settingsVersion = ((Number) current.settingsVersion.getValue()).intValue();
        Timber.Forest timberLogger = Timber.Forest;
        timberLogger.tag("BriraVelProfileBuilder");
        // E.g. four profiles with one failed save log "3/4".
        timberLogger.d("Applied settings to " + saved + "/" + profiles.size() + " profiles (mode=" + current.mode + ")");
        return Unit.INSTANCE;
    }

    /**
     * Keeps the first profile for each host:port key in store order and deletes later ones by id.
     * The returned count includes ids whose deletion threw. E.g. three profiles at the same host
     * and port give two deletions and a result of 2.
     */
    public static Integer removeDuplicateProfiles() {
        ArrayList profiles = ProfileStore.getProfiles();
        if (profiles.isEmpty()) {
            return 0;
        }
        HashSet seenKeys = new HashSet(profiles.size() * 2);
        ArrayList duplicateIds = new ArrayList();
        for (Object obj : profiles) {
            Profile profile = (Profile) obj;
            String key = profile.host + ":" + profile.remotePort;
            if (seenKeys.contains(key)) {
                duplicateIds.add(profile.id);
            } else {
                seenKeys.add(key);
            }
        }
        // Ids are gathered first and deleted in a second pass, so the list being scanned above is
        // not changed during the scan.
        Iterator iterator = duplicateIds.iterator();
        while (iterator.hasNext()) {
            Object next = iterator.next();
            long longValue = ((Number) next).longValue();
            try {
                // load() runs before each removal. The removal itself happens under
                // ProfileStore.lock, and a save is scheduled only when a profile was actually
                // removed.
                ProfileStore.load();
                boolean removed;
                synchronized (ProfileStore.lock) {
                    removed = CollectionsKt.removeAll(ProfileStore.profiles, profile -> profile.id == longValue);
                }
                if (removed) {
                    ProfileStore.persistAsync();
                }
                // The cache entry is dropped even when no stored profile matched the id.
                profileCache.remove(longValue);
            } catch (Exception e) {
                Timber.Forest.tag("BriraVelProfileBuilder");
                Timber.Forest.w("dedupe delProfile fail id=" + longValue + ": " + e.getMessage());
            }
        }
        if (!duplicateIds.isEmpty()) {
            Timber.Forest.tag("BriraVelProfileBuilder");
            Timber.Forest.i("Deduped " + duplicateIds.size() + " profiles");
        }
        return duplicateIds.size();
    }

    /**
     * Loads the store, reads the active id under the lock, then looks it up with getProfileById
     * outside the lock.
     */
    public static Profile getCurrentProfile() {
        ProfileStore.load();
        long activeId;
        synchronized (ProfileStore.lock) {
            activeId = ProfileStore.activeProfileId;
        }
        return ProfileStore.getProfileById(activeId);
    }
}
