/*
 * Serves as the base activity for the game, holding static state reachable without an instance:
 * me, the orientation flag and the ad slot layouts, plus the ad unit and placement ID constants.
 * onCreate records the screen orientation, hides the navigation bar, sets up the rating prompt and
 * initializes Google Mobile Ads and MoPub, and each lifecycle callback is forwarded to MoPub. The
 * static helpers open URLs, share text or an image, show the rating dialog, reveal the top ad slot
 * and vibrate; all of them go through me, so they work only after onCreate has run.
 */
package jp.seltabex.FarmRun;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Vibrator;
import android.support.v4.content.FileProvider;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.google.android.gms.ads.MobileAds;
import com.mopub.common.MoPub;
import com.mopub.common.SdkConfiguration;
import com.mopub.common.SdkInitializationListener;
import com.mopub.mobileads.GooglePlayServicesBanner;
import com.mopub.mobileads.GooglePlayServicesInterstitial;

import hotchemi.android.rate.AppRate;
import hotchemi.android.rate.OnClickButtonListener;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Locale;

import org.cocos2dx.lib.Cocos2dxActivity;

public class RepActivity extends Cocos2dxActivity  {
  private static final String TAG = RepActivity.class.getSimpleName();

  /**
   * Set to the newest instance in onCreate; it stays null before the first onCreate.
   */
  protected static Cocos2dxActivity me;

  protected static Boolean isPortrait = true;
  protected static FrameLayout bannerAdLayout = null;
  /**
   * Slot layouts start null and are built elsewhere; showAd expects rectAdLayout to exist by the
   * time it runs.
   */
  protected static FrameLayout rectAdLayout = null;
  protected static FrameLayout loadingRectAdLayout = null;
  protected static FrameLayout splashRectAdLayout = null;
  protected static FrameLayout pauseRectAdLayout = null;

  /**
   * Non-static constants, so only instance code can read them; MOPUB_AD_VIDEO_UNIT_ID below is the
   * one static constant.
   */
  protected final String GOOGLE_AD_APPLICATION_ID = "YOUR_GOOGLE_AD_APPLICATION_ID";
  protected final String GOOGLE_AD_BANNER_UNIT_ID = "YOUR_GOOGLE_AD_BANNER_UNIT_ID";
  protected final String GOOGLE_AD_RECTANGLE_UNIT_ID = "YOUR_GOOGLE_AD_RECTANGLE_UNIT_ID";
  protected final String GOOGLE_AD_RECTANGLE_LOADING_UNIT_ID = "YOUR_GOOGLE_AD_RECTANGLE_LOADING_UNIT_ID";
  protected final String GOOGLE_AD_RECTANGLE_SPLASH_UNIT_ID = "YOUR_GOOGLE_AD_RECTANGLE_SPLASH_UNIT_ID";
  protected final String GOOGLE_AD_RECTANGLE_PAUSE_UNIT_ID = "YOUR_GOOGLE_AD_RECTANGLE_PAUSE_UNIT_ID";
  protected final String GOOGLE_AD_INTERSTITIAL_UNIT_ID = "YOUR_GOOGLE_AD_INTERSTITIAL_UNIT_ID";
  protected final String GOOGLE_AD_VIDEO_UNIT_ID = "YOUR_GOOGLE_AD_VIDEO_UNIT_ID";

  protected final String FACEBOOK_AD_BANNER_PLACEMENT_ID = "YOUR_FACEBOOK_AD_BANNER_PLACEMENT_ID";
  protected final String FACEBOOK_AD_RECTANGLE_PLACEMENT_ID = "YOUR_FACEBOOK_AD_RECTANGLE_PLACEMENT_ID";
  protected final String FACEBOOK_AD_RECTANGLE_LOADING_PLACEMENT_ID = "YOUR_FACEBOOK_AD_RECTANGLE_LOADING_PLACEMENT_ID";
  protected final String FACEBOOK_AD_RECTANGLE_PAUSE_PLACEMENT_ID = "YOUR_FACEBOOK_AD_RECTANGLE_PAUSE_PLACEMENT_ID";
  protected final String FACEBOOK_AD_INTERSTITIAL_PLACEMENT_ID = "YOUR_FACEBOOK_AD_INTERSTITIAL_PLACEMENT_ID";

