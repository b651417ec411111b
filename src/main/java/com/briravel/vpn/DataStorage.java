/*
 * Keeps the app's server lists, account data, connection status and user settings in one
 * process-wide object backed by the default SharedPreferences. Server records live in two
 * in-memory maps that are filled from a single stored string set when the object is built, and are
 * written back only when saveAllServers is called. The sorted views are rebuilt from those maps on
 * each request, with a built-in list standing in when no normal servers are held. Account values
 * are stored under separate preference keys, and a pack level derived from them is cached in a
 * public field that updateAccountPack recomputes. Most other methods read or write one preference
 * key with commit, which writes synchronously, so the value is on disk when the call returns.
 */
package com.briravel.vpn;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

/**
 * The constructor is private and getInstance hands out one shared object, so all callers work on
 * the same server maps, allowed-app list and cached pack level.
 */
public class DataStorage {
    /**
     * Created on the first getInstance call and kept for the life of the process. getSortedServers
     * and getSortedSockServers read the maps through this field instead of through this; once
     * getInstance has run, both name the same object.
     */
    private static DataStorage dataStorage;
    /**
     * Taken from the Context given to the first getInstance call and held for the life of the
     * instance; every persisted value in this class goes through it.
     */
    private SharedPreferences sharedPreferences;
    /**
     * Normal server records. loadAllVpnServers keys them by mAddress and puts only those with
     * protocol 0 here; updateVpnServer keys them by its serverIP argument. getVpnServers returns
     * this live map, so changes made through it reach getSortedServers and saveAllServers.
     */
    private HashMap<String, VpnServer> vpnServers = new HashMap<>();
    /**
     * Sock records: loadAllVpnServers puts every stored record with a non-zero protocol here, and
     * updateSockServer adds or changes entries by serverIP. The map is shared with callers through
     * getSockServers.
     */
    private HashMap<String, VpnServer> sockServers = new HashMap<>();
    /**
     * In-memory copy of the app filter entries, mirrored to one semicolon-joined preference
     * string. It keeps insertion order, and addAppFilterAllowedApp does not add a name that is
     * already present.
     */
    private List<String> mAllowedApps = new ArrayList<String>();
    /**
     * Reused output of getSortedServers: it is cleared and refilled on each call, so a reference
     * obtained earlier shows new contents after the next call. VpnServerIDComparator decides both
     * the order and equality, and TreeSet.add ignores an element the comparator ranks equal to one
     * already held.
     */
    private TreeSet<VpnServer> sortedVpnSet = new TreeSet<>(new VpnServerIDComparator());
    /**
     * Reused output of getSortedSockServers. It follows the same clear-and-refill rule and the
     * same comparator as sortedVpnSet.
     */
    private TreeSet<VpnServer> sortedSockSet = new TreeSet<>(new VpnServerIDComparator());
    /**
     * Held only in memory: nothing in this class persists it, so it starts at 0 in each new
     * process.
     */
    public long last_ping = 0;
    private static final String TAG = "briravel";

    /**
     * Holds -1 only until the constructor calls updateAccountPack; after that it holds 0 to 3 from
     * calculateAccountPack. It is a plain field, so it does not follow later preference changes
     * until updateAccountPack or updateAccountInfo runs.
     */
    public int account_pack = -1;

    /**
     * sharedPreferences must be assigned first, because all three calls below read from it. The
     * maps and allowed-app list are filled, and account_pack is computed, before getInstance
     * returns the object to anyone.
     */
    private DataStorage(Context context){
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        loadAllVpnServers();
        loadAppFilterAllowedApps();
        updateAccountPack();
    }

    /**
     * Only the first call uses its Context; later calls return the existing instance and ignore
     * the argument.
     */
    public static DataStorage getInstance(Context context) {
        if (dataStorage == null) {
            dataStorage = new DataStorage(context);
        }
        return dataStorage;
    }

    /**
     * Returns the live map, not a copy, so entries put or removed through it are what the next
     * save writes.
     */
    public HashMap<String,VpnServer> getVpnServers() {
        return vpnServers;
    }

    /**
     * Returns the live sock map. Its contents decide isSockServerPasswordEmpty and
     * getSortedSockServers.
     */
    public HashMap<String,VpnServer> getSockServers() {
        return sockServers;
    }

