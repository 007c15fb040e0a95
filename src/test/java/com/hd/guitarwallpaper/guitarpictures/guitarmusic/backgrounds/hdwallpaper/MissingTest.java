/*
 * Checks missing's texts, layout and button actions as reached from storms. JUnit builds a new
 * instance for each test and initialises its fields in order, so reset always runs before
 * startStorms. afterSets clicks the gallery's beyond button repeatedly. Several tests depend on
 * how many times it was clicked, because counters in the synthetic preferences change what missing
 * shows and what its first button does.
 */
package com.hd.guitarwallpaper.guitarpictures.guitarmusic.backgrounds.hdwallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The older version's "missing" screen, reached by setting a wallpaper in storms. */
@RunWith(RobolectricTestRunner.class)
public class MissingTest {
    private final Application app = Host.reset();
    private final storms gallery = Host.startStorms();
    private final SharedPreferences prefs = app.getSharedPreferences("synthetic", 0);

    /** Sets the wallpaper the given number of times and opens the last screen it leads to. */
    private missing afterSets(int sets) {
        // Only the last set's screen is created. Earlier intents are drained with nextStarted so
        // that follow picks up the right one.
        for (int i = 1; i < sets; i++) {
            gallery.findViewById(R.id.beyond).performClick();
            Host.nextStarted();
        }
        gallery.findViewById(R.id.beyond).performClick();
        return Host.follow(missing.class);
    }

    private String text(missing screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void textsComeFromThePreferencesAndTheRatingPromptShows() {
        missing screen = afterSets(1);
        // Each expected text defaults to "-", so an absent preference cannot match an empty text
        // by accident.
        assertEquals(prefs.getString("opponent", "-"), text(screen, R.id.mosaic));
        assertEquals(prefs.getString("shashidhar", "-"), text(screen, R.id.ministry));
        assertEquals(prefs.getString("gentlemen", "-"), text(screen, R.id.arise));
        assertEquals(prefs.getString("saturdays", "-"), text(screen, R.id.hiding));
        assertEquals(prefs.getString("jihan", "-"), text(screen, R.id.pointless));
        // After one set, both bhadrang and the second button are visible.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.bhadrang).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.pointless).getVisibility());
    }

    @Test
    public void thePromptCollapsesToOneCentredButtonPastTheCounters() {
        missing screen = afterSets(4);
        assertEquals(View.GONE, screen.findViewById(R.id.pointless).getVisibility());
        // getRules returns one slot per verb: RelativeLayout.TRUE means the rule is set, and 0
        // means it is not.
        int[] rules = ((RelativeLayout.LayoutParams) screen.findViewById(R.id.hiding).getLayoutParams()).getRules();
        assertEquals(RelativeLayout.TRUE, rules[RelativeLayout.CENTER_IN_PARENT]);
        assertEquals(0, rules[RelativeLayout.ALIGN_PARENT_RIGHT]);
        // Four sets leave "admissions" at 1.
        assertEquals(1, prefs.getLong("admissions", 0));
    }

    @Test
    public void firstButtonOpensTheStorePageOnceThenTheOtherApps() {
        // Registering a handler for the store link lets the intent resolve to that package, which
        // the component check below needs.
        Host.install(prefs.getString("ankle", ""), Uri.parse(prefs.getString("udayasooriyan", "") + app.getPackageName()));
        missing screen = afterSets(1);
        screen.findViewById(R.id.hiding).performClick();
        Intent store = Host.nextStarted();
        assertEquals(prefs.getString("ankle", "-"), store.getComponent().getPackageName());
        // "thumbnails" becomes 1 once the store page has opened, and the next click goes
        // elsewhere.
        assertEquals(1, prefs.getLong("thumbnails", 0));

        screen.findViewById(R.id.hiding).performClick();
        assertEquals(order.class.getName(), Host.nextStarted().getComponent().getClassName());
        // A screen opened after that shows the "gigantic" text in place of the earlier one.
        assertEquals(prefs.getString("gigantic", "-"), text(afterSets(1), R.id.arise));
    }

    @Test
    public void afterTheStorePageAnEvenCountOpensTheLinkAndReturningFinishes() {
        missing first = afterSets(1);
        first.findViewById(R.id.hiding).performClick();
        // No handler is installed here, so the link is built from "excess" plus the package name.
        assertEquals(Uri.parse(prefs.getString("excess", "") + app.getPackageName()), Host.nextStarted().getData());

        // A second set makes the count even, so this screen's first button opens the "deleted"
        // plus "glitter" link.
        gallery.findViewById(R.id.beyond).performClick();
        ActivityController<missing> screen = Robolectric.buildActivity(missing.class, Host.nextStarted()).setup();
        screen.get().findViewById(R.id.hiding).performClick();
        Intent link = Host.nextStarted();
        assertEquals(Uri.parse(prefs.getString("deleted", "") + prefs.getString("glitter", "")), link.getData());
        // The flags must equal the stored number exactly, so no other flag may be added.
        assertEquals(Integer.parseInt(prefs.getString("louisiana", "")), link.getFlags());
        assertEquals(prefs.getString("types", "-"), prefs.getString("inhibitor", ""));
        // Coming back after leaving for the link finishes the screen.
        screen.pause().resume();
        assertTrue(screen.get().isFinishing());
    }

    @Test
    public void returningStaysWhileTheScreenIsItsOwnAndCloseFinishes() {
        gallery.findViewById(R.id.beyond).performClick();
        ActivityController<missing> screen = Robolectric.buildActivity(missing.class, Host.nextStarted()).setup();
        // Without leaving through the first button, returning keeps the screen open.
        screen.pause().resume();
        assertFalse(screen.get().isFinishing());
        screen.get().findViewById(R.id.machines).performClick();
        assertTrue(screen.get().isFinishing());
    }

    @Test
    public void secondButtonClosesWhenNoAdIsDue() {
        missing screen = afterSets(1);
        // No ad rule is cached, so no ad is due and the button just closes the screen.
        screen.findViewById(R.id.pointless).performClick();
        assertTrue(screen.isFinishing());
    }
}