  protected final String MOPUB_AD_BANNER_UNIT_ID = "YOUR_MOPUB_AD_BANNER_UNIT_ID";
  protected final String MOPUB_AD_RECTANGLE_UNIT_ID = "YOUR_MOPUB_AD_RECTANGLE_UNIT_ID";
  protected final String MOPUB_AD_RECTANGLE_LOADING_UNIT_ID = "YOUR_MOPUB_AD_RECTANGLE_LOADING_UNIT_ID";
  protected final String MOPUB_AD_RECTANGLE_SPLASH_UNIT_ID = "YOUR_MOPUB_AD_RECTANGLE_SPLASH_UNIT_ID";
  protected final String MOPUB_AD_RECTANGLE_PAUSE_UNIT_ID = "YOUR_MOPUB_AD_RECTANGLE_PAUSE_UNIT_ID";
  protected final String MOPUB_AD_INTERSTITIAL_UNIT_ID = "YOUR_MOPUB_AD_INTERSTITIAL_UNIT_ID";
  protected static final String MOPUB_AD_VIDEO_UNIT_ID = "YOUR_MOPUB_AD_VIDEO_UNIT_ID";

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    me = this;

    // 画面が縦向きか横向きかを記録する
    WindowManager w = getWindowManager();
    Display d = w.getDefaultDisplay();
    DisplayMetrics metrics = new DisplayMetrics();
    d.getMetrics(metrics);
    Log.d(TAG, "Rotation:" + d.getRotation());
    // ROTATION_0 and ROTATION_180 count as portrait, 90 and 270 as landscape; rotation is measured
    // from the display's natural orientation.
    if (d.getRotation() == Surface.ROTATION_0) {
      // Portrait mode
      Log.d(TAG, "Rotation constant: 0 degree rotation (natural orientation)");
      isPortrait = true;
    } else if (d.getRotation() == Surface.ROTATION_90) {
      // Lanscape mode
      Log.d(TAG, "Rotation constant: 90 degree rotation");
      isPortrait = false;
    } else if (d.getRotation() == Surface.ROTATION_180) {
      Log.d(TAG, "Rotation constant: 180 degree rotation");
      isPortrait = true;
    } else if (d.getRotation() == Surface.ROTATION_270) {
      // Landscape mode
      Log.d(TAG, "Rotation constant: 270 degree rotation");
      isPortrait = false;
    }

    // ゲーム音を使う場合はこれでボリューム調整をコントロールできるようにしておく
    this.setVolumeControlStream(AudioManager.STREAM_MUSIC);

    // ナビゲーションバーを隠す
    hideNavigatinBar();

    // レビューポップアップ
    AppRate.with(me)
    .setInstallDays(0)
    .setLaunchTimes(0)
    .setRemindInterval(1)
    .setShowLaterButton(false)
    .setDebug(false)
    .setOnClickButtonListener(new OnClickButtonListener() { // callback listener.
        @Override
        public void onClickButton(int which) {
            // Only logs the chosen button; nothing else happens on a click.
            Log.d(RepActivity.class.getName(), Integer.toString(which));
        }
    })
    .monitor();

    // Initialize the Mobile Ads SDK.
    MobileAds.initialize(this, GOOGLE_AD_APPLICATION_ID);

    // npa=1 asks Google Mobile Ads for non-personalized ads; the same bundle goes to MoPub's
    // Google banner and interstitial mediation settings.
    Bundle extras = new Bundle();
    extras.putString("npa", "1");

