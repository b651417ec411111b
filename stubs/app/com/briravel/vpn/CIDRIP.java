// Stand-in for ics-openvpn's CIDRIP, which no registry serves: an IPv4 network as an address and a
// prefix length, with the arithmetic VpnServiceWrapper calls.
package com.briravel.vpn;

public class CIDRIP {
    public String mIp;
    public int len;

    public CIDRIP(String ip, String mask) {
        mIp = ip;
        len = Long.bitCount(getInt(mask));
    }

    public CIDRIP(String address, int prefixLength) {
        mIp = address;
        len = prefixLength;
    }

    @Override
    public String toString() {
        return mIp + "/" + len;
    }

    /** Clears the host bits; true when that changed the address. */
    public boolean normalise() {
        long ip = getInt(mIp);
        long network = ip & (0xFFFFFFFFL << (32 - len)) & 0xFFFFFFFFL;
        if (network == ip) {
            return false;
        }
        mIp = ((network >> 24) & 0xFF) + "." + ((network >> 16) & 0xFF) + "." + ((network >> 8) & 0xFF) + "." + (network & 0xFF);
        return true;
    }

    /** A dotted IPv4 address as an unsigned 32-bit number. */
    public static long getInt(String ip) {
        String[] parts = ip.split("\\.");
        long value = 0;
        for (int i = 0; i < 4; i++) {
            value = (value << 8) | Long.parseLong(parts[i]);
        }
        return value;
    }

    public long getInt() {
        return getInt(mIp);
    }
}
