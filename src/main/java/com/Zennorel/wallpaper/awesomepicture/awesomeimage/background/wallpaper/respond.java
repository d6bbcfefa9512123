/*
 * Shows a Gallery of thumbnail resources and, for the selected position, previews, shares, saves
 * or sets the matching full-size wallpaper resource. onCreate reads its string settings from the
 * stockholmradiohead preferences. loadResourceIds then fills wallpaperIds and thumbIds from two
 * string arrays, and the gallery adapter and click listener are wired up. Selecting an item starts
 * an ImageLoadTask that decodes the wallpaper at that position off the main thread into
 * previewView, cancelling any earlier decode. Setting or saving a wallpaper updates counters in
 * the preferences and starts appear. One gallery position indexes both lists, so they must keep
 * the same length and order.
 */
package com.Zennorel.wallpaper.awesomepicture.awesomeimage.background.wallpaper;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.ContentValues;
import android.content.Context;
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
import android.view.WindowManager;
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

@SuppressWarnings("ResultOfMethodCallIgnored")
public class respond extends AppCompatActivity implements AdapterView.OnItemSelectedListener, View.OnClickListener {

    /**
     * Its selected position picks the entry of wallpaperIds that every button action and
     * applyWallpaper use.
     */
    private Gallery gallery;
    private ImageView previewView;
    /**
     * JPEG quality for Bitmap.compress (0 to 100), parsed in onCreate and used by both
     * saveBitmapToDownloads and shareImage.
     */
    int quality;

    /**
     * Full-size image resource ids from the largest array, in array order, with names that do not
     * resolve skipped; indexed by gallery position.
     */
    private ArrayList<Integer> wallpaperIds;
    /**
     * Set to this in onCreate; the click handlers and Dexter listeners reach resources and
     * startActivity through it, so it is null before onCreate runs.
     */
    AppCompatActivity activity;
    String indiaValue, respondedValue, fosteringValue, cavityValue;
    Activity activeActivity;
    String couplesValue;
    SharedPreferences prefs;
    SharedPreferences.Editor editor;
    /**
     * Counts getView calls since the last interstitial or the last resume; reset to zero in
     * onResume and when the threshold in ImageAdapter.getView is passed.
     */
    int adCounter;
    String fileNamePrefix;
    /**
     * Counts onResume calls; the first resume, which follows onCreate, loads no interstitial.
     */
    long resumeCount;
    /**
     * Interstitials requested by ImageAdapter so far; while it is zero the threshold is more than
     * 32 getView calls, after that more than 25.
     */
    long adsShown;
    /**
     * Fallback for the preference string reads, assigned in onCreate before any of them.
     */
    String defaultValue;
    boolean skipPreview;
    /**
     * The preview decode in flight, if any; replaced on each selection, cleared by onPostExecute
     * after a shown result, and cancelled in onDestroy.
     */
    private ImageLoadTask loadTask;
    /**
     * Bitmap now shown in previewView; recycled when the next decoded preview replaces it.
     */
    private Bitmap currentBitmap;

    /**
     * Thumbnail ids from the firms array; its size is the gallery's item count.
     */
    private ArrayList<Integer> thumbIds;
    /**
     * Resource type name passed to getIdentifier, read from the conrad preference.
     */
    String resourceType;
    String mansfieldValue;
    String palmValue;
    String appName;


