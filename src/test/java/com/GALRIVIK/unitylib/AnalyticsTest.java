/*
 * Checks DataAnalyticsHelper. AppsflyerActivity starts it and finishes at once, and sign-up,
 * Android-version and launch events go out once however often they are tracked. The day-two
 * retention event depends on the stored first-launch time. Events are counted in the log lines
 * each analytics library writes under its tag, and the once-only flags are read back from the
 * helper's LocalStorage file.
 */
package com.GALRIVIK.unitylib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.gpc.util.LocalStorage;

import java.util.Collections;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class AnalyticsTest extends GameTestBase {
    /**
     * One day in milliseconds, 86,400,000, used to move the stored first-launch time back.
     */
    private static final long DAY = 24 * 60 * 60 * 1000L;

    private static long count(String tag, String prefix) {
        // Counts the log lines under the tag that start with the prefix, so an event sent twice
        // would count 2.
        return logs(tag).stream().filter(line -> line.startsWith(prefix)).count();
    }

    @Test
    public void appsflyerActivityStartsAnalyticsAndCloses() {
        AppsflyerActivity activity = Robolectric.buildActivity(AppsflyerActivity.class).setup().get();
        assertTrue(activity.isFinishing());
        assertSame(RuntimeEnvironment.getApplication(), DataAnalyticsHelper.getApplication());
        DataAnalyticsHelper.trackAppLauch("u1");
        assertEquals(1, count("AppsFlyerLib", "IGG_LAUNCH {userid=u1}"));
        assertEquals(Collections.singletonList("IGG_LAUNCH value=u1"), logs("FirebaseAnalytics"));
    }

    @Test
    public void onceOnlyEventsGoOutOnceAndKeepTheirFlags() throws Exception {
        start(null);
        // Two rounds of the same three calls; each count below is 1, so the second round sends
        // nothing.
        for (int i = 0; i < 2; i++) {
            DataAnalyticsHelper.trackSignUp("facebook", "u1");
            DataAnalyticsHelper.recordRequiredAndroidVersion("8", "u1");
            DataAnalyticsHelper.trackAppLauch("u1");
        }
        assertEquals(1, count("AppsFlyerLib", "SIGN_UP"));
        assertEquals(1, count("AppEventsLogger", "fb_mobile_complete_registration"));
        assertEquals(1, count("FirebaseAnalytics", "ANDROID_8_AND_ABOVE value=u1"));
        assertEquals(1, count("FirebaseAnalytics", "IGG_LAUNCH"));
        LocalStorage flags = store(DataAnalyticsHelper.AD_EVENT_FILE);
        assertTrue(flags.readBoolean("signUpFlag") && flags.readBoolean("requiredAndroidVersionFlag"));
        // The stored launch time is a whole number of minutes, each 60,000 ms.
        assertEquals(0, flags.readLong("apptLaunch") % (60 * 1000L));
    }

    @Test
    public void dayTwoRetentionGoesOutOnlyOnTheDayAfterTheFirstLaunch() throws Exception {
        start(null);
        LocalStorage flags = store(DataAnalyticsHelper.AD_EVENT_FILE);
        DataAnalyticsHelper.trackDay2Retention("u1");
        // The first retention check records the first-launch time, and recordFirstLauchApp then
        // leaves an existing time as it is.
        long firstLaunch = flags.readLong("firstLauchAppTime");
        assertTrue(firstLaunch > 0);
        DataAnalyticsHelper.recordFirstLauchApp();
        assertEquals(firstLaunch, flags.readLong("firstLauchAppTime"));

        // Three days after the first launch sends nothing. One day after sends the event once, a
        // second check in the same state adds nothing, and day2Retention stays set.
        flags.writeLong("firstLauchAppTime", System.currentTimeMillis() - 3 * DAY);
        DataAnalyticsHelper.trackDay2Retention("u1");
        assertEquals(0, count("AppsFlyerLib", "DAY2_RETENTION"));

        flags.writeLong("firstLauchAppTime", System.currentTimeMillis() - DAY);
        DataAnalyticsHelper.trackDay2Retention("u1");
        DataAnalyticsHelper.trackDay2Retention("u1");
        assertEquals(1, count("AppsFlyerLib", "DAY2_RETENTION"));
        assertTrue(flags.readBoolean("day2Retention"));
    }
}
