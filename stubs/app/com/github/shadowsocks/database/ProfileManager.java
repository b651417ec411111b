// Stand-in for the shadowsocks core module (com.github.shadowsocks), which no registry serves and whose VPN is
// device-level: it keeps the profiles VpnConnector saves and reports, through each ShadowsocksConnection,
// the state that startService and stopService tell it to take.
package com.github.shadowsocks.database;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class ProfileManager {
    public static final ProfileManager INSTANCE = new ProfileManager();

    private final Map<Long, Profile> profiles = new ConcurrentHashMap<>();

    public Profile getProfile(long id) {
        return profiles.get(id);
    }

    public Profile createProfile(Profile profile) {
        profiles.put(profile.getId(), profile);
        return profile;
    }

    public void updateProfile(Profile profile) {
        profiles.put(profile.getId(), profile);
    }
}
