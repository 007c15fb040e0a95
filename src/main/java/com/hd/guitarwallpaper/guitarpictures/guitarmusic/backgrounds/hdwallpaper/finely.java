/*
 * Runs interstitial ads from AdMob, Meta Audience Network and Unity Ads, with all settings and
 * counters kept in the private preferences file "encourageshank". loadPrefsFromRaw fills that file
 * from a bundled resource. syncConfig then calls init, which starts the SDKs, reads the network
 * type names and draws per-key capacities. syncConfig next loads or writes a JSON config, compares
 * its version with a Firebase Realtime Database value, and downloads a newer config.
 * loadConfigFromPrefs draws adsEnabled and calls preloadAd, which, like showAd, walks a three-key
 * waterfall over daily impression and click counters before loadAd asks the chosen network for an
 * ad. Every member is static, so the loading and showInProgress flags allow one load and one show
 * at a time.
 */
package com.hd.guitarwallpaper.guitarpictures.guitarmusic.backgrounds.hdwallpaper;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.firebase.FirebaseApp;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.Gson;
import com.unity3d.ads.IUnityAdsInitializationListener;
import com.unity3d.ads.IUnityAdsLoadListener;
import com.unity3d.ads.IUnityAdsShowListener;
import com.unity3d.ads.UnityAds;
import com.unity3d.ads.UnityAdsShowOptions;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Locale;
import java.util.Random;

/**
 * Every member is static, so the class works as one process-wide ad controller. Fields set by one
 * call, such as placementKey, currentConfig and key1 through config3, are read later by SDK
 * callbacks running on other call paths.
 */
public class finely
{
    /**
     * Set by AdMob's onAdLoaded and cleared when the ad is shown, when a load fails and at the
     * start of every loadAd. isAdReady needs it to be non-null.
     */
    public static InterstitialAd admobInterstitial;
    /**
     * Copied from loadAd's showAds argument. Each network's load callback shows the ad right away,
     * subject to checkFrequency, only when this is true.
     */
    private static boolean showOnLoad;
    private static boolean loadReady;
    /**
     * True from onUnityAdsAdLoaded until a show starts or the next loadAd resets it. For Unity,
     * this flag is the only sign of readiness.
     */
    private static boolean unityLoaded;
    /**
     * Set only by AdMob's onAdLoaded and reset at the start of every loadAd.
     */
    private static boolean admobLoaded;
    /**
     * Result of preloadAd's waterfall, or null when no key qualified.
     */
    private static SettingsRecord chosenConfig;
    /**
     * Key of the most recent loadAd. showAdByType counts impressions under it, the load-failure
     * callbacks block it for the day, and the load callbacks pass it to checkFrequency.
     */
    private static String placementKey;
    /**
     * init sets this to true and loadConfigFromPrefs redraws it from the config's percentage.
     * While it is false, showAd and preloadAd select nothing and return false.
     */
    public static boolean adsEnabled;
    /**
     * Set by syncConfig and used by the Firebase callbacks, which run after syncConfig has
     * returned.
     */
    private static Activity mainActivity;
    /**
     * Set by showAd just before an ad is shown.
     */
    private static Activity lastActivity;
    /**
     * Set by showAd, isAdReady and loadAd. The click and error callbacks read their preferences
     * through it, so it must be non-null by the time they fire.
     */
    private static Activity currentActivity;
    /**
     * The activity given to the SDK load calls. isAdReady returns false while it is null.
     */
    private static Activity activityForLoad;
    /**
     * Application context taken in showAd and used for debug toasts.
     */
    private static Context appContext;
    /**
     * Application context taken in loadAd and used for its debug toasts.
     */
    private static Context applicationContext;
    private static AdRequest adRequest;
    /**
     * While true, loadAd returns at once, so a second request is dropped rather than queued. Load
     * success and failure callbacks, AdMob dismiss and show-failure callbacks, and init clear it.
     */
    private static boolean loading = false;
    /**
     * Set by showAdByType before an ad is shown, so a second show request is ignored. The show,
     * click, dismiss and failure callbacks of each network clear it.
     */
    private static boolean showInProgress = false;
    private static SharedPreferences prefs;
    /**
     * True when the config's changer value equals the stored "carving" preference. It enables
     * toasts for errors that are otherwise only logged.
     */
    private static boolean debugEnabled = false;
    private static FirebaseDatabase database;
    /**
     * Local config version, parsed in init from "corel" with "vibrating" as fallback. It is stored
     * under "front" with the default config and uploaded as the remote timestamp when the database
     * has none.
     */
    private static long corelValue;
    /**
     * Remote config version read from the database "timestamp" child. It is null when that child
     * is missing.
     */
    private static Long remoteValue;
    /**
     * Unit id of the last loadAd, cleared by preloadAd when nothing qualifies. isAdReady compares
     * it with the requested id.
     */
    private static String adUnitId;
    /**
     * Network type of the last loadAd, or null before any load or after preloadAd finds no key.
     * isAdReady returns false while it is null.
     */
    private static String loadedType;
    /**
     * Value of the "vibrating" preference. It is the fallback when "corel" or "grange" is absent.
     */
    private static String defaultPrefValue;
    /**
     * Version of the config stored under "stoke". A value of 0 means no usable stored config,
     * which makes init and syncConfig write defaults.
     */
    private static Long cachedVersion;
    private static com.facebook.ads.InterstitialAd fbInterstitial;
    /**
     * Filled from the part before "#" in a Unity unit id by loadAd.
     */
    private static String unityGameId = "";
    /**
     * Filled from the part after "#" in a Unity unit id. showAdByType passes it to UnityAds.show.
     */
    private static String unityPlacement = "";
    /**
     * Built in loadAd for each Unity load. isAdReady treats null as not ready.
     */
    private static IUnityAdsShowListener unityShowListener;
    /**
     * Key passed to the last showAdByType. The click callbacks count clicks under it, and
     * lastShowKey returns it.
     */
    private static String clickedKey;
    /**
     * Config of the last loadAd. The load callbacks read its code and its frequency values.
     */
    private static SettingsRecord currentConfig;
    /**
     * emptyString, dash and the three type names are set in init. errorSuffix is appended to
     * logged errors. key1 through config3 hold preloadAd's last arguments so the load-failure
     * callbacks can rerun the same waterfall.
     */
    private static String emptyString, adMobType, unityType, facebookType, dash, errorSuffix, key1, config1, key2, config2, key3, config3;

    /**
     * Set by showAd's waterfall, and by preloadAd whenever it picks a config.
     */
    private static SettingsRecord selectedConfig;
    private static String chosenKeyPref;
    private static String chosenKey;
    /**
     * Set from syncConfig's force argument and passed by loadConfigFromPrefs as preloadAd's
     * showOnLoad. The preload started after a config download also uses it.
     */
    private static boolean forceShow;
    private static long delay;
    /**
     * loadCount is 0 until the first loadAd after init, which isAdReady treats as "nothing
     * loaded".
     */
    private static int loadCount, retryLimit;



