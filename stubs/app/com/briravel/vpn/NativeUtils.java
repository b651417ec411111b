// Stand-in for ics-openvpn's NativeUtils, whose native library no registry serves: the local IPv4
// networks from Java's own interface list, the ABI, and closing a descriptor.
package com.briravel.vpn;

import android.os.ParcelFileDescriptor;

import java.net.Inet4Address;
import java.net.InterfaceAddress;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class NativeUtils {
    /** (interface, address, netmask) triples, one per IPv4 address. */
    public static String[] getIfconfig() {
        List<String> triples = new ArrayList<>();
        try {
            for (NetworkInterface nic : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InterfaceAddress address : nic.getInterfaceAddresses()) {
                    if (address.getAddress() instanceof Inet4Address) {
                        long mask = address.getNetworkPrefixLength() == 0 ? 0 : (0xFFFFFFFFL << (32 - address.getNetworkPrefixLength())) & 0xFFFFFFFFL;
                        triples.add(nic.getName());
                        triples.add(address.getAddress().getHostAddress());
                        triples.add(((mask >> 24) & 0xFF) + "." + ((mask >> 16) & 0xFF) + "." + ((mask >> 8) & 0xFF) + "." + (mask & 0xFF));
                    }
                }
            }
        } catch (Exception e) {
            return new String[0];
        }
        return triples.toArray(new String[0]);
    }

    /** The ABI the native code was built for: here the device's own first one. */
    public static String getNativeAPI() {
        return android.os.Build.SUPPORTED_ABIS[0];
    }

    public static void jniclose(int fd) {
        try {
            ParcelFileDescriptor.adoptFd(fd).close();
        } catch (Exception ignored) {
        }
    }
}
