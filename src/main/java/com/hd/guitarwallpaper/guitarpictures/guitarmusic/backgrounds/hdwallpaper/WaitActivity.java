/*
 * Shows a full-screen text message for a given number of milliseconds, then finishes with
 * RESULT_OK so that AdHelper.handleResult shows the waiting ad. The delay comes in the "infocus"
 * extra and the text in "handed". Without extras, or with a delay of zero or less, no timer starts
 * and the screen stays until it is left, with no OK result.
 */
package com.hd.guitarwallpaper.guitarpictures.guitarmusic.backgrounds.hdwallpaper;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class WaitActivity extends Activity{

    /**
     * resultKey, read from "schneider", names the extra in the result intent; timer stays null
     * when no countdown runs.
     */
    SharedPreferences prefs; String resultKey; long delayMillis;  Bundle extras; String message; CountDownTimer timer;
    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getLong gives 0 for a missing "infocus", which also means no timer.
        extras = getIntent().getExtras(); if (extras == null){delayMillis = 0;message = "";} else {delayMillis = extras.getLong("infocus");message = extras.getString("handed");}
        prefs = getSharedPreferences("synthetic", MODE_PRIVATE);
        // Writes the "ionamin" value into "inhibitor", the same write showLoadedAd makes before
        // starting this screen.
        resultKey = prefs.getString("schneider", ""); prefs.edit().putString("inhibitor",prefs.getString("ionamin", "")).apply();
        // Must come before setContentView, since Android rejects window features once content is
        // added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        RelativeLayout rl = new RelativeLayout(this); TextView tv = new TextView(this);
        rl.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        tv.setText(message); tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20); tv.setTextColor(Color.WHITE);
        RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams2.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE); rl.addView(tv, layoutParams2);
        setContentView(rl);
        if (delayMillis > 0) {
            // The interval equals the whole delay and onTick is empty, so only onFinish matters.
            timer = new CountDownTimer(delayMillis, delayMillis) { @Override public void onTick(long millisUntilFinished) { }
                // The extra holds an empty string under resultKey; handleResult checks only the
                // request and result codes.
                @Override public void onFinish() { Intent intent = new Intent(); intent.putExtra(resultKey, ""); setResult(RESULT_OK, intent); finish(); }
            }.start(); }
    }
    @Override protected void onDestroy() {
        // A screen left before the delay ends sets no result later.
        if (timer != null) { timer.cancel(); }
        super.onDestroy(); }
    @Override protected void onResume() { super.onResume(); }
}