    /**
     * Turns the stored JSON config into runtime state and starts the first preload. The key names
     * come from the "month", "outdated" and "aspen" preferences, and the matching config strings
     * come from the parsed object.
     */
    private static void loadConfigFromPrefs(final Activity activity)
    {

        // Every method opens this same private file, so settings, counters and capacities all
        // share one store.
        final SharedPreferences sharedPref = activity.getSharedPreferences("encourageshank",Context.MODE_PRIVATE);
        Gson gson = new Gson();
        // syncConfig and init store defaults under "stoke" when it is missing, and
        // downloadConfig replaces it with the remote config.
        String json = sharedPref.getString("stoke", finely.emptyString);
        AppConfig  obj = gson.fromJson(json, AppConfig.class);
        // Draws 1..100 inclusive, and adsEnabled becomes true when the draw is at most pages. Pages
        // therefore works as a percentage: 30 gives true about 30 times in 100, 0 or less never,
        // 100 or more always.
        int zz = new Random().nextInt((100 - 1) + 1) + 1;
        if (zz>obj.pages)
        {
            finely.adsEnabled=false;
        } else
        {
            finely.adsEnabled=true;
        }
        String prefix=sharedPref.getString("carving",emptyString);
        // obj.changer must be non-null here, since equals is called on it.
        if (obj.changer.equals(prefix))
        {
            finely.debugEnabled=true;
        } else
        {
            finely.debugEnabled=false;
        }
        // This preload runs at startup and again after each config download. forceShow decides
        // whether the loaded ad is shown at once.
        finely.preloadAd(activity,sharedPref.getString("month",emptyString),obj.chandrachur11,sharedPref.getString("outdated",emptyString),obj.chandrachur12,sharedPref.getString("aspen",emptyString),obj.chandrachur13,finely.forceShow);
    }

