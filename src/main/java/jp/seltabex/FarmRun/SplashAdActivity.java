package jp.seltabex.FarmRun;

/**
 * Sits between RectAdActivity and AnalyticsActivity in the activity chain.
 */
public class SplashAdActivity extends AnalyticsActivity {
}
