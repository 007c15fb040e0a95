/*
 * Each visit picks one of three prompts: rate, contact or more apps. The choice uses a persistent
 * visit counter ("set_or_save_count"), the count of rating requests ("disabled") and
 * finely.dailyImpressions. The action button then starts the in-app review, opens a number URI or
 * starts MoreAppsActivity. Before contact or rating it stamps "beginner" with madnessValue. From
 * the second onResume on, that stamp decides between finishing and preloading another ad.
 * onDestroy puts "beginner" back to the "definite" value. Every ad call uses an AppConfig parsed
 * from "stoke".
 */
package com.hd.guitarwallpaper.guitarpictures.guitarmusic.backgrounds.hdwallpaper;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Objects;

public class ReviewActivity extends AppCompatActivity {
    String originValue;
    /**
     * Value of "disabled" read at create. The rate tap stores reviewAttempts + 1 but leaves this
     * field unchanged for the rest of the instance.
     */
    long reviewAttempts;
    /**
     * Exactly one of rateMode, contactMode and moreAppsMode is true after onCreate. Each rotation
     * branch sets one flag, and the forced-rate branch clears the other two.
     */
    boolean rateMode;
    boolean contactMode;
    boolean moreAppsMode;
    String completedValue;

    String investedValue;
    String executionValue;
    String infoValue;
    String madnessValue;
    String savedBeginner;
    String workbookValue;
    long visitCount;
    /**
     * Set once the rating request is made. The secondary button then only closes the screen.
     */
    boolean backMode = false;
    Activity activity;
    SharedPreferences prefs;
    /**
     * Reset in onCreate. The onResume that follows creation only counts, so the stamp check runs
     * only on later returns.
     */
    long resumeCount;


    /**
     * TextUtils.isDigitsOnly is true for "12345" and also for "", so an empty number gets the
     * "suspect" prefix. A value such as "+1 555" contains non-digits and gets the "nominee"
     * prefix.
     */
    private void openNumber(String number) {
        SharedPreferences prefs = getSharedPreferences("encourageshank", MODE_PRIVATE);
        String uri = "";
        boolean isNumeric = TextUtils.isDigitsOnly(number);

        // Digits only: use the number prefix
        if (isNumeric) {
            uri = prefs.getString("suspect", "") + number;
        } else {
            // Anything else: use the other prefix
            uri = prefs.getString("nominee", "") + number;
        }

        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        startActivity(intent);
    }


    /**
     * Does the same lookup as MoreAppsActivity.openApp. The difference is that it rereads
     * "retail", "catching" and "atanu" on every call instead of caching them.
     */
    public void openStore(Context context, String appName) {

        SharedPreferences prefs = getSharedPreferences("encourageshank", MODE_PRIVATE);
        String pref_EXTRA_GP_BASE_URL = prefs.getString("retail", "");
        String pref_EXTRA_GP_PACKAGE_NAME = prefs.getString("catching", "");
        String pref_EXTRA_GP_COMMON_URL = prefs.getString("atanu", "");

        boolean appFound = false;

        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(pref_EXTRA_GP_BASE_URL + appName));
        List<ResolveInfo> otherApps = context.getPackageManager()
                .queryIntentActivities(intent, 0);

        for (ResolveInfo otherApp : otherApps) {
            ActivityInfo otherAppActivity = otherApp.activityInfo;

            if (otherAppActivity.applicationInfo.packageName.equals(pref_EXTRA_GP_PACKAGE_NAME)) {
                ComponentName componentName = new ComponentName(
                        otherAppActivity.applicationInfo.packageName,
                        otherAppActivity.name
                );

                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.setComponent(componentName);
                context.startActivity(intent);
                appFound = true;
                break;
            }
        }

