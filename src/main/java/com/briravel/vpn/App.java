/*
 * Application subclass whose onCreate, after the superclass setup, reads two marker fields so
 * their classes initialize, publishes this instance in a static holder, then starts a new thread
 * running a DispatchRunnable built with 2.
 */
package com.briravel.vpn;

import android.app.Application;
import android.content.res.Configuration;

import androidx.compose.runtime.internal.StabilityInferred;

import kotlin.jvm.internal.Intrinsics;

import unnamed.LibraryInit;
import unnamed.DispatchRunnable;
import unnamed.NetworkInit;
import unnamed.AppContextHolder;

@StabilityInferred(parameters = 0)
public final class App extends Application {
   public static final int $stable = 0;

   @Override
   public void onConfigurationChanged(Configuration newConfig) {
      // Throws at once if a Java caller passes null.
      Intrinsics.checkNotNullParameter(newConfig, "newConfig");
      super.onConfigurationChanged(newConfig);
   }

   @Override
   public void onCreate() {
      super.onCreate();
      // Reading these fields makes sure their classes are initialized
      int libraryInit = LibraryInit.initMarker;
      int networkInit = NetworkInit.initMarker;
      AppContextHolder.application = this;
      (new Thread(new DispatchRunnable(2))).start();
   }
}
