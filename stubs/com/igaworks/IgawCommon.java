// Stand-in for the IGAWorks tracking SDK: sessions are logged, not sent.
package com.igaworks;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

public class IgawCommon {
  private static final String TAG = "IgawCommon";

  public static void autoSessionTracking(Application application) {
    application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
      @Override
      public void onActivityResumed(Activity activity) {
        Log.i(TAG, "session start: " + activity.getClass().getSimpleName());
      }
      @Override
      public void onActivityPaused(Activity activity) {
        Log.i(TAG, "session end: " + activity.getClass().getSimpleName());
      }
      @Override
      public void onActivityCreated(Activity activity, Bundle savedInstanceState) {}
      @Override
      public void onActivityStarted(Activity activity) {}
      @Override
      public void onActivityStopped(Activity activity) {}
      @Override
      public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}
      @Override
      public void onActivityDestroyed(Activity activity) {}
    });
  }
}
