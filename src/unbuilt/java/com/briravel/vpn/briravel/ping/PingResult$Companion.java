package com.briravel.vpn.briravel.ping;

import unnamed.PingStatus;
import unnamed.PingResult;
import unnamed.DefaultConstructorMarker;

public final class PingResult$Companion {

   private PingResult$Companion() {
   }

   /**
    * Only ok carries a round-trip time; failed, measuring and pending leave it null, so readers
    * must check the status first.
    */
   public final PingResult failed(long timestamp) {
      return new PingResult(timestamp, null, PingStatus.FAILED);
   }

   public final PingResult measuring(long timestamp) {
      return new PingResult(timestamp, null, PingStatus.MEASURING);
   }

   public final PingResult ok(long timestamp, int rttMs) {
      return new PingResult(timestamp, rttMs, PingStatus.OK);
   }

   public final PingResult pending(long timestamp) {
      return new PingResult(timestamp, null, PingStatus.PENDING);
   }

   public PingResult$Companion(DefaultConstructorMarker $constructor_marker) {
      this();
   }
}
