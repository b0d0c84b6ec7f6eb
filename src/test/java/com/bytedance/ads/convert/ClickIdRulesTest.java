/*
 * Robolectric tests of three click id rules. The fetcher reports failure when the provider only
 * holds an id for another package. The store saves a ClickIdInfo and loads it back, with the
 * source kept and an empty field read back as null. The header call sets click_id only where it is
 * absent or empty.
 */
package com.bytedance.ads.convert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.bytedance.ads.convert.core.ClickIdHeaderTimelyCall;
import com.bytedance.ads.convert.core.ClickIdStore;
import com.bytedance.ads.convert.fetcher.ClickIdFetcher;
import com.bytedance.ads.convert.fetcher.listener.ClickIdFetchListener;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import stub.ClickIdProvider;

@RunWith(RobolectricTestRunner.class)
public class ClickIdRulesTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void fetcherFailsWhenTheProviderHasNoClickIdForTheApp() throws Exception {
        // Registers the stub provider under the fetcher's authority and gives it a click id only
        // for other.app, so the test app itself has none.
        Robolectric.setupContentProvider(ClickIdProvider.class, ClickIdFetcher.AUTHORITY)
                .putClickId("other.app", "c-other");
        // poll waits up to 5 seconds, so an answer delivered from another thread still counts; the
        // queue holds either callback's result.
        final BlockingQueue<String> results = new ArrayBlockingQueue<>(2);
        ClickIdFetcher fetcher = new ClickIdFetcher(context);
        fetcher.setListener(new ClickIdFetchListener() {
            @Override
            public void onFailed() {
                results.add("failed");
            }

            @Override
            public void onClickIdFetched(String source, String clickId) {
                results.add(clickId);
            }
        });
        fetcher.fetch();

        // The first result must be "failed"; if a click id arrived first, this assertion would
        // fail.
        assertEquals("failed", results.poll(5, TimeUnit.SECONDS));
    }

    @Test
    public void storeKeepsTheSourceByNameAndEmptyFieldsAsNull() {
        // Of the two middle fields, one is empty and one is null; the test expects clickIdNature
        // to come back null and the source enum to round-trip.
        ClickIdStore.saveClickIdInfo(context, new ClickIdInfo("c-1", "", null,
                IClickIdReceiver.ClickIdFrom.StickyBroadcast));

        ClickIdInfo info = ClickIdStore.loadClickIdInfo(context);
        assertEquals("c-1", info.clickId);
        assertNull(info.clickIdNature);
        assertEquals(IClickIdReceiver.ClickIdFrom.StickyBroadcast, info.clickIdFrom);
    }

    @Test
    public void headerCallAddsClickIdOnlyWhereMissingOrEmpty() throws Exception {
        ClickIdHeaderTimelyCall call = new ClickIdHeaderTimelyCall("c-new");
        JSONObject missing = new JSONObject();
        JSONObject empty = new JSONObject("{\"click_id\":\"\"}");
        JSONObject existing = new JSONObject("{\"click_id\":\"c-old\"}");

        // 釙 is applied to the three JSON objects, one for each click_id case.
        call.釙(missing);
        call.釙(empty);
        call.釙(existing);

        // Missing and empty values both get c-new, while the existing non-empty c-old is left
        // unchanged.
        assertEquals("c-new", missing.getString("click_id"));
        assertEquals("c-new", empty.getString("click_id"));
        assertEquals("c-old", existing.getString("click_id"));
    }
}
