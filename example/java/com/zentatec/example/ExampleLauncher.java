package com.zentatec.example;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts the example app's Activity on Robolectric and prints what it did:
 * {@code mvn -B -q test -Dtest=ExampleLauncher}
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleLauncher {

    @Test
    public void launch() throws InterruptedException {
        Robolectric.buildActivity(ExampleActivity.class).setup();
        // the SDK installs its resources on a thread of its own and reports on the main looper;
        // run the looper until the app has been quiet for half a second
        int logged = 0;
        // quiet counts 10 ms rounds since the last new log line and goes back to 0 on one. The
        // loop ends after 50 quiet rounds (about 0.5 s) or 1000 rounds in all (about 10 s).
        for (int quiet = 0, wait = 0; quiet < 50 && wait < 1000; quiet++, wait++) {
            Thread.sleep(10);
            shadowOf(getMainLooper()).idle();
            if (ShadowLog.getLogsForTag(ExampleActivity.TAG).size() != logged) {
                logged = ShadowLog.getLogsForTag(ExampleActivity.TAG).size();
                quiet = 0;
            }
        }
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(ExampleActivity.TAG)) {
            System.out.println(item.tag + ": " + item.msg);
        }
    }
}
