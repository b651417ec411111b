package com.briravel.vpn.briravel.settings;

import java.util.Iterator;

import unnamed.ServerList;
import unnamed.DefaultConstructorMarker;
import unnamed.Intrinsics;

public final class VpnProtocol$Companion {

   private VpnProtocol$Companion() {
   }

   // Falls back to TUN when no protocol has the given key
   public final ServerList fromKey(String key) {
      // A null key throws here, before the scan.
      Intrinsics.checkNotNullParameter(key, "key");
      // Linear scan in declaration order. The first protocol whose key equals the argument wins,
      // and matching is case-sensitive.
      Iterator iterator = ServerList.entries.iterator();

      Object found;
      while(true) {
         if (iterator.hasNext()) {
            Object element = iterator.next();
            ServerList it = (ServerList)element;
            if (!it.key.equals(key)) {
               continue;
            }

            found = element;
            break;
         }

         found = null;
         break;
      }

      ServerList protocol = (ServerList)found;
      if (protocol == null) {
         protocol = ServerList.TUN;
      }

      return protocol;
   }

   public VpnProtocol$Companion(DefaultConstructorMarker $constructor_marker) {
      this();
   }
}
