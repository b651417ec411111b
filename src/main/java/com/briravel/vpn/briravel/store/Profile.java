/*
 * Holds one TUN server profile and rebuilds it from JSON. The companion's fromJson reads each key
 * with an opt getter and a default of its own, then passes the fourteen values to the constructor
 * in parameter order. Fields are public and not final, so callers may change a profile after
 * loading.
 */
package com.briravel.vpn.briravel.store;

import org.json.JSONObject;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/** A TUN server profile (shadowsocks fields), kept as JSON by ProfileStore. */
public final class Profile {
   public static final Companion Companion = new Companion(null);
   public long id;
   /**
    * fromJson sets this to null both when the key is missing and when it holds JSON null, since
    * isNull is true in either case.
    */
   public String name;
   public String host;
   /**
    * optInt also turns a numeric string such as "8388" into 8388, and a double such as 8388.9 is
    * truncated to 8388.
    */
   public int remotePort;
   /**
    * Empty, not null, when the key is missing.
    */
   public String password;
   public String method;
   public String remoteDns;
   public String route;
   public boolean udpdns;
   public boolean metered;
   public boolean ipv6;
   public boolean proxyApps;
   public String individual;
   public boolean bypass;

   public Profile(long id, String name, String host, int remotePort, String password, String method, String remoteDns,
         String route, boolean udpdns, boolean metered, boolean ipv6, boolean proxyApps, String individual, boolean bypass) {
      this.id = id;
      this.name = name;
      this.host = host;
      this.remotePort = remotePort;
      this.password = password;
      this.method = method;
      this.remoteDns = remoteDns;
      this.route = route;
      this.udpdns = udpdns;
      this.metered = metered;
      this.ipv6 = ipv6;
      this.proxyApps = proxyApps;
      this.individual = individual;
      this.bypass = bypass;
   }

   public static final class Companion {
   private Companion() {
   }

   /**
    * Missing keys take defaults instead of throwing, so a partial object still yields a Profile.
    */
   public final Profile fromJson(JSONObject json) {
      // A null json throws here, before any key is read.
      Intrinsics.checkNotNullParameter(json, "json");
      // id and remotePort fall back to 0 when absent or not numeric.
      long id = json.optLong("id", 0L);
      // A JSON null name becomes Java null; optString alone would return the text "null".
      String name = !json.isNull("name") ? json.optString("name", (String)null) : null;
      String host = json.optString("host", "");
      Intrinsics.checkNotNullExpressionValue(host, "optString(...)");
      int remotePort = json.optInt("remotePort", 0);
      String password = json.optString("password", "");
      Intrinsics.checkNotNullExpressionValue(password, "optString(...)");
      // Defaults apply only when the key is absent; unlike name, a JSON null here yields the text
      // "null".
      String method = json.optString("method", "aes-256-cfb");
      Intrinsics.checkNotNullExpressionValue(method, "optString(...)");
      String remoteDns = json.optString("remoteDns", "1.1.1.1");
      Intrinsics.checkNotNullExpressionValue(remoteDns, "optString(...)");
      String route = json.optString("route", "all");
      Intrinsics.checkNotNullExpressionValue(route, "optString(...)");
      // udpdns defaults to true, while the other flags default to false.
      boolean udpdns = json.optBoolean("udpdns", true);
      boolean metered = json.optBoolean("metered", false);
      boolean ipv6 = json.optBoolean("ipv6", false);
      boolean proxyApps = json.optBoolean("proxyApps", false);
      String individual = json.optString("individual", "");
      Intrinsics.checkNotNullExpressionValue(individual, "optString(...)");
      boolean bypass = json.optBoolean("bypass", false);
      // For an object holding only host and remotePort 443, the result has id 0, name null, empty
      // password and individual, the default method, remoteDns and route, udpdns true and the
      // other flags false.
      return new Profile(id, name, host, remotePort, password, method, remoteDns, route, udpdns, metered, ipv6, proxyApps, individual, bypass);
   }

   public Companion(DefaultConstructorMarker $constructor_marker) {
      this();
   }
   }
}
