// Stand-in for the shadowsocks core module (com.github.shadowsocks), which no registry serves and whose VPN is
// device-level: it keeps the profiles VpnConnector saves and reports, through each ShadowsocksConnection,
// the state that startService and stopService tell it to take.
package com.github.shadowsocks.database;

public final class Profile {
    private long id;
    private String name;
    private String host;
    private int remotePort;
    private String password;
    private String method;
    private String route;
    private String remoteDns;
    private boolean proxyApps;
    private boolean bypass;
    private boolean udpdns;
    private boolean ipv6;
    private long userOrder;
    private String individual = "";

    public long getId() { return id; }
    public void setId(long id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getHost() { return host; }
    public void setHost(String host) { this.host = host; }
    public int getRemotePort() { return remotePort; }
    public void setRemotePort(int remotePort) { this.remotePort = remotePort; }
    public String getPassword() { return password; }
    public void setPassword(String password) { this.password = password; }
    public String getMethod() { return method; }
    public void setMethod(String method) { this.method = method; }
    public String getRoute() { return route; }
    public void setRoute(String route) { this.route = route; }
    public String getRemoteDns() { return remoteDns; }
    public void setRemoteDns(String remoteDns) { this.remoteDns = remoteDns; }
    public boolean getProxyApps() { return proxyApps; }
    public void setProxyApps(boolean proxyApps) { this.proxyApps = proxyApps; }
    public boolean getBypass() { return bypass; }
    public void setBypass(boolean bypass) { this.bypass = bypass; }
    public boolean getUdpdns() { return udpdns; }
    public void setUdpdns(boolean udpdns) { this.udpdns = udpdns; }
    public boolean getIpv6() { return ipv6; }
    public void setIpv6(boolean ipv6) { this.ipv6 = ipv6; }
    public long getUserOrder() { return userOrder; }
    public void setUserOrder(long userOrder) { this.userOrder = userOrder; }
    public String getIndividual() { return individual; }
    public void setIndividual(String individual) { this.individual = individual; }

    /** The real module encodes its extra fields here; this stand-in keeps them as they are. */
    public void serialize() {
    }
}
