/*
 * Exercises RewardWaterfall, which chooses the next ad source for a reward slot given the source
 * it comes from. It delivers the result to a RewardAdHolder whose listener records loaded ads or
 * error codes in heard. The config gives app ids per source, unit ids only for tt, ks and vv, a
 * backup list for tt, and an adx URL on the stub server, which answers slot r2 with an ad whose id
 * is adx-7. Tests call loadNextFrom and then idle the main looper, or poll it for the asynchronous
 * adx answer.
 */
package com.lannevel.union.sdk.fallback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.lannevel.union.sdk.AdUnionTool;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.bannerimpl.RewardAdHolder;
import com.lannevel.union.sdk.bannerimpl.UnionRewardVideoAdImpl;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stub.AdPlatform;
import stub.StubServer;

@RunWith(RobolectricTestRunner.class)
public class RewardWaterfallTest {
    private final UnionAdSlot slot = new UnionAdSlot("r1", 1);
    private final RewardAdHolder holder = new RewardAdHolder();
    private final List<Object> heard = new ArrayList<>();
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start("{\"r2\":{\"id\":\"adx-7\"}}");
        // Single quotes keep the JSON readable inside a Java string; replace() turns them into the
        // double quotes JSON needs.
        AdUnionTool.getAdTool().init(RuntimeEnvironment.getApplication(), ("{'data':{"
                + "'app':{'tt':'t1','gdt':'g1','ks':'k1','vv':'v1','hw':'h1'},'as':[{'id':'r1','type':'rw',"
                + "'si':{'tt':{'rw':'tt_rw'},'ks':{'rw':'ks_rw'},'vv':{'rw':'vv_rw'}}}],"
                + "'backup':{'tt':['__sdk__tt','__sdk__ks','__sdk__gdt']},'ns':['__sdk__op'],"
                + "'adx':'" + server.url("/adx") + "'}}").replace('\'', '"'));
        // heard receives either the loaded ad or an Integer error code, hence List<Object>.
        holder.listener = new UnionRewardVideoAd.UnionRewardVideoAdListener() {
            @Override
            public void onLoad(UnionRewardVideoAd ad) {
                heard.add(ad);
            }

            @Override
            public void onError(int code, String message) {
                heard.add(code);
            }
        };
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void ttBackupSkipsTtAndLoadsKs() {
        // Without setSources the backup list for "tt" applies; its tt head is skipped when coming
        // from tt, so ks loads with k1 and ks_rw.
        new RewardWaterfall(slot, holder, "tt").loadNextFrom("tt");
        idle();

        assertEquals("k1", slot.getAppId());
        assertEquals("ks_rw", slot.getUnitId());
        assertTrue(holder.loaded);
        assertEquals(1, heard.size());
        assertEquals("ks", source(0));
    }

    @Test
    public void sameTypeHeadIsSkippedUnlessLast() {
        // Coming from gdt skips the gdt head and loads vv; a lone tt entry is still loaded when
        // coming from tt, because it is the last one.
        waterfall(slot, "__sdk__gdt", "__sdk__vv").loadNextFrom("gdt");
        waterfall(slot, "__sdk__tt").loadNextFrom("tt");
        idle();

        assertEquals("vv", source(0));
        assertEquals("tt", source(1));
    }

    @Test
    public void setSourcesDropsUnsupportedAndUnknownLoadsAsTt() {
        // "__sdk__op" is in the ns list and is dropped, and the unknown "other" loads as tt;
        // nothing is left after it, so the waterfall is exhausted.
        RewardWaterfall waterfall = waterfall(slot, "__sdk__op", "other", "__sdk__op");
        waterfall.loadNextFrom("ks");
        idle();

        assertTrue(waterfall.isExhausted());
        assertEquals("tt_rw", slot.getUnitId());
        assertEquals("tt", source(0));
    }

    @Test
    public void failuresGoOnOnlyThroughWaterfallLoadersAndErrorOnceExhausted() throws Exception {
        RewardWaterfall waterfall = waterfall(slot, "__sdk__gdt", "__sdk__ks");
        // gdt has no unit id under si, so its load reports ERROR_NO_UNIT_ID once; the waterfall
        // does not go on to ks by itself and is not exhausted.
        waterfall.loadNextFrom("ks");
        idle();
        assertEquals(Arrays.<Object>asList(AdPlatform.ERROR_NO_UNIT_ID), heard);
        assertFalse(waterfall.isExhausted());

        heard.clear();
        // The stub holds no adx answer for r1, and the only thing heard is the 404.
        waterfall(slot, "__sdk__hw", "__sdk__pdd", "priority_ad").loadNextFrom("tt");
        awaitHeard();
        assertEquals(Arrays.<Object>asList(404), heard);
    }

    @Test
    public void priorityAdHandsOverGivenAdElseLoadsSelfSold() throws Exception {
        UnionRewardVideoAd given = () -> "given";
        RewardWaterfall waterfall = new RewardWaterfall(slot, holder, "tt");
        // A given ad for priority_ad is handed to the listener as it is, with no load.
        waterfall.setSources(Arrays.asList("priority_ad"), given);
        waterfall.loadNextFrom("tt");
        idle();
        assertSame(given, heard.get(0));

        heard.clear();
        // Slot r2 with no given ad asks the adx URL, and the stub answers with adx-7.
        waterfall(new UnionAdSlot("r2", 1), "priority_ad").loadNextFrom("tt");
        awaitHeard();
        assertEquals("adx", source(0));
        assertEquals("adx-7", ((JSONObject) ((UnionRewardVideoAdImpl) heard.get(0)).getAd()).getString("id"));
    }

    private RewardWaterfall waterfall(UnionAdSlot adSlot, String... sources) {
        RewardWaterfall waterfall = new RewardWaterfall(adSlot, holder, "tt");
        waterfall.setSources(Arrays.asList(sources), null);
        return waterfall;
    }

    private String source(int index) {
        // The cast fails if the entry is an error code rather than an ad.
        return ((UnionRewardVideoAd) heard.get(index)).getSource();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until the adx answer is heard. */
    private void awaitHeard() throws InterruptedException {
        // The adx answer arrives asynchronously, so this idles the looper every 10 ms for up to 5
        // seconds until something is heard.
        for (long end = System.currentTimeMillis() + 5000; heard.isEmpty() && System.currentTimeMillis() < end; ) {
            Thread.sleep(10);
            idle();
        }
    }
}
