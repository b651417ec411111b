/*
 * Defines the two tunnel protocols and the string key each is saved under. fromKey in the
 * companion maps a saved key back to a protocol by scanning entries, the fixed-size list of
 * values() in declaration order.
 */
package com.briravel.vpn.briravel.settings;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public enum VpnProtocol {
   TUN("tun"),
   WIREGUARD("wireguard");

   public static final Companion Companion = new Companion(null);
   /**
    * Read by fromKey on every call; the list cannot grow or shrink.
    */
   public static final List<VpnProtocol> entries = Arrays.asList(values());
   /**
    * Saved text form, e.g. "tun" for TUN.
    */
   public final String key;

   VpnProtocol(String key) {
      this.key = key;
   }

   public static final class Companion {

      private Companion() {
      }

      // Falls back to TUN when no protocol has the given key
      public final VpnProtocol fromKey(String key) {
         // A null key throws here, before the scan.
         Intrinsics.checkNotNullParameter(key, "key");
         // Linear scan in declaration order. The first protocol whose key equals the argument wins,
         // and matching is case-sensitive.
         Iterator iterator = VpnProtocol.entries.iterator();

         Object found;
         while(true) {
            if (iterator.hasNext()) {
               Object element = iterator.next();
               VpnProtocol candidate = (VpnProtocol)element;
               if (!candidate.key.equals(key)) {
                  continue;
               }

               found = element;
               break;
            }

            found = null;
            break;
         }

         // found is null when no key matched, so fromKey("WireGuard") gives TUN, since only the
         // lowercase "wireguard" selects WIREGUARD.
         VpnProtocol protocol = (VpnProtocol)found;
         if (protocol == null) {
            protocol = VpnProtocol.TUN;
         }

         return protocol;
      }

      public Companion(DefaultConstructorMarker $constructor_marker) {
         this();
      }
   }
}
