/*
 * Loads and shows full-screen interstitial ads from one of three ad SDKs (AdMob, Facebook Audience
 * Network, Unity Ads), picked by comparing adNetwork with network names that init reads from the
 * "synthetic" preferences file. loadAndShowAd loads an ad and shows it as soon as it arrives.
 * loadAd only loads, and showing waits for isAdReady and showAd. Both showing paths can go through
 * WaitActivity, whose result returns through handleResult and ends in showPendingAd, which uses
 * fromLoadCallback to pick the right ad object. All state is static and shared between calls, and
 * per-day counters of shows ("noel" keys) and clicks or finished views ("adjust" keys) live in the
 * same preferences file.
 */
package com.hd.guitarwallpaper.guitarpictures.guitarmusic.backgrounds.hdwallpaper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

import java.sql.Date;

public class AdHelper {

    /**
     * Reassigned from the calling activity at the start of most methods and re-read after each
     * write, so callbacks use whichever handle was set last; every assignment opens the same
     * "synthetic" file.
     */
    private static SharedPreferences prefs;
    /**
     * Set by both load methods. isAdReady and showAd compare its class name with the caller's, so
     * an ad loaded on one screen is shown only from a screen of the same class.
     */
    private static Activity currentActivity;
    private static Context appContext, toastContext;
    /**
     * loadCount is bumped on every load call and only tested against zero by isAdReady;
     * requestCode is the code WaitActivity is started with and the one handleResult accepts.
     */
    private static int loadCount, requestCode;
    /**
     * The three network names come from preferences in init. empty and dateSeparator are used to
     * strip dashes from dates when building counter keys, so any key-building call before init
     * throws a NullPointerException.
     */
    private static String adNetwork,facebookName,admobName,unityName,errorSuffix,thirtyDefault,empty,dateSeparator;
    /**
     * stampingPlacement tags clicks from the loadAndShowAd path and loadedPlacement tags clicks
     * from the loadAd path. The unity* pair belongs to loadAndShowAd and the loadedUnity* pair to
     * loadAd, so both paths can hold a placement at once.
     */
    public static String loadedPlacement,shownPlacement,lastPlacement,stampingPlacement,unityGameId="", loadedUnityGameId ="", unityPlacement="", loadedUnityPlacement="";
    /**
     * facebookInterstitial is created by loadAd and facebookAd by loadAndShowAd; keeping them
     * apart lets showPendingAd choose by fromLoadCallback.
     */
    private static com.facebook.ads.InterstitialAd facebookInterstitial, facebookAd;
    /**
     * Created by loadAd and shown later by showPendingAd when fromLoadCallback is false.
     */
    public static InterstitialAd admobInterstitial;
    /**
     * Created by loadAndShowAd and shown through showLoadedAd and showPendingAd when
     * fromLoadCallback is true.
     */
    private static InterstitialAd admobAd;
    private static AdRequest adRequest;
    private static Activity showActivity;
    // true when the ad shown comes from loadAndShowAd, false when it comes from loadAd
    private static boolean fromLoadCallback;

