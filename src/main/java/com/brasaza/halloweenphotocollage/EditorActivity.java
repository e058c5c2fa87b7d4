/*
 * Runs a single-photo editor: it decodes the image whose file path arrives in the "image-path"
 * extra, shows it in a GPU-rendered view sized to fit the screen, and lays a same-sized image view
 * over it for a frame. Three buttons refill one horizontal list with border colours, frame assets
 * or effect thumbnails, and the string in kindeffect decides what a tap on an item does. Every
 * mode shares the list itemListDress, and effect taps pass their index through posi to an
 * AsyncTask that swaps the GPU filter. Saving paints the filtered render behind the frame,
 * captures the rlsave layout as a JPEG, writes it over the source file's Uri, returns the path as
 * the result and finishes.
 */
package com.brasaza.halloweenphotocollage;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.brasaza.halloweenphotocollage.bitmap.BitmapLoader;
import com.brasaza.halloweenphotocollage.filter.IF1977Filter;
import com.brasaza.halloweenphotocollage.filter.IFAmaroFilter;
import com.brasaza.halloweenphotocollage.filter.IFBrannanFilter;
import com.brasaza.halloweenphotocollage.filter.IFEarlybirdFilter;
import com.brasaza.halloweenphotocollage.filter.IFHefeFilter;
import com.brasaza.halloweenphotocollage.filter.IFHudsonFilter;
import com.brasaza.halloweenphotocollage.filter.IFInkwellFilter;
import com.brasaza.halloweenphotocollage.filter.IFLomoFilter;
import com.brasaza.halloweenphotocollage.filter.IFLordKelvinFilter;
import com.brasaza.halloweenphotocollage.filter.IFNashvilleFilter;
import com.brasaza.halloweenphotocollage.filter.IFRiseFilter;
import com.brasaza.halloweenphotocollage.filter.IFSierraFilter;
import com.brasaza.halloweenphotocollage.filter.IFSutroFilter;
import com.brasaza.halloweenphotocollage.filter.IFToasterFilter;
import com.brasaza.halloweenphotocollage.filter.IFValenciaFilter;
import com.brasaza.halloweenphotocollage.filter.IFWaldenFilter;
import com.brasaza.halloweenphotocollage.filter.IFXprollFilter;
import com.brasaza.halloweenphotocollage.filter.NoneFilter;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;

import jp.co.cyberagent.android.gpuimage.GPUImageColorInvertFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageEmbossFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageGrayscaleFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageLookupFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageMonochromeFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSaturationFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSepiaFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSharpenFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSobelEdgeDetection;
import jp.co.cyberagent.android.gpuimage.GPUImageToneCurveFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageView;
import jp.co.cyberagent.android.gpuimage.GPUImageVignetteFilter;

public class EditorActivity extends Activity {
    /**
     * File Uri built from the incoming path. It is the source for decoding and also the
     * destination in saveOutput, so a save overwrites the original file.
     */
    private Uri mSaveUri = null;
    private ContentResolver mContentResolver;
    private String mImagePath;
    /**
     * Photo decoded within screen bounds. Its width and height set the view's aspect ratio and the
     * size of the colour-border bitmap. It is recycled and nulled after a successful save.
     */
    private Bitmap mBitmap;
    /**
     * Backing list shared by both adapters and the item-click handler. Depending on the mode it
     * holds colour strings or asset paths such as "border/x.png". Each Load method clears and
     * refills it.
     */
    public ArrayList<String> itemListDress;
    public ArrayList<String> colorList;
    private GPUImageView mGPUImageView;
    private com.devsmart.android.ui.HorizontalListView rootlayout;
    /**
     * One of "color", "border" or "effect". Each Load method sets it before attaching its adapter;
     * the adapters and the click listener compare against it to decide how an item is drawn and
     * what a tap does.
     */
    public String kindeffect;
    /**
     * Thumbnail edge in pixels (70dp), passed as both target width and target height when decoding
     * list icons.
     */
    int heightIcon;
    private TextView tvthongbao;
    private ImageView idborder;
    private RelativeLayout rlcontrol;
    /**
     * Index-aligned with R.array.effect_array, so an effect's list position selects its
     * FilterType.
     */
    private ArrayList<FilterKind> listFilter;
    private Typeface tf;
    private RelativeLayout rlmain, rlsave;
    /**
     * Position of the last tapped effect, read by Dobackground because the AsyncTask takes no
     * parameters.
     */
    private int posi;