    // MoPub
    SdkConfiguration sdkConfiguration = new SdkConfiguration.Builder(MOPUB_AD_BANNER_UNIT_ID)
            .withMediationSettings(
                    new GooglePlayServicesBanner.GooglePlayServicesMediationSettings(extras),
                    new GooglePlayServicesInterstitial.GooglePlayServicesMediationSettings(extras))
            .build();
    // Initialization finishes asynchronously; the callback forwards to didMoPubSDKInitialized, a
    // protected hook that a subclass can override.
    MoPub.initializeSdk(this, sdkConfiguration, new SdkInitializationListener() {
        @Override
        public void onInitializationFinished() {
            didMoPubSDKInitialized();
        }
    });
    MoPub.onCreate(this);
  }

  @Override
  protected void onStart() {
    super.onStart();
    MoPub.onStart(this);
  }

  @Override
  protected void onRestart() {
    super.onRestart();
    MoPub.onRestart(this);
  }

  @Override
  protected void onStop() {
    super.onStop();
    MoPub.onStop(this);
  }

  @Override
  protected void onDestroy() {
    MoPub.onDestroy(this);
    super.onDestroy();
  }

  @Override
  protected void onPause() {
    super.onPause();
    MoPub.onPause(this);
  }

  @Override
  protected void onResume() {
    super.onResume();
    MoPub.onResume(this);
  }

  protected void didMoPubSDKInitialized() {
    Log.d(TAG, "didMoPubSDKInitialized");
  }

  /**
   * Opens the URL with whatever app handles ACTION_VIEW for it; with no handler, startActivity
   * throws ActivityNotFoundException to the caller.
   */
  public static void launchUrl(String strUrl)
  {
    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(strUrl));
    me.startActivity(i);
  }

  /**
   * Sends a plain-text ACTION_SEND without naming a target app, so the system picks the receiver;
   * a failure to start is caught and only logged.
   */
  public static void launchTwitter(String strText) {
    try {
      Intent intent = new Intent(Intent.ACTION_SEND);

      intent.setAction(Intent.ACTION_SEND);
      intent.setType("text/plain");
      intent.putExtra(Intent.EXTRA_TEXT, strText);
      me.startActivity(intent);
    } catch ( Exception e ) {
      Log.d("fail to launch Twitter", "Error");
    }
  }

  /**
   * On the UI thread, reads the image at filePath, writes a copy to bestshot.jpeg in the public
   * Pictures directory, turns that copy into a FileProvider content URI and sends the text plus
   * image with ACTION_SEND. A failed read or write logs and returns before anything is sent.
   */
  public static void launchTwitterWithImage(String strText, final String filePath) {
    Log.d("debug", "launchTwitterWithImage");

    // 引数をコピー
    final String tweetMessage = strText;
    final String path = filePath;

    me.runOnUiThread(new Runnable() {

      public void run() {
        byte[] data = null;
        try {
          data = readFileToByte(path);
        }
        catch(Exception e) {
          Log.e("Debug", e.getMessage());
          return;
        }

        // 保存先
        File savePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // The fixed file name means each call overwrites the previous copy.
        File saveFile = new File(savePath, "bestshot.jpeg");
        if (!saveFile.exists()) {
          savePath.mkdir();
        }

        // Twitter投稿用の画像ファイルに読み込んだデータを書き込む
        try {
          FileOutputStream fos  = new FileOutputStream(saveFile);
          try {
            fos.write(data);
          } finally {
            fos.close();
          }
        }
        catch (Exception e) {
          Log.e("Debug", e.getMessage());
          return;
        }

        // URIを取得
        Uri uri = FileProvider.getUriForFile(me, me.getPackageName() + ".fileprovider", saveFile);

        // Twitterを起動
        try {
          Intent intent = new Intent(Intent.ACTION_SEND);
          intent.putExtra(Intent.EXTRA_TEXT, tweetMessage);
          intent.putExtra(Intent.EXTRA_STREAM, uri);
          // Grants the receiving app read access to the content URI; without it the receiver can't
          // open the image.
          intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
          intent.setType("image/jpeg");
          me.startActivity(intent);
        }
        catch ( Exception e ) {
          Log.d("fail to launch Twitter", "Error");
        }

      }
    });
  }

  /**
   * Copies the file into memory one byte per read; FileInputStream.read returns -1 at end of file,
   * which ends the loop. A three-byte file takes three writes and yields a three-byte array, and
   * an empty file yields an empty array.
   */
  private static byte[] readFileToByte(String fName) throws Exception {
    byte[] b = new byte[1];
    FileInputStream fis = new FileInputStream(fName);
    ByteArrayOutputStream baos = new ByteArrayOutputStream();
    while ( fis.read(b) > 0 ) {
      baos.write(b);
    }
    baos.close();
    fis.close();
    return baos.toByteArray();
  }

  public static void launchReview() {
    String packageName = getContext().getPackageName();
    // Builds the Play Store details URL from this app's package name and opens it the same way as
    // launchUrl.
    String url = String.format("https://play.google.com/store/apps/details?id=%s&amp;hl=ja", packageName);
    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
    me.startActivity(i);
  }

  public static void launchReviewPopup() {
    Log.d(TAG, "launchReviewPopup.");
    // AppRate shows the dialog only if its recorded conditions are met; exceptions are logged at
    // verbose level, not thrown.
    me.runOnUiThread(new Runnable() {

      public void run() {
        try {
          //  --- アプリの起動回数チェック処理
          AppRate.showRateDialogIfMeetsConditions(me);

        } catch (Exception e) {
          Log.v(TAG, e.getMessage());
        }
      }
    });
  }

  /**
   * Reveals only the top ending slot; the change is posted to the UI thread so this can be called
   * from any thread, because views must be changed on the main thread.
   */
  public static void showAd()
  {
    me.runOnUiThread(new Runnable() {

      public void run() {
        rectAdLayout.setVisibility(View.VISIBLE);
      }
    });
  }

  public static void vibrate()
  {
    Vibrator vibrator = (Vibrator)me.getSystemService(Context.VIBRATOR_SERVICE);
    // Vibrates once for 100 ms; without the VIBRATE permission this throws SecurityException.
    vibrator.vibrate(100);
  }

  protected int getDpi() {
    DisplayMetrics outMetrics = new DisplayMetrics();
    WindowManager wm = getWindowManager();
    wm.getDefaultDisplay().getMetrics(outMetrics);
    // Returns the density bucket in dots per inch, e.g. 480 on an xxhdpi screen, not the scale
    // factor that the layout code multiplies by.
    return outMetrics.densityDpi;
  }

  protected static boolean isLocaleJPN() {
    boolean isLocaleJPN = false;
    // Exact match with ja_JP, so a bare Japanese locale or Japanese in another region yields
    // false.
    if (Locale.getDefault().equals(Locale.JAPAN)) {
      isLocaleJPN = true;
    }

    return isLocaleJPN;
  }

  /**
   * Picks flags by API level: KitKat and later hide the navigation and status bars in sticky
   * immersive mode, so a swipe shows them only briefly; Jelly Bean hides both without immersive
   * mode, and older versions hide only the navigation bar.
   */
  protected void hideNavigatinBar() {
    int    uiOption;
    if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT ){
       uiOption =  View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                                  View.SYSTEM_UI_FLAG_FULLSCREEN |
                                  View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
    } else if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN ){
       uiOption = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                                  View.SYSTEM_UI_FLAG_FULLSCREEN;
    } else {
       uiOption = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
    }

    //Decorviewを取得
    View   decorView  =  getWindow().getDecorView();

    //Decorviewに設定
    decorView.setSystemUiVisibility( uiOption );
  }

}
