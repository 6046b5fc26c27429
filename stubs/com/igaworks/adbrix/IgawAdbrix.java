// Stand-in for the IGAWorks adbrix event API: each event is logged, not sent.
package com.igaworks.adbrix;

import android.util.Log;

public class IgawAdbrix {
  public static void retention(String activityName, String subActivityName) {
    Log.i("IgawAdbrix", "retention: " + activityName + ", " + subActivityName);
  }
}
