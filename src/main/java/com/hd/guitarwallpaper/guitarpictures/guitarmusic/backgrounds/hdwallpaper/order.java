/*
 * Shows a screen of link tiles, then checks one ad rule, all driven by values in the "synthetic"
 * preferences. onCreate loads the URL parts and targetPackage before wiring any tile, writes
 * catchingValue into "inhibitor" for missing.onResume to read, and hands each tile's marker to
 * openLink when it is tapped. The micro41 rule from the "filters" GalleryConfig decides whether
 * AdHelper loads and shows an ad for adPlacement. openLink tries the app whose package equals
 * targetPackage and otherwise opens the fallback URL. The share menu item sends urlFallbackPrefix
 * plus this app's package name as text.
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
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;

import java.util.List;

/**
 * Screen of eight tiles. Each title, caption and link marker comes from the "synthetic"
 * preferences, and a tap opens the marker through openLink.
 */
public class order extends Activity {
    SharedPreferences prefs;
    String anbarasuValue;
    String catchingValue;
    String adPlacement;
    String shareType;
    String defaultText;
    /**
     * Finishes the screen. It is public and takes one View, which is the form a layout onClick
     * attribute needs.
     */
    public void exits(View view){

        this.finish();
    }
    SharedPreferences.Editor editor;
    String browserPrefixValue;
    String jashanValue;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.insanity);




        // Tapping the close button finishes the screen.
        Button closebtn = (Button) findViewById(R.id.wimbledon);
        closebtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        prefs = getSharedPreferences("synthetic",MODE_PRIVATE);
        defaultText = "";
        catchingValue = prefs.getString("catching",defaultText);
        adPlacement = prefs.getString("hanna",defaultText);
        // openLink builds both URLs from these three values, so they must be loaded before any tile
        // is tapped.
        urlPrefix = prefs.getString("udayasooriyan",defaultText);
        urlFallbackPrefix = prefs.getString("excess",defaultText);
        browserPrefixValue = prefs.getString("deleted",defaultText);
        anbarasuValue = prefs.getString("push",defaultText);
        targetPackage = prefs.getString("ankle",defaultText);
        shareType = prefs.getString("math",defaultText);
        jashanValue = prefs.getString("anybody",defaultText);
        // missing.onResume keeps its screen open only if this value equals one of the values it
        // accepts.
        getSharedPreferences ("synthetic",MODE_PRIVATE).edit().putString("inhibitor",catchingValue).apply();


        TextView title = (TextView) findViewById(R.id.casual);
        title.setText(prefs.getString("lennon",defaultText));


        TextView desc = (TextView) findViewById(R.id.oni);
        desc.setText(prefs.getString("eritrea",defaultText));




        ImageView firstb = (ImageView) findViewById(R.id.ornaments);
        TextView first1 = (TextView) findViewById(R.id.sanjan);
        // Each of the eight captions reads the same "besides" key, so they all show the same text.
        first1.setText(prefs.getString("besides",defaultText));
        firstb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The marker is read at tap time, so a preference change made after onCreate still
                // applies.
                openLink(order.this, prefs.getString("making",defaultText)  );
            }
        });


        TextView title2 = (TextView) findViewById(R.id.residence);
        title2.setText(prefs.getString("configure",defaultText));

        ImageView secondb = (ImageView) findViewById(R.id.plano);
        TextView second2 = (TextView) findViewById(R.id.farmington);
        second2.setText(prefs.getString("besides",defaultText));
        secondb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // As with the first tile, the marker key is read only when the tile is tapped.
                openLink(order.this, prefs.getString("interview",defaultText)  );
            }
        });


        TextView title3 = (TextView) findViewById(R.id.warmer);
        title3.setText(prefs.getString("salts",defaultText));


        ImageView thirdb = (ImageView) findViewById(R.id.ehimay);
        TextView third3 = (TextView) findViewById(R.id.mainak);
        third3.setText(prefs.getString("besides",defaultText));
        thirdb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                openLink(order.this, prefs.getString("outlines",defaultText)  );
            }
        });



        TextView title4 = (TextView) findViewById(R.id.judicial);
        title4.setText(prefs.getString("nudist",defaultText));

        ImageView fourthb = (ImageView) findViewById(R.id.inquiry);
        TextView fourth4 = (TextView) findViewById(R.id.removable);
        fourth4.setText(prefs.getString("besides",defaultText));
        fourthb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                openLink(order.this, prefs.getString("markandeya",defaultText)  );
            }
        });


        TextView title5 = (TextView) findViewById(R.id.indie);
        title5.setText(prefs.getString("tous",defaultText));

        ImageView fifthb = (ImageView) findViewById(R.id.ashland);
        TextView fifth5 = (TextView) findViewById(R.id.powerful);
        fifth5.setText(prefs.getString("besides",defaultText));
        fifthb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                openLink(order.this, prefs.getString("jacobs",defaultText)  );
            }
        });



        TextView title6 = (TextView) findViewById(R.id.plenary);
        title6.setText(prefs.getString("kumar",defaultText));

        ImageView sixthb = (ImageView) findViewById(R.id.venture);
        TextView sixth6 = (TextView) findViewById(R.id.omaha);
        sixth6.setText(prefs.getString("besides",defaultText));
        sixthb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                openLink(order.this, prefs.getString("gesture",defaultText)  );
            }
        });




        TextView title7 = (TextView) findViewById(R.id.tetris);
        title7.setText(prefs.getString("armour",defaultText));

        ImageView seventhb = (ImageView) findViewById(R.id.anguilla);
        TextView seventh7 = (TextView) findViewById(R.id.against);
        seventh7.setText(prefs.getString("besides",defaultText));
        seventhb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                openLink(order.this, prefs.getString("kunja",defaultText)  );
            }
        });


        TextView title8 = (TextView) findViewById(R.id.ashton);
        title8.setText(prefs.getString("speak",defaultText));

        ImageView eightthb = (ImageView) findViewById(R.id.polymers);
        TextView eighth8 = (TextView) findViewById(R.id.vitality);
        eighth8.setText(prefs.getString("besides",defaultText));
        eightthb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                openLink(order.this, prefs.getString("hector",defaultText)  );
            }
        });



        RelativeLayout ll = (RelativeLayout) findViewById(R.id.mainLL);
        // Sets a black background in code, whatever the layout declares.
        ll.setBackgroundColor(Color.rgb(0, 0, 0));



        Gson gson = new Gson();
        String json = prefs.getString("filters", "");
        // obj supplies the micro41 rule string for the ad gate below.
        GalleryConfig obj = gson.fromJson(json, GalleryConfig.class);

        // Same null guard as in missing, so AdRule gets empty text instead of null.
        if(obj.micro41 == null){

            obj.micro41="";
        }

        AdHelper.init(this);

        AdRule rule = new AdRule(obj.micro41);

        // One gate for adPlacement: both counts under the micro41 limits, no share recorded,
        // "exposition" set, and shouldShowAd true. shouldShowAd is called last because && short-circuits.
        if(  AdHelper.getNoelCount(this,adPlacement) < rule.impressionLimit && AdHelper.getAdjustCount(this,adPlacement) < rule.clickLimit  && prefs.getLong("thumbnails", 0) < 1  && prefs.getBoolean(  "exposition", false ) && AdHelper.shouldShowAd(this, adPlacement, rule.start, rule.frequency, rule.stop )){


            AdHelper.setAdNetwork(rule.network);
            // AdHelper.loadAndShowAd is given waitMillis and adPlacement, the same form missing
            // uses for regionA.
            AdHelper.loadAndShowAd(rule.adUnitId,this, rule.waitMillis,adPlacement);

        }



    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.landlord, menu);
        // The options menu comes from R.menu.landlord, and onOptionsItemSelected handles its share
        // item.
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_share) {

            // Intent to trigger social sharing options
            Intent share = new Intent();
            share.setAction(Intent.ACTION_SEND);
            // The shared text is urlFallbackPrefix joined to the package name, for example "p"
            // plus "a.b" gives "pa.b".
            share.putExtra(Intent.EXTRA_TEXT, urlFallbackPrefix + getPackageName() );
            // The MIME type is the "math" preference, read in onCreate.
            share.setType(shareType);
            startActivity(share);

            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    // Opens the given marker in the app whose package matches targetPackage, otherwise through the fallback URL
    public void openLink(Context context, String marker) {

        // The primary URL is urlPrefix followed by the tile's marker.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(urlPrefix + marker));
        boolean found = false;

        PackageManager manager = context.getPackageManager();

        List<ResolveInfo> resInfo = manager.queryIntentActivities(intent, 0);

        // The first activity whose package equals targetPackage gets the targeted launch; with no
        // match the fallback URL is opened.
        for (int counter = 0; counter < resInfo.size(); counter++) {
            ResolveInfo item = resInfo.get(counter);
            if (item.activityInfo.applicationInfo.packageName.equals(targetPackage)) {
                ActivityInfo activity = item.activityInfo;
                ComponentName name = new ComponentName(
                        activity.applicationInfo.packageName, activity.name);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.setComponent(name);
                context.startActivity(intent);
                // Pushing counter past the size stops the loop after the first matching activity.
                counter = resInfo.size() + 1;
                found = true;
            }
        }

        // With no handler for the fallback URL either, the tap opens nothing.
        if (!found) {
            // The fallback URL is urlFallbackPrefix followed by the same marker.
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(urlFallbackPrefix + marker));
            try {
                context.startActivity(intent);
            } catch (ActivityNotFoundException e) {
            }
        }


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data){


        // Every result is forwarded unchanged to AdHelper.handleResult.
        AdHelper.handleResult(requestCode,resultCode,data);
    }


    /**
     * Filled in onCreate; openLink reads them and needs them set first.
     */
    String urlPrefix;
    String urlFallbackPrefix;
    String targetPackage;

}
