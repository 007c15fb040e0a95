/*
 * Drives AdHelper through the storms gallery and the missing screen that gallery opens. Each test
 * writes ad rules into the cached filters JSON and clicks beyond to open missing. It then inspects
 * the per-day counters, the WaitActivity result and the inhibitor preference. Network names,
 * placement names and texts are all read from the synthetic preferences rather than written out,
 * so the assertions follow whatever values the app keeps there.
 */
package com.hd.guitarwallpaper.guitarpictures.guitarmusic.backgrounds.hdwallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

/** The older version's ads (AdHelper), as storms and missing run them. */
@RunWith(RobolectricTestRunner.class)
public class AdHelperTest {
    private Application app;
    private SharedPreferences prefs;
    /**
     * The storms activity that every test clicks to open missing; shouldShowAd also takes it as
     * its context.
     */
    private storms gallery;

    @Before
    public void setUp() {
        // reset must come before startStorms, so that storms starts with an emptied database and
        // with background tasks running inline.
        app = Host.reset();
        gallery = Host.startStorms();
        prefs = app.getSharedPreferences("synthetic", 0);
    }

    /** An ad rule in AdRule's form: caps of 5, the wait, cadence 0/1/1000, the network's name. */
    private String rule(String network, long waitMillis) {
        // Worked example: rule("cookie", 1500) gives "5,1500,5,0,1,1000,<stored
        // name>,123_456#unit". AdRule reads that as caps of 5, wait 1500, start 0, frequency 1 and
        // stop 1000.
        return "5," + waitMillis + ",5,0,1,1000," + prefs.getString(network, "") + ",123_456#unit";
    }

    /** Caches rules for "missing"'s two placements, as a downloaded config would, then opens it. */
    private ActivityController<missing> missingWith(String first, String second) {
        // setup takes missing through create, start and resume. Idling afterwards lets any ad
        // loads posted during those steps finish before the caller asserts.
        ActivityController<missing> screen = opening(first, second).setup();
        Host.idle();
        return screen;
    }

    /** The same, not yet created. */
    private ActivityController<missing> opening(String first, String second) {
        // Only the two placements' rules change; every other cached setting is written back as it
        // was read. apply updates the in-memory preferences at once, so the click that follows
        // already sees the new JSON.
        GalleryConfig config = new Gson().fromJson(prefs.getString("filters", ""), GalleryConfig.class);
        config.micro31 = first;
        config.micro32 = second;
        prefs.edit().putString("filters", new Gson().toJson(config)).apply();
        // missing is built from the very intent the gallery fired, so it receives whatever that
        // intent carries.
        gallery.findViewById(R.id.beyond).performClick();
        return Robolectric.buildActivity(missing.class, Host.nextStarted());
    }

    private long shown(String placement) {
        // Reads the counter keyed "noel" plus today plus the placement; it is 0 when never
        // written.
        return prefs.getLong("noel" + Host.today() + placement, 0);
    }

    /** The wait screen the second button opens, run for the delay, then left if it still shows. */
    private ShadowActivity wait(missing screen, Duration delay) {
        // The second button must have started WaitActivity for a result, and that intent is then
        // used to build the wait screen.
        ShadowActivity.IntentForResult started = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(WaitActivity.class.getName(), started.intent.getComponent().getClassName());
        WaitActivity wait = Host.start(WaitActivity.class, started.intent);
        ViewGroup content = wait.findViewById(android.R.id.content);
        TextView message = (TextView) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
        assertEquals(prefs.getString("generosity", "-"), message.getText().toString());
        assertEquals(prefs.getString("ionamin", "-"), prefs.getString("inhibitor", ""));
        // Advances the looper clock by delay. If the wait ends within that time, the screen
        // finishes itself; otherwise the back press ends it. aCancelledWaitScreenShowsNoAd relies
        // on this with a 5000 ms wait and a 1 s delay.
        shadowOf(Looper.getMainLooper()).idleFor(delay);
        if (!wait.isFinishing()) {
            wait.onBackPressed();
        }
        ShadowActivity shadow = shadowOf(wait);
        // Robolectric does not pass a finished activity's result back to its caller, so it is
        // delivered here by hand. Idling then runs whatever missing does with that result.
        shadowOf(screen).receiveResult(started.intent, shadow.getResultCode(), shadow.getResultIntent());
        Host.idle();
        return shadow;
    }

