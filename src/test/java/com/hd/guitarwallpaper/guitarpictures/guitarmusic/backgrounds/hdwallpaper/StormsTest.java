/*
 * Runs the storms gallery under Robolectric with native graphics. It checks what a start writes to
 * the synthetic preferences, and how the cached GalleryConfig JSON and a remote VersionedConfig
 * are reconciled. It also checks what the set, save and share buttons produce. Tests that need the
 * remote copy install the WithPlayServices shadow, because without it the remote node is not read.
 * Remote data is read and written at the path built by remotePath, and every test starts from
 * Host.reset.
 */
package com.hd.guitarwallpaper.guitarpictures.guitarmusic.backgrounds.hdwallpaper;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.Gallery;
import android.widget.ImageView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.firebase.database.FirebaseDatabase;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StormsTest {
    /** A host with Play services, which Robolectric's lacks. */
    @Implements(GoogleApiAvailability.class)
    public static class WithPlayServices {
        /**
         * Robolectric swaps this in only for tests whose Config lists the class as a shadow and
         * instruments its package. There, every availability check reports SUCCESS whatever
         * context is passed.
         */
        @Implementation
        public int isGooglePlayServicesAvailable(Context context) {
            return ConnectionResult.SUCCESS;
        }
    }

    /** A device's MediaStore, which takes the "image/*" type that Robolectric's own refuses. */
    public static class MediaStoreProvider extends ContentProvider {
        /**
         * Records each insert in order, so a test can read back the values of the first one.
         * Nothing clears it, so a second save adds a second entry.
         */
        final List<ContentValues> inserted = new ArrayList<>();

        @Override public boolean onCreate() { return true; }
        /**
         * Only insert does anything; the other calls answer as an empty store.
         */
        @Override public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) { return null; }
        @Override public String getType(Uri uri) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            inserted.add(values);
            // Ids count from 1 in insert order: the first insert returns the uri with 1 appended,
            // the second with 2.
            return ContentUris.withAppendedId(uri, inserted.size());
        }
    }

    private Application app;
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        app = Host.reset();
        prefs = app.getSharedPreferences("synthetic", 0);
    }

    private storms start() {
        return Host.startStorms();
    }

    private String remotePath() {
        // The test's reads and its direct writes both go through this path, so they hit the node
        // the seeding test shows the app writing.
        return prefs.getString("safely", "") + prefs.getString("colt", "");
    }

    private VersionedConfig remote() {
        // Returns null when nothing is stored at the path; the first test relies on that to show
        // the remote was never touched.
        return Host.stored(remotePath(), VersionedConfig.class);
    }

    private GalleryConfig cached() {
        // Parses the filters preference, where the applied config is cached as JSON, back into a
        // GalleryConfig.
        return new Gson().fromJson(prefs.getString("filters", ""), GalleryConfig.class);
    }

    private String nextStarted() {
        // Returns only the class name of the next started component, so callers compare it with
        // Class.getName.
        return Host.nextStarted().getComponent().getClassName();
    }

    @Test
    public void startFillsThePreferencesResetsTheCountersAndBuildsTheGallery() {
        // Preset counters show what a start does to each: purpose is reset from 4 to 0, while
        // pioneers goes from 2 to 3.
        prefs.edit().putLong("purpose", 4).putLong("pioneers", 2).apply();
        storms activity = start();

        Gallery gallery = activity.findViewById(R.id.traction);
        // There is one thumbnail per flagstaff entry, and the first is already drawn from its
        // image when sampled at pixel (1, 1).
        assertEquals(app.getResources().getStringArray(R.array.flagstaff).length, gallery.getAdapter().getCount());
        assertEquals(0xFF43A047, ((BitmapDrawable) ((ImageView) gallery.getChildAt(0)).getDrawable()).getBitmap().getPixel(1, 1));
        assertEquals(0, prefs.getLong("purpose", -1));
        assertEquals(3, prefs.getLong("pioneers", 0));
        // The dust counter, keyed with the risen suffix, must land between 1 and the numeric
        // quinta value. With no remote read, profiling equals quinta.
        long dust = prefs.getLong("dust" + prefs.getString("risen", ""), 0);
        assertTrue(dust >= 1 && dust <= Long.parseLong(prefs.getString("quinta", "")));
        assertEquals(Long.parseLong(prefs.getString("quinta", "")), prefs.getLong("profiling", 0));
        assertEquals(prefs.getString("stab", "-"), cached().broader);
        assertTrue(prefs.getBoolean("exposition", false));
        assertNull("without Play services the remote copy is not read", remote());
    }

    @Test
    @Config(shadows = WithPlayServices.class, instrumentedPackages = "com.google.android.gms.common")
    public void startSeedsAnAbsentRemoteNodeWithTheDefaults() {
        // With Play services, the start finds no node at remotePath and writes one holding the
        // current version, the cached rails and the default cite value.
        start();
        VersionedConfig seeded = remote();
        assertEquals(prefs.getLong("profiling", 0), seeded.filesystem);
        assertEquals(cached().rails, seeded.stripped.rails);
        assertEquals(prefs.getString("cite", "-"), seeded.stripped.vacations);
    }

    @Test
    @Config(shadows = WithPlayServices.class, instrumentedPackages = "com.google.android.gms.common")
    public void aDifferentRemoteVersionReplacesTheCachedConfigAndItsAdRulesLoadAds() {
        VersionedConfig newer = new VersionedConfig();
        newer.filesystem = 101;
        newer.stripped = new GalleryConfig();
        newer.stripped.vacations = "remote";
        newer.stripped.formally = 1000;
        // The two ad rule strings go through as they are; the checks below only need one counted
        // launch and a ready, loaded ad.
        newer.stripped.micro21 = "5,0,5,0,1,1000,admob,unit-21";
        newer.stripped.micro22 = "5,0,5,0,1,1000,admob,unit-22";
        // The first start seeds the node. Overwriting it with version 101 makes it differ from
        // profiling, so the second start takes the remote config, stores 101 and caches vacations
        // as remote.
        start();
        FirebaseDatabase.getInstance().getReference(remotePath()).setValue(newer);
        storms activity = start();

        assertEquals(101, prefs.getLong("profiling", 0));
        assertEquals("remote", cached().vacations);
        String launch = prefs.getString("risen", "");
        assertEquals(1, AdHelper.getNoelCount(activity, launch));
        assertTrue(AdHelper.isAdReady(activity));
        assertEquals(prefs.getString("demanded", "-"), AdHelper.loadedPlacement);
    }

    @Test
    @Config(shadows = WithPlayServices.class, instrumentedPackages = "com.google.android.gms.common")
    public void version999KeepsTheCachedConfig() {
        start();
        VersionedConfig marker = new VersionedConfig();
        // 999 differs from the cached version, yet the second start keeps the cached config,
        // leaving vacations at the cite value.
        marker.filesystem = 999;
        marker.stripped = new GalleryConfig();
        marker.stripped.vacations = "remote";
        FirebaseDatabase.getInstance().getReference(remotePath()).setValue(marker);
        start();
        assertEquals(prefs.getString("cite", "-"), cached().vacations);
    }

    @Test
    public void theAppliedConfigDrawsAdsOffAndTurnsOnErrorToastsForTheDebugMarker() {
        // Without Play services the cached JSON is the only config a start applies, so editing it
        // between starts sets what the second start uses.
        start();
        GalleryConfig config = cached();
        config.formally = 0;
        config.vacations = prefs.getString("twilight", "");
        prefs.edit().putString("filters", new Gson().toJson(config)).apply();
        start();
        // formally at 0 turns ads off, so exposition becomes false. vacations equal to the
        // twilight value turns powers on.
        assertFalse(prefs.getBoolean("exposition", true));
        assertTrue(prefs.getBoolean("powers", false));
    }

    @Test
    public void selectingAThumbnailShowsItsFullImage() {
        storms activity = start();
        ((Gallery) activity.findViewById(R.id.traction)).setSelection(1);
        // idle lets the load triggered by selecting index 1 finish before the preview pixel is
        // sampled.
        Host.idle();
        ImageView preview = activity.findViewById(R.id.bonding);
        assertEquals(0xFFE53935, ((BitmapDrawable) preview.getDrawable()).getBitmap().getPixel(5, 5));
    }

    @Test
    public void setWallpaperAppliesTheImageAndOpensTheNextScreen() {
        storms activity = start();
        activity.findViewById(R.id.beyond).performClick();
        Host.idle();
        // The system wallpaper gets the selected image, and purpose and semester each reach 1,
        // purpose having been zeroed at start. person records the shashidhar value, and missing is
        // started next.
        assertEquals(0xFF1E88E5, shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM).getPixel(0, 0));
        assertEquals(1, prefs.getLong("purpose", 0));
        assertEquals(1, prefs.getLong("semester", 0));
        assertEquals(prefs.getString("shashidhar", "-"), prefs.getString("person", ""));
        assertEquals(missing.class.getName(), nextStarted());
    }

    @Test
    public void saveAsksForStorageThenCopiesTheImageIntoDownloads() throws Exception {
        // Registered under the MediaStore authority before start, so the save's insert reaches
        // this provider.
        MediaStoreProvider mediaStore = Robolectric.buildContentProvider(MediaStoreProvider.class).create(MediaStore.AUTHORITY).get();
        storms activity = start();
        activity.findViewById(R.id.widest).performClick();
        // Drops anything already started, so the final check sees only the screen opened after
        // saving.
        shadowOf(app).clearNextStartedActivities();
        String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, asked[0]);

        shadowOf(app).grantPermissions(asked);
        // Grants are set on the application first, then the result is delivered by hand.
        // PERMISSION_GRANTED is 0, so all three entries read as granted.
        activity.onRequestPermissionsResult(0, asked, new int[] {PackageManager.PERMISSION_GRANTED, 0, 0});
        // Saving the same image again replaces the copy.
        activity.findViewById(R.id.widest).performClick();

        // The expected name joins four stored parts around the drawable's resource name
        // wallpaper_one.
        String name = prefs.getString("catherine", "") + prefs.getString("anybody", "") + "wallpaper_one"
                + prefs.getString("jyotichandra", "") + prefs.getString("serv", "");
        File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), name);
        try (InputStream image = app.getResources().openRawResource(R.drawable.wallpaper_one)) {
            // The saved file must match the raw drawable byte for byte, so it is a straight copy,
            // not a re-encoding.
            assertArrayEquals(image.readAllBytes(), Files.readAllBytes(saved.toPath()));
        }
        // The first insert carries the saved file's absolute path under the column named by
        // anybody plus baskets. person records the grand prefix plus the name.
        assertEquals(saved.getAbsolutePath(), mediaStore.inserted.get(0).getAsString(prefs.getString("anybody", "") + prefs.getString("baskets", "")));
        assertEquals(prefs.getString("grand", "") + name, prefs.getString("person", ""));
        assertEquals(missing.class.getName(), nextStarted());
    }

    @Test
    public void shareWritesAPngIntoTheCacheAndSharesItThroughTheFileProvider() throws Exception {
        // Granting storage before start means the share click needs no permission round first.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        storms activity = start();
        activity.findViewById(R.id.dwij).performClick();

        Intent chooser = Host.nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        Uri uri = share.getParcelableExtra(Intent.EXTRA_STREAM);
        // The stream URI's authority is the package name, and its path must end with the cached
        // file name built from the ramada, relaxing, jyotichandra and relocate values.
        assertEquals(app.getPackageName(), uri.getAuthority());
        File png = new File(new File(app.getCacheDir(), prefs.getString("ramada", "")),
                prefs.getString("relaxing", "") + prefs.getString("jyotichandra", "") + prefs.getString("relocate", ""));
        assertTrue(uri.getPath().endsWith(png.getName()));
        byte[] header = Files.readAllBytes(png.toPath());
        // A PNG file always begins with byte 0x89 followed by the letters PNG, so byte 1 being P
        // marks the file as PNG.
        assertEquals('P', header[1]);
        assertFalse(header.length == 0);
    }
}
