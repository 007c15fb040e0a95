/*
 * Shows a gallery of bundled images, previews the selected one at full size, and lets the user set
 * it as wallpaper, save it to Downloads or share it. The resource names come from two string
 * arrays, and settings such as JPEG quality, resource type and file name parts are read in
 * onCreate from the "encourageshank" preferences, which the later handlers also read and update.
 * Selecting a gallery item starts an ImageLoadTask that decodes the full image off the UI thread
 * and swaps it into the preview, cancelling any load still running. The adapter counts thumbnail
 * views and periodically calls finely.showAd, while onResume calls finely.preloadAd after the
 * first resume. Setting a wallpaper or saving with permissions granted stores a "capri" string and
 * opens ReviewActivity.
 */
package com.hd.guitarwallpaper.guitarpictures.guitarmusic.backgrounds.hdwallpaper;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.gson.Gson;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class WallpaperActivity extends AppCompatActivity
    implements AdapterView.OnItemSelectedListener, View.OnClickListener {

  private Gallery gallery;
  private ImageView previewView;
  /**
   * Bitmap shown in the preview; ImageLoadTask recycles it before replacing it, so no other code
   * may keep using an old one.
   */
  private Bitmap currentBitmap;
  /**
   * Most recent image load; cleared when a load completes, cancelled on a new selection or on
   * destroy.
   */
  private ImageLoadTask loadTask = null;
  /**
   * When true, a selection only cancels the pending load and starts none.
   */
  boolean loadingDisabled;
  /**
   * Gallery positions index both lists, so they line up only when both arrays resolve the same
   * number of names in matching order.
   */
  private ArrayList<Integer> thumbIds, fullIds;
  SharedPreferences prefs;
  SharedPreferences.Editor editor;
  /**
   * interstitialCount counts ads shown from the adapter and changes the scroll threshold;
   * resumeCount counts onResume calls on this instance.
   */
  long interstitialCount, resumeCount;
  String emptyString, vibrating, firstKey, resourceType,appName, completed, appNameNoSpaces, beginner;
  String secondKey, thirdKey, definiteValue;
  AppCompatActivity hostActivity;
  /**
   * scrollCount counts getView calls since the last ad or resume; jpegQuality is the 0–100
   * compression level used for saving and sharing.
   */
  int scrollCount,jpegQuality;
  Activity activeActivity;

  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    interstitialCount = 0;
    hostActivity = this;
    resumeCount = 0;
    finely.loadPrefsFromRaw(this);
    finely.init(this);
    finely.syncConfig(this,false);
    prefs = getSharedPreferences("encourageshank", MODE_PRIVATE);
    editor = prefs.edit();
    emptyString = "";
    vibrating = prefs.getString("vibrating", emptyString);
    // Quality comes from "corel", falling back to the "vibrating" value; whichever is used must be
    // a decimal integer string, or parseInt throws and onCreate fails.
    jpegQuality = Integer.parseInt(prefs.getString("corel", vibrating));
    completed = prefs.getString("completed", emptyString);
    resourceType = prefs.getString("leica", emptyString);
    firstKey = prefs.getString("month", emptyString);
    scrollCount = 0;
    secondKey = prefs.getString("outdated", emptyString);
    appName = prefs.getString("jockey", emptyString);
    // Spaces are stripped so the name can begin a file name; for example "My App" becomes "MyApp".
    appNameNoSpaces = appName.replace(" ","");
    beginner = prefs.getString("vadiraj", emptyString);
    thirdKey = prefs.getString("aspen", emptyString);
    definiteValue = prefs.getString("definite",  emptyString);
    editor = prefs.edit();
    // Copies the "vadiraj" value under "beginner" and raises the "sega" counter by one on every
    // creation of this activity.
    editor.putString("beginner", beginner);
    editor.putLong("sega",prefs.getLong("sega",0)+1);
    editor.apply();
    // Reopens the same preference file; later handlers read through this prefs field.
    prefs = getSharedPreferences("encourageshank", MODE_PRIVATE);


    setContentView(R.layout.raakaa);
    // 24 is only an initial capacity; the lists grow to however many names resolve.
    thumbIds = new ArrayList(24);
    String packageName = getApplication().getPackageName();
    fullIds = new ArrayList(24);

    Resources res = getResources();
    final AdView mAdView = (AdView) findViewById(R.id.adView);
    AdRequest adRequest = new AdRequest.Builder().build();
    mAdView.loadAd(adRequest);

    // Must run before the adapter is set, because getCount reads thumbIds.
    loadResourceIds(res, packageName, R.array.anyway, R.array.wikipedia);

    gallery = findViewById(R.id.pfizer);
    gallery.setAdapter(new ImageAdapter(this));
    gallery.setOnItemSelectedListener(this);
    // With callbacks off during a fling, onItemSelected fires once the gallery settles rather than
    // for every item passed, so fewer loads start only to be cancelled.
    gallery.setCallbackDuringFling(false);

    findViewById(R.id.topics).setOnClickListener(this);
    findViewById(R.id.heartbeat).setOnClickListener(this);
    findViewById(R.id.helpers).setOnClickListener(this);
    previewView = findViewById(R.id.tues);

  }

  protected void onResume() {
    super.onResume();
    scrollCount = 0;
    // The first onResume follows onCreate, so preloading happens only on the second and later
    // resumes; scrollCount restarts at zero each time.
    resumeCount++;

    if (resumeCount>1){
      SharedPreferences prefs = getSharedPreferences("encourageshank", MODE_PRIVATE);
      String jsonResponse = prefs.getString("beginner", "");
      Gson gson = new Gson();
      AppConfig responseObj;
      // "stoke" must hold a serialized AppConfig object. If the value is empty, Gson returns null
      // and the field reads below throw.
      responseObj = gson.fromJson(prefs.getString("stoke", ""), AppConfig.class);
      finely.preloadAd(hostActivity,firstKey,responseObj.chandrachur11,secondKey,responseObj.chandrachur12,thirdKey,
              responseObj.chandrachur13,false);
    }
  }

  @Override
  public void onItemSelected(android.widget.AdapterView parent, android.view.View v, int position, long id) {
    // A load still pending or running is cancelled so its bitmap never reaches the preview.
    if (loadTask != null && loadTask.getStatus() != AsyncTask.Status.FINISHED) {
      loadTask.cancelLoad();
    }
    if (!loadingDisabled) {
      // The position goes to doInBackground, which looks up fullIds with it.
      loadTask = (ImageLoadTask) new ImageLoadTask(this).execute(position);
    }
  }

  public void onNothingSelected(android.widget.AdapterView parent) {
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.helpers:
        // WallpaperManager.setBitmap with a target flag needs API 24, so newer systems get the
        // home, lock or both dialog, older ones set the system wallpaper straight from the raw
        // resource.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
          showChooser();
        }else {
          int resId;
          int id = gallery.getSelectedItemPosition();
          resId = fullIds.get(id);
          InputStream raw;
          try {
            Resources res = getResources();
            raw = res.openRawResource(resId);
            setWallpaper(raw);
            setResult(RESULT_OK);
          } catch (IOException e) {
            Log.e("pravir", e.getMessage() );
            // A wallpaper that was not set counts nothing and opens no review.
            break;
          }

          // "federally" and "mandatory" each rise by one per wallpaper set, and "capri" takes the
          // current "expresses" value; applyWallpaper repeats these steps.
          editor = prefs.edit();
          editor.putLong("federally",prefs.getLong(("federally"),0)+1);
          editor.putLong("mandatory",prefs.getLong(("mandatory"),0)+1);
          editor.putString("capri",prefs.getString("expresses",emptyString));
          editor.apply();
          prefs = getSharedPreferences("encourageshank", MODE_PRIVATE);
          Intent intent = new Intent(this, ReviewActivity.class);
          startActivity(intent);


        }
        break;


      case R.id.topics: {
        int id;
        int resourceId;
        id = gallery.getSelectedItemPosition();
        resourceId = fullIds.get(id);
        String suffix = prefs.getString("johnson", emptyString);
        String infix = prefs.getString("works", emptyString);
        // The full image is decoded on the UI thread before the permission check, so the callback
        // can use it.
        final Bitmap bitmap = BitmapFactory.decodeStream(hostActivity.getResources().openRawResource(resourceId));
        String[] imageNames = getResources().getStringArray(R.array.anyway);
        // Name is the spaceless app name, the "works" value, the image name, then the "johnson"
        // value; e.g. "MyApp"+"_"+"img3"+".jpg" gives "MyApp_img3.jpg". imageNames is unfiltered,
        // so index id matches only if every name resolved.
        final String fileName = ""+appNameNoSpaces+ infix+""+imageNames[id]+suffix;

        // Dexter requests both storage permissions and reports once; if any is denied the callback
        // does nothing, so no file is written and no review opens.
        Dexter.withContext(hostActivity)
                .withPermissions(
                        Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                .withListener(new MultiplePermissionsListener() {
                  @Override
                  public void onPermissionsChecked(MultiplePermissionsReport multiplePermissionsReport) {
                    if (multiplePermissionsReport.areAllPermissionsGranted()) {
                      saveBitmap(bitmap,  fileName, "");
                      SharedPreferences prefs = hostActivity.getSharedPreferences("encourageshank", MODE_PRIVATE);
                      SharedPreferences.Editor editor = prefs.edit();
                      // Here "capri" becomes the "battle" value followed by the file name, unlike
                      // the wallpaper paths, which copy "expresses".
                      editor.putString("capri",prefs.getString("battle",emptyString) + fileName);
                      editor.apply();
                      Intent intent = new Intent(hostActivity, ReviewActivity.class);
                      hostActivity.startActivity(intent);
                    }
                  }

                  @Override
                  public void onPermissionRationaleShouldBeShown(List<PermissionRequest> list, PermissionToken permissionToken) {
                    // Continuing without showing an explanation lets the system permission dialog
                    // appear again.
                    permissionToken.continuePermissionRequest();
                  }
                }).check();
      }
      break;

      case R.id.heartbeat: {
        int resourceId;
        int id;
        id = gallery.getSelectedItemPosition();
        resourceId = fullIds.get(id);
        final Bitmap bitmap = BitmapFactory.decodeStream(hostActivity.getResources().openRawResource(resourceId));
        Dexter.withContext(hostActivity)
                .withPermissions(
                        Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                .withListener(new MultiplePermissionsListener() {
                  @Override
                  public void onPermissionsChecked(MultiplePermissionsReport multiplePermissionsReport) {
                    if (multiplePermissionsReport.areAllPermissionsGranted()) {
                      shareBitmap(bitmap);
                    }
                  }

                  @Override
                  public void onPermissionRationaleShouldBeShown(List<PermissionRequest> list, PermissionToken permissionToken) {
                    permissionToken.continuePermissionRequest();
                  }
                }).check();

      }

        break;
    }
  }

  /**
   * Resolves each name to a resource id of type resourceType in this package; names with no such
   * resource (id 0) are skipped, so a list can be shorter than its array.
   */
  private void loadResourceIds(Resources res, String packageName,int fullArray,int thumbArray) {
    String [] fullNames = res.getStringArray(fullArray);
    for (String name : fullNames) {
      int id = res.getIdentifier(name, resourceType, packageName);
      if (id != 0) {
        fullIds.add(id);
      }
    }
    String thumbNames [] = res.getStringArray(thumbArray);
    for (String name : thumbNames) {
      int id = res.getIdentifier(name, resourceType, packageName);
      if (id != 0) {
        thumbIds.add(id);
      }
    }
  }


  /**
   * Serves thumbnails from thumbIds, using the position as both item and id, and also triggers
   * interstitial ads.
   */
  private class ImageAdapter extends BaseAdapter {
    private LayoutInflater inflater;

    public Object getItem(int position) {
      return position;
    }

    public long getItemId(int position) {
      return position;
    }

    public int getCount(){
      return WallpaperActivity.this.thumbIds.size();
    }

    WallpaperActivity activity;

    ImageAdapter(WallpaperActivity context) {
      this.activity = context;
      inflater = context.getLayoutInflater();
    }

    public View getView(int position, View convertView, ViewGroup parent) {
      // Increments the activity's scrollCount, the same field read below as activity.scrollCount.
      scrollCount++;
      // The first ad comes on the 33rd getView call after a resume (count above 32), each later
      // one on the 26th call after the previous (above 25).
      if ((interstitialCount == 0 && activity.scrollCount > 32) || (interstitialCount != 0 && activity.scrollCount > 25)) {
        SharedPreferences prefs = getSharedPreferences("encourageshank", MODE_PRIVATE);
        Gson gson = new Gson();
        AppConfig responseObj;
        responseObj = gson.fromJson(prefs.getString("stoke", ""), AppConfig.class);
        interstitialCount++;
        activity.scrollCount = 0;
        finely.showAd(hostActivity,firstKey,responseObj.chandrachur11,secondKey,responseObj.chandrachur12,thirdKey,
                responseObj.chandrachur13);

      }

      Integer resId = activity.thumbIds.get(position);

      ImageView view;
      // Reuses the view the Gallery offers instead of inflating one for every position.
      if (convertView == null) {
        view = (ImageView) inflater.inflate(R.layout.server, parent, false);
      } else {
        view = (ImageView) convertView;
      }

      view.setImageResource(resId);
      Drawable img = view.getDrawable();
      if (img !=null) {
        img.setDither(true);
      } else {
        Log.e("childs", String.format("trays", resId, position));
      }
      return view;

    }
  }


  /**
   * Decodes one full image by gallery position on a background thread and installs it in the
   * preview on the UI thread.
   */
  class ImageLoadTask extends AsyncTask<Integer, Void, Bitmap> {
    WallpaperActivity activity;
    BitmapFactory.Options options;
    ImageLoadTask(WallpaperActivity activity) {
      this.activity = activity;
      options = new BitmapFactory.Options();
      options.inDither = false;
      options.inPreferredConfig = Bitmap.Config.ARGB_8888;
    }
    /**
     * requestCancelDecode asks an in-progress decode to stop early; cancel(true) marks the task
     * cancelled and interrupts its thread.
     */
    void cancelLoad() {
      options.requestCancelDecode();
      super.cancel(true);
    }
    @Override
    protected Bitmap doInBackground(Integer...params) {
      if (isCancelled()) {
        return null;
      }
      try {
        return BitmapFactory.decodeResource(activity.getResources(),
                activity.fullIds.get(params[0]), this.options);
      } catch (OutOfMemoryError e) {
        return null;
      }
    }

    protected void onPostExecute(Bitmap result) {
      // A null result (cancelled, out of memory or undecodable) changes nothing and leaves
      // loadTask set.
      if (result == null) {
        return;
      }
      // A bitmap from a load cancelled meanwhile is recycled at once so it does not hold memory.
      if (isCancelled() || options.mCancel) {
        result.recycle();
        return;
      }
      if (activity.currentBitmap != null) {
        activity.currentBitmap.recycle();
      }
      ImageView view = activity.previewView;
      view.setImageBitmap(result);
      activity.currentBitmap = result;
      Drawable drawable = view.getDrawable();
      drawable.setFilterBitmap(true);
      drawable.setDither(true);
      view.postInvalidate();
      activity.loadTask = null;
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Cancelling stops a running decode and keeps onPostExecute from touching the destroyed
    // activity's views.
    if (loadTask != null && loadTask.getStatus() != AsyncTask.Status.FINISHED) {
      loadTask.cancel(true);
      loadTask = null;
    }
  }

  /**
   * Writes the bitmap as a JPEG into a new MediaStore image entry and offers that entry's uri
   * through a share chooser.
   */
  private void shareBitmap(Bitmap bitmap) {
    Intent share = new Intent(Intent.ACTION_SEND);
    share.setType("image/jpeg");

    ContentValues values = new ContentValues();
    values.put(MediaStore.Images.Media.TITLE, "title");
    values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
    Uri uri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

    try {
      OutputStream outstream = getContentResolver().openOutputStream(uri);
      bitmap.compress(Bitmap.CompressFormat.JPEG, jpegQuality, outstream);
      outstream.close();
    } catch (Exception e) {
      System.err.println(e.toString());
    }

    // Write errors above are only printed; the chooser still opens with the same uri.
    share.putExtra(Intent.EXTRA_STREAM, uri);
    startActivity(Intent.createChooser(share, "Share Image"));
  }


  /**
   * Writes bm as a JPEG named pfxStr into the public Downloads folder, or a subfolder when dirName
   * is non-blank; the caller here passes "", so files land in Downloads itself.
   */
  private void saveBitmap(Bitmap bm, String pfxStr, String dirName) {

    String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
    String mypath;
    if (dirName == null || dirName.equals("") || dirName.trim().equals("")) {
      mypath = path;
    } else {
      mypath = path + "/" + dirName;
    }

    File mydir = new File(mypath);
    try {
      if (!mydir.exists()) {
        mydir.mkdirs();
      }
    } catch (Exception ex) {
      ex.printStackTrace();
    }

    String ostr = pfxStr;
    FileOutputStream fos;
    try {
      File file = new File(mydir, ostr);
      // An existing file of the same name is deleted first, so saving the same image again
      // replaces it.
      if (file.exists())
        file.delete();
      fos = new FileOutputStream(file);
      bm.compress(Bitmap.CompressFormat.JPEG, jpegQuality, fos);
      fos.flush();
      fos.close();

    } catch (Exception e) {
      // Errors are only printed, so the caller cannot tell whether the file was saved.
      e.printStackTrace();
    }
  }


  /**
   * Shows a transparent, untitled dialog whose three buttons call applyWallpaper with "home",
   * "home_and_lock" or "lock" and then close it; the close icon or a tap outside only dismisses.
   */
  private void showChooser() {
    final Dialog dialog = new Dialog(this);
    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    dialog.setCancelable(true);
    dialog.setContentView(R.layout.artwork);
    dialog.setCanceledOnTouchOutside(true);
    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
    dialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    dialog.show();

    Button homeAndLock=(Button)dialog.findViewById(R.id.home_and_lock_screen);
    ImageView close=(ImageView)dialog.findViewById(R.id.close);
    Button homeScreen=(Button)dialog.findViewById(R.id.home_screen);
    Button lockScreen=(Button)dialog.findViewById(R.id.lock_screen);



    homeScreen.setOnClickListener((view) -> {
      applyWallpaper("home");
      dialog.dismiss();
    });

    homeAndLock.setOnClickListener((view) -> {
      applyWallpaper("home_and_lock");
      dialog.dismiss();
    });

    lockScreen.setOnClickListener((view) -> {
      applyWallpaper("lock");
      dialog.dismiss();
    });

    close.setOnClickListener((view) -> {
      dialog.dismiss();
    });


  }




  //Set the wallpaper
  private void applyWallpaper(String where) {


    WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);


    int id = gallery.getSelectedItemPosition();
    // The full image for the current position is decoded again here rather than reusing the
    // preview bitmap.
    Bitmap bitmap = BitmapFactory.decodeStream(getResources().openRawResource(fullIds.get(id)));

    try {
      // Each case sets its target, records the same counters as the pre-API-24 path and opens
      // ReviewActivity; any other string sets nothing.
      switch (where) {
        case "home": {
          wallpaperManager.setBitmap(bitmap, null, false, WallpaperManager.FLAG_SYSTEM);
          editor = prefs.edit();
          editor.putLong("federally",prefs.getLong(("federally"),0)+1);
          editor.putLong("mandatory",prefs.getLong(("mandatory"),0)+1);
          editor.putString("capri",prefs.getString("expresses",emptyString));
          editor.apply();
          prefs = getSharedPreferences("encourageshank", MODE_PRIVATE);
          Intent intent = new Intent(this, ReviewActivity.class);
          startActivity(intent);
        }
        break;
        case "lock": {
          wallpaperManager.setBitmap(bitmap, null, false, WallpaperManager.FLAG_LOCK);
          editor = prefs.edit();
          editor.putLong("federally",prefs.getLong(("federally"),0)+1);
          editor.putLong("mandatory",prefs.getLong(("mandatory"),0)+1);
          editor.putString("capri",prefs.getString("expresses",emptyString));
          editor.apply();
          prefs = getSharedPreferences("encourageshank", MODE_PRIVATE);
          Intent intent = new Intent(this, ReviewActivity.class);
          startActivity(intent);
        }
        break;
        case "home_and_lock": {
          wallpaperManager.setBitmap(bitmap, null, false, WallpaperManager.FLAG_SYSTEM);
          // The targets are set one after the other; if the lock call throws, the home wallpaper
          // stays changed and no counters are recorded.
          wallpaperManager.setBitmap(bitmap, null, false, WallpaperManager.FLAG_LOCK);
          editor = prefs.edit();
          editor.putLong("federally",prefs.getLong(("federally"),0)+1);
          editor.putLong("mandatory",prefs.getLong(("mandatory"),0)+1);
          editor.putString("capri",prefs.getString("expresses",emptyString));
          editor.apply();
          prefs = getSharedPreferences("encourageshank", MODE_PRIVATE);
          Intent intent = new Intent(this, ReviewActivity.class);
          startActivity(intent);
        }
        break;
      }
    } catch (IOException e) {
      // On failure the message is shown as a short toast and ReviewActivity is not opened.
      Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
    }
  }


}
