/*
 * Shows a gallery of wallpaper thumbnails with a large preview and lets the user set, save to
 * Downloads or share the selected image. At start it fills the "synthetic" preferences from a raw
 * resource decoded by an XOR routine, then copies many of those strings into fields that later
 * build file names, database paths and column names. A gallery config is kept as JSON under
 * "filters" with a version under "profiling"; it is compared with a version in the Firebase
 * Realtime Database, and depending on that comparison the local copy is kept or replaced by the
 * remote one. applyConfig then decides from the config and AdHelper counters whether interstitials
 * load or show, getView periodically triggers checkAdRotation, and onResume preloads ads on later
 * resumes. Preview decoding runs on an AsyncTask that hands its bitmap back through static
 * setters.
 */
package com.hd.guitarwallpaper.guitarpictures.guitarmusic.backgrounds.hdwallpaper;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Random;

public class storms extends Activity
        implements AdapterView.OnItemSelectedListener, View.OnClickListener {

    /**
     * Values for pendingAction, recorded before asking for storage permission so
     * onRequestPermissionsResult knows whether to resume a save or a share.
     */
    private static final int ACTION_SAVE = 1;
    private static final int ACTION_SHARE = 2;

    /**
     * Counts getView calls since the last rotation check; it is reset to 0 each time
     * checkAdRotation is triggered from the adapter.
     */
    int adapterCount = 0;
    /**
     * rotationIndex counts adapter rotation checks so far: while it is 0 the threshold is
     * config.hollow plus 5, afterwards config.bread. resumeCount counts onResume calls for this
     * activity instance.
     */
    long rotationIndex, resumeCount;
    private Gallery gallery;
    private ImageView previewView;
    /**
     * Thumbnail ids resolved from R.array.flagstaff; its size is the gallery item count.
     */
    private ArrayList<Integer> drawableIds;
    /**
     * Full-size image ids resolved from R.array.repetition, indexed by the gallery position when
     * previewing, setting, saving and sharing.
     */
    private ArrayList<Integer> resourceIds;
    /**
     * Bitmap currently shown in previewView; recycled by PreviewTask before a newer one replaces
     * it.
     */
    private Bitmap previewBitmap;
    private PreviewTask previewTask;
    /**
     * When true, selecting an item stops any running decode without starting a new preview.
     */
    boolean previewDisabled;
    DatabaseReference dbRstripped;
    SharedPreferences prefs;
    SharedPreferences.Editor editor;
    FirebaseDatabase database;
    /**
     * Each holds a GalleryConfig in stripped and its version number in filesystem, the same shape
     * written to and read from the database node.
     */
    VersionedConfig localData, remoteData;
    GalleryConfig config, distConfig;
    /**
     * These strings are filled from preferences in onCreate and fall back to emptyValue when a key
     * is absent.
     */
    String emptyValue, numberDefault, baasimValue, fundsValue, landlordsValue, revealingValue, catchingValue;
    String dustKey1, dustKey2, dustKey3, dustKey4, dustKey5, dustKey6, dustKey7, dustKey8;
    String dbPathPrefix, devotedValue, ionaminValue, debugVacations, citeValue, galaxiesValue, relaxingValue,
            cacheFolder, nameTag, anybodyValue, extraValue, pathPart, relocateValue, servValue;
    String basketsValue, projectorsValue, certainValue, lampsValue, resourceType, chooserTitle, wallpaperName;
    /**
     * Versions compared in onCreate; remoteVersion stays null until the database answers.
     */
    Long remoteVersion, localVersion;
    /**
     * Upper bound for the random draws in onCreate, parsed from the same "quinta" string as
     * defaultVersion; it is also passed as the PNG quality in shareImage.
     */
    int quintaLimit;
    int permissionRequestCode;
    /**
     * Set to true once either callback of the version listener has run.
     */
    boolean versionChecked;
    long defaultVersion;
    long trickValue;
    /**
     * Drawn once per creation in the range 1 to quintaLimit and compared with config.formally in
     * applyConfig.
     */
    long randomValue;
    int pendingAction;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        resumeCount = 0L;
        rotationIndex = 0L;
        prefs = getSharedPreferences("synthetic", 0);
        editor = prefs.edit();
        // Must run before the reads below, because those keys are written by this call; without it
        // every read would return its default.
        loadPrefsFromRaw();
        emptyValue = "";
        // Default for the numeric parses below: if "quinta" or "trick" is missing this string is
        // parsed instead, and if it is empty too, parseLong throws NumberFormatException and
        // creation fails.
        numberDefault = prefs.getString("petition", emptyValue);
        baasimValue = prefs.getString("baasim", emptyValue);
        fundsValue = prefs.getString("funds", emptyValue);
        dustKey1 = prefs.getString("ounces", emptyValue);
        dustKey2 = prefs.getString("slow", emptyValue);
        landlordsValue = prefs.getString("landlords", emptyValue);
        dustKey3 = prefs.getString("risen", emptyValue);
        dustKey4 = prefs.getString("demanded", emptyValue);
        revealingValue = prefs.getString("revealing", emptyValue);
        dustKey5 = prefs.getString("province", emptyValue);
        dustKey6 = prefs.getString("multiply", emptyValue);
        catchingValue = prefs.getString("catching", emptyValue);
        dustKey7 = prefs.getString("hanna", emptyValue);
        dustKey8 = prefs.getString("dependable", emptyValue);
        dbPathPrefix = prefs.getString("safely", emptyValue);
        devotedValue = prefs.getString("devoted", emptyValue);
        ionaminValue = prefs.getString("ionamin", emptyValue);
        debugVacations = prefs.getString("twilight", emptyValue);
        citeValue = prefs.getString("cite", emptyValue);
        galaxiesValue = prefs.getString("galaxies", emptyValue);
        relaxingValue = prefs.getString("relaxing", emptyValue);
        cacheFolder = prefs.getString("ramada", emptyValue);
        nameTag = prefs.getString("jyotichandra", emptyValue);
        anybodyValue = prefs.getString("anybody", emptyValue);
        extraValue = prefs.getString("nagaraj", emptyValue);
        pathPart = prefs.getString("lincoln", emptyValue);
        relocateValue = prefs.getString("relocate", emptyValue);
        servValue = prefs.getString("serv", emptyValue);
        basketsValue = prefs.getString("baskets", emptyValue);
        projectorsValue = prefs.getString("projectors", emptyValue);
        certainValue = prefs.getString("certain", emptyValue);
        baasimValue = prefs.getString("baasim", emptyValue);
        lampsValue = prefs.getString("lamps", emptyValue);
        resourceType = prefs.getString("pushkar", emptyValue);
        chooserTitle = prefs.getString("contacts", emptyValue);
        // The same "quinta" string gives both defaultVersion and quintaLimit; for example "100"
        // yields version 100 and random draws from 1 to 100.
        defaultVersion = Long.parseLong(prefs.getString("quinta", numberDefault));
        trickValue = Long.parseLong(prefs.getString("trick", numberDefault));
        quintaLimit = Integer.parseInt(prefs.getString("quinta", numberDefault));
        quintaLimit = Integer.parseInt(prefs.getString("quinta", numberDefault));
        try {
            int versionCode = this.getPackageManager().getPackageInfo(this.getPackageName(), 0).versionCode;

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        adapterCount = 0;
        AdHelper.init(this);
        // nextInt needs a positive bound, so quintaLimit must be at least 1; adding 1 shifts the
        // range 0..n-1 to 1..n.
        randomValue = new Random().nextInt(quintaLimit) + 1;
        editor = prefs.edit();
        editor.putString("inhibitor", landlordsValue);
        // "pioneers" grows by one on each creation, while "purpose", "telephones" and "admissions"
        // restart at 0.
        editor.putLong("pioneers", 1 + prefs.getLong("pioneers", 0));
        editor.putLong("purpose", 0);
        editor.putLong("telephones", 0);
        editor.putLong("admissions", 0);
        int randomi = new Random().nextInt(quintaLimit) + 1;
        // Each of the eight "dust" entries gets its own draw from 1 to quintaLimit; if two dust
        // keys are equal, the later write wins because they map to the same preference key.
        editor.putLong("dust" + dustKey1, randomi);
        int randomj = new Random().nextInt(quintaLimit) + 1;
        editor.putLong("dust" + dustKey2, randomj);
        int randomk = new Random().nextInt(quintaLimit) + 1;
        editor.putLong("dust" + dustKey3, randomk);
        int random19 = new Random().nextInt(quintaLimit) + 1;
        editor.putLong("dust" + dustKey4, random19);
        int random20 = new Random().nextInt(quintaLimit) + 1;
        editor.putLong("dust" + dustKey5, random20);
        int random21 = new Random().nextInt(quintaLimit) + 1;
        editor.putLong("dust" + dustKey6, random21);
        int random22 = new Random().nextInt(quintaLimit) + 1;
        editor.putLong("dust" + dustKey7, random22);
        int random23 = new Random().nextInt(quintaLimit) + 1;
        editor.putLong("dust" + dustKey8, random23);
        // "exposition" starts true each creation and is only cleared by applyConfig; every ad path
        // below requires it. "powers" starts false and is set only when the config matches
        // debugVacations; it also gates the error toasts.
        editor.putBoolean("exposition", true);
        editor.putBoolean("powers", false);
        editor.putString("handed", prefs.getString("generosity", emptyValue));
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // the reads that follow already see these values.
        editor.apply();
        prefs = getSharedPreferences("synthetic", 0);
        // Views are built before any config is loaded, so getView may run while "filters" is still
        // empty; Gson returns null for an empty string, which is why getView checks config for
        // null.
        setupViews();

        Gson gson = new Gson();
        String json = prefs.getString("filters", emptyValue);
        localData = new VersionedConfig();
        localVersion = 0L;

        // Stored JSON means a config from an earlier run; its version comes from "profiling".
        if (!json.equals(emptyValue)) {
            localData.stripped = gson.fromJson(json, GalleryConfig.class);
            localVersion = prefs.getLong("profiling", 0L);
            localData.filesystem = localVersion;
        }

        // With no usable local version, defaults from preferences are stored under defaultVersion,
        // and localVersion takes that value so the comparisons below treat the local copy as
        // current.
        if (localVersion == 0L) {
            saveLocalConfig();
            localVersion = defaultVersion;
        }
        // Offline, the stored config is applied only when its version is at least defaultVersion.
        if (isOnline()) {
            try {
                if (isPlayServicesAvailable(this)) {
                    remoteVersion = null;
                    database = FirebaseDatabase.getInstance();

                    // Points at the filesystem child of the node named by dbPathPrefix plus the
                    // "colt" preference, the same child the listener below reads.
                    dbRstripped = database.getReference(dbPathPrefix + prefs.getString("colt", emptyValue)).child("filesystem");
                    versionChecked = false;
                    database
                            .getReference(dbPathPrefix + prefs.getString("colt", emptyValue))
                            .child("filesystem")
                            .addListenerForSingleValueEvent(new ValueEventListener() {
                                @Override
                                public void onDataChange(DataSnapshot dataSnapshot) {
                                    versionChecked = true;
                                    // getValue returns null when the node does not exist yet.
                                    remoteVersion = dataSnapshot.getValue(Long.class);
                                    if (remoteVersion == null) {
                                        // An absent node is seeded with a full default record so
                                        // later launches find one, and the comparison proceeds
                                        // with defaultVersion.
                                        pushDefaults();
                                        remoteVersion = new Long(defaultVersion);
                                    }
                                    // Equal versions mean the stored JSON is current. For example,
                                    // local 3 and remote 3 apply the stored config, while local 3
                                    // and remote 4 go to loadRemoteConfig, which stores version 4
                                    // and then applies it.
                                    if (remoteVersion.longValue() == localVersion.longValue()) {
                                        applyConfig();
                                    } else {
                                        // A remote version of 999 keeps the local config only when
                                        // localVersion is at least defaultVersion; otherwise the
                                        // remote config is fetched.
                                        if (remoteVersion.longValue() == 999L && localVersion >= defaultVersion) {
                                            applyConfig();
                                        } else {
                                            loadRemoteConfig();
                                        }
                                    }
                                }

                                @Override
                                public void onCancelled(DatabaseError firebaseError) {
                                    // On a database error the toast appears only when "powers" is
                                    // set, and the local config is applied only if its version is
                                    // current enough.
                                    versionChecked = true;
                                    if (prefs.getBoolean("powers", false) == true) {
                                        Toast.makeText(storms.this, firebaseError.getMessage(), Toast.LENGTH_LONG).show();
                                    }
                                    if (localVersion >= defaultVersion) {
                                        applyConfig();
                                    }
                                }

                            });
                } else {
                    // Without Play Services the database is not contacted and the same local
                    // fallback applies.
                    if (prefs.getBoolean("powers", false) == true) {
                        Toast.makeText(this, "needed", Toast.LENGTH_LONG).show();
                    }
                    if (localVersion >= defaultVersion) {
                        applyConfig();
                    }
                }
            } catch (Exception e) {
                if (prefs.getBoolean("powers", false) == true) {
                    Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
                }
                if (localVersion >= defaultVersion) {
                    applyConfig();
                }
            }
        } else {
            if (localVersion >= defaultVersion) {
                applyConfig();
            }
        }
    }


    private void requestStoragePermission() {
        ActivityCompat.requestPermissions(
                this,
                new String[] {
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                },
                permissionRequestCode
        );
    }

    /**
     * Builds the default config from preference strings and writes it, with defaultVersion, to the
     * whole database node. parseLong throws NumberFormatException if "ideals", "historians",
     * "wildlife" or "seized" is missing, and since this runs inside onDataChange, the exception is
     * raised there.
     */
    private void pushDefaults() {
        distConfig = new GalleryConfig();

        distConfig.formally = Long.parseLong(prefs.getString("ideals", emptyValue));
        distConfig.explaining = 0L;
        distConfig.hollow = Long.parseLong(prefs.getString("historians", emptyValue));

        distConfig.bread = Long.parseLong(prefs.getString("wildlife", emptyValue));

        distConfig.wishing = Long.parseLong(prefs.getString("seized", emptyValue));

        distConfig.broader = prefs.getString("stab", emptyValue);
        distConfig.rails = prefs.getString("preserves", emptyValue);
        distConfig.damaging = prefs.getString("glitter", emptyValue);
        distConfig.vacations = citeValue;
        // Empty rule strings, so every AdRule built from a default config receives an empty string
        // rather than null.
        distConfig.micro11 = emptyValue;
        distConfig.micro12 = emptyValue;
        distConfig.micro21 = emptyValue;
        distConfig.micro22 = emptyValue;
        distConfig.micro31 = emptyValue;
        distConfig.micro32 = emptyValue;
        distConfig.micro41 = emptyValue;
        distConfig.micro42 = emptyValue;
        VersionedConfig data = new VersionedConfig();
        data.filesystem = defaultVersion;
        data.stripped = distConfig;
        // setValue replaces the whole node, including its filesystem child, so the next version
        // check reads defaultVersion.
        database.getReference(dbPathPrefix + prefs.getString("colt", emptyValue)).setValue(data);

    }

    /**
     * Stores the same default values as pushDefaults, but as JSON in preferences under "filters",
     * with "profiling" set to defaultVersion. It uses the editor created in onCreate.
     */
    private void saveLocalConfig() {
        distConfig = new GalleryConfig();

        distConfig.formally = Long.parseLong(prefs.getString("ideals", emptyValue));
        distConfig.explaining = 0L;
        distConfig.hollow = Long.parseLong(prefs.getString("historians", emptyValue));
        distConfig.bread = Long.parseLong(prefs.getString("wildlife", emptyValue));
        distConfig.wishing = Long.parseLong(prefs.getString("seized", emptyValue));

        distConfig.broader = prefs.getString("stab", emptyValue);
        distConfig.rails = prefs.getString("preserves", emptyValue);
        distConfig.damaging = prefs.getString("glitter", emptyValue);
        distConfig.vacations = citeValue;
        distConfig.micro11 = emptyValue;
        distConfig.micro12 = emptyValue;
        distConfig.micro21 = emptyValue;
        distConfig.micro22 = emptyValue;
        distConfig.micro31 = emptyValue;
        distConfig.micro32 = emptyValue;
        distConfig.micro41 = emptyValue;
        distConfig.micro42 = emptyValue;
        Gson gson = new Gson();
        // convert our full object into its json equivalent
        String json = gson.toJson(distConfig);
        editor.putLong("profiling", defaultVersion);
        editor.putString("filters", json);
        editor.apply();
        prefs = getSharedPreferences("synthetic", 0);
    }

    /**
     * Reads the whole node, not just its version, and converts it into a VersionedConfig.
     */
    private void loadRemoteConfig() {
        database.getReference(dbPathPrefix + prefs.getString("colt", emptyValue)).addListenerForSingleValueEvent(
                new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        // When the node is missing or cannot be converted, nothing is stored and
                        // applyConfig is not called, so no ads load in this session.
                        remoteData = null;
                        remoteData = dataSnapshot.getValue(VersionedConfig.class); // possible null
                        if (remoteData != null) {
                            editor = prefs.edit();
                            Gson gson = new Gson();
                            // convert our full object into its json equivalent
                            String json = gson.toJson(remoteData.stripped);
                            editor.putString("filters", json);
                            // Storing the remote version as "profiling" lets the next launch match
                            // the remote version and skip this fetch.
                            editor.putLong("profiling", remoteData.filesystem);
                            editor.apply();
                            prefs = getSharedPreferences("synthetic", 0);
                            applyConfig();
                        }
                    }

                    @Override
                    public void onCancelled(DatabaseError firebaseError) {
                        // Unlike the other error paths, this toast is not gated by "powers".
                        Toast.makeText(storms.this, "resolve", Toast.LENGTH_LONG).show();
                    }

                });

    }

    /**
     * Callers reach this only after "filters" has been written by saveLocalConfig or
     * loadRemoteConfig, or already held JSON at start, so config is non-null here.
     */
    private void applyConfig() {
        String json = prefs.getString("filters", emptyValue);
        Gson gson = new Gson();
        config = gson.fromJson(prefs.getString("filters", emptyValue), GalleryConfig.class);
        // Per-session draw against config.formally. For example, with quintaLimit 100 and formally
        // 30, a draw of 45 clears "exposition" and blocks every ad path, while a draw of 20 leaves
        // it true, so about 30 of 100 sessions keep ads.
        if (randomValue > config.formally) {
            editor.putBoolean("exposition", false);
            editor.apply();
            prefs = getSharedPreferences("synthetic", 0);
        }

        // A matching vacations value sets "powers" and skips both ad blocks entirely.
        if (config.vacations.equals(debugVacations)) {
            editor.putBoolean("powers", true);
            editor.apply();
            prefs = getSharedPreferences("synthetic", 0);
        } else {
            // AdRule is given an empty string, never null, when the field is missing.
            if (config.micro21 == null) {
                config.micro21 = "";
            }
            // The first interstitial rule uses micro21 with counters kept under dustKey3.
            AdRule firstInterstitial = new AdRule(config.micro21);

            // The gates run in order: getNoelCount below impressionLimit, getAdjustCount below
            // clickLimit, "thumbnails" below 1, "exposition" true, then shouldShowAd with the
            // rule's start, frequency and stop; all must pass.
            if (AdHelper.getNoelCount(this, dustKey3) < firstInterstitial.impressionLimit) {
                if (AdHelper.getAdjustCount(this, dustKey3) < firstInterstitial.clickLimit) {
                    if (prefs.getLong("thumbnails", 0) < 1) {

                        if (prefs.getBoolean("exposition", false) == true) {

                            if (AdHelper.shouldShowAd(this, dustKey3, firstInterstitial.start, firstInterstitial.frequency, firstInterstitial.stop) == true) {

                                AdHelper.setAdNetwork(firstInterstitial.network);
                                // Loads and shows in one call, passing the rule's waitMillis and
                                // the dustKey3 counter key.
                                AdHelper.loadAndShowAd(firstInterstitial.adUnitId, this, firstInterstitial.waitMillis, dustKey3);
                            }
                        }
                    }
                }
            }

            if (config.micro22 == null) {
                config.micro22 = "";
            }

            // The second block uses micro22 with dustKey4 and calls loadAd without the shouldShowAd
            // check used above.
            AdRule secondInterstitial = new AdRule(config.micro22);

            // This block only preloads an ad for dustKey4; checkAdRotation and onResume later show
            // or replace it.
            if (AdHelper.getNoelCount(this, dustKey4) < secondInterstitial.impressionLimit) {
                if (AdHelper.getAdjustCount(this, dustKey4) < secondInterstitial.clickLimit) {

                    if (prefs.getLong("thumbnails", 0) < 1) {

                        if (prefs.getBoolean("exposition", false) == true) {
                            AdHelper.setAdNetwork(secondInterstitial.network);
                            AdHelper.loadAd(secondInterstitial.adUnitId, this, dustKey4);
                        }
                    }
                }
            }


        }

    }

    /**
     * Called from the adapter as thumbnails are built. Same gates as applyConfig for micro22, plus
     * shouldShowAd and isAdReady.
     */
    private void checkAdRotation() {
        // The config is parsed again on each call, so a config stored by loadRemoteConfig after
        // the views were built is picked up.
        Gson gson = new Gson();
        String json = prefs.getString("filters", emptyValue);
        config = gson.fromJson(json, GalleryConfig.class);

        if (config.micro22 == null) {
            config.micro22 = "";
        }
        AdRule interstitialConfig = new AdRule(config.micro22);

        if (AdHelper.getNoelCount(this, dustKey4) < interstitialConfig.impressionLimit) {
            if (AdHelper.getAdjustCount(this, dustKey4) < interstitialConfig.clickLimit) {

                if (prefs.getLong("thumbnails", 0) < 1) {

                    if (prefs.getBoolean("exposition", false) == true) {
                        if (AdHelper.shouldShowAd(this, dustKey4, interstitialConfig.start, interstitialConfig.frequency, interstitialConfig.stop) == true) {

                            // Only an ad that is already loaded is shown; this method never loads
                            // one itself, so it relies on applyConfig or onResume having started a
                            // load.
                            if (AdHelper.isAdReady(this)) {
                                AdHelper.showAd(this, interstitialConfig.waitMillis, dustKey4);
                            }


                        }

                    }
                }

            }
        }

    }


    /**
     * Only write permission is checked; on API levels below M the click handlers skip this check.
     */
    public boolean hasStoragePermission() {
        return (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED);
    }

    /**
     * Used by PreviewTask to hand the decoded bitmap back to the activity.
     */
    static void setPreviewBitmap(storms activity, Bitmap previewBitmap) {
        activity.previewBitmap = previewBitmap;
    }

    /**
     * Passing null marks that no preview decode is running.
     */
    static void setPreviewTask(storms activity, PreviewTask previewTask) {
        activity.previewTask = previewTask;
    }

    //----------------------------------------------------------------------------------------------
    // Wallpaper setup
    //----------------------------------------------------------------------------------------------
    private void applyWallpaper(int position) {
        // The position indexes resourceIds, which holds only names that resolved. It therefore
        // matches the gallery position only while every name in both arrays resolves. onWallpaperSet
        // runs only when setWallpaper succeeds.
        try {
            Resources res = getResources();
            InputStream is = res.openRawResource(resourceIds.get(position));
            // Streams the raw image straight to the system wallpaper; on IOException only a log
            // entry is written, so no result is set and onWallpaperSet is skipped.
            setWallpaper(is);
            setResult(RESULT_OK);
            onWallpaperSet();
        } catch (IOException e) {
            Log.e("unfamiliar", e.getMessage());
        }
    }


    /**
     * The capacity of 24 is only an initial size; the lists grow to fit the arrays.
     */
    private void initResources() {
        drawableIds = new ArrayList<Integer>(24);
        resourceIds = new ArrayList<Integer>(24);

        final Resources res = getResources();
        final String packageName = getApplication().getPackageName();

        // Build list of all drawables
        collectResources(
                res, packageName, R.array.repetition, R.array.flagstaff);

    }

    /**
     * Names are looked up as resources of type resourceType; a name that does not resolve returns
     * id 0 and is skipped. For example, with names a, b and c where b does not resolve,
     * resourceIds holds only the ids of a and c, so index 1 refers to c.
     */
    private void collectResources(Resources res, String packageName, int wallpapersNameResource,
                                  int wallpaperThumbsResource) {
        final String[] extras = res.getStringArray(wallpapersNameResource);
        for (String extra : extras) {
            int res_id = res.getIdentifier(extra, resourceType, packageName);
            if (res_id != 0) {
                resourceIds.add(res_id);
            }
        }
        final String[] thumbs = res.getStringArray(wallpaperThumbsResource);
        for (String thumb : thumbs) {
            int res_id = res.getIdentifier(thumb, resourceType, packageName);
            if (res_id != 0) {
                drawableIds.add(res_id);
            }
        }
    }

    /**
     * Records "person" from "shashidhar", increments the "purpose" and "semester" counters, then
     * starts the missing activity.
     */
    public void onWallpaperSet() {
        editor = prefs.edit();
        editor.putString("person", prefs.getString("shashidhar", emptyValue));

        editor.putLong("purpose", 1 + prefs.getLong("purpose", 0));

        editor.putLong("semester", 1 + prefs.getLong("semester", 0));
        editor.apply();
        prefs = getSharedPreferences("synthetic", 0);
        startActivity(new Intent(this, missing.class));

    }

    /**
     * "person" shares the tail of the saved file name, from "catherine" onward, but starts with
     * "grand" instead of the Downloads path; wallpaperName must already be set by
     * saveWallpaperToDownloads.
     */
    public void onWallpaperSaved() {
        editor = prefs.edit();
        editor.putString("person", prefs.getString("grand", emptyValue) + prefs.getString("catherine", emptyValue) + anybodyValue + wallpaperName + nameTag + servValue);
        editor.putLong("telephones", 1 + prefs.getLong("telephones", 0));
        editor.putLong("fulton", 1 + prefs.getLong("fulton", 0));
        editor.apply();
        prefs = getSharedPreferences("synthetic", 0);
        startActivity(new Intent(this, missing.class));

    }


    /**
     * The beyond button sets the wallpaper, widest saves it and dwij shares it, each for the
     * gallery's selected position.
     */
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.beyond:
                applyWallpaper(gallery.getSelectedItemPosition());
                break;
            case R.id.widest:

                // Runtime permission exists from API level M; below that, storage access is
                // granted at install time, so the save runs directly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (hasStoragePermission()) {
                        saveWallpaperToDownloads(gallery.getSelectedItemPosition());
                        // Order matters: the save sets wallpaperName, which onWallpaperSaved reads.
                        onWallpaperSaved();
                    } else {
                        // The choice is recorded so that onRequestPermissionsResult can repeat the
                        // save once permission is granted.
                        pendingAction = ACTION_SAVE;
                        requestStoragePermission();
                    }
                } else {
                    saveWallpaperToDownloads(gallery.getSelectedItemPosition());
                    onWallpaperSaved();
                }


                break;

            case R.id.dwij:
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                    if (hasStoragePermission()) {
                        shareImage(gallery.getSelectedItemPosition());
                    } else {
                        pendingAction = ACTION_SHARE;
                        requestStoragePermission();
                    }
                } else {
                    shareImage(gallery.getSelectedItemPosition());
                }

                break;
        }
    }

    /**
     * Decodes the raw image, writes it as a PNG into a cache subfolder, then shares that file
     * through a content URI from FileProvider using the package-name authority.
     */
    private void shareImage(int position) {
        File imagePath;

        Resources res = getResources();
        InputStream is = res.openRawResource(resourceIds.get(position));

        Bitmap bmp = BitmapFactory.decodeStream(is);

        try {
            imagePath = new File(getCacheDir(), cacheFolder);
            imagePath.mkdirs();// don't forget to make the directory
            // The written path is the folder followed by pathPart and the name, while the shared
            // File joins the folder and the name with a separator; the two name the same file only
            // when pathPart is that separator.
            FileOutputStream fos = new FileOutputStream(imagePath + pathPart + relaxingValue + nameTag + relocateValue);
            // PNG is lossless, so the quality argument has no effect on the output.
            bmp.compress(Bitmap.CompressFormat.PNG, quintaLimit, fos);
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }


        imagePath = new File(getCacheDir(), cacheFolder);
        File newFile = new File(imagePath, relaxingValue + nameTag + relocateValue);
        Uri contentUri = FileProvider.getUriForFile(this, "com.hd.guitarwallpaper.guitarpictures.guitarmusic.backgrounds.hdwallpaper", newFile);

        if (contentUri != null) {
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION); // temp permission for receiving app to read this file
            // The MIME type is taken from the content resolver for the FileProvider URI.
            shareIntent.setDataAndType(contentUri, getContentResolver().getType(contentUri));
            shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
            // The chooser title comes from the "contacts" preference.
            startActivity(Intent.createChooser(shareIntent, chooserTitle));
        }
    }

    protected void onDestroy() {
        // AdHelper.destroyAd runs before super.onDestroy. The running preview is cancelled so it does
        // not post a bitmap to a destroyed activity's view.
        AdHelper.destroyAd(this);
        super.onDestroy();
        if (previewTask != null && previewTask.getStatus() != PreviewTask.Status.FINISHED) {
            previewTask.cancel(true);
            previewTask = null;
        }
    }

    //----------------------------------------------------------------------------------------------
    // On Item selected listener, used to update the preview image
    //----------------------------------------------------------------------------------------------

    public void onItemSelected(AdapterView parent, View v, int position, long id) {
        // An unfinished earlier decode is stopped so that only the most recent selection reaches
        // the preview.
        if (previewTask != null && previewTask.getStatus() != PreviewTask.Status.FINISHED) {
            previewTask.stopDecoding();
        }
        if (!previewDisabled) {
            // The selected position indexes resourceIds inside the task.
            previewTask = (PreviewTask) new PreviewTask(this).execute(position);
        }
    }

    public void onNothingSelected(AdapterView parent) {
    }

    //----------------------------------------------------------------------------------------------
    // Preview Task used to generate the preview picture in background
    //----------------------------------------------------------------------------------------------
    class PreviewTask extends AsyncTask<Integer, Void, Bitmap> {
        /**
         * Holds the activity to read resourceIds and to update previewView and previewBitmap.
         */
        storms activity;
        BitmapFactory.Options options;

        PreviewTask(storms activity) {
            this.activity = activity;
            options = new BitmapFactory.Options();
            // Decodes at full ARGB_8888 color without dithering during decode; dithering is
            // applied later on the drawable.
            options.inDither = false;
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        }

        /**
         * requestCancelDecode makes a decode in progress return early, and cancel marks the task
         * so onPostExecute discards any result.
         */
        void stopDecoding() {
            options.requestCancelDecode();
            super.cancel(true);
        }

        @Override
        protected Bitmap doInBackground(Integer... params) {
            // A task cancelled before it starts skips decoding entirely.
            if (isCancelled()) return null;
            try {
                final Resources resources = this.activity.getResources();
                // Decodes the full-size image for the given position with the shared options, so
                // stopDecoding can interrupt this call.
                return BitmapFactory.decodeResource(resources, this.activity.resourceIds.get(params[0]),
                        options);
            } catch (OutOfMemoryError e) {
                // Ignore OOM errors when a decoding is cancelled
                return null;
            }
        }

        @Override
        protected void onPostExecute(Bitmap b) {
            // If the decoding returned a null bitmap, exit immediately
            if (b == null) return;

            // mCancel is set by requestCancelDecode, so a decode stopped midway is also treated as
            // cancelled.
            if (!isCancelled() && !options.mCancel) {
                if (activity.previewBitmap != null) {
                    // The old bitmap is recycled before the new one is stored, so only one preview
                    // bitmap is held.
                    activity.previewBitmap.recycle();
                }
                activity.previewView.setImageBitmap(b);
                setPreviewBitmap(activity, b);
                Drawable drawable = activity.previewView.getDrawable();
                // Filtering smooths the scaled preview, and dithering reduces banding.
                drawable.setFilterBitmap(true);
                drawable.setDither(true);
                activity.previewView.postInvalidate();
                // Clearing the reference tells onItemSelected and onDestroy that no decode is
                // running.
                setPreviewTask(activity, null);
            } else {
                // and recycle if it was cancelled
                b.recycle();
            }
        }
    }

    //----------------------------------------------------------------------------------------------
    // Image Adapter for thumbs
    //----------------------------------------------------------------------------------------------
    private class ImageAdapter extends BaseAdapter {
        /**
         * Supplies thumbnail views to the gallery, one per entry in drawableIds.
         */
        storms activity;
        private LayoutInflater mInflater;

        ImageAdapter(storms activity) {
            this.activity = activity;
            mInflater = activity.getLayoutInflater();
        }

        public int getCount() {
            // The count follows thumbnails, not full images, so the two arrays must resolve to the
            // same number of entries for positions to line up.
            return activity.drawableIds.size();
        }

        public Object getItem(int position) {
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

        /**
         * Every call, including rebinds of recycled views, counts toward the ad threshold and
         * parses the config again. For example, with hollow 10 the first check runs on the 16th
         * call (16 minus 5 is 11, above 10); then with bread 8 a check runs on every 9th call.
         */
        public View getView(int position, View convertView, ViewGroup parent) {
            adapterCount++;
            Gson gson = new Gson();
            String json = prefs.getString("filters", emptyValue);
            config = gson.fromJson(json, GalleryConfig.class);
            // Before any config is stored, Gson yields null here and no counting threshold
            // applies.
            if (config != null) {
                if (rotationIndex == 0) {

                    if ((adapterCount - 5) > config.hollow) {
                        checkAdRotation();
                        adapterCount = 0;
                        rotationIndex = rotationIndex + 1;
                    }
                } else {
                    if (adapterCount > config.bread) {
                        checkAdRotation();
                        adapterCount = 0;
                        rotationIndex = rotationIndex + 1;

                    }
                }
            }


            ImageView imageView;
            // Gallery passes a previous view as convertView when one can be reused, avoiding a new
            // inflate.
            if (convertView == null) {
                imageView = (ImageView) mInflater.inflate(R.layout.hughes, parent, false);
            } else {
                imageView = (ImageView) convertView;
            }

            int thumbRef = activity.drawableIds.get(position);
            imageView.setImageResource(thumbRef);
            Drawable thumbDrawable = imageView.getDrawable();
            if (thumbDrawable != null) {
                thumbDrawable.setDither(true);
            } else {
                Log.e("edge", String.format(
                        "hepatitis", thumbRef, position));
            }
            return imageView;
        }
    }

    /**
     * Returns true when the path already exists or mkdirs creates it, and false with a log entry
     * when creation fails.
     */
    public static boolean ensureDirectory(String filePath) {
        File directoryFile = new File(filePath);

        if (!directoryFile.exists()) {
            if (!directoryFile.mkdirs()) {
                Log.e("gemstone :: ", "inform");
                return false;
            }
        }
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // resumeCount is 1 on the resume right after onCreate, so the ad block below runs only
        // from the second resume onward.
        prefs = getSharedPreferences("synthetic", 0);
        resumeCount += 1;
        prefs.getString("inhibitor", emptyValue).equals(fundsValue);

        if (resumeCount > 1) {

            boolean showAd;
            // From the second resume on, showAd is true: on resume 2 through this branch, and on
            // resume 3 or later through the check below.
            if (resumeCount == 2) {
                prefs.getString("inhibitor", emptyValue).equals(ionaminValue);
                showAd = true;
            } else {
                showAd = false;
            }

            if (resumeCount > 2) {
                showAd = true;
            }

            if (showAd) {
                // Relies on config having been parsed earlier by applyConfig, checkAdRotation or
                // getView.
                if (config.micro22 == null) {
                    config.micro22 = "";
                }
                AdRule interstitialConfig = new AdRule(config.micro22);

                if (AdHelper.getNoelCount(this, dustKey4) < interstitialConfig.impressionLimit) {
                    if (AdHelper.getAdjustCount(this, dustKey4) < interstitialConfig.clickLimit) {

                        if (prefs.getLong("thumbnails", 0) < 1) {

                            if (prefs.getBoolean("exposition", false) == true) {

                                if (AdHelper.isAdReady(this)) {
                                    // When isAdReady holds, the ad is reloaded only if loadedPlacement differs
                                    // from dustKey4, and destroyAd runs first.
                                    if (AdHelper.loadedPlacement.equals(dustKey4) == false) {
                                        AdHelper.destroyAd(this);
                                        AdHelper.setAdNetwork(interstitialConfig.network);
                                        AdHelper.loadAd(interstitialConfig.adUnitId, this, dustKey4);
                                    }
                                } else {
                                    // With no ad ready, an ad is loaded for dustKey4 so
                                    // checkAdRotation can show it later.
                                    AdHelper.setAdNetwork(interstitialConfig.network);
                                    AdHelper.loadAd(interstitialConfig.adUnitId, this, dustKey4);
                                }
                            }
                        }
                    }
                }
            }

            if (!showAd) {
                finish();
            }
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the first grant result is checked, which corresponds to write permission, and
        // requestCode is not compared.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if (pendingAction == ACTION_SAVE) {
                // The action runs on the position selected when the result arrives, which may
                // differ from the one selected at the click.
                saveWallpaperToDownloads(gallery.getSelectedItemPosition());
                onWallpaperSaved();
            }
            if (pendingAction == ACTION_SHARE) {
                shareImage(gallery.getSelectedItemPosition());
            }
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {

        // Activity results are forwarded to AdHelper without any handling here.
        AdHelper.handleResult(requestCode, resultCode, intent);
    }


    /**
     * The name comes straight from R.array.repetition at this position. It is kept in
     * wallpaperName for onWallpaperSaved.
     */
    private void saveWallpaperToDownloads(int position) {
        Resources res = getResources();
        InputStream is = res.openRawResource(resourceIds.get(position));

        BitmapFactory.decodeStream(is);

        // Here the name is read by raw array position, whereas resourceIds skips unresolved names;
        // the copy below resolves this name again through getIdentifier instead of using
        // resourceIds.
        wallpaperName = res.getStringArray(R.array.repetition)[position];
        // The place where we want to save the file
        String fileName = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() + pathPart
                + prefs.getString("catherine", emptyValue) + anybodyValue + wallpaperName
                + nameTag + servValue;
        // Creating the file using the first param as the location and second as the file name
        File destinationFile = new File(fileName);
        // If the name does not resolve, getIdentifier returns 0 and openRawResource throws
        // Resources.NotFoundException.
        InputStream inputStream = getResources()
                .openRawResource(getResources()
                        .getIdentifier(wallpaperName, resourceType, getPackageName()));
        try {
            copyFile(inputStream, destinationFile);
        } catch (IOException e) {
            e.printStackTrace();
        }


    }

    /**
     * Copies in 1 KiB chunks after creating parent directories; createNewFile does nothing when
     * the file already exists, and the output stream truncates it. The copied file is then
     * registered with the media store.
     */
    public void copyFile(InputStream inputFileStream, File destinationFile)
            throws IOException {
        int len;
        byte[] buf;
        FileOutputStream destinationStream;
        buf = new byte[1024];
        destinationFile.getParentFile().mkdirs();
        destinationFile.createNewFile();
        destinationStream = new FileOutputStream(destinationFile); // replaces an earlier copy
        // Until it reaches the end of the file which is at -1
        while ((len = inputFileStream.read(buf)) > 0) {
            destinationStream.write(buf, 0, len);
        }
        inputFileStream.close();
        destinationStream.close();
        registerMediaImage(destinationFile);
    }

    private void registerMediaImage(File destinationFile) {
        // Save image to gallery
        ContentValues values = new ContentValues();
        values.put(anybodyValue + basketsValue, destinationFile.getAbsolutePath());
        values.put(certainValue, relaxingValue + "/*");
        long timeInMillis = System.currentTimeMillis();
        values.put(projectorsValue, timeInMillis);
        getContentResolver().insert(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }

    /**
     * Any status other than SUCCESS, including ones the user could resolve, counts as unavailable.
     */
    public boolean isPlayServicesAvailable(Context context) {
        GoogleApiAvailability googleApiAvailability = GoogleApiAvailability.getInstance();
        int statusCode = googleApiAvailability.isGooglePlayServicesAvailable(context);
        return statusCode == ConnectionResult.SUCCESS;

    }

    // Decodes the XOR-encoded key/value lines of R.raw.woody into the preferences
    private String loadPrefsFromRaw() {
        // Reads the raw file, decodes it, and stores each key and value pair in preferences. It
        // returns an empty string whenever it returns, and onCreate ignores that value.
        final String CONSOLE_DEBUG_ERROR = "ContentValues";
        BufferedReader reader = null;
        try {
            InputStream inputStream = getResources().openRawResource(R.raw.woody);
            reader = new BufferedReader(new InputStreamReader(inputStream));

            // available gives the resource length, which sizes the buffer for a single read.
            int fileSize = inputStream.available();
            char[] bytes = new char[fileSize];
            reader.read(bytes);
            reader.close();

            // The key given to decodeXor is itself the hex output of encodeXor over the two
            // literals, computed at run time.
            String nline = decodeXor(new String(bytes), encodeXor(
                    "com.hd.guitarwallpaper.guitarpictures.guitarmusic.backgrounds.hdwallpapergoogle",
                    "repapllawdh.sdnuorgkcab.cisumratiug.serutcipratiug.repapllawratiug.dh.moc"));

            editor = prefs.edit();

            // Each line is split on double quotes, taking the second piece as key and the fourth
            // as value. For example, a line "k" : "v" splits into an empty string, k, the colon
            // part and v; lines with fewer than four pieces are skipped.
            String[] items = nline.split("\n");
            for (int x = 0; x < items.length; x++) {
                String[] parts = items[x].split("\"");
                if (parts.length > 3) {
                    String prefKey = parts[1];
                    String prefVal = parts[3];
                    editor.putString(prefKey, prefVal);
                }
            }

            editor.apply();
            prefs = getSharedPreferences("synthetic", 0);

        } catch (IOException e) {
            Log.e(CONSOLE_DEBUG_ERROR, e.getMessage());

        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    Log.e(CONSOLE_DEBUG_ERROR, e.getMessage());
                }
            }
        }

        return "";
    }

    private void setupViews() {
        adapterCount = 0;
        // initResources must run before the adapter is set, because getCount reads drawableIds.
        setContentView(R.layout.hooded);

        initResources();

        setContentView(R.layout.hooded);
        gallery = (Gallery) findViewById(R.id.traction);
        gallery.setAdapter(new ImageAdapter(this));
        gallery.setOnItemSelectedListener(this);
        // With fling callbacks off, onItemSelected fires only when a fling settles, so no preview
        // decode starts for each item passed over.
        gallery.setCallbackDuringFling(false);

        findViewById(R.id.beyond).setOnClickListener(this);
        findViewById(R.id.widest).setOnClickListener(this);
        findViewById(R.id.dwij).setOnClickListener(this);


        // Target of PreviewTask's decoded bitmap.
        previewView = (ImageView) findViewById(R.id.bonding);
    }

    // XORs each hex-encoded byte pair of the input with the repeated key
    private static String decodeXor(String hex, String key) {
        // The key is doubled until it covers one character per hex pair; an odd-length input makes
        // substring throw.
        StringBuilder builder = new StringBuilder();
        while (key.length() < hex.length() / 2) {
            key = key + key;
        }
        int position = 0;
        while (position < hex.length()) {
            // Each pair is read as one byte value and XORed with the key character at the same
            // pair index. For example, pair "4a" with key character 0x20 gives 0x6a, the letter j.
            int value = Integer.parseInt(hex.substring(position, position + 2), 16);
            int keyChar = key.charAt(position / 2);
            builder.append(Character.toString((char) (value ^ keyChar)));
            position += 2;
        }
        return builder.toString();
    }

    // XORs each character with the repeated key and returns the result as two-digit hex
    private static String encodeXor(String text, String key) {
        // The key is doubled until it is at least as long as the text, then each character is
        // XORed with the key character at the same index.
        StringBuilder builder = new StringBuilder();
        while (key.length() < text.length()) {
            key = key + key;
        }

        for (int k = 0; k < text.length(); k++) {
            int value = Integer.valueOf(text.charAt(k)).intValue() ^ Integer.valueOf(key.charAt(k)).intValue();
            String s = Integer.toHexString(value);
            // Single hex digits are padded so each character yields two digits; for example, 'a'
            // (0x61) XOR 'b' (0x62) is 3, written as "03", which decodeXor can read back pair by
            // pair.
            if (s.length() < 2) {
                s = "0" + s;
            }
            builder.append(s);
        }
        return builder.toString();
    }

    private boolean isOnline() {
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when there is no active network, which counts as
        // offline.
        return netInfo != null && netInfo.isConnected();
    }
}
