/*
 * Shows a screen whose texts, thresholds, link parts and ad rules all come from the "synthetic"
 * preferences and from a GalleryConfig that Gson parses from the "filters" JSON. onCreate loads
 * these values into fields, fills the views and decides whether the rating bar appears. It also
 * checks the micro31 rule for regionA and the micro32 rule for regionB, and acts through AdHelper
 * when a check passes. Three inner listeners handle the buttons: one finishes the screen, one may
 * show a regionB ad, and one opens a link through openLink, a browser intent or the order screen.
 * The "inhibitor" preference is state shared with those exits and with order: it is reset to
 * returnTarget in onCreate, onResume and onDestroy, and onResume reads it to decide whether the
 * screen stays open.
 */
package com.hd.guitarwallpaper.guitarpictures.guitarmusic.backgrounds.hdwallpaper;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.InterstitialAd;
import com.google.gson.Gson;

import java.util.List;

public class missing extends Activity {


    Button firstButton;
    Button secondButton;

    SharedPreferences prefs;
    SharedPreferences.Editor editor;
    GalleryConfig config;

    String pollingValue;
    String productionValue;

    String urlPrefix;
    String urlFallbackPrefix;
    String totalPlacement;
    String targetPackage;
    String returnTarget;

    String browserPrefixValue;

    /**
     * Parsed from "louisiana" in onCreate and added to the browser intent in OpenListener.
     */
    int intentFlags;
    String baasimValue;

    String tagOne;
    String tagTwo;
    String tagThree;

    String regionA;
    String regionB;

    String railsRequired;
    String railsMatchA;
    String railsMatchB;
    String defaultText;
    /**
     * Counters loaded in onCreate. countA and countB feed the rating-branch test and
     * OpenListener's even/odd check; countC and countD feed only the rating-branch test.
     */
    long countA;
    long countB;
    long countC;
    long countD;
    long countE;

    /**
     * Mirrors the stored "thumbnails" count. While it is 1 or more, the rating branch,
     * OpenListener's first path and every ad gate that reads "thumbnails" are all closed.
     */
    long shareCount;

    /**
     * Mirrors "admissions". The rating branch and OpenListener's first path both need it below 5,
     * and the layout change in onCreate raises it by one.
     */
    long attemptCount;
    /**
     * Zeroed in onCreate and raised by each onResume, so the first onResume after creation sees 1
     * and skips the "inhibitor" check.
     */
    long resumeCount;

    private InterstitialAd interstitialAd;
    String blendingValue;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        resumeCount = 0;

config = new GalleryConfig();
        // Every string below falls back to empty text when its key is absent.
        prefs = getSharedPreferences("synthetic",MODE_PRIVATE);
        defaultText = "";
        returnTarget = prefs.getString("revealing",defaultText);
        regionA = prefs.getString("province",defaultText);
        regionB = prefs.getString("multiply",defaultText);
        tagOne = prefs.getString("ionamin",defaultText);
        tagTwo = prefs.getString("devoted",defaultText);
        tagThree = prefs.getString("types",defaultText);
        totalPlacement = prefs.getString("manavendra",defaultText);

        railsMatchA = prefs.getString("suspended",defaultText);
        railsMatchB = prefs.getString("exemption",defaultText);
        targetPackage = prefs.getString("ankle",defaultText);
        secretValue = prefs.getString("galaxies",defaultText);
        restartValue = prefs.getString("relaxing",defaultText);
        claimantValue = prefs.getString("jyotichandra",defaultText);
        hordeValue = prefs.getString("nagaraj",defaultText);
        productionValue = prefs.getString("lincoln",defaultText);
        fillerValue = prefs.getString("relocate",defaultText);
        pollingValue = prefs.getString("serv",defaultText);
        urlPrefix = prefs.getString("udayasooriyan",defaultText);
        urlFallbackPrefix = prefs.getString("excess",defaultText);

