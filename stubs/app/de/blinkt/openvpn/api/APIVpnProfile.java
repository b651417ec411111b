// Stand-in for a profile of the OpenVPN for Android remote API (see IOpenVPNAPIService).
package de.blinkt.openvpn.api;

public class APIVpnProfile {
    public final String mUUID;
    public final String mName;

    public APIVpnProfile(String uuid, String name) {
        mUUID = uuid;
        mName = name;
    }
}
