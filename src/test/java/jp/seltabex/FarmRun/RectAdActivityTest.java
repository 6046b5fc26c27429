/*
 * Each test launches the game and inspects the four static rect ad slots on RepActivity.
 * Connectivity is set through the ConnectivityManager shadow, and the ad stubs read it when their
 * posted load runs, so online and offline runs take the loaded and the failed path. Clicks are
 * checked through the IgawAdbrix stub's log lines.
 */
package jp.seltabex.FarmRun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class RectAdActivityTest {
  /**
   * The slots are read after launch, so they are the views of the newest activity.
   */
  private static FrameLayout[] slots() {
    return new FrameLayout[] {RepActivity.rectAdLayout, RepActivity.loadingRectAdLayout,
        RepActivity.splashRectAdLayout, RepActivity.pauseRectAdLayout};
  }

  @Test
  public void onlineEachSlotHoldsOneGoogleAdAndAClickIsTracked() throws Exception {
    Launch.launcher();

    for (FrameLayout slot : slots()) {
      assertEquals(1, slot.getChildCount());
      assertTrue(slot.getChildAt(0) instanceof com.google.android.gms.ads.AdView);
    }
    // The splash slot counts as ready only when its Google ad has loaded.
    assertTrue(RectAdActivity.getCanAdRectSplashShow());

    RepActivity.rectAdLayout.getChildAt(0).performClick();
    // A Google stub click fires onAdOpened and then onAdLeftApplication; a count of exactly 1
    // expects the click to be tracked once, not once per callback.
    assertEquals(1, Launch.logCount("IgawAdbrix", "retention: rect, google"));
  }

  @Test
  public void aRecreatedActivityRequestsAdsForItsNewSlots() throws Exception {
    ActivityController<? extends Activity> controller = Launch.launcher();
    ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
        .getSystemService(Context.CONNECTIVITY_SERVICE);
    // The network is removed only after the first launch, so only the recreated activity's loads
    // fail.
    shadowOf(cm).setActiveNetworkInfo(null);

    // The test expects the new activity to fill the static slots with new views, which the checks
    // below read.
    controller.recreate();

    for (FrameLayout slot : slots()) {
      assertTrue(slot.getChildAt(0) instanceof com.google.android.gms.ads.AdView);
    }
    // The new splash slot's ad failed, so it is not ready.
    assertFalse(RectAdActivity.getCanAdRectSplashShow());
  }

  @Test
  public void offlineFailedGoogleSlotsFallBackToFacebook() throws Exception {
    ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
        .getSystemService(Context.CONNECTIVITY_SERVICE);
    // Offline from the start, so every first load fails.
    shadowOf(cm).setActiveNetworkInfo(null);
    ActivityController<? extends Activity> controller = Launch.launcher();

    for (FrameLayout slot : slots()) {
      // The splash slot is expected to keep its Google view alone; each other slot should gain a
      // Facebook view after it, so rectAdLayout has 2 children and splashRectAdLayout 1.
      boolean hasFacebook = slot != RepActivity.splashRectAdLayout;
      assertEquals(hasFacebook ? 2 : 1, slot.getChildCount());
      assertTrue(slot.getChildAt(0) instanceof com.google.android.gms.ads.AdView);
      assertEquals(hasFacebook, slot.getChildAt(slot.getChildCount() - 1) instanceof com.facebook.ads.AdView);
    }
    assertFalse(RectAdActivity.getCanAdRectSplashShow());

    // Index 1 is the Facebook fallback view of the loading slot.
    RepActivity.loadingRectAdLayout.getChildAt(1).performClick();
    assertEquals(1, Launch.logCount("IgawAdbrix", "retention: rect, facebook"));

    // Destroyed Facebook views report no more clicks.
    controller.pause().stop().destroy();
    // The three slots that hold a Facebook view; the destroyed stubs drop these clicks, so the
    // count stays at 1.
    RepActivity.rectAdLayout.getChildAt(1).performClick();
    RepActivity.loadingRectAdLayout.getChildAt(1).performClick();
    RepActivity.pauseRectAdLayout.getChildAt(1).performClick();
    assertEquals(1, Launch.logCount("IgawAdbrix", "retention: rect, facebook"));
  }

  @Test
  public void shiftSplashRectAdMovesTheSplashSlot() throws Exception {
    Activity activity = Launch.launcher().get();

    RectAdActivity.shiftSplashRectAd(20);

    float density = activity.getResources().getDisplayMetrics().density;
    ViewGroup.MarginLayoutParams params =
        (ViewGroup.MarginLayoutParams) RepActivity.splashRectAdLayout.getLayoutParams();
    // The expected margin is 110 dp in pixels, truncated by the cast: 110 at density 1.0, 330 at
    // 3.0.
    assertEquals((int) (110 * density), params.bottomMargin);
  }
}
