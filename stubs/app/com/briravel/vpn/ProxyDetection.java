// Stand-in for ics-openvpn's ProxyDetection, which no registry serves: the HTTP proxy, if any, that the
// system's proxy selector gives for the server.
package com.briravel.vpn;

import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;

public class ProxyDetection {
    public static SocketAddress detectProxy(String server, int port) {
        try {
            for (Proxy proxy : ProxySelector.getDefault().select(new URI("https://" + server + ":" + port))) {
                if (proxy.type() == Proxy.Type.HTTP) {
                    return proxy.address();
                }
            }
        } catch (Exception ignored) {
        }
        return null;
    }
}
