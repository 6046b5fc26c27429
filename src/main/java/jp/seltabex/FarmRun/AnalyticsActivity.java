package jp.seltabex.FarmRun;

import com.igaworks.adbrix.IgawAdbrix;

/**
 * Sends the game's tracking events to IGAWorks.
 */
public class AnalyticsActivity extends RepActivity {
  /**
   * Sends one ad-click event; both ids are string resources, such as rect and google.
   */
  public static void sendAdTracking(int adTypeResId, int companyResId) {
    String adType = me.getString(adTypeResId);
    String company = me.getString(companyResId);
    IgawAdbrix.retention(adType, company);
  }
}