    /**
     * Lower-cases the name, so it matches only network names stored in lower case; a null argument
     * throws.
     */
    public static void setAdNetwork(String adNetwork) { AdHelper.adNetwork = adNetwork.toLowerCase();}
    /**
     * Runs its body once: getString with a non-null default never returns null, so after the first
     * call facebookName is set and later calls do nothing.
     */
    public static void init(Activity activity) { if(facebookName==null) { prefs = activity.getSharedPreferences("synthetic", Context.MODE_PRIVATE); loadCount = 0; empty = ""; errorSuffix = prefs.getString("galaxies",empty);
            thirtyDefault = prefs.getString("petition",empty); facebookName = prefs.getString("lined",empty); admobName = prefs.getString("cookie",empty); unityName = prefs.getString("stretching",empty);
            // parseInt is not guarded, so a stored value or fallback that is not an integer throws
            // NumberFormatException out of init.
            requestCode = Integer.parseInt(prefs.getString("thirty",thirtyDefault));
            dateSeparator = "-";
        }
    }
    /**
     * Returns today's show count for a placement. java.sql.Date prints yyyy-mm-dd, and removing
     * the dashes gives keys like "noel" + yyyymmdd + "home" for placement "home", so the count
     * starts again at 0 each day.
     */
    public static long getNoelCount(Activity activity, String placement) {String today = "noel" + new Date(System.currentTimeMillis()).toString().replace(dateSeparator, empty) + placement; prefs = activity.getSharedPreferences("synthetic", Context.MODE_PRIVATE); return Long.valueOf(prefs.getLong(today, 0));}
    /**
     * Same as getNoelCount but for the "adjust" keys that the click and finish callbacks
     * increment.
     */
    public static long getAdjustCount(Activity activity, String placement) {String today = "adjust" + new Date(System.currentTimeMillis()).toString().replace(dateSeparator, empty) + placement; prefs = activity.getSharedPreferences("synthetic", Context.MODE_PRIVATE); return Long.valueOf(prefs.getLong(today, 0));}
    /**
     * Counts every call in "supplied"+placement. That key has no date, so the count keeps growing
     * across days. It then decides from start, frequency and a "dust"+placement cap that this
     * class never writes.
     */
    public static Boolean shouldShowAd(Activity activity, String placement, Long start, Long frequency, Long stop) { prefs = activity.getSharedPreferences("synthetic", Context.MODE_PRIVATE);
        // The increment is saved before deciding, so calls that return false still move the count
        // forward.
        SharedPreferences.Editor prefsEditor = prefs.edit(); String id = "supplied" + placement; Long count = prefs.getLong(id, 0); count = count + 1; prefsEditor.putLong(id, count); prefsEditor.apply();
        prefs = activity.getSharedPreferences("synthetic", Context.MODE_PRIVATE); Long nCount = prefs.getLong("dust" + placement, 0); Long test = count - start-1;
        // True when count has passed start and every frequency-th call after that, while the cap
        // is not reached. For start=2 and frequency=3, counts 1 and 2 give false, 3 gives true
        // (test 0), 4 and 5 give false, and 6 gives true. A frequency of 0 throws
        // ArithmeticException once count passes start.
        if (count > start && test % frequency == 0 && nCount<stop) { return true; } else { return false; } }
    /**
     * Loads an ad for the chosen network and shows it from the load callback without the caller
     * polling. Any exception, including a null adNetwork, is printed and toasted when the "powers"
     * flag is set.
     */
    public static void loadAndShowAd(final String appId, Activity context, final Long waitMillis, final String placement) { prefs = context.getSharedPreferences("synthetic", Context.MODE_PRIVATE);
        // stampingPlacement is read later by the click callbacks, so a newer call before the click
        // moves that click to the newer placement.
        try { final Activity activity = context; currentActivity = activity; toastContext = activity; stampingPlacement = placement; lastPlacement = placement;
            // loadCount rises before the network is matched, so it also counts calls that match no
            // network.
            loadCount++; if (adNetwork.equals(admobName)) { admobAd = new InterstitialAd(activity); admobAd.setAdUnitId(appId);
                adRequest = new AdRequest.Builder().build();
                // Hands off to showLoadedAd with currentActivity, which belongs to the latest load
                // call and may not be the activity passed here.
                admobAd.setAdListener(new AdListener() { @Override public void onAdLoaded() { if (admobAd != null) { showLoadedAd(currentActivity, waitMillis, placement); } }
                    // Errors are printed with the errorSuffix text, and are toasted only when the
                    // "powers" flag is true.
                    @Override public void onAdFailedToLoad(int errorCode) { System.out.println(errorCode + errorSuffix); if (prefs.getBoolean("powers",false)) { Toast.makeText(toastContext, errorCode + errorSuffix, Toast.LENGTH_LONG).show(); } }
                    // Leaving the app after an AdMob ad counts as a click in today's "adjust"
                    // counters.
                    @Override public void onAdLeftApplication() {
                        SharedPreferences.Editor prefsEditor = prefs.edit();
                        String date = new Date(System.currentTimeMillis()).toString();
                        String today = "adjust" + date.replace(dateSeparator, empty) + AdHelper.stampingPlacement;
                        prefsEditor.putLong(today, prefs.getLong(today,0)+1);
                        // Second counter, keyed by the name stored under "manavendra", so that key
                        // gathers counts from all placements for the day.
                        today = "adjust" + date.replace(dateSeparator, empty) + prefs.getString("manavendra",empty);
                        prefsEditor.putLong(today, prefs.getLong(today,0)+1);
                        // Re-reads prefs from currentActivity after writing, so later callbacks
                        // use that activity's handle.
                        prefsEditor.apply(); prefs = currentActivity.getSharedPreferences("synthetic", Context.MODE_PRIVATE);
                    } @Override public void onAdClosed() { } @Override public void onAdOpened() { }
                }); admobAd.loadAd(adRequest);
            } else if (adNetwork.equals(facebookName)) { facebookAd = new com.facebook.ads.InterstitialAd(activity, appId);
                // On this path Facebook shows in onAdLoaded directly, skipping showLoadedAd, so no
                // "noel" count and no wait screen happen here.
                facebookAd.setAdListener(new InterstitialAdListener() {
                    @Override public void onError(Ad ad, AdError adError) { System.out.println(adError.getErrorMessage()); if (prefs.getBoolean("powers",false)) { Toast.makeText(toastContext, adError.getErrorMessage(), Toast.LENGTH_LONG).show(); } }
                    @Override public void onAdLoaded(Ad ad) { if (facebookAd != null) { facebookAd.show(); } }
                    // Same two-counter click stamping as the AdMob branch.
                    @Override public void onAdClicked(Ad ad) {
                        SharedPreferences.Editor prefsEditor = prefs.edit();
                        String date = new Date(System.currentTimeMillis()).toString();
                        String today = "adjust" + date.replace(dateSeparator, empty) + AdHelper.stampingPlacement;
                        prefsEditor.putLong(today, prefs.getLong(today,0)+1);
                        today = "adjust" + date.replace(dateSeparator, empty) + prefs.getString("manavendra",empty);
                        prefsEditor.putLong(today, prefs.getLong(today,0)+1);
                        prefsEditor.apply(); prefs = currentActivity.getSharedPreferences("synthetic", Context.MODE_PRIVATE);
                    } @Override public void onInterstitialDismissed(Ad ad) { } @Override public void onInterstitialDisplayed(Ad ad) { } @Override public void onLoggingImpression(Ad ad) { } });
                facebookAd.loadAd();
            } else if (adNetwork.equals(unityName)) { String[] arr = appId.split("#");
                // Both fields are cleared first, so a malformed id leaves them empty.
                unityGameId=""; unityPlacement=""; if (arr.length == 2) { unityGameId = arr[0]; unityPlacement = arr[1];
                    // A placement that is already ready is shown at once.
                    if(!UnityAds.isReady(unityPlacement)) {
                        // The last argument turns on test mode when the "powers" flag is set.
                        UnityAds.initialize(currentActivity, unityGameId, new IUnityAdsListener() {
                            // Shows only when the placement asked for becomes ready; ready events
                            // for other placements are ignored.
                            @Override public void onUnityAdsReady(String s) { if (s.equals(unityPlacement)) { UnityAds.show(currentActivity, unityPlacement); } }
                            // COMPLETED and ERROR both bump the "adjust" counters. SKIPPED changes
                            // nothing.
                            @Override public void onUnityAdsFinish(String s, UnityAds.FinishState finishState) { if (finishState == UnityAds.FinishState.COMPLETED) {
                                    SharedPreferences.Editor prefsEditor = prefs.edit();
                                    String date = new Date(System.currentTimeMillis()).toString();
                                    String today = "adjust" + date.replace(dateSeparator, empty) + AdHelper.stampingPlacement;
                                    prefsEditor.putLong(today, prefs.getLong(today,0)+1);
                                    today = "adjust" + date.replace(dateSeparator, empty) + prefs.getString("manavendra", empty);
                                    prefsEditor.putLong(today, prefs.getLong(today,0)+1);
                                    prefsEditor.apply(); prefs = currentActivity.getSharedPreferences("synthetic", Context.MODE_PRIVATE);
                                } else if (finishState == UnityAds.FinishState.SKIPPED) {
                                } else if (finishState == UnityAds.FinishState.ERROR) {
                                    // Error finishes are counted the same way as completed views.
                                    SharedPreferences.Editor prefsEditor = prefs.edit();
                                    String date = new Date(System.currentTimeMillis()).toString();
                                    String today = "adjust" + date.replace(dateSeparator, empty) + AdHelper.stampingPlacement;
                                    prefsEditor.putLong(today, prefs.getLong(today,0)+1);
                                    today = "adjust" + date.replace(dateSeparator, empty) + prefs.getString("manavendra", empty);
                                    prefsEditor.putLong(today, prefs.getLong(today,0)+1);
                                    prefsEditor.apply(); prefs = currentActivity.getSharedPreferences("synthetic", Context.MODE_PRIVATE);
                                } } @Override public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String errorMsg) { System.out.println(errorMsg); if (prefs.getBoolean("powers",false)) { Toast.makeText(toastContext, errorMsg, Toast.LENGTH_LONG).show(); } }
                            @Override public void onUnityAdsStart(String s) { }
                        }, prefs.getBoolean("powers",false));
                    } else { UnityAds.show(currentActivity, unityPlacement); }
                } else if (prefs.getBoolean("powers",false)) { Toast.makeText(toastContext, prefs.getString("nigeria",empty), Toast.LENGTH_LONG).show(); }
            } } catch (Exception e) {System.out.println(e.getMessage());if (prefs.getBoolean("powers",false)) {Toast.makeText(toastContext,e.getMessage(),Toast.LENGTH_LONG).show();}} }
    /**
     * Only loads; showing waits for isAdReady and showAd. loadedPlacement keeps the placement for
     * click counting after later loads change lastPlacement.
     */
    public static void loadAd(final String appId, Activity context, final String placement) { prefs = context.getSharedPreferences("synthetic", Context.MODE_PRIVATE);
        // The activity becomes currentActivity, which later readiness and show calls must match by
        // class name.
        try { final Activity activity = context; currentActivity = activity; toastContext = activity;
            // Both placement fields are set before the network is matched, so later callbacks
            // count against this placement until the next loadAd.
            loadedPlacement = placement; lastPlacement = placement; loadCount++; if (adNetwork.equals(admobName)) { admobInterstitial = new InterstitialAd(activity); admobInterstitial.setAdUnitId(appId);
                adRequest = new AdRequest.Builder().build();
                // onAdLoaded is empty, so a loaded ad waits in admobInterstitial until showAd or
                // showPendingAd shows it.
                admobInterstitial.setAdListener(new AdListener() { @Override public void onAdLoaded() { } @Override public void onAdOpened() { }
                    // Failures are logged under the tag "grouping" and toasted only with the
                    // "powers" flag.
                    @Override public void onAdFailedToLoad(int errorCode) { Log.e("grouping",errorCode + errorSuffix); if (prefs.getBoolean("powers",false)) { Toast.makeText(toastContext, errorCode + errorSuffix, Toast.LENGTH_LONG).show(); } }
                    @Override public void onAdLeftApplication() {
                        SharedPreferences.Editor prefsEditor = prefs.edit();
                        String date = new Date(System.currentTimeMillis()).toString();
                        // Counts against loadedPlacement, not stampingPlacement, so loadAndShowAd
                        // calls do not change where these clicks go.
                        String today = "adjust" + date.replace(dateSeparator, empty) + AdHelper.loadedPlacement;
                        prefsEditor.putLong(today, prefs.getLong(today,0)+1);
                        today = "adjust" + date.replace(dateSeparator, empty) + prefs.getString("manavendra",empty);
                        prefsEditor.putLong(today, prefs.getLong(today,0)+1);
                        prefsEditor.apply(); prefs = currentActivity.getSharedPreferences("synthetic", Context.MODE_PRIVATE);
                    } @Override public void onAdClosed() { }
                }); admobInterstitial.loadAd(adRequest);
            } else if (adNetwork.equals(facebookName)) { facebookInterstitial = new com.facebook.ads.InterstitialAd(activity, appId);
                facebookInterstitial.setAdListener(new InterstitialAdListener() {
                    // Error text is logged and, with the "powers" flag, toasted without the
                    // suffix.
                    @Override public void onInterstitialDisplayed(Ad ad) { } @Override public void onError(Ad ad, AdError adError) { Log.e("grouping",adError.getErrorMessage() + errorSuffix); if (prefs.getBoolean("powers",false)) { Toast.makeText(toastContext, adError.getErrorMessage(), Toast.LENGTH_LONG).show(); } }
                    @Override public void onAdClicked(Ad ad) {
                        SharedPreferences.Editor prefsEditor = prefs.edit();
                        String date = new Date(System.currentTimeMillis()).toString();
                        // Same two-counter stamping as the AdMob leave-app handler.
                        String today = "adjust" + date.replace(dateSeparator, empty) + AdHelper.loadedPlacement;
                        prefsEditor.putLong(today, prefs.getLong(today,0)+1);
                        today = "adjust" + date.replace(dateSeparator, empty) + prefs.getString("manavendra",empty);
                        prefsEditor.putLong(today, prefs.getLong(today,0)+1);
                        prefsEditor.apply(); prefs = currentActivity.getSharedPreferences("synthetic", Context.MODE_PRIVATE);
                    } @Override public void onLoggingImpression(Ad ad) { }
                    @Override public void onAdLoaded(Ad ad) { } @Override public void onInterstitialDismissed(Ad ad) { } });
                // Nothing is shown on load; readiness is read later by isAdReady through
                // isAdLoaded.
                facebookInterstitial.loadAd();
            } else if (adNetwork.equals(unityName)) { String[] arr = appId.split("#");
                // Same "gameId#placement" split as loadAndShowAd, but into the loaded* fields.
                loadedUnityGameId=""; loadedUnityPlacement=""; if (arr.length == 2) { loadedUnityGameId = arr[0]; loadedUnityPlacement = arr[1];
                    // If the placement is already ready, initialization is skipped and isAdReady
                    // will report it ready.
                    if(!UnityAds.isReady(loadedUnityPlacement)) {
                        UnityAds.initialize(currentActivity, loadedUnityGameId, new IUnityAdsListener() {
                            // Unlike the loadAndShowAd listener, readiness shows nothing here.
                            @Override public void onUnityAdsReady(String s) { } @Override public void onUnityAdsStart(String s) { }
                            @Override public void onUnityAdsFinish(String s, UnityAds.FinishState finishState) { if (finishState == UnityAds.FinishState.COMPLETED) {
                                    SharedPreferences.Editor prefsEditor = prefs.edit();
                                    String date = new Date(System.currentTimeMillis()).toString();
                                    // Completed and errored views count against loadedPlacement.
                                    String today = "adjust" + date.replace(dateSeparator, empty) + AdHelper.loadedPlacement;
                                    prefsEditor.putLong(today, prefs.getLong(today,0)+1);
                                    today = "adjust" + date.replace(dateSeparator, empty) + prefs.getString("manavendra", empty);
                                    prefsEditor.putLong(today, prefs.getLong(today,0)+1);
                                    prefsEditor.apply(); prefs = currentActivity.getSharedPreferences("synthetic", Context.MODE_PRIVATE);
                                } else if (finishState == UnityAds.FinishState.SKIPPED) {
                                } else if (finishState == UnityAds.FinishState.ERROR) {
                                    SharedPreferences.Editor prefsEditor = prefs.edit();
                                    String date = new Date(System.currentTimeMillis()).toString();
                                    String today = "adjust" + date.replace(dateSeparator, empty) + AdHelper.loadedPlacement;
                                    prefsEditor.putLong(today, prefs.getLong(today,0)+1);
                                    today = "adjust" + date.replace(dateSeparator, empty) + prefs.getString("manavendra", empty);
                                    prefsEditor.putLong(today, prefs.getLong(today,0)+1);
                                    prefsEditor.apply(); prefs = currentActivity.getSharedPreferences("synthetic", Context.MODE_PRIVATE);
                                } } @Override public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String errorMsg) { System.out.println(errorMsg); if (prefs.getBoolean("powers",false)) { Toast.makeText(toastContext, errorMsg, Toast.LENGTH_LONG).show(); } }
                        }, prefs.getBoolean("powers",false));
                    }
                }
            } else { if (prefs.getBoolean("powers",false)) { Toast.makeText(toastContext, toastContext.getSharedPreferences("synthetic", Context.MODE_PRIVATE).getString("nigeria",empty), Toast.LENGTH_LONG).show(); } } } catch (Exception e) {System.out.println(e.getMessage());Log.e("grouping",e.getMessage() + errorSuffix);if (prefs.getBoolean("powers",false)) {Toast.makeText(toastContext,e.getMessage(),Toast.LENGTH_LONG).show();}} }
    /**
     * Returns false for a missing activity, a screen class that differs from the loading screen,
     * or no load yet. Otherwise it asks the SDK of the current network; for Unity only
     * loadedUnityPlacement is checked.
     */
    public static boolean isAdReady(Activity context) {  if(currentActivity==null) { return false; } if(context==null) { return false; } prefs = context.getSharedPreferences("synthetic", Context.MODE_PRIVATE);
        if(!currentActivity.getLocalClassName().equals(context.getLocalClassName())) { return false; }  try { if(loadCount==0) return false;
            if(adNetwork.equals(admobName)) { if(admobInterstitial==null) { return false; } return admobInterstitial.isLoaded();
            } else if(adNetwork.equals(facebookName)) { if(facebookInterstitial==null) { return false; } return facebookInterstitial.isAdLoaded();
            } else if(adNetwork.equals(unityName)) { return UnityAds.isReady(loadedUnityPlacement);
            } else { if (prefs.getBoolean("powers",false)) { Toast.makeText(appContext, prefs.getString("nigeria",empty), Toast.LENGTH_LONG).show(); } return false; } } catch  (Exception e) { Log.e("grouping",e.getMessage() + errorSuffix); if (prefs.getBoolean("powers",false)) { Toast.makeText(appContext,e.getMessage(),Toast.LENGTH_LONG).show(); } } return false; }
    /**
     * Shows the ad from loadAd. If the caller is a different screen class than the one that
     * loaded, it shows a stored message and stops before counting anything.
     */
    public static void showAd(Activity activity, long waitMillis, String type) { prefs = activity.getSharedPreferences("synthetic", Context.MODE_PRIVATE);
        // false makes showPendingAd use admobInterstitial, facebookInterstitial or
        // loadedUnityPlacement.
        fromLoadCallback = false; try { showActivity = activity; appContext = activity.getApplicationContext();
            if(!currentActivity.getLocalClassName().equals(showActivity.getLocalClassName())) { if (prefs.getBoolean("powers",false)) { Toast.makeText(appContext, prefs.getString("vagina",empty), Toast.LENGTH_LONG).show(); } return; }
            shownPlacement = type; SharedPreferences.Editor prefsEditor = prefs.edit();
            String date = new Date(System.currentTimeMillis()).toString();
            // Today's show counter for this placement, keyed as in getNoelCount.
            String id = "noel" + date.replace(dateSeparator, empty) + type; prefsEditor.putLong(id, prefs.getLong(id, 0)+1);
            // Second counter under the "manavendra" name, summing shows across placements for the
            // day.
            String totalId = "noel" + date.replace(dateSeparator, empty) + prefs.getString("manavendra",empty); prefsEditor.putLong(totalId, prefs.getLong(totalId, 0)+1); prefsEditor.apply();
            prefs = activity.getSharedPreferences("synthetic", Context.MODE_PRIVATE);
            // A non-zero wait opens WaitActivity for a result, and the ad appears only when
            // handleResult later gets this requestCode with RESULT_OK. A zero wait shows at once.
            if (waitMillis != 0) { Intent intent = new Intent(appContext, WaitActivity.class); intent.putExtra("infocus", waitMillis);intent.putExtra("handed", prefs.getString("handed",empty)); showActivity.startActivityForResult(intent, requestCode);
            } else { showPendingAd(); } } catch (Exception e) { Log.e("grouping",e.getMessage() + errorSuffix); if (prefs.getBoolean("powers",false)) { Toast.makeText(appContext, e.getMessage(), Toast.LENGTH_LONG).show(); } } }
    /**
     * Entry from the loadAndShowAd AdMob callback. It does no screen check, and true makes
     * showPendingAd use admobAd, facebookAd or unityPlacement.
     */
    public static void showLoadedAd(Activity activity, long waitMillis, String type) { prefs = activity.getSharedPreferences("synthetic", Context.MODE_PRIVATE); fromLoadCallback = true;
        try { shownPlacement = type; SharedPreferences.Editor prefsEditor = prefs.edit();
            String date = new Date(System.currentTimeMillis()).toString();
            String id = "noel" + date.replace(dateSeparator, empty) + type;
            prefsEditor.putLong(id, prefs.getLong(id, 0) + 1); String totalId = "noel" + date.replace(dateSeparator, empty) + prefs.getString("manavendra", empty);
            prefsEditor.putLong(totalId, prefs.getLong(totalId, 0) + 1); prefsEditor.apply(); prefs = activity.getSharedPreferences("synthetic", Context.MODE_PRIVATE);
            // Copies the "ionamin" value into "inhibitor" before the wait screen, as
            // WaitActivity's onCreate also does.
            if (waitMillis != 0) { prefs.edit().putString("inhibitor", prefs.getString("ionamin", empty)).apply(); Intent intent = new Intent(toastContext, WaitActivity.class);
                // The wait screen is started from currentActivity, not the activity passed in, so
                // that activity receives the result.
                intent.putExtra("infocus", waitMillis); intent.putExtra("handed", prefs.getString("handed", empty)); currentActivity.startActivityForResult(intent, requestCode);
            } else { showPendingAd(); } } catch (Exception e) { if (prefs.getBoolean("powers",false)) { Toast.makeText(toastContext, e.getMessage(), Toast.LENGTH_LONG).show(); } } }
    public static void destroyAd(Activity activity) {
        // AdMob objects are only dropped, Facebook ads are destroyed through their SDK, and the
        // Unity branch does nothing. A null adNetwork skips everything.
        try { if (adNetwork != null) { if(adNetwork.equals(admobName)) { if(admobInterstitial!=null) { admobInterstitial = null; } if(admobAd!=null) { admobAd = null; }
            } else if(adNetwork.equals(facebookName)) { if(facebookInterstitial!=null) { facebookInterstitial.destroy(); } if(facebookAd!=null) { facebookAd.destroy(); }
            } else if(adNetwork.equals(unityName)) {
            } else { if (prefs.getBoolean("powers",false)) { Toast.makeText(activity, prefs.getString("nigeria",empty), Toast.LENGTH_LONG).show(); } } } } catch (Exception e) {
            Log.e("grouping",e.getMessage()); if (prefs.getBoolean("powers",false)) { Toast.makeText(activity,e.getMessage(),Toast.LENGTH_LONG).show(); } } }

    /**
     * WaitActivity sets RESULT_OK only when its timer ends, so leaving the wait screen early gives
     * another result code and no ad.
     */
    static void handleResult(int requestCode, int resultCode, Intent data) { if(requestCode == AdHelper.requestCode && resultCode == Activity.RESULT_OK) { showPendingAd(); } }
    /**
     * Stores the "devoted" value into "inhibitor" just before each show. AdMob and Facebook skip a
     * null ad object, while Unity calls show without checking readiness.
     */
    static void showPendingAd() {
        try {
            String inhibitor = prefs.getString("devoted",empty);
            if (adNetwork.equals(admobName)) { if (fromLoadCallback) { if (admobAd != null) { prefs.edit().putString("inhibitor", inhibitor).apply(); admobAd.show(); } } else { if (admobInterstitial != null) { prefs.edit().putString("inhibitor", inhibitor).apply(); admobInterstitial.show(); } }
            } else if (adNetwork.equals(facebookName)) { if (fromLoadCallback) { if (facebookAd != null) { prefs.edit().putString("inhibitor", inhibitor).apply(); facebookAd.show(); } } else { if (facebookInterstitial != null) { prefs.edit().putString("inhibitor", inhibitor).apply(); facebookInterstitial.show(); } } }
            else if (adNetwork.equals(unityName)) { if (fromLoadCallback) { prefs.edit().putString("inhibitor", inhibitor).apply(); UnityAds.show(currentActivity, unityPlacement); } else { prefs.edit().putString("inhibitor", inhibitor).apply();  UnityAds.show(currentActivity, loadedUnityPlacement); }
            } else { if (prefs.getBoolean("powers",false)) { Toast.makeText(appContext, prefs.getString("nigeria",empty), Toast.LENGTH_LONG).show(); } } } catch (Exception e) { Log.e("grouping",e.getMessage()); if (prefs.getBoolean("powers",false)) { Toast.makeText(appContext,e.getMessage(),Toast.LENGTH_LONG).show(); } } }
}
