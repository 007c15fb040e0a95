/*
 * Shows eight promoted-app rows whose labels and tap targets all come from the private
 * "encourageshank" preferences, and hands each image tap to openApp. openApp builds a VIEW intent
 * from the stored base URL plus the row's name. It launches that intent in a handler from the
 * stored target package, or else opens the fallback URL through the system. On create and on
 * destroy the screen writes investedValue into "beginner". ReviewActivity.onResume reads that
 * stamp to decide whether to finish when the user comes back to it.
 */
package com.hd.guitarwallpaper.guitarpictures.guitarmusic.backgrounds.hdwallpaper;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.List;

public class MoreAppsActivity extends AppCompatActivity {
    /**
     * Copy of the "invested" preference. It is the stamp ReviewActivity.onResume treats as
     * "returned from the more-apps screen".
     */
    String investedValue;
    SharedPreferences prefs;
    String emptyDefault;
    /**
     * targetPackage, baseUrl and fallbackUrl are read once in onCreate. openApp therefore uses the
     * values stored at that moment, and later preference edits are not seen by this instance.
     */
    String targetPackage;
    String baseUrl;
    String fallbackUrl;


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }


    /**
     * Finishes the screen like the close button does. Its public (View) signature is the form a
     * layout onClick attribute needs.
     */
    public void exits(View view) {
        finish();
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.plenary);

        Button closeButton = (Button) findViewById(R.id.hypertext);

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        // A missing key yields "" here. With an empty baseUrl, openApp builds its URI from the app
        // name alone.
        prefs = getSharedPreferences("encourageshank", MODE_PRIVATE);
        emptyDefault = "";
        investedValue = prefs.getString("invested", "");

        targetPackage = prefs.getString("catching", emptyDefault);
        baseUrl = prefs.getString("retail", emptyDefault);
        fallbackUrl = prefs.getString("atanu", emptyDefault);


        // Stamps "beginner" as soon as the screen opens. When ReviewActivity resumes behind it,
        // the stamp equals its investedValue and that screen finishes instead of preloading
        // another ad.
        SharedPreferences sp = getSharedPreferences("encourageshank", MODE_PRIVATE);
        sp.edit().putString("beginner", investedValue).apply();

        ((TextView) findViewById(R.id.frames)).setText(prefs.getString("repertoire", emptyDefault));
        ((TextView) findViewById(R.id.yeah)).setText(prefs.getString("serve", emptyDefault));
        ((TextView) findViewById(R.id.msrp)).setText(prefs.getString("nationwide", emptyDefault));
        ((ImageView) findViewById(R.id.petersburg)).setOnClickListener((v) -> openApp(MoreAppsActivity.this, prefs.getString("datasets", emptyDefault)));

        ((TextView) findViewById(R.id.vegas)).setText(prefs.getString("contexts", emptyDefault));
        ((TextView) findViewById(R.id.ruler)).setText(prefs.getString("nationwide", emptyDefault));
        ((ImageView) findViewById(R.id.tarachand)).setOnClickListener((v) -> openApp(MoreAppsActivity.this, prefs.getString("reduced", emptyDefault)));

        ((TextView) findViewById(R.id.leakage)).setText(prefs.getString("frozen", emptyDefault));
        ((TextView) findViewById(R.id.purses)).setText(prefs.getString("nationwide", emptyDefault));
        ((ImageView) findViewById(R.id.canopy)).setOnClickListener((v) -> openApp(MoreAppsActivity.this, prefs.getString("prohibited", emptyDefault)));

        ((TextView) findViewById(R.id.anirvan)).setText(prefs.getString("deserves", emptyDefault));
        ((TextView) findViewById(R.id.tiny)).setText(prefs.getString("nationwide", emptyDefault));
        ((ImageView) findViewById(R.id.hawks)).setOnClickListener((v) -> openApp(MoreAppsActivity.this, prefs.getString("trevor", emptyDefault)));

        ((TextView) findViewById(R.id.feeder)).setText(prefs.getString("superior", emptyDefault));
        ((TextView) findViewById(R.id.statesman)).setText(prefs.getString("nationwide", emptyDefault));
        ((ImageView) findViewById(R.id.tread)).setOnClickListener((v) -> openApp(MoreAppsActivity.this, prefs.getString("htdocs", emptyDefault)));

        ((TextView) findViewById(R.id.canada)).setText(prefs.getString("affirm", emptyDefault));
        ((TextView) findViewById(R.id.extremes)).setText(prefs.getString("nationwide", emptyDefault));
        ((ImageView) findViewById(R.id.clicks)).setOnClickListener((v) -> openApp(MoreAppsActivity.this, prefs.getString("perform", emptyDefault)));

        ((TextView) findViewById(R.id.hygiene)).setText(prefs.getString("peeyush", emptyDefault));
        ((TextView) findViewById(R.id.diplomatic)).setText(prefs.getString("nationwide", emptyDefault));
        ((ImageView) findViewById(R.id.indicate)).setOnClickListener((v) -> openApp(MoreAppsActivity.this, prefs.getString("olivier", emptyDefault)));

        ((TextView) findViewById(R.id.wallace)).setText(prefs.getString("manishankar", emptyDefault));
        ((TextView) findViewById(R.id.flashes)).setText(prefs.getString("nationwide", emptyDefault));
        ((ImageView) findViewById(R.id.somansh)).setOnClickListener((v) -> openApp(MoreAppsActivity.this, prefs.getString("winme", emptyDefault)));


        // This runs after setContentView, so the black background replaces whatever colour the
        // layout gave mainLL.
        RelativeLayout mainLL = (RelativeLayout) findViewById(R.id.mainLL);
        mainLL.setBackgroundColor(Color.rgb(0, 0, 0));
    }


    /**
     * Writes the same stamp again before destruction, so "beginner" holds investedValue when
     * ReviewActivity resumes, whatever was written there meanwhile.
     */
    protected void onDestroy() {
        SharedPreferences sp = getSharedPreferences("encourageshank", MODE_PRIVATE);
        sp.edit().putString("beginner", investedValue).apply();
        super.onDestroy();
    }


    /**
     * The URI is plain concatenation: base URL B and app name N give B followed by N. No separator
     * is added, so B must already end where N should start.
     */
    public void openApp(Context context, String appName) {

        boolean appFound = false;

        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(baseUrl + appName));
        PackageManager pm = context.getPackageManager();

        // Flags 0 means matches are not limited to default-category activities. An empty list
        // skips the loop and goes straight to the fallback.
        List<ResolveInfo> otherApps = pm.queryIntentActivities(intent, 0);

        for (ResolveInfo otherApp : otherApps) {
            ActivityInfo otherAppActivity = otherApp.activityInfo;

            // Only the first handler from targetPackage is used, and break stops the search after
            // launching it. If targetPackage is "", no package name matches and the fallback runs.
            if (otherAppActivity.applicationInfo.packageName.equals(targetPackage)) {
                ComponentName componentName = new ComponentName(
                        otherAppActivity.applicationInfo.packageName,
                        otherAppActivity.name
                );

                // NEW_TASK lets the launch work from any Context. RESET_TASK_IF_NEEDED and
                // CLEAR_TOP bring the handler's existing task forward with the target activity on
                // top, instead of stacking another copy.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // Setting the component pins the intent to the matched activity, so no chooser is
                // shown.
                intent.setComponent(componentName);
                context.startActivity(intent);
                appFound = true;
                break;
            }
        }

        // With no handler from the target package, the system picks any handler for the fallback
        // URI. With none at all, the tap opens nothing.
        if (!appFound) {
            try {
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(fallbackUrl + appName)));
            } catch (ActivityNotFoundException e) {
            }
        }
    }
}
