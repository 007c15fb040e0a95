/*
 * Static helpers that let each test act as the system: they reset state, start activities from the
 * intents the app fires, run queued main-looper work, read the in-memory database and register
 * link handlers. Robolectric's paused looper runs nothing until told to, so most helpers end by
 * idling and callers see posted work already done. today() has to match the app's key format
 * exactly, or every counter lookup built from it reads 0.
 */
package com.hd.guitarwallpaper.guitarpictures.guitarmusic.backgrounds.hdwallpaper;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.atomic.AtomicReference;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** What the tests do as the host: start screens as the system does and let the main looper run. */
final class Host {
    private Host() {
    }

    /** A fresh host: decode tasks run at once, and the in-memory database is empty. */
    static Application reset() {
        // Runnable::run executes each AsyncTask's work on the calling thread at once, so results
        // are ready without a background executor.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Writing null at the root clears every path, so data written by one test cannot leak into
        // the next.
        FirebaseDatabase.getInstance().getReference("/").setValue(null);
        return RuntimeEnvironment.getApplication();
    }

    static void idle() {
        // Runs every main-looper task that is due now. It does not advance the clock, so delayed
        // posts need idleFor instead.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The activity the package manager's launch intent names, started and resumed. */
    static ActivityController<WallpaperActivity> launching() {
        Application app = RuntimeEnvironment.getApplication();
        // Resolving through the package manager checks the manifest's launcher entry rather than
        // naming the class directly.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(WallpaperActivity.class.getName(), launch.getComponent().getClassName());
        ActivityController<WallpaperActivity> launcher = Robolectric.buildActivity(WallpaperActivity.class, launch).setup();
        idle();
        return launcher;
    }

    static WallpaperActivity launch() {
        return launching().get();
    }

    /** The older version's gallery, started by an explicit intent as the system would start it. */
    static storms startStorms() {
        return start(storms.class, new Intent(RuntimeEnvironment.getApplication(), storms.class));
    }

    static <T extends Activity> T start(Class<T> screen, Intent intent) {
        // setup runs create, start, postCreate, resume and visible, and the idle then flushes any
        // work those steps posted.
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        idle();
        return activity;
    }

    static Intent nextStarted() {
        // Each call removes the intent it returns, so repeated calls walk through the started
        // activities in order and give null once none are left.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The next started screen, which must be the given one, started from its intent. */
    static <T extends Activity> T follow(Class<T> screen) {
        Intent next = nextStarted();
        // Fails at once if the app started a different screen than the one expected.
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return start(screen, next);
    }

    /** From the launcher: sets the selected image as the home screen wallpaper; the review screen's intent. */
    static Intent setHomeWallpaper() {
        launch().findViewById(R.id.helpers).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.home_screen).performClick();
        Intent review = nextStarted();
        assertEquals(ReviewActivity.class.getName(), review.getComponent().getClassName());
        return review;
    }

    /** What the in-memory database holds at the path, read as the app reads it. */
    static <T> T stored(String path, Class<T> type) {
        AtomicReference<T> stored = new AtomicReference<>();
        // The listener fires only once. Idling makes it run before get, and a cancelled read
        // leaves null.
        FirebaseDatabase.getInstance().getReference(path).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override public void onDataChange(DataSnapshot snapshot) { stored.set(snapshot.getValue(type)); }
            @Override public void onCancelled(DatabaseError error) { }
        });
        idle();
        return stored.get();
    }

    /** Installs an app of the given package whose activity opens the link. */
    static void install(String packageName, Uri link) {
        ResolveInfo handler = new ResolveInfo();
        handler.activityInfo = new ActivityInfo();
        // Only the fields the package manager needs to resolve and name the handler are filled in.
        handler.activityInfo.name = packageName + ".LinkActivity";
        handler.activityInfo.packageName = packageName;
        handler.activityInfo.applicationInfo = new ApplicationInfo();
        handler.activityInfo.applicationInfo.packageName = packageName;
        // The handler answers only an ACTION_VIEW intent carrying exactly this link.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, link), handler);
    }

    /** The day part of the daily counters' keys, as the app builds it. */
    static String today() {
        // java.sql.Date prints year-month-day in the default time zone; removing the dashes leaves
        // eight digits.
        return new java.sql.Date(System.currentTimeMillis()).toString().replace("-", "");
    }
}