    @Test
    public void theSecondButtonShowsThePreloadedAdWhenTheWaitScreenEnds() {
        // The rule sits in the second placement only, so nothing shows when the screen opens and
        // the ad stays preloaded.
        missing screen = missingWith("", rule("cookie", 1500)).get();
        String placement = prefs.getString("multiply", "");
        assertTrue(AdHelper.isAdReady(screen));

        // The click already counts one show under both the placement and the "manavendra" key
        // before the wait screen ends, and missing stays open.
        screen.findViewById(R.id.pointless).performClick();
        assertFalse(screen.isFinishing());
        assertEquals(1, shown(placement));
        assertEquals(1, shown(prefs.getString("manavendra", "")));
        assertEquals(Activity.RESULT_OK, wait(screen, Duration.ofMillis(1500)).getResultCode());
        assertEquals(prefs.getString("devoted", "-"), prefs.getString("inhibitor", ""));
        assertFalse(AdHelper.isAdReady(screen));
        // After RESULT_OK the ad is used up, and shownPlacement records which placement showed it.
        assertEquals(placement, AdHelper.shownPlacement);
    }

    @Test
    public void aCancelledWaitScreenShowsNoAd() {
        // A 5000 ms wait outlasts the 1 s delay, so the back press cancels it and the preloaded ad
        // stays ready.
        missing screen = missingWith("", rule("cookie", 5000)).get();
        screen.findViewById(R.id.pointless).performClick();
        assertEquals(Activity.RESULT_CANCELED, wait(screen, Duration.ofSeconds(1)).getResultCode());
        assertEquals(prefs.getString("ionamin", "-"), prefs.getString("inhibitor", ""));
        assertTrue(AdHelper.isAdReady(screen));
    }

    @Test
    public void theFirstPlacementLoadsAndShowsAfterItsWaitAndTheScreenStays() {
        // With a rule in the first placement, the count under "province" is already 1 once the
        // screen opens, before any click; a wait screen still follows.
        ActivityController<missing> screen = missingWith(rule("cookie", 1500), "");
        assertEquals(1, shown(prefs.getString("province", "")));
        wait(screen.get(), Duration.ofMillis(1500));
        assertEquals(prefs.getString("devoted", "-"), prefs.getString("inhibitor", ""));
        // Returning to the screen after the ad must not close it.
        screen.pause().resume();
        assertFalse(screen.get().isFinishing());
    }

    @Test
    public void audienceNetworkAndUnityAdsLoadAndShowByTheirNames() {
        // Both names run against the same gallery, each with a fresh missing screen. A wait of 0
        // lets the click show the ad at once.
        for (String network : new String[] {"lined", "stretching"}) {
            missing screen = missingWith("", rule(network, 0)).get();
            assertTrue(network, AdHelper.isAdReady(screen));
            screen.findViewById(R.id.pointless).performClick();
            Host.idle();
            assertEquals(prefs.getString("devoted", "-"), prefs.getString("inhibitor", ""));
            assertFalse(network, AdHelper.isAdReady(screen));
        }
    }

    @Test
    public void aUnityAdLoadedForTheSecondPlacementCountsItsCompletionUnderThatPlacement() {
        missing screen = missingWith(rule("cookie", 0), rule("stretching", 0)).get();
        screen.findViewById(R.id.pointless).performClick();
        Host.idle();
        // Both placements hold rules, but the click counts under "adjust" only for the "multiply"
        // placement, whose rule named the Unity network.
        assertEquals(1, prefs.getLong("adjust" + Host.today() + prefs.getString("multiply", ""), 0));
        assertEquals(0, prefs.getLong("adjust" + Host.today() + prefs.getString("province", ""), 0));
    }

