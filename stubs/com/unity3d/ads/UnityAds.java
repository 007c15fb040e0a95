/*
 * Stand-in for the Unity Ads SDK, which no registry here serves. Its ads are plain and reported on
 * the main looper. Newer API: initialization with a non-empty game id completes, a load of a
 * non-empty placement succeeds, and a show of a loaded placement reports start, then completion.
 * Older API: there is no dashboard to list a game's placements, so initialization makes ready the
 * placements the app has asked about by a non-empty id; a show of a ready placement reports start,
 * then the finish state COMPLETED. Nothing is fetched or clicked.
 */
package com.unity3d.ads;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashSet;
import java.util.Set;

public class UnityAds {
    private static final Set<String> askedPlacements = new HashSet<>();
    private static final Set<String> readyPlacements = new HashSet<>();
    private static IUnityAdsListener listener;

    public enum FinishState { ERROR, SKIPPED, COMPLETED }

    public enum UnityAdsError { INVALID_ARGUMENT }

    public enum UnityAdsInitializationError { INVALID_ARGUMENT }

    public enum UnityAdsLoadError { INVALID_ARGUMENT }

    public enum UnityAdsShowError { NOT_READY }

    public enum UnityAdsShowCompletionState { SKIPPED, COMPLETED }

    public static boolean isReady(String placementId) {
        askedPlacements.add(placementId);
        return readyPlacements.contains(placementId);
    }

    /**
     * testMode is ignored here; in the SDK it chooses test ads.
     */
    public static void initialize(Activity activity, String gameId, IUnityAdsListener adsListener, boolean testMode) {
        listener = adsListener;
        post(() -> {
            if (gameId == null || gameId.isEmpty()) {
                listener.onUnityAdsError(UnityAdsError.INVALID_ARGUMENT, "No game id");
                return;
            }
            for (String placementId : new HashSet<>(askedPlacements)) {
                if (!placementId.isEmpty()) {
                    readyPlacements.add(placementId);
                    listener.onUnityAdsReady(placementId);
                }
            }
        });
    }

    public static void show(Activity activity, String placementId) {
        askedPlacements.add(placementId);
        if (listener != null && readyPlacements.remove(placementId)) {
            post(() -> {
                listener.onUnityAdsStart(placementId);
                listener.onUnityAdsFinish(placementId, FinishState.COMPLETED);
            });
        }
    }

    /**
     * testMode is ignored here as well, since every ad is plain.
     */
    public static void initialize(Context context, String gameId, boolean testMode, IUnityAdsInitializationListener initListener) {
        post(() -> {
            if (gameId == null || gameId.isEmpty()) {
                initListener.onInitializationFailed(UnityAdsInitializationError.INVALID_ARGUMENT, "No game id");
            } else {
                initListener.onInitializationComplete();
            }
        });
    }

    public static void load(String placementId, IUnityAdsLoadListener loadListener) {
        post(() -> {
            if (placementId == null || placementId.isEmpty()) {
                loadListener.onUnityAdsFailedToLoad(placementId, UnityAdsLoadError.INVALID_ARGUMENT, "No placement id");
            } else {
                readyPlacements.add(placementId);
                loadListener.onUnityAdsAdLoaded(placementId);
            }
        });
    }

    /**
     * The activity and options are ignored here; the SDK shows the ad over the given activity.
     */
    public static void show(Activity activity, String placementId, UnityAdsShowOptions options, IUnityAdsShowListener showListener) {
        post(() -> {
            if (!readyPlacements.remove(placementId)) {
                showListener.onUnityAdsShowFailure(placementId, UnityAdsShowError.NOT_READY, "Placement not loaded");
                return;
            }
            showListener.onUnityAdsShowStart(placementId);
            showListener.onUnityAdsShowComplete(placementId, UnityAdsShowCompletionState.COMPLETED);
        });
    }

    private static void post(Runnable callback) {
        new Handler(Looper.getMainLooper()).post(callback);
    }
}
