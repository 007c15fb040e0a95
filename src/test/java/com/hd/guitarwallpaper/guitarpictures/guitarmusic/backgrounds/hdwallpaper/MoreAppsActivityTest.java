/*
 * Checks the MoreAppsActivity tiles: their texts and the intent each tile fires. setUp drives the
 * real route from the launcher, reusing one review intent for all three ReviewActivity starts.
 * Host.follow fails the setup if micah's click starts any other screen. Handlers are installed
 * only where a test needs the link to resolve; without one, a tile shows the implicit fallback.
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
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MoreAppsActivityTest {
    private Application app;
    private SharedPreferences prefs;
    private MoreAppsActivity screen;

    /** From the launcher: set a wallpaper, pass two review visits, take "more apps" on the third. */
    @Before
    public void setUp() {
        app = Host.reset();
        Intent review = Host.setHomeWallpaper();
        // These are the launcher's preferences, not the synthetic ones the older screens use.
        prefs = app.getSharedPreferences("encourageshank", 0);
        Host.start(ReviewActivity.class, review);
        Host.start(ReviewActivity.class, review);
        Host.start(ReviewActivity.class, review).findViewById(R.id.micah).performClick();
        screen = Host.follow(MoreAppsActivity.class);
    }

    private String text(int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void tilesShowTheirTextsAndOpenTheirLinks() {
        assertEquals(prefs.getString("repertoire", "-"), text(R.id.frames));
        assertEquals(prefs.getString("contexts", "-"), text(R.id.vegas));
        assertEquals(prefs.getString("manishankar", "-"), text(R.id.wallace));
        assertEquals(prefs.getString("nationwide", "-"), text(R.id.flashes));
        // By the time the screen is open, "beginner" holds the same value as "invested".
        assertEquals(prefs.getString("invested", "-"), prefs.getString("beginner", ""));

        screen.findViewById(R.id.tarachand).performClick();
        // With no handler installed, the link stays an implicit intent, so no component is set.
        Intent fallback = Host.nextStarted();
        assertEquals(Uri.parse(prefs.getString("atanu", "") + prefs.getString("reduced", "")), fallback.getData());
        assertEquals(null, fallback.getComponent());

        Uri link = Uri.parse(prefs.getString("retail", "") + prefs.getString("winme", ""));
        // Installing a handler for this exact link makes the next intent resolve to that package.
        Host.install(prefs.getString("catching", ""), link);
        screen.findViewById(R.id.somansh).performClick();
        Intent inStore = Host.nextStarted();
        assertEquals(link, inStore.getData());
        assertEquals(prefs.getString("catching", "-"), inStore.getComponent().getPackageName());

        // A link that nothing on the device opens leaves the screen as it is.
        shadowOf(app).checkActivities(true);
        screen.findViewById(R.id.tarachand).performClick();
        assertFalse(screen.isFinishing());
        screen.findViewById(R.id.hypertext).performClick();
        // hypertext closes the screen.
        assertTrue(screen.isFinishing());
    }
}
