/*
 * Checks how AlipayHelp turns the status a PayTask reports into PayListener calls, and how
 * PayResult pulls that status out of the result text.
 */
package com.GALRIVIK.unitylib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.GALRIVIK.unitylib.alipay.AlipayHelp;
import com.GALRIVIK.unitylib.alipay.PayResult;
import com.alipay.sdk.app.PayTask;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class AlipayHelpTest extends GameTestBase {
    @Test
    public void payTaskAnswersReachTheListener() throws Exception {
        start(CONFIG);
        List<String> heard = new ArrayList<>();
        AlipayHelp.PayListener listener = new AlipayHelp.PayListener() {
            @Override
            public void onError() {
                heard.add("error");
            }

            @Override
            public void onSuccess(PayResult payResult) {
                heard.add("success " + payResult.getResultStatus());
            }

            @Override
            public void onWaitResult() {
                heard.add("wait");
            }
        };
        AlipayHelp alipay = new AlipayHelp(game, userId());
        alipay.pay("item1", "Gems", "Pack", "6.00", "1", listener);
        // Each pay uses the status PayTask holds at that moment: the first pay, made before any is
        // set, ends in onError, 8000 in onWaitResult and 9000 in onSuccess. The finally puts 6001
        // back so no later test inherits 9000.
        try {
            PayTask.setResultStatus("8000");
            alipay.pay("item1", "Gems", "Pack", "6.00", "1", listener);
            PayTask.setResultStatus("9000");
            alipay.pay("item1", "Gems", "Pack", "6.00", "1", listener);
        } finally {
            PayTask.setResultStatus("6001");
        }
        // The listener's calls are checked only after the main looper has run what the three pays
        // posted to it.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("error", "wait", "success 9000"), heard);
    }

    @Test
    public void payResultReadsTheStatusOutOfTheResultText() {
        // In "resultStatus={8000}" the 14-character prefix and the closing brace are cut off,
        // leaving 8000; text without that field, or null, leaves the status null.
        assertEquals("8000", new PayResult("memo={x};resultStatus={8000};result={}").getResultStatus());
        assertNull(new PayResult("memo={x}").getResultStatus());
        assertNull(new PayResult(null).getResultStatus());
    }
}
