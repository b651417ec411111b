package com.briravel.vpn;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.compose.runtime.internal.StabilityInferred;
import androidx.compose.ui.platform.ComposeView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewTreeLifecycleOwner;
import androidx.lifecycle.ViewTreeViewModelStoreOwner;
import androidx.navigation.NavHostController;
import androidx.navigation.NavOptions;
import androidx.savedstate.ViewTreeSavedStateRegistryOwner;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

import unnamed.ComposableSingletons;

@StabilityInferred(parameters = 0)
public final class MainActivity extends FragmentActivity {
   /** Set by AppContent; the older version's host calls navigate it. */
   public NavHostController navController;

   @Override
   public void attachBaseContext(Context newBase) {
      Intrinsics.checkNotNullParameter(newBase, "newBase");
      // Dark mode is the default when the setting was never saved.
      boolean isDark = newBase.getSharedPreferences("briravel_settings", Context.MODE_PRIVATE).getBoolean("dark_mode", true);
      Configuration config = new Configuration(newBase.getResources().getConfiguration());
      // Replace only the night-mode bits of uiMode
      config.uiMode = (isDark ? Configuration.UI_MODE_NIGHT_YES : Configuration.UI_MODE_NIGHT_NO) | config.uiMode & ~Configuration.UI_MODE_NIGHT_MASK;
      // For example, 0x11 with dark on becomes 0x21. The app setting thus overrides the system night
      // mode for this activity.
      super.attachBaseContext(newBase.createConfigurationContext(config));
   }

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // setForceDarkAllowed exists only from API 29; turning it off keeps the system from
      // auto-darkening views over the app's own theme.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
         this.getWindow().getDecorView().setForceDarkAllowed(false);
      }

      Function2 content = ComposableSingletons.content;
      ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
      // An existing ComposeView as the first child of the content frame is reused instead of
      // adding a second one.
      View firstChild = ((ViewGroup)this.getWindow().getDecorView().findViewById(android.R.id.content)).getChildAt(0);
      ComposeView composeView = firstChild instanceof ComposeView ? (ComposeView)firstChild : null;
      if (composeView != null) {
         composeView.setParentCompositionContext(null);
         composeView.setContent(content);
      } else {
         ComposeView view = new ComposeView(this);
         view.setParentCompositionContext(null);
         view.setContent(content);
         View decorView = this.getWindow().getDecorView();
         // Each owner is set only when absent, so ones installed earlier are kept; they are placed
         // on the decor view before setContentView attaches the new view.
         if (ViewTreeLifecycleOwner.get(decorView) == null) {
            ViewTreeLifecycleOwner.set(decorView, this);
         }

         if (ViewTreeViewModelStoreOwner.get(decorView) == null) {
            ViewTreeViewModelStoreOwner.set(decorView, this);
         }

         if (ViewTreeSavedStateRegistryOwner.get(decorView) == null) {
            ViewTreeSavedStateRegistryOwner.set(decorView, this);
         }

         this.setContentView(view, layoutParams);
      }
   }

   /** The older drawer's places by number: 4 sign-in, 7 app filter, any other one home. */
   public void displayView(int position) {
      showRoute(position == 4 ? "login" : position == 7 ? "split_tunnel" : "main");
   }

   /** The older tabs: 1 is the server locations, any other one home. */
   public void setCurrentTab(int tab) {
      showRoute(tab == 1 ? "server_list" : "main");
   }

   public void gobackHome() {
      showRoute("main");
   }

   /** The older version's fragments lie over the Compose content, so they go before the route shows. */
   private void showRoute(String route) {
      FragmentManager fragments = getSupportFragmentManager();
      for (Fragment fragment : fragments.getFragments()) {
         fragments.beginTransaction().remove(fragment).commitAllowingStateLoss();
      }
      if (navController != null) {
         navController.navigate(route, new NavOptions.Builder().setLaunchSingleTop(true).build());
      }
   }
}
