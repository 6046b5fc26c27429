/*
 * Adds four hidden, wrap-content ad slots to the activity window and requests a Google
 * medium-rectangle ad into each as soon as the activity is created. For the ending, loading and
 * pause slots, a failed Google load triggers a one-time Facebook ad request into the same slot,
 * and that view is kept in a static field so onDestroy can release it. initFrameLayouts must run
 * before initRectAdGoogle, since every request adds its view into a slot created there. Only the
 * splash slot reports readiness, through the static flag read by getCanAdRectSplashShow, and
 * shiftSplashRectAd moves that slot vertically.
 */
package jp.seltabex.FarmRun;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;

public class RectAdActivity extends SplashAdActivity {
  private static final String TAG = RectAdActivity.class.getSimpleName();
  private static final int WC = ViewGroup.LayoutParams.WRAP_CONTENT;
  private static final int MP = ViewGroup.LayoutParams.MATCH_PARENT;

  /**
   * These once-only guards belong to each instance, so each ad unit is requested at most once for
   * the slots that this activity creates, and again for new slots if the activity is created again.
   */
  private boolean mShowRectAdEndingGoogle = false;
  private boolean mShowRectAdEndingFacebook = false;
  private boolean mShowRectAdLoadingGoogle = false;
  private boolean mShowRectAdLoadingFacebook = false;
  private boolean mShowRectAdSplashGoogle = false;
  private boolean mShowRectAdPauseGoogle = false;
  private boolean mShowRectAdPauseFacebook = false;

  /**
   * Static so onDestroy can reach the Facebook views created by the failure callbacks; each is
   * null until the first fallback request for its slot.
   */
  private static com.facebook.ads.AdView mFacebookRectAdEnding = null;
  private static com.facebook.ads.AdView mFacebookRectAdLoading = null;
  private static com.facebook.ads.AdView mFacebookRectAdPause = null;
  /**
   * Set to true only when the Google splash unit finishes loading, and set back to false when
   * onCreate makes a new splash slot.
   */
  private static boolean mCanAdRectSplashShow = false;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Log.d(TAG, "onCreate");
    initFrameLayouts();
    // The flag is static and outlives an earlier instance, so without this reset a splash ad
    // loaded before a re-creation would report the new, still empty slot as ready.
    mCanAdRectSplashShow = false;

