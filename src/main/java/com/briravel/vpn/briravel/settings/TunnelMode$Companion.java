package com.briravel.vpn.briravel.settings;

import java.util.Iterator;

import unnamed.AppFilterMode;
import unnamed.DefaultConstructorMarker;
import unnamed.Intrinsics;

public final class TunnelMode$Companion {

   private TunnelMode$Companion() {
   }

   // Falls back to ALL_APPS when no mode has the given key
   public final AppFilterMode fromKey(String key) {
      // A null key throws here, before the scan.
      Intrinsics.checkNotNullParameter(key, "key");
      // Linear scan in declaration order. The first mode whose key equals the argument wins, and
      // matching is case-sensitive.
      Iterator iterator = AppFilterMode.entries.iterator();

      Object found;
      while(true) {
         if (iterator.hasNext()) {
            Object element = iterator.next();
            AppFilterMode it = (AppFilterMode)element;
            if (!it.key.equals(key)) {
               continue;
            }

            found = element;
            break;
         }

         found = null;
         break;
      }

      AppFilterMode mode = (AppFilterMode)found;
      if (mode == null) {
         mode = AppFilterMode.ALL_APPS;
      }

      return mode;
   }

   public TunnelMode$Companion(DefaultConstructorMarker $constructor_marker) {
      this();
   }
}
