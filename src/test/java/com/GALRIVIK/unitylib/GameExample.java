/*
 * Drives the app from the game's side in a Robolectric run. play writes the app config file,
 * starts MainActivity, then runs each call in turn, idling the main looper and printing what
 * changed after each. A call's first word picks a built-in action, or splits into a target and a
 * member that are found by reflection and invoked with arguments converted from the remaining
 * words. The fields carry state between calls: the screen in front, the intent last opened for a
 * result, the dialog last seen, and how many log lines and notifications are already printed.
 */
package com.GALRIVIK.unitylib;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;

import com.GALRIVIK.unitylib.alipay.AlipayHelp;
import com.google.firebase.messaging.RemoteMessage;
import com.gpc.operations.OperationsSDKApplication;
import com.gpc.sdk.GPCSDK;
import com.gpc.sdk.compliance.bean.GPCComplianceRestrictions;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * Plays the game's part: starts the app and its launcher activity, then makes the calls in the
 * property "call", separated by ';'. Each UnitySendMessage is printed as the game receives it.
 * The app config comes from the property "config" ("" for none).
 *
 * <pre>
 * loginHelper.complianceRestrictionsTips null    a helper's method (also accountHelper,
 *                                                switchAccountHelper, game, alipay, proxy), or a
 *                                                class's static one (CommonConfig.setChina true)
 * game.isReLogin=true                            sets a field the game sets
 * answer -1 passport=me@example.com              answers the last screen opened for a result
 * open GoogleAccountTokenActivity token=abc      opens a screen with extras, prints its result
 * push msg=Hello m_qid=1                         a push message; "state background" first to
 *                                                receive it in the background
 * close                                          closes the dialog shown last
 * </pre>
 * Listener arguments print what they hear; activity arguments are the game's activity, application
 * arguments its application; a Bundle argument is one word of key=value pairs separated by ','.
 */
@RunWith(RobolectricTestRunner.class)
public class GameExample {
    /**
     * The activity started by play; it also serves as the Context argument and is the screen that
     * opened screens return to.
     */
    private MainActivity game;
    /**
     * The activity whose started intents and result report reads: the game, or a screen opened by
     * "open" until that screen finishes.
     */
    private Activity screen;
    /**
     * Counts of notifications and log lines already printed, so that each report prints only what
     * the last call added.
     */
    private int notified;
    private int logged;
    /**
     * The intent the screen last started for a result; "answer" returns its result to the screen
     * against this intent.
     */
    private Intent opened;
    /**
     * The dialog already announced, so each new dialog is announced once.
     */
    private Dialog dialog;