        browserPrefixValue = prefs.getString("deleted",defaultText);
        blendingValue = prefs.getString("push",defaultText);
        baasimValue = prefs.getString("baasim",defaultText);
        railsRequired = prefs.getString("lamps",defaultText);

        // "louisiana" falls back to baasimValue. parseInt throws NumberFormatException if the chosen
        // text is not an integer.
        intentFlags = Integer.parseInt(prefs.getString("louisiana",baasimValue));
        // With "inhibitor" set to returnTarget, a later onResume finds an accepted value unless a
        // listener overwrites it first.
        getSharedPreferences ("synthetic",MODE_PRIVATE).edit().putString("inhibitor",returnTarget).apply();

        Gson gson = new Gson();
        String json = prefs.getString("filters", "");
        // obj supplies micro31, micro32, wishing and broader for the checks below.
        GalleryConfig obj = gson.fromJson(json, GalleryConfig.class);


        //GET COUNTER VALUES
        countA = prefs.getLong("purpose", 0);
        countB = prefs.getLong("telephones", 0);
        countC = prefs.getLong("semester", 0);
        countD = prefs.getLong("fulton", 0);
        countE = prefs.getLong("pioneers", 0);

        shareCount = prefs.getLong("thumbnails", 0);

        attemptCount =  prefs.getLong("admissions", 0);




        // The layout must be set before any findViewById call below, or those lookups find no
        // views.
        setContentView(R.layout.bald);



        firstButton =  (Button)findViewById(R.id.hiding);
        firstButton.setText(prefs.getString("saturdays",defaultText));

        secondButton =  (Button)findViewById(R.id.pointless);
        secondButton.setText(prefs.getString("jihan",defaultText));

        // OpenListener parses "filters" in its constructor, so its config holds the preferences as
        // they were at this moment.
        firstButton.setOnClickListener(new OpenListener(this));
        secondButton.setOnClickListener(new ActionListener(this));
        Button button = (Button)findViewById(R.id.machines);
        RatingBar ratingBar = (RatingBar)findViewById(R.id.bhadrang);
        // The rating bar starts hidden and is made visible only in the rating branch below.
        ratingBar.setVisibility(View.GONE);

        button.setOnClickListener(new CloseListener(this));

        // AdRule splits its argument, so a null rule string is replaced by empty text, which
        // yields the all-zero rule.
        if(obj.micro31 == null) obj.micro31 = "";
        AdHelper.init(this);
        AdRule rule = new AdRule(obj.micro31);
        boolean at_ad = false;

        // Gate for regionA with the micro31 rule: both AdHelper counts must be under the rule
        // limits, "thumbnails" below 1 and "exposition" true. For example, impressionLimit 3
        // passes with a count of 2 and fails with 3.
        if(  AdHelper.getNoelCount(this,regionA) < rule.impressionLimit && AdHelper.getAdjustCount(this,regionA) < rule.clickLimit  && prefs.getLong("thumbnails", 0) < 1  && prefs.getBoolean(  "exposition", false ) )   {


            // shouldShowAd is called only when the whole gate above passes.
            at_ad = AdHelper.shouldShowAd(this, regionA,  rule.start, rule.frequency, rule.stop );



        }

