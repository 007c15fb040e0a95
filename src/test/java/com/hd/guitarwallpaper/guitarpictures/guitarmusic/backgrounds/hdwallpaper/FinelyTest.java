/*
 * Exercises finely's ad waterfall on the launcher activity. Starting preloads an interstitial and
 * scrolling the gallery shows it. showAd walks keys a, b and c in order, skipping any whose rule
 * is empty, unparsable or capped. Counters sit in the encourageshank preferences under a prefix,
 * the day and a key, and the tests seed them to force caps. NoFill replaces AdMob's static load so
 * that every request fails, which drives the demotion path.
 */
package com.hd.guitarwallpaper.guitarpictures.guitarmusic.backgrounds.hdwallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.widget.Gallery;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.unity3d.ads.UnityAds;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** The ad rules of the app (finely), on the launcher screen. */
@RunWith(RobolectricTestRunner.class)
public class FinelyTest {
    /** AdMob with no ad to fill any request. */
    @Implements(InterstitialAd.class)
    public static class NoFill {
        @Implementation
        public static void load(Context context, String unit, AdRequest request, InterstitialAdLoadCallback callback) {
            // The failure is posted rather than called inline, so it arrives on a later looper
            // turn, as a real load would; Host.idle runs it.
            new Handler(Looper.getMainLooper()).post(() -> callback.onAdFailedToLoad(new LoadAdError(3, "No fill")));
        }
    }

