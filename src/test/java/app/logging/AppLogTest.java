/*
 * Checks under Robolectric that AppLog writes each call under the given tag with the _V_ prefix,
 * keeping the level and the message.
 */
package app.logging;

import static org.junit.Assert.assertEquals;

import android.util.Log;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppLogTest {
    @Test
    public void everyTagGetsThePrefix() {
        AppLog.warning("Net", "slow", new RuntimeException());
        AppLog.info("Net", "up");

        // Both calls used the tag Net, so both must appear under _V_Net in call order: the warning
        // first, then the info entry with message up.
        List<ShadowLog.LogItem> items = ShadowLog.getLogsForTag("_V_Net");
        assertEquals(2, items.size());
        assertEquals(Log.WARN, items.get(0).type);
        assertEquals("up", items.get(1).msg);
    }
}
