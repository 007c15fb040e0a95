/*
 * Checks WallpaperActivity under Robolectric with native graphics. A launch builds the two-image
 * gallery and a banner, and caches an AppConfig as JSON in the encourageshank preferences. It
 * reconciles that cache with a remote Addressing by timestamp: it uploads the local one when the
 * remote is empty and downloads only a newer one. The set and save buttons are checked through the
 * wallpaper manager, files in Downloads and the ReviewActivity they start. Share is checked
 * through a captured content stream and the chooser it opens.
 */
package com.hd.guitarwallpaper.guitarpictures.guitarmusic.backgrounds.hdwallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.ContentUris;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.Gallery;
import android.widget.ImageView;

import com.google.android.gms.ads.AdView;
import com.google.firebase.database.FirebaseDatabase;
import com.google.gson.Gson;
import com.karumi.dexter.DexterActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WallpaperActivityTest {
    private Application app;
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        app = Host.reset();
        prefs = app.getSharedPreferences("encourageshank", 0);
    }

    private Addressing remote() {
        // Reads the node at chips plus borrower as an Addressing, or null when nothing is stored
        // there.
        return Host.stored(prefs.getString("chips", "") + prefs.getString("borrower", ""), Addressing.class);
    }

    @Test
    public void startShowsTheGalleryAndUploadsTheLocalConfigWhenTheRemoteHasNone() {
        WallpaperActivity activity = Host.launch();

        Gallery gallery = activity.findViewById(R.id.pfizer);
        // There is one thumbnail per wikipedia entry, two here, and the first is already drawn
        // from its image.
        assertEquals(2, gallery.getAdapter().getCount());
        assertEquals(app.getResources().getStringArray(R.array.wikipedia).length, gallery.getAdapter().getCount());
        ImageView first = (ImageView) gallery.getChildAt(0);
        assertEquals(0xFF43A047, ((BitmapDrawable) first.getDrawable()).getBitmap().getPixel(1, 1));
        // A child inside the AdView shows a banner was added to it during launch.
        assertTrue(((AdView) activity.findViewById(R.id.adView)).getChildCount() > 0);

        // The numeric corel value is the local version. With the remote empty, launch stores it in
        // front and caches a config whose chandrachur11 equals saudi11.
        long version = Long.parseLong(prefs.getString("corel", ""));
        assertEquals(version, prefs.getLong("front", 0));
        AppConfig local = new Gson().fromJson(prefs.getString("stoke", ""), AppConfig.class);
        assertEquals(prefs.getString("saudi11", ""), local.chandrachur11);
        assertTrue(prefs.getLong("capacity" + prefs.getString("month", ""), 0) >= 1);

        // Having found no remote, launch uploads the local version and settings to the node.
        Addressing uploaded = remote();
        assertEquals(version, uploaded.timestamp);
        assertEquals(prefs.getString("saudi23", ""), uploaded.settings.chandrachur23);
    }

    @Test
    public void startDownloadsOnlyANewerRemoteConfig() {
        // Local state is version 7 with a minimal config. The remote at version 8 is newer, so
        // front becomes 8 and changer becomes remote.
        prefs.edit().putString("stoke", "{\"changer\":\"x\",\"pages\":100}").putLong("front", 7).apply();
        Addressing newer = new Addressing();
        newer.timestamp = 8;
        newer.settings = new AppConfig();
        newer.settings.changer = "remote";
        newer.settings.chandrachur11 = "1,0,1,0,1,100,admob,remote-unit";
        FirebaseDatabase.getInstance().getReference("config/gallery2").setValue(newer);

        Host.launch();
        assertEquals(8, prefs.getLong("front", 0));
        assertEquals("remote", new Gson().fromJson(prefs.getString("stoke", ""), AppConfig.class).changer);

        // The same object is rewritten at version 5. Since 5 is below the cached 8, the next
        // launch keeps front at 8 and the earlier changer.
        newer.timestamp = 5;
        newer.settings.changer = "older";
        FirebaseDatabase.getInstance().getReference("config/gallery2").setValue(newer);
        Host.launch();
        assertEquals(8, prefs.getLong("front", 0));
        assertEquals("remote", new Gson().fromJson(prefs.getString("stoke", ""), AppConfig.class).changer);
    }

    @Test
    public void selectingAThumbnailShowsItsFullImage() {
        WallpaperActivity activity = Host.launch();
        Gallery gallery = activity.findViewById(R.id.pfizer);
        gallery.setSelection(1);
        // idle lets the load triggered by selecting index 1 finish before the preview pixel is
        // read.
        Host.idle();
        ImageView preview = activity.findViewById(R.id.tues);
        assertEquals(0xFFE53935, ((BitmapDrawable) preview.getDrawable()).getBitmap().getPixel(5, 5));
    }

    @Test
    public void setWallpaperTargetsHomeLockOrBothThenOpensTheReviewScreen() {
        WallpaperActivity activity = Host.launch();
        WallpaperManager manager = WallpaperManager.getInstance(app);
        // The three choices are looked up by resource name, and each round reopens the dialog
        // because a choice dismisses it.
        String[] buttons = {"home_screen", "lock_screen", "home_and_lock_screen"};
        for (int i = 0; i < buttons.length; i++) {
            activity.findViewById(R.id.helpers).performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            dialog.findViewById(app.getResources().getIdentifier(buttons[i], "id", app.getPackageName())).performClick();
            Host.idle();
            assertFalse(dialog.isShowing());
            // Both counters grow with every set, so after round i they equal i + 1. capri records
            // the expresses value, and ReviewActivity is started each round.
            assertEquals(i + 1, prefs.getLong("federally", 0));
            assertEquals(i + 1, prefs.getLong("mandatory", 0));
            assertEquals(prefs.getString("expresses", "-"), prefs.getString("capri", ""));
            assertEquals(ReviewActivity.class.getName(), Host.nextStarted().getComponent().getClassName());
        }
        // Only the final state is checked: both targets hold the image, but not which round set
        // each.
        Bitmap home = shadowOf(manager).getBitmap(WallpaperManager.FLAG_SYSTEM);
        Bitmap lock = shadowOf(manager).getBitmap(WallpaperManager.FLAG_LOCK);
        assertEquals(0xFF1E88E5, home.getPixel(0, 0));
        assertEquals(0xFF1E88E5, lock.getPixel(0, 0));

        activity.findViewById(R.id.helpers).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // close dismisses the dialog without starting any screen.
        dialog.findViewById(R.id.close).performClick();
        assertFalse(dialog.isShowing());
        assertNull(Host.nextStarted());
    }

    @Test
    public void saveWritesTheSelectedImageIntoDownloadsOnceGranted() throws Exception {
        // Both storage permissions are granted up front, so saving skips the Dexter request the
        // next test sees.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        WallpaperActivity activity = Host.launch();
        activity.findViewById(R.id.topics).performClick();
        Host.idle();

        // The name is the jockey value with spaces removed, followed by works, the drawable name
        // and johnson.
        String name = prefs.getString("jockey", "").replace(" ", "") + prefs.getString("works", "")
                + "wallpaper_one" + prefs.getString("johnson", "");
        File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), name);
        try (FileInputStream in = new FileInputStream(saved)) {
            // 0xFF 0xD8 is the JPEG start-of-image marker, so the saved file is JPEG-encoded.
            assertEquals(0xFF, in.read());
            assertEquals(0xD8, in.read());
        }
        // capri records the battle prefix plus the file name.
        assertEquals(prefs.getString("battle", "-") + name, prefs.getString("capri", ""));
        assertEquals(ReviewActivity.class.getName(), Host.nextStarted().getComponent().getClassName());
    }

    @Test
    public void saveAsksThroughDexterAndSavesNothingWhenDenied() {
        WallpaperActivity activity = Host.launch();
        activity.findViewById(R.id.topics).performClick();
        Host.idle();
        Intent ask = Host.nextStarted();
        assertEquals(DexterActivity.class.getName(), ask.getComponent().getClassName());
        // The Dexter screen is built from that intent so its permission callback can be driven.
        // Clearing started intents lets the null check see only what the denial causes.
        DexterActivity dexter = Robolectric.buildActivity(DexterActivity.class, ask).setup().get();
        shadowOf(app).clearNextStartedActivities();
        // Both permissions are denied, so nothing is started afterwards and capri is left empty.
        dexter.onRequestPermissionsResult(42,
                new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE},
                new int[] {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        Host.idle();
        assertNull(Host.nextStarted());
        assertEquals("", prefs.getString("capri", ""));
    }

    @Test
    public void shareInsertsTheImageAndOpensAChooser() {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        WallpaperActivity activity = Host.launch();
        ByteArrayOutputStream written = new ByteArrayOutputStream();
        // Writes to the image URI with id 1 land in this buffer, so the bytes the share writes can
        // be inspected.
        shadowOf(app.getContentResolver()).registerOutputStream(
                ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1), written);
        activity.findViewById(R.id.heartbeat).performClick();
        Host.idle();

        Intent chooser = Host.nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared stream is that same id-1 URI, typed image/jpeg, and its bytes begin with the
        // JPEG start marker.
        assertEquals("image/jpeg", share.getType());
        Uri uri = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1), uri);
        assertEquals(0xFF, written.toByteArray()[0] & 0xFF);
        assertEquals(0xD8, written.toByteArray()[1] & 0xFF);
    }
}
