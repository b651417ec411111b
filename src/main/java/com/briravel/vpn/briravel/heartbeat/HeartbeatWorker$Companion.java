/*
 * Stateless companion holder whose public constructor taking the marker just calls the private
 * one.
 */
package com.briravel.vpn.briravel.heartbeat;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class HeartbeatWorker$Companion {

   private HeartbeatWorker$Companion() {
   }

   public HeartbeatWorker$Companion(DefaultConstructorMarker $constructor_marker) {
      this();
   }
}