    initRectAdGoogle();
  }

  @Override
  protected void onStart() {
    super.onStart();
  }

  @Override
  protected void onStop() {
    super.onStop();
  }

  @Override
  protected void onDestroy() {
    // Facebook views are destroyed before super.onDestroy; the null checks cover slots whose
    // Google request never fell back.
    if (mFacebookRectAdEnding != null) {
      mFacebookRectAdEnding.destroy();
    }
    if (mFacebookRectAdLoading != null) {
      mFacebookRectAdLoading.destroy();
    }
    if (mFacebookRectAdPause != null) {
      mFacebookRectAdPause.destroy();
    }

    super.onDestroy();
  }

  @Override
  protected void onResume() {
    super.onResume();
  }

  @Override
  protected void onPause() {
    super.onPause();
  }

  /**
   * Creates the four slots in the activity's content area, each a FrameLayout sized to its
   * content, centered horizontally and starting GONE; margins are given in dp and scaled by
   * display density to pixels.
   */
  private void initFrameLayouts() {
    // フレームレイアウト - RectAdEnding
    DisplayMetrics outMetrics = new DisplayMetrics();
    WindowManager wm = (WindowManager)getSystemService(WINDOW_SERVICE);
    wm.getDefaultDisplay().getMetrics(outMetrics);

    // 矩形広告EndingをFramelayout上に追加し、画面上部中央に配置
    FrameLayout.LayoutParams adLayoutParams = new FrameLayout.LayoutParams(WC, WC);
    adLayoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
    // With density 2.0 this is 20 px below the top edge; the cast drops any fraction, so density
    // 1.5 gives exactly 15.
    int topMargin = (int)(10 * outMetrics.density);
    adLayoutParams.setMargins(0, topMargin, 0, 0);
    rectAdLayout = new FrameLayout(me);
    me.addContentView(rectAdLayout, adLayoutParams);
    rectAdLayout.setVisibility(View.GONE);

    // フレームレイアウト - RectAdLoading
    // 矩形広告LoadingをFramelayout上に追加し、画面下部中央に配置
    FrameLayout.LayoutParams loadingAdLayoutParams = new FrameLayout.LayoutParams(WC, WC);
    loadingAdLayoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
    // The loading slot sits 60 dp above the bottom edge, e.g. 180 px at density 3.0.
    int bottomMargin = (int)(60 * outMetrics.density);
    loadingAdLayoutParams.setMargins(0, 0, 0, bottomMargin);
    loadingRectAdLayout = new FrameLayout(me);
    me.addContentView(loadingRectAdLayout, loadingAdLayoutParams);
    loadingRectAdLayout.setVisibility(View.GONE);

    // フレームレイアウト - RectAdSplash
    // 矩形広告SplashをFramelayout上に追加し、画面下部中央に配置
    FrameLayout.LayoutParams splashAdLayoutParams = new FrameLayout.LayoutParams(WC, WC);
    splashAdLayoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
    // The splash slot starts 90 dp above the bottom; shiftSplashRectAd recomputes this same base
    // with an offset, so the two 90s must stay equal.
    int splashBottomMargin = (int)(90 * outMetrics.density);
    splashAdLayoutParams.setMargins(0, 0, 0, splashBottomMargin);
    splashRectAdLayout = new FrameLayout(me);
    me.addContentView(splashRectAdLayout, splashAdLayoutParams);
    splashRectAdLayout.setVisibility(View.GONE);

    // フレームレイアウト - RectAdPause
    // 矩形広告Pauseと画面上部中央に配置
    FrameLayout.LayoutParams pauseAdLayoutParams = new FrameLayout.LayoutParams(WC, WC);
    pauseAdLayoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
    // Same gravity and 10 dp top margin as the ending slot, so the pause and ending slots share
    // one position.
    int pauseTopMargin = (int)(10 * outMetrics.density);
    pauseAdLayoutParams.setMargins(0, pauseTopMargin, 0, 0);
    pauseRectAdLayout = new FrameLayout(me);
    me.addContentView(pauseRectAdLayout, pauseAdLayoutParams);
    pauseRectAdLayout.setVisibility(View.GONE);
  }

  /**
   * Static entry point that moves the splash slot diffY dp away from its default 90 dp bottom
   * margin; positive values raise it, negative values lower it. It uses me and splashRectAdLayout,
   * so it needs onCreate to have run.
   */
  public static void shiftSplashRectAd(int diffY) {
    Log.d(TAG, "shiftSplashRectAd " + diffY);
    // フレームレイアウト - RectAdSplash
    DisplayMetrics outMetrics = new DisplayMetrics();
    WindowManager wm = (WindowManager)me.getSystemService(WINDOW_SERVICE);
    wm.getDefaultDisplay().getMetrics(outMetrics);

    // 矩形広告Splashの下マージンをdiffYだけずらす
    int splashBottomMargin = (int)((90 + diffY) * outMetrics.density);
    ViewGroup.LayoutParams para = splashRectAdLayout.getLayoutParams();
    // The slot was added with FrameLayout.LayoutParams, a MarginLayoutParams subclass, which is
    // why this cast holds.
    ViewGroup.MarginLayoutParams mgnPara = (ViewGroup.MarginLayoutParams) para;
    mgnPara.setMargins(0, 0, 0, splashBottomMargin);
  }

  /**
   * Asks for all four Google units; Facebook requests happen only from the failure callbacks in
   * showRectAdGoogle.
   */
  private void initRectAdGoogle() {
    showRectAdGoogleEnding();
    showRectAdGoogleLoading();
    showRectAdGoogleSplash();
    showRectAdGooglePause();
  }

  private void showRectAdGoogleEnding() {
    // The flag is set before the request, so a repeat call does nothing even if that request later
    // fails.
    if (mShowRectAdEndingGoogle == false) {
      mShowRectAdEndingGoogle = true;
      showRectAdGoogle(GOOGLE_AD_RECTANGLE_UNIT_ID, rectAdLayout);
    }
  }

  private void showRectAdGoogleLoading() {
    if (mShowRectAdLoadingGoogle == false) {
      mShowRectAdLoadingGoogle = true;
      showRectAdGoogle(GOOGLE_AD_RECTANGLE_LOADING_UNIT_ID, loadingRectAdLayout);
    }
  }

  private void showRectAdGoogleSplash() {
    if (mShowRectAdSplashGoogle == false) {
      mShowRectAdSplashGoogle = true;
      showRectAdGoogle(GOOGLE_AD_RECTANGLE_SPLASH_UNIT_ID, splashRectAdLayout);
    }
  }

  private void showRectAdGooglePause() {
    if (mShowRectAdPauseGoogle == false) {
      mShowRectAdPauseGoogle = true;
      showRectAdGoogle(GOOGLE_AD_RECTANGLE_PAUSE_UNIT_ID, pauseRectAdLayout);
    }
  }

  /**
   * Creates a medium-rectangle AdView, places it in the given slot and starts loading. The
   * callbacks compare adUnitId with == against the unit constants, so only the same String
   * instance matches.
   */
  private void showRectAdGoogle(final String adUnitId, FrameLayout adLayout) {
    final com.google.android.gms.ads.AdView adView = new com.google.android.gms.ads.AdView(RectAdActivity.this);
    // MEDIUM_RECTANGLE is 300x250 dp, and the wrap-content slot takes that size.
    adView.setAdSize(AdSize.MEDIUM_RECTANGLE);
    adView.setAdUnitId(adUnitId);

    // FrameLayoutにGoogle Mobile Service AdViewを配置
    adLayout.addView(adView);

    AdRequest adRequest = new AdRequest.Builder().build();
    adView.loadAd(adRequest);
    adView.setAdListener(new AdListener() {
      @Override
      public void onAdLoaded() {
        Log.d(TAG, "Google onAdLoaded : " + adUnitId + ". Adapter class name: " + adView.getMediationAdapterClassName());

        // Only the splash unit records that it is ready.
        if (adUnitId == GOOGLE_AD_RECTANGLE_SPLASH_UNIT_ID) {
          mCanAdRectSplashShow = true;
        }

      }
      @Override
      public void onAdFailedToLoad(int errorCode) {
        Log.d(TAG, "Google onAdFailedToLoad : " + adUnitId + ", ErrorCode: " + errorCode);
        // Each failure goes to the Facebook method for the same slot, whose own guard limits it to
        // one request; the splash unit has no Facebook placement, so its failure leaves
        // mCanAdRectSplashShow false.
        if (adUnitId == GOOGLE_AD_RECTANGLE_UNIT_ID) {
          showRectAdFacebookEnding();
        } else if (adUnitId == GOOGLE_AD_RECTANGLE_LOADING_UNIT_ID) {
          showRectAdFacebookLoading();
        } else if (adUnitId == GOOGLE_AD_RECTANGLE_SPLASH_UNIT_ID) {
        } else if (adUnitId == GOOGLE_AD_RECTANGLE_PAUSE_UNIT_ID) {
          showRectAdFacebookPause();
        }
      }
      @Override
      public void onAdOpened() {
        Log.d(TAG, "Google onAdOpened : " + adUnitId);
      }
      @Override
      public void onAdLeftApplication() {
        Log.d(TAG, "Google onAdLeftApplication : " + adUnitId);
        // Counts a Google rect-ad interaction when the ad sends the user out of the app; the
        // Facebook listener counts on click instead.
        AnalyticsActivity.sendAdTracking(R.string.tracking_event_param_value_adtype_rect, R.string.tracking_event_param_value_company_google);
      }
      @Override
      public void onAdClosed() {
        Log.d(TAG, "Google onAdClosed : " + adUnitId);
      }
    });
  }

  private void initRectAdFacebook() {
    showRectAdFacebookEnding();
    showRectAdFacebookLoading();
    showRectAdFacebookPause();
  }

  private void showRectAdFacebookEnding() {
    // Reached from the ending unit's failure callback; the guard keeps a later call from adding a
    // second Facebook view to the slot.
    if (mShowRectAdEndingFacebook == false) {
      mShowRectAdEndingFacebook = true;
      mFacebookRectAdEnding = showRectAdFacebook(FACEBOOK_AD_RECTANGLE_PLACEMENT_ID, rectAdLayout);
    }
  }

  private void showRectAdFacebookLoading() {
    if (mShowRectAdLoadingFacebook == false) {
      mShowRectAdLoadingFacebook = true;
      mFacebookRectAdLoading = showRectAdFacebook(FACEBOOK_AD_RECTANGLE_LOADING_PLACEMENT_ID, loadingRectAdLayout);
    }
  }

  private void showRectAdFacebookPause() {
    if (mShowRectAdPauseFacebook == false) {
      mShowRectAdPauseFacebook = true;
      mFacebookRectAdPause = showRectAdFacebook(FACEBOOK_AD_RECTANGLE_PAUSE_PLACEMENT_ID, pauseRectAdLayout);
    }
  }

  /**
   * Builds a Facebook AdView in the 320x50 banner size, adds it to the slot above any Google view
   * already there, since FrameLayout draws later children on top, and starts loading; the caller
   * stores the returned view for onDestroy.
   */
  private com.facebook.ads.AdView showRectAdFacebook(final String placementId, FrameLayout adLayout) {
    com.facebook.ads.AdView adView = new com.facebook.ads.AdView(RectAdActivity.this, placementId, com.facebook.ads.AdSize.BANNER_320_50);

    // Frameレイアウトに矩形広告Facebookを追加
    adLayout.addView(adView);

    com.facebook.ads.AdListener listener = new com.facebook.ads.AdListener() {
      @Override
      public void onError(Ad ad, AdError adError) {
        Log.d(TAG, "Facebook onError : " + placementId + ", Error : " + adError.getErrorCode() + ", " + adError.getErrorMessage());
        if (placementId == FACEBOOK_AD_RECTANGLE_PLACEMENT_ID) {
        } else if (placementId == FACEBOOK_AD_RECTANGLE_LOADING_PLACEMENT_ID) {
        } else if (placementId == FACEBOOK_AD_RECTANGLE_PAUSE_PLACEMENT_ID) {
        }
      }

      @Override
      public void onAdLoaded(Ad ad) {
        Log.d(TAG, "Facebook onAdLoaded : " + placementId);
      }

      @Override
      public void onAdClicked(Ad ad) {
        Log.d(TAG, "Facebook onAdClicked : " + placementId);
        // Each Facebook click sends one tracking event tagged with the rect ad type and the
        // Facebook company value.
        AnalyticsActivity.sendAdTracking(R.string.tracking_event_param_value_adtype_rect, R.string.tracking_event_param_value_company_facebook);
      }

      @Override
      public void onLoggingImpression(Ad ad) {
        Log.d(TAG, "Facebook onLoggingImpression : " + placementId);
      }
    };

    // The listener is attached before loadAd, so every callback from this load reaches it.
    adView.setAdListener(listener);
    adView.loadAd();
    return adView;
  }

  /**
   * Returns false until the Google splash unit of the newest splash slot has loaded. Each call is
   * logged.
   */
  public static boolean getCanAdRectSplashShow() {
    Log.d(TAG, "canCanAdRectSplashShow: " + mCanAdRectSplashShow);
    return mCanAdRectSplashShow;
  }
}
