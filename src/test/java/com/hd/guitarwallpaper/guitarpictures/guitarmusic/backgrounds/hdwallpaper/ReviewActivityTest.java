/*
 * Exercises ReviewActivity under Robolectric. Each visit builds a fresh activity from the same
 * intent, and the prompt it shows rotates between rate, contact and more apps. The ads flag in
 * finely and the stored disabled value change that order. Tests click the main button micah, the
 * secondary pgsql and harmless, then check the intents started, the encourageshank preferences
 * written and whether the screen finishes. Expected texts and links are read from those
 * preferences, not written into the test.
 */
package com.hd.guitarwallpaper.guitarpictures.guitarmusic.backgrounds.hdwallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ReviewActivityTest {
    private Application app;
    private SharedPreferences prefs;
    private Intent review;

    @Before
    public void setUp() {
        app = Host.reset();
        // Every visit reuses this one intent, so any difference between visits comes from state
        // kept across activity instances, not from the intent.
        review = Host.setHomeWallpaper();
        prefs = app.getSharedPreferences("encourageshank", 0);
    }

    private ReviewActivity visit() {
        return Host.start(ReviewActivity.class, review);
    }

    private String prompt(ReviewActivity screen) {
        return ((TextView) screen.findViewById(R.id.therapies)).getText().toString();
    }

    @Test
    public void visitsRotateRateContactAndMoreAppsThenAlternateOnceRated() {
        // The rotation below assumes ads are on. With them off and nothing rated, the second visit
        // is forced back to rate, as the next test shows.
        assertTrue(finely.adsEnabled);
        ReviewActivity first = visit();
        assertEquals(prefs.getString("capri", "-"), ((TextView) first.findViewById(R.id.diode)).getText().toString());
        assertEquals(prefs.getString("leon", "-"), prompt(first));
        // The second and third visits show the contact and more-apps prompts, and the fourth wraps
        // back to rate, so the cycle is three visits long.
        assertEquals(prefs.getString("tariffs", "-"), prompt(visit()));
        assertEquals(prefs.getString("brake", "-"), prompt(visit()));
        ReviewActivity fourth = visit();
        assertEquals(prefs.getString("leon", "-"), prompt(fourth));
        // On a rate visit the secondary button stays hidden; the rate test shows it reappearing
        // once the user has rated.
        assertEquals(View.GONE, fourth.findViewById(R.id.pgsql).getVisibility());

        // Marks the app as rated. The next two visits then skip rate and show contact, then more
        // apps.
        prefs.edit().putLong("disabled", 1).apply();
        assertEquals(prefs.getString("tariffs", "-"), prompt(visit()));
        assertEquals(prefs.getString("brake", "-"), prompt(visit()));
    }

    @Test
    public void rateIsForcedWhileTheDrawLeavesAdsOffAndNothingWasRated() {
        visit();
        // Turning the draw off after the first visit forces the second visit, normally contact, to
        // rate, because disabled is still unset.
        finely.adsEnabled = false;
        ReviewActivity second = visit();
        assertEquals(prefs.getString("leon", "-"), prompt(second));
        assertEquals(View.GONE, second.findViewById(R.id.pgsql).getVisibility());
    }

    @Test
    public void rateAsksForAReviewAndFallsBackToTheStorePage() {
        ReviewActivity screen = visit();
        screen.findViewById(R.id.micah).performClick();
        // idle lets posted work finish, so the rating flow and its fallback to the store page
        // complete before the checks.
        Host.idle();

        assertEquals(1, prefs.getLong("disabled", 0));
        assertEquals(prefs.getString("madness", "-"), prefs.getString("beginner", ""));
        Intent store = Host.nextStarted();
        assertEquals(Uri.parse(prefs.getString("atanu", "") + app.getPackageName()), store.getData());
        // Exactly one intent is started, the store page, with no second launch behind it.
        assertEquals(null, Host.nextStarted());
        // After rating, the main button is hidden and the secondary one is shown, and that
        // secondary button closes the screen.
        assertEquals(View.GONE, screen.findViewById(R.id.micah).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.pgsql).getVisibility());
        screen.findViewById(R.id.pgsql).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void rateWithNothingToOpenTheStorePageStillOffersTheWayBack() {
        // With unresolvable intents made to throw, the store page cannot open, yet the secondary
        // button must still appear.
        shadowOf(app).checkActivities(true);
        ReviewActivity screen = visit();
        screen.findViewById(R.id.micah).performClick();
        Host.idle();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.pgsql).getVisibility());
    }

    @Test
    public void theStorePageOpensInTheStoreAppWhenItIsInstalled() {
        // With the catching package installed for the retail-prefixed link, openStore targets that
        // package with the retail URI. Without it, the rate test sees the atanu-prefixed URI
        // instead.
        Host.install(prefs.getString("catching", ""), Uri.parse(prefs.getString("retail", "") + app.getPackageName()));
        visit().openStore(app, app.getPackageName());
        Intent store = Host.nextStarted();
        assertEquals(prefs.getString("catching", "-"), store.getComponent().getPackageName());
        assertEquals(Uri.parse(prefs.getString("retail", "") + app.getPackageName()), store.getData());
    }

    @Test
    public void contactOpensTheAddressOrNumberAndMoreAppsOpensItsScreen() {
        visit();
        // The second visit is the contact prompt; the first visit only advances the rotation.
        ReviewActivity contact = visit();
        contact.findViewById(R.id.micah).performClick();
        String address = prefs.getString("victorian", "");
        assertFalse(address.isEmpty());
        assertEquals(Uri.parse(prefs.getString("nominee", "") + address), Host.nextStarted().getData());
        // The contact target is read at click time. Once the stored value is changed to digits on
        // the same screen, the click opens the suspect-prefixed URI with the number instead of the
        // nominee-prefixed address.
        prefs.edit().putString("victorian", "5550100").apply();
        contact.findViewById(R.id.micah).performClick();
        assertEquals(Uri.parse(prefs.getString("suspect", "") + "5550100"), Host.nextStarted().getData());

        ReviewActivity moreApps = visit();
        moreApps.findViewById(R.id.micah).performClick();
        assertEquals(MoreAppsActivity.class.getName(), Host.nextStarted().getComponent().getClassName());
    }

    @Test
    public void secondaryButtonShowsAnAdOrClosesAndCloseFinishes() {
        visit();
        ReviewActivity second = visit();
        // With ads on, the secondary button shows an ad instead of closing. It also sets to 1 a
        // counter keyed by aristotle, Host.today and danville.
        second.findViewById(R.id.pgsql).performClick();
        Host.idle();
        assertFalse(second.isFinishing());
        assertEquals(1, prefs.getLong("aristotle" + Host.today() + prefs.getString("danville", ""), 0));

        // With ads off, the same button closes the screen at once.
        finely.adsEnabled = false;
        second.findViewById(R.id.pgsql).performClick();
        assertTrue(second.isFinishing());

        ReviewActivity third = visit();
        third.findViewById(R.id.harmless).performClick();
        assertTrue(third.isFinishing());
    }

    @Test
    public void returningFinishesAfterALeavingStampAndStaysOtherwise() {
        // Built directly rather than through visit, so the test drives pause and resume itself. A
        // plain return keeps the screen open.
        ActivityController<ReviewActivity> stays = Robolectric.buildActivity(ReviewActivity.class, review).setup();
        stays.pause().resume();
        assertFalse(stays.get().isFinishing());

        ActivityController<ReviewActivity> leaves = Robolectric.buildActivity(ReviewActivity.class, review).setup();
        // Storing the invested value under beginner before resuming is what makes the return
        // finish the screen.
        prefs.edit().putString("beginner", prefs.getString("invested", "")).apply();
        leaves.pause().resume();
        assertTrue(leaves.get().isFinishing());
    }
}