    private ActivityController<WallpaperActivity> launcher;
    private WallpaperActivity screen;
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        Host.reset();
        launcher = Host.launching();
        screen = launcher.get();
        prefs = screen.getSharedPreferences("encourageshank", 0);
    }

    private long impressions(String key) {
        // Reads the counter keyed "aristotle" plus today plus the given key; it is 0 when never
        // written.
        return prefs.getLong("aristotle" + Host.today() + key, 0);
    }

    /** Scrolls the launcher's gallery through 33 thumbnails, past the gate of its first ad. */
    private void scrollPastTheFirstAdGate() {
        Gallery gallery = screen.findViewById(R.id.pfizer);
        for (int i = 0; i < 33; i++) {
            // i % 2 alternates between two positions, so the 33 views are built from just two
            // items.
            gallery.getAdapter().getView(i % 2, null, gallery);
        }
        Host.idle();
    }

    /** showAd with three keys: a, b and c, each with its rule, as the screens call it. */
    private boolean showAd(String a, String b, String c) {
        // The keys are the literal strings "a", "b" and "c", which is why the counters are read
        // under those names.
        boolean started = finely.showAd(screen, "a", a, "b", b, "c", c);
        Host.idle();
        return started;
    }

    @Test
    public void startPreloadsScrollingShowsAndResumingPreloadsAgain() {
        String month = prefs.getString("month", "");
        // Launching alone preloaded an interstitial; nothing has been counted yet.
        assertNotNull(finely.admobInterstitial);
        assertEquals(0, impressions(month));

        scrollPastTheFirstAdGate();
        assertEquals(1, impressions(month));
        assertEquals(1, impressions(prefs.getString("orig", "")));
        // Showing consumes the interstitial, and resuming loads the next one.
        assertNull(finely.admobInterstitial);

        launcher.pause().resume();
        Host.idle();
        assertNotNull(finely.admobInterstitial);
    }

    @Test
    public void theLaunchersThirdSlotChecksAndCountsUnderAspen() {
        String aspen = prefs.getString("aspen", "");
        // Setting "month" and "outdated" to 9999 blocks both, so the launcher's request falls to
        // its third slot, which is counted under "aspen". "outdated" stays at 9999.
        prefs.edit().putLong("aristotle" + Host.today() + prefs.getString("month", ""), 9999)
                .putLong("aristotle" + Host.today() + prefs.getString("outdated", ""), 9999).apply();
        scrollPastTheFirstAdGate();
        assertEquals(1, impressions(aspen));
        assertEquals(9999, impressions(prefs.getString("outdated", "")));
    }

    @Test
    public void theWaterfallSkipsKeysAtTheirDailyImpressionOrClickCap() {
        // Key a sits at its impression cap of 2 and key b at its click cap of 1 under "sqrt", so
        // only c is shown and counted.
        prefs.edit().putLong("aristotle" + Host.today() + "a", 2)
                .putLong("sqrt" + Host.today() + "b", 1).apply();
        assertTrue(showAd("2,0,5,0,1,100,admob,unit-a", "5,0,1,0,1,100,admob,unit-b", "5,0,5,0,1,100,admob,unit-c"));
        assertEquals(2, impressions("a"));
        assertEquals(0, impressions("b"));
        assertEquals(1, impressions("c"));

        // c's rule now ends in a comma, which AdRule cannot parse, so no usable key is left and
        // showAd returns false.
        assertFalse(showAd("2,0,5,0,1,100,admob,unit-a", "5,0,1,0,1,100,admob,unit-b", "5,0,5,0,1,100,admob,"));
    }

    @Test
    public void aRuleWithAWordForANumberIsSkippedLikeAnEmptyOne() {
        // "many" as the stop value makes key a unparsable and key b is empty, so both are passed
        // over in favour of c.
        assertTrue(showAd("5,0,5,0,1,many,admob,unit-a", "", "5,0,5,0,1,100,admob,unit-c"));
        assertEquals(0, impressions("a"));
        assertEquals(1, impressions("c"));
    }

    @Test
    public void theFrequencyGateShowsEveryNthRequestAfterTheFirstOnes() {
        // With start 2 and frequency 3, requests 1 and 2 show nothing, request 3 shows, and then
        // every third request shows. The counts after each request are therefore 0, 0, 1, 1, 1, 2.
        String rule = "9,0,9,2,3,100,admob,unit-a";
        for (int request = 1; request <= 6; request++) {
            showAd(rule, "", "");
            assertEquals("after request " + request, request < 3 ? 0 : request < 6 ? 1 : 2, impressions("a"));
        }
        // Writing 100, the rule's stop value, under "capacity" plus the key (with no day part)
        // halts key a, so requests 7 to 12 add nothing.
        prefs.edit().putLong("capacity" + "a", 100).apply();
        for (int request = 7; request <= 12; request++) {
            showAd(rule, "", "");
        }
        assertEquals(2, impressions("a"));
    }

    @Test
    public void audienceNetworkAndUnityAdsLoadAndShowByTheirNames() {
        // The network names come from the "nouveau" and "banner" preferences. Each key is counted
        // once, and the shared "orig" counter reaches 2.
        assertTrue(showAd("5,0,5,0,1,100," + prefs.getString("nouveau", "") + ",123_456", "", ""));
        assertEquals(1, impressions("a"));
        assertTrue(showAd("", "5,0,5,0,1,100," + prefs.getString("banner", "") + ",77#video", ""));
        assertEquals(1, impressions("b"));
        assertEquals(2, impressions(prefs.getString("orig", "")));
    }

    @Test
    public void aShownUnityAdIsReplacedByANewLoadOnTheNextRequest() {
        // The part of the unit id after '#', "again", is the name that UnityAds.isReady is asked
        // about below.
        String rule = "5,0,5,0,2,100," + prefs.getString("banner", "") + ",77#again";
        assertTrue(showAd(rule, "", ""));
        assertEquals(1, impressions("a"));
        // The gate holds the second request back; the ad loaded for it waits for the third.
        showAd(rule, "", "");
        assertTrue(UnityAds.isReady("again"));
    }

    @Test
    @Config(shadows = NoFill.class, instrumentedPackages = "com.google.android.gms.ads.interstitial")
    public void aFailedLoadDemotesItsKeyForTheDayAndTriesTheNext() {
        // NoFill fails a's AdMob load, and a's counter is set to 9999 for today so the key is
        // demoted. b's ad then loads and is counted once.
        assertTrue(finely.preloadAd(screen, "a", "5,0,5,0,1,100,admob,unit-a",
                "b", "5,0,5,0,1,100," + prefs.getString("nouveau", "") + ",123_456", "c", "", true));
        Host.idle();
        assertEquals(9999, impressions("a"));
        assertEquals(1, impressions("b"));
    }
}
