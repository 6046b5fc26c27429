/*
 * Before each test the game is launched anew, then a test calls one static helper of RepActivity
 * and checks its effect through Robolectric shadows: the started intent, the vibrator, the latest
 * dialog, view visibility or the copied file.
 */
package jp.seltabex.FarmRun;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.StrictMode;
import android.os.Vibrator;
import android.view.View;

import java.io.File;
import java.nio.file.Files;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RepActivityTest {
  private Activity activity;
  /**
   * Records every activity the launched game starts, so the tests can pop the intents in order.
   */
  private ShadowActivity shadow;

  @Before
  public void start() throws Exception {
    activity = Launch.launcher().get();
    shadow = shadowOf(activity);
  }

  @Test
  public void launchUrlOpensTheUrl() {
    RepActivity.launchUrl("https://example.com/farm");

    // getNextStartedActivity removes and returns the oldest recorded intent, or null when none is
    // left.
    Intent intent = shadow.getNextStartedActivity();
    assertEquals(Intent.ACTION_VIEW, intent.getAction());
    assertEquals(Uri.parse("https://example.com/farm"), intent.getData());
  }

  @Test
  public void showAdShowsOnlyTheEndingSlot() {
    RepActivity.showAd();
    // The main looper is drained before the visibilities are read, so changes that showAd posts
    // there have run.
    shadowOf(Looper.getMainLooper()).idle();

    assertEquals(View.VISIBLE, RepActivity.rectAdLayout.getVisibility());
    assertEquals(View.GONE, RepActivity.loadingRectAdLayout.getVisibility());
    assertEquals(View.GONE, RepActivity.splashRectAdLayout.getVisibility());
    assertEquals(View.GONE, RepActivity.pauseRectAdLayout.getVisibility());
  }

  @Test
  public void vibrateVibrates() {
    RepActivity.vibrate();

    assertTrue(shadowOf((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());
  }

  @Test
  public void launchTwitterSendsTheText() {
    RepActivity.launchTwitter("My farm");

    Intent intent = shadow.getNextStartedActivity();
    assertEquals(Intent.ACTION_SEND, intent.getAction());
    assertEquals("text/plain", intent.getType());
    assertEquals("My farm", intent.getStringExtra(Intent.EXTRA_TEXT));
  }

  @Test
  public void launchTwitterWithImageSendsACopyOrNothing() throws Exception {
    File source = File.createTempFile("shot", ".jpeg");
    byte[] image = {(byte) 0xFF, (byte) 0xD8, 1, 2, 3};
    Files.write(source.toPath(), image);
    // Android 7 and later refuse a file:// URI that leaves the app.
    StrictMode.enableDeathOnFileUriExposure();
    // As on a device, the public Pictures folder lies in external storage.
    ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());

    RepActivity.launchTwitterWithImage("Best score", source.getPath());
    shadowOf(Looper.getMainLooper()).idle();

    // The copy is expected under the public Pictures folder with the fixed name bestshot.jpeg.
    File copy = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "bestshot.jpeg");
    assertArrayEquals(image, Files.readAllBytes(copy.toPath()));
    Intent intent = shadow.getNextStartedActivity();
    assertEquals(Intent.ACTION_SEND, intent.getAction());
    assertEquals("image/jpeg", intent.getType());
    assertEquals("Best score", intent.getStringExtra(Intent.EXTRA_TEXT));
    Uri stream = intent.getParcelableExtra(Intent.EXTRA_STREAM);
    // Reading the shared URI through the content resolver proves it serves the same bytes as the
    // source.
    assertArrayEquals(image, activity.getContentResolver().openInputStream(stream).readAllBytes());
    // No error may be logged under this tag on the success path.
    assertEquals(0, Launch.logCount("fail to launch Twitter", "Error"));
    // StrictMode policy holds for the whole process, so it is turned off before the next call.
    StrictMode.disableDeathOnFileUriExposure();

    RepActivity.launchTwitterWithImage("Best score", new File(source.getParent(), "missing.jpeg").getPath());
    shadowOf(Looper.getMainLooper()).idle();
    // A missing source file must start no activity and throw nothing into the test.
    assertNull(shadow.getNextStartedActivity());
  }

  @Test
  public void launchReviewOpensTheStorePageOfThisApp() {
    RepActivity.launchReview();

    Intent intent = shadow.getNextStartedActivity();
    assertEquals(Intent.ACTION_VIEW, intent.getAction());
    // The store page is found by the id query parameter, which must equal the app's package name.
    assertEquals("jp.seltabex.FarmRun", intent.getData().getQueryParameter("id"));
  }

  @Test
  public void launchReviewPopupShowsTheRateDialog() {
    RepActivity.launchReviewPopup();
    shadowOf(Looper.getMainLooper()).idle();

    assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
  }

  @Test
  @Config(qualifiers = "xxhdpi")
  public void helpersReadDensityAndLocale() {
    // The xxhdpi qualifier gives a density dpi of 480.
    assertEquals(480, ((RepActivity) activity).getDpi());
    Locale locale = Locale.getDefault();
    try {
      // ja_JP counts as Japanese; plain ja without a country and en_US are both expected not to.
      Locale.setDefault(Locale.JAPAN);
      assertTrue(RepActivity.isLocaleJPN());
      Locale.setDefault(Locale.JAPANESE);
      assertFalse(RepActivity.isLocaleJPN());
      Locale.setDefault(Locale.US);
      assertFalse(RepActivity.isLocaleJPN());
    } finally {
      // The default locale is shared by the JVM, so it is restored in finally even when an
      // assertion fails.
      Locale.setDefault(locale);
    }
  }
}