    /**
     * Writes the bitmap as a JPEG into the public Downloads directory or a subfolder of it. Returns
     * false, with the exception printed, when the file could not be written.
     */
    private boolean saveBitmapToDownloads(Bitmap bitmap, String fileName, String subFolder) {
        String mainPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
        // A null, empty or whitespace-only subFolder stores straight into Downloads; otherwise it
        // is appended, so "Walls" gives Downloads/Walls.
        String storePath = (!(subFolder == null || subFolder.equals("") || subFolder.trim().equals("")))
                ? mainPath + "/" + subFolder : mainPath;
        File dir = new File(storePath);

        try {
            // The mkdirs result is ignored; if the directory still does not exist, opening the
            // stream below throws and the method returns false.
            if (!dir.exists()) {
                dir.mkdirs();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        File file = null;
        try {
            file = new File(dir, fileName);

            // An existing file with the same name is deleted first, so a repeated save replaces
            // the earlier JPEG.
            if (file.exists()) {
                file.delete();
            }

            // try-with-resources closes the stream even when compress throws, and any exception
            // reaches the outer catch and yields false.
            try (FileOutputStream outStream = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, outStream);
                outStream.flush();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }


    /**
     * Decodes the raw resource at the selected gallery position and sets it for the screen named
     * by location. "home" uses FLAG_SYSTEM, "lock" uses FLAG_LOCK, and "home_and_lock" sets both
     * in turn. Any other location sets and records nothing. After a set it increments the
     * traveller and washing counters, copies midtown into sided and starts appear. An IOException
     * shows a toast and skips the counters. It is reached only through showWallpaperDialog, which
     * onClick opens on API 24 and above, where the flagged setBitmap exists.
     */
    private void applyWallpaper(String location) {
        WallpaperManager wm = WallpaperManager.getInstance(this);
        int index = gallery.getSelectedItemPosition();

        try (InputStream in = getResources().openRawResource(wallpaperIds.get(index))) {
            Bitmap bm = BitmapFactory.decodeStream(in);
            switch (location) {
                case "home":
                    wm.setBitmap(bm, null, false, WallpaperManager.FLAG_SYSTEM);
                    editor = prefs.edit();
                    editor.putLong("traveller", prefs.getLong("traveller", 0) + 1);
                    editor.putLong("washing", prefs.getLong("washing", 0) + 1);
                    editor.putString("sided", prefs.getString("midtown", defaultValue));
                    editor.apply();
                    prefs = getSharedPreferences("stockholmradiohead", Context.MODE_PRIVATE);
                    startActivity(new Intent(this, appear.class));
                    break;
                case "lock":
                    wm.setBitmap(bm, null, false, WallpaperManager.FLAG_LOCK);
                    editor = prefs.edit();
                    editor.putLong("traveller", prefs.getLong("traveller", 0) + 1);
                    editor.putLong("washing", prefs.getLong("washing", 0) + 1);
                    editor.putString("sided", prefs.getString("midtown", defaultValue));
                    editor.apply();
                    prefs = getSharedPreferences("stockholmradiohead", Context.MODE_PRIVATE);
                    startActivity(new Intent(this, appear.class));
                    break;
                case "home_and_lock":
                    wm.setBitmap(bm, null, false, WallpaperManager.FLAG_SYSTEM);
                    wm.setBitmap(bm, null, false, WallpaperManager.FLAG_LOCK);
                    editor = prefs.edit();
                    editor.putLong("traveller", prefs.getLong("traveller", 0) + 1);
                    editor.putLong("washing", prefs.getLong("washing", 0) + 1);
                    editor.putString("sided", prefs.getString("midtown", defaultValue));
                    editor.apply();
                    prefs = getSharedPreferences("stockholmradiohead", Context.MODE_PRIVATE);
                    startActivity(new Intent(this, appear.class));
                    break;
            }
        } catch (IOException e) {
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Supplies one ImageView per thumbnail and also paces interstitials, since every getView call
     * counts toward adCounter.
     */
    private class ImageAdapter extends BaseAdapter {
        respond activity;
        private LayoutInflater inflater;

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getCount() {
            return activity.thumbIds.size();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            adCounter++;
            // Example: with adsShown at 0, the 33rd getView call since the last reset triggers,
            // and later the 26th does. The airfare preference holds JSON decoded into segment,
            // whose centre11 to centre13 go to addicted.showInterstitial with the responded,
            // fostering and cavity strings.
            if ((adsShown == 0 && activity.adCounter > 32) || (adsShown != 0 && activity.adCounter > 25)) {
                SharedPreferences prefs1 = getSharedPreferences("stockholmradiohead", MODE_PRIVATE);
                segment wallpaperConfig = new Gson().fromJson(prefs1.getString("airfare", ""), segment.class);
                addicted.showInterstitial(activity, respondedValue, wallpaperConfig.centre11, fosteringValue, wallpaperConfig.centre12, cavityValue,
                        wallpaperConfig.centre13);
                activity.adCounter = 0;
                adsShown++;
            }
            ImageView imageView;
            int thumbRes = activity.thumbIds.get(position);
            if (convertView == null) {
                // A null convertView is inflated from rims, whose root must be an ImageView for
                // the cast; a recycled view is reused and only rebound.
                convertView = inflater.inflate( R.layout.rims, parent, false);
                imageView = (ImageView) convertView;
            } else {
                imageView = (ImageView) convertView;
            }

            imageView.setImageResource(thumbRes);
            // The drawable can be null, in which case it is logged rather than dithered.
            Drawable thumbDrawable = imageView.getDrawable();
            if (thumbDrawable != null) {
                thumbDrawable.setDither(true);
            } else {
                Log.e("chip", String.format("plugin", thumbRes, position));
            }
            return imageView;
        }

        ImageAdapter(respond activity) {
            this.activity = activity;
            inflater = activity.getLayoutInflater();
        }
    }

    /**
     * Each share inserts a new MediaStore image row, writes the JPEG into it and opens a chooser.
     * A failed insert or write is printed and opens no chooser.
     */
    private void shareImage(Bitmap bmp) {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("image/jpeg");
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.TITLE, "title");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        Uri uri;
        uri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        // The stream is closed before the chooser starts, so the receiving app reads a finished
        // JPEG.
        try (OutputStream outstream = getContentResolver().openOutputStream(uri)) {
            bmp.compress(Bitmap.CompressFormat.JPEG, quality, outstream);
        } catch (Exception e) {
            System.err.println(e.toString());
            return;
        }
        share.putExtra(Intent.EXTRA_STREAM, uri);
        startActivity(Intent.createChooser(share, "Share Image"));

    }

    @Override
    public void onClick(View v) {
        // Dispatches on the view id: book shares, madhavdas sets the wallpaper and markandeya
        // saves to Downloads. Each one works on the full-size resource at the selected gallery
        // position.
        int i = v.getId();
        if (i == R.id.book) {
            int index1 = gallery.getSelectedItemPosition();
            int resId1 = wallpaperIds.get(index1);
            Bitmap bm5;
            // The bitmap is decoded before permissions are requested; a read failure logs under
            // adds and returns without any request.
            try (InputStream in = activity.getResources().openRawResource(resId1)) {
                bm5 = BitmapFactory.decodeStream(in);
            } catch (IOException e) {
                Log.e("adds", e.getMessage());
                return;
            }
            Dexter.withContext(activity).withPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE)
                    .withListener(new MultiplePermissionsListener() {
                        @Override
                        public void onPermissionsChecked(MultiplePermissionsReport report) {
                            // Sharing happens only when both storage permissions are granted; a
                            // denial does nothing further.
                            if(report.areAllPermissionsGranted()){
                                shareImage(bm5);
                            }
                        }

                        @Override
                        public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                            // Continuing the token lets the system permission dialog appear
                            // without a rationale screen first.
                            token.continuePermissionRequest();
                        }
                    }).check();

        } else if (i == R.id.madhavdas) {


            // On API 24 and above the user picks home, lock or both in a dialog. Older releases
            // use setWallpaper(InputStream), which sets the home wallpaper directly.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                showWallpaperDialog();
            } else {

                int index = gallery.getSelectedItemPosition();
                try (InputStream in = getResources().openRawResource(wallpaperIds.get(index))) {
                    setWallpaper(in);
                    setResult(RESULT_OK);
                } catch (IOException e) {
                    Log.e("adds", e.getMessage());
                    return;
                }
                // The same bookkeeping as applyWallpaper, reached only after setWallpaper
                // succeeded.
                editor = prefs.edit();
                editor.putLong("traveller", prefs.getLong("traveller", 0) + 1);
                editor.putLong("washing", prefs.getLong("washing", 0) + 1);
                editor.putString("sided", prefs.getString("midtown", defaultValue));
                editor.apply();
                prefs = getSharedPreferences("stockholmradiohead", Context.MODE_PRIVATE);
                startActivity(new Intent(this, appear.class));
            }
        } else if (i == R.id.markandeya) {

            int pos1 = gallery.getSelectedItemPosition();

            String extension = prefs.getString("kunal", defaultValue);
            int resid = wallpaperIds.get(pos1);
            String pref3 = prefs.getString("concrete", defaultValue);
            Bitmap bm3;
            try (InputStream in = activity.getResources().openRawResource(resid)) {
                bm3 = BitmapFactory.decodeStream(in);
            } catch (IOException e) {
                Log.e("adds", e.getMessage());
                return;
            }
            String[] nameArray = getResources().getStringArray(
                    R.array.largest);
            // File name is fileNamePrefix + "concrete" + the largest entry at this position + "kunal".
            // For example, "MyApp" + "_" + "sky" + ".jpg" gives "MyApp_sky.jpg". Positions line up
            // only if no largest entry was dropped in loadResourceIds.
            String name = fileNamePrefix
                    + pref3
                    + nameArray[pos1] + extension;
            Dexter.withContext(activity)
                    .withPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE)
                    .withListener(new MultiplePermissionsListener() {
                        @Override
                        public void onPermissionsChecked(MultiplePermissionsReport report) {
                            // && short-circuits, so nothing is written without both grants. After
                            // a successful save, sided becomes goldstein followed by the file
                            // name, and then appear starts.
                            if (report.areAllPermissionsGranted() && saveBitmapToDownloads(bm3,
                                        name, "")) {
                                activity.getSharedPreferences("stockholmradiohead", Context.MODE_PRIVATE).edit()
                                        .putString("sided",
                                                prefs.getString("goldstein", defaultValue) + name)
                                        .apply();
                                activity.startActivity(new Intent(activity, appear.class));
                            }
                        }

                        @Override
                        public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                            token.continuePermissionRequest();
                        }
                    }).check();


        }
    }

    /**
     * Resolves each name in the largest array, then each name in the firms array, to a resource id
     * of type resourceType in packageName. The ids are appended to wallpaperIds and thumbIds.
     * Names that resolve to 0 are dropped, which shifts every later position by one. Both lists
     * are appended to and never cleared, so this must run once per fresh list.
     */
    private void loadResourceIds(Resources resources, String packageName, int largest, int firms) {
        String[] pictures = resources.getStringArray(largest);
        String idFiled = resourceType;
        String defFilePackage = packageName;


        for (String pic : pictures) {

            int id = resources.getIdentifier(pic, idFiled,
                    defFilePackage);
            if (id != 0) {
                wallpaperIds.add(id);
            }
        }
        pictures = resources.getStringArray(firms);

        for (String pic : pictures) {
            int id = resources.getIdentifier(pic, idFiled,
                    defFilePackage);
            if (id != 0) {
                thumbIds.add(id);
            }
        }
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();

        // Only an unfinished task is cancelled. cancel(true) may interrupt the decode, and the
        // task's onPostExecute then does not run.
        if (loadTask != null) {
            if (loadTask.getStatus() != AsyncTask.Status.FINISHED) {
                loadTask.cancel(true);
                loadTask = null;
            }
        }
    }

    /**
     * Shows the hull layout as an untitled, cancellable dialog with a transparent, wrap-content
     * window. Each of the three choice buttons calls applyWallpaper with its location key and then
     * dismisses the dialog; close only dismisses.
     */
    private void showWallpaperDialog() {
        final Dialog dialog = new Dialog(respond.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.hull);
        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
        dialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.show();
        Button lockScreen = dialog.findViewById(R.id.lock_screen);
        ImageView close = dialog.findViewById(R.id.close);
        Button homeAndLockScreen = dialog.findViewById(R.id.home_and_lock_screen);
        Button homeScreen = dialog.findViewById(R.id.home_screen);
        lockScreen.setOnClickListener(view -> {
            applyWallpaper("lock");
            dialog.dismiss();
        });
        close.setOnClickListener(view -> dialog.dismiss());
        homeAndLockScreen.setOnClickListener(view -> {
            applyWallpaper("home_and_lock");
            dialog.dismiss();
        });
        homeScreen.setOnClickListener(view -> {
            applyWallpaper("home");
            dialog.dismiss();
        });
    }


    /**
     * Order matters here. The preferences are read before quality, resourceType and fileNamePrefix
     * are derived. resourceType is set before loadResourceIds runs. The id lists are filled before
     * the adapter is attached and starts asking getCount.
     */
    @Override
    public void onCreate(Bundle icicle) {

        super.onCreate(icicle);
        activity = this;

        adsShown = 0;
        resumeCount = 0;

        addicted.loadSettings(this);
        addicted.initialize(this);
        addicted.start(this, false);
        prefs = getSharedPreferences(
                "stockholmradiohead", Context.MODE_PRIVATE);
        editor = prefs.edit();
        defaultValue = "";
        mansfieldValue = prefs.getString("mansfield", defaultValue);
        palmValue = prefs.getString("palm", defaultValue);
        // The baanbhatt string, or the mansfield value when it is absent, must parse as an int; it
        // becomes the JPEG quality.
        quality = Integer.parseInt(prefs.getString("baanbhatt", mansfieldValue));
        couplesValue = prefs.getString("couples", defaultValue);
        cavityValue = prefs.getString("cavity", defaultValue);
        resourceType = prefs.getString("conrad", defaultValue);
        fosteringValue = prefs.getString("fostering", defaultValue);
        appName = prefs.getString("investment", defaultValue);
        // Spaces are stripped, so an investment value of "My App" gives the prefix "MyApp".
        fileNamePrefix = appName.replace(" ", "");
        adCounter = 0;
        indiaValue = prefs.getString("india", defaultValue);
        respondedValue = prefs.getString("responded",
                defaultValue);
        editor = prefs.edit();
        editor.putString("siena", palmValue);
        // sumitra counts how many times this activity has been created, and siena takes the
        // current palm value.
        editor.putLong("sumitra", prefs.getLong("sumitra", 0) + 1);
        editor.apply();
        prefs = getSharedPreferences("stockholmradiohead", Context.MODE_PRIVATE);
        String packageName = getApplication().getPackageName();
        // Both lists exist before loadResourceIds fills them and before the adapter reads
        // thumbIds.size().
        thumbIds = new ArrayList<>(24);
        wallpaperIds = new ArrayList<>(24);


        Resources resources = getResources();

        setContentView(R.layout.mehboob);
        AdView adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        loadResourceIds(resources, packageName, R.array.largest, R.array.firms);
        gallery = findViewById(R.id.alerts);
        gallery.setAdapter(new ImageAdapter(this));
        gallery.setOnItemSelectedListener(this);
        gallery.setCallbackDuringFling(false);
        View setWallBtn = findViewById(R.id.madhavdas);
        setWallBtn.setOnClickListener(this);

        View shareBtn = findViewById(R.id.book);
        shareBtn.setOnClickListener(this);

        View saveBtn = findViewById(R.id.markandeya);
        saveBtn.setOnClickListener(this);

        previewView = findViewById(R.id.presenting);

    }

    /**
     * Each resume resets adCounter. Every resume after the first decodes the airfare JSON again
     * and passes centre11 to centre13 to addicted.loadInterstitial, along with the responded,
     * fostering and cavity strings.
     */
    @Override
    protected void onResume() {
        super.onResume();
        resumeCount++;
        adCounter = 0;
        if (resumeCount > 1) {
            SharedPreferences prefs1 = getSharedPreferences("stockholmradiohead", MODE_PRIVATE);
            Gson gson = new Gson();
            segment config2 = gson.fromJson(prefs1.getString("airfare", ""), segment.class);

            addicted.loadInterstitial(activity, respondedValue, config2.centre11, fosteringValue, config2.centre12, cavityValue,
                    config2.centre13, false);
        }
    }


    /**
     * Decodes one full-size wallpaper off the main thread as ARGB_8888 without dithering. The
     * Options object is kept in a field so that cancelDecode can ask BitmapFactory to stop partway
     * through.
     */
    class ImageLoadTask extends AsyncTask<Integer, Void, Bitmap> {
        BitmapFactory.Options options;
        respond activity;

        ImageLoadTask(respond activity) {
            this.activity = activity;
            options = new BitmapFactory.Options();
            options.inDither = false;
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        }

        /**
         * requestCancelDecode stops a decode already in progress, and cancel(true) cancels the
         * task itself.
         */
        void cancelDecode() {
            options.requestCancelDecode();
            super.cancel(true);
        }

        @Override
        protected Bitmap doInBackground(Integer... params) {
            if (isCancelled())
                return null;
            try {
                return BitmapFactory.decodeResource(activity.getResources(),
                        activity.wallpaperIds.get(params[0]), options);
            } catch (OutOfMemoryError e) {
                return null;
            }
        }

        @Override
        protected void onPostExecute(Bitmap b) {
            if (b == null)
                return;

            // A fresh result recycles and replaces the previous preview bitmap; a result from a
            // cancelled decode is recycled instead of shown.
            if (!isCancelled() && !options.mCancel) {
                if (activity.currentBitmap != null)
                    activity.currentBitmap.recycle();

                final ImageView imageView = activity.previewView;
                imageView.setImageBitmap(b);
                this.activity.currentBitmap = b;

                Drawable drawable = imageView.getDrawable();
                drawable.setFilterBitmap(true);
                drawable.setDither(true);
                imageView.postInvalidate();
                this.activity.loadTask = null;
            } else {
                b.recycle();
            }
        }
    }

    /**
     * Each selection cancels an unfinished decode before starting one for the new position, so
     * during fast scrolling only the last pick is shown. setCallbackDuringFling(false) in onCreate
     * keeps a fling from firing this for every item it passes.
     */
    public void onItemSelected(AdapterView parent, View v, int position, long id) {
        if (loadTask != null) {
            if (loadTask.getStatus() != AsyncTask.Status.FINISHED)
                loadTask.cancelDecode();
        }
        // While skipPreview is true, selection loads no preview.
        if (!skipPreview) {
            (loadTask = new ImageLoadTask(this)).execute(position);
        }

    }


    /**
     * Nothing to do: the current preview stays when the selection clears.
     */
    public void onNothingSelected(AdapterView parent) {
    }
}
