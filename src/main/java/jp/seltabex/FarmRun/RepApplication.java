/*
 * Application class with multidex support that turns on IgawCommon automatic session tracking at
 * startup.
 */
package jp.seltabex.FarmRun;

import android.support.multidex.MultiDexApplication;

import com.igaworks.IgawCommon;

public class RepApplication extends MultiDexApplication {
  @Override
  public void onCreate() {
    super.onCreate();

    IgawCommon.autoSessionTracking(this);
  }
}