    /**
     * Only some of these values have a case in switchFilterTo; the rest reach its default branch
     * and leave the current filter unchanged.
     */
    public enum FilterType {
        NONE, I_1977, I_AMARO, I_BRANNAN, I_EARLYBIRD, I_HEFE, I_HUDSON, I_INKWELL, I_LOMO, I_LORDKELVIN, I_NASHVILLE, I_RISE, I_SIERRA, I_SUTRO, I_TOASTER, I_VALENCIA, I_WALDEN, I_XPROII, SEPIA, VIGNETTE, TONE_CURVE, LOOKUP_AMATORKA, MONOCHROME, EDGE, CONTRAST, GRAYSCALE, SHARPEN, SOBEL_EDGE_DETECTION, THREE_X_THREE_CONVOLUTION, FILTER_GROUP, EMBOSS, POSTERIZE, GAMMA, BRIGHTNESS, INVERT, HUE, PIXELATION, SATURATION, EXPOSURE, HIGHLIGHT_SHADOW, OPACITY, RGB, WHITE_BALANCE, BLEND_COLOR_BURN, BLEND_COLOR_DODGE, BLEND_DARKEN, BLEND_DIFFERENCE, BLEND_DISSOLVE, BLEND_EXCLUSION, BLEND_SOURCE_OVER, BLEND_HARD_LIGHT, BLEND_LIGHTEN, BLEND_ADD, BLEND_DIVIDE, BLEND_MULTIPLY, BLEND_OVERLAY, BLEND_SCREEN, BLEND_ALPHA, BLEND_COLOR, BLEND_HUE, BLEND_SATURATION, BLEND_LUMINOSITY, BLEND_LINEAR_BURN, BLEND_SOFT_LIGHT, BLEND_SUBTRACT, BLEND_CHROMA_KEY, BLEND_NORMAL
    }