    // Reads the XOR-obfuscated raw resource and stores its "key" "value" lines in the preferences
    public static void loadPrefsFromRaw(Activity activity)
    {
        final SharedPreferences sharedPref = activity.getSharedPreferences("encourageshank",Context.MODE_PRIVATE);
        BufferedReader reader = null;
        try {
            // The whole resource is read in one call, with a buffer sized by stream.available().
            InputStream stream = activity.getResources().openRawResource(R.raw.trina);
            reader = new BufferedReader(new InputStreamReader(stream));
            int size = stream.available();
            char[] buffer = new char[size];
            reader.read(buffer);
            reader.close();
            String json = new String(buffer);
            // The key is itself the hex output of xorEncode over two fixed strings. xorDecode
            // therefore XORs each hex pair of the resource against one character of that hex text.
            json=finely.xorDecode(json,finely.xorEncode("com.hd.guitarwallpaper.guitarpictures.guitarmusic.backgrounds.hdwallpapergoogle","repapllawdh.sdnuorgkcab.cisumratiug.serutcipratiug.repapllawratiug.dh.moc"));
            SharedPreferences.Editor editor = sharedPref.edit();
            // A line written as "a" "b" splits on the double quote into "", a, a space and b. That
            // has four parts, so a is stored under key a with value b. Lines with three parts or
            // fewer are skipped.
            String []lines=json.split("\n");
            for (int i=0;i<lines.length;i++)
            {
                String []parts=lines[i].split("\"");
                if (parts.length>3)
                {
                    editor.putString(parts[1],parts[3]);
                }
            }
            // apply writes every collected pair in one edit. On an IOException this line is never
            // reached, so nothing is stored.
            editor.apply();
        } catch (IOException e) {
            // A failed read is only logged. Later methods then find their preferences missing.
            Log.e("ContentValues", e.getMessage());
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    Log.e("ContentValues", e.getMessage());
                }
            }
        }
    }

    /**
     * Returns today's impression count for key, or 0 if none was stored. java.sql.Date prints
     * yyyy-mm-dd in local time, so the preference name is "aristotle", eight date digits and key,
     * and the count starts again at 0 on a new local day. showAdByType adds 1 per show, and the
     * load-failure callbacks set it to 9999.
     */
    public static long dailyImpressions(Activity activity,String key)
    {
        final SharedPreferences sharedPref = activity.getSharedPreferences("encourageshank",Context.MODE_PRIVATE);
        Date date = new Date(System.currentTimeMillis());
        String today=date.toString();
        if (today==null)
        {
            SimpleDateFormat yyyyMMdd = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            today=yyyyMMdd.format(new java.util.Date());
        }
        // Removing the dashes gives names such as "aristotle" plus yyyymmdd plus key.
        today="aristotle"+(today.replace("-",""))+key;
        return Long.valueOf(activity.getSharedPreferences("encourageshank",Context.MODE_PRIVATE).getLong(today,0));
    }

    /**
     * Same scheme as dailyImpressions with the "sqrt" prefix. The click callbacks of each network
     * add 1 to this count under clickedKey.
     */
    private static long dailyClicks(Activity activity,String key)
    {
        final SharedPreferences sharedPref = activity.getSharedPreferences("encourageshank",Context.MODE_PRIVATE);
        Date date = new Date(System.currentTimeMillis());
        String today=date.toString();
        if (today==null)
        {
            SimpleDateFormat yyyyMMdd = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            today=yyyyMMdd.format(new java.util.Date());
        }
        today="sqrt"+(today.replace("-",""))+key;
        return Long.valueOf(activity.getSharedPreferences("encourageshank",Context.MODE_PRIVATE).getLong(today,0));
    }

    /**
     * Publishes the default config and corelValue to the database when syncConfig finds no remote
     * timestamp. The path is the "chips" preference followed by "borrower", the same path
     * downloadConfig and syncConfig read.
     */
    private static void uploadConfig(final Activity activity)
    {
        final SharedPreferences sharedPref = activity.getSharedPreferences("encourageshank",Context.MODE_PRIVATE);
        final AppConfig config = new AppConfig();
        config.chandrachur13=(sharedPref.getString("saudi13",""));
        // "depicted", "omarjeet", "bulletin" and "wheat" must hold digits, or Long.parseLong
        // throws NumberFormatException.
        config.andrea=Long.parseLong(sharedPref.getString("depicted",emptyString));
        config.chandrachur36=(sharedPref.getString("saudi36",""));
        config.chandrachur25=(sharedPref.getString("saudi25",""));
        config.chandrachur14=(sharedPref.getString("saudi14",""));
        config.topical=(sharedPref.getString("cigarettes",emptyString));
        config.troy=(sharedPref.getString("planting",emptyString));
        config.colts=Long.parseLong(sharedPref.getString("omarjeet",emptyString));
        config.chandrachur34=(sharedPref.getString("saudi34",""));
        config.chandrachur21=(sharedPref.getString("saudi21",""));
        config.chandrachur32=(sharedPref.getString("saudi32",""));
        config.chandrachur24=(sharedPref.getString("saudi24",""));
        config.struck=(sharedPref.getString("victorian",emptyString));
        config.chandrachur15=(sharedPref.getString("saudi15",""));
        config.chandrachur31=(sharedPref.getString("saudi31",""));
        config.chandrachur22=(sharedPref.getString("saudi22",""));
        config.chandrachur23=(sharedPref.getString("saudi23",""));
        config.pages=Long.parseLong(sharedPref.getString("bulletin",emptyString));
        config.chandrachur11=(sharedPref.getString("saudi11",""));
        config.changer=(sharedPref.getString("traders",emptyString));
        config.dhevan=Long.parseLong(sharedPref.getString("wheat",emptyString));
        config.chandrachur12=(sharedPref.getString("saudi12",""));
        config.chandrachur26=(sharedPref.getString("saudi26",""));
        // This one numeric field is set to 0 instead of being read from preferences.
        config.armenia=0L;
        config.chandrachur33=(sharedPref.getString("saudi33",""));
        config.chandrachur35=(sharedPref.getString("saudi35",""));
        config.chandrachur16=(sharedPref.getString("saudi16",""));
        // Wraps the version and settings in the same shape that downloadConfig reads back with
        // getValue.
        Addressing val=new Addressing();
        val.timestamp=finely.corelValue;
        val.settings=config;
        final String chips=sharedPref.getString("chips",emptyString);
        // setValue replaces the whole node, including any existing settings.
        database.getReference(chips+sharedPref.getString("borrower",emptyString)).setValue(val);
    }

    /**
     * The callbacks use mainActivity, set by syncConfig, rather than the activity argument. A
     * non-null result replaces the stored config and version, then loadConfigFromPrefs redraws
     * adsEnabled and preloads.
     */
    private static void downloadConfig(final Activity activity)
    {
        // Reads the full node at the same path uploadConfig writes.
        final SharedPreferences sharedPref = activity.getSharedPreferences("encourageshank",Context.MODE_PRIVATE);
        final String chips=sharedPref.getString("chips",emptyString);
        database.getReference(chips+sharedPref.getString("borrower",emptyString)).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                Addressing value = dataSnapshot.getValue(Addressing.class);
                if (value != null) {
                    SharedPreferences.Editor editor = finely.mainActivity.getSharedPreferences("encourageshank",Context.MODE_PRIVATE).edit();
                    // The settings are serialized again with Gson so loadConfigFromPrefs can parse
                    // them as AppConfig.
                    editor.putString("stoke", new Gson().toJson(value.settings));
                    // Storing the remote version means later syncConfig calls download again only
                    // when the remote value grows.
                    editor.putLong("front", value.timestamp);
                    editor.apply();
                    // A null snapshot changes nothing locally.
                    finely.loadConfigFromPrefs(finely.mainActivity);
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                // Unlike the other error paths, this toast is shown even when debugEnabled is
                // false.
                Toast.makeText(finely.mainActivity, databaseError.getMessage(), Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Holds the same fields as uploadConfig. They are stored locally as JSON under "stoke" with
     * version corelValue under "front", the number syncConfig compares with the remote version.
     */
    private static void saveDefaultConfig(final Activity activity)
    {
        // Every default comes from preferences filled by loadPrefsFromRaw, and the numeric ones
        // must parse as longs.
        final SharedPreferences sharedPref = activity.getSharedPreferences("encourageshank",Context.MODE_PRIVATE);
        AppConfig config = new AppConfig();
        config.chandrachur36=(sharedPref.getString("saudi36",""));
        config.chandrachur33=(sharedPref.getString("saudi33",""));
        config.colts=Long.parseLong(sharedPref.getString("omarjeet",emptyString));
        config.changer=(sharedPref.getString("traders",emptyString));
        config.chandrachur26=(sharedPref.getString("saudi26",""));
        config.pages=Long.parseLong(sharedPref.getString("bulletin",emptyString));
        config.chandrachur31=(sharedPref.getString("saudi31",""));
        config.chandrachur21=(sharedPref.getString("saudi21",""));
        config.chandrachur14=(sharedPref.getString("saudi14",""));
        config.armenia=0L;
        config.chandrachur32=(sharedPref.getString("saudi32",""));
        config.andrea=Long.parseLong(sharedPref.getString("depicted",emptyString));
        config.chandrachur35=(sharedPref.getString("saudi35",""));
        config.chandrachur34=(sharedPref.getString("saudi34",""));
        config.topical=(sharedPref.getString("cigarettes",emptyString));
        config.chandrachur13=(sharedPref.getString("saudi13",""));
        config.dhevan=Long.parseLong(sharedPref.getString("wheat",emptyString));
        config.troy=(sharedPref.getString("planting",emptyString));
        config.chandrachur25=(sharedPref.getString("saudi25",""));
        config.struck=(sharedPref.getString("victorian",emptyString));
        config.chandrachur16=(sharedPref.getString("saudi16",""));
        config.chandrachur11=(sharedPref.getString("saudi11",""));
        config.chandrachur24=(sharedPref.getString("saudi24",""));
        config.chandrachur12=(sharedPref.getString("saudi12",""));
        config.chandrachur22=(sharedPref.getString("saudi22",""));
        config.chandrachur15=(sharedPref.getString("saudi15",""));
        config.chandrachur23=(sharedPref.getString("saudi23",""));


        Gson gson = new Gson();
        String json = gson.toJson(config);
        SharedPreferences.Editor editor = sharedPref.edit();
        // The version and the JSON are written in one edit, so syncConfig reads a matching pair.
        editor.putLong("front", corelValue);
        editor.putString("stoke",json);
        editor.apply();
    }


    /**
     * True only when an active network exists and reports itself connected. This needs the
     * ACCESS_NETWORK_STATE permission.
     */
    private static boolean isNetworkAvailable(Activity activity)
    {
        ConnectivityManager connectivityManager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    // Turns a hex string back into text by XOR-ing each byte with the repeated key
    private static String xorDecode(String input, String key)
    {
        // Input must have even length and contain only hex digits, or substring or parseInt
        // throws. Each pair becomes one character: the pair 0a with key character A gives 0x0a XOR
        // 0x41 = 0x4b, which is K.
        StringBuilder output = new StringBuilder();
        while (key.length() < input.length() / 2) key += key;
        int i, charCode;
        for (i = 0; i < input.length(); i += 2) {
            charCode = Integer.parseInt(input.substring(i, i + 2), 16);
            output.append(Character.toString((char) (charCode ^ key.charAt(i / 2))));
        }
        return output.toString();
    }

    // XORs the text with the repeated key and returns the result as a two-digit-per-char hex string
    private static String xorEncode(final String input, final String key) {
        String xoredResult = "";
        String loopedKey = key;
        String code;
        String temp;
        int i = 0;
        // The key is doubled until it covers every input character.
        while (loopedKey.length() < input.length()) {
            loopedKey += loopedKey;
        }
        for (i = 0; i < input.length(); i++) {
            code = Integer.toHexString(input.charAt(i) ^ loopedKey.charAt(i));
            // A single hex digit is padded with a leading 0 so that every character takes exactly
            // two digits.
            if (code.length() < 2) {
                temp = new String("0");
                temp += code;
                code = temp;
            }
            if (i == 0) xoredResult = code;
            else xoredResult += code;
        }
        return xoredResult;
    }

    /**
     * Entry point at startup. It initializes the ad SDKs through init, loads the local config
     * (writing defaults first if needed), then reads only the remote version number and downloads
     * the full config when the remote one is newer.
     */
    public static void syncConfig(final Activity activity, boolean force)
    {
        // init has to run first. It sets emptyString and corelValue, which the code below uses as
        // getString defaults and as the version.
        init(activity);
        final SharedPreferences sharedPref = activity.getSharedPreferences("encourageshank",Context.MODE_PRIVATE);
        // Stored so that the database callbacks, which fire later, still have an activity.
        finely.mainActivity=activity;
        final String key="stoke";
        String defaultValue=sharedPref.getString(key,finely.emptyString);
        // cachedVersion stays 0 when "stoke" holds nothing, which makes the block below write
        // defaults.
        finely.cachedVersion=0L;
        Gson gson = new Gson();
        finely.forceShow =force;
        if (!defaultValue.equals(finely.emptyString))
            finely.cachedVersion = sharedPref.getLong("front", 0L);

        // On a first run the defaults are saved and their version becomes corelValue. A remote
        // config then downloads only when its timestamp is above corelValue.
        if (finely.cachedVersion==0L)
        {
            saveDefaultConfig(activity);
            finely.cachedVersion=finely.corelValue;
        }
        // The local config is applied before any network call, so ads can load offline.
        loadConfigFromPrefs(activity);

        if (isNetworkAvailable(activity)) {
            try {

                // Cleared so that a value from an earlier sync is never compared.
                finely.remoteValue = null;
                FirebaseApp.initializeApp(activity);
                finely.database = FirebaseDatabase.getInstance();
                String chips = sharedPref.getString("chips", finely.emptyString);
                // Only the "timestamp" version child is read here; the full config is fetched only
                // when this version is newer.
                finely.database.getReference(chips + sharedPref.getString("borrower", finely.emptyString)).child("timestamp").addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {

                        // If no timestamp exists remotely, the local defaults are uploaded and the
                        // remote version is taken as corelValue. The comparison below then
                        // downloads only if corelValue is above cachedVersion.
                        finely.remoteValue = dataSnapshot.getValue(Long.class);
                        if (finely.remoteValue == null) {
                            finely.uploadConfig(finely.mainActivity);
                            finely.remoteValue = new Long(finely.corelValue);

                        }
                        // Example: cachedVersion 5 with remote 7 downloads the config, while
                        // remote 5 or lower keeps the local one.
                        if (finely.remoteValue > finely.cachedVersion) {
                            downloadConfig(finely.mainActivity);
                        }

                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {
                        // Database read errors are visible only in debug mode.
                        if (finely.debugEnabled)
                            Toast.makeText(finely.mainActivity, databaseError.getMessage(), Toast.LENGTH_LONG).show();

                    }
                });
            } catch (Exception ex) {
                // Exceptions from Firebase setup are caught here, so syncConfig never throws them.
                if (finely.debugEnabled)
                    Toast.makeText(activity, ex.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Takes the first of three keys whose config has a unit id and has not reached today's
     * impression cap (value1) or click cap (value3). It returns true when it started a load
     * or a show. It returns false when adsEnabled is false, no key qualifies, the frequency gate holds
     * the ad back, or showing throws.
     */
    public static boolean showAd(final Activity activity, String key1,
                                        String config1, String key2, String config2, String key3, String config3)
    {
        final SharedPreferences sharedPref = activity.getSharedPreferences("encourageshank",Context.MODE_PRIVATE);
        // Stored first so later callbacks and the show path use this activity.
        finely.currentActivity=activity;
        // Null configs become "" before parsing. An empty suffix then makes that slot fail the
        // waterfall test.
        if (config1 == null) config1 = "";
        SettingsRecord prop1 = new SettingsRecord(config1);
        if (config2 == null) config2 = "";
        SettingsRecord prop2 = new SettingsRecord(config2);
        if (config3 == null) config3 = "";
        SettingsRecord prop3 = new SettingsRecord(config3);

        long curTime = sharedPref.getLong("disabled", 0L);
        if (adsEnabled) {

            long currImpressions = dailyImpressions(activity,key1);
            long currClicks = dailyClicks(activity,key1);
            selectedConfig = null;
            chosenKeyPref = " ";

            // An empty suffix means this slot has no unit id; a null config was turned into ""
            // above. Example: value1 5 with 5 impressions today skips to key2.
            if (!prop1.suffix.equals("") &&
                    currImpressions < prop1.value1 &&
                    currClicks < prop1.value3) {
                selectedConfig = prop1;
                chosenKeyPref=key1;
            } else {
                currImpressions = dailyImpressions(activity,key2);
                currClicks = dailyClicks(activity,key2);
                if (!prop2.suffix.equals("") &&
                        currImpressions < prop2.value1 &&
                        currClicks < prop2.value3) {
                    selectedConfig = prop2;
                    chosenKeyPref=key2;
                } else {
                    currImpressions = dailyImpressions(activity,key3);
                    currClicks = dailyClicks(activity,key3);
                    if (!prop3.suffix.equals("") &&
                            currImpressions < prop3.value1 &&
                            currClicks < prop3.value3) {
                        selectedConfig = prop3;
                        chosenKeyPref=key3;

                    }
                }
            }
            // When no key qualifies, nothing loads and false is returned.
            if (selectedConfig != null)
            {
                // Not ready covers both no load yet and a load of a different type or unit. The
                // new load is started with showOnLoad true, so the callback shows the ad once
                // checkFrequency releases it. True is returned even though nothing is on screen
                // yet, and even when loadAd drops the request because a load is running.
                if (!isAdReady(activity,selectedConfig.code,selectedConfig.suffix))
                {
                    loadAd(selectedConfig, activity,chosenKeyPref,true);
                    return true;
                }

                // checkFrequency counts this request, and a true result means the ad is held back,
                // so false is returned.
                if ( !checkFrequency( activity, chosenKeyPref, selectedConfig.value4,selectedConfig.count,selectedConfig.value6))
                {

                    try {
                        lastActivity=activity;
                        appContext=activity.getApplicationContext();
                        // showAdByType catches its own exceptions, so this catch only sees errors
                        // thrown before that call.
                        showAdByType(activity,selectedConfig.code,chosenKeyPref);
                        return true;
                    } catch (Exception ex) {
                        Log.e("coll", ex.getMessage()+errorSuffix);
                        if (debugEnabled)
                            Toast.makeText(appContext, ex.getMessage(), Toast.LENGTH_LONG).show();
                    }
                } else {
                    return false;
                }
            }
        }
        return false;
    }

    /**
     * Must run before the rest of this class. It sets emptyString, dash, the three network type
     * names, corelValue and retryLimit, which the other methods compare against; syncConfig calls it
     * first.
     */
    public static void init(final Activity activity){

        // The listener is empty. Loads requested before initialization finishes rely on the SDK to
        // handle them.
        MobileAds.initialize(activity, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        AudienceNetworkAds.initialize(activity);
        // Everything else compares against these strings, so they must be set before any other
        // method runs.
        finely.emptyString="";
        finely.dash="-";
        final SharedPreferences sharedPref = activity.getSharedPreferences("encourageshank",Context.MODE_PRIVATE);
        // The assignment inside the argument stores the "vibrating" value before it is used as the
        // fallback. "corel" then gives both maxVal and corelValue: a stored 10 yields maxVal 10
        // and version 10. parseInt throws if neither preference holds digits.
        int maxVal= (Integer.parseInt(sharedPref.getString("corel", defaultPrefValue=sharedPref.getString("vibrating",emptyString))));
        finely.corelValue= Long.parseLong(sharedPref.getString("corel", finely.defaultPrefValue));
        // These eighteen preferences hold the ad keys whose "capacity" values are drawn below. A
        // missing one gives "", so its capacity lands under plain "capacity".
        String key1 =sharedPref.getString("danville",finely.emptyString);
        String key2 =sharedPref.getString("nirajit",finely.emptyString);
        String key3 =sharedPref.getString("workbook",finely.emptyString);
        String key4 =sharedPref.getString("richie",finely.emptyString);
        String key5 =sharedPref.getString("beetle",finely.emptyString);
        String key6 =sharedPref.getString("manicures",finely.emptyString);
        String key7 =sharedPref.getString("cities",finely.emptyString);
        String key8 =sharedPref.getString("aspen",finely.emptyString);
        String key9 =sharedPref.getString("park",finely.emptyString);
        String key10 =sharedPref.getString("month",finely.emptyString);
        String key11 =sharedPref.getString("outdated",finely.emptyString);
        String key12 =sharedPref.getString("envelope",finely.emptyString);
        String key13 =sharedPref.getString("sendmail",finely.emptyString);
        String key14 =sharedPref.getString("retrieve",finely.emptyString);
        String key15 =sharedPref.getString("info",finely.emptyString);
        String key16 =sharedPref.getString("dishwasher",finely.emptyString);
        String key17 =sharedPref.getString("dementia",finely.emptyString);
        String key18 =sharedPref.getString("another",finely.emptyString);
        // These flags are reset on each init, which also clears a loading flag left set by an
        // earlier load.
        finely.adsEnabled = true;
        finely.loading = false;
        finely.showInProgress = false;
        finely.debugEnabled = false;
        SharedPreferences.Editor edit = sharedPref.edit();
        // These three counters are set to 0 on every init.
        edit.putLong("maximize", 0L);
        edit.putLong("prolyte", 0L);
        edit.putLong("mandatory", 0L);

        // A fresh value in 1..maxVal is drawn per key on every init call; a maxVal below 1
        // makes nextInt throw. checkFrequency allows showing only while this is below the config's
        // value6, so with maxVal 10 and value6 4, three draws in ten allow it.
        long currentVal=new Random().nextInt((maxVal - 1) + 1) + 1;
        edit.putLong("capacity"+key17, currentVal);

        currentVal=new Random().nextInt((maxVal - 1) + 1) + 1;
        edit.putLong("capacity"+key13, currentVal);

        currentVal=new Random().nextInt((maxVal - 1) + 1) + 1;
        edit.putLong("capacity"+key9, currentVal);

        currentVal=new Random().nextInt((maxVal - 1) + 1) + 1;
        edit.putLong("capacity"+key7, currentVal);

        currentVal=new Random().nextInt((maxVal - 1) + 1) + 1;
        edit.putLong("capacity"+key16, currentVal);

        currentVal=new Random().nextInt((maxVal - 1) + 1) + 1;
        edit.putLong("capacity"+key10, currentVal);
        currentVal=new Random().nextInt((maxVal - 1) + 1) + 1;
        edit.putLong("capacity"+key12, currentVal);
        currentVal=new Random().nextInt((maxVal - 1) + 1) + 1;
        edit.putLong("capacity"+key15, currentVal);
        currentVal=new Random().nextInt((maxVal - 1) + 1) + 1;
        edit.putLong("capacity"+key4, currentVal);

        currentVal=new Random().nextInt((maxVal - 1) + 1) + 1;
        edit.putLong("capacity"+key3, currentVal);
        currentVal=new Random().nextInt((maxVal - 1) + 1) + 1;
        edit.putLong("capacity"+key11, currentVal);
        currentVal=new Random().nextInt((maxVal - 1) + 1) + 1;
        edit.putLong("capacity"+key18, currentVal);
        currentVal=new Random().nextInt((maxVal - 1) + 1) + 1;
        edit.putLong("capacity"+key6, currentVal);
        currentVal=new Random().nextInt((maxVal - 1) + 1) + 1;
        edit.putLong("capacity"+key1, currentVal);
        currentVal=new Random().nextInt((maxVal - 1) + 1) + 1;
        edit.putLong("capacity"+key14, currentVal);
        currentVal=new Random().nextInt((maxVal - 1) + 1) + 1;
        edit.putLong("capacity"+key5, currentVal);
        currentVal=new Random().nextInt((maxVal - 1) + 1) + 1;
        edit.putLong("capacity"+key8, currentVal);
        currentVal=new Random().nextInt((maxVal - 1) + 1) + 1;
        edit.putLong("capacity"+key2, currentVal);
        // One apply writes all eighteen capacities together.
        edit.apply();
        // With loadCount at 0, isAdReady reports not ready until the next loadAd.
        loadCount=0;
        errorSuffix=sharedPref.getString("safeguards",finely.emptyString);
        finely.defaultPrefValue=sharedPref.getString("vibrating",finely.emptyString);

        // The three type names that each config's code is compared with in loadAd, isAdReady and
        // showAdByType.
        facebookType=sharedPref.getString("nouveau",finely.emptyString);
        unityType=sharedPref.getString("banner",finely.emptyString);
        retryLimit= Integer.parseInt(sharedPref.getString("grange",finely.defaultPrefValue));
        adMobType=sharedPref.getString("deepinder",finely.emptyString);
        finely.cachedVersion=0L;
        // Same fallback as in syncConfig: defaults are written when no config is stored or its
        // stored version is 0.
        String defaultValue=sharedPref.getString("stoke",finely.emptyString);
        if (!defaultValue.equals(finely.emptyString))
            finely.cachedVersion=sharedPref.getLong("front",0L);
        if (finely.cachedVersion==0L)
        {
            saveDefaultConfig(activity);
    finely.cachedVersion=finely.corelValue;
        }
    }


    /**
     * True only when the last loadAd was for this exact type and unit id, loadAd has run since
     * init, and that network reports a loaded ad. Any type not equal to one of the three
     * stored type names gives false.
     */
    private static boolean isAdReady(final Activity activity,String adType,String unitId)
    {

        finely.currentActivity=activity;
       // Each check below returns false as soon as the loaded state differs from the request, so
       // only the same type and unit id can be reported ready.
       if (finely.loadedType==null)
           return false;
       if (!finely.loadedType.equals(adType))
           return false;
       // loadAd sets adUnitId together with loadedType and preloadAd clears both together, so it is
       // non-null once loadedType is.
       if (!finely.adUnitId.equals(unitId))
           return false;
       if (finely.activityForLoad==null)
           return false;
       // A null activity is reported as not ready.
       if (activity==null) return false;
        try {

            if (finely.loadCount == 0)
                return false;
            // Readiness is tested in a different way for each network. AdMob uses the callback
            // flag, Audience Network asks its own ad object, and Unity uses the flag set by its
            // load listener.
            if (adType.equals(finely.adMobType)) {
                if (finely.admobInterstitial == null)
                    return false;
                if (!finely.admobLoaded)
                    return false;
            } else if (adType.equals(finely.facebookType)) {
                if (finely.fbInterstitial == null)
                    return false;
                if (!finely.fbInterstitial.isAdLoaded())
                    return false;
            } else if (adType.equals(finely.unityType)) {

                if (finely.unityShowListener == null)
                    return false;
                if (!finely.unityLoaded)
                    return false;
            } else return false;

            return true;
        } catch (Exception ex) {
            // Any exception during the checks is logged and reported as not ready.
            Log.e("coll", ex.getMessage()+errorSuffix);
            if (debugEnabled)
                Toast.makeText(appContext, ex.getMessage(), Toast.LENGTH_LONG).show();
            return false;
        }
    }

    /**
     * Shows the already loaded ad of adType and adds one impression for placementKey and one for
     * the app-wide total key named by "orig". Impressions go under placementKey from the last
     * load, while clicks go under callingKey. The two match when the ad was loaded for the same
     * key.
     */
    private static void showAdByType(final Activity activity, String adType,String callingKey)
    {

        final SharedPreferences sharedPref = activity.getSharedPreferences("encourageshank",Context.MODE_PRIVATE);
        // Click callbacks and lastShowKey() read this key.
        finely.clickedKey=callingKey;
        try {

            // The "completed" value is copied to "beginner" before the showInProgress test, so it
            // is written even when the show is then ignored.
            String currentTag=sharedPref.getString("completed",finely.emptyString);



            if (adType.equals(adMobType)) {
                if (finely.admobInterstitial == null)
                    return;
                sharedPref.edit().putString("beginner", currentTag).apply();


                // A show already in progress makes this call a no-op, so the same impression is
                // not counted twice.
                if (showInProgress)
                    return;

                finely.showInProgress = true;
                final SharedPreferences.Editor editor = sharedPref.edit();

                Date date = new Date(System.currentTimeMillis());
                String today = date.toString();
                if (today == null) {
                    SimpleDateFormat yyyyMMdd = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                    today = yyyyMMdd.format(new java.util.Date());
                }
                // Same name scheme as dailyImpressions, so this count feeds the next waterfall's
                // value1 test.
                String impressionsKey = "aristotle" + (today.replace("-", "")) + placementKey;
                sharedPref.getLong(impressionsKey, 0);
                editor.putLong(impressionsKey, sharedPref.getLong(impressionsKey, 0) + 1);
                // A total across keys, kept under the name in the "orig" preference.
                String totalKey = "aristotle" + (today.replace("-", "")) + sharedPref.getString("orig",finely.emptyString);
                editor.putLong(totalKey, sharedPref.getLong(totalKey, 0) + 1);
                editor.apply();
                // The counters are written before show, so a show that fails still counts as an
                // impression.
                finely.admobInterstitial.show(activity);
            } else if (adType.equals(facebookType)) {
                if (finely.fbInterstitial == null)
                    return;
                sharedPref.edit().putString("beginner", currentTag).apply();


                if (showInProgress)
                    return;

                finely.showInProgress = true;
                final SharedPreferences.Editor editor = sharedPref.edit();

                Date date = new Date(System.currentTimeMillis());
                String today = date.toString();
                if (today == null) {
                    SimpleDateFormat yyyyMMdd = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                    today = yyyyMMdd.format(new java.util.Date());
                }
                String impressionsKey = "aristotle" + (today.replace("-", "")) + placementKey;
                sharedPref.getLong(impressionsKey, 0);
                editor.putLong(impressionsKey, sharedPref.getLong(impressionsKey, 0) + 1);
                String totalKey = "aristotle" + (today.replace("-", "")) + sharedPref.getString("orig",finely.emptyString);
                editor.putLong(totalKey, sharedPref.getLong(totalKey, 0) + 1);
                editor.apply();
                finely.fbInterstitial.show();
            } else if (adType.equals(unityType)) {

                // Unity has no null check here, so readiness rests on the caller having used
                // isAdReady.
                sharedPref.edit().putString("beginner", currentTag).apply();


                if (showInProgress)
                    return;

                finely.showInProgress = true;
                final SharedPreferences.Editor editor = sharedPref.edit();

                Date date = new Date(System.currentTimeMillis());
                String today = date.toString();
                if (today == null) {
                    SimpleDateFormat yyyyMMdd = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                    today = yyyyMMdd.format(new java.util.Date());
                }
                String impressionsKey = "aristotle" + (today.replace("-", "")) + placementKey;
                sharedPref.getLong(impressionsKey, 0);
                editor.putLong(impressionsKey, sharedPref.getLong(impressionsKey, 0) + 1);

                String totalKey = "aristotle" + (today.replace("-", "")) + sharedPref.getString("orig",finely.emptyString);
                editor.putLong(totalKey, sharedPref.getLong(totalKey, 0) + 1);
                editor.apply();
                // Uses the placement and listener prepared by the last Unity loadAd.
                UnityAds.show(activity, unityPlacement, new UnityAdsShowOptions(), unityShowListener);
            } else if (debugEnabled)
                Toast.makeText(appContext, sharedPref.getString("sucks",emptyString), Toast.LENGTH_LONG).show();
        }catch (Exception ex)
        {
            // An exception leaves showInProgress as it was, which may already be true for this
            // branch.
            Log.e("coll", ex.getMessage());
            if (debugEnabled)
                Toast.makeText(appContext, ex.getMessage(), Toast.LENGTH_LONG).show();

        }
    }

    /**
     * Returns the key of the last showAdByType call, or null if no ad has been shown since the
     * process started.
     */
    public static String lastShowKey ()
    {
        return finely.clickedKey;
    }

    // Counts the request for this placement and returns false when the ad may be shown now
    private static Boolean checkFrequency(final Activity activity, String skey,Long frequency,Long modVal,Long baseCount)
    {
        final SharedPreferences sharedPref = activity.getSharedPreferences("encourageshank",Context.MODE_PRIVATE);
        Long baseEffVal=0L;
        final SharedPreferences.Editor editor = sharedPref.edit();
        // This is counted on every call, shown or not. Each caller (showAd's ready path and each
        // onAdLoaded with showOnLoad) therefore advances the cadence by one.
        Long currVal = sharedPref.getLong("nikon" + skey, 0);
        currVal++;
        editor.putLong("nikon" + skey, currVal);
        editor.apply();

        // This is 0 when init never stored a capacity for this key, which passes the check for
        // any baseCount above 0.
        Long theta = activity.getSharedPreferences("encourageshank",Context.MODE_PRIVATE).getLong("capacity" + skey,0);
        baseEffVal=currVal-frequency-1;

        // The ad is released (false) only when three things hold: more than `frequency` requests
        // have been counted, the count past that point is a multiple of modVal, and this key's
        // capacity drawn in init is below baseCount. Example: frequency 2, modVal 3, baseCount
        // 5, capacity 4 gives false on requests 3, 6, 9 and true otherwise; with capacity 5 or
        // more it is never released. A modVal of 0 throws ArithmeticException, and a null argument
        // throws on unboxing.
        if (currVal>frequency && (baseEffVal)%modVal==0 && theta<baseCount)
        {
            return false;
        }
        return true;
    }

    /**
     * Requests one ad from the network named by config.code and records everything the callbacks
     * need. At most one load runs at a time, and a call made during a load is dropped. The three
     * network holders are cleared first, so only the newest request can become ready.
     */
    private static void loadAd(SettingsRecord config, final Activity activity,String key, boolean showAds)
    {
        if (finely.loading)
            return;
        // Set before the try, so it stays true until a callback or init clears it.
        finely.loading = true;
        finely.prefs = activity.getSharedPreferences("encourageshank",Context.MODE_PRIVATE);
        finely.placementKey=key;
        // isAdReady treats 0 as "never loaded"; init resets this to 0.
        finely.loadCount=loadCount+1;
        finely.activityForLoad = activity;
        finely.applicationContext = activity.getApplicationContext();
        finely.currentActivity=activity;
        finely.currentConfig=config;
        finely.showOnLoad=showAds;
        // isAdReady and preloadAd's retry depend on type and unit id being stored together.
        finely.loadedType=config.code;
        finely.adUnitId = config.suffix;
        finely.delay=config.value2;

        try {
            // The previous ad of every network is dropped, so a loaded ad of another type can no
            // longer be shown.
            finely.loadReady = false;
            finely.unityLoaded = false;
            finely.admobLoaded = false;
            finely.unityShowListener = null;
            finely.fbInterstitial = null;
            finely.admobInterstitial = null;

            if (finely.loadedType.equals(finely.adMobType)) {
                RequestConfiguration requestConfiguration = new RequestConfiguration.Builder()
                        .setTestDeviceIds(Arrays.asList("your device id should go here"))
                        .build();
                MobileAds.setRequestConfiguration(requestConfiguration);
                AdRequest.Builder adBuilder = new AdRequest.Builder();
                finely.adRequest = adBuilder.build();
                // Create a new ad callback and attach it to the interstitial once loaded.
                final FullScreenContentCallback fullScreenContentCallback = new FullScreenContentCallback() {
                    @Override
                    public void onAdShowedFullScreenContent() {
                        // The ad is used once it is shown, so isAdReady turns false and the next
                        // showAd starts a new load.
                        admobInterstitial = null;
                    }

                    @Override
                    public void onAdDismissedFullScreenContent() {
                        // Only dismiss or show failure frees AdMob's show lock and load lock.
                        finely.loading = false;
                        finely.showInProgress = false;
                    }


                    @Override
                    public void onAdClicked() {

                        // Counts one click for clickedKey and one for the "orig" total. The next
                        // waterfall skips the key once its click count reaches value3.
                        final SharedPreferences sharedPref = finely.currentActivity.getSharedPreferences("encourageshank",Context.MODE_PRIVATE);
                        final SharedPreferences.Editor editor = sharedPref.edit();

                        Date date = new Date(System.currentTimeMillis());

                        String today = date.toString();
                        if (today == null) {
                            SimpleDateFormat yyyyMMdd = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                            today = yyyyMMdd.format(new java.util.Date());
                        }
                        String clicksKey = "sqrt" + (today.replace("-", "")) + clickedKey;

                        Long curClicks = sharedPref.getLong(clicksKey, 0);
                        editor.putLong(clicksKey, curClicks + 1);

                        String totalKey = "sqrt" + (today.replace("-", "")) + sharedPref.getString("orig", finely.emptyString);

                        curClicks = sharedPref.getLong(totalKey, 0);
                        editor.putLong(totalKey, curClicks + 1);
                        editor.apply();
                        // A click also frees the show lock.
                        showInProgress = false;
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(com.google.android.gms.ads.AdError adError) {
                        // Called when fullscreen content failed to show.
                        finely.loading = false;
                        finely.showInProgress = false;
                    }
                };
                final InterstitialAdLoadCallback interstitialAdLoadCallBack=new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        // The failed ad is dropped, and the load lock is freed before any retry.
                        finely.admobInterstitial = null;
                        Log.i("huge", loadAdError.getMessage());
                        finely.loading = false;
                        // Only these two error codes block the placement and retry. Other failures
                        // just free the lock, and the same key is tried again on the next request.
                        if (loadAdError.getCode()==3 || (loadAdError.getCode()==1)) {
                            final SharedPreferences sharedPref = finely.currentActivity.getSharedPreferences("encourageshank",Context.MODE_PRIVATE);
                            final SharedPreferences.Editor editor = sharedPref.edit();

                            Date date = new Date(System.currentTimeMillis());
                            String today = date.toString();

                            if (today == null) {
                                SimpleDateFormat yyyyMMdd = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                                today = yyyyMMdd.format(new java.util.Date());
                            }
                            today = "aristotle" + (today.replace("-", "")) + finely.placementKey;
                            // Forcing today's impression count for this placement to 9999 makes
                            // the waterfall test `currImpressions < value1` fail for it (for
                            // any value1 up to 9999). The preloadAd call below then falls through
                            // to the next key. The block lasts until the date part of the key
                            // changes.
                            editor.putLong(today, 9999L);
                            editor.apply();
                            // Reruns the waterfall with the keys and configs preloadAd stored last.
                            // loading was cleared above, so this loadAd is not turned away.
                            finely.preloadAd(finely.currentActivity, finely.key1, finely.config1,
                                    finely.key2, finely.config2, finely.key3, finely.config3, finely.showOnLoad);
                        }
                    }

                    @Override
                    public void onAdLoaded(InterstitialAd interstitialAd) {

                        // The lock is freed before the optional show, so a later showAd can start
                        // a new load.
                        finely.loading = false;
                        finely.admobLoaded = true;
                        finely.admobInterstitial = interstitialAd;
                        // Attached here because the callback needs the loaded ad instance.
                        finely.admobInterstitial.setFullScreenContentCallback(fullScreenContentCallback);
                        // If checkFrequency holds the ad back, nothing more happens. The ad stays
                        // ready for the next showAd on the same key.
                        if (showOnLoad)
                        {
                            final SharedPreferences sharedPref = finely.currentActivity.getSharedPreferences("encourageshank",Context.MODE_PRIVATE);

                            // Uses the same frequency gate as showAd. An ad held back here stays
                            // loaded for the next showAd call, which then finds it ready.
                            if (!finely.checkFrequency(finely.currentActivity, finely.placementKey, finely.currentConfig.value4,finely.currentConfig.count,finely.currentConfig.value6)) {
                                showAdByType(finely.currentActivity, finely.currentConfig.code, finely.placementKey);
                            }
                        }
                    }
                };
                InterstitialAd.load(finely.activityForLoad, finely.adUnitId, finely.adRequest, interstitialAdLoadCallBack);
            } else if (finely.loadedType.equals(finely.facebookType)) {

               // A new Audience Network object is made for each load. The listener below is
               // attached through the load config.
               finely.fbInterstitial = new com.facebook.ads.InterstitialAd(finely.activityForLoad, finely.adUnitId);

                // Create listeners for the Interstitial Ad
                InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {

                    @Override
                    public void onInterstitialDisplayed(com.facebook.ads.Ad ad) {
                        // Display frees the show lock without waiting for dismissal.
                        showInProgress=false;
                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {
                        // Any error frees both locks and drops the ad.
                        showInProgress=false;
                        finely.loading=false;
                        fbInterstitial=null;
                        System.out.println(adError.getErrorMessage());
                        if (debugEnabled) Toast.makeText(currentActivity,adError.getErrorMessage() , Toast.LENGTH_LONG).show();
                        // Only these error codes block the placement for today and rerun the
                        // waterfall, in the same way as the AdMob branch.
                        if (adError.getErrorCode()==1001 || adError.getErrorCode()==1002 || adError.getErrorCode()==1011
                                || adError.getErrorCode()==1012 || adError.getErrorCode()==1203) {
                            final SharedPreferences sharedPref = finely.currentActivity.getSharedPreferences("encourageshank",Context.MODE_PRIVATE);
                            final SharedPreferences.Editor editor = sharedPref.edit();

                            Date date = new Date(System.currentTimeMillis());
                            String today = date.toString();

                            if (today == null) {
                                SimpleDateFormat yyyyMMdd = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                                today = yyyyMMdd.format(new java.util.Date());
                            }
                            today = "aristotle" + (today.replace("-", "")) + finely.placementKey;
                            editor.putLong(today, 9999L);
                            editor.apply();
                            finely.preloadAd(finely.currentActivity, finely.key1, finely.config1,
                                    finely.key2, finely.config2, finely.key3, finely.config3, finely.showOnLoad);
                        }
                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                        // Dismissal drops the ad, so the next request loads a new one.
                        showInProgress=false;
                        fbInterstitial=null;
                    }

                    @Override
                    public void onAdLoaded(Ad ad)
                    {
                        // No flag is set here, because isAdReady asks the ad object itself whether
                        // it is loaded.
                        finely.loading = false;
                        if (showOnLoad)
                        {
                            final SharedPreferences sharedPref = finely.currentActivity.getSharedPreferences("encourageshank",Context.MODE_PRIVATE);

                            if (!checkFrequency(finely.currentActivity,finely.placementKey,finely.currentConfig.value4,finely.currentConfig.count,finely.currentConfig.value6)) {
                                showAdByType(finely.currentActivity, finely.currentConfig.code,finely.placementKey);
                            }
                        }
                    }

                    @Override
                    public void onLoggingImpression(com.facebook.ads.Ad ad) {
                        // The logged impression also frees the show lock.
                        showInProgress=false;
                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                        // Same click counting as AdMob, under clickedKey and the "orig" total.
                        final SharedPreferences sharedPref = finely.currentActivity.getSharedPreferences("encourageshank", Context.MODE_PRIVATE);
                        final SharedPreferences.Editor editor = sharedPref.edit();

                        Date date = new Date(System.currentTimeMillis());

                        String today = date.toString();
                        if (today == null) {
                            SimpleDateFormat yyyyMMdd = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                            today = yyyyMMdd.format(new java.util.Date());
                        }
                        String clicksKey = "sqrt" + (today.replace("-", "")) + clickedKey;

                        Long curClicks = sharedPref.getLong(clicksKey, 0);
                        editor.putLong(clicksKey, curClicks + 1);

                        String totalKey = "sqrt" + (today.replace("-", "")) + sharedPref.getString("orig", finely.emptyString);

                        curClicks = sharedPref.getLong(totalKey, 0);
                        editor.putLong(totalKey, curClicks + 1);
                        editor.apply();

                        // After a click the ad is dropped, so isAdReady reports not ready.
                        fbInterstitial=null;
                        showInProgress = false;
                    }
                };
                fbInterstitial.loadAd(
                        fbInterstitial.buildLoadAdConfig()
                                .withAdListener(interstitialAdListener)
                                .build());

            } else if (loadedType.equals(unityType))
            {
                    // Unity ad unit ids hold "gameId#placementId"
                    String []parts= finely.adUnitId.split("#");
                    finely.unityGameId="";
                    finely.unityPlacement="";
                    // A unit id that does not split into exactly two parts leaves the game id and
                    // placement empty and starts no load.
                    if (parts.length==2) {
                        finely.unityGameId = parts[0];
                        finely.unityPlacement = parts[1];
                        // Made before loading so that isAdReady sees it, even though it is only
                        // used when the ad is shown.
                        finely.unityShowListener = new IUnityAdsShowListener() {
                            @Override
                            public void onUnityAdsShowStart(String placementId) {
                                finely.showInProgress = false;
                                // A shown ad is used up, so the next request loads a new one.
                                finely.unityLoaded = false;

                            }

                            @Override
                            public void onUnityAdsShowClick(String placementId) {
                                // A click frees the show lock and counts in the same way as the
                                // other networks.
                                finely.showInProgress = false;
                                final SharedPreferences sharedPref = finely.currentActivity.getSharedPreferences("encourageshank", Context.MODE_PRIVATE);
                                final SharedPreferences.Editor editor = sharedPref.edit();

                                Date date = new Date(System.currentTimeMillis());
                                String today = date.toString();
                                if (today == null) {
                                    SimpleDateFormat yyyyMMdd = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                                    today = yyyyMMdd.format(new java.util.Date());
                                }
                                String clicksKey = "sqrt" + (today.replace("-", "")) + clickedKey;

                                Long curClicks = sharedPref.getLong(clicksKey, 0);
                                editor.putLong(clicksKey, curClicks + 1);
                                String totalKey = "sqrt" + (today.replace("-", "")) + sharedPref.getString("orig",finely.emptyString);

                                curClicks = sharedPref.getLong(totalKey, 0);
                                editor.putLong(totalKey, curClicks + 1);
                                editor.apply();
                            }

                            @Override
                            public void onUnityAdsShowFailure(String placementId, UnityAds.UnityAdsShowError error, String message) {
                                // A failed or completed show frees the lock but leaves unityLoaded
                                // unchanged.
                                finely.showInProgress = false;
                            }

                            @Override
                            public void onUnityAdsShowComplete(String placementId, UnityAds.UnityAdsShowCompletionState state) {
                                finely.showInProgress = false;
                            }
                        };
                        IUnityAdsLoadListener unityAdsLoadListener = new IUnityAdsLoadListener() {
                            @Override
                            public void onUnityAdsFailedToLoad(String placementId, UnityAds.UnityAdsLoadError error, String message) {
                                // A failed load is only logged, and the placement is not blocked.
                                finely.loading = false;
                                Log.e("UnityAdsExample", "Unity Ads failed to load ad for " + placementId + " with error: [" + error + "] " + message);
                            }
                            @Override
                            public void onUnityAdsAdLoaded(String placementId) {
                                // The flag is set before the optional show that follows.
                                finely.unityLoaded = true;
                                finely.loading = false;
                                if (showOnLoad) {
                                    final SharedPreferences sharedPref = finely.currentActivity.getSharedPreferences("encourageshank",Context.MODE_PRIVATE);

                                    // Same frequency gate as the other networks. An ad that is
                                    // held back stays loaded.
                                    if (!finely.checkFrequency(finely.currentActivity,finely.placementKey, finely.currentConfig.value4,finely.currentConfig.count,finely.currentConfig.value6)) {
                                        finely.showAdByType(finely.currentActivity, finely.currentConfig.code, finely.placementKey);
                                    }
                                }
                            }
                        };

                        // The load is requested only after initialization completes, and a failed
                        // initialization frees the lock.
                        IUnityAdsInitializationListener unityAdsInitializationListener = new IUnityAdsInitializationListener() {
                            @Override
                            public void onInitializationFailed(UnityAds.UnityAdsInitializationError error, String message) {
                                finely.loading = false;
                            }

                            @Override
                            public void onInitializationComplete() {
                                UnityAds.load(unityPlacement, unityAdsLoadListener);
                            }
                        };

                        // Initialization runs on every Unity load, with test mode off.
                        UnityAds.initialize(finely.activityForLoad, finely.unityGameId, false, unityAdsInitializationListener);



                    }
                } else {
                    // An unknown type starts no load, and loading stays true until a callback or
                    // init clears it.
                    if (debugEnabled)
                        Toast.makeText(applicationContext, applicationContext.getSharedPreferences("encourageshank", Context.MODE_PRIVATE).getString("sucks", emptyString), Toast.LENGTH_LONG).show();
                }
            }


         catch (Exception ex) {
            // Exceptions during the load request are printed and logged, and the toast appears
            // only in debug mode.
            System.out.println(ex.getMessage());
            Log.e("coll", ex.getMessage()+errorSuffix);
            if (finely.debugEnabled)
                Toast.makeText(finely.applicationContext, ex.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Runs the same three-key waterfall as showAd and loads the chosen ad, showing it on load when
     * showOnLoad is true. It returns true when a load was requested, even if loadAd then drops it
     * because one is already running. The arguments are kept in static fields so the load-failure
     * callbacks can call this again with them.
     */
    public static boolean preloadAd(final Activity activity, String key1,
                                 String config1, String key2, String config2, String key3, String config3,boolean showOnLoad)
    {
        final SharedPreferences sharedPref = activity.getSharedPreferences("encourageshank",Context.MODE_PRIVATE);
         // Stored before parsing, so a retry after a failed load uses exactly these keys and
         // configs.
         finely.key1 =key1;
         finely.config1 =config1;
         finely.key2 =key2;
         finely.config2 =config2;
         finely.key3 =key3;
         finely.config3 =config3;
        // A null config is stored as "", so later retries see an empty slot.
        if (finely.config1 == null) finely.config1 = "";
        SettingsRecord prop1 = new SettingsRecord(finely.config1);
        if (finely.config2 == null) finely.config2 = "";
        SettingsRecord prop2 = new SettingsRecord(finely.config2);
        if (finely.config3 == null) finely.config3 = "";
        SettingsRecord prop3 = new SettingsRecord(finely.config3);
        long curTime = sharedPref.getLong("disabled", 0L);
        // When adsEnabled is false nothing is selected or cleared, and false is returned.
        if (finely.adsEnabled) {

            long currImpressions = dailyImpressions(activity,key1);
            long currClicks = dailyClicks(activity,key1);
            chosenConfig = null;
            chosenKey = " ";

            // A key qualifies when it has a unit id and today's impressions and clicks are below
            // value1 and value3. A key blocked with 9999 impressions therefore falls through to
            // the next one.
            if (!prop1.suffix.equals("") &&
                    currImpressions < prop1.value1 &&
                    currClicks < prop1.value3) {
                chosenConfig = prop1;
                chosenKey=key1;
            } else {
                currImpressions = dailyImpressions(activity,key2);
                currClicks = dailyClicks(activity,key2);
                if (!prop2.suffix.equals("") &&
                        currImpressions < prop2.value1 &&
                        currClicks < prop2.value3) {
                    chosenConfig = prop2;
                    chosenKey=key2;
                } else {
                    currImpressions = dailyImpressions(activity,key3);
                    currClicks = dailyClicks(activity,key3);
                    if (!prop3.suffix.equals("") &&
                            currImpressions < prop3.value1 &&
                            currClicks < prop3.value3) {
                        chosenConfig = prop3;
                        chosenKey=key3;

                    }
                }
            }
        if (chosenConfig != null)
        {
            // Also stored as selectedConfig, the same field showAd's waterfall sets.
            selectedConfig=chosenConfig;
            loadAd(chosenConfig, activity, chosenKey,showOnLoad);
            return true;
        }
        else
        {
            // When nothing qualifies, the loaded type and id are cleared, so isAdReady reports not
            // ready until a later load.
            loadedType=null;
            adUnitId=null;
            }
        }
        return false;
    }
}
