/*
 * One test launches the game and checks the activity and application types, one IgawCommon session
 * start, the portrait flag, the immersive full-screen UI flags and one MoPub initialisation log.
 * It then turns the display to 90 degrees and launches again to see the flag change.
 */
package jp.seltabex.FarmRun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.Surface;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDisplay;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
  @Test
  public void launcherStartsTheGameScreen() throws Exception {
    Activity activity = Launch.launcher().get();

    assertTrue(activity instanceof RectAdActivity);
    assertTrue(activity.getApplication() instanceof RepApplication);
    // The IgawCommon stub logs this from its resume callback, so it counts the resume of the first
    // launch.
    assertEquals(1, Launch.logCount("IgawCommon", "session start: RectAdActivity"));
    assertTrue(RepActivity.isPortrait);
    // The flags must equal exactly these three, with no others set.
    int flags = activity.getWindow().getDecorView().getSystemUiVisibility();
    assertEquals(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY, flags);
    assertEquals(1, Launch.logCount("RepActivity", "didMoPubSDKInitialized"));

    // The rotation is set before the second launch, which must compute isPortrait anew to give
    // false.
    shadowOf(ShadowDisplay.getDefaultDisplay()).setRotation(Surface.ROTATION_90);
    Launch.launcher();
    assertFalse(RepActivity.isPortrait);
  }
}