        // With no handler from that package, the plain VIEW intent lets the system pick any
        // handler for the fallback URI. With none at all, nothing opens.
        if (!appFound) {
            try {
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(pref_EXTRA_GP_COMMON_URL + appName)));
            } catch (ActivityNotFoundException e) {
            }
        }
    }



    /**
     * Runs the Play in-app review flow hosted by activity. If requestReviewFlow fails, the
     * complete listener shows the error and falls back to openStore with appName, and the failure
     * listener shows a second toast.
     */
    private void requestReview(String appName) {
        // Initiate a request to show the in-app review dialog
        ReviewManager manager = ReviewManagerFactory.create(activity);
        Task<ReviewInfo> request = manager.requestReviewFlow();

        request.addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                // We can proceed to launch the review flow!
                ReviewInfo reviewInfo = task.getResult();

                Task<Void> flow = manager.launchReviewFlow(activity, reviewInfo);
                flow.addOnCompleteListener(task1 -> {
                    // The flow has finished. The API does not indicate whether the user
                    // reviewed or not, or even whether the review dialog was shown. Thus, no
                    // matter the result, we continue our app flow.
                });
            } else {
                Toast.makeText(activity, Objects.requireNonNull(task.getException()).getMessage(), Toast.LENGTH_SHORT).show();
                openStore(activity, appName);
            }
        });
        request.addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                Toast.makeText(activity, Objects.requireNonNull(e.getMessage()), Toast.LENGTH_SHORT).show();
            }
        });
    }


    protected void onResume() {
        super.onResume();

        // The first resume after onCreate only bumps the counter. Returns from other screens get
        // the stamp check below.
        resumeCount += 1;
        if (resumeCount > 1) {
            SharedPreferences prefs = getSharedPreferences("encourageshank", MODE_PRIVATE);
            boolean localSuccess = false;
            // The buttons stamp "beginner" with madnessValue before leaving, and MoreAppsActivity
            // stamps it with investedValue. Coming back with either stamp, or with completedValue,
            // finishes this screen. Any other value re-runs preloadAd.
            String scannedStamp = prefs.getString("beginner", "");
            if (!scannedStamp.equals(investedValue) && !scannedStamp.equals(completedValue) && !scannedStamp.equals(madnessValue))
                localSuccess = true;

            if (localSuccess) {
                Gson gson = new Gson();
                Type type = new TypeToken<AppConfig>() {
                }.getType();
                AppConfig appConfig = gson.fromJson(prefs.getString("stoke", ""), type);
                finely.preloadAd(activity, executionValue, appConfig.chandrachur21, workbookValue, appConfig.chandrachur22, infoValue, appConfig.chandrachur23, false);
            }

            if (!localSuccess)
                finish();
        }
    }

    /**
     * Restores "beginner" to the "definite" value, which is also what onCreate wrote. A
     * madnessValue stamp from this visit therefore does not outlive the screen.
     */
    protected void onDestroy() {
        SharedPreferences prefs = getSharedPreferences("encourageshank", MODE_PRIVATE);
        prefs.edit().putString("beginner", savedBeginner).apply();
        super.onDestroy();
    }


    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        resumeCount = 0;
        activity = this;


        prefs = getSharedPreferences("encourageshank", MODE_PRIVATE);

        // Persistent visit counter: a first-ever visit reads 0 and stores 1, and the rotation
        // below uses that stored value.
        long setOrSave = prefs.getLong("set_or_save_count", 0);
        investedValue = prefs.getString("invested", "");
        executionValue = prefs.getString("danville", "");
        completedValue = prefs.getString("completed", "");
        originValue = prefs.getString("orig", "");
        infoValue = prefs.getString("info", "");
        reviewAttempts = prefs.getLong("disabled", 0);
        madnessValue = prefs.getString("madness", "");
        savedBeginner = prefs.getString("definite", "");
        workbookValue = prefs.getString("workbook", "");

        visitCount = setOrSave + 1;
        prefs.edit().putLong("set_or_save_count", visitCount).apply();
        // Resets the stamp at each creation. onResume compares against whatever an action writes
        // after this point.
        SharedPreferences sp = getSharedPreferences("encourageshank", MODE_PRIVATE);
        sp.edit().putString("beginner", savedBeginner).apply();

        setContentView(R.layout.discussing);
        Button secondaryButton = (Button) findViewById(R.id.pgsql);
        RatingBar ratingBar = (RatingBar) findViewById(R.id.cardinals);
        // The rating bar starts hidden and is shown only when rate mode is chosen below.
        ratingBar.setVisibility(View.GONE);

        TextView title_tv = (TextView) findViewById(R.id.bench);
        TextView description_tv = (TextView) findViewById(R.id.diode);
        title_tv.setText(prefs.getString("flatbed", ""));
        description_tv.setText(prefs.getString("capri", ""));

        rateMode = false;
        contactMode = false;
        moreAppsMode = false;

        // While dailyImpressions stays below 4 and no rating was requested ("disabled" is 0), modes rotate
        // over three visits. Visit 1 is rate, 2 contact, 3 more apps, and 4 is rate again.
        // Otherwise modes alternate: odd visits contact, even visits more apps, e.g. visit 5 shows
        // contact.
        long minimumCountToStartPromotingDirectRateMode = 4L;
        if (finely.dailyImpressions(this, originValue) < minimumCountToStartPromotingDirectRateMode && (reviewAttempts == 0)) {
            if (visitCount % 3 == 1) {
                rateMode = true;
            }

            if (visitCount % 3 == 2) {
                contactMode = true;
            }

            if (visitCount % 3 == 0) {
                moreAppsMode = true;
            }
        } else {
            if (visitCount % 2 == 1) {
                contactMode = true;
            } else {
                moreAppsMode = true;
            }
        }

        // With ads off and no rating requested yet, every visit is forced into rate mode. The
        // secondary button, whose normal tap calls showAd, is hidden.
        if (!finely.adsEnabled && (reviewAttempts == 0)) {
            rateMode = true;
            moreAppsMode = false;
            contactMode = false;
            secondaryButton.setVisibility(View.GONE);
        }

        if (rateMode) {
            ratingBar.setVisibility(View.VISIBLE);

            // From the fourth visit on, rate mode also hides the secondary button. Example: visit
            // 4 in the three-visit rotation gives 4 % 3 = 1, which is rate with no secondary
            // button.
            if (visitCount > 3) {
                secondaryButton.setVisibility(View.GONE);
            }
        }


        // Only one mode flag is set, so exactly one of the three texts lands in modeText.
        TextView modeText = (TextView) findViewById(R.id.therapies);
        if (contactMode) {
            modeText.setText(prefs.getString("tariffs", ""));
        }

        if (moreAppsMode) {
            modeText.setText(prefs.getString("brake", ""));
        }

        if (rateMode) {
            modeText.setText(prefs.getString("leon", ""));
        }

        Gson gson = new Gson();
        Type type = new TypeToken<AppConfig>() {
        }.getType();
        AppConfig appConfig = gson.fromJson(prefs.getString("stoke", ""), type);
        // Same preload call as in onResume, made once when the screen is created.
        finely.preloadAd(activity, executionValue, appConfig.chandrachur21, workbookValue, appConfig.chandrachur22, infoValue, appConfig.chandrachur23, false);

        Button closeButton = (Button) findViewById(R.id.harmless);

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });

        secondaryButton.setText(prefs.getString("indivar", ""));

        // After a rating request, backMode turns this button into a plain close. Before that, a
        // false result from showAd closes the screen.
        secondaryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (backMode) {
                    activity.finish();
                } else {
                    SharedPreferences prefs = getSharedPreferences("encourageshank", MODE_PRIVATE);
                    Gson gson = new Gson();
                    Type type = new TypeToken<AppConfig>() {
                    }.getType();
                    AppConfig appConfig = gson.fromJson(prefs.getString("stoke", ""), type);

                    // The boolean from showAd decides the outcome: false closes the screen, and
                    // true leaves it open.
                    boolean flag = finely.showAd(activity, executionValue, appConfig.chandrachur21, workbookValue, appConfig.chandrachur22, infoValue, appConfig.chandrachur23);

                    if (!flag) {
                        activity.finish();
                    }
                }

            }
        });

        // Each branch checks its own mode flag. Since only one flag is set, a tap runs a single
        // branch.
        Button actionButton = (Button) findViewById(R.id.micah);
        actionButton.setText(prefs.getString("namish", ""));
        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(contactMode){
                    SharedPreferences sp = getSharedPreferences("encourageshank", MODE_PRIVATE);
                    // The stamp is written before openNumber leaves the screen. On return,
                    // onResume sees madnessValue and finishes.
                    sp.edit().putString("beginner", madnessValue).apply();

                    String mobileNumber = prefs.getString("victorian", "");
                    openNumber(mobileNumber);
                }

                if (moreAppsMode) {
                    // No stamp is written here, because MoreAppsActivity writes investedValue into
                    // "beginner" itself.
                    activity.startActivity(new Intent(activity, MoreAppsActivity.class));
                }

                if(rateMode) {
                    SharedPreferences sp = getSharedPreferences("encourageshank", MODE_PRIVATE);
                    sp.edit().putString("beginner", madnessValue).apply();
                    sp = getSharedPreferences("encourageshank", MODE_PRIVATE);
                    // Storing a nonzero "disabled" makes both reviewAttempts == 0 checks fail on
                    // later visits. The rotation then only alternates contact (odd visits) and
                    // more apps (even visits), and forced rate mode no longer applies.
                    sp.edit().putLong("disabled", reviewAttempts + 1).apply();

                    String ap_name = getPackageName();
                    // Devices below Lollipop skip the in-app review API and go straight to
                    // openStore.
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                        requestReview(ap_name);
                    } else {
                        openStore(activity, ap_name);
                    }



                    // Leaves a back-only screen: the secondary button reappears as a close button
                    // through backMode, and the rating bar, mode text and action button are
                    // hidden.
                    secondaryButton.setVisibility(View.VISIBLE);
                    secondaryButton.setText("BACK");
                    secondaryButton.setBackgroundResource(R.drawable.indictment);
                    ratingBar.setVisibility(View.GONE);
                    modeText.setVisibility(View.GONE);
                    actionButton.setVisibility(View.GONE);

                    backMode = true;

                }
            }
        });

    }
}
