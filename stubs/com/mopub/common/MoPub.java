// Stand-in for the MoPub SDK, which no registry serves: initialisation finishes later on the main
// looper, and the lifecycle calls are only logged.
package com.mopub.common;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class MoPub {
  private static final String TAG = "MoPub";

  public static void initializeSdk(Context context, SdkConfiguration sdkConfiguration, final SdkInitializationListener listener) {
    new Handler(Looper.getMainLooper()).post(new Runnable() {
      public void run() {
        listener.onInitializationFinished();
      }
    });
  }

  public static void onCreate(Activity activity) { Log.d(TAG, "onCreate"); }
  public static void onStart(Activity activity) { Log.d(TAG, "onStart"); }
  public static void onRestart(Activity activity) { Log.d(TAG, "onRestart"); }
  public static void onStop(Activity activity) { Log.d(TAG, "onStop"); }
  public static void onDestroy(Activity activity) { Log.d(TAG, "onDestroy"); }
  public static void onPause(Activity activity) { Log.d(TAG, "onPause"); }
  public static void onResume(Activity activity) { Log.d(TAG, "onResume"); }
}
