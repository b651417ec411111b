/*
 * Collects tunnel settings through setter calls (local IPv4 and IPv6 address, MTU, DNS servers,
 * routes with include flags, search domain), then openTun builds an Android VpnService tunnel from
 * them and returns its descriptor. A local address must be set before openTun, because without one
 * the build returns null and openTun throws. Each build clears the collected settings once it gets
 * past the address checks, so they must be supplied again before the next open. openTun serialises
 * opens with a lock and limits how often they can happen, using timestamps kept in the default
 * shared preferences.
 */
package com.briravel.vpn;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.VpnService;
import android.os.Build;
import android.os.ParcelFileDescriptor;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import java.io.FileDescriptor;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Vector;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class VpnServiceWrapper extends VpnService {

    private final String TAG = "xnvpn";
    /**
     * Set to the netmask text at the end of the four-argument setLocalIP; addRoute includes any
     * route whose gateway equals it.
     */
    private String mRemoteGW;
    /**
     * Kept in insertion order; the first entry is the one checked by the Samsung DNS route step.
     */
    private final List<String> mDnslist = new Vector<String>();
    private int mMtu;
    /**
     * Routes carry an include flag; only the positive list of each space becomes builder routes.
     */
    private final NetworkSpace mRoutes = new NetworkSpace();
    private final NetworkSpace mRoutesv6 = new NetworkSpace();
    /**
     * Only the first setDomain value is kept, until a build clears it.
     */
    private String mDomain = null;
    private CIDRIP mLocalIP = null;
    private String mLocalIPv6 = null;
    private Builder currentbuilder;
    /**
     * Created by the first getInstance call; the context passed to later calls is ignored.
     */
    private static VpnServiceWrapper vpnService = null;
    private Context mContext;
    
    /**
     * Holds up to five millisecond timestamps of successful opens, stored as strings.
     */
    private final static String KEY_LAST_OPEN_TUN = "xnmvpn.api.last.open.tun";

    /**
     * openTun waits at most 10 seconds for this lock and returns null if it can't get it.
     */
    private final Lock lockOpenTun = new ReentrantLock();

    private ParcelFileDescriptor tunPFD = null;

    public VpnServiceWrapper() {
    }

    public void setContext(Context ctx) {
        this.mContext = ctx;
    }

    /**
     * Static, so it is shared by every instance; onUnbind calls it.
     */
    private static OnTunUnboundListener mOnTunUnboundListener = null;
    public void setOnTunUnboundListener(OnTunUnboundListener listener) {
        mOnTunUnboundListener = listener;
    }
    
    public static VpnServiceWrapper getInstance(Context ctx) {
        if (vpnService == null) {
            vpnService = new VpnServiceWrapper();
            vpnService.setContext(ctx);
        }
        return vpnService;
    }

    /**
     * Counts stored timestamps newer than one minute ago and skips entries that don't parse. With
     * five recent opens the count is 5 > 4, so the sixth open within a minute throws; four recent
     * opens still pass.
     */
    private void checkLastOpenTun() throws Exception {
        Set<String> set = getDefaultSharedPreferences().getStringSet(KEY_LAST_OPEN_TUN, null);
        long oneMinuteBefore = System.currentTimeMillis() - 60 * 1000;
        int countTunOpenIn1Minute = 0;
        if (set != null) {
            for (String value : set) {
                try {
                    long t = Long.valueOf(value);
                    if (t > oneMinuteBefore) countTunOpenIn1Minute++;
                } catch (Exception e) { }
            }
        }
        if (countTunOpenIn1Minute > 4) {
            throw new RuntimeException("too many connections in a short time(maximum are 5 connections in one minutes)");
        }
        Log.i(TAG, countTunOpenIn1Minute + " connections on 1 minutes");
    }

    /**
     * Records the current time and keeps at most five stamps by first removing the smallest. For
     * example, {100,200,300,400,500} loses 100 before the new stamp is added; a repeat of the same
     * millisecond adds nothing, because this is a set.
     */
    private void saveLastOpenTun() {
        Set<String> set = getDefaultSharedPreferences().getStringSet(KEY_LAST_OPEN_TUN, null);
        // A copy: the set that preferences return must not be changed, or the editor sees no change.
        set = set == null ? new HashSet<String>() : new HashSet<String>(set);
        if (set.size() >= 5) {
            // Drop the oldest timestamp to keep the history bounded
            String min = String.valueOf(System.currentTimeMillis());
            for (String value : set) {
                try {
                    if (Long.valueOf(value) < Long.valueOf(min)) min = value;
                } catch (Exception e) { }
            }
            // The loop stops right after the removal; going on iterating after changing the set
            // would throw ConcurrentModificationException.
            for (String value : set) {
                if (value.equals(min)) {
                    set.remove(value);
                    break;
                }
            }
        }
        set.add(String.valueOf(System.currentTimeMillis()));
        // commit writes synchronously, so the next checkLastOpenTun already sees this stamp.
        getDefaultSharedPreferences().edit().putStringSet(KEY_LAST_OPEN_TUN, set).commit();
    }

    //Used on Vpnservice Builder and for the routes
    private ParcelFileDescriptor establishTunInterface(String session, boolean pushIfconfigRoutes) {
        // Moves the collected settings into a new Builder and calls establish. It returns null
        // when no address is set or an address is rejected.
        Builder builder = new Builder();
        /* Can't proceed without an IP address that makes sense */
        if (mLocalIP == null && mLocalIPv6 == null) {
            return null;
        }

        if (mLocalIP != null) {
            /* Add local routes only if needed */
            if (pushIfconfigRoutes) {
                // Placed inside the IPv4 branch because addLocalNetworksToRoutes reads mLocalIP.
                addLocalNetworksToRoutes();
            }
            try {
                // A rejected address aborts the whole build with null, before any settings are
                // cleared.
                builder.addAddress(mLocalIP.mIp, mLocalIP.len);
            } catch (IllegalArgumentException iae) {
                Log.e("xnvpn", iae.getLocalizedMessage());
                return null;
            }
        }
        
        
        if (mLocalIPv6 != null) {
            // Expects "address/prefix"; for example "fd00::2/64" gives "fd00::2" and 64.
            String[] ipv6parts = mLocalIPv6.split("/");
            try {
                builder.addAddress(ipv6parts[0], Integer.parseInt(ipv6parts[1]));
            } catch (IllegalArgumentException iae) {
                Log.e("xnvpn", iae.getLocalizedMessage());
                return null;
            }
        }

        
         //Add DNS Servers
         for (String dns : mDnslist) {
             try {
                 // Unlike an address, a rejected DNS server is only logged and skipped.
                 builder.addDnsServer(dns);
                 Log.i("xnvpn", "add dns server: "+ dns);
             } catch (IllegalArgumentException iae) {
                 Log.e("xnvpn", iae.getLocalizedMessage());
             }
         }

        String release = Build.VERSION.RELEASE;
        // On Android 4.4 releases other than 4.4.3 to 4.4.6, an MTU under 1280 is raised to 1280.
        // For example, 1200 on 4.4.2 becomes 1280, while 1200 on 4.4.4 is kept.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT && !release.startsWith("4.4.3") && !release.startsWith("4.4.4")
        		&& !release.startsWith("4.4.5") && !release.startsWith("4.4.6")
        		&& mMtu < 1280){
        	builder.setMtu(1280);
        }
        else
        {
        	builder.setMtu(mMtu);
        }

        // Add custom routes
        Collection<NetworkSpace.ipAddress> positiveIPv4Routes = mRoutes.getPositiveIPList();
        Collection<NetworkSpace.ipAddress> positiveIPv6Routes = mRoutesv6.getPositiveIPList();

        if("samsung".equals(Build.BRAND) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && mDnslist.size() >= 1){
            //Quick Hack for *Some* Samsung Android 5.0 Devices
            try {
                NetworkSpace.ipAddress dnsServer=new NetworkSpace.ipAddress(new CIDRIP(mDnslist.get(0),32),true);
                boolean included=false;
                for(NetworkSpace.ipAddress route: positiveIPv4Routes) {
                    if(route.containsNet(dnsServer))
                        included=true;
                }
                if(!included) {
                    Log.w(TAG, String.format("Warning Samsung Android 5.0+ devices ignore DNS servers outside the VPN range. To enable DNS resolution a route to your DNS Server (%s) has been added.", mDnslist.get(0)));
                    positiveIPv4Routes.add(dnsServer);
                }
            } catch (Exception e) {
                Log.e(TAG, "Error parsing DNS Server IP: " + mDnslist.get(0));
            }
        }

        // Multicast routes are skipped
        NetworkSpace.ipAddress multicastRange = new NetworkSpace.ipAddress(new CIDRIP("224.0.0.0", 3), true);
        for (NetworkSpace.ipAddress route : positiveIPv4Routes) {
            try {
                if (multicastRange.containsNet(route))
                    Log.e("xnvpn", route.toString());
                else
                    builder.addRoute(route.getIPv4Address(), route.networkMask);
            } catch (IllegalArgumentException ia) {
                Log.e("xnvpn", "route rejected " + route + " " + ia.getLocalizedMessage());
            }
        }

        for (NetworkSpace.ipAddress route : positiveIPv6Routes) {
            try {
                builder.addRoute(route.getIPv6Address(), route.networkMask);
            } catch (IllegalArgumentException ia) {
                Log.e("xnvpn", "route rejected " + route + " " + ia.getLocalizedMessage());
            }
        }

        if (mDomain != null)
            builder.addSearchDomain(mDomain);

        // Set session name
        builder.setSession(session);

        // Restrict the VPN to the selected apps
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // addAllowedApplication exists only from API 21, hence the Lollipop check.
            setAllowedVpnPackages(builder);
        }

        // Reached only after the address checks pass, so the settings are cleared whether
        // establish then succeeds or not.
        mDnslist.clear();
        mRoutes.clear();
        mRoutesv6.clear();
        mLocalIP = null;
        mLocalIPv6=null;
        mDomain = null;

        // Holds the builder of the latest build.
        currentbuilder = builder;

        // Per the Android API, establish returns null when the app has not been prepared for VPN
        // or that permission was revoked.
        ParcelFileDescriptor pfd = builder.establish();
        return pfd;
    }

    /**
     * When the app filter is on and its list is not empty, only those packages use the tunnel. A
     * package the builder rejects is printed and skipped; otherwise every app uses it.
     */
    private void setAllowedVpnPackages(Builder builder) {
        DataStorage prefs = DataStorage.getInstance(mContext.getApplicationContext());
        if (prefs.isAppFilter()) {
            List<String> apps = prefs.getAppFilterAllowedApps();
            if (apps != null && !apps.isEmpty()) {
                Log.i(TAG, "BriraVel is used only for the selected apps:" + TextUtils.join(",", apps));
                for (String pkg : apps) {
                    try {
                        builder.addAllowedApplication(pkg);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return;
            }
        }
        Log.i(TAG, "BriraVel is used for all apps");
    }

    private void addLocalNetworksToRoutes() {
        // Read as a flat array of triples (interface name, address, mask), hence the step of 3.
        String[] localRoutes = NativeUtils.getIfconfig();
        for (int i = 0; i < localRoutes.length; i = i + 3)
            if (localRoutes[i] != null
                    && !localRoutes[i].equals("lo")
                    && !localRoutes[i].startsWith("tun")
                    && !localRoutes[i].startsWith("rmnet")) {
                String dst = localRoutes[i + 1];
                String mask = localRoutes[i + 2];

                if (dst == null || mask == null) {
                    Log.e("xnvpn", "Local routes are broken?! (Report to author) " + TextUtils.join("|",localRoutes));
                    continue;
                }

                // The tunnel's own local address is never added as a route.
                if (!dst.equals(mLocalIP.mIp)) {

                    if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.KITKAT) {
						mRoutes.addIPSplit(new CIDRIP(dst, mask), true);
                    }
                    else if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT){
                        mRoutes.addIP(new CIDRIP(dst, mask), false);
                    }
                }
            }
    }

    /**
     * The order matters: lock, close any descriptor held in tunPFD, rate check, build, then record
     * the stamp. Failing to get the lock returns null; a rate refusal or failed build throws.
     */
    public ParcelFileDescriptor openTun(String session, boolean pushIfconfigRoutes) throws Exception {
        if (!lockOpenTun.tryLock(10, TimeUnit.SECONDS)) return null;
        try {
            if (tunPFD != null && tunPFD.getFileDescriptor() != null) {
                try {
                    Log.i(TAG, "Close Old tun interface...");
                    // Gets the integer descriptor through a reflective call to FileDescriptor's
                    // hidden getInt$ method, then closes it natively. Any failure is only logged
                    // and the open goes on.
                    Integer fd = (Integer)FileDescriptor.class.getDeclaredMethod("getInt$").invoke(tunPFD.getFileDescriptor());
                    jniclose(fd);
                    tunPFD = null; 
                } catch (Exception e) {
                    Log.w(TAG, "Fail to close old tun interface because " + e);
                }
            }
            // Checked before building, so a refused open neither creates a tunnel nor stores a
            // stamp.
            checkLastOpenTun();
            ParcelFileDescriptor pfd;
            // Any null from the build (no address, a rejected address, or a null from establish)
            // becomes this exception.
            if (((pfd = establishTunInterface(session, pushIfconfigRoutes)) == null)) {
                String errMessage = "Fail to establish vpn service interface.";
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    errMessage += " Please reboot your phone to solve this problem.";
                }
                throw new RuntimeException(errMessage);
            }
            Log.i(TAG, "Tunnel established");
            // Only successful opens are counted toward the one-minute limit.
            saveLastOpenTun();
            return pfd;
        } finally {
            try{lockOpenTun.unlock();}catch(Exception igoreIfNotLocked){}
        }
    }

    /**
     * Duplicates are kept; the order decides which server is first.
     */
    public void addDNS(String dns) {
        mDnslist.add(dns);
    }

    public void setDomain(String domain) {
        if (mDomain == null) {
            mDomain = domain;
        }
    }

    /**
     * Routes added this way are always included.
     */
    public void addRoute(CIDRIP route) {
        mRoutes.addIP(route, true);
    }

    public void addRoute(String dest, String mask, String gateway, String device) {
        CIDRIP route = new CIDRIP(dest, mask);

        boolean include = isAndroidTunDevice(device);

        NetworkSpace.ipAddress gatewayIP=new NetworkSpace.ipAddress(new CIDRIP(gateway, 32), false);

        if (mLocalIP == null) {
            Log.e(TAG, "Local IP address unset but adding route?! This is broken! Please contact author with log");
            return;
        }

        if (new NetworkSpace.ipAddress(mLocalIP, true).containsNet(gatewayIP))
            include=true;

        //Always include the gateway
        if (gateway != null && (gateway.equals("255.255.255.255") || gateway.equals(mRemoteGW)))
            include = true;

        // The route is still added, with only a warning.
        if (route.len == 32 && !mask.equals("255.255.255.255")) {
            Log.w(TAG, "incorrect route format");
        }

        // When normalise reports a change, only a warning is logged and the normalised route is
        // still added.
        if (route.normalise()) {
            Log.w(TAG, "Route is not net IP");
        }

        mRoutes.addIP(route, include);

    }

    /**
     * Expects "address/prefix"; for example "2001:db8::/32" gives that address and 32. An unknown
     * host is logged and the route dropped.
     */
    public void addRoutev6(String network, String device) {
        String[] netStatus = network.split("/");
        boolean included = isAndroidTunDevice(device);

        try {
            Inet6Address address = (Inet6Address) InetAddress.getAllByName(netStatus[0])[0];
            int prefix = Integer.parseInt(netStatus[1]);

            mRoutesv6.addIPv6(address, prefix, included);
        } catch (UnknownHostException e) {
            Log.w(TAG, e.getMessage());
        }
    }

    private boolean isAndroidTunDevice(String device) {
        // "(null)" and "vpnservice-tun" count as tunnel devices, along with any name starting with
        // "tun".
        return (device != null && (device.startsWith("tun") || "(null)".equals(device) || "vpnservice-tun".equals(device)));
    }

    public void setMtu(int mtu) {
        mMtu = mtu;
    }

    public void setLocalIP(CIDRIP cdir) {
        mLocalIP = cdir;
    }

    /**
     * Sets the local address and MTU, then fixes the prefix length when the netmask text is really
     * a peer address. mRemoteGW is cleared first and set to the netmask text last, so addRoute
     * sees the new value only after this call returns.
     */
    public void setLocalIP(final String local, final String netmask, final int mtu, final String mode) {
        mLocalIP = new CIDRIP(local, netmask);
        this.mMtu = mtu;

        mRemoteGW = null;

        long netMaskAsInt = CIDRIP.getInt(netmask);

        // Runs when the CIDRIP length is 32 but the netmask text isn't all ones; that text is then
        // compared with the local address within a /30 block (net30) or a /31 block (other modes).
        if (mLocalIP.len == 32 && !netmask.equals("255.255.255.255")) {
            long newnet;
            int newlen;

            if ("net30".equals(mode)) {
                newnet = 0xFFFFFFFC; // 255.255.255.252
                newlen = 30;
            } else {
                newnet = 0xFFFFFFFE; // 255.255.255.254
                newlen = 31;
            }

            // Check whether the peer address lies in the same small subnet as the local IP
            if ((netMaskAsInt & newnet) == (mLocalIP.getInt() & newnet)) {
                mLocalIP.len = newlen;
            } else {
                // Could be tun style lacking topology directive, fix the netmask to 32
                mLocalIP.len = 32;
                if (!"p2p".equals(mode))
                    Log.w(TAG, "IP is not CIDR " + local + "/" + netmask + " " + mode);
            }

        }

        // Only a warning is logged; the length is kept.
        if (("p2p".equals(mode) && mLocalIP.len < 32)
                || ("net30".equals(mode) && mLocalIP.len < 30)) {
            Log.w(TAG, "IP look like subnet " + local + "/" + netmask + " " + mode);
        }

        // On Lollipop and later, a normalised copy of the interface's own network (length 31 or
        // less) is added as an included route.
        if (mLocalIP.len <= 31 && android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            CIDRIP interfaceRoute=new CIDRIP(mLocalIP.mIp, mLocalIP.len);
            interfaceRoute.normalise();
            addRoute(interfaceRoute);
        }

        mRemoteGW = netmask;
    }

    public void setLocalIPv6(String ipv6Addr) {
        mLocalIPv6 = ipv6Addr;
    }

    /**
     * Closes a raw descriptor through NativeUtils; openTun uses it for the old tunnel.
     */
    public void jniclose(int fdint) {
        NativeUtils.jniclose(fdint);
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // Returning false means Android won't call onRebind for later binds.
        if (mOnTunUnboundListener != null) {
            mOnTunUnboundListener.onUnbound();
        }
        return false;
    }

    /**
     * Uses mContext, so setContext or getInstance must have set it before any open.
     */
    private SharedPreferences getDefaultSharedPreferences() {
        return PreferenceManager.getDefaultSharedPreferences(mContext);
    }

    /**
     * Applies the same Android 4.4 release test as the MTU step: "OPEN_AFTER_CLOSE" on those
     * releases, "OPEN_BEFORE_CLOSE" on all others.
     */
    public String getTunReopenStatus() {
        String release = Build.VERSION.RELEASE;
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT && !release.startsWith("4.4.3") && !release.startsWith("4.4.4")
                && !release.startsWith("4.4.5") && !release.startsWith("4.4.6")){
            return "OPEN_AFTER_CLOSE";
        } else {
            return "OPEN_BEFORE_CLOSE";
        }
    }
}