    @Test
    public void play() throws Exception {
        // Runs AsyncTask work at once on the calling thread, so a call's background work ends
        // before its report.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // An unset property gives a small JSON config; an empty value writes no file at all.
        String config = System.getProperty("config", "{\"notice\":\"Welcome\"}");
        if (!config.isEmpty()) {
            // The file is written before MainActivity is built, so it already exists when setup
            // runs.
            File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "server_config");
            Files.write(file.toPath(), config.getBytes(StandardCharsets.UTF_8));
        }
        game = Robolectric.buildActivity(MainActivity.class).setup().get();
        screen = game;
        // Prints what the start alone left, before any call runs.
        report();
        for (String call : System.getProperty("call", "").split(";")) {
            String[] words = call.trim().split("\\s+");
            // An empty property, or a blank entry between two ';', splits to one empty word and is
            // skipped.
            if (!words[0].isEmpty()) {
                System.out.println("> " + call.trim());
                play(words);
                // Runs what the call posted to the main thread, so its effects are in place before
                // they are printed.
                shadowOf(Looper.getMainLooper()).idle();
                report();
            }
        }
    }

    private void play(String[] words) throws Exception {
        String[] args = Arrays.copyOfRange(words, 1, words.length);
        switch (words[0]) {
            case "answer":
                // The first word is the result code in Activity's numbering, -1 for RESULT_OK and
                // 0 for RESULT_CANCELED; the remaining words become the result's extras.
                shadowOf(screen).receiveResult(opened, Integer.parseInt(args[0]),
                        new Intent().putExtras(extras(Arrays.copyOfRange(args, 1, args.length))));
                break;
            case "open":
                // The class name is resolved like a call's target, so GoogleAccountTokenActivity
                // needs no package; the new screen then takes answers and is reported until it
                // finishes.
                Class<? extends Activity> screenClass = Class.forName(className(args[0])).asSubclass(Activity.class);
                Intent intent = new Intent(game, screenClass).putExtras(extras(Arrays.copyOfRange(args, 1, args.length)));
                screen = Robolectric.buildActivity(screenClass, intent).setup().get();
                break;
            case "close":
                ShadowDialog.getLatestDialog().dismiss();
                break;
            case "push":
                // A fresh service is created for each push, and the words become the message's
                // data.
                Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onMessageReceived(new RemoteMessage(extras(args)));
                break;
            case "state":
                // Reports this process as cached for "background" and as foreground for any other
                // word; the setting stays for later pushes.
                ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo();
                process.pid = android.os.Process.myPid();
                process.importance = args[0].equals("background") ? ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED
                        : ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
                shadowOf((ActivityManager) game.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Arrays.asList(process));
                break;
            default:
                // The target ends at the first '.', and the rest is the member:
                // "CommonConfig.setChina true" gives CommonConfig and setChina.
                String target = words[0].substring(0, words[0].indexOf('.'));
                String member = words[0].substring(target.length() + 1);
                Object object = target(target);
                // A Class target means a static member; otherwise the member is looked up on the
                // object's runtime class.
                Class<?> type = object instanceof Class ? (Class<?>) object : object.getClass();
                // "game.isReLogin=true" sets the public field isReLogin, and value converts the
                // text to the field's type.
                if (member.contains("=")) {
                    Field field = type.getField(member.substring(0, member.indexOf('=')));
                    field.set(object, value(field.getType(), member.substring(member.indexOf('=') + 1)));
                    return;
                }
                for (Method method : type.getMethods()) {
                    Class<?>[] params = method.getParameterTypes();
                    // A method matches on its name and on how many of its parameters are neither
                    // interfaces nor Contexts, because those are filled without words; the first
                    // match in getMethods order is used.
                    if (method.getName().equals(member) && args.length == Arrays.stream(params).filter(p -> !p.isInterface() && !Context.class.isAssignableFrom(p)).count()) {
                        Object[] values = new Object[params.length];
                        for (int i = 0, a = 0; i < params.length; i++) {
                            // Interface parameters get a printing listener, and Context ones get
                            // the activity if it fits, otherwise the application; every other
                            // parameter takes the next word in order.
                            values[i] = params[i].isInterface() ? listener(params[i])
                                    : Context.class.isAssignableFrom(params[i]) ? (params[i].isInstance(game) ? game : game.getApplication())
                                    : value(params[i], args[a++]);
                        }
                        // A null receiver calls the static method.
                        Object result = method.invoke(object instanceof Class ? null : object, values);
                        // Only non-void calls print their result, after "= ".
                        if (method.getReturnType() != void.class) {
                            System.out.println("= " + result);
                        }
                        return;
                    }
                }
                // Reached when no public method of that name takes that many words.
                throw new IllegalArgumentException("no method " + words[0] + " with " + args.length + " arguments");
        }
    }

    /**
     * game, alipay and proxy are fixed names; any other name is tried as a public field of
     * MainActivity, then as a class.
     */
    private Object target(String name) throws Exception {
        switch (name) {
            case "game":
                return game;
            case "alipay":
                // A new AlipayHelp is made on each call, for the user id in the prepared
                // guideline's profile at that moment.
                return new AlipayHelp(game, GPCSDK.kungfu().getPreparedAccountManagementGuideline().getUserProfile().getUserId());
            case "proxy":
                return OperationsSDKApplication.getCompatProxy();
            default:
                try {
                    return MainActivity.class.getField(name).get(game);
                } catch (NoSuchFieldException e) {
                    // A name that is no field, such as CommonConfig, becomes a Class, so its
                    // static methods can be called.
                    return Class.forName(className(name));
                }
        }
    }

    private static String className(String name) {
        // Tries the base package, then manageraccount and alipay, and the first class found wins;
        // a name found in none comes back unchanged, so fully qualified names work as well.
        for (String pack : new String[] {"", "manageraccount.", "alipay."}) {
            try {
                return Class.forName("com.GALRIVIK.unitylib." + pack + name).getName();
            } catch (ClassNotFoundException e) {
                // try the next package
            }
        }
        return name;
    }

    private static Object value(Class<?> type, String text) {
        // Words convert by parameter type. int and boolean are parsed, a Bundle splits at ',' into
        // key=value pairs, and restrictions parse from '|' fields; anything else stays a String.
        if (type == int.class) {
            return Integer.parseInt(text);
        } else if (type == boolean.class) {
            return Boolean.parseBoolean(text);
        } else if (type == Bundle.class) {
            return extras(text.split(","));
        } else if (type == GPCComplianceRestrictions.class) {
            // The -1 limit keeps trailing empty fields, so "1|2|t|||||" still yields eight fields,
            // with only the time section set.
            return text.equals("null") ? null : restrictions(text.split("\\|", -1));
        }
        return text;
    }

    /** start|end|timeText|duration|durationText|single|monthly|purchaseText; an empty first field of a section leaves it out. */
    private static GPCComplianceRestrictions restrictions(String[] f) {
        // For example, "|||90|left|||" gives no time section, a duration of 90.0 with the text
        // "left", and no purchase section.
        return new GPCComplianceRestrictions(
                f[0].isEmpty() ? null : new GPCComplianceRestrictions.Time(f[0], f[1], new GPCComplianceRestrictions.Text(f[2])),
                f[3].isEmpty() ? null : new GPCComplianceRestrictions.Duration(Double.parseDouble(f[3]), new GPCComplianceRestrictions.Text(f[4])),
                f[5].isEmpty() ? null : new GPCComplianceRestrictions.Purchase(Double.parseDouble(f[5]), Double.parseDouble(f[6]), new GPCComplianceRestrictions.Text(f[7])));
    }

    private static Object listener(Class<?> type) {
        // Each call on the listener prints its interface, method and arguments, such as
        // "PayListener.onWaitResult()", and returns null. equals compares identity, hashCode is 0,
        // and toString gives the interface name.
        return Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (proxy, method, args) -> {
            if (method.getDeclaringClass() == Object.class) {
                return method.getName().equals("equals") ? proxy == args[0] : method.getName().equals("hashCode") ? 0 : type.getSimpleName();
            }
            System.out.println(type.getSimpleName() + "." + method.getName() + (args == null ? "()" : Arrays.toString(args)));
            return null;
        });
    }

    private static Bundle extras(String[] pairs) {
        Bundle bundle = new Bundle();
        for (String pair : pairs) {
            // Each word splits at its first '=', so a value may itself contain '=', and every word
            // needs at least one.
            bundle.putString(pair.substring(0, pair.indexOf('=')), pair.substring(pair.indexOf('=') + 1));
        }
        return bundle;
    }

    /** What the call left: logs, a screen opened for a result, a finished screen's result, a dialog, notifications. */
    private void report() {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogs();
        for (ShadowLog.LogItem item : logs.subList(logged, logs.size())) {
            // Only INFO and above are printed, but logged moves past all new lines, printed or
            // not.
            if (item.type >= Log.INFO) {
                System.out.println("log " + item.tag + ": " + item.msg);
            }
        }
        logged = logs.size();
        // A different latest dialog means a new one was shown since the last report.
        if (ShadowDialog.getLatestDialog() != dialog) {
            dialog = ShadowDialog.getLatestDialog();
            System.out.println("dialog shown; \"close\" closes it");
        }
        // The intent is taken off the shadow's list, so each one is printed once and then kept for
        // the next "answer".
        ShadowActivity.IntentForResult next = shadowOf(screen).getNextStartedActivityForResult();
        if (next != null) {
            opened = next.intent;
            System.out.println("opened for result: " + opened);
        }
        // A finished screen prints its result code and any extras, and the game becomes the screen
        // again.
        if (screen != game && screen.isFinishing()) {
            Intent result = shadowOf(screen).getResultIntent();
            System.out.println(screen.getClass().getSimpleName() + " result " + shadowOf(screen).getResultCode()
                    + (result == null || result.getExtras() == null ? "" : " " + result.getExtras()));
            screen = game;
        }
        List<Notification> notifications = shadowOf((NotificationManager) game.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        // Only notifications added since the last report are printed, each as title: text.
        for (Notification notification : notifications.subList(notified, notifications.size())) {
            System.out.println("notification: " + notification.extras.getCharSequence(Notification.EXTRA_TITLE) + ": " + notification.extras.getCharSequence(Notification.EXTRA_TEXT));
        }
        notified = notifications.size();
    }
}
