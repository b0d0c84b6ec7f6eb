/*
 * Checks how SplashWaterfall walks a list of So sources for slot s1, loading each through the stub
 * AdPlatform and moving on when one fails, and how loadSdk picks a platform by name. setUp gives
 * every test the same settings, and the listener records each loaded AdPlatform.Ad or error code
 * into heard. AdPlatform answers on the main looper, so each test calls idle before reading heard.
 */
package com.lannevel.union.sdk.fallback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.Gson;
import com.lannevel.adx.sdk.entity.AdSetting.Data.As.Wf.So;
import com.lannevel.union.sdk.AdUnionTool;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionSplashAd;
import com.lannevel.union.sdk.bannerimpl.UnionSplashAdImpl;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stub.AdPlatform;

@RunWith(RobolectricTestRunner.class)
public class SplashWaterfallTest {
    private final UnionAdSlot slot = new UnionAdSlot("s1", 1);
    /**
     * Holds loaded ads and Integer error codes mixed, in arrival order; the assertions read them
     * by index.
     */
    private final List<Object> heard = new ArrayList<>();
    private final UnionSplashAd.UnionSplashAdListener listener = new UnionSplashAd.UnionSplashAdListener() {
        @Override
        public void onLoad(UnionSplashAd ad) {
            heard.add(((UnionSplashAdImpl) ad).getAd());
        }

        @Override
        public void onError(int code, String message) {
            heard.add(code);
        }
    };

    @Before
    public void setUp() throws Exception {
        // The settings give app ids t1, g1, k1 and v1, but splash unit ids only for tt, gdt and
        // vv, which is why loadSdk("__sdk__ks") ends in ERROR_NO_UNIT_ID.
        AdUnionTool.getAdTool().init(RuntimeEnvironment.getApplication(), ("{'data':{"
                + "'app':{'tt':'t1','gdt':'g1','ks':'k1','vv':'v1'},'as':[{'id':'s1','type':'splash',"
                + "'si':{'tt':{'splash':'tt_sp'},'gdt':{'splash':'gdt_sp'},'vv':{'splash':'vv_sp'}}}]}}")
                .replace('\'', '"'));
    }

    @Test
    public void failedGdtFallsBackToKs() {
        List<So> list = list(so("gdt", "", 1), so("ks", "ks_u", 2));
        new SplashWaterfall(slot, list, listener, 3000).loadNextFrom("f");
        // This runs before idle, so the slot must already hold the head source's pos 1, vt 1000
        // and cpm c1 before any answer arrives.
        assertSlot("1", 1000, "c1");
        idle();

        assertTrue(list.isEmpty());
        // The gdt failure is not passed on; only the ks ad reaches the listener.
        assertEquals(1, heard.size());
        assertAd(0, "ks", "k1", "ks_u");
    }

    @Test
    public void slotTakesHeadValuesAndEachBranchItsOwnAppId() {
        SplashWaterfall waterfall = new SplashWaterfall(slot, list(so("tt", "tt_u", 3), so("gdt", "gdt_u", 4)), listener, 3000);
        waterfall.loadNextFrom("f");
        idle();
        assertAd(0, "tt", "t1", "tt_u");

        waterfall.loadNextFrom("f");
        // The second call takes gdt with pos 4, so the slot now reads sort "4", 4000 and c4.
        assertSlot("4", 4000, "c4");
        idle();
        assertAd(1, "gdt", "g1", "gdt_u");
    }

    @Test
    public void exhaustedListErrorsOnceAndUnknownIdLoadsNothing() {
        new SplashWaterfall(slot, list(so("gdt", "", 1), so("vv", "", 2)), listener, 3000).loadNextFrom("f");
        idle();
        // Both sources fail, yet the listener hears a single error once the list runs out.
        assertEquals(Arrays.<Object>asList(AdPlatform.ERROR_NO_UNIT_ID), heard);

        heard.clear();
        List<So> list = list(so("zz", "u", 1));
        new SplashWaterfall(slot, list, listener, 3000).loadNextFrom("f");
        idle();
        // An unknown id "zz" is dropped from the list without any callback.
        assertTrue(heard.isEmpty() && list.isEmpty());
    }

    @Test
    public void loadSdkUsesSettingsUnitIdAndLeavesListAlone() {
        List<So> list = list(so("ks", "ks_u", 1));
        SplashWaterfall waterfall = new SplashWaterfall(slot, list, listener, 3000);
        waterfall.loadSdk("__sdk__vv", "u");
        idle();
        assertEquals("vv_sp", ((AdPlatform.Ad) heard.get(0)).unitId);
        assertEquals("vv", ((AdPlatform.Ad) heard.get(0)).platform);

        waterfall.loadSdk("__sdk__gdt", "u");
        waterfall.loadSdk("other", "u");
        waterfall.loadSdk("__sdk__ks", "u");
        idle();
        assertAd(1, "gdt", "g1", "gdt_sp");
        // A name without the __sdk__ prefix is expected to load the tt unit id.
        assertEquals("tt_sp", ((AdPlatform.Ad) heard.get(2)).unitId);
        assertEquals(AdPlatform.ERROR_NO_UNIT_ID, heard.get(3));
        assertEquals(1, list.size());
    }

    private static So so(String id, String unitId, int pos) {
        // vt is pos times 1000 and cpm is "c" plus pos, so pos 2 gives vt 2000 and cpm "c2".
        return new Gson().fromJson("{'id':'" + id + "','si':'" + unitId + "','pos':" + pos + ",'vt':" + pos * 1000
                + ",'cpm':'c" + pos + "'}", So.class);
    }

    private static List<So> list(So... sources) {
        // The list is a mutable copy because the waterfall removes entries, and the list from
        // Arrays.asList alone would reject removal.
        return new ArrayList<>(Arrays.asList(sources));
    }

    private void assertSlot(String sort, long validTime, String cpm) {
        assertEquals(sort, slot.getWf_sort());
        assertEquals("1", slot.getWf_switch());
        assertEquals(validTime, slot.getValid_time());
        assertEquals(cpm, slot.getCpm());
    }

    private void assertAd(int index, String platform, String appId, String unitId) {
        AdPlatform.Ad ad = (AdPlatform.Ad) heard.get(index);
        assertEquals(platform + "/" + appId + "/" + unitId, ad.platform + "/" + ad.appId + "/" + ad.unitId);
    }

    private static void idle() {
        // Runs the tasks AdPlatform posted to the main looper; without this step, no callback
        // reaches heard.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
