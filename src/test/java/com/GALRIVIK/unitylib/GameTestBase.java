package com.GALRIVIK.unitylib;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.gpc.sdk.account.GPCSessionManager;
import com.gpc.util.LocalStorage;
import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** Starts the app as Android does and reads what the game would receive. */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTestBase {
    protected static final String CONFIG = "{\"notice\":\"hi\"}";
    protected MainActivity game;

    @Before
    public void forgetMessages() {
        UnityPlayer.messages.clear();
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /** Starts the launcher activity; the SDK's app config is that text, or none for null. */
    protected MainActivity start(String config) throws IOException {
        if (config != null) {
            File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "server_config");
            Files.write(file.toPath(), config.getBytes(StandardCharsets.UTF_8));
        }
        game = Robolectric.buildActivity(MainActivity.class).setup().get();
        return game;
    }

    /** Keeps an expired session of an earlier start, which the next quick login resumes. */
    protected static void keepExpiredSession(String userId) {
        LocalStorage session = store("gpc_session");
        session.writeString("userId", userId);
        session.writeString("loginType", "guest");
        session.writeLong("expiresAt", 1);
    }

    protected static String userId() {
        return GPCSessionManager.sharedInstance().currentSession().getUserId();
    }

    /** The messages Unity received since the last call. */
    protected static List<String> sent() {
        List<String> messages = new ArrayList<>(UnityPlayer.messages);
        UnityPlayer.messages.clear();
        return messages;
    }

    /** Answers the screen that the activity opened last for a result, with string extras key, value, ... */
    protected static void answer(Activity activity, int resultCode, String... extras) {
        Intent data = new Intent();
        for (int i = 0; i < extras.length; i += 2) {
            data.putExtra(extras[i], extras[i + 1]);
        }
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, resultCode, data);
    }

    protected static List<String> logs(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    protected static LocalStorage store(String name) {
        return new LocalStorage(RuntimeEnvironment.getApplication(), name);
    }
}
