/*
 * Drives the banner code of the ad library through its static state. Each test starts the main
 * screen after Host has reset the statics, refills h.bA with three d entries b0 to b2 under
 * "dir/", and then calls BannerTask or the shared ad view. Results are read back from static
 * fields and from lines logged under the tags Banner, Request and Download.
 */
package com.lanvinor.talischi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.lanvinor.talischi.Activities.PlayerActivity;
import com.prirovio.Banner.BannerTask;
import com.prirovio.Banner.ad;
import com.prirovio.b.d;
import com.prirovio.b.f;
import com.prirovio.b.h;

import org.junit.Before;
import org.junit.Test;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;

public class BannerTest extends Host {

    private ConnectivityManager connectivity;

    /**
     * Both statics are reset so every test sees the same three entries from the same starting
     * point; the first expected result of 0 in the wrap-around test rests on this.
     */
    @Before
    public void banners() {
        startMain();
        connectivity = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        h.bA.clear();
        h.l = -1;
        for (String name : new String[]{"b0", "b1", "b2"}) {
            d banner = new d();
            banner.c = "dir/" + name;
            banner.i = name;
            h.bA.add(banner);
        }
    }

    /** The SDK has its answer and the connection is as it was. */
    private void connected() {
        h.aa = true;
        h.af = f.a.connect;
    }

    @Test
    public void theSharedBannerMovesIntoTheScreenWithFocus() {
        ad mainAd = main.findViewById(R.id.ad);
        assertSame(mainAd, ad.coolBanner_base.getParent());
        // the shared view outlives the screens, so it holds none of them
        assertSame(main.getApplication(), ad.coolBanner_base.getContext());

        PlayerActivity player = tapRow(main, R.id.recycler_main, 0);
        assertSame(player.findViewById(R.id.ad), ad.coolBanner_base.getParent());
        assertFalse(mainAd.getChildCount() > 0);

        mainScreen.windowFocusChanged(true);
        assertSame(mainAd, ad.coolBanner_base.getParent());

        mainAd.changeAd();
        assertEquals("change -1", logged("Banner").get(logged("Banner").size() - 1));
        mainAd.killBanner();
        assertEquals(0, mainAd.getChildCount());
        assertNull(ad.coolBanner_base);
        assertFalse(h.at);
    }

    @Test
    public void theNextBannerIsTheNextNotDoneWrappingAround() {
        connected();
        // Once connected, successive calls return 0, 1, 2 and then 0 again, wrapping past the last
        // entry.
        assertEquals(0, BannerTask.updateState());
        assertEquals(1, BannerTask.updateState());
        assertEquals(2, BannerTask.updateState());
        assertEquals(0, BannerTask.updateState());

        BannerTask.markDone("dir/b1");
        BannerTask.markDone("");
        // Trace: the last call returned 0, so the next step would be 1. The entry whose c is
        // dir/b1 is marked, so 2 comes back, and the empty path changes nothing.
        assertEquals(2, BannerTask.updateState());
        BannerTask.markDone("dir/b0");
        BannerTask.markDone("dir/b2");
        // With all three entries marked the result is -2, and with h.bA empty it is -1.
        assertEquals(-2, BannerTask.updateState());

        h.bA.clear();
        assertEquals(-1, BannerTask.updateState());
    }

    @Test
    public void aChangeOfConnectionResetsTheBannersAndAsksAgain() throws Exception {
        h.aa = false;
        assertEquals(-1, BannerTask.updateState());

        connected();
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        // Dropping the active network makes updateState return -1, switch h.af to disconnect,
        // clear h.aa and log "offline " with its trailing space.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        assertEquals(-1, BannerTask.updateState());
        assertEquals(f.a.disconnect, h.af);
        assertFalse(h.aa);
        assertEquals(Arrays.asList("offline "), logged("Banner").subList(logged("Banner").size() - 1, logged("Banner").size()));

        // back online: the SDK is asked for banners again
        h.aa = true;
        shadowOf(connectivity).setActiveNetworkInfo(online);
        assertEquals(-1, BannerTask.updateState());
        assertEquals(f.a.connect, h.af);
        // Polls up to 100 rounds of a real 10 ms sleep plus 10 ms of looper time until a Request
        // line appears, then checks only the first line.
        for (int i = 0; i < 100 && logged("Request").isEmpty(); i++) {
            Thread.sleep(10);
            idle(10);
        }
        assertTrue(logged("Request").get(0).startsWith("banner_request [gb3"));
    }

    @Test
    public void onlyABannerWhoseFileIsMissingIsDownloaded() throws Exception {
        BannerTask.loadNextBanner();
        assertEquals(Collections.singletonList("banner dir/b0 b0"), logged("Download"));

        assertTrue(new File(main.getFilesDir(), "b0.html").createNewFile());
        BannerTask.loadNextBanner();
        h.bA.get(0).g = 0;
        new File(main.getFilesDir(), "b0.html").delete();
        BannerTask.loadNextBanner();
        // One download in total: neither the call made while b0.html exists nor the call after g
        // is zeroed and the file removed logs another.
        assertEquals(1, logged("Download").size());
    }
}
