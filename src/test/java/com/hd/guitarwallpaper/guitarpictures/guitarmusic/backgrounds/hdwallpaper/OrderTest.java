/*
 * Walks from the storms gallery through missing to order under Robolectric, then checks order's
 * three labels, its two link tiles, its share menu item and its close button. Every expected text
 * and link is read back from the synthetic preferences rather than written into the test.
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

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

/** The older version's "order" screen, reached from "missing" once the store page was offered. */
@RunWith(RobolectricTestRunner.class)
public class OrderTest {
    @Test
    public void tilesOpenTheirLinksTheMenuSharesTheAppAndCloseFinishes() {
        Application app = Host.reset();
        storms gallery = Host.startStorms();
        SharedPreferences prefs = app.getSharedPreferences("synthetic", 0);
        // Setting the wallpaper on the gallery is what opens missing; Host.follow picks up the
        // screen that click started.
        gallery.findViewById(R.id.beyond).performClick();
        missing next = Host.follow(missing.class);
        // The first click on hiding starts an intent that nextStarted only drains. order is
        // reached only on the second click.
        next.findViewById(R.id.hiding).performClick();
        Host.nextStarted();
        next.findViewById(R.id.hiding).performClick();
        order screen = Host.follow(order.class);

        assertEquals(prefs.getString("lennon", "-"), ((TextView) screen.findViewById(R.id.casual)).getText().toString());
        assertEquals(prefs.getString("kumar", "-"), ((TextView) screen.findViewById(R.id.plenary)).getText().toString());
        assertEquals(prefs.getString("besides", "-"), ((TextView) screen.findViewById(R.id.vitality)).getText().toString());
        // The two keys use different defaults, so a missing key fails the check instead of two
        // empty values matching.
        assertEquals(prefs.getString("catching", "-"), prefs.getString("inhibitor", ""));

        screen.findViewById(R.id.plano).performClick();
        assertEquals(Uri.parse(prefs.getString("excess", "") + prefs.getString("interview", "")), Host.nextStarted().getData());
        Uri link = Uri.parse(prefs.getString("udayasooriyan", "") + prefs.getString("hector", ""));
        // Registers the ankle package as able to open this link, so the polymers tile resolves
        // into that package, as the component check below confirms.
        Host.install(prefs.getString("ankle", ""), link);
        screen.findViewById(R.id.polymers).performClick();
        Intent inStore = Host.nextStarted();
        assertEquals(link, inStore.getData());
        assertEquals(prefs.getString("ankle", "-"), inStore.getComponent().getPackageName());

        assertTrue(shadowOf(screen).getOptionsMenu().findItem(R.id.action_share).isVisible());
        screen.onOptionsItemSelected(new RoboMenuItem(R.id.action_share));
        Intent share = Host.nextStarted();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(prefs.getString("math", "-"), share.getType());
        assertEquals(prefs.getString("excess", "") + app.getPackageName(), share.getStringExtra(Intent.EXTRA_TEXT));

        // A link that nothing on the device opens leaves the screen as it is.
        shadowOf(app).checkActivities(true);
        screen.findViewById(R.id.plano).performClick();
        assertFalse(screen.isFinishing());
        // Finishing is checked only after the failed link, so it is the wimbledon click that
        // closes the screen.
        screen.findViewById(R.id.wimbledon).performClick();
        assertTrue(screen.isFinishing());
    }
}
