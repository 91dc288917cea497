/*
 * Sends analytics events to AppsFlyer, Firebase and the Facebook event logger, most of them only
 * once or once per calendar day. init must come first: it stores the Application, starts AppsFlyer
 * and caches a FirebaseAnalytics instance, and each tracking method returns early while sHasInit
 * is false. The once-only state lives in a LocalStorage file named by AD_EVENT_FILE, which
 * LoginHelper also opens to read the sign-up flag. The event methods are static synchronized, so
 * they run one at a time on the class lock.
 */
package com.GALRIVIK.unitylib;

import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.gpc.sdk.GPCSDK;
import com.gpc.util.LocalStorage;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class DataAnalyticsHelper {
    private static final String TAG = "DataAnalyticsHelper";
    /**
     * Assigned on every init call, even a repeated one, and read by getFirebaseAnalytics and by
     * each LocalStorage opened here.
     */
    private static Application application;

    // 小时转换毫秒
    private static final long HOUR_24 = 24 * 60 * 60 * 1000L;
    /**
     * Bounds of the day-2 retention window, counted from local midnight of the first-launch day.
     */
    private static final long HOUR_48 = HOUR_24 * 2;

    // ------------------------------------------------------------------------
    // LocalStorage Key
    // ------------------------------------------------------------------------

    private static final String KEY_SIGN_UP = "signUpFlag";
    /**
     * Local-midnight millis of the last day the launch event was sent.
     */
    private static final String KEY_APPT_LAUNCH = "apptLaunch";
    /**
     * Set once the day-2 event has gone out; after that trackDay2Retention returns at once.
     */
    private static final String KEY_DAY2_RETENTION = "day2Retention";
    /**
     * Wall-clock millis of the first launch; a value of zero or less counts as not recorded.
     */
    private static final String KEY_FIRST_LAUCH_APP_TIME = "firstLauchAppTime";
    /**
     * Set when the version event is logged to Firebase, whatever version it named.
     */
    private static final String KEY_REQUIRED_ANDROID_VERSION = "requiredAndroidVersionFlag";

    public static final String  AD_EVENT_FILE = "ad_event_file";  // 广告事件存储文件名

    private static FirebaseAnalytics sFirebaseAnalytics;

    private static boolean sHasInit = false;  // 是否初始化

    /**
     * 初始化 AppsFlyer 和 Firebase
     */
    public static synchronized void init(Application application, String gameId) {
        // Stored before the guard, so a second call swaps the Application reference without
        // restarting AppsFlyer or Firebase.
        DataAnalyticsHelper.application = application;

        if (sHasInit) {
            Log.d(TAG, "DataAnalyticsHelper had init.");
            return;
        }

            AppsFlyerConversionListener appsFlyerConversionListener = new AppsFlyerConversionListener() {
                @Override
                public void onConversionDataSuccess(Map<String, Object> conversionData) {}
                @Override
                public void onConversionDataFail(String errorMessage) {}
                @Override
                public void onAppOpenAttribution(Map<String, String> conversionData) {}
                @Override
                public void onAttributionFailure(String errorMessage) {}
            };

            AppsFlyerLib.getInstance().setDebugLog(true);
            AppsFlyerLib.getInstance().init("YOUR_APPSFLYER_DEV_KEY", appsFlyerConversionListener, application);
            try {
                // The customer user id is a JSON string, e.g. gameId "123" gives {"g_id":"123"};
                // on a JSONException only a log is written and AppsFlyer still starts without an
                // id.
                JSONObject igg_id_json = new JSONObject();
                igg_id_json.put("g_id", gameId);
                AppsFlyerLib.getInstance().setCustomerUserId(igg_id_json.toString());
            }catch (JSONException e) {
                Log.e(TAG, "init AppsFlyerLib error!", e);
            }
            // start comes after setCustomerUserId, so the id is in place when tracking begins.
            AppsFlyerLib.getInstance().start(application);
        // 初始化firebase
        sFirebaseAnalytics = FirebaseAnalytics.getInstance(application);

        // Set last, so if any call above throws, the flag stays false and a later init runs the
        // whole setup again.
        sHasInit = true;
    }

    /**
     * 获取application
     */
    public static Application getApplication(){
        return application;
    }

    // ------------------------------------------------------------------------
    // Register MainEvent
    // ------------------------------------------------------------------------

    /**
     * 注册
     */
    public static synchronized void trackSignUp(String fb_registration_method, String iggId) {
        if (!sHasInit) {
            Log.d(TAG, "DataAnalyticsHelper hadn't init.");
            return;
        }

        // The flag is written before any event is sent, so a failure while sending drops the event
        // rather than repeating it on the next call.
        LocalStorage localStorage = new LocalStorage(application, AD_EVENT_FILE);
        boolean hasSignUp = localStorage.readBoolean(KEY_SIGN_UP);
        if (hasSignUp) {
            return;
        }

        localStorage.writeBoolean(KEY_SIGN_UP, true);

        // AppsFlyer dashboard
        Map<String, Object> eventValues = new HashMap<>();
        // AppsFlyer gets the user id, Firebase only the registration method, and Facebook the game
        // id, user id and method.
        eventValues.put("userid", iggId);
        AppsFlyerLib.getInstance().logEvent(application, "SIGN_UP", eventValues);

        // Firebase
        FirebaseAnalytics firebaseAnalytics = getFirebaseAnalytics();
        if (firebaseAnalytics != null) {
            Bundle bundles = new Bundle();
            bundles.putString(FirebaseAnalytics.Param.METHOD, fb_registration_method);
            firebaseAnalytics.logEvent("SIGN_UP", bundles);
        }

        // facebook
        Bundle params = new Bundle();
        // The game id is read from GPCSDK here, not taken from the value passed to init.
        params.putString("g_id", GPCSDK.kungfu().getGameId());
        params.putString("userid", iggId);
        params.putString("fb_registration_method", fb_registration_method);
        AppEventsLogger logger = AppEventsLogger.newLogger(application);
        logger.logEvent("fb_mobile_complete_registration", params);
    }

    /**
     * 启动
     */
    public static synchronized void trackAppLauch(String iggId) {
        if (!sHasInit) {
            Log.d(TAG, "DataAnalyticsHelper hadn't init.");
            return;
        }

        // Truncates now to local midnight, e.g. 15:42 today becomes today 00:00, so every call on
        // one calendar day yields the same value.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        long current = calendar.getTime().getTime();

        LocalStorage localStorage = new LocalStorage(application, AD_EVENT_FILE);
        long lastTime = localStorage.readLong(KEY_APPT_LAUNCH);

        // Both values are local midnights, so a later midnight is a later calendar day, even when a
        // daylight-saving change makes the gap 23 h. The event goes out at most once per calendar
        // day. Example: stored Monday 00:00, call Tuesday 09:00 gives current Tuesday 00:00, and
        // the event is sent.
        if (current <= lastTime) {
            return;
        }

        // Saved before the events are sent, so a failed send is not retried the same day.
        localStorage.writeLong(KEY_APPT_LAUNCH, current);

        // AppsFlyer dashboard
        Map<String, Object> eventValues = new HashMap<>();
        eventValues.put("userid", iggId);
        AppsFlyerLib.getInstance().logEvent(application, "IGG_LAUNCH", eventValues);

        // Firebase
        FirebaseAnalytics firebaseAnalytics = getFirebaseAnalytics();
        if (firebaseAnalytics != null) {
            Bundle bundles = new Bundle();
            bundles.putString(FirebaseAnalytics.Param.VALUE, iggId);
            firebaseAnalytics.logEvent("IGG_LAUNCH", bundles);
        }
    }

    /**
     * 次日留存用户
     */
    public static synchronized void trackDay2Retention(String iggId){
        if (!sHasInit) {
            Log.d(TAG, "DataAnalyticsHelper hadn't init.");
            return;
        }

        LocalStorage localStorage = new LocalStorage(application, AD_EVENT_FILE);
        boolean hasDay2Retention = localStorage.readBoolean(KEY_DAY2_RETENTION);
        if (hasDay2Retention) {
            return;
        }

        // No first-launch time yet: this call records one and returns, so the event can only be
        // sent by a later call.
        long day1Millis = localStorage.readLong(KEY_FIRST_LAUCH_APP_TIME);
        if (day1Millis <= 0) {
            Log.i("", "first lauch app time not found!");
            recordFirstLauchApp();
            return;
        } else {
            // Truncated to midnight of the first-launch day. Example: first launch Monday 22:00
            // gives Monday 00:00; a call on Tuesday 01:00 is 25 h later and sends, while Wednesday
            // 00:30 is 48.5 h later and sends nothing.
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(new Date(day1Millis));
            calendar.set(Calendar.HOUR_OF_DAY, 0);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
            day1Millis = calendar.getTime().getTime();
        }



        long nowMillis = (new Date()).getTime();

        // 已记录用户第一次启动app时间，现在是否过了2日。
        long elapsedTimeMillis = nowMillis - day1Millis;

        // Only a call inside the window writes the flag. A call still on day 1 leaves it unset so
        // a later call can send; once 48 h have passed no call can send, because elapsed time only
        // grows.
        if (elapsedTimeMillis >= HOUR_24 && elapsedTimeMillis < HOUR_48) {
            localStorage.writeBoolean(KEY_DAY2_RETENTION, true);

            // AppsFlyer dashboard
            Map<String, Object> eventValues = new HashMap<>();
            eventValues.put("userid", iggId);
            AppsFlyerLib.getInstance().logEvent(application, "DAY2_RETENTION", eventValues);

            // Firebase
            FirebaseAnalytics firebaseAnalytics = getFirebaseAnalytics();
            if (firebaseAnalytics != null) {
                Bundle bundles = new Bundle();
                bundles.putString(FirebaseAnalytics.Param.VALUE, iggId);
                firebaseAnalytics.logEvent("DAY2_RETENTION", bundles);
            }
        }
    }

    /**
     * 记录要求的安卓系统版本
     */
    public static synchronized void recordRequiredAndroidVersion(String requiredAndroidVersion, String iggId) {
        if (!sHasInit) {
            Log.d(TAG, "DataAnalyticsHelper hadn't init.");
            return;
        }

        LocalStorage localStorage = new LocalStorage(application, AD_EVENT_FILE);
        boolean hasRecord = localStorage.readBoolean(KEY_REQUIRED_ANDROID_VERSION);
        if (hasRecord) {
            return;
        }

        // Firebase
        FirebaseAnalytics firebaseAnalytics = getFirebaseAnalytics();
        // The flag is written only when a Firebase instance exists, so without one the event stays
        // pending for a later call. The name embeds the version, e.g. "10" gives
        // ANDROID_10_AND_ABOVE; the flag ignores the version, so only the first version reported
        // ever gets logged.
        if (firebaseAnalytics != null) {
            localStorage.writeBoolean(KEY_REQUIRED_ANDROID_VERSION, true);
            Bundle bundles = new Bundle();
            bundles.putString(FirebaseAnalytics.Param.VALUE, iggId);
            firebaseAnalytics.logEvent(String.format("ANDROID_%s_AND_ABOVE", requiredAndroidVersion), bundles);
            return;
        }
    }

    /**
     * 记录第一次进入app时间
     */
    public static synchronized void recordFirstLauchApp() {
        if (!sHasInit) {
            Log.d(TAG, "DataAnalyticsHelper hadn't init.");
            return;
        }

        LocalStorage localStorage = new LocalStorage(application, AD_EVENT_FILE);
        long time = localStorage.readLong(KEY_FIRST_LAUCH_APP_TIME);
        // Keeps the earliest time: a stored positive value is never overwritten, so repeat calls
        // do nothing.
        if (time <= 0) {
            localStorage.writeLong(KEY_FIRST_LAUCH_APP_TIME, (new Date()).getTime());
            return;
        }
    }

    // ------------------------------------------------------------------------
    // Firebase Event
    // ------------------------------------------------------------------------

    /**
     * Firebase Event
     */
    public static synchronized void logFirebaseEvent(String firebaseAnalyticsEvent, Bundle paramsBundle) {
        if (!sHasInit) {
            Log.d(TAG, "DataAnalyticsHelper hadn't init.");
            return;
        }

        // No once-only flag here; each call is forwarded with the given name and bundle.
        FirebaseAnalytics firebaseAnalytics = getFirebaseAnalytics();
        if (firebaseAnalytics != null) {
            firebaseAnalytics.logEvent(firebaseAnalyticsEvent, paramsBundle);
            return;
        }
    }

    // ------------------------------------------------------------------------
    // Firebase Analytics
    // ------------------------------------------------------------------------

    private static synchronized FirebaseAnalytics getFirebaseAnalytics() {
        // Fallback for a null cached instance: it is created from the stored Application if there
        // is one; otherwise this logs and returns null, and callers skip their Firebase part.
        if (sFirebaseAnalytics == null) {
            if (application != null) {
                sFirebaseAnalytics = FirebaseAnalytics.getInstance(application);
            } else {
                Log.e(TAG, "DataAnalyticsHelper hadn't init!!");
            }
        }
        return sFirebaseAnalytics;
    }
}