        // The rating prompt shows only while the totalPlacement count is 0, the regionA step did not
        // return true, nothing was shared and fewer than 5 attempts are stored.
        if(    AdHelper.getNoelCount(this,totalPlacement) == 0 && !at_ad  && shareCount < 1 && attemptCount < 5) {
            // This branch titles the screen from "gentlemen"; the else branch uses "gigantic".
            TextView titleTextView = (TextView) findViewById(R.id.arise);
            titleTextView.setText(prefs.getString("gentlemen",defaultText));
            ratingBar.setVisibility(View.VISIBLE);

            // obj is parsed again from "filters", and the later micro32 reads in onCreate use this
            // copy.
            obj = gson.fromJson(prefs.getString("filters", ""), GalleryConfig.class);

            if(    obj.micro32==null){

                obj.micro32 = "";
            }
            new AdRule(obj.micro32);

            // Either the configured test passes ("exposition" off or no totalPlacement count,
            // countA+countB above obj.wishing, and obj.broader equal to railsRequired), or the
            // fixed test does. Example of the fixed test: countC 10, countD 6, countA 1, countB 1
            // give 16 > 15 and 2 > 1, so the layout change runs.
            if(((!prefs.getBoolean(  "exposition", false ) || AdHelper.getNoelCount(this,totalPlacement) == 0) && countA + countB > obj.wishing  && obj.broader.equals(railsRequired)) ||
                    (countC + countD > 15 && countA + countB > 1)
                    ) {


                // Hide the second button and center the first one
                Button first_bt = (Button) findViewById(R.id.pointless);
                first_bt.setVisibility(View.GONE);

                Button second_bt = (Button) findViewById(R.id.hiding);
                RelativeLayout.LayoutParams names = (RelativeLayout.LayoutParams) second_bt.getLayoutParams();
                // Passing 0 removes ALIGN_PARENT_RIGHT, so it no longer competes with
                // CENTER_IN_PARENT for the remaining button.
                names.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
                names.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                second_bt.setLayoutParams(names);
                editor = prefs.edit();
                // The stored "admissions" and attemptCount both rise by one. Once the count
                // reaches 5, neither the prompt nor OpenListener's first path runs.
                editor.putLong("admissions", prefs.getLong("admissions", 0) + 1 );
                editor.apply();
                prefs = getSharedPreferences("synthetic",MODE_PRIVATE);
                attemptCount++;
            }
        }else{
            TextView titleTextView = (TextView) findViewById(R.id.arise);
            titleTextView.setText(prefs.getString("gigantic",defaultText));
        }


        TextView title = (TextView) findViewById(R.id.mosaic);
        title.setText(prefs.getString("opponent",defaultText));


        TextView desc = (TextView) findViewById(R.id.ministry);
        desc.setText(prefs.getString("person",defaultText));



        // at_ad is true only when the regionA gate and shouldShowAd both passed.
        if(at_ad){

            AdHelper.setAdNetwork(rule.network);
            AdHelper.loadAndShowAd(rule.adUnitId, this, rule.waitMillis, regionA);
        }


        if(obj.micro32==null){
            obj.micro32 = "";
        }