    @Test
    public void aUnityAdForTheFirstPlacementShowsWhenReadyOrAtOnceIfAlreadyReady() {
        String total = "adjust" + Host.today() + prefs.getString("manavendra", "");
        // The "#pending" and "#ready" suffixes give the two halves distinct unit ids, so they
        // never share a unit.
        String pending = rule("stretching", 0).replace("#unit", "#pending");
        // Readiness is asked while the first placement's ad is still loading.
        AdHelper.isAdReady(opening(pending, "").create().get());
        // Idling lets the pending load finish. The count of 1 shows the ad was shown once it
        // became ready, rather than dropped.
        Host.idle();
        assertEquals(1, prefs.getLong(total, 0));

        String ready = rule("stretching", 0).replace("#unit", "#ready");
        missingWith("", ready);
        // The second placement's load made the ad ready before the first placement asks for it.
        missingWith(ready, "");
        // The second count comes from the already-ready case, bringing the total to 2.
        assertEquals(2, prefs.getLong(total, 0));
    }

    @Test
    public void aPlacementAtItsDailyImpressionOrClickCapShowsNoAdAndTheSecondButtonCloses() {
        String placement = prefs.getString("multiply", "");
        for (String count : new String[] {"noel", "adjust"}) {
            // Both counters are zeroed, then one is set to 5, equal to the rule's caps of 5. A
            // count that has reached its cap already blocks the ad, so the click closes the
            // screen.
            prefs.edit().putLong("noel" + Host.today() + placement, 0).putLong("adjust" + Host.today() + placement, 0)
                    .putLong(count + Host.today() + placement, 5).apply();
            missing screen = missingWith("", rule("cookie", 0)).get();
            screen.findViewById(R.id.pointless).performClick();
            assertTrue(count, screen.isFinishing());
            assertEquals(prefs.getString("revealing", "-"), prefs.getString("inhibitor", ""));
        }
    }

    @Test
    public void aRuleWithAWordForANumberShowsNoAd() {
        // ",many," replaces the stop value 1000, so AdRule falls back to zeros and the first
        // placement counts nothing.
        missing screen = missingWith(rule("cookie", 0).replace(",1000,", ",many,"), "").get();
        assertEquals(0, shown(prefs.getString("province", "")));
        assertFalse(screen.isFinishing());
    }

    @Test
    public void destroyingTheScreenDropsItsAudienceNetworkAd() {
        ActivityController<missing> screen = missingWith("", rule("lined", 0));
        assertTrue(AdHelper.isAdReady(screen.get()));
        // Dropping the ad makes isAdReady false even though nothing was shown.
        AdHelper.destroyAd(screen.get());
        assertFalse(AdHelper.isAdReady(screen.get()));
    }

    @Test
    public void shouldShowAdIsDueAfterTheStartThenEveryFrequencyCallsWhileUnderTheStop() {
        StringBuilder due = new StringBuilder();
        for (int call = 1; call <= 9; call++) {
            // With arguments 2, 3 and 1 and a fresh counter for "p", nine calls give "--y--y--y":
            // the ad is due on the third call and on every third call after it.
            due.append(AdHelper.shouldShowAd(gallery, "p", 2L, 3L, 1L) ? 'y' : '-');
        }
        assertEquals("--y--y--y", due.toString());
        // After 1 is stored under "dust" plus the placement name, the next three calls are all
        // false.
        prefs.edit().putLong("dustp", 1).apply();
        assertFalse(AdHelper.shouldShowAd(gallery, "p", 2L, 3L, 1L));
        assertFalse(AdHelper.shouldShowAd(gallery, "p", 2L, 3L, 1L));
        assertFalse(AdHelper.shouldShowAd(gallery, "p", 2L, 3L, 1L));
    }
}
