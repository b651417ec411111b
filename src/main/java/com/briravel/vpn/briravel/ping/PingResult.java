/*
 * Holds one immutable ping measurement of a server. The companion's factories map each outcome to
 * a PingStatus (failed to FAILED, measuring to LOADING, pending to IDLE, ok to OK) and stamp it
 * with the caller's timestamp.
 */
package com.briravel.vpn.briravel.ping;

import kotlin.jvm.internal.DefaultConstructorMarker;

import unnamed.PingStatus;

/** One measurement of a server: when, its round-trip time in ms when it answered, and the status. */
public final class PingResult {
   public static final Companion Companion = new Companion(null);
   public final long timestamp;
   /**
    * Boxed Integer so it can be null; the int passed to ok is boxed into it.
    */
   public final Integer latencyMs;
   public final PingStatus status;

   public PingResult(long timestamp, Integer latencyMs, PingStatus status) {
      this.timestamp = timestamp;
      this.latencyMs = latencyMs;
      this.status = status;
   }

   public static final class Companion {
   private Companion() {
   }

   /**
    * Only ok carries a round-trip time; failed, measuring and pending leave it null, so readers
    * must check the status first.
    */
   public final PingResult failed(long timestamp) {
      return new PingResult(timestamp, null, PingStatus.FAILED);
   }

   public final PingResult measuring(long timestamp) {
      return new PingResult(timestamp, null, PingStatus.LOADING);
   }

   public final PingResult ok(long timestamp, int rttMs) {
      return new PingResult(timestamp, rttMs, PingStatus.OK);
   }

   public final PingResult pending(long timestamp) {
      return new PingResult(timestamp, null, PingStatus.IDLE);
   }

   /**
    * Used by the static Companion field above; the marker argument is ignored.
    */
   public Companion(DefaultConstructorMarker $constructor_marker) {
      this();
   }
   }
}