    /**
     * Shared between onPreExecute, which creates and shows it, and onPostExecute, which dismisses
     * it.
     */
    private Dialog progressDialog=null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            // Class.forName initialises AsyncTask's class on the thread running onCreate, which is
            // the main thread, before any task is created; any failure is ignored.
            Class.forName("android.os.AsyncTask");
        } catch (Throwable ignore) {
            // ignored
        }
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_editor);
        File file;

        String state = Environment.getExternalStorageState();

        // With external storage mounted, the working-photo path goes under the Pictures folder; if
        // building that path throws, it goes in the storage root instead. Without mounted storage
        // it goes in the app's private files directory.
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            try {
                file = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures", "tempphoto.jpg");
            } catch (Exception e) {
                file = new File(Environment.getExternalStorageDirectory(), "tempphoto.jpg");
            }
        } else {
            file = new File(getFilesDir(), "tempphoto.jpg");
        }
        // Published through a static field on Utils; this class only writes it.
        Utils.mOriginalPhotoPath = file.getAbsolutePath();

        // The save folder follows the same three-way choice as the working-photo path, using
        // Utils.FolderSaved as the folder name.
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            try {
                file = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + Utils.FolderSaved);
            } catch (Exception e) {
                file = new File(Environment.getExternalStorageDirectory() + File.separator + Utils.FolderSaved);
            }
        } else {
            file = new File(getFilesDir() + File.separator + Utils.FolderSaved);
        }

        Utils.targetPath = file.getAbsolutePath();

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Usable height excludes 110dp of chrome; at density 3 on a 1920px screen this gives 1920
        // - 330 = 1590.
        Utils.height = dm.heightPixels - Utils.convertDpToPixel(110, this);
        Utils.heightScreen = dm.heightPixels;
        Utils.width = dm.widthPixels;
        // Ad setup is wrapped so that a missing view or a load failure never stops the editor from
        // opening.
        try {
            AdView adView = (AdView) findViewById(R.id.adView);
            adView.setVisibility(View.VISIBLE);
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
        } catch (Exception e) {
        }
        loadListColors();
        mContentResolver = getContentResolver();
        Bundle extras = getIntent().getExtras();

        // The loader is bounded by the screen's width and height. A decoding failure is swallowed
        // and leaves mBitmap null, which the next check handles.
        if (extras != null) {
            mImagePath = extras.getString("image-path");
            BitmapLoader bitmapLoader = new BitmapLoader();
            mSaveUri = getImageUri(mImagePath);
            DisplayMetrics metrics = getResources().getDisplayMetrics();
            try {
                mBitmap = bitmapLoader.load(getApplicationContext(), new int[]{metrics.widthPixels, metrics.heightPixels}, mSaveUri);
            } catch (Exception e) {
            }
        }

        // Everything below dereferences mBitmap, so the activity closes without a result when
        // nothing could be decoded.
        if (mBitmap == null) {
            finish();
            return;
        }
        loadListFilter();
        tvthongbao = (TextView) findViewById(R.id.tvthongbao);
        rlcontrol = (RelativeLayout) findViewById(R.id.rlcontrol);
        itemListDress = new ArrayList<>();
        heightIcon = Utils.convertDpToPixel(70, this);

        int width = dm.widthPixels;


        // Fits the photo to the screen width while keeping its ratio. Multiplying before dividing
        // keeps integer precision: a 1080px-wide screen and a 4000x3000 photo give 1080*3000/4000
        // = 810.
        int height = dm.widthPixels * mBitmap.getHeight() / mBitmap.getWidth();
        int htop = Utils.convertDpToPixel(40, this);
        int adh = Utils.convertDpToPixel(50, this);
        // Caps the height to the space left after 40dp of top bar and 50dp of ad. Example at
        // density 3 on 1080x1920: the limit is 1920-120-150 = 1650, so a 1000x3000 photo (height
        // 3240) becomes 1650 tall and 550 wide.
        if (height > (dm.heightPixels - htop - adh)) {
            height = dm.heightPixels - htop - adh;
            // After clamping, the width follows the photo's own ratio.
            width = mBitmap.getWidth() * height / mBitmap.getHeight();
        }

        rlsave = (RelativeLayout) findViewById(R.id.rlsave);
        rlmain = (RelativeLayout) findViewById(R.id.rlmain);
        mGPUImageView = (GPUImageView) findViewById(R.id.gpuimage);
        // The GPU view is centred in its parent with the computed size.
        RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(width, height);
        imageParams.addRule(RelativeLayout.CENTER_VERTICAL);
        imageParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        mGPUImageView.setLayoutParams(imageParams);
        mGPUImageView.setImage(mBitmap);
        idborder = (ImageView) findViewById(R.id.idborder);
        // The frame view gets the same size and stretches its bitmap with FIT_XY, so frames of any
        // resolution cover the photo area.
        idborder.setLayoutParams(new RelativeLayout.LayoutParams(width, height));
        idborder.setScaleType(ImageView.ScaleType.FIT_XY);
        // Tapping the frame area hides the selection panel opened by the buttons.
        idborder.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                rlcontrol.setVisibility(View.INVISIBLE);
            }
        });
        // Draws a default white border as soon as the editor opens.
        setColor("#ffffff");
        rootlayout = (com.devsmart.android.ui.HorizontalListView) findViewById(R.id.rootlayout);
        rootlayout.bringToFront();
        // One listener serves every mode: a colour tap redraws the border, a frame tap loads an
        // asset, and an effect tap stores the index and applies the filter through a fresh
        // AsyncTask.
        rootlayout.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (kindeffect.equals("color")) {
                    setColor(itemListDress.get(position));
                } else if (kindeffect.equals("effect")) {
                    posi = position;
                    // An AsyncTask instance can run only once, so each tap creates a new one.
                    new Dobackground().execute();
                } else if (kindeffect.equals("border")) {
                    setBoder(itemListDress.get(position));
                }
            }

        });
        findViewById(R.id.btnSave).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                saveOutput();
            }
        });
        findViewById(R.id.btnEffect).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                tvthongbao.setText("Select effect for photo");
                LoadEffect();
            }
        });
        findViewById(R.id.btnBorder).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                tvthongbao.setText("Select frame for photo");
                LoadBoder();
            }
        });
        findViewById(R.id.btnColor).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                tvthongbao.setText("Select color border for photo");
                LoadColor();
            }
        });

        RelativeLayout rlmainroot = (RelativeLayout) findViewById(R.id.rlmainroot);
        // Loads the custom font from assets and applies it to every view under the root layout.
        tf = Typeface.createFromAsset(getAssets(), "font/Sweetness.ttf");
        Utils.overrideFonts(this, rlmainroot, tf);
    }

    /**
     * Two-pass decode of a content Uri, scaled by a power of two so the larger side ends up near
     * 1920px. It returns null on a missing file, an I/O error or an OutOfMemoryError.
     */
    @SuppressWarnings("unused")
    private Bitmap getBitmap(String path) {

        Uri uri = getImageUri(path);
        try {
            InputStream in = mContentResolver.openInputStream(uri);

            // Decode image size
            BitmapFactory.Options o = new BitmapFactory.Options();

            // Before Honeycomb the inNativeAlloc flag is set through reflection. If the field does
            // not exist, the exception is ignored and decoding goes on without it.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                try {
                    Field temp = o.getClass().getField("inNativeAlloc");
                    temp.setBoolean(o, true);
                } catch (Exception ex) {
                }
            }

            // With inJustDecodeBounds set, decodeStream fills only outWidth and outHeight and
            // allocates no pixels.
            o.inJustDecodeBounds = true;
            o.inScaled=false;
            o.inPurgeable = true;
            o.inInputShareable = true;
            BitmapFactory.decodeStream(in, null, o);
            // The first pass has consumed the stream, so it is closed here and opened again before
            // the real decode.
            in.close();


            int scale = 1;
            // The scale is 2 raised to round(log2(max/1920)). For 4000px: 1920/4000 = 0.48, giving
            // 1.06, so scale 2 (2000px). For 6000px: 0.32 gives 1.64, so scale 4 (1500px). For
            // 2500px: 0.768 gives 0.38, so scale 1 and the image keeps its full 2500px.
            if (o.outHeight > 1920 || o.outWidth > 1920) {
                scale = (int) Math.pow(2, (int) Math.round(Math.log(1920 /
                        (double) Math.max(o.outHeight, o.outWidth)) / Math.log(0.5)));
            }

            BitmapFactory.Options o2 = new BitmapFactory.Options();
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                try {
                    Field temp = o2.getClass().getField("inNativeAlloc");
                    temp.setBoolean(o2, true);
                } catch (Exception ex) {
                }
            }
            o2.inSampleSize = scale;
            o2.inScaled=false;
            o2.inPurgeable = true;
            o2.inInputShareable = true;
            in = mContentResolver.openInputStream(uri);
            Bitmap b = BitmapFactory.decodeStream(in, null, o2);
            in.close();
            return b;
        } catch (FileNotFoundException e) {
            // Do nothing - the photo will appear to be missing
        } catch (IOException e) {
            // Do nothing - the photo will appear to be missing
        } catch (OutOfMemoryError e) {

        }

        return null;
    }

    private Uri getImageUri(String path) {
        return Uri.fromFile(new File(path));
    }


    /**
     * Order matters here: the filtered GPU render is first set as rlmain's background, and only
     * then is rlsave's drawing cache captured, so the saved image reflects that background. The
     * finally block always turns the cache off and finishes the activity, even when mSaveUri is
     * null.
     */
    private void saveOutput() {

        try {
            if (mSaveUri != null) {
                // getBitmapWithFilterApplied renders the current filter into a new bitmap, because
                // a GPU surface's contents are not produced by an ordinary view drawing cache.
                rlmain.setBackgroundDrawable(new BitmapDrawable(mGPUImageView.getGPUImage().getBitmapWithFilterApplied()));
                rlsave.setDrawingCacheEnabled(true);
                rlsave.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
                Bitmap bm = rlsave.getDrawingCache();
                OutputStream outputStream = null;
                try {
                    outputStream = mContentResolver.openOutputStream(mSaveUri);
                    if (outputStream != null) {
                        // JPEG at quality 90, written over the file the photo was loaded from.
                        bm.compress(Bitmap.CompressFormat.JPEG, 90, outputStream);
                    }
                } catch (IOException ex) {

                    // A failure to open or write the stream reports RESULT_CANCELED; the outer
                    // finally still closes the activity.
                    setResult(RESULT_CANCELED);
                    return;
                } finally {
                    if (outputStream != null) {
                        outputStream.close();
                    }
                }
                Bundle extras = new Bundle();
                // The result intent uses the Uri string as its action and carries the original
                // path back under "image-path".
                Intent intent = new Intent(mSaveUri.toString());
                intent.putExtras(extras);
                intent.putExtra("image-path", mImagePath);
                setResult(RESULT_OK, intent);


                // Both bitmaps are recycled only after the JPEG is written and the stream is
                // closed.
                bm.recycle();
                mBitmap.recycle();
                mBitmap = null;
            }
        } catch (Exception ex) {
            Toast.makeText(getApplicationContext(), "Couldn't save photo, please try again.", Toast.LENGTH_LONG).show();
        } finally {
            rlsave.setDrawingCacheEnabled(false);
            finish();
        }
    }

    /**
     * Adapter over the outer itemListDress for the colour and frame modes. Each getView inflates a
     * new row without reusing convertView. Colour rows paint the swatch background from the hex
     * string, and frame rows decode an asset thumbnail at heightIcon pixels.
     */
    public class ImageAdapterDress extends BaseAdapter {
        Context mContext;
        public static final int ACTIVITY_CREATE = 10;

        public ImageAdapterDress(Context c) {
            mContext = c;

        }

        /**
         * Appends straight to the shared list; the Load methods call this after setAdapter.
         */
        void add(String path) {
            itemListDress.add(path);
        }

        public int getCount() {
            return itemListDress.size();
        }

        /**
         * Selection uses the position only, so no item object or stable id is provided.
         */
        public Object getItem(int position) {
            return null;
        }

        public long getItemId(int position) {
            return 0;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            View retval;
            if (kindeffect.equals("color")) {
                retval = LayoutInflater.from(parent.getContext()).inflate(R.layout.viewitem, null);
                ImageView imageView = (ImageView) retval.findViewById(R.id.image);
                imageView.setBackgroundColor(Color.parseColor(itemListDress.get(position)));
            } else {
                retval = LayoutInflater.from(parent.getContext()).inflate(R.layout.viewitem, null);
                ImageView imageView = (ImageView) retval.findViewById(R.id.image);
                imageView.setImageBitmap(Utils.decodeSampledBitmapFromUri(itemListDress.get(position),heightIcon,heightIcon, mContext));

            }
            return retval;
        }
    }

    /**
     * Effect-mode adapter. Besides the thumbnail, it captions each row with the name at the same
     * position in R.array.effect_array. The number of effect assets must therefore not exceed that
     * array's length, or the lookup throws ArrayIndexOutOfBoundsException.
     */
    public class ImageAdapterEffect extends BaseAdapter {
        Context mContext;
        public static final int ACTIVITY_CREATE = 10;

        public ImageAdapterEffect(Context c) {
            mContext = c;

        }

        void add(String path) {
            itemListDress.add(path);
        }

        public int getCount() {
            return itemListDress.size();
        }

        public Object getItem(int position) {
            return null;
        }

        public long getItemId(int position) {
            return 0;
        }

        public View getView(int position, View convertView, ViewGroup parent) {

            View retval = LayoutInflater.from(parent.getContext()).inflate(R.layout.viewitem, null);
            ImageView imageView = (ImageView) retval.findViewById(R.id.image);
            if (kindeffect.equals("effect")) {
                String[] effectName=getResources().getStringArray(R.array.effect_array);
                TextView text=(TextView)retval.findViewById(R.id.text);
                text.setText(effectName[position]);
                Utils.overrideFonts(EditorActivity.this, text, tf);
            }

            Bitmap bm=Utils.decodeSampledBitmapFromUri(itemListDress.get(position),heightIcon,heightIcon,mContext);
            imageView.setImageBitmap(bm);


            return retval;
        }
    }

    /**
     * The mode is set before the adapter is attached because getView reads kindeffect to choose
     * how to draw each row.
     */
    private void LoadColor() {
        itemListDress.clear();
        rlcontrol.setVisibility(View.VISIBLE);
        kindeffect = "color";
        ImageAdapterDress myImageAdapter = new ImageAdapterDress(this);
        rootlayout.setAdapter(myImageAdapter);
        for (String file : colorList) {
            myImageAdapter.add(file);
        }

    }

    /**
     * Lists the "border" asset folder and prefixes each name, so that AssetManager.open and the
     * thumbnail decoder receive a full asset path. If listing fails, no adapter is attached.
     */
    private void LoadBoder() {
        itemListDress.clear();
        rlcontrol.setVisibility(View.VISIBLE);
        kindeffect = "border";
        AssetManager am = getAssets();
        String[] listFile = null;
        try {

            listFile = am.list("border");

        } catch (IOException e) {
            e.printStackTrace();
        }
        if (listFile != null) {
            ImageAdapterDress myImageAdapter = new ImageAdapterDress(this);
            rootlayout.setAdapter(myImageAdapter);
            for (String file : listFile) {
                myImageAdapter.add("border/" + file);
            }
        }

    }

    /**
     * Effect assets serve only as preview thumbnails. A tap's position indexes listFilter, so the
     * listing order of the asset folder must match the order of effect_array.
     */
    private void LoadEffect() {
        itemListDress.clear();
        rlcontrol.setVisibility(View.VISIBLE);
        kindeffect = "effect";
        AssetManager am = getAssets();
        String[] listFile = null;
        try {

            listFile = am.list("effect");


        } catch (IOException e) {
            e.printStackTrace();
        }

        if (listFile != null) {
            ImageAdapterEffect myImageAdapter = new ImageAdapterEffect(this);
            rootlayout.setAdapter(myImageAdapter);
            for (String file : listFile) {
                myImageAdapter.add("effect/" + file);
            }
        }

    }

    /**
     * Builds a transparent bitmap the size of the photo and strokes its four edges in the given
     * colour. The 20dp stroke is centred on each edge, so only half of it (10dp) lands inside. The
     * bitmap is then stretched to the view, so the on-screen width scales with view size divided
     * by photo size.
     */
    public void setColor(String strName) {


        try {
            Bitmap bm = Bitmap.createBitmap(mBitmap.getWidth(), mBitmap.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bm);
            // CLEAR mode wipes to fully transparent so the photo shows through everywhere except
            // the stroked edges.
            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            int w = mBitmap.getWidth();
            int h = mBitmap.getHeight();

            Paint bp = new Paint();
            bp.setAntiAlias(true);
            bp.setFilterBitmap(true);
            bp.setDither(true);
            // Color.parseColor throws IllegalArgumentException for a malformed string; that
            // exception is caught below and shown as a toast.
            bp.setColor(Color.parseColor(strName));
            bp.setStrokeWidth(Utils.convertDpToPixel(20, this));
            canvas.drawLine(0, 0, w, 0, bp);
            canvas.drawLine(0, 0, 0, h, bp);
            canvas.drawLine(w, h, w, 0, bp);
            canvas.drawLine(w, h, 0, h, bp);
            idborder.setImageBitmap(bm);
        } catch (Exception e2) {
            Toast.makeText(getApplicationContext(), "Couln't make photo with this color, please try again with other color.", Toast.LENGTH_LONG).show();
        } catch (OutOfMemoryError ex) {
            Toast.makeText(getApplicationContext(), "Couln't make photo with this color, please try again with other boder.", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Decodes the frame asset at its native size (inScaled false) and shows it. If opening or
     * decoding fails, bitmap stays null and setImageBitmap(null) leaves the frame view empty.
     */
    public void setBoder(String strName) {

        try {

            BitmapFactory.Options options = new BitmapFactory.Options();
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                try {
                    Field temp = options.getClass().getField("inNativeAlloc");
                    temp.setBoolean(options, true);
                } catch (Exception ex) {
                }
            }

            options.inScaled=false;
            InputStream inputStream = null;
            Bitmap bitmap = null;
            AssetManager assetManager = getApplicationContext().getAssets();
            try {
                inputStream = assetManager.open(strName);
                bitmap = BitmapFactory.decodeStream(inputStream, null, options);
                inputStream.close();

            } catch (IOException e) {

                // The stream is closed inside each catch because the normal close after decoding
                // is skipped when the exception is thrown.
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (OutOfMemoryError ex) {
                if (inputStream != null) {
                    inputStream.close();
                }
            }
            idborder.setImageBitmap(bitmap);

        } catch (Exception | OutOfMemoryError ex2) {
            Toast.makeText(getApplicationContext(), "Couln't make photo with this boder, please try again with other boder.", Toast.LENGTH_LONG).show();
        }

    }
    /**
     * Translates a list position into a FilterType through listFilter and applies it. Dobackground
     * calls this from doInBackground.
     */
    public void Effect2Photo(int position){
        switchFilterTo(listFilter.get(position).getFtype(), this);
    }

    /**
     * Builds the position-to-filter table. Position 0 means no filter, positions 1 to 21 map to
     * the listed types, and any names past index 21 are added without setFtype being called.
     */
    public void loadListFilter() {
        FilterKind filterKind;
        listFilter = new ArrayList<>();
        String[] effectName=getResources().getStringArray(R.array.effect_array);
        for (int i = 0; i < effectName.length; i++) {
            filterKind = new FilterKind();
            filterKind.setName(effectName[i]);
            if (i == 0) {
                filterKind.setFtype(FilterType.NONE);
            } else if (i == 1) {
                filterKind.setFtype(FilterType.I_XPROII);
            } else if (i == 2) {
                filterKind.setFtype(FilterType.I_AMARO);
            } else if (i == 3) {
                filterKind.setFtype(FilterType.I_BRANNAN);
            } else if (i == 4) {
                filterKind.setFtype(FilterType.I_EARLYBIRD);
            } else if (i == 5) {
                filterKind.setFtype(FilterType.I_HEFE);
            } else if (i == 6) {
                filterKind.setFtype(FilterType.I_HUDSON);
            } else if (i == 7) {
                filterKind.setFtype(FilterType.I_INKWELL);
            } else if (i == 8) {
                filterKind.setFtype(FilterType.I_LOMO);
            } else if (i == 9) {
                filterKind.setFtype(FilterType.I_LORDKELVIN);
            } else if (i == 10) {
                filterKind.setFtype(FilterType.I_NASHVILLE);
            } else if (i == 11) {
                filterKind.setFtype(FilterType.I_RISE);
            } else if (i == 12) {
                filterKind.setFtype(FilterType.I_SIERRA);
            } else if (i == 13) {
                filterKind.setFtype(FilterType.I_SUTRO);
            } else if (i == 14) {
                filterKind.setFtype(FilterType.I_TOASTER);
            } else if (i == 15) {
                filterKind.setFtype(FilterType.I_VALENCIA);
            } else if (i == 16) {
                filterKind.setFtype(FilterType.I_WALDEN);
            } else if (i == 17) {
                filterKind.setFtype(FilterType.I_1977);
            } else if (i == 18) {
                filterKind.setFtype(FilterType.VIGNETTE);
            } else if (i == 19) {
                filterKind.setFtype(FilterType.TONE_CURVE);
            } else if (i == 20) {
                filterKind.setFtype(FilterType.LOOKUP_AMATORKA);
            } else if (i == 21) {
                filterKind.setFtype(FilterType.MONOCHROME);
            }
            listFilter.add(filterKind);
        }
    }

    // switch  to corresponding filter
    private void switchFilterTo(final FilterType type, final Context context) {
        GPUImageFilter mFilter;
        switch (type) {
            case NONE:
                mFilter = new NoneFilter();
                mGPUImageView.setFilter(mFilter);
                mGPUImageView.requestRender();

                break;
            case I_1977:
                mFilter = new IF1977Filter(context);
                mGPUImageView.setFilter(mFilter);
                mGPUImageView.requestRender();
                break;
            case I_AMARO:
                mFilter = new IFAmaroFilter(context);
                mGPUImageView.setFilter(mFilter);
                mGPUImageView.requestRender();
                break;
            case I_BRANNAN:
                mFilter = new IFBrannanFilter(context);
                mGPUImageView.setFilter(mFilter);
                mGPUImageView.requestRender();

                break;
            case I_EARLYBIRD:
                mFilter = new IFEarlybirdFilter(context);
                mGPUImageView.setFilter(mFilter);
                mGPUImageView.requestRender();

                break;
            case I_HEFE:
                mFilter = new IFHefeFilter(context);
                mGPUImageView.setFilter(mFilter);
                mGPUImageView.requestRender();

                break;
            case I_HUDSON:
                mFilter = new IFHudsonFilter(context);
                mGPUImageView.setFilter(mFilter);
                mGPUImageView.requestRender();

                break;
            case I_INKWELL:
                mFilter = new IFInkwellFilter(context);
                mGPUImageView.setFilter(mFilter);
                mGPUImageView.requestRender();

                break;
            case I_LOMO:
                mFilter = new IFLomoFilter(context);
                mGPUImageView.setFilter(mFilter);
                mGPUImageView.requestRender();

                break;
            case I_LORDKELVIN:
                mFilter = new IFLordKelvinFilter(context);
                mGPUImageView.setFilter(mFilter);
                mGPUImageView.requestRender();

                break;
            case I_NASHVILLE:
                mFilter = new IFNashvilleFilter(context);
                mGPUImageView.setFilter(mFilter);
                mGPUImageView.requestRender();

                break;
            case I_RISE:
                mFilter = new IFRiseFilter(context);
                mGPUImageView.setFilter(mFilter);
                mGPUImageView.requestRender();

                break;
            case I_SIERRA:
                mFilter = new IFSierraFilter(context);
                mGPUImageView.setFilter(mFilter);
                mGPUImageView.requestRender();

                break;
            case I_SUTRO:
                mFilter = new IFSutroFilter(context);
                mGPUImageView.setFilter(mFilter);
                mGPUImageView.requestRender();

                break;
            case I_TOASTER:
                mFilter = new IFToasterFilter(context);
                mGPUImageView.setFilter(mFilter);
                mGPUImageView.requestRender();

                break;
            case I_VALENCIA:
                mFilter = new IFValenciaFilter(context);
                mGPUImageView.setFilter(mFilter);
                mGPUImageView.requestRender();

                break;
            case I_WALDEN:
                mFilter = new IFWaldenFilter(context);
                mGPUImageView.setFilter(mFilter);
                mGPUImageView.requestRender();

                break;
            case I_XPROII:
                mFilter = new IFXprollFilter(context);
                mGPUImageView.setFilter(mFilter);
                mGPUImageView.requestRender();

                break;
            case SEPIA:
                mFilter = new GPUImageSepiaFilter();
                mGPUImageView.setFilter(mFilter);
                mGPUImageView.requestRender();

                break;

            case VIGNETTE:
                // The vignette is centred at the normalised middle (0.5, 0.5) and fades to black,
                // starting at 0.3 and reaching full strength at 0.75 of the distance.
                PointF centerPoint = new PointF();
                centerPoint.x = 0.5f;
                centerPoint.y = 0.5f;
                mFilter = new GPUImageVignetteFilter(centerPoint, new float[]{
                        0.0f, 0.0f, 0.0f
                }, 0.3f, 0.75f);
                mGPUImageView.setFilter(mFilter);
                mGPUImageView.requestRender();
                break;
            case TONE_CURVE:
                GPUImageToneCurveFilter toneCurveFilter = new GPUImageToneCurveFilter();
                // Reads the curve points from a raw resource stream.
                toneCurveFilter.setFromCurveFileInputStream(
                        context.getResources().openRawResource(R.raw.tone_cuver_sample));
                mFilter = toneCurveFilter;
                mGPUImageView.setFilter(mFilter);
                mGPUImageView.requestRender();
                break;

            case LOOKUP_AMATORKA:
                GPUImageLookupFilter amatorka = new GPUImageLookupFilter();
                // A lookup filter maps every colour through the pixels of this lookup bitmap.
                amatorka.setBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.lookup_amatorka));
                mFilter = amatorka;
                mGPUImageView.setFilter(mFilter);
                mGPUImageView.requestRender();
                break;
            case MONOCHROME:
                // Full-intensity monochrome tinted with the RGBA colour (0.6, 0.45, 0.3, 1.0).
                mFilter = new GPUImageMonochromeFilter(1.0f, new float[]{
                        0.6f, 0.45f, 0.3f, 1.0f
                });
                mGPUImageView.setFilter(mFilter);
                mGPUImageView.requestRender();

                break;
            case EDGE:
                mFilter = new GPUImageSobelEdgeDetection();
                mGPUImageView.setFilter(mFilter);
                mGPUImageView.requestRender();

                break;
            case GRAYSCALE:
                mFilter = new GPUImageGrayscaleFilter();
                mGPUImageView.setFilter(mFilter);
                mGPUImageView.requestRender();

                break;
            case SHARPEN:
                mFilter = new GPUImageSharpenFilter();
                ((GPUImageSharpenFilter) mFilter).setSharpness(4.0f);
                mGPUImageView.setFilter(mFilter);
                mGPUImageView.requestRender();
                break;
            case EMBOSS:
                mFilter = new GPUImageEmbossFilter();
                mGPUImageView.setFilter(mFilter);
                mGPUImageView.requestRender();
                break;

            case INVERT:
                mFilter = new GPUImageColorInvertFilter();
                mGPUImageView.setFilter(mFilter);
                mGPUImageView.requestRender();
                break;
            case SATURATION:
                mFilter = new GPUImageSaturationFilter(0.3f);
                mGPUImageView.setFilter(mFilter);
                mGPUImageView.requestRender();

                break;




            // Types such as CONTRAST or POSTERIZE land here, and the previous filter stays on
            // screen.
            default:
                break;
        }
    }

    /**
     * Copies R.array.color_array into colorList. Each entry must be a string that Color.parseColor
     * accepts, because setColor and the swatches parse it.
     */
    public void loadListColors() {
        colorList = new ArrayList<>();
        String[] colorName=getResources().getStringArray(R.array.color_array);
        for (int i = 0; i < colorName.length; i++) {
            colorList.add(colorName[i]);
        }
    }
    /**
     * Shows a modal loading dialog on the UI thread, runs Effect2Photo with the stored posi in
     * doInBackground, then dismisses the dialog in onPostExecute.
     */
    public class Dobackground extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            try{
                progressDialog=new Dialog(EditorActivity.this);
                progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                progressDialog.setContentView(R.layout.dialog_loading);
                progressDialog.show();
                // Set after show(), so the back key cannot close the dialog while the filter is
                // applied.
                progressDialog.setCancelable(false);
            }catch (Exception ex){

            }
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            // Reads posi when the task actually runs, not when it was created.
            Effect2Photo(posi);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            try {
                // Dismisses only a dialog that exists and is showing; onPreExecute may have failed
                // before creating or showing it.
                if (progressDialog != null
                        && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            } catch (Exception ex) {
            }
        }
    }
}