        // From here rule holds the micro32 values, and the regionB steps below use them.
        rule = new AdRule(obj.micro32);
        // Same gate as for regionA, applied to regionB with the micro32 rule, but without
        // requiring shouldShowAd.
        if( AdHelper.getNoelCount(this,regionB) < rule.impressionLimit && AdHelper.getAdjustCount(this,regionB) < rule.clickLimit && prefs.getLong("thumbnails", 0) < 1  && prefs.getBoolean(  "exposition", false )) {


            AdHelper.setAdNetwork(rule.network);
            // This step only loads for regionB; ActionListener is what calls AdHelper.showAd for
            // it.
            AdHelper.loadAd(rule.adUnitId, this, regionB);

        }



    }


    @Override
    protected void onDestroy() {
        // Resets "inhibitor" to returnTarget as this screen is destroyed.
        getSharedPreferences ("synthetic",MODE_PRIVATE).edit().putString("inhibitor",returnTarget).apply();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumeCount++;

        // Only resumes after the first one reach the check, that is, returns to this screen after
        // another activity was in front.
        if(resumeCount > 1 ){


            boolean allowed = false;

            if(resumeCount > 1){

                // "inhibitor" equal to tagOne or returnTarget keeps the screen open. tagTwo keeps
                // it only when AdHelper.shownPlacement equals regionA. Any other value finishes the screen,
                // including tagThree, which OpenListener writes before opening a link, unless it
                // equals an accepted value.
                if (getSharedPreferences ("synthetic",MODE_PRIVATE).getString("inhibitor",defaultText).equals(tagOne)){
                    allowed = true;
                }else{
                    if (getSharedPreferences ("synthetic",MODE_PRIVATE).getString("inhibitor",defaultText).equals(tagTwo)){
                        if(AdHelper.shownPlacement.equals(regionA)) {
                            allowed = true;
                        }else{
                            if(AdHelper.shownPlacement.equals(regionB)){

                            }
                        }
                    }else{
                        if (getSharedPreferences ("synthetic",MODE_PRIVATE).getString("inhibitor",defaultText).equals(returnTarget)){
                            allowed = true;
                        }
                    }
                }
            }
            // When the screen stays, the regionB ad is refreshed under the current micro32 rule.
            if(allowed){
                Gson gson = new Gson();
                String json = prefs.getString("filters", "");
                GalleryConfig obj = gson.fromJson(json, GalleryConfig.class);
                if(obj.micro32==null){
                    obj.micro32 = "";
                }

                AdRule rule = new AdRule(obj.micro32);
                if( AdHelper.getNoelCount(this,regionB) < rule.impressionLimit && AdHelper.getAdjustCount(this,regionB) < rule.clickLimit && prefs.getLong("thumbnails", 0) < 1  && prefs.getBoolean(  "exposition", false )) {
                    // When AdHelper.isAdReady is true, the regionB steps run only if AdHelper.loadedPlacement
                    // differs from regionB.
                    if(AdHelper.isAdReady(this)){
                        if(!AdHelper.loadedPlacement.equals(regionB))    {
                            AdHelper.destroyAd(this);
                            AdHelper.setAdNetwork(rule.network);
                            AdHelper.loadAd(rule.adUnitId, this, regionB);


                        }

                    }else{
                        // AdHelper.isAdReady is false, so a regionB ad is loaded.
                        AdHelper.setAdNetwork(rule.network);
                        AdHelper.loadAd(rule.adUnitId, this, regionB);

                    }


                }
            }
            // Both outcomes reset "inhibitor" to returnTarget, so a value written by a listener or
            // by order counts for one check only.
            if(!allowed ) {
                getSharedPreferences ("synthetic",MODE_PRIVATE).edit().putString("inhibitor",returnTarget).apply();
                this.finish();
            }else{
                getSharedPreferences ("synthetic",MODE_PRIVATE).edit().putString("inhibitor",returnTarget).apply();
            }
        }
    }


    /**
     * Finishes the screen when its button is tapped.
     */
    class CloseListener implements View.OnClickListener{
        final missing activity;

        CloseListener(missing act){
            activity = act;
        }

        @Override
        public void onClick(View v) {

            activity.finish();
        }
    }

    /**
     * The regionB step runs only when the full gate passes and AdHelper.isAdReady is true. Every other
     * path closes the screen.
     */
    class ActionListener implements View.OnClickListener{

        final missing activity ;

        ActionListener(missing act){
            activity = act;
        }
        @Override
        public void onClick(View v) {


            Gson gson = new Gson();
            String json = prefs.getString("filters", "");
            // "filters" is parsed on each tap, so the rule reflects the preferences at that
            // moment.
            GalleryConfig obj = gson.fromJson(json, GalleryConfig.class);

            if(obj.micro32==null){
                obj.micro32 = "";
            }

            AdRule rule = new AdRule(obj.micro32);

            // && short-circuits, so shouldShowAd is called only after the count, share and "exposition"
            // checks pass.
            if(  AdHelper.getNoelCount(activity,regionB) < rule.impressionLimit && AdHelper.getAdjustCount(activity,regionB) < rule.clickLimit  && prefs.getLong("thumbnails", 0) < 1  && prefs.getBoolean(  "exposition", false ) && AdHelper.shouldShowAd(activity, regionB,  rule.start, rule.frequency, rule.stop )){

                if(AdHelper.isAdReady(activity) ){

                    // On this path the screen is not finished here; AdHelper.showAd gets
                    // waitMillis and regionB.
                    AdHelper.showAd(activity,rule.waitMillis,regionB);
                }else{
                    activity.finish();
                }

            }
            else {

                activity.finish();
            }




        }
    }


    /**
     * On tap, the first path (openLink) needs a totalPlacement count of 0, no share and fewer than
     * 5 attempts. Otherwise a browser intent is started when the rails test matches, and in every
     * other case order is started; order's onCreate then writes catchingValue to "inhibitor" for
     * onResume here to check.
     */
    class OpenListener implements View.OnClickListener{
        final missing activity;
        GalleryConfig config;
        OpenListener(missing act){
            activity = act;
            Gson gson = new Gson();
            String json = prefs.getString("filters", "");
            // config is parsed once here, so config.rails stays as it was when the listener was
            // built.
            config = gson.fromJson(json, GalleryConfig.class);
        }
        @Override
        public void onClick(View v) {

            if(AdHelper.getNoelCount(activity,totalPlacement) == 0 && activity.shareCount < 1 && activity.attemptCount < 5 ) {

                // If openLink throws ActivityNotFoundException, no share is counted and the screen
                // closes.
                try {
                    openLink(activity, activity.getPackageName());
                    editor = activity.prefs.edit();
                    // "thumbnails" only goes up after openLink returns without throwing.
                    editor.putLong("thumbnails", activity.prefs.getLong("thumbnails", 0) + 1);
                    editor.apply();
                    prefs = getSharedPreferences("synthetic",MODE_PRIVATE);
                    activity.shareCount++;
                }
                catch ( ActivityNotFoundException exp ){

                    activity.finish();
                }

            }
            else if((  (countA+countB)%2 == 0 && config.rails.toLowerCase().equals(railsMatchA) ||  config.rails.toLowerCase().equals(railsMatchB)  )    ) {
                Intent intentA = new Intent(Intent.ACTION_VIEW, Uri.parse( browserPrefixValue +  activity.prefs.getString("glitter",defaultText )));
                intentA.addFlags(intentFlags);

                try{

                    // tagThree is written before startActivity so it is in place when onResume
                    // runs on return.
                    getSharedPreferences ("synthetic",MODE_PRIVATE).edit().putString("inhibitor",tagThree).apply();

                    activity.startActivity(intentA);
                }catch (ActivityNotFoundException exp){
                    activity.finish();
                }

            }else{
                //go to the app

                activity.startActivity(new Intent(activity,order.class));

            }
        }
    }

  // Opens the given marker in the app whose package matches targetPackage, otherwise through the fallback URL
    public void openLink(Context context, String marker) {

        // The URL is urlPrefix followed by marker as plain text, for example "p" and "m" give
        // "pm".
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(urlPrefix + marker));
        boolean found = false;

        PackageManager manager = context.getPackageManager();

        // With flags 0 every activity able to view the URL is listed. The loop picks the first one
        // whose package equals targetPackage.
        List<ResolveInfo> resInfo = manager.queryIntentActivities(intent, 0);

        for (int counter = 0; counter < resInfo.size(); counter++) {
            ResolveInfo item = resInfo.get(counter);
            if (item.activityInfo.applicationInfo.packageName.equals(targetPackage)) {
                ActivityInfo activity = item.activityInfo;
                ComponentName name = new ComponentName(
                        activity.applicationInfo.packageName, activity.name);
                // NEW_TASK lets a non-Activity context start the intent; the other two flags act
                // on the target app's task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.setComponent(name);
                context.startActivity(intent);
                // Moving counter past the size ends the loop after the first match.
                counter = resInfo.size() + 1;
                found = true;
            }
        }

        // This fallback start is not caught here, so ActivityNotFoundException reaches the caller,
        // where OpenListener catches it and finishes.
        if (!found) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(urlFallbackPrefix + marker));
            context.startActivity(intent);
        }


    }




    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data){

        // Every result is passed unchanged to AdHelper.handleResult.
        AdHelper.handleResult(requestCode,resultCode,data);
    }


    String secretValue;
    String restartValue;
    String claimantValue;
    String hordeValue;
    String fillerValue;
}