    /**
     * True when no sock servers are held, or when at least one has an empty password. It is false
     * only when each record has a non-empty password. Example: two records with passwords "x" and
     * "" give true, because the loop returns at the second record.
     */
    public boolean isSockServerPasswordEmpty() {
        if (sockServers.isEmpty()) {
            return true;
        } else {
            for (VpnServer v : sockServers.values()) {
                if (v.password.isEmpty()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Sorts vpnServers when that map has entries. When it is empty, the method parses the built-in
     * entries below and copies them into vpnServers. After that copy the map is no longer empty,
     * so later calls take the first branch, and saveAllServers stores the built-in entries as if
     * they had been loaded.
     */
    public TreeSet<VpnServer> getSortedServers(){
        sortedVpnSet.clear();
        // The branch depends on whether the live map is empty, not on the set, which was just
        // cleared.
        if (!dataStorage.getVpnServers().isEmpty()) {
            sortedVpnSet.addAll(dataStorage.getVpnServers().values());
        } else {
            // Built-in fallback list, used when no servers have been loaded yet
            try { sortedVpnSet.add(VpnServer.fromString("id:139,svname:1. FREE Viet Nam,svdns:203.0.113.1,country:AA,svpack:0,svnote:Miễn phí,pptp:0,svgatewayip:203.0.113.1"));} catch (Exception e){};
            // Each entry is a comma-separated list of key:value pairs passed to
            // VpnServer.fromString. Each sits in its own try block, so an entry that fails to
            // parse or add is skipped without stopping the entries after it. The svpack values in
            // this list run from 0 to 3, the same range calculateAccountPack produces.
            try { sortedVpnSet.add(VpnServer.fromString("id:22,svname:2. FREE Viet Nam,svdns:203.0.113.2,country:AA,svpack:0,svnote:Miễn phí,pptp:0,svgatewayip:203.0.113.3"));} catch (Exception e){};
            try { sortedVpnSet.add(VpnServer.fromString("id:85,svname:3. FREE Viet Nam,svdns:203.0.113.4,country:AA,svpack:0,svnote:Miễn phí,pptp:0,svgatewayip:203.0.113.5"));} catch (Exception e){};
            try { sortedVpnSet.add(VpnServer.fromString("id:87,svname:4. FREE Viet Nam,svdns:203.0.113.6,country:AA,svpack:0,svnote:Miễn phí,pptp:0,svgatewayip:203.0.113.6"));} catch (Exception e){};
            try { sortedVpnSet.add(VpnServer.fromString("id:8855,svname:5. FREE Viet Nam,svdns:203.0.113.7,country:AA,svpack:0,svnote:Miễn phí,pptp:0,svgatewayip:203.0.113.7"));} catch (Exception e){};
            try { sortedVpnSet.add(VpnServer.fromString("id:140,svname:7. FREE Viet Nam,svdns:203.0.113.8,country:AA,svpack:0,svnote:Miễn phí,pptp:0,svgatewayip:203.0.113.8"));} catch (Exception e){};
            try { sortedVpnSet.add(VpnServer.fromString("id:14540,svname:8. FREE Viet Nam,svdns:203.0.113.9,country:AA,svpack:0,svnote:Miễn phí,pptp:0,svgatewayip:203.0.113.9"));} catch (Exception e){};


            // The order of these lines does not set the display order; the TreeSet places each
            // entry by its comparator, whatever order the add calls come in.
            try { sortedVpnSet.add(VpnServer.fromString("id:9145545,svname:14. FREE Singapore, SG,svdns:203.0.113.10,country:AB,svpack:0,svnote:Miễn phí,pptp:0,svgatewayip:203.0.113.10"));} catch (Exception e){};

            try { sortedVpnSet.add(VpnServer.fromString("id:14055,svname:11. FREE Dallas, USA,svdns:203.0.113.11,country:AAA,svpack:0,svnote:Miễn phí,pptp:0,svgatewayip:203.0.113.11"));} catch (Exception e){};
            try { sortedVpnSet.add(VpnServer.fromString("id:91455,svname:13. FREE Las Vegas, US,svdns:203.0.113.12,country:AAA,svpack:0,svnote:Miễn phí,pptp:0,svgatewayip:203.0.113.12"));} catch (Exception e){};

            try { sortedVpnSet.add(VpnServer.fromString("id:914455,svname:15. Hai Duong,svdns:nw.net-a.example,country:AA,svpack:0,svnote:Miễn phí,pptp:0,svgatewayip:nw.net-a.example"));} catch (Exception e){};


            try { sortedVpnSet.add(VpnServer.fromString("id:140455,svname:12. FREE Netherlands, NL,svdns:203.0.113.13,country:AAB,svpack:0,svnote:Miễn phí,pptp:0,svgatewayip:203.0.113.13"));} catch (Exception e){};
            try { sortedVpnSet.add(VpnServer.fromString("id:7955,svname:9. FREE Amsterdam, NL,svdns:nl.speedtest.net-c.example,country:AAB,svpack:0,svnote:,pptp:0,svgatewayip:203.0.113.14"));} catch (Exception e){};


            try { sortedVpnSet.add(VpnServer.fromString("id:2,svname:CMC Ha Noi,svdns:203.0.113.15,country:VN,svpack:3,svnote:,pptp:0,svgatewayip:203.0.113.15"));} catch (Exception e){};
            try { sortedVpnSet.add(VpnServer.fromString("id:222,svname:CMC Ha Noi 1,svdns:203.0.113.16,country:VN,svpack:3,svnote:,pptp:0,svgatewayip:203.0.113.16"));} catch (Exception e){};
            try { sortedVpnSet.add(VpnServer.fromString("id:2322,svname:CMC Ho Chi Minh,svdns:203.0.113.17,country:VN,svpack:3,svnote:,pptp:0,svgatewayip:203.0.113.17"));} catch (Exception e){};
            // Entries may carry keys beyond the common set, such as pptp_ip here and game_only
            // further down. New entries can add keys the same way, within the string fromString
            // receives.
            try { sortedVpnSet.add(VpnServer.fromString("id:343,svname:Viettel Ha Noi,svdns:203.0.113.18,country:VN,svpack:3,svnote:,pptp:0,svgatewayip:203.0.113.18,pptp_ip:sg1.net-a.example"));} catch (Exception e){};
            try { sortedVpnSet.add(VpnServer.fromString("id:3463,svname:Viettel Ha Noi 1,svdns:203.0.113.19,country:VN,svpack:3,svnote:,pptp:0,svgatewayip:203.0.113.19,pptp_ip:sg1.net-a.example"));} catch (Exception e){};
            try { sortedVpnSet.add(VpnServer.fromString("id:3,svname:Viettel HCM 1,svdns:203.0.113.20,country:VN,svpack:3,svnote:,pptp:0,svgatewayip:203.0.113.21,pptp_ip:sg1.net-a.example"));} catch (Exception e){};
            try { sortedVpnSet.add(VpnServer.fromString("id:4,svname:Viettel HCM 2,svdns:sv9.net-b.example,country:VN,svpack:1,svnote:,pptp:0,svgatewayip:203.0.113.3"));} catch (Exception e){};
            try { sortedVpnSet.add(VpnServer.fromString("id:5,svname:Viettel HCM 3,svdns:v01.net-a.example,country:VN,svpack:3,svnote:,pptp:0,svgatewayip:203.0.113.21,pptp_ip:sg1.net-a.example"));} catch (Exception e){};
            try { sortedVpnSet.add(VpnServer.fromString("id:7,svname:Viettel HCM 4,svdns:203.0.113.22,country:VN,svpack:3,svnote:,pptp:0,svgatewayip:203.0.113.23,pptp_ip:sg1.net-a.example"));} catch (Exception e){};
            try { sortedVpnSet.add(VpnServer.fromString("id:12,svname:Viettel HCM 5,svdns:203.0.113.24,country:VN,svpack:3,svnote:,pptp:0,svgatewayip:203.0.113.3"));} catch (Exception e){};
            try { sortedVpnSet.add(VpnServer.fromString("id:13,svname:Viettel HCM 6,svdns:203.0.113.25,country:VN,svpack:3,svnote:,pptp:0,svgatewayip:203.0.113.25,pptp_ip:sg1.net-a.example"));} catch (Exception e){};
            try { sortedVpnSet.add(VpnServer.fromString("id:5077,svname:Viettel HCM 8,svdns:v03.net-a.example,country:VN,svpack:3,svnote:,pptp:0,svgatewayip:203.0.113.21"));} catch (Exception e){};
            try { sortedVpnSet.add(VpnServer.fromString("id:50,svname:Viettel HCM 9,svdns:203.0.113.26,country:VN,svpack:3,svnote:,pptp:0,svgatewayip:203.0.113.27"));} catch (Exception e){};
            try { sortedVpnSet.add(VpnServer.fromString("id:8,svname:ODS HCM 1,svdns:203.0.113.28,country:VN,svpack:3,svnote:,pptp:0,svgatewayip:203.0.113.29"));} catch (Exception e){};
            try { sortedVpnSet.add(VpnServer.fromString("id:18,svname:VDC Ha Noi,svdns:203.0.113.30,country:VN,svpack:1,svnote:,pptp:0,svgatewayip:203.0.113.31"));} catch (Exception e){};
            try { sortedVpnSet.add(VpnServer.fromString("id:9,svname:VDC Ha Noi (1Gbps),svdns:p2.net-a.example,country:VN,svpack:3,svnote:,pptp:0,svgatewayip:203.0.113.32"));} catch (Exception e){};
            try { sortedVpnSet.add(VpnServer.fromString("id:999,svname:VDC Ha Noi 1 (1Gbps),svdns:203.0.113.33,country:VN,svpack:3,svnote:,pptp:0,svgatewayip:203.0.113.32"));} catch (Exception e){};
            try { sortedVpnSet.add(VpnServer.fromString("id:93,svname:VDC Ha Noi 1,svdns:203.0.113.34,country:VN,svpack:3,svnote:,pptp:0,svgatewayip:203.0.113.35"));} catch (Exception e){};
            try { sortedVpnSet.add(VpnServer.fromString("id:94,svname:VDC Ha Noi 2,svdns:sv81.net-b.example,country:VN,svpack:3,svnote:,pptp:0,svgatewayip:203.0.113.35"));} catch (Exception e){};
            try { sortedVpnSet.add(VpnServer.fromString("id:158,svname:VDC Ha Noi 3,svdns:203.0.113.36,country:VN,svpack:3,svnote:,pptp:0,svgatewayip:203.0.113.35"));} catch (Exception e){};


            try { sortedVpnSet.add(VpnServer.fromString("id:10,svname:VDC HCM (1Gbps),svdns:sv16.net-b.example,country:VN,svpack:3,svnote:,pptp:0,svgatewayip:203.0.113.37"));} catch (Exception e){};
            try { sortedVpnSet.add(VpnServer.fromString("id:6,svname:VDC HCM 1,svdns:203.0.113.38,country:VN,svpack:1,svnote:,pptp:0,svgatewayip:203.0.113.39"));} catch (Exception e){};

            try { sortedVpnSet.add(VpnServer.fromString("id:17,svname:VDC HCM 2,svdns:203.0.113.40,country:VN,svpack:3,svnote:,pptp:0,svgatewayip:203.0.113.41"));} catch (Exception e){};
            try { sortedVpnSet.add(VpnServer.fromString("id:151487,svname:VDC HCM 3,svdns:203.0.113.42,country:VN,svpack:3,svnote:,pptp:0,svgatewayip:203.0.113.42"));} catch (Exception e){};
            try { sortedVpnSet.add(VpnServer.fromString("id:1654,svname:Ho Chi Minh 1,svdns:203.0.113.43,country:VN,svpack:3,svnote:,pptp:0,svgatewayip:203.0.113.43"));} catch (Exception e){};
            try { sortedVpnSet.add(VpnServer.fromString("id:14,svname:Ho Chi Minh 2,svdns:203.0.113.44,country:VN,svpack:3,svnote:,pptp:0,svgatewayip:203.0.113.45"));} catch (Exception e){};
            try { sortedVpnSet.add(VpnServer.fromString("id:16,svname:Ho Chi Minh 3,svdns:203.0.113.46,country:VN,svpack:3,svnote:,pptp:0,svgatewayip:203.0.113.47"));} catch (Exception e){};
            try { sortedVpnSet.add(VpnServer.fromString("id:25,svname:Ho Chi Minh 4,svdns:203.0.113.48,country:VN,svpack:3,svnote:,pptp:0,svgatewayip:203.0.113.47"));} catch (Exception e){};
            try { sortedVpnSet.add(VpnServer.fromString("id:27,svname:Ho Chi Minh 5,svdns:203.0.113.49,country:VN,svpack:3,svnote:,pptp:0,svgatewayip:203.0.113.50"));} catch (Exception e){};
            try { sortedVpnSet.add(VpnServer.fromString("id:36,svname:Ho Chi Minh 6,svdns:sv42.net-b.example,country:VN,svpack:2,svnote:,pptp:0,svgatewayip:203.0.113.37"));} catch (Exception e){};


            try { sortedVpnSet.add(VpnServer.fromString("id:34,svname:Ho Chi Minh 7,svdns:sv44.net-b.example,country:VN,svpack:3,svnote:,pptp:0,svgatewayip:203.0.113.51"));} catch (Exception e){};
            try { sortedVpnSet.add(VpnServer.fromString("id:38,svname:Ho Chi Minh 8,svdns:sv45.net-b.example,country:VN,svpack:3,svnote:,pptp:0,svgatewayip:203.0.113.52"));} catch (Exception e){};
            try { sortedVpnSet.add(VpnServer.fromString("id:40,svname:Ho Chi Minh 9,svdns:203.0.113.53,country:VN,svpack:3,svnote:,pptp:0,svgatewayip:203.0.113.53"));} catch (Exception e){};
            try { sortedVpnSet.add(VpnServer.fromString("id:43,svname:Ho Chi Minh 10,svdns:sv46.net-b.example,country:VN,svpack:3,svnote:,pptp:0,svgatewayip:203.0.113.54"));} catch (Exception e){};
            try { sortedVpnSet.add(VpnServer.fromString("id:44,svname:Ho Chi Minh 11,svdns:sv51.net-b.example,country:VN,svpack:3,svnote:,pptp:0,svgatewayip:203.0.113.47"));} catch (Exception e){};
            try { sortedVpnSet.add(VpnServer.fromString("id:122,svname:Ho Chi Minh 12,svdns:203.0.113.55,country:VN,svpack:3,svnote:,pptp:0,svgatewayip:203.0.113.55"));} catch (Exception e){};
            try { sortedVpnSet.add(VpnServer.fromString("id:144,svname:Ho Chi Minh 13,svdns:203.0.113.56,country:VN,svpack:3,svnote:,pptp:0,svgatewayip:203.0.113.56"));} catch (Exception e){};
            try { sortedVpnSet.add(VpnServer.fromString("id:145,svname:Ho Chi Minh 14,svdns:203.0.113.57,country:VN,svpack:3,svnote:,pptp:0,svgatewayip:203.0.113.58"));} catch (Exception e){};
            try { sortedVpnSet.add(VpnServer.fromString("id:148,svname:Ho Chi Minh 15,svdns:203.0.113.59,country:VN,svpack:3,svnote:,pptp:0,svgatewayip:203.0.113.60"));} catch (Exception e){};
            try { sortedVpnSet.add(VpnServer.fromString("id:149,svname:Ho Chi Minh 16,svdns:203.0.113.61,country:VN,svpack:3,svnote:,pptp:0,svgatewayip:203.0.113.61"));} catch (Exception e){};
            try { sortedVpnSet.add(VpnServer.fromString("id:150,svname:Ho Chi Minh 17,svdns:203.0.113.62,country:VN,svpack:3,svnote:,pptp:0,svgatewayip:203.0.113.62"));} catch (Exception e){};
            try { sortedVpnSet.add(VpnServer.fromString("id:151,svname:Ho Chi Minh 19,svdns:203.0.113.63,country:VN,svpack:3,svnote:,pptp:0,svgatewayip:203.0.113.63"));} catch (Exception e){};
            // This entry has the same id as the one above. Whether both remain in the set depends
            // on how VpnServerIDComparator ranks them, because TreeSet.add ignores an element that
            // compares equal to one already present.
            try { sortedVpnSet.add(VpnServer.fromString("id:151,svname:Ho Chi Minh 20,svdns:203.0.113.64,country:VN,svpack:3,svnote:,pptp:0,svgatewayip:203.0.113.64"));} catch (Exception e){};
            try { sortedVpnSet.add(VpnServer.fromString("id:15187,svname:Ho Chi Minh 21,svdns:203.0.113.65,country:VN,svpack:3,svnote:,pptp:0,svgatewayip:203.0.113.65"));} catch (Exception e){};
            try { sortedVpnSet.add(VpnServer.fromString("id:5443310,svname:Ho Chi Minh 23,svdns:203.0.113.66,country:VN,svpack:3,svnote:,pptp:0,svgatewayip:203.0.113.66"));} catch (Exception e){};
            try { sortedVpnSet.add(VpnServer.fromString("id:987,svname:VINAGAME,svdns:203.0.113.67,country:VN,svpack:3,svnote:,pptp:0,svgatewayip:203.0.113.67"));} catch (Exception e){};
            try { sortedVpnSet.add(VpnServer.fromString("id:9837,svname:VNPT HCM,svdns:203.0.113.68,country:VN,svpack:3,svnote:,pptp:0,svgatewayip:203.0.113.67"));} catch (Exception e){};
            try { sortedVpnSet.add(VpnServer.fromString("id:98437,svname:VDC HCM,svdns:203.0.113.69,country:VN,svpack:3,svnote:,pptp:0,svgatewayip:203.0.113.67"));} catch (Exception e){};


            try { sortedVpnSet.add(VpnServer.fromString("id:1,svname:Singapore,svdns:sg1.net-a.example,country:SG,svpack:3,svnote:,pptp:0,svgatewayip:203.0.113.70"));} catch (Exception e){};
            try { sortedVpnSet.add(VpnServer.fromString("id:26,svname:Singapore 1 (1Gbps),svdns:203.0.113.71,country:SG,svpack:3,svnote:,pptp:0,svgatewayip:203.0.113.71"));} catch (Exception e){};
            try { sortedVpnSet.add(VpnServer.fromString("id:30,svname:Singapore 2 (1Gbps),svdns:203.0.113.72,country:SG,svpack:3,svnote:,pptp:0,svgatewayip:203.0.113.72"));} catch (Exception e){};
            try { sortedVpnSet.add(VpnServer.fromString("id:55,svname:Singapore 3,svdns:sv62.net-b.example,country:SG,svpack:3,svnote:,pptp:0,svgatewayip:203.0.113.73"));} catch (Exception e){};
            try { sortedVpnSet.add(VpnServer.fromString("id:92,svname:Singapore 4,svdns:sv80.net-b.example,country:SG,svpack:3,svnote:,pptp:0,svgatewayip:203.0.113.74"));} catch (Exception e){};
            try { sortedVpnSet.add(VpnServer.fromString("id:86,svname:Singapore 5,svdns:203.0.113.75,country:SG,svpack:3,svnote:,pptp:0,svgatewayip:203.0.113.74"));} catch (Exception e){};
            try { sortedVpnSet.add(VpnServer.fromString("id:58,svname:Singapore 6,svdns:203.0.113.76,country:SG,svpack:3,svnote:,pptp:0,svgatewayip:203.0.113.76"));} catch (Exception e){};
            try { sortedVpnSet.add(VpnServer.fromString("id:146,svname:Singapore 7,svdns:203.0.113.77,country:SG,svpack:3,svnote:,pptp:0,svgatewayip:203.0.113.77"));} catch (Exception e){};
            // The same id repeats across this group of entries, so the comparator rule noted above
            // decides how many of them end up in the set.
            try { sortedVpnSet.add(VpnServer.fromString("id:146,svname:Singapore 8,svdns:203.0.113.78,country:SG,svpack:3,svnote:,pptp:0,svgatewayip:203.0.113.78"));} catch (Exception e){};
            try { sortedVpnSet.add(VpnServer.fromString("id:146,svname:Singapore 9,svdns:203.0.113.79,country:SG,svpack:3,svnote:,pptp:0,svgatewayip:203.0.113.79"));} catch (Exception e){};
            try { sortedVpnSet.add(VpnServer.fromString("id:1467,svname:Singapore 10,svdns:203.0.113.80,country:SG,svpack:3,svnote:,pptp:0,svgatewayip:203.0.113.80"));} catch (Exception e){};
            try { sortedVpnSet.add(VpnServer.fromString("id:14567,svname:Singapore 11,svdns:sg10.net-a.example,country:SG,svpack:3,svnote:,pptp:0,svgatewayip:203.0.113.81"));} catch (Exception e){};
            try { sortedVpnSet.add(VpnServer.fromString("id:1567,svname:Singapore 12,svdns:203.0.113.82,country:SG,svpack:3,svnote:,pptp:0,svgatewayip:203.0.113.82"));} catch (Exception e){};


            try { sortedVpnSet.add(VpnServer.fromString("id:39431,svname:Da Nang,svdns:203.0.113.83,country:VN,svpack:3,svnote:,pptp:0,svgatewayip:203.0.113.84"));} catch (Exception e){};
            try { sortedVpnSet.add(VpnServer.fromString("id:391,svname:Da Nang 1,svdns:v32.net-a.example,country:VN,svpack:3,svnote:,pptp:0,svgatewayip:203.0.113.84"));} catch (Exception e){};
            try { sortedVpnSet.add(VpnServer.fromString("id:155,svname:Da Nang (1Gbps),svdns:203.0.113.85,country:VN,svpack:3,svnote:,pptp:0,svgatewayip:203.0.113.84"));} catch (Exception e){};


            try { sortedVpnSet.add(VpnServer.fromString("id:20,svname:Japan,svdns:conoha.net-b.example,country:JP,svpack:1,svnote:,pptp:0,svgatewayip:203.0.113.86"));} catch (Exception e){};
            try { sortedVpnSet.add(VpnServer.fromString("id:32,svname:Japan 1,svdns:sv38.net-b.example,country:JP,svpack:3,svnote:,pptp:0,svgatewayip:203.0.113.86"));} catch (Exception e){};
            try { sortedVpnSet.add(VpnServer.fromString("id:56,svname:Japan 2,svdns:203.0.113.87,country:JP,svpack:3,svnote:,pptp:0,svgatewayip:203.0.113.87"));} catch (Exception e){};
            // From here on, some entries put svgatewayip before pptp, and this one has no pptp key
            // at all. Key order inside the string varies across the list, and a missing key is
            // left to fromString.
            try { sortedVpnSet.add(VpnServer.fromString("id:82,svname:Japan 3,svdns:203.0.113.88,country:JP,svpack:3,svnote:,svgatewayip:203.0.113.88"));} catch (Exception e){};
            try { sortedVpnSet.add(VpnServer.fromString("id:64,svname:Japan 4,svdns:sv78.net-b.example,country:JP,svpack:3,svnote:,svgatewayip:203.0.113.89,pptp:1,pptp_ip:203.0.113.90"));} catch (Exception e){};
            try { sortedVpnSet.add(VpnServer.fromString("id:64,svname:Japan 5,svdns:203.0.113.91,country:JP,svpack:3,svnote:,svgatewayip:203.0.113.91,pptp:1,pptp_ip:203.0.113.90"));} catch (Exception e){};
            try { sortedVpnSet.add(VpnServer.fromString("id:64,svname:Japan 6,svdns:jp-cdn.net-d.example,country:JP,svpack:3,svnote:,svgatewayip:8.8.8.8,pptp:1,pptp_ip:203.0.113.90"));} catch (Exception e){};
            try { sortedVpnSet.add(VpnServer.fromString("id:64,svname:Japan 7,svdns:203.0.113.92,country:JP,svpack:3,svnote:,svgatewayip:203.0.113.92,pptp:1,pptp_ip:203.0.113.90"));} catch (Exception e){};
            try { sortedVpnSet.add(VpnServer.fromString("id:59,svname:Japan GAME VIP,svdns:sv60.net-b.example,country:VN,svpack:3,svnote:,svgatewayip:203.0.113.93,pptp:1,pptp_ip:203.0.113.92"));} catch (Exception e){};


            try { sortedVpnSet.add(VpnServer.fromString("id:165,svname:Binh Duong,svdns:203.0.113.94,country:VN,svpack:3,svnote:,pptp:0,svgatewayip:203.0.113.94"));} catch (Exception e){};
            try { sortedVpnSet.add(VpnServer.fromString("id:39,svname:Ha Noi,svdns:sv50.net-b.example,country:VN,svpack:3,svnote:,pptp:0,svgatewayip:203.0.113.95"));} catch (Exception e){};
            try { sortedVpnSet.add(VpnServer.fromString("id:42,svname:Ha Noi 1 (1Gbps),svdns:sv52.net-b.example,country:VN,svpack:3,svnote:,pptp:0,svgatewayip:sv52.net-b.example"));} catch (Exception e){};
            try { sortedVpnSet.add(VpnServer.fromString("id:45,svname:Ha Noi 2,svdns:sv47.net-b.example,country:VN,svpack:2,svnote:,pptp:0,svgatewayip:203.0.113.96"));} catch (Exception e){};
            try { sortedVpnSet.add(VpnServer.fromString("id:65,svname:Ha Noi 3,svdns:203.0.113.97,country:VN,svpack:3,svnote:,pptp:0,svgatewayip:203.0.113.98"));} catch (Exception e){};

            try { sortedVpnSet.add(VpnServer.fromString("id:46,svname:Ha Noi 4,svdns:203.0.113.90,country:VN,svpack:3,svnote:,pptp:0,svgatewayip:203.0.113.90"));} catch (Exception e){};
            try { sortedVpnSet.add(VpnServer.fromString("id:47,svname:Ha Noi 5,svdns:sv53.net-b.example,country:VN,svpack:3,svnote:,pptp:0,svgatewayip:sv53.net-b.example"));} catch (Exception e){};
            try { sortedVpnSet.add(VpnServer.fromString("id:48,svname:Ha Noi 6,svdns:sv54.net-b.example,country:VN,svpack:2,svnote:,pptp:0,svgatewayip:203.0.113.99"));} catch (Exception e){};
            try { sortedVpnSet.add(VpnServer.fromString("id:51,svname:Ha Noi 8,svdns:sv57.net-b.example,country:VN,svpack:3,svnote:,pptp:0,svgatewayip:sv57.net-b.example"));} catch (Exception e){};
            try { sortedVpnSet.add(VpnServer.fromString("id:41,svname:Ha Noi 9,svdns:sv49.net-b.example,country:VN,svpack:3,svnote:,pptp:0,svgatewayip:203.0.113.100"));} catch (Exception e){};
            try { sortedVpnSet.add(VpnServer.fromString("id:67,svname:Ha Noi 10,svdns:203.0.113.101,country:VN,svpack:3,svnote:LOL KR,pptp:0,svgatewayip:203.0.113.101"));} catch (Exception e){};
            try { sortedVpnSet.add(VpnServer.fromString("id:68,svname:Ha Noi 11,svdns:203.0.113.102,country:VN,svpack:3,svnote:,pptp:0,svgatewayip:203.0.113.103"));} catch (Exception e){};
            try { sortedVpnSet.add(VpnServer.fromString("id:123,svname:Ha Noi 12,svdns:203.0.113.104,country:VN,svpack:3,svnote:,pptp:0,svgatewayip:203.0.113.104"));} catch (Exception e){};
            try { sortedVpnSet.add(VpnServer.fromString("id:124,svname:Ha Noi 13,svdns:203.0.113.105,country:VN,svpack:3,svnote:LOL KR,pptp:0,svgatewayip:203.0.113.105"));} catch (Exception e){};
            try { sortedVpnSet.add(VpnServer.fromString("id:1264,svname:Ha Noi 14,svdns:203.0.113.106,country:VN,svpack:3,svnote:LOL KR,pptp:0,svgatewayip:203.0.113.106"));} catch (Exception e){};
            try { sortedVpnSet.add(VpnServer.fromString("id:15264,svname:Ha Noi 15,svdns:203.0.113.107,country:VN,svpack:3,svnote:LOL KR,pptp:0,svgatewayip:203.0.113.107"));} catch (Exception e){};
            try { sortedVpnSet.add(VpnServer.fromString("id:6444,svname:Ha Noi 16,svdns:203.0.113.108,country:VN,svpack:3,svnote:LOL KR,svgatewayip:203.0.113.108,pptp:1,pptp_ip:203.0.113.90"));} catch (Exception e){};
            try { sortedVpnSet.add(VpnServer.fromString("id:66444,svname:Ha Noi 17,svdns:203.0.113.109,country:VN,svpack:3,svnote:LOL KR,svgatewayip:203.0.113.109,pptp:1,pptp_ip:203.0.113.90"));} catch (Exception e){};
            try { sortedVpnSet.add(VpnServer.fromString("id:664474,svname:Ha Noi 18,svdns:203.0.113.110,country:VN,svpack:3,svnote:LOL KR,svgatewayip:203.0.113.110,pptp:1,pptp_ip:203.0.113.90"));} catch (Exception e){};


            try { sortedVpnSet.add(VpnServer.fromString("id:54,svname:India,svdns:sv61.net-b.example,country:IN,svpack:3,svnote:,pptp:0,svgatewayip:203.0.113.111"));} catch (Exception e){};
            try { sortedVpnSet.add(VpnServer.fromString("id:91,svname:India 1,svdns:203.0.113.112,country:IN,svpack:3,svnote:,pptp:0,svgatewayip:203.0.113.113"));} catch (Exception e){};


            try { sortedVpnSet.add(VpnServer.fromString("id:72535,svname:Hangzhou,svdns:cn05.net-a.example,country:CN,svpack:3,svnote:,pptp:0,svgatewayip:cn05.net-a.example"));} catch (Exception e){};
            try { sortedVpnSet.add(VpnServer.fromString("id:72563,svname:Shenzhen,svdns:cn06.net-a.example,country:CN,svpack:3,svnote:,pptp:0,svgatewayip:cn06.net-a.example"));} catch (Exception e){};
            try { sortedVpnSet.add(VpnServer.fromString("id:57,svname:CHINA GAME VIP,svdns:203.0.113.66,country:CN,svpack:3,svnote:,svgatewayip:8.8.4.4,pptp:1,pptp_ip:203.0.113.114"));} catch (Exception e){};
            try { sortedVpnSet.add(VpnServer.fromString("id:69,svname:CHINA GAME & DOTA CHINA,svdns:203.0.113.115,country:HK,svpack:3,svnote:,svgatewayip:203.0.113.116,pptp:1,pptp_ip:203.0.113.114"));} catch (Exception e){};
            try { sortedVpnSet.add(VpnServer.fromString("id:110,svname:CHINA GAME & DOTA CHINA 1,svdns:203.0.113.117,country:HK,svpack:3,svnote:,pptp:0,svgatewayip:203.0.113.117"));} catch (Exception e){};
            try { sortedVpnSet.add(VpnServer.fromString("id:112,svname:CHINA GAME & DOTA CHINA 2,svdns:203.0.113.118,country:HK,svpack:3,svnote:,pptp:0,svgatewayip:203.0.113.117"));} catch (Exception e){};
            try { sortedVpnSet.add(VpnServer.fromString("id:691,svname:CHINA GAME & DOTA CHINA 3,svdns:203.0.113.119,country:HK,svpack:3,svnote:,svgatewayip:cl04.net-a.example,pptp:1,pptp_ip:203.0.113.114"));} catch (Exception e){};
            try { sortedVpnSet.add(VpnServer.fromString("id:6991,svname:CHINA GAME & DOTA CHINA 4,svdns:203.0.113.120,country:HK,svpack:3,svnote:,svgatewayip:cl05.net-a.example,pptp:1,pptp_ip:203.0.113.114"));} catch (Exception e){};
            // svgatewayip is empty in this entry. Whether fromString accepts it decides whether
            // the entry reaches the set; if it throws, the catch skips the entry.
            try { sortedVpnSet.add(VpnServer.fromString("id:159,svname:Hong Kong,svdns:203.0.113.121,country:HK,svpack:3,svnote:,pptp:0,svgatewayip:"));} catch (Exception e){};
            try { sortedVpnSet.add(VpnServer.fromString("id:161,svname:Hong Kong 1,svdns:203.0.113.122,country:HK,svpack:3,svnote:,pptp:0,svgatewayip:ch02.net-a.example"));} catch (Exception e){};
            try { sortedVpnSet.add(VpnServer.fromString("id:162,svname:Hong Kong 2,svdns:203.0.113.123,country:HK,svpack:3,svnote:,pptp:0,svgatewayip:"));} catch (Exception e){};
            try { sortedVpnSet.add(VpnServer.fromString("id:163,svname:Hong Kong 3,svdns:203.0.113.124,country:HK,svpack:3,svnote:,pptp:0,svgatewayip:ch03.net-a.example"));} catch (Exception e){};
            try { sortedVpnSet.add(VpnServer.fromString("id:119,svname:Hong Kong 4,svdns:203.0.113.125,country:HK,svpack:3,svnote:,pptp:0,svgatewayip:203.0.113.126"));} catch (Exception e){};
            try { sortedVpnSet.add(VpnServer.fromString("id:100,svname:Hong Kong 5,svdns:203.0.113.127,country:HK,svpack:3,svnote:,pptp:0,svgatewayip:203.0.113.128"));} catch (Exception e){};
            try { sortedVpnSet.add(VpnServer.fromString("id:104,svname:Hong Kong 6,svdns:203.0.113.129,country:HK,svpack:3,svnote:,pptp:0,svgatewayip:203.0.113.126"));} catch (Exception e){};
            try { sortedVpnSet.add(VpnServer.fromString("id:957,svname:Hong Kong 7,svdns:203.0.113.130,country:HK,svpack:3,svnote:,pptp:0,svgatewayip:203.0.113.131"));} catch (Exception e){};
            try { sortedVpnSet.add(VpnServer.fromString("id:97,svname:Hong Kong 8,svdns:203.0.113.115,country:HK,svpack:3,svnote:,pptp:0,svgatewayip:ch01.net-a.example"));} catch (Exception e){};
            try { sortedVpnSet.add(VpnServer.fromString("id:1031,svname:Hong Kong 9,svdns:203.0.113.132,country:HK,svpack:3,svnote:,pptp:0,svgatewayip:hk09.net-a.example"));} catch (Exception e){};


            try { sortedVpnSet.add(VpnServer.fromString("id:52,svname:DOTA 2_1,svdns:sv58.net-b.example,country:VN,svpack:3,svnote:,pptp:0,svgatewayip:203.0.113.133"));} catch (Exception e){};
            try { sortedVpnSet.add(VpnServer.fromString("id:53,svname:DOTA 2_2,svdns:203.0.113.134,country:VN,svpack:3,svnote:,pptp:0,svgatewayip:203.0.113.133"));} catch (Exception e){};
            try { sortedVpnSet.add(VpnServer.fromString("id:54,svname:DOTA 2_3,svdns:203.0.113.135,country:VN,svpack:3,svnote:,pptp:0,svgatewayip:203.0.113.133"));} catch (Exception e){};
            try { sortedVpnSet.add(VpnServer.fromString("id:63,svname:DOTA 2_4,svdns:203.0.113.136,country:VN,svpack:3,svnote:,pptp:0,svgatewayip:203.0.113.137"));} catch (Exception e){};
            try { sortedVpnSet.add(VpnServer.fromString("id:66,svname:DOTA 2_5 (1Gbps),svdns:203.0.113.138,country:VN,svpack:3,svnote:,pptp:0,svgatewayip:203.0.113.139"));} catch (Exception e){};
            try { sortedVpnSet.add(VpnServer.fromString("id:75,svname:DOTA 2_6 (1Gbps),svdns:203.0.113.140,country:VN,svpack:3,svnote:,pptp:0,svgatewayip:203.0.113.139"));} catch (Exception e){};
            try { sortedVpnSet.add(VpnServer.fromString("id:785,svname:DOTA 2_7,svdns:203.0.113.141,country:VN,svpack:3,svnote:,pptp:0,svgatewayip:203.0.113.100"));} catch (Exception e){};


            try { sortedVpnSet.add(VpnServer.fromString("id:72,svname:GAME VIP,svdns:sv63.net-b.example,country:VN,svpack:3,svnote:,svgatewayip:203.0.113.73,pptp:1,pptp_ip:203.0.113.73"));} catch (Exception e){};


            try { sortedVpnSet.add(VpnServer.fromString("id:29,svname:FPT Ha Noi,svdns:203.0.113.142,country:VN,svpack:3,svnote:,pptp:0,svgatewayip:203.0.113.99"));} catch (Exception e){};
            try { sortedVpnSet.add(VpnServer.fromString("id:15,svname:FPT HCM,svdns:203.0.113.143,country:VN,svpack:3,svnote:,pptp:0,svgatewayip:203.0.113.144"));} catch (Exception e){};
            try { sortedVpnSet.add(VpnServer.fromString("id:28,svname:FPT HCM 1,svdns:sv4.net-b.example,country:VN,svpack:2,svnote:,pptp:0,svgatewayip:203.0.113.145"));} catch (Exception e){};
            try { sortedVpnSet.add(VpnServer.fromString("id:78,svname:FPT HCM 2,svdns:sv70.net-b.example,country:VN,svpack:3,svnote:,pptp:0,svgatewayip:203.0.113.146"));} catch (Exception e){};


            try { sortedVpnSet.add(VpnServer.fromString("id:79455,svname:Amsterdam,svdns:203.0.113.147,country:NL,svpack:3,svnote:,pptp:0,svgatewayip:203.0.113.147"));} catch (Exception e){};


            try { sortedVpnSet.add(VpnServer.fromString("id:79,svname:London,svdns:sv71.net-b.example,country:GB,svpack:3,svnote:,pptp:0,svgatewayip:203.0.113.148"));} catch (Exception e){};


            try { sortedVpnSet.add(VpnServer.fromString("id:81,svname:France,svdns:sv73.net-b.example,country:FR,svpack:3,svnote:,pptp:0,svgatewayip:203.0.113.149"));} catch (Exception e){};
            try { sortedVpnSet.add(VpnServer.fromString("id:107,svname:France 1,svdns:sv95.net-b.example,country:FR,svpack:3,svnote:,pptp:0,svgatewayip:203.0.113.150"));} catch (Exception e){};


            try { sortedVpnSet.add(VpnServer.fromString("id:106,svname:Deutschland,svdns:sv94.net-b.example,country:DE,svpack:3,svnote:,pptp:0,svgatewayip:203.0.113.151"));} catch (Exception e){};

            try { sortedVpnSet.add(VpnServer.fromString("id:105,svname:Italia,svdns:sv96.net-b.example,country:IT,svpack:3,svnote:,pptp:0,svgatewayip:203.0.113.152"));} catch (Exception e){};
            try { sortedVpnSet.add(VpnServer.fromString("id:126,svname:Ferrara,svdns:203.0.113.153,country:IT,svpack:3,svnote:,pptp:0,svgatewayip:203.0.113.153"));} catch (Exception e){};
            try { sortedVpnSet.add(VpnServer.fromString("id:127,svname:Ferrara 1,svdns:203.0.113.154,country:IT,svpack:3,svnote:,pptp:0,svgatewayip:203.0.113.154"));} catch (Exception e){};



            try { sortedVpnSet.add(VpnServer.fromString("id:153,svname:Poland,svdns:203.0.113.155,country:PL,svpack:3,svnote:,pptp:0,svgatewayip:203.0.113.155"));} catch (Exception e){};


            try { sortedVpnSet.add(VpnServer.fromString("id:153757,svname:Moscow, Russian,svdns:203.0.113.156,country:RU,svpack:3,svnote:,pptp:0,svgatewayip:203.0.113.156"));} catch (Exception e){};

            try { sortedVpnSet.add(VpnServer.fromString("id:15377,svname:Russian Federation,svdns:203.0.113.157,country:RU,svpack:3,svnote:,pptp:0,svgatewayip:203.0.113.157"));} catch (Exception e){};

            try { sortedVpnSet.add(VpnServer.fromString("id:1531,svname:Czech Republic,svdns:203.0.113.158,country:CZ,svpack:3,svnote:,pptp:0,svgatewayip:203.0.113.158"));} catch (Exception e){};


            try { sortedVpnSet.add(VpnServer.fromString("id:98,svname:Canada,svdns:203.0.113.159,country:CA,svpack:3,svnote:,pptp:0,svgatewayip:203.0.113.159"));} catch (Exception e){};
            try { sortedVpnSet.add(VpnServer.fromString("id:9855,svname:Canada 1,svdns:203.0.113.160,country:CA,svpack:3,svnote:,pptp:0,svgatewayip:203.0.113.160"));} catch (Exception e){};


            try { sortedVpnSet.add(VpnServer.fromString("id:74,svname:United States,svdns:203.0.113.161,country:US,svpack:3,svnote:,pptp:0,svgatewayip:203.0.113.161"));} catch (Exception e){};
            try { sortedVpnSet.add(VpnServer.fromString("id:33,svname:New York,svdns:sv39.net-b.example,country:US,svpack:3,svnote:,pptp:0,svgatewayip:203.0.113.162"));} catch (Exception e){};
            try { sortedVpnSet.add(VpnServer.fromString("id:114,svname:Silicon Valley,svdns:203.0.113.163,country:US,svpack:3,svnote:,pptp:0,svgatewayip:203.0.113.163"));} catch (Exception e){};
            try { sortedVpnSet.add(VpnServer.fromString("id:120,svname:Seattle,svdns:203.0.113.164,country:US,svpack:3,svnote:,pptp:0,svgatewayip:203.0.113.165"));} catch (Exception e){};
            try { sortedVpnSet.add(VpnServer.fromString("id:24,svname:Los Angeles,svdns:203.0.113.166,country:US,svpack:3,svnote:,pptp:0,svgatewayip:203.0.113.166"));} catch (Exception e){};
            try { sortedVpnSet.add(VpnServer.fromString("id:83,svname:Los Angeles 1,svdns:sv75.net-b.example,country:US,svpack:3,svnote:,pptp:0,svgatewayip:203.0.113.167"));} catch (Exception e){};
            try { sortedVpnSet.add(VpnServer.fromString("id:8663,svname:Los Angeles 2,svdns:203.0.113.168,country:US,svpack:3,svnote:,pptp:0,svgatewayip:203.0.113.168"));} catch (Exception e){};
            try { sortedVpnSet.add(VpnServer.fromString("id:116,svname:Los Angeles 3,svdns:203.0.113.169,country:US,svpack:3,svnote:,pptp:0,svgatewayip:203.0.113.170"));} catch (Exception e){};
            try { sortedVpnSet.add(VpnServer.fromString("id:132216,svname:Los Angeles 4,svdns:203.0.113.171,country:US,svpack:3,svnote:,pptp:0,svgatewayip:203.0.113.171"));} catch (Exception e){};
            try { sortedVpnSet.add(VpnServer.fromString("id:1675,svname:Maryland,svdns:203.0.113.172,country:SG,svpack:3,svnote:,pptp:0,svgatewayip:203.0.113.172"));} catch (Exception e){};
            try { sortedVpnSet.add(VpnServer.fromString("id:147,svname:San Jose, CA,svdns:203.0.113.173,country:US,svpack:3,svnote:,pptp:0,svgatewayip:203.0.113.173"));} catch (Exception e){};
            try { sortedVpnSet.add(VpnServer.fromString("id:84,svname:Atlanta,svdns:sv76.net-b.example,country:US,svpack:3,svnote:,pptp:0,svgatewayip:sv76.net-b.example"));} catch (Exception e){};



            try { sortedVpnSet.add(VpnServer.fromString("id:965,svname:Taiwan (Hinet - Taipei),svdns:203.0.113.174,country:TW,svpack:3,svnote:,pptp:0,svgatewayip:203.0.113.175"));} catch (Exception e){};
            try { sortedVpnSet.add(VpnServer.fromString("id:96335,svname:Taiwan (Direct America),svdns:twnode.3.net-c.example,country:TW,svpack:3,svnote:,pptp:0,svgatewayip:twnode.3.net-c.example"));} catch (Exception e){};
            try { sortedVpnSet.add(VpnServer.fromString("id:645,svname:Taipei, Taiwan,svdns:tw.node3.net-b.example,country:TW,svpack:3,svnote:,pptp:0,svgatewayip:tw.node3.net-b.example"));} catch (Exception e){};
            try { sortedVpnSet.add(VpnServer.fromString("id:64555,svname:Dongxin, Taiwan,svdns:203.0.113.176,country:TW,svpack:3,svnote:,pptp:0,svgatewayip:203.0.113.176"));} catch (Exception e){};


            try { sortedVpnSet.add(VpnServer.fromString("id:118,svname:Korea,svdns:203.0.113.177,country:KR,svpack:3,svnote:,pptp:0,svgatewayip:"));} catch (Exception e){};
            try { sortedVpnSet.add(VpnServer.fromString("id:1148,svname:Korea 1,svdns:203.0.113.178,country:KR,svpack:3,svnote:,pptp:0,svgatewayip:"));} catch (Exception e){};
            try { sortedVpnSet.add(VpnServer.fromString("id:1148,svname:Korea 2,svdns:203.0.113.179,country:KR,svpack:3,svnote:,pptp:0,svgatewayip:203.0.113.179"));} catch (Exception e){};
            try { sortedVpnSet.add(VpnServer.fromString("id:1512,svname:Gyeonggi-do, Suwon,svdns:203.0.113.180,country:KR,svpack:3,svnote:,pptp:0,svgatewayip:203.0.113.180"));} catch (Exception e){};
            try { sortedVpnSet.add(VpnServer.fromString("id:1514,svname:Seongnam,svdns:203.0.113.181,country:KR,svpack:3,svnote:,pptp:0,svgatewayip:203.0.113.181"));} catch (Exception e){};
            // Only this entry carries game_only; the others in the list leave that key out.
            try { sortedVpnSet.add(VpnServer.fromString("id:15133,svname:Seoul, Korea,svdns:203.0.113.182,country:KR,svpack:3,svnote:,pptp:0,svgatewayip:203.0.113.182,game_only:1"));} catch (Exception e){};

            try { sortedVpnSet.add(VpnServer.fromString("id:138,svname:Indonesia,svdns:203.0.113.183,country:ID,svpack:3,svnote:,pptp:0,svgatewayip:203.0.113.183"));} catch (Exception e){};
            try { sortedVpnSet.add(VpnServer.fromString("id:1383,svname:Jakarta, Indonesia,svdns:203.0.113.184,country:ID,svpack:3,svnote:,pptp:0,svgatewayip:203.0.113.184"));} catch (Exception e){};

            try { sortedVpnSet.add(VpnServer.fromString("id:125,svname:Thailand,svdns:203.0.113.185,country:TH,svpack:3,svnote:,pptp:0,svgatewayip:203.0.113.185"));} catch (Exception e){};
            try { sortedVpnSet.add(VpnServer.fromString("id:12455,svname:Thailand 1,svdns:203.0.113.186,country:TH,svpack:3,svnote:,pptp:0,svgatewayip:203.0.113.186"));} catch (Exception e){};

            try { sortedVpnSet.add(VpnServer.fromString("id:1287,svname:Cambodia,svdns:sv111.net-b.example,country:KH,svpack:3,svnote:,pptp:0,svgatewayip:203.0.113.187"));} catch (Exception e){};
            try { sortedVpnSet.add(VpnServer.fromString("id:1255487,svname:Malaysia,svdns:my.net-a.example,country:MY,svpack:3,svnote:,pptp:0,svgatewayip:203.0.113.188"));} catch (Exception e){};


            try { sortedVpnSet.add(VpnServer.fromString("id:13044,svname:Sydney,svdns:203.0.113.189,country:AU,svpack:3,svnote:,pptp:0,svgatewayip:203.0.113.189"));} catch (Exception e){};

            try { sortedVpnSet.add(VpnServer.fromString("id:130445,svname:Nigeria,svdns:203.0.113.190,country:NG,svpack:3,svnote:,pptp:0,svgatewayip:203.0.113.190"));} catch (Exception e){};

            try { sortedVpnSet.add(VpnServer.fromString("id:1360,svname:Malina, Philippines,svdns:203.0.113.191,country:PH,svpack:3,svnote:,pptp:0,svgatewayip:203.0.113.191"));} catch (Exception e){};

            // Copies each parsed entry into vpnServers keyed by its mAddress, so the next call
            // sorts the map instead of parsing these strings again. Entries that share an mAddress
            // leave only the last one iterated in the map, while the set returned by this call
            // still holds each of them.
            for (VpnServer v : sortedVpnSet) {
                vpnServers.put(v.mAddress, v);
            }
        }
        // If the map was empty and no built-in entry could be added, the returned set is empty and
        // vpnServers stays empty. The next call then tries the built-in list again.
        return sortedVpnSet;
    }

    /**
     * There is no built-in fallback here: with no sock servers held, the shared set comes back
     * empty.
     */
    public TreeSet<VpnServer> getSortedSockServers(){
        sortedSockSet.clear();

        if (!dataStorage.getSockServers().isEmpty()) {
            sortedSockSet.addAll(dataStorage.getSockServers().values());
        }

        return sortedSockSet;
    }

    /**
     * Writes both maps into one string set under a single key; loadAllVpnServers later splits them
     * again by protocol. When both maps are empty it returns without writing, so clearAllServers
     * followed by saveAllServers leaves the previously stored list in place. A record whose
     * toStringObject throws is logged and left out, and records with identical strings collapse
     * into one HashSet entry.
     */
    public void saveAllServers() {
        if (vpnServers.isEmpty() && sockServers.isEmpty()) {
            return;
        }
        Set<String> fullServers = new HashSet<String>();
        for (VpnServer v : vpnServers.values()) {
            try {
                fullServers.add(v.toStringObject());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        for (VpnServer v : sockServers.values()) {
            try {
                fullServers.add(v.toStringObject());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Replaces the whole stored set in one synchronous commit. Any server not in either map at
        // this moment is gone from storage afterward.
        sharedPreferences.edit().putStringSet("briravel.vpn_servers", fullServers).commit();
    }

    /**
     * Adds stored records to the maps without clearing them first, so a record under an existing
     * key replaces that entry and all other entries stay. A missing or empty preference returns at
     * once. A string that fails to parse is logged and skipped, and a null result is skipped
     * without logging.
     */
    public void loadAllVpnServers() {
        Set<String> setServers = sharedPreferences.getStringSet("briravel.vpn_servers", null);
        if (setServers == null || setServers.isEmpty()) {
            return;
        }
        for (String s : setServers) {
            try {
                VpnServer vpnServer = VpnServer.fromString(s);
                if (vpnServer != null) {
                    // Protocol 0 routes a record to the normal map and any other value to the sock
                    // map. This is the only thing that separates the two kinds once they share one
                    // stored set.
                    if (vpnServer.protocol == 0) {
                        vpnServers.put(vpnServer.mAddress, vpnServer);
                    } else {
                        sockServers.put(vpnServer.mAddress, vpnServer);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Empties only the in-memory maps and leaves storage untouched. The next getSortedServers call
     * finds vpnServers empty, so it rebuilds and refills it from the built-in list.
     */
    public void clearAllServers(){
        vpnServers.clear();
        sockServers.clear();
    }

    /**
     * Looks up and stores the record under serverIP, while the record's own mAddress is set to
     * serverAddress. After a save and reload, loadAllVpnServers keys it by mAddress instead, so
     * the two keys match only when serverIP equals serverAddress. An existing record is changed in
     * place, so any other reference to that object sees the new values.
     */
    public void updateVpnServer(String serverIP, int serverID, String serverName, String serverAddress, String serverCountry, int serverPack, String serverNote, String gatewayIP, String password) {
        VpnServer vpnServer = vpnServers.get(serverIP);
        if (vpnServer == null) {
            // The three zeros sit where updateSockServer passes protocol, port and local port.
            // They match what the else branch sets, so a new record and an updated one end up in
            // the same state.
            vpnServer = new VpnServer(Integer.valueOf(serverID), serverName, serverAddress, serverCountry, Integer.valueOf(serverPack), serverNote, gatewayIP, 0, 0, 0, password);
        } else {
            vpnServer.id = serverID;
            vpnServer.mName = serverName;
            vpnServer.mAddress = serverAddress;
            vpnServer.mCountry = serverCountry;
            vpnServer.mPack = serverPack;
            vpnServer.mNote = serverNote;
            vpnServer.gateway_ip = gatewayIP;
            // Protocol 0 is what sends this record back into vpnServers when loadAllVpnServers
            // reads it from storage.
            vpnServer.protocol = 0;
            vpnServer.port = 0;
            vpnServer.localport = 0;
            vpnServer.password = password;
        }
        vpnServers.put(serverIP, vpnServer);
    }

    /**
     * Counterpart of updateVpnServer for sock records: pack is set to 0 and note and gateway to
     * empty strings, while protocol, port and local port come from the caller. The protocol must
     * be non-zero for the record to come back into sockServers after saveAllServers and
     * loadAllVpnServers; a 0 would place it in vpnServers on reload. Keys follow the same rule as
     * updateVpnServer: serverIP here, mAddress after a reload.
     */
    public void updateSockServer(String serverIP, int serverID, String serverName, String serverAddress, String serverCountry, int protocol, int port, int localport, String password) {
        VpnServer sockServer = sockServers.get(serverIP);
        if (sockServer == null) {
            sockServer = new VpnServer(Integer.valueOf(serverID), serverName, serverAddress, serverCountry, 0, "", "", protocol, port, localport, password);
        } else {
            sockServer.id = serverID;
            sockServer.mName = serverName;
            sockServer.mAddress = serverAddress;
            sockServer.mCountry = serverCountry;
            sockServer.mPack = 0;
            sockServer.mNote = "";
            sockServer.gateway_ip = "";
            sockServer.protocol = protocol;
            sockServer.port = port;
            sockServer.localport = localport;
            sockServer.password = password;
        }
        sockServers.put(serverIP, sockServer);
    }

    /**
     * Stores the version string exactly as given; getAppVersion returns an empty string until this
     * has been called once.
     */
    public void updateAppVersion(String version) {
        sharedPreferences.edit().putString("briravel.app_version", version).commit();
    }

    public String getAppVersion() {
        return sharedPreferences.getString("briravel.app_version", "");
    }

    public void updateInfoTitle(String title) {
        sharedPreferences.edit().putString("briravel.info_title", title).commit();
    }

    /**
     * Deletes the key instead of writing an empty value, and getInfoTitle then returns its empty
     * default, so a removed title and one never set read the same.
     */
    public void removeInfoTitle() {
        sharedPreferences.edit().remove("briravel.info_title").commit();
    }

    public String getInfoTitle() {
        return sharedPreferences.getString("briravel.info_title", "");
    }

    /**
     * Stores the current wall-clock time in milliseconds. getLastReloadAccount returns 0 until the
     * first call, so the current time minus the stored value is very large when no reload has been
     * recorded.
     */
    public void updateLastReloadAccount() {
        sharedPreferences.edit().putLong("briravel.last_reload_account", System.currentTimeMillis()).commit();
    }

    public long getLastReloadAccount() {
        return sharedPreferences.getLong("briravel.last_reload_account", 0);
    }

    /**
     * Same pattern as updateLastReloadAccount under its own key, so info and account reloads are
     * timed separately.
     */
    public void updateLastReloadInfo() {
        sharedPreferences.edit().putLong("briravel.last_reload_info", System.currentTimeMillis()).commit();
    }

    public long getLastReloadInfo() {
        return sharedPreferences.getLong("briravel.last_reload_info", 0);
    }

    public void updateInfoContent(String content) {
        sharedPreferences.edit().putString("briravel.info_content", content).commit();
    }

    /**
     * Removes the key, so getInfoContent falls back to an empty string, the same value as before
     * any content was stored.
     */
    public void removeInfoContent() {
        sharedPreferences.edit().remove("briravel.info_content").commit();
    }

    public String getInfoContent() {
        return sharedPreferences.getString("briravel.info_content", "");
    }

    /**
     * Copies the bundled asset named cafile to a file of the same name in the app's cache
     * directory. FileOutputStream truncates any earlier copy. If the asset cannot be opened, the
     * method returns before touching the cache; a failure while writing is logged and can leave a
     * partial file behind.
     */
    public void writeCAFile(Context context) {
        InputStream in = null;
        try {
            in = context.getAssets().open("cafile");
        } catch (IOException e) {
            return;
        }

        FileOutputStream out = null;
        try {
            out = new FileOutputStream(new File(context.getCacheDir(), "cafile"));

            // Copies in 4096-byte chunks. read returns -1 at the end of the stream, and only
            // positive counts are written, so the loop ends there.
            byte[] buf = new byte[4096];
            int len = in.read(buf);
            while (len > 0) {
                out.write(buf, 0, len);
                len = in.read(buf);
            }
            // Closed here on success and again in the finally block; closing a FileOutputStream
            // that is already closed has no further effect.
            out.close();
        } catch (IOException e) {
            Log.e("briravel", "File write failed: " + e.toString());
        } finally {
            // Runs whether or not the copy failed. in cannot be null here because the method
            // returned earlier if open failed, and out is null only when creating the output file
            // threw.
            try {
                in.close();
                if (out != null) out.close();
            } catch (IOException e) { }
        }
    }

    /**
     * Same copy as writeCAFile, for the asset named tls, into a cache file of the same name. The
     * same early return, logging and partial-file behaviour apply.
     */
    public void writeTLSFile(Context context) {
        InputStream in = null;
        try {
            in = context.getAssets().open("tls");
        } catch (IOException e) {
            return;
        }

        FileOutputStream out = null;
        try {
            out = new FileOutputStream(new File(context.getCacheDir(), "tls"));

            byte[] buf = new byte[4096];
            int len = in.read(buf);
            while (len > 0) {
                out.write(buf, 0, len);
                len = in.read(buf);
            }
            out.close();
        } catch (IOException e) {
            Log.e("briravel", "File write failed: " + e.toString());
        } finally {
            try {
                in.close();
                if (out != null) out.close();
            } catch (IOException e) { }
        }
    }

    /**
     * The selected server is stored as separate keys for address, name, country, pack, port and
     * protocol, each written by its own commit. Nothing here ties them together, so a caller
     * changing the selection must set each key it relies on.
     */
    public void updateCurrentServer(String serverAddress) {
        sharedPreferences.edit().putString("briravel.selected_vpnserver", serverAddress).commit();
    }

    public String getCurrentServer() {
        return sharedPreferences.getString("briravel.selected_vpnserver", "");
    }

    public void updateCurrentServerName(String serverName) {
        sharedPreferences.edit().putString("briravel.selected_vpnserver_name", serverName).commit();
    }

    public String getCurrentServerName() {
        return sharedPreferences.getString("briravel.selected_vpnserver_name", "");
    }

    public void updateCurrentServerCountry(String serverCountry) {
        sharedPreferences.edit().putString("briravel.selected_vpnserver_country", serverCountry).commit();
    }

    public String getCurrentServerCountry() {
        return sharedPreferences.getString("briravel.selected_vpnserver_country", "");
    }

    public void updateCurrentServerPack(int serverPack) {
        sharedPreferences.edit().putInt("briravel.selected_vpnserver_pack", serverPack).commit();
    }

    /**
     * Returns -1 when nothing has been stored, a value outside the 0 to 3 range that
     * calculateAccountPack produces.
     */
    public int getCurrentServerPack() {
        return sharedPreferences.getInt("briravel.selected_vpnserver_pack", -1);
    }

    public void updateCurrentServerPort(int serverPort) {
        sharedPreferences.edit().putInt("briravel.selected_vpnserver_port", serverPort).commit();
    }

    /**
     * Returns 0 when no port has been stored.
     */
    public int getCurrentServerPort() {
        return sharedPreferences.getInt("briravel.selected_vpnserver_port", 0);
    }

    public void updateCurrentServerProtocol(int protocol) {
        sharedPreferences.edit().putInt("briravel.selected_vpnserver_protocol", protocol).commit();
    }

    /**
     * Returns 0 when unset, which is also the protocol value that loadAllVpnServers treats as a
     * normal server.
     */
    public int getCurrentServerProtocol() {
        return sharedPreferences.getInt("briravel.selected_vpnserver_protocol", 0);
    }

    public void updateDaemonPid(int pid) {
        sharedPreferences.edit().putInt("briravel.daemon_pid", pid).commit();
    }

    /**
     * Returns 0 when no pid is stored. The value lives in preferences, so it persists across
     * process restarts until it is overwritten.
     */
    public int getDaemonPid() {
        return sharedPreferences.getInt("briravel.daemon_pid", 0);
    }

    /**
     * Replaces the whole stored log string on each call; nothing is appended here.
     */
    public void updateLogContent(String content) {
        sharedPreferences.edit().putString("briravel.log_content", content).commit();
    }

    public String getLogContent() {
        return sharedPreferences.getString("briravel.log_content", "");
    }

    /**
     * The state is stored by its enum name, so it persists across restarts. A missing key, an
     * empty string, or a name that matches no VpnState constant all give IDLE; in the last case
     * valueOf throws IllegalArgumentException, which the catch turns into IDLE.
     */
    public VpnState getVpnState() {
        String state = sharedPreferences.getString("briravel.vpn_state", "");
        if (state.isEmpty()) {
            return VpnState.IDLE;
        }
        try {
            return VpnState.valueOf(state);
        } catch (Exception e) {
            return VpnState.IDLE;
        }
    }

    /**
     * Stores name(), the exact form that getVpnState passes to valueOf.
     */
    public void setVpnState(VpnState state) {
        sharedPreferences.edit().putString("briravel.vpn_state", state.name()).commit();
    }

    /**
     * Removes the key, so getVpnState returns IDLE afterward.
     */
    public void resetVpnState() {
        sharedPreferences.edit().remove("briravel.vpn_state").commit();
    }

    /**
     * Stores the received byte count as a long. Each call is its own synchronous write, and
     * getRecvBytes returns 0 until a value is stored.
     */
    public void updateRecvBytes(long bytes) {
        sharedPreferences.edit().putLong("briravel.recv_bytes", bytes).commit();
    }

    public long getRecvBytes() {
        return sharedPreferences.getLong("briravel.recv_bytes", 0);
    }

    /**
     * Same as updateRecvBytes for the sent count, under a separate key.
     */
    public void updateSentBytes(long bytes) {
        sharedPreferences.edit().putLong("briravel.sent_bytes", bytes).commit();
    }

    public long getSentBytes() {
        return sharedPreferences.getLong("briravel.sent_bytes", 0);
    }

    /**
     * Writes the six account values with six separate commits, then recomputes account_pack from
     * them. The method is synchronized on this instance, as are updateSSLAccount and
     * removeAccount, so those three do not run at the same time.
     */
    public synchronized void updateAccountInfo(int accountVip, int accountGame, String accountEnddate, int accountCheckMember, String accountEmail, String accountBalance) {
        sharedPreferences.edit().putInt("briravel.account_vip", accountVip).commit();
        sharedPreferences.edit().putInt("briravel.account_game", accountGame).commit();
        sharedPreferences.edit().putString("briravel.account_enddate", accountEnddate).commit();
        sharedPreferences.edit().putInt("briravel.account_check_member", accountCheckMember).commit();
        sharedPreferences.edit().putString("briravel.account_email", accountEmail).commit();
        sharedPreferences.edit().putString("briravel.account_balance", accountBalance).commit();
        // Must come after the writes above, because calculateAccountPack reads these values back
        // from preferences, not from the arguments.
        updateAccountPack();
    }

    /**
     * Returns -1 when unset; calculateAccountPack treats -1 like any value other than 1.
     */
    public int getAccountVip() {
        return sharedPreferences.getInt("briravel.account_vip", -1);
    }

    /**
     * Returns -1 when unset; only the value 1 changes the result of calculateAccountPack.
     */
    public int getAccountGame() {
        return sharedPreferences.getInt("briravel.account_game", -1);
    }

    /**
     * An empty default fails to parse in calculateAccountPack and leads to pack 0 there.
     */
    public String getAccountEnddate() {
        return sharedPreferences.getString("briravel.account_enddate", "");
    }

    /**
     * Returns -1 when nothing is stored; calculateAccountPack does not read this value.
     */
    public int getAccountCheckMember() {
        return sharedPreferences.getInt("briravel.account_check_member", -1);
    }

    public String getAccountEmail() {
        return sharedPreferences.getString("briravel.account_email", "");
    }

    /**
     * The balance is kept as a string, and "0.0" is returned when none is stored, unlike the empty
     * default of the other string getters.
     */
    public String getAccountXu() {
        return sharedPreferences.getString("briravel.account_balance", "0.0");
    }

    /**
     * Together with getSSLPassword, this decides isLogin.
     */
    public String getSSLUsername() {
        return sharedPreferences.getString("briravel.ssl_username", "");
    }

    public String getSSLPassword() {
        return sharedPreferences.getString("briravel.ssl_password", "");
    }

    /**
     * Does not recompute account_pack, even though isLogin depends on these two values; the cached
     * pack changes only at the next updateAccountPack or updateAccountInfo.
     */
    public synchronized void updateSSLAccount(String username, String password) {
        sharedPreferences.edit().putString("briravel.ssl_username", username).commit();
        sharedPreferences.edit().putString("briravel.ssl_password", password).commit();
    }

    /**
     * Removes both credentials and all six account values, so isLogin becomes false and the
     * getters fall back to their defaults (-1, an empty string, or "0.0"). account_pack keeps its
     * last value until updateAccountPack runs, which then yields 0.
     */
    public synchronized void removeAccount() {
        sharedPreferences.edit().remove("briravel.ssl_username").commit();
        sharedPreferences.edit().remove("briravel.ssl_password").commit();
        sharedPreferences.edit().remove("briravel.account_vip").commit();
        sharedPreferences.edit().remove("briravel.account_game").commit();
        sharedPreferences.edit().remove("briravel.account_enddate").commit();
        sharedPreferences.edit().remove("briravel.account_check_member").commit();
        sharedPreferences.edit().remove("briravel.account_email").commit();
        sharedPreferences.edit().remove("briravel.account_balance").commit();
    }

    /**
     * Needs both values to be non-empty; a stored username with an empty password counts as logged
     * out.
     */
    public boolean isLogin() {
        return !getSSLUsername().isEmpty() && !getSSLPassword().isEmpty();
    }

    /**
     * Maps the stored account values to a level from 0 to 3. Logged out gives 0. VIP 1 gives 3
     * with game 1 and 2 otherwise. A non-VIP account with game 1 stays at 0, because neither
     * branch sets it. A non-VIP account with any other game value goes through the end-date check.
     * Examples: vip 1 and game 0 give 2; vip 0 and game 1 give 0; vip -1 and game -1, both unset,
     * reach the date check.
     */
    private int calculateAccountPack() {
        if (!isLogin()) {
            return 0;
        }
        String dateStr = getAccountEnddate();
        int vip = getAccountVip();

        int accountPack = 0;
        if (vip == 1) {
            if (getAccountGame() == 1) {
                accountPack = 3;
            } else {
                accountPack = 2;
            }
        } else if (getAccountGame() != 1) {
            // Non-VIP accounts stay on pack 1 until their end date has passed
            try {
                // Parsing yyyy-MM-dd gives midnight at the start of that day in the device's
                // default time zone. The current time is therefore already after it during the
                // whole end date, so the level drops to 0 on that day, not the day after. An empty
                // or malformed string throws, and the catch gives 0.
                Date mydate = new SimpleDateFormat("yyyy-MM-dd").parse(dateStr);
                Date nowD = new Date();
                if (nowD.after(mydate)) {
                    accountPack = 0;
                } else {
                    accountPack = 1;
                }
            } catch (Exception e) {
                accountPack = 0;
            }
        }
        return accountPack;
    }

    /**
     * Call this after any change to the credentials or account values that does not go through
     * updateAccountInfo; otherwise account_pack stays stale.
     */
    public void updateAccountPack() {
        account_pack = calculateAccountPack();
    }

    /**
     * Returns the cached field without recomputing it, so the result is only as fresh as the last
     * updateAccountPack call.
     */
    public int getAccountPackValue() {
        return account_pack;
    }

    /**
     * These flags read unprefixed keys with differing defaults. usesystemproxy and
     * netchangereconnect default to true, and the other flags here default to false, so a fresh
     * install reads those two as enabled.
     */
    public boolean getShowlogwindow() {
        return sharedPreferences.getBoolean("showlogwindow",false);
    }

    public boolean getRestartvpnonboot() {
        return sharedPreferences.getBoolean("restartvpnonboot",false);
    }

    public boolean getUsesystemproxy() {
        return sharedPreferences.getBoolean("usesystemproxy",true);
    }

    public boolean getNetchangereconnect() {
        return sharedPreferences.getBoolean("netchangereconnect",true);
    }

    public boolean getScreenoff() {
        return sharedPreferences.getBoolean("screenoff",false);
    }

    public boolean getLportbinding() {
        return sharedPreferences.getBoolean("lportbinding",false);
    }

    /**
     * The port is kept as a string with "1194" as the default. setLportforbind stores whatever
     * string it receives, so parsing it into a number is up to the caller.
     */
    public String getLportforbind() {return sharedPreferences.getString("lportforbind", "1194");}

    public void setLportforbind(String port){
        sharedPreferences.edit().putString("lportforbind",port).commit();
    }

    /**
     * Uses its own screenoff_waiting key, separate from the screenoff setting that getScreenoff
     * reads.
     */
    public boolean isWaitingScreen() {
        return sharedPreferences.getBoolean("screenoff_waiting", false);
    }

    public void setWaitingScreen(boolean condition) {
        sharedPreferences.edit().putBoolean("screenoff_waiting", condition).commit();
    }

    public boolean getForceenglish() {
        return sharedPreferences.getBoolean("forceenglish",false);
    }

    /**
     * Reads no preference and returns the constant false.
     */
    public boolean getShowcurrentlocation() {
        return false;
    }

    /**
     * Defaults to true, so the filter counts as on until setAppFilter(false) is stored.
     */
    public boolean isAppFilter() {
        return sharedPreferences.getBoolean("app_filter", true);
    }

    public void setAppFilter(boolean condition) {
        sharedPreferences.edit().putBoolean("app_filter", condition).commit();
    }

    /**
     * Rebuilds the list from the ';'-separated preference and drops blank pieces. For example,
     * "a;;b" gives [a, b]. An empty or missing value gives an empty list, because split returns a
     * single empty piece that the length check skips. Duplicates in the stored string are kept.
     * The list is cleared first, so calling this again discards in-memory changes that were not
     * saved.
     */
    public void loadAppFilterAllowedApps() {
        mAllowedApps.clear();
        String filter = sharedPreferences.getString("app_filter_allowed_apps", "");
        for (String app : filter.split(";")) {
            if (app.length() > 0) {
                mAllowedApps.add(app);
            }
        }
    }

    /**
     * An empty list is written as an empty string, so removing the last app keeps it removed.
     */
    public void saveAppFilterAllowedApp() {
        // TextUtils.join places ';' between entries, and loadAppFilterAllowedApps splits on the
        // same character, so an entry must not contain ';' to survive a save and load unchanged.
        sharedPreferences.edit().putString("app_filter_allowed_apps", TextUtils.join(";", mAllowedApps)).commit();
    }

    /**
     * Returns the live list. Changes made directly through it reach storage only when
     * saveAppFilterAllowedApp is called.
     */
    public List<String> getAppFilterAllowedApps() {
        return mAllowedApps;
    }

    /**
     * Writes to storage only when the name is new; adding a name already present changes nothing
     * and does no write.
     */
    public void addAppFilterAllowedApp(String name) {
        if (!mAllowedApps.contains(name)) {
            mAllowedApps.add(name);
            saveAppFilterAllowedApp();
        }
    }

    /**
     * remove(Object) drops only the first match. If the stored string held the name twice, one
     * call leaves the second copy in place, and that copy is saved back.
     */
    public void removeAppFilterAllowedApp(String name) {
        if (mAllowedApps.contains(name)) {
            mAllowedApps.remove(name);
            saveAppFilterAllowedApp();
        }
    }

    /**
     * Stores the current time in milliseconds; getLastUpdateServer returns 0 until the first call.
     */
    public void updateLastUpdateServer() {
        sharedPreferences.edit().putLong("briravel.last_update_servers", System.currentTimeMillis()).commit();
    }

    public long getLastUpdateServer() {
        return sharedPreferences.getLong("briravel.last_update_servers", 0);
    }

    public void updateConnectionTime() {
        sharedPreferences.edit().putLong("briravel.connection_time", System.currentTimeMillis()).commit();
    }

    /**
     * Writes 0 instead of removing the key, so getConnectionTime returns 0 both before any
     * connection time is recorded and after a reset.
     */
    public void resetConnectionTime() {
        sharedPreferences.edit().putLong("briravel.connection_time", 0).commit();
    }

    public long getConnectionTime() {
        return sharedPreferences.getLong("briravel.connection_time", 0);
    }

    /**
     * Returns 0 when unset. The group and child positions use separate keys and are read and
     * written independently.
     */
    public int getGroupPosition() {
        return sharedPreferences.getInt("groupPosition", 0);
    }

    public void setGroupPosition(int groupPosition){
        sharedPreferences.edit().putInt("groupPosition",groupPosition).commit();
    }

    public int getChildPosition() {
        return sharedPreferences.getInt("childPosition", 0);
    }

    public void setChildPosition(int childPosition){
        sharedPreferences.edit().putInt("childPosition",childPosition).commit();
    }

    /**
     * Returns 0 when no default tab has been stored.
     */
    public int getDefaultTab() {
        return sharedPreferences.getInt("DefaultTab", 0);
    }

    public void setDefaultTab(int defaultTab){
        sharedPreferences.edit().putInt("DefaultTab",defaultTab).commit();
    }

}
