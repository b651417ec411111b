/*
 * Empty companion holder; the public marker constructor only delegates to the private no-argument
 * one.
 */
package com.briravel.vpn.briravel.api;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class EncryptionInterceptor$Companion {

   private EncryptionInterceptor$Companion() {
   }

   public EncryptionInterceptor$Companion(DefaultConstructorMarker $constructor_marker) {
      this();
   }
}
