// Stand-in for ics-openvpn's NetworkSpace, which no registry serves: the routes to give the tun, each
// network included or excluded; the more specific network wins, and getPositiveIPList returns the
// included address space, split around what is excluded, as networks.
package com.briravel.vpn;

import java.math.BigInteger;
import java.net.Inet6Address;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class NetworkSpace {
    public static class ipAddress {
        private final BigInteger netAddress;
        public final int networkMask;
        private final boolean included;
        private final boolean isV4;

        public ipAddress(CIDRIP ip, boolean include) {
            this(BigInteger.valueOf(ip.getInt()), ip.len, include, true);
        }

        ipAddress(Inet6Address address, int mask, boolean include) {
            this(new BigInteger(1, address.getAddress()), mask, include, false);
        }

        private ipAddress(BigInteger address, int mask, boolean include, boolean v4) {
            int bits = v4 ? 32 : 128;
            netAddress = address.shiftRight(bits - mask).shiftLeft(bits - mask);
            networkMask = mask;
            included = include;
            isV4 = v4;
        }

        private int bits() {
            return isV4 ? 32 : 128;
        }

        /** Whether this network holds all of [other]. */
        public boolean containsNet(ipAddress other) {
            return isV4 == other.isV4 && networkMask <= other.networkMask
                    && other.netAddress.shiftRight(bits() - networkMask).equals(netAddress.shiftRight(bits() - networkMask));
        }

        private ipAddress[] halves() {
            int mask = networkMask + 1;
            return new ipAddress[] {
                new ipAddress(netAddress, mask, included, isV4),
                new ipAddress(netAddress.setBit(bits() - mask), mask, included, isV4),
            };
        }

        public String getIPv4Address() {
            long a = netAddress.longValue();
            return ((a >> 24) & 0xFF) + "." + ((a >> 16) & 0xFF) + "." + ((a >> 8) & 0xFF) + "." + (a & 0xFF);
        }

        public String getIPv6Address() {
            byte[] raw = netAddress.toByteArray();
            byte[] address = new byte[16];
            int copy = Math.min(raw.length, 16);
            System.arraycopy(raw, raw.length - copy, address, 16 - copy, copy);
            StringBuilder text = new StringBuilder();
            for (int i = 0; i < 16; i += 2) {
                text.append(i == 0 ? "" : ":").append(Integer.toHexString(((address[i] & 0xFF) << 8) | (address[i + 1] & 0xFF)));
            }
            return text.toString();
        }

        @Override
        public String toString() {
            return (isV4 ? getIPv4Address() : getIPv6Address()) + "/" + networkMask;
        }
    }

    private final List<ipAddress> networks = new ArrayList<>();

    public void addIP(CIDRIP ip, boolean include) {
        networks.add(new ipAddress(ip, include));
    }

    /** As addIP, given as its two halves. */
    public void addIPSplit(CIDRIP ip, boolean include) {
        for (ipAddress half : new ipAddress(ip, include).halves()) {
            networks.add(half);
        }
    }

    public void addIPv6(Inet6Address address, int mask, boolean included) {
        networks.add(new ipAddress(address, mask, included));
    }

    public void clear() {
        networks.clear();
    }

    public Collection<ipAddress> getPositiveIPList() {
        List<ipAddress> result = new ArrayList<>();
        for (ipAddress network : networks) {
            if (network.included) {
                addIncluded(network, result);
            }
        }
        return result;
    }

    /** Keeps what of [network] no more specific excluded network takes, splitting it where one does. */
    private void addIncluded(ipAddress network, List<ipAddress> result) {
        boolean split = false;
        for (ipAddress other : networks) {
            if (other.included || !network.containsNet(other)) {
                continue;
            }
            if (other.networkMask == network.networkMask) {
                return;
            }
            split = true;
        }
        if (!split) {
            result.add(network);
            return;
        }
        for (ipAddress half : network.halves()) {
            addIncluded(half, result);
        }
    }
}
