/*
 * Lists the collages saved in Utils.targetPath as a thumbnail grid, newest first, and offers a
 * long-press menu to share or delete a photo. onCreate chooses the temp-photo path and the save
 * folder: external storage when it is mounted, otherwise app-private files. It stores both, along
 * with the screen sizes, in static Utils fields. onResume calls LoadImage, which rebuilds the
 * adapter only when the file count has changed, and shows one interstitial after Utils.isSave was
 * set. The tapped photo's path travels from onCreateContextMenu to onContextItemSelected through
 * photoPathViaContextMenu.
 */
package com.brasaza.halloweenphotocollage;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

public class AlbumActivity extends Activity {
    /**
     * Rebuilt by LoadImage; its count is compared with the folder's file count to decide whether a
     * reload is needed.
     */
    ImageAdapter myImageAdapter;
    private Button norating;
    private Button okrating;
    private Button notnowrating;
    /**
     * Rating prompt panel, hidden at start and by each of its three buttons.
     */
    private RelativeLayout rlrating;

    /**
     * Path of the photo whose context menu is open; read from the view tag and reset to null when
     * the menu closes.
     */
    String photoPathViaContextMenu;

    @SuppressLint("SetJavaScriptEnabled")
    @SuppressWarnings("deprecation")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Any exception during setup is printed and the rest of onCreate is skipped, so later
        // views and listeners stay unset.
        try {

            try {
                Class.forName("android.os.AsyncTask");
            } catch (Throwable ignore) {
            }
            super.onCreate(savedInstanceState);
            try {
                System.gc();
            } catch (Exception ex) {
            }
            setContentView(R.layout.activity_album);

            File tmpfile;
            String state = Environment.getExternalStorageState();
            if (Environment.MEDIA_MOUNTED.equals(state)) {
                // We can read and write the media
                try {
                    // When storage is mounted, the temp photo lives at
                    // <external>/Pictures/tempphoto.jpg.
                    tmpfile = new File(
                            Environment.getExternalStorageDirectory()
                                    + File.separator + "Pictures",
                            "tempphoto.jpg");
                } catch (Exception e) {
                    tmpfile = new File(
                            Environment.getExternalStorageDirectory(), "tempphoto.jpg");
                }
            } else {
                // Load another directory, probably local memory
                tmpfile = new File(getFilesDir(), "tempphoto.jpg");
            }
            // Kept in a static Utils field so other screens read the same temp file path.
            Utils.mOriginalPhotoPath = tmpfile.getAbsolutePath();

            File savedFolder;
            if (Environment.MEDIA_MOUNTED.equals(state)) {
                // We can read and write the media
                try {
                    savedFolder = new File(
                            Environment.getExternalStorageDirectory()
                                    + File.separator + "Pictures"
                                    + File.separator + Utils.FolderSaved);
                } catch (Exception e) {
                    savedFolder = new File(
                            Environment.getExternalStorageDirectory()
                                    + File.separator + Utils.FolderSaved);
                }
            } else {
                // Load another directory, probably local memory
                savedFolder = new File(getFilesDir() + File.separator
                        + Utils.FolderSaved);
            }
            // The folder is not created here. If it does not exist, listFiles returns null and
            // LoadImage returns early, leaving the grid untouched.
            Utils.targetPath = savedFolder.getAbsolutePath();

            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            // Utils.height is the screen height minus 110dp converted to pixels. getView uses the
            // Utils.height/Utils.width ratio to shape each thumbnail.
            Utils.height = dm.heightPixels - Utils.convertDpToPixel(110, AlbumActivity.this);
            Utils.heightScreen = dm.heightPixels;
            Utils.width = dm.widthPixels;

            bannerAds();

            rlrating = (RelativeLayout) findViewById(R.id.rlrating);
            okrating = (Button)  findViewById(R.id.okrating);
            norating = (Button) findViewById(R.id.norating);
            notnowrating = (Button) findViewById(R.id.notnowrating);
            rlrating.setVisibility(View.GONE);

            ImageView ivbackhome = (ImageView) findViewById(R.id.ivbackhome);
            ivbackhome.setOnClickListener(new View.OnClickListener() {

                public void onClick(View v) {
                    AlbumActivity.this.finish();
                }
            });

            // Stores nodisplay="1" with a synchronous commit, then opens this app's own store page
            // using its package name.
            okrating.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    rlrating.setVisibility(View.GONE);

                    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(AlbumActivity.this.getApplicationContext());
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putString("nodisplay", "1");
                    editor.commit();

                    startActivity(new Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=" + AlbumActivity.this
                                    .getApplicationContext().getPackageName())));
                }
            });

            // Stores the same nodisplay flag as the OK button but does not open the store.
            norating.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    rlrating.setVisibility(View.GONE);

                    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(AlbumActivity.this.getApplicationContext());
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putString("nodisplay", "1");
                    editor.commit();
                }
            });

            // Only hides the panel and stores nothing, unlike the other two buttons.
            notnowrating.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    rlrating.setVisibility(View.GONE);
                }
            });


            RelativeLayout rlmainroot = (RelativeLayout) findViewById(R.id.rlmainroot);
            Typeface tf = Typeface.createFromAsset(getAssets(),
                    "font/Sweetness.ttf");
            Utils.overrideFonts(this, rlmainroot, tf);


        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    /**
     * Called on every resume and after each successful delete.
     */
    public void LoadImage() {
        TextView tv = (TextView) findViewById(R.id.textViewNofify);

        final GridView gridview = (GridView) findViewById(R.id.gridview);
        File targetDirector = new File(Utils.targetPath);

        // listFiles returns null when the folder is missing or unreadable.
        File[] files = targetDirector.listFiles();
        if (files == null)
            return;
        // Rebuilds only when there is no adapter yet or the number of files changed. Swapping one
        // file for another between resumes keeps the count, so the old grid stays.
        if (myImageAdapter == null || files.length != myImageAdapter.getCount()) {
            if (files.length != 0) { // have some pictures in target folder
                gridview.setVisibility(View.VISIBLE);
                tv.setVisibility(View.GONE);

                myImageAdapter = new ImageAdapter(this);

                // Each file's lastModified is read once into a Pair, so the sort doesn't hit the
                // disk for every comparison.
                Pair[] pairs = new Pair[files.length];
                for (int i = 0; i < files.length; i++)
                    pairs[i] = new Pair(files[i]);
                Arrays.sort(pairs);
                for (int i = 0; i < files.length; i++)
                    files[i] = pairs[i].f;

                for (File file : files) {

                    myImageAdapter.add(file.getAbsolutePath());
                }

                // Setting a fresh adapter makes the grid request every visible cell again.
                gridview.setAdapter(myImageAdapter);
            }else { // no pictures in target folder
                // Empties and reattaches the old adapter so stale thumbnails are dropped before
                // the grid is hidden.
                if (myImageAdapter != null) {
                    myImageAdapter.deleteall();
                    gridview.setAdapter(myImageAdapter);
                }
                tv.setVisibility(View.VISIBLE);
                gridview.setVisibility(View.GONE);
            }

            RelativeLayout rlmainroot = (RelativeLayout) findViewById(R.id.rlmainroot);
            Typeface tf = Typeface.createFromAsset(getAssets(),
                    "font/Sweetness.ttf");
            Utils.overrideFonts(this, rlmainroot, tf);
        }

    }

    // Sorts files newest first
    class Pair implements Comparable<Object> {
        public File f;
        public long t;

        public Pair(File file) {
            f = file;
            t = file.lastModified();
        }

        /**
         * Reverses time order so newer files sort first. For example, t=200 against u=100 gives
         * -1, t=100 against u=200 gives 1, and equal times give 0.
         */
        public int compareTo(Object o) {
            long u = ((Pair) o).t;
            return u < t ? -1 : t == u ? 0 : 1;
        }
    }

    /**
     * Holds absolute paths in sorted order. A cell's position in this list is what a tap passes to
     * ViewImageSwipe as imageposition.
     */
    public class ImageAdapter extends BaseAdapter {
        private Context mContext;

        public ArrayList<String> itemList = new ArrayList<String>();

        public ImageAdapter(Context c) {
            mContext = c;
        }

        void add(String path) {
            itemList.add(path);
        }

        void deleteall() {
            itemList.clear();
        }

        public int getCount() {
            return itemList.size();
        }

        public Object getItem(int arg0) {
            return null;
        }

        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView,
                            ViewGroup parent) {
            ImageView imageView;

            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            // Three columns, each 10 px narrower than a third of the screen, with the height
            // following the Utils.height/width ratio. For example, width 1080 gives sizew 350, and
            // with Utils.height 1590, sizeh = 350*1590/1080 = 515 in integer math.
            int sizew = dm.widthPixels / 3 -10;
            int sizeh = (sizew * Utils.height) / Utils.width;

            if (convertView == null) { // if it's not recycled, initialize some
                // attributes
                imageView = new ImageView(mContext);
                imageView.setLayoutParams(new AbsListView.LayoutParams(sizew, sizeh));
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            } else {
                imageView = (ImageView) convertView;
            }
            // Decodes from disk on every call, recycled view or not. A null result after an
            // out-of-memory error leaves the cell blank.
            Bitmap bm = decodeSampledBitmapFromUri(itemList.get(position), sizew, sizeh);

            imageView.setImageBitmap(bm);
            imageView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    Intent intent = new Intent().setClass(mContext,
                            ViewImageSwipe.class);
                    intent.putExtra("imageposition", position);
                    startActivity(intent);
                }
            });
            // The tag carries the path to onCreateContextMenu. Registering each view is what
            // enables its long-press menu.
            imageView.setTag(itemList.get(position));
            AlbumActivity.this.registerForContextMenu(imageView);

            return imageView;
        }

        /**
         * Decodes in two passes: a bounds-only pass fills outWidth/outHeight without allocating
         * pixels, then the real decode uses the computed inSampleSize. An OutOfMemoryError returns
         * null.
         */
        public Bitmap decodeSampledBitmapFromUri(String path, int reqWidth, int reqHeight) {

            Bitmap bm = null;
            try {
                // First decode with inJustDecodeBounds=true to check dimensions
                final BitmapFactory.Options options = new BitmapFactory.Options();

                // Set inNativeAlloc to true to allow cause the Bitmap
                // to be allocated outside of the traditional Java heap
                if(Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                    try {
                        // Sets the field by reflection, only before Honeycomb; if the field is
                        // absent the exception is ignored.
                        options.getClass().getField("inNativeAlloc").setBoolean(options, true);
                    } catch (Exception ex) {
                    }
                }

                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(path, options);

                // Calculate inSampleSize
                options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);

                // Decode bitmap with inSampleSize set
                options.inJustDecodeBounds = false;
                bm = BitmapFactory.decodeFile(path, options);

                return bm;
            } catch (OutOfMemoryError ex) {
            }

            return bm;
        }

        /**
         * Scales by the shorter side: landscape images divide height by reqHeight, others divide
         * width by reqWidth, and the result is rounded. For example, a 4000x3000 photo with a
         * 350x515 cell gives round(3000/515) = round(5.83) = 6. A ratio below 0.5 rounds to 0,
         * which BitmapFactory treats as 1.
         */
        public int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
            // Raw height and width of image
            final int height = options.outHeight;
            final int width = options.outWidth;
            int inSampleSize = 1;

            // Stays 1 when the image already fits within both requested sides.
            if (height > reqHeight || width > reqWidth) {

                // Calculate ratios of height and width to requested height and width
                if (width > height) {
                    inSampleSize = Math.round((float) height  / (float) reqHeight);
                } else {
                    inSampleSize = Math.round((float) width / (float) reqWidth);
                }

            }
            return inSampleSize;
        }
    }

    /* Context menu */
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v,
                                    ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);

        menu.setHeaderTitle("Menu");
        // Both items share group 0, the view's id and order 0, so the selection handler tells them
        // apart only by title.
        menu.add(0, v.getId(), 0, "Share");
        menu.add(0, v.getId(), 0, "Delete");
        // The path is captured here because the selected MenuItem does not carry the long-pressed
        // view.
        photoPathViaContextMenu = (String) v.getTag();
    }

    @Override
    public void onContextMenuClosed(Menu menu) {
        // set the tag to null if you don't need it later.
        photoPathViaContextMenu = null;
        super.onContextMenuClosed(menu);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {

        // With no stored path, Share also shows the delete-failure message.
        if (photoPathViaContextMenu == null) {
            Toast.makeText(getApplicationContext(),
                    "Couldn't delete this photo", Toast.LENGTH_SHORT).show();
            return false;
        }

        if (item.getTitle() == "Share") {
            shareimage();
        } else if (item.getTitle() == "Delete") {
            deleteimage(item);
        } else {
            return false;
        }
        return true;
    }

    private void deleteimage(MenuItem item) {
        File file = new File(photoPathViaContextMenu);

        // After a successful delete the file count drops by one, so LoadImage rebuilds the grid.
        if (file.delete()) {
            LoadImage();
        } else {
            Toast.makeText(getApplicationContext(),
                    "Couldn't delete this photo", Toast.LENGTH_SHORT).show();
        }
    }

    private void shareimage() {
        File file = new File(photoPathViaContextMenu);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/jpeg");
        intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
        startActivity(Intent.createChooser(intent, "Share photo"));
    }

    // Full Screen
    private InterstitialAd interstitial;

    /**
     * Creates and loads a new interstitial on each call. The listener shows it as soon as loading
     * finishes; a failed load shows nothing. Exceptions are ignored.
     */
    public void initAds() {
        try {
            interstitial = new InterstitialAd(this);
            interstitial.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
            AdRequest adRequest = new AdRequest.Builder()
                    .build();
            interstitial.loadAd(adRequest);

            interstitial.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    displayInterstitial();
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {

                }
            });
        } catch (Exception ex) {
        }
    }

    public void displayInterstitial() {
        // If Ads are loaded, show Interstitial else show nothing.
        if (interstitial.isLoaded()) {
            interstitial.show();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        LoadImage();

        // The flag is reset before the ad request, so later resumes skip the interstitial until
        // the flag is set again.
        if (Utils.isSave) {
            Utils.isSave = false;
            initAds();
        }
    }

    /**
     * Same banner request as on the about screen, but any exception, such as a missing view, is
     * ignored.
     */
    private void bannerAds() {
        try {
            AdView adView = (AdView) this.findViewById(R.id.adView);
            adView.setVisibility(View.VISIBLE);
            AdRequest adRequest = new AdRequest.Builder()
                    .build();
            adView.loadAd(adRequest);
        } catch (Exception ex) {
        }
    }
}
