/*
 * Defines the three app-routing modes and the string key each is saved under. The companion's
 * fromKey turns a saved key back into a mode, and entries gives the modes as a fixed list in
 * declaration order for that lookup.
 */
package com.briravel.vpn.briravel.settings;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public enum TunnelMode {
   // Ordinals 0, 1 and 2 are read as modes by WireGuardTunnel and ProfileBuilder.
   ALL_APPS("all"),
   WHITELIST("whitelist"),
   BLACKLIST("blacklist");

   public static final Companion Companion = new Companion(null);
   /**
    * Built once from values() when the enum loads; Arrays.asList gives a fixed-size list, so add
    * and remove throw.
    */
   public static final List<TunnelMode> entries = Arrays.asList(values());
   /**
    * Saved text form of the mode, e.g. "blacklist" for BLACKLIST.
    */
   public final String key;

   TunnelMode(String key) {
      this.key = key;
   }

   public static final class Companion {

      private Companion() {
      }

      // Falls back to ALL_APPS when no mode has the given key
      public final TunnelMode fromKey(String key) {
         // A null key throws here, before the scan.
         Intrinsics.checkNotNullParameter(key, "key");
         // Linear scan in declaration order. The first mode whose key equals the argument wins, and
         // matching is case-sensitive.
         Iterator iterator = TunnelMode.entries.iterator();

         Object found;
         while(true) {
            if (iterator.hasNext()) {
               Object element = iterator.next();
               TunnelMode candidate = (TunnelMode)element;
               if (!candidate.key.equals(key)) {
                  continue;
               }

               found = element;
               break;
            }

            found = null;
            break;
         }

         // found stays null when the loop ends without a match, e.g. fromKey("Whitelist") misses
         // "whitelist" and returns ALL_APPS.
         TunnelMode mode = (TunnelMode)found;
         if (mode == null) {
            mode = TunnelMode.ALL_APPS;
         }

         return mode;
      }

      public Companion(DefaultConstructorMarker $constructor_marker) {
         this();
      }
   }
}
