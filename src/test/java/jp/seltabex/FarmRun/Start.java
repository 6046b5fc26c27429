package jp.seltabex.FarmRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: runs the manifest's launcher activity under Robolectric, the host here. Not a test;
 * the README's start command runs it with the app's log lines on stdout.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
  @Test
  public void start() throws Exception {
    System.out.println("Started " + Launch.launcher().get().getClass().getName());
  }
}
