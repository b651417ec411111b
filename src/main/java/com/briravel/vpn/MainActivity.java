package com.briravel.vpn;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.a;
import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.StabilityInferred;
import androidx.compose.ui.platform.ComposeView;

import unnamed.LayoutDefaults;
import unnamed.DeviceIdCache;
import unnamed.ComposableSingletons;
import unnamed.ViewTreeLifecycleOwner;
import unnamed.ViewTreeViewModelStoreOwner;
import unnamed.Intrinsics;

@StabilityInferred(parameters = 0)
public final class MainActivity extends a {

   @Override
   public void attachBaseContext(Context newBase) {
      Intrinsics.checkNotNullParameter(newBase, "newBase");
      // Dark mode is the default when the setting was never saved; mode 0 is MODE_PRIVATE.
      boolean isDark = newBase.getSharedPreferences("briravel_settings", 0).getBoolean("dark_mode", true);
      Configuration config = new Configuration(newBase.getResources().getConfiguration());
      // Replace only the night-mode bits of uiMode
      config.uiMode = (isDark ? 32 : 16) | config.uiMode & ~0x30;
      // 32 is UI_MODE_NIGHT_YES and 16 is UI_MODE_NIGHT_NO; for example, 0x11 with dark on becomes
      // 0x21. The app setting thus overrides the system night mode for this activity.
      super.attachBaseContext(newBase.createConfigurationContext(config));
   }

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // setForceDarkAllowed exists only from API 29; turning it off keeps the system from
      // auto-darkening views over the app's own theme.
      if (Build.VERSION.SDK_INT >= 29) {
         this.getWindow().getDecorView().setForceDarkAllowed(false);
      }

      ComposableLambda content = ComposableSingletons.content;
      ViewGroup.LayoutParams layoutParams = LayoutDefaults.layoutParams;
      // An existing ComposeView as the first child of the content frame is reused instead of
      // adding a second one.
      View androidComposeView = ((ViewGroup)this.getWindow().getDecorView().findViewById(android.R.id.content)).getChildAt(0);
      ComposeView composeView = androidComposeView instanceof ComposeView ? (ComposeView)androidComposeView : null;
      if (composeView != null) {
         composeView.setParentCompositionContext(null);
         composeView.setContent(content);
      } else {
         ComposeView view = new ComposeView((Context)this, null, 0, 6, null);
         view.setParentCompositionContext(null);
         view.setContent(content);
         View decorView = this.getWindow().getDecorView();
         // Each owner is set only when absent, so ones installed earlier are kept; they are placed
         // on the decor view before setContentView attaches the new view.
         if (ViewTreeLifecycleOwner.get(decorView) == null) {
            ViewTreeLifecycleOwner.set(decorView, this);
         }

         if (ViewTreeViewModelStoreOwner.get(decorView) == null) {
            decorView.setTag(R.id.view_tree_view_model_store_owner, this);
         }

         if (DeviceIdCache.get(decorView) == null) {
            decorView.setTag(R.id.view_tree_saved_state_registry_owner, this);
         }

         this.setContentView((View)view, layoutParams);
      }
   }
}
