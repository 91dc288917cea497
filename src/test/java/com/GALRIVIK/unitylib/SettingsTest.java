/*
 * Checks three settings helpers. LoginHelper joins compliance restrictions into eight
 * '|'-separated fields. CommonConfig gives an icon name for each value of its special flag, and
 * each name must be a real drawable. IGGEasternStandardTime reads a time from seconds or from
 * text, and keeps its previous value when parsing fails. Each part is checked only through its
 * results.
 */
package com.GALRIVIK.unitylib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;

import android.app.Application;

import com.gpc.sdk.compliance.bean.GPCComplianceRestrictions;
import com.gpc.sdk.compliance.bean.GPCComplianceRestrictions.Text;
import com.syvitia.sdk.bean.IGGEasternStandardTime;

import java.text.SimpleDateFormat;
import java.util.Locale;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class SettingsTest extends GameTestBase {
    @Test
    public void complianceTipsJoinTheEightFields() throws Exception {
        start(CONFIG);
        LoginHelper login = game.loginHelper;
        // Null restrictions give empty text, not eight empty fields.
        assertEquals("", login.complianceRestrictionsTips(null));
        // With only a purchase limit, the fields are start, end and the time text (all empty),
        // then duration 0.0, its empty text, then 6.0, 200.0 and "Limit".
        assertEquals("|||0.0||6.0|200.0|Limit", login.complianceRestrictionsTips(new GPCComplianceRestrictions(null, null,
                new GPCComplianceRestrictions.Purchase(6.0, 200.0, new Text("Limit")))));
        // With time and duration but no purchase, the purchase numbers become 0.0 and 0.0 and the
        // last field is empty. The duration text is expected already formatted ("59 min left"),
        // not as the "%d" template.
        assertEquals("22:00|08:00|Night|90.0|59 min left|0.0|0.0|", login.complianceRestrictionsTips(new GPCComplianceRestrictions(
                new GPCComplianceRestrictions.Time("22:00", "08:00", new Text("Night")),
                new GPCComplianceRestrictions.Duration(90.0, new Text("%d min left")), null)));
    }

    @Test
    public void iconNameNamesADrawableForEitherFlag() {
        Application app = RuntimeEnvironment.getApplication();
        assertFalse(CommonConfig.IsHuawei());
        // sharedInstance must hand back one instance on every call.
        assertSame(IGGRealnameVerificationConfig.sharedInstance(), IGGRealnameVerificationConfig.sharedInstance());
        try {
            for (boolean special : new boolean[] {false, true}) {
                // The special flag is static and outlives this test, so the finally block always
                // puts it back to false.
                CommonConfig.setSpecial(special);
                assertEquals(special ? "icon_small_special" : "icon_small", CommonConfig.getIconName());
                // The icon name must resolve to a drawable in this package; getIdentifier returns
                // 0 for an unknown name.
                assertNotEquals(0, app.getResources().getIdentifier(CommonConfig.getIconName(), "drawable", app.getPackageName()));
            }
        } finally {
            CommonConfig.setSpecial(false);
        }
    }

    @Test
    public void serverTimeIsParsedFromSecondsOrText() throws Exception {
        IGGEasternStandardTime time = new IGGEasternStandardTime();
        // 60 seconds becomes a Date at 60000 ms.
        time.initWithTimestampOfSecond(60);
        assertEquals(60000L, time.getDateValue().getTime());
        IGGEasternStandardTime parsed = new IGGEasternStandardTime();
        parsed.initFromString(time.getStringValue());
        assertEquals(Long.valueOf(60), parsed.getTimestamp());
        IGGEasternStandardTime withoutSeconds = new IGGEasternStandardTime();
        // The first 16 characters of the text, which leave out the seconds, must still parse back
        // to 60.
        withoutSeconds.initFromString(time.getStringValue().substring(0, 16));
        assertEquals(Long.valueOf(60), withoutSeconds.getTimestamp());
        // Bad text and a bad pattern each fail without changing the value, so the timestamp stays
        // 60.
        withoutSeconds.initFromString("not a date");
        withoutSeconds.initFromString("01/02/1970", "no such pattern '");
        assertEquals(Long.valueOf(60), withoutSeconds.getTimestamp());
        parsed.initFromString("01/02/1970", "MM/dd/yyyy");
        // The expected value parses the same text with the same pattern in Locale.US and the
        // default zone, divided by 1000 to get seconds.
        assertEquals(new SimpleDateFormat("MM/dd/yyyy", Locale.US).parse("01/02/1970").getTime() / 1000, (long) parsed.getTimestamp());
    }
}
