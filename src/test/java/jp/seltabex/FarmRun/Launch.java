/*
 * launcher() clears the static, non-final fields of RectAdActivity and AppRate, resolves the
 * launcher activity through the package manager, runs it through setup and then drains the main
 * looper, so anything posted there (the ad stubs' load answers, MoPub's initialisation) has
 * already run when it returns. logCount lets tests assert on what the app and the stubs logged.
 */
package jp.seltabex.FarmRun;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import hotchemi.android.rate.AppRate;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts the manifest's launcher activity as Android would. Robolectric keeps static fields
 * between tests of one run, so RectAdActivity's static ad state and AppRate's singleton are
 * cleared first, as in a new process.
 */
final class Launch {
  static ActivityController<? extends Activity> launcher() throws Exception {
    clearStatics(RectAdActivity.class);
    clearStatics(AppRate.class);
    Context context = RuntimeEnvironment.getApplication();
    // getLaunchIntentForPackage gives null when the manifest declares no launcher activity, and
    // the next line would then throw NullPointerException.
    Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
    Class<? extends Activity> activityClass =
        Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
    // setup() takes the activity through create, start, post-create, resume and visible.
    ActivityController<? extends Activity> controller = Robolectric.buildActivity(activityClass, intent).setup();
    shadowOf(Looper.getMainLooper()).idle();
    return controller;
  }

  static long logCount(String tag, String message) {
    // Only exact message matches are counted, so a line logged twice gives 2 and a test expecting
    // 1 also catches duplicates.
    return ShadowLog.getLogsForTag(tag).stream().filter(item -> item.msg.equals(message)).count();
  }

  private static void clearStatics(Class<?> type) throws Exception {
    for (Field field : type.getDeclaredFields()) {
      int modifiers = field.getModifiers();
      if (Modifier.isStatic(modifiers) && !Modifier.isFinal(modifiers)) {
        field.setAccessible(true);
        // Only boolean and reference fields can be reset this way; a static int or long would make
        // set throw IllegalArgumentException. Final fields are skipped above because set cannot
        // change them.
        field.set(null, field.getType() == boolean.class ? false : null);
      }
    }
  }
}
