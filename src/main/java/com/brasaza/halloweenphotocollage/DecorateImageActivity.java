/*
 * Runs the photo decorating screen. It builds a canvas (flayout) sized to the screen width and to
 * the screen height less a 110 dp band. A photo comes from the camera, the gallery or an in-app
 * internet picker and goes through the crop and editor screens, chained by request codes in
 * onActivityResult, before it is added as a movable PhotoView layer. Backgrounds, stickers, sample
 * text and brushes are listed from asset folders into one horizontal list, whose click handler
 * dispatches on kindeffect. listImage holds layers in the order they were added, and the selected
 * layer is whichever PhotoView currently holds the shared ivBoder as a child.
 */
package com.brasaza.halloweenphotocollage;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.devsmart.android.ui.HorizontalListView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.brasaza.halloweenphotocollage.bitmap.BitmapLoader;
import com.brasaza.halloweenphotocollage.touch.ComponentFactory;
import com.brasaza.halloweenphotocollage.touch.PhotoView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Implements PhotoView.OnPhotoListener so each PhotoView layer can be handed this activity through
 * setListener, together with the panels and the border view it toggles.
 */
@SuppressWarnings("deprecation")
public class DecorateImageActivity extends Activity implements PhotoView.OnPhotoListener {

	private RelativeLayout rlcontrol, rltext;
	private LinearLayout llcolor, llfont;
	private ImageView imgok, btnnextcontrol;
	private EditText edttext;
	/**
	 * Last confirmed caption; an empty value means no text layer, and it is written back into the
	 * editor each time the text panel opens.
	 */
	private String textContent = "";
	private HorizontalScrollView hsvcontrol;
	private RelativeLayout flayout, rlstickercontrol;
	/**
	 * Request codes for startActivityForResult; 6, used by the share chooser, has no constant and
	 * no case in onActivityResult.
	 */
	private static final int PICK_FROM_CAMERA = 1;
	private static final int CROP_IMAGE = 2;
	private static final int PICK_FROM_FILE = 3;
	private static final int EDIT_FILE = 4;
	private static final int PIC_FROM_INTERNET = 5;
	private Dialog progressDialog = null;
	private HorizontalListView rootlayout;
	private int heightIcon, widthIcon;
	/**
	 * Asset paths shown by the current list adapter; position N in the horizontal list is entry N
	 * here, so every Load method clears it before refilling.
	 */
	public ArrayList<String> itemList;
	/**
	 * Layers in the order they were added; its size gates every effect button, and pressBack
	 * removes its last entry.
	 */
	private ArrayList<View> listImage;
	/**
	 * Names the asset set now in the list and picks what a list click does; empty until a Load
	 * method runs.
	 */
	public String kindeffect;
	/**
	 * Empty means no color chosen yet, so the text handlers fall back to "#ffffff".
	 */
	public String kindcolor;
	/**
	 * Empty means no font chosen yet, so the text handlers fall back to the Sweetness asset font.
	 */
	public String kindfont;
	/**
	 * Kept so showDialogClick can skip opening a second picker while one is showing, and so
	 * returning results can dismiss it.
	 */
	private AlertDialog alert;
	public ArrayList<String> colorList;
	private TextView tvthongbao;
	private InterstitialAd interstitial;
	/**
	 * One border view shared by all layers; a view has a single parent, so it must be taken off
	 * the previous layer (RemoveBoder) before AddBoder puts it on another.
	 */
	private ImageView ivBoder;

	@SuppressLint("SetJavaScriptEnabled")
	protected void onCreate(Bundle savedInstanceState) {
		// load the AsyncTask class on the main thread
		try {
			// Any failure here is swallowed; onCreate carries on either way.
			Class.forName("android.os.AsyncTask");
		} catch (Throwable e) {
		}
		super.onCreate(savedInstanceState);
		try {
			// Only a hint to the collector before the layout and its bitmaps are built; any
			// exception is ignored.
			System.gc();
		} catch (Exception e) {
		}
		// The screen is built on every start, also when the activity is recreated with saved
		// state, so that a result coming back from the camera or the picker finds its views.
		Load();
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void Load() {
		// Inflates the screen, sets the shared paths and sizes in Utils, wires every button, then
		// resets the state fields and opens the photo picker when the canvas is empty.
		setContentView(R.layout.activity_decorate_image);
		// The temp photo file lives under Pictures on mounted external storage and in the app's
		// private files dir otherwise; camera output, gallery copies, crop input and share output
		// all use this one path.
		String state = Environment.getExternalStorageState();
		File tmpfile;
		if (Environment.MEDIA_MOUNTED.equals(state)) {
			try {
				tmpfile = new File(Environment.getExternalStorageDirectory()
						+ File.separator + "Pictures", "tempphoto.jpg");
			} catch (Exception e) {
				tmpfile = new File(Environment.getExternalStorageDirectory(),
						"tempphoto.jpg");
			}
		} else {
			tmpfile = new File(getFilesDir(), "tempphoto.jpg");
		}
		Utils.mOriginalPhotoPath = tmpfile.getAbsolutePath();
		File savedFolder;
		// The folder for saved photos follows the same storage choice as the temp file; saveImage
		// creates it on first use.
		if (Environment.MEDIA_MOUNTED.equals(state)) {
			try {
				savedFolder = new File(Environment.getExternalStorageDirectory()
						+ File.separator + "Pictures" + File.separator
						+ Utils.FolderSaved);
			} catch (Exception e) {
				savedFolder = new File(Environment.getExternalStorageDirectory()
						+ File.separator + Utils.FolderSaved);
			}
		} else {
			savedFolder = new File(getFilesDir() + File.separator
					+ Utils.FolderSaved);
		}
		Utils.targetPath = savedFolder.getAbsolutePath();

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Canvas height is screen height less 110 dp; with a 1920-pixel screen and 330 pixels
		// returned for 110 dp, the canvas is 1590 pixels tall.
		Utils.height = dm.heightPixels - Utils.convertDpToPixel(110, this);
		Utils.heightScreen = dm.heightPixels;
		Utils.width = dm.widthPixels;
		// Square bound in pixels for thumbnails decoded by ImageAdapterDress.getView.
		heightIcon = Utils.convertDpToPixel(70, this);

		bannerAds();
		itemList = new ArrayList<String>();
		listImage = new ArrayList<View>();
		loadListColors();
		rlcontrol = (RelativeLayout) findViewById(R.id.rlcontrol);
		rltext = (RelativeLayout) findViewById(R.id.rltext);
		imgok = (ImageView) findViewById(R.id.imgok);
		edttext = (EditText) findViewById(R.id.edttext);
		llcolor = (LinearLayout) findViewById(R.id.llcolor);
		llfont = (LinearLayout) findViewById(R.id.llfont);
		hsvcontrol = (HorizontalScrollView) findViewById(R.id.hsvcontrol);
		btnnextcontrol = (ImageView) findViewById(R.id.btnnextcontrol);
		btnnextcontrol.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Scrolls 100 pixels right while more than 100 pixels of content remain; e.g.
				// content 1000, view 400, scrollX 450 gives 950 < 1000 and scrolls to 550, while
				// from 550 it asks for 1000 and the scroll view stops at its end.
				if (hsvcontrol.getScrollX() + hsvcontrol.getWidth() + 100 < hsvcontrol
						.getChildAt(0).getMeasuredWidth())
					hsvcontrol.smoothScrollTo(hsvcontrol.getScrollX() + 100, 0);
				else
					hsvcontrol.smoothScrollTo(hsvcontrol.getChildAt(0)
							.getMeasuredWidth(), 0);
			}
		});
		// Created once and reused; MATCH_PARENT makes it cover whichever PhotoView it is added to.
		ivBoder = new ImageView(this);
		ivBoder.setImageResource(R.drawable.bodertmp);
		ivBoder.setScaleType(ImageView.ScaleType.FIT_XY);
		ivBoder.setLayoutParams(new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));

		rlstickercontrol = (RelativeLayout) findViewById(R.id.rlstickercontrol);

		ImageView btnHome = (ImageView) findViewById(R.id.btnHome);
		btnHome.bringToFront();
		btnHome.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only the positive button leaves; the negative one just lets the dialog close.
				DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						switch (which) {
						case DialogInterface.BUTTON_POSITIVE:
							finish();
							break;
						case DialogInterface.BUTTON_NEGATIVE:
							break;
						}
					}
				};

				AlertDialog.Builder builder = new AlertDialog.Builder(
						DecorateImageActivity.this);
				builder.setMessage("Do you want to back to home?")
						.setPositiveButton("Yes", dialogClickListener)
						.setNegativeButton("No", dialogClickListener).show();
			}
		});

		ImageView btnCapture = (ImageView) findViewById(R.id.btnCapture);
		btnCapture.bringToFront();
		btnCapture.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showDialogClick();
			}
		});

		ImageView btnLoadSearch = (ImageView) findViewById(R.id.btnLoadSearch);
		btnLoadSearch.bringToFront();
		btnLoadSearch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The internet picker needs no existing layer, since its result becomes the canvas
				// background.
				rlcontrol.setVisibility(View.GONE);
				rltext.setVisibility(View.GONE);
				RemoveBoder();
				rlstickercontrol.setVisibility(View.GONE);
				LoadSearch();
			}
		});

		ImageView btnLoadPattern = (ImageView) findViewById(R.id.btnLoadPattern);
		btnLoadPattern.bringToFront();
		btnLoadPattern.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// This check, repeated on every effect button, requires at least one layer before
				// anything can be decorated.
				if (listImage.size() == 0)
					Toast.makeText(getApplicationContext(),
							"You must take a photo before add background",
							Toast.LENGTH_SHORT).show();
				else {
					// Sets the panel caption, shows the list panel, hides the others and clears
					// the selection before filling the list.
					tvthongbao.setText("Select background for photo");
					rlcontrol.setVisibility(View.VISIBLE);
					rltext.setVisibility(View.GONE);
					RemoveBoder();
					rlstickercontrol.setVisibility(View.GONE);
					LoadPattern();
				}
			}
		});

		ImageView btnLoadNature = (ImageView) findViewById(R.id.btnLoadNature);
		btnLoadNature.bringToFront();
		btnLoadNature.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listImage.size() == 0)
					Toast.makeText(getApplicationContext(),
							"You must take a photo before add background",
							Toast.LENGTH_SHORT).show();
				else {
					tvthongbao.setText("Select background for photo");
					rlcontrol.setVisibility(View.VISIBLE);
					rltext.setVisibility(View.GONE);
					RemoveBoder();
					rlstickercontrol.setVisibility(View.GONE);
					LoadNature();
				}
			}
		});

		ImageView btnLoadFullSticker = (ImageView) findViewById(R.id.btnLoadFullSticker);
		btnLoadFullSticker.bringToFront();
		btnLoadFullSticker.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listImage.size() == 0)
					Toast.makeText(getApplicationContext(),
							"You must take a photo before add sticker",
							Toast.LENGTH_SHORT).show();
				else {
					tvthongbao.setText("Select sticker for photo");
					rlcontrol.setVisibility(View.VISIBLE);
					rltext.setVisibility(View.GONE);
					RemoveBoder();
					rlstickercontrol.setVisibility(View.GONE);
					LoadFullSticker();
				}
			}
		});

		ImageView btnLoadHalfSticker = (ImageView) findViewById(R.id.btnLoadHalfSticker);
		btnLoadHalfSticker.bringToFront();
		btnLoadHalfSticker.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listImage.size() == 0)
					Toast.makeText(getApplicationContext(),
							"You must take a photo before add sticker",
							Toast.LENGTH_SHORT).show();
				else {
					tvthongbao.setText("Select sticker for photo");
					rlcontrol.setVisibility(View.VISIBLE);
					rltext.setVisibility(View.GONE);
					RemoveBoder();
					rlstickercontrol.setVisibility(View.GONE);
					LoadHalfSticker();
				}
			}
		});

		ImageView btnLoadSample = (ImageView) findViewById(R.id.btnLoadSample);
		btnLoadSample.bringToFront();
		btnLoadSample.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listImage.size() == 0)
					Toast.makeText(getApplicationContext(),
							"You must take a photo before add sample text",
							Toast.LENGTH_SHORT).show();
				else {
					tvthongbao.setText("Select sample text for photo");
					rlcontrol.setVisibility(View.VISIBLE);
					rltext.setVisibility(View.GONE);
					RemoveBoder();
					rlstickercontrol.setVisibility(View.GONE);
					LoadSample();
				}
			}
		});

		ImageView btnDraw = (ImageView) findViewById(R.id.btnLoadDraw);
		btnDraw.bringToFront();
		btnDraw.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listImage.size() == 0)
					Toast.makeText(getApplicationContext(),
							"You must take a photo before add draw",
							Toast.LENGTH_SHORT).show();
				else {
					tvthongbao.setText("Draw - Using finger to draw");
					rlcontrol.setVisibility(View.VISIBLE);
					rltext.setVisibility(View.GONE);
					RemoveBoder();
					rlstickercontrol.setVisibility(View.GONE);
					LoadDraw();
				}
			}
		});

		ImageView btnLoadText = (ImageView) findViewById(R.id.btnLoadTextFont);
		btnLoadText.bringToFront();
		btnLoadText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listImage.size() == 0)
					Toast.makeText(getApplicationContext(),
							"You must take a photo before add text",
							Toast.LENGTH_SHORT).show();
				else {
					rlcontrol.setVisibility(View.GONE);
					// Opens the text editor panel instead of the list and prefills it with the
					// last confirmed caption.
					rltext.setVisibility(View.VISIBLE);
					RemoveBoder();
					rlstickercontrol.setVisibility(View.GONE);
					edttext.setText(textContent);
				}
			}
		});

		ImageView btnSave = (ImageView) findViewById(R.id.btnSave);
		btnSave.bringToFront();
		btnSave.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listImage.size() == 0)
					Toast.makeText(getApplicationContext(), "No photo to save",
							Toast.LENGTH_SHORT).show();
				else {
					// The border is removed first so it is not rendered into the saved image.
					RemoveBoder();
					rlcontrol.setVisibility(View.GONE);
					rltext.setVisibility(View.GONE);
					rlstickercontrol.setVisibility(View.GONE);
					new SaveImage().execute();

				}
			}
		});

		ImageView btnDelete = (ImageView) findViewById(R.id.btnDelete);
		btnDelete.bringToFront();
		btnDelete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// With no layers left, delete clears the canvas background; otherwise it undoes
				// the most recent layer.
				if (listImage.size() == 0) {
					flayout.setBackgroundDrawable(null);
					Toast.makeText(getApplicationContext(), "Finish!",
							Toast.LENGTH_SHORT).show();
				} else {
					RemoveBoder();
					rlcontrol.setVisibility(View.GONE);
					rltext.setVisibility(View.GONE);
					rlstickercontrol.setVisibility(View.GONE);
					pressBack();
				}
			}
		});

		ImageView btnShare = (ImageView) findViewById(R.id.btnShare);
		btnShare.bringToFront();
		btnShare.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listImage.size() == 0)
					Toast.makeText(getApplicationContext(), "No photo to share",
							Toast.LENGTH_SHORT).show();
				else {
					RemoveBoder();
					rlcontrol.setVisibility(View.GONE);
					rltext.setVisibility(View.GONE);
					rlstickercontrol.setVisibility(View.GONE);

					// Renders the canvas into the temp photo file and gets its path back, or an
					// empty string when writing failed.
					String filename = saveImageTmp();
					if (filename == "")
						Toast.makeText(getApplicationContext(),
								"Couldn't share photo, error",
								Toast.LENGTH_SHORT).show();
					else {
						File file = new File(filename);
						Intent shareIntent = new Intent(
								android.content.Intent.ACTION_SEND);
						shareIntent.setType("image/jpeg");
						shareIntent.putExtra(Intent.EXTRA_STREAM,
								Uri.fromFile(file));
						// Request code 6 passes the first check in onActivityResult, but no case
						// there handles it.
						DecorateImageActivity.this.startActivityForResult(
								Intent.createChooser(shareIntent,
										"Share photo"), 6);
					}
				}
			}
		});

		ImageView btnrotateleft = (ImageView) findViewById(R.id.btnrotateleft);
		btnrotateleft.bringToFront();
		btnrotateleft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// This button and the seven below act on the currently selected PhotoView, the
				// first one found holding the border.
				RotateLeftSticker();
			}
		});

		ImageView btnrotateright = (ImageView) findViewById(R.id.btnrotateright);
		btnrotateright.bringToFront();
		btnrotateright.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				RotateRightSticker();
			}
		});

		ImageView btnzoomin = (ImageView) findViewById(R.id.btnzoomin);
		btnzoomin.bringToFront();
		btnzoomin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ZoomInSticker();
			}
		});

		ImageView btnzoomout = (ImageView) findViewById(R.id.btnzoomout);
		btnzoomout.bringToFront();
		btnzoomout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ZoomOutSticker();
			}
		});

		ImageView btnleft = (ImageView) findViewById(R.id.btnleft);
		btnleft.bringToFront();
		btnleft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MoveLeftSticker();
			}
		});

		ImageView btnright = (ImageView) findViewById(R.id.btnright);
		btnright.bringToFront();
		btnright.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MoveRightSticker();
			}
		});

		ImageView btnup = (ImageView) findViewById(R.id.btnup);
		btnup.bringToFront();
		btnup.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MoveUpSticker();
			}
		});

		ImageView btndown = (ImageView) findViewById(R.id.btndown);
		btndown.bringToFront();
		btndown.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MoveDownSticker();
			}
		});

		ImageView btndeleteSticker = (ImageView) findViewById(R.id.btndeleteSticker);
		btndeleteSticker.bringToFront();
		btndeleteSticker.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DeleteSticker();
			}
		});

		// Stickers and photos are placed half the screen wide; text layers may be up to twice
		// this, the full width.
		widthIcon = Utils.width / 2;
		tvthongbao = (TextView) findViewById(R.id.tvthongbao);
		flayout = (RelativeLayout) findViewById(R.id.llimage);
		RelativeLayout.LayoutParams canvasParams = new RelativeLayout.LayoutParams(
				Utils.width, Utils.height);
		canvasParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		flayout.setLayoutParams(canvasParams);
		// A touch that reaches the canvas itself hides the panels and clears the selection;
		// returning false leaves the event unconsumed.
		flayout.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				rlcontrol.setVisibility(View.GONE);
				RemoveBoder();
				rlstickercontrol.setVisibility(View.GONE);
				return false;
			}
		});
		imgok.setOnClickListener(new View.OnClickListener() {
			@SuppressLint("ShowToast")
			@Override
			public void onClick(View v) {
				// hide virtual keyboard
				rltext.setVisibility(View.GONE);
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(edttext.getWindowToken(), 0);
				// Trimmed, so a caption of only spaces counts as empty and removes the text layer.
				textContent = edttext.getText().toString().trim();
				if (textContent.isEmpty()) {
					// Drops the "text" layer from listImage, and Utils.recycleImagesFromView is
					// then called for the canvas with the same tag.
					removeList("text");
					Utils.recycleImagesFromView(flayout, "text");
				} else {
					// Both defaults are applied here because kindfont and kindcolor start out
					// empty.
					if (kindfont.equals(""))
						kindfont = "font/Sweetness.ttf";
					if (kindcolor.equals(""))
						kindcolor = "#ffffff";
					Typeface tf = Typeface.createFromAsset(getAssets(),
							kindfont);
					Bitmap btmp = Utils.convertStringtoBitmap(textContent,
							Color.parseColor(kindcolor), tf);

					// The existing text layer is reused when found; it is dropped from listImage
					// now and appended again below, so it becomes the newest layer that delete
					// removes first.
					PhotoView imageView = getPhotoView("text");
					removeList("text");
					if (imageView == null) {
						imageView = (PhotoView) ComponentFactory.create(0,
								DecorateImageActivity.this);

						imageView.setListener(DecorateImageActivity.this,
								rlcontrol, rltext, rlstickercontrol, ivBoder);

						// Wide text is capped at twice widthIcon, keeping aspect; with widthIcon
						// 540, a 1500x300 bitmap gets 1080 by 1080*300/1500 = 216.
						if (btmp.getWidth() > widthIcon * 2) {
							RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
									widthIcon * 2, widthIcon * 2
											* btmp.getHeight() / btmp.getWidth());
							imageView.setLayoutParams(params);
						} else {
							RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
									btmp.getWidth(), btmp.getHeight());
							imageView.setLayoutParams(params);
						}

						// New layers start 50 pixels right and 150 down inside the canvas.
						imageView.setXY(50, 150);
						imageView.setTag("text");
						flayout.addView(imageView);
					} else {

						if (btmp.getWidth() > widthIcon * 2) {
							RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
									widthIcon * 2, widthIcon * 2
											* btmp.getHeight() / btmp.getWidth());
							imageView.setLayoutParams(params);
						} else {
							RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
									btmp.getWidth(), btmp.getHeight());
							imageView.setLayoutParams(params);
						}
					}
					// The bitmap is set on both paths, so a reused layer shows the new caption at
					// its current position.
					imageView.setImage(btmp);
					listImage.add(imageView);
					RemoveBoder();
					// RemoveBoder first detaches ivBoder from any other layer, then this text
					// layer becomes the selection.
					AddBoder(imageView);

				}
			}
		});

		// The canvas starts empty, so layer and border state begin in step with listImage.
		flayout.removeAllViews();

		// These must be non-null before any handler calls equals on them; empty means unset.
		kindeffect = "";
		kindcolor = "";
		kindfont = "";
		rootlayout = (HorizontalListView) findViewById(R.id.rootlayout);
		rootlayout.bringToFront();
		rootlayout.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int pos,
					long id) {
				// Background sets replace the canvas background, sticker sets add a new PhotoView,
				// and "draw" adds a DrawingView; any other kindeffect, such as empty, does
				// nothing.
				if (kindeffect.equals("bgnature")
						|| kindeffect.equals("bgpattern")) {
					ApplyBackground(itemList.get(pos));
				} else if (kindeffect.equals("alphatext")
						|| kindeffect.equals("fullsticker")
						|| kindeffect.equals("halfsticker")
						|| kindeffect.equals("stickertext")) {
					ApplySticker(itemList.get(pos));
				} else if (kindeffect.equals("draw")) {
					rlcontrol.setVisibility(View.GONE);
					rltext.setVisibility(View.GONE);
					ApplyDraw(itemList.get(pos));
				}
			}
		});
		RelativeLayout rlmainroot = (RelativeLayout) findViewById(R.id.rlmainroot);
		Typeface tf = Typeface.createFromAsset(getAssets(),
				"font/Sweetness.ttf");
		// Applies the Sweetness asset font throughout the root layout through Utils.overrideFonts.
		Utils.overrideFonts(this, rlmainroot, tf);
		setColor();
		setFont();
		initAds();
		// Runs last, after every view and field is ready, so a fresh screen opens straight into
		// the photo picker.
		callShowDialog();
	}

	/**
	 * Removes the newest layer from both the canvas and listImage; the toast path is reached only
	 * when the list is already empty.
	 */
	private void pressBack() {
		if (listImage.size() > 0) {
			flayout.removeView(listImage.get(listImage.size() - 1));
			listImage.remove(listImage.get(listImage.size() - 1));
		} else
			Toast.makeText(this, "Finish!", Toast.LENGTH_SHORT).show();
	}

	public void showDialogClick() {
		// Skips a second dialog while one is showing; otherwise it hides every panel and clears
		// the selection first.
		if (alert == null || !alert.isShowing()) {
			RemoveBoder();
			rlstickercontrol.setVisibility(View.GONE);
			rltext.setVisibility(View.GONE);
			rlcontrol.setVisibility(View.GONE);

			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(R.string.pick_a_photo);
			builder.setItems(R.array.select_photo,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int item) {
							// Item 0 starts the camera; any other item starts the gallery picker.
							if (item == 0)
								doTakePhotoAction();
							else
								doPickPhotoAction();
						}
					});
			alert = builder.create();
			alert.show();
		}

	}

	/**
	 * Asks a camera app to write into the temp file, or into
	 * InternalStorageContentProvider.CONTENT_URI when external storage is not mounted; with no
	 * camera app installed it only shows a toast.
	 */
	private void doTakePhotoAction() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		try {
			String state = android.os.Environment.getExternalStorageState();
			Uri mImageCaptureUri;
			if (Environment.MEDIA_MOUNTED.equals(state)) {
				mImageCaptureUri = Uri.fromFile(new File(
						Utils.mOriginalPhotoPath));
			} else {

				mImageCaptureUri = InternalStorageContentProvider.CONTENT_URI;
			}
			intent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT,
					mImageCaptureUri);
			intent.putExtra("return-data", true);
			startActivityForResult(intent, PICK_FROM_CAMERA);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(this, "No camera app found", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Any app serving image content may answer; the result arrives as PICK_FROM_FILE with a
	 * content Uri.
	 */
	private void doPickPhotoAction() {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("image/*");
		startActivityForResult(intent, PICK_FROM_FILE);
	}

	/**
	 * Chains the screens: camera or gallery leads to crop, the internet picker leads to crop
	 * marked as background, crop leads to either the canvas background or the editor, and the
	 * editor result becomes a new layer.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled results are ignored, except for code 6 from the share chooser.
		if (resultCode == RESULT_OK || requestCode == 6) {

			switch (requestCode) {
			case PICK_FROM_CAMERA:
				// Resets the flag so the crop result goes to the editor rather than to the
				// background.
				Utils.isBackground = false;
				startCropImage();
				break;
			case CROP_IMAGE:
				// Dismisses the picker if it is still on screen once a result comes back.
				if (alert != null && alert.isShowing())
					alert.dismiss();
				String pathedit = data.getStringExtra("image-path");
				if (null != pathedit) {
					// The flag is read and cleared here, so only the crop started from the
					// internet picker sets the background.
					if (Utils.isBackground) {
						Utils.isBackground = false;
						BitmapLoader bitmapLoader = new BitmapLoader();
						DisplayMetrics metrics = getResources()
								.getDisplayMetrics();

						try {
							// Decodes the cropped file bounded by the screen size and shows it as
							// the canvas background; any failure shows a toast.
							Bitmap bmtmp = bitmapLoader.load(
									getApplicationContext(), new int[] {
											metrics.widthPixels,
											metrics.heightPixels }, pathedit);
							flayout.setBackgroundDrawable(new BitmapDrawable(
									bmtmp));
						} catch (Exception e) {
							Toast.makeText(this, "Couldn't load photo, please try again",
									Toast.LENGTH_SHORT).show();
						}
					} else {
						startEditFile(pathedit);
					}
				}
				break;
			case PICK_FROM_FILE:
				try {
					// Copies the chosen content into the temp file because crop always reads
					// Utils.mOriginalPhotoPath; on any failure the stack trace is printed and
					// nothing else happens.
					File tmp = new File(Utils.mOriginalPhotoPath);
					InputStream inputStream = getContentResolver()
							.openInputStream(data.getData());
					FileOutputStream fileOutputStream = new FileOutputStream(
							tmp);
					DecorateImageActivity.copyStream(inputStream,
							fileOutputStream);
					fileOutputStream.close();
					inputStream.close();
					Utils.isBackground = false;
					startCropImage();
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case PIC_FROM_INTERNET:
				try {
					Utils.isBackground = true;
					startCropImage();
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case EDIT_FILE:
				if (alert != null && alert.isShowing())
					alert.dismiss();
				String path = data.getStringExtra("image-path");
				if (null != path) {

					// With no child views, a default pattern background is set first; only the
					// child count is checked, not whether a background already exists.
					if (flayout.getChildCount() == 0) {
						ApplyBackground("bgpattern/bgpattern_00001.jpg");
					}
					PhotoView iv = (PhotoView) ComponentFactory.create(0, this);
					iv.setListener(this, rlcontrol, rltext, rlstickercontrol,
							ivBoder);

					try {
						BitmapLoader bitmapLoader = new BitmapLoader();
						DisplayMetrics metrics = getResources()
								.getDisplayMetrics();

						Bitmap bmtmp = bitmapLoader.load(
								getApplicationContext(), new int[] {
										metrics.widthPixels,
										metrics.heightPixels }, path);
						iv.setImage(bmtmp);
						// The layer is tagged with its file path, so getPhotoView and removeList
						// never match it as "text".
						iv.setTag(path);

						// Width is widthIcon with height kept to aspect; with widthIcon 540, a
						// 1200x1600 photo becomes 540 by 720.
						FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
								widthIcon, widthIcon * bmtmp.getHeight()
										/ bmtmp.getWidth());
						iv.setLayoutParams(params);
						iv.setXY(50, 150);

						flayout.addView(iv);
						// Unlike stickers and text, the new photo layer is added without the
						// selection border.
						listImage.add(iv);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				break;
			}
		}
	}

	/**
	 * Crop always starts from the temp file; the result comes back as CROP_IMAGE.
	 */
	private void startCropImage() {
		Intent intent = new Intent(this, CropImageActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		intent.putExtra("image-path", Utils.mOriginalPhotoPath);
		startActivityForResult(intent, CROP_IMAGE);
	}

	private void startEditFile(String path) {
		Intent intent = new Intent(this, EditorActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		intent.putExtra("image-path", path);
		startActivityForResult(intent, EDIT_FILE);
	}

	/**
	 * Copies in 1 KB chunks until read returns -1; neither stream is closed here, so the caller
	 * closes both.
	 */
	public static void copyStream(InputStream input, OutputStream output)
			throws IOException {
		byte[] buffer = new byte[1024];
		int bytesRead = 0;
		while ((bytesRead = input.read(buffer)) != -1) {
			output.write(buffer, 0, bytesRead);
		}
	}

	/**
	 * Opens the internet picker; its result is handled as PIC_FROM_INTERNET.
	 */
	private void LoadSearch() {
		Intent intent = new Intent(this, PickInternetActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		startActivityForResult(intent, PIC_FROM_INTERNET);
	}

	/**
	 * Clears itemList, sets kindeffect, binds a new adapter and appends one path per asset in
	 * "bgpattern"; if listing fails, itemList stays empty and the previous adapter stays bound.
	 */
	private void LoadPattern() {
		itemList.clear();
		kindeffect = "bgpattern";
		AssetManager am = getAssets();
		String[] listFile = null;
		try {
			listFile = am.list("bgpattern");
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (listFile != null) {
			ImageAdapterDress myImageAdapter = new ImageAdapterDress(this);
			rootlayout.setAdapter(myImageAdapter);
			for (String file : listFile) {
				myImageAdapter.add("bgpattern/" + file);
			}
		}
	}

	/**
	 * Same steps as LoadPattern for the "bgnature" asset folder.
	 */
	private void LoadNature() {
		itemList.clear();
		kindeffect = "bgnature";
		AssetManager am = getAssets();
		String[] listFile = null;
		try {
			listFile = am.list("bgnature");
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (listFile != null) {
			ImageAdapterDress myImageAdapter = new ImageAdapterDress(this);
			rootlayout.setAdapter(myImageAdapter);
			for (String file : listFile) {
				myImageAdapter.add("bgnature/" + file);
			}
		}
	}

	/**
	 * Same steps as LoadPattern for "fullsticker"; clicks in this set go to ApplySticker.
	 */
	private void LoadFullSticker() {
		itemList.clear();
		kindeffect = "fullsticker";
		AssetManager am = getAssets();
		String[] listFile = null;
		try {
			listFile = am.list("fullsticker");
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (listFile != null) {
			ImageAdapterDress myImageAdapter = new ImageAdapterDress(this);
			rootlayout.setAdapter(myImageAdapter);
			for (String file : listFile) {
				myImageAdapter.add("fullsticker/" + file);
			}
		}
	}

	/**
	 * Same steps as LoadPattern for "halfsticker"; clicks in this set go to ApplySticker.
	 */
	private void LoadHalfSticker() {
		itemList.clear();
		kindeffect = "halfsticker";
		AssetManager am = getAssets();
		String[] listFile = null;
		try {
			listFile = am.list("halfsticker");
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (listFile != null) {
			ImageAdapterDress myImageAdapter = new ImageAdapterDress(this);
			rootlayout.setAdapter(myImageAdapter);
			for (String file : listFile) {
				myImageAdapter.add("halfsticker/" + file);
			}
		}
	}

	@SuppressWarnings("unused")
	private void LoadAlpha() {
		itemList.clear();
		kindeffect = "alphatext";
		AssetManager am = getAssets();
		String[] listFile = null;
		try {
			listFile = am.list("alphatext");
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (listFile != null) {
			ImageAdapterDress myImageAdapter = new ImageAdapterDress(this);
			rootlayout.setAdapter(myImageAdapter);
			for (String file : listFile) {
				myImageAdapter.add("alphatext/" + file);
			}
		}
	}

	/**
	 * Same steps as LoadPattern for "stickertext", the sample text images.
	 */
	private void LoadSample() {
		itemList.clear();
		kindeffect = "stickertext";
		AssetManager am = getAssets();
		String[] listFile = null;
		try {
			listFile = am.list("stickertext");
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (listFile != null) {
			ImageAdapterDress myImageAdapter = new ImageAdapterDress(this);
			rootlayout.setAdapter(myImageAdapter);
			for (String file : listFile) {
				myImageAdapter.add("stickertext/" + file);
			}
		}
	}

	/**
	 * Same steps as LoadPattern for "draw"; a click passes the asset path to ApplyDraw.
	 */
	private void LoadDraw() {
		itemList.clear();
		kindeffect = "draw";
		AssetManager am = getAssets();
		String[] listFile = null;
		try {
			listFile = am.list("draw");
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (listFile != null) {
			ImageAdapterDress myImageAdapter = new ImageAdapterDress(this);
			rootlayout.setAdapter(myImageAdapter);
			for (String file : listFile) {
				myImageAdapter.add("draw/" + file);
			}
		}
	}

	/**
	 * Reads the outer itemList directly, so add only appends there and the count is its size;
	 * getItem returns null and every id is 0.
	 */
	public class ImageAdapterDress extends BaseAdapter {
		public static final int ACTIVITY_CREATE = 10;
		Context mContext;

		public ImageAdapterDress(Context c) {
			mContext = c;
		}

		void add(String path) {
			itemList.add(path);
		}

		@Override
		public int getCount() {
			return itemList.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A fresh row is inflated on each call instead of reusing convertView, and each
			// thumbnail is decoded within a heightIcon square.
			View retval = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.viewitem, null);
			ImageView imageView = (ImageView) retval.findViewById(R.id.image);

			Bitmap bm = Utils.decodeSampledBitmapFromUri(
					itemList.get(position), heightIcon, heightIcon, mContext);

			imageView.setImageBitmap(bm);
			return retval;
		}
	}

	/**
	 * Decodes the asset at its native pixel size (inScaled off), then adds it as a selected
	 * PhotoView layer tagged with kindeffect, widthIcon wide with height kept to aspect.
	 */
	public void ApplySticker(String strName) {
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			// Before Honeycomb, sets inNativeAlloc through reflection when that field exists;
			// errors are ignored.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
				try {
					Field f = options.getClass().getField("inNativeAlloc");
					f.setBoolean(options, true);
				} catch (Exception e) {
				}
			}
			options.inScaled = false;
			Bitmap btmp = null;

			AssetManager assetManager = getApplicationContext().getAssets();

			InputStream istr;
			// Open and decode failures, including OutOfMemoryError, are swallowed and leave btmp
			// null; the size step below then throws, and the outer catch shows the toast.
			try {
				istr = assetManager.open(strName);
				btmp = BitmapFactory.decodeStream(istr, null, options);
				istr.close();
			} catch (IOException e) {
			} catch (OutOfMemoryError e) {
			}

			PhotoView imageView = (PhotoView) ComponentFactory.create(0, this);

			imageView.setListener(this, rlcontrol, rltext, rlstickercontrol,
					ivBoder);
			imageView.setImage(btmp);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(widthIcon,
					widthIcon * btmp.getHeight() / btmp.getWidth());
			imageView.setLayoutParams(params);
			imageView.setXY(50, 150);

			flayout.addView(imageView);
			listImage.add(imageView);
			imageView.setTag(kindeffect);

			RemoveBoder();
			AddBoder(imageView);
		} catch (Exception e) {
			Toast.makeText(getApplicationContext(),
					"Couldn't add this sticker, please select other sticker.",
					Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Decodes an asset as in ApplySticker and sets it as the canvas background, replacing any
	 * earlier one; a null decode is turned into an IOException so the toast is shown.
	 */
	public void ApplyBackground(String strName) {
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
				try {
					Field f = options.getClass().getField("inNativeAlloc");
					f.setBoolean(options, true);
				} catch (Exception e) {
				}
			}
			options.inScaled = false;
			Bitmap btmp = null;

			AssetManager assetManager = getApplicationContext().getAssets();

			InputStream istr;
			try {
				istr = assetManager.open(strName);
				btmp = BitmapFactory.decodeStream(istr, null, options);
				istr.close();
			} catch (IOException e) {
			} catch (OutOfMemoryError e) {
			}
			if (btmp == null)
				throw new IOException("Couldn't decode " + strName);
			Drawable dr = new BitmapDrawable(btmp);
			flayout.setBackgroundDrawable(dr);
		} catch (Exception e) {
			Toast.makeText(getApplicationContext(),
					"Couln't make photo with this dress, please try again with other dress.",
					Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Renders flayout through its drawing cache into a JPEG in Utils.targetPath and returns the
	 * full path, or an empty string on any failure.
	 */
	@SuppressLint("SimpleDateFormat")
	public String saveImage() {
		flayout.setDrawingCacheEnabled(true);
		flayout.setDrawingCacheQuality(RelativeLayout.DRAWING_CACHE_QUALITY_HIGH);
		Bitmap bm = flayout.getDrawingCache();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
		String currentDateandTime = sdf.format(new Date());
		String currentSeconds = String.valueOf(System.currentTimeMillis());
		// The name is an eight-digit date followed by the millisecond clock, so two saves never
		// share a name unless they fall in the same millisecond.
		String filename = currentDateandTime + currentSeconds + ".jpg";

		File root = new File(Utils.targetPath);
		if (!root.exists()) {
			root.mkdirs();
		}

		FileOutputStream fo = null;
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			// Compresses at quality 100 into memory, then writes the bytes to the new file.
			bm.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
			File f = new File(root.getAbsolutePath() + File.separator
					+ filename);
			f.createNewFile();

			fo = new FileOutputStream(f);
			fo.write(bytes.toByteArray());
			fo.flush();
			fo.close();
			// Registering in the media store is best effort; a failure there still returns the
			// saved path.
			try {
				addImageGallery(root.getAbsolutePath() + File.separator
						+ filename);
			} catch (Exception e) {

			}
			return root.getAbsolutePath() + File.separator + filename;

		} catch (Exception e) {
			return "";
		} finally {
			try {
				if (fo != null)
					fo.close();
			} catch (IOException e) {
			}
			// The finally block turns the cache off again on success and on failure.
			flayout.setDrawingCacheEnabled(false);
		}
	}

	/**
	 * Inserts a media store row that points at the file path with the JPEG MIME type.
	 */
	private void addImageGallery(String url) {
		ContentValues values = new ContentValues();

		values.put(MediaStore.Images.Media.DATA, url);
		values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
		getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

	}

	@SuppressLint("SimpleDateFormat")
	public String saveImageTmp() {
		flayout.setDrawingCacheEnabled(true);
		flayout.setDrawingCacheQuality(RelativeLayout.DRAWING_CACHE_QUALITY_HIGH);
		Bitmap bm = flayout.getDrawingCache();
		FileOutputStream fo = null;
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			bm.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
			File f = new File(Utils.mOriginalPhotoPath);
			f.createNewFile();

			fo = new FileOutputStream(f);
			fo.write(bytes.toByteArray());
			fo.flush();
			fo.close();
			return Utils.mOriginalPhotoPath;

		} catch (Exception e) {
			return "";
		} finally {
			try {
				if (fo != null)
					fo.close();
			} catch (IOException e) {
			}
			flayout.setDrawingCacheEnabled(false);
		}
	}

	public void callShowDialog() {
		// Opens the picker only while no layer exists.
		if (listImage.size() == 0)
			showDialogClick();
	}

	/**
	 * Adds a full-canvas DrawingView for the chosen brush asset, named without its folder and
	 * ".png", so "draw/red.png" becomes "red"; it is not a PhotoView, so the selection and sticker
	 * buttons skip it.
	 */
	public void ApplyDraw(String strName) {
		try {
			DrawingView imageView = new DrawingView(DecorateImageActivity.this);
			imageView.onCanvasInitialization(strName.replace(".png", "")
					.replace("draw/", ""));
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
			flayout.addView(imageView, lp);
			listImage.add(imageView);
		} catch (Exception e) {
			Toast.makeText(getApplicationContext(),
					"Couldn't add this color, please select other color.",
					Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Removes entries whose tag equals the given tag; entries with no tag throw inside the loop
	 * and are skipped.
	 */
	public void removeList(String tag) {
		for (int i = 0; i < listImage.size(); i++) {
			try {
				if (listImage.get(i).getTag().equals(tag))
					listImage.remove(i);
			} catch (Exception e) {
			}
		}
	}

	/**
	 * doInBackground does nothing, so the loading dialog opens in onPreExecute and the rendering
	 * and writing all run in onPostExecute on the main thread.
	 */
	class SaveImage extends AsyncTask<Void, Void, String> {

		@Override
		protected void onPreExecute() {
			try {
				progressDialog = new Dialog(DecorateImageActivity.this);
				progressDialog.getWindow().setBackgroundDrawable(
						new ColorDrawable(android.graphics.Color.TRANSPARENT));
				progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				progressDialog.setContentView(R.layout.dialog_loading);
				progressDialog.show();
				progressDialog.setCancelable(false);
			} catch (Exception e) {
			}
		}

		@Override
		protected String doInBackground(Void... dataArr) {
			return "";
		}

		@Override
		protected void onPostExecute(String result) {
			String savePath = saveImage();
			try {
				if (progressDialog != null && progressDialog.isShowing())
					progressDialog.dismiss();
			} catch (Exception e) {
			}
			// On success it sets Utils.isSave and opens the album screen; otherwise it shows an
			// error toast.
			if (savePath != "") {
				Utils.isSave = true;
				Toast.makeText(getApplicationContext(), "Save successful",
						Toast.LENGTH_SHORT).show();
				Intent intent = new Intent().setClass(
						DecorateImageActivity.this, AlbumActivity.class);
				startActivity(intent);
			} else
				Toast.makeText(getApplicationContext(),
						"Couldn't save photo, error", Toast.LENGTH_SHORT)
						.show();
		}
	}

	/**
	 * Required by PhotoView.OnPhotoListener; it does nothing here.
	 */
	@Override
	public void onModifyPhoto(PhotoView view) {

	}

	/**
	 * Requests an interstitial ad and shows it as soon as it loads; load failures are ignored.
	 */
	public void initAds() {
		interstitial = new InterstitialAd(DecorateImageActivity.this);
		interstitial.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
		AdRequest adRequest = new AdRequest.Builder().build();
		interstitial.loadAd(adRequest);
		interstitial.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				displayInterstitial();
			}

			@Override
			public void onAdFailedToLoad(int error) {
			}
		});
	}

	public void displayInterstitial() {
		if (interstitial.isLoaded()) {
			interstitial.show();
		}
	}

	/**
	 * Adds one 50 dp swatch per color string, tagged with that string; a click rebuilds the text
	 * layer in that color, keeping the current font, in the same way as the text confirm button.
	 */
	@SuppressLint("NewApi") private void setColor() {
		int widthscreen = Utils.convertDpToPixel(50, this);
		for (final String file : colorList) {
			try {
				System.runFinalization();
				Runtime.getRuntime().gc();
				System.gc();
			} catch (Exception e) {
			}
			final ImageView imageFrame = new ImageView(this);
			imageFrame.setBackgroundColor(Color.parseColor(file));
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					widthscreen, widthscreen);
			lp.setMargins(5, 0, 10, 5);
			llcolor.addView(imageFrame, lp);
			imageFrame.setTag(file);
			imageFrame.setPadding(5, 0, 10, 5);
			imageFrame.setOnClickListener(new View.OnClickListener() {
				@SuppressWarnings("deprecation")
				@Override
				public void onClick(View v) {
					try {
						rltext.setVisibility(View.GONE);
						// With no caption, a color tap only removes any text layer.
						if (textContent.isEmpty()) {
							removeList("text");
							Utils.recycleImagesFromView(flayout, "text");
						} else {
							kindcolor = imageFrame.getTag().toString();
							if (kindfont.equals(""))
								kindfont = "font/Sweetness.ttf";
							Typeface tf = Typeface.createFromAsset(getAssets(),
									kindfont);
							Bitmap btmp = Utils.convertStringtoBitmap(
									textContent, Color.parseColor(kindcolor), tf);
							PhotoView imageView = getPhotoView("text");

							removeList("text");
							if (imageView == null) {
								imageView = (PhotoView) ComponentFactory
										.create(0, DecorateImageActivity.this);

								imageView.setListener(
										DecorateImageActivity.this, rlcontrol,
										rltext, rlstickercontrol, ivBoder);

								if (btmp.getWidth() > widthIcon * 2) {
									RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
											widthIcon * 2, widthIcon * 2
													* btmp.getHeight()
													/ btmp.getWidth());
									imageView.setLayoutParams(params);
								} else {
									RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
											btmp.getWidth(), btmp.getHeight());
									imageView.setLayoutParams(params);
								}

								imageView.setXY(50, 150);
								imageView.setTag("text");
								flayout.addView(imageView);
							} else {

								if (btmp.getWidth() > widthIcon * 2) {
									RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
											widthIcon * 2, widthIcon * 2
													* btmp.getHeight()
													/ btmp.getWidth());
									imageView.setLayoutParams(params);
								} else {
									RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
											btmp.getWidth(), btmp.getHeight());
									imageView.setLayoutParams(params);
								}
							}
							imageView.setImage(btmp);
							listImage.add(imageView);
							RemoveBoder();
							AddBoder(imageView);
						}
					} catch (Exception e1) {
						Toast.makeText(
								getApplicationContext(),
								"Your device don't support this color",
								Toast.LENGTH_SHORT).show();
					}
				}
			});
		}

	}

	/**
	 * Adds one sample "text" view per asset in "font", tagged with its asset path; a click
	 * rebuilds the text layer in that font, keeping the current color.
	 */
	private void setFont() {
		AssetManager am = getAssets();
		String[] listFile = null;
		try {
			listFile = am.list("font");
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (listFile != null) {
			for (final String file : listFile) {
				try {
					System.runFinalization();
					Runtime.getRuntime().gc();
					System.gc();
				} catch (Exception e) {
				}
				View convertView = LayoutInflater.from(llfont.getContext())
						.inflate(R.layout.textitem, null);
				final TextView tView = (TextView) convertView
						.findViewById(R.id.text);
				Typeface tf = Typeface.createFromAsset(getAssets(), "font/"
						+ file);
				tView.setTypeface(tf);
				tView.setTextColor(Color.parseColor("#ffffff"));
				tView.setTextSize(50);
				tView.setText("text");
				// Detaches the TextView from its inflated parent so it can be added to llfont
				// directly.
				ViewGroup parent = (ViewGroup) tView.getParent();
				if (parent != null)
					parent.removeView(tView);
				tView.setPadding(20, 0, 20, 0);
				tView.setTag("font/" + file);
				llfont.addView(tView);
				tView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						try {
							rltext.setVisibility(View.GONE);
							// With no caption, a font tap only removes any text layer.
							if (textContent.isEmpty()) {
								removeList("text");
								Utils.recycleImagesFromView(flayout, "text");
							} else {
								if (kindcolor.equals(""))
									kindcolor = "#ffffff";
								kindfont = tView.getTag().toString();
								Typeface tf = Typeface.createFromAsset(
										getAssets(), kindfont);
								Bitmap btmp = Utils.convertStringtoBitmap(
										textContent,
										Color.parseColor(kindcolor), tf);
								PhotoView imageView = getPhotoView("text");
								removeList("text");

								if (imageView == null) {
									imageView = (PhotoView) ComponentFactory
											.create(0,
													DecorateImageActivity.this);
									imageView
											.setListener(
													DecorateImageActivity.this,
													rlcontrol, rltext,
													rlstickercontrol, ivBoder);

									if (btmp.getWidth() > widthIcon * 2) {
										RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
												widthIcon * 2, widthIcon * 2
														* btmp.getHeight()
														/ btmp.getWidth());
										imageView.setLayoutParams(params);
									} else {
										RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
												btmp.getWidth(),
												btmp.getHeight());
										imageView.setLayoutParams(params);
									}

									imageView.setXY(50, 150);
									imageView.setTag("text");
									flayout.addView(imageView);
								} else {

									if (btmp.getWidth() > widthIcon * 2) {
										RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
												widthIcon * 2, widthIcon * 2
														* btmp.getHeight()
														/ btmp.getWidth());
										imageView.setLayoutParams(params);
									} else {
										RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
												btmp.getWidth(),
												btmp.getHeight());
										imageView.setLayoutParams(params);
									}
								}
								imageView.setImage(btmp);
								listImage.add(imageView);
								RemoveBoder();
								AddBoder(imageView);
							}
						} catch (Exception e1) {
							Toast.makeText(
									getApplicationContext(),
									"Your device don't support this font",
									Toast.LENGTH_SHORT).show();
						}
					}
				});
			}
		}

	}

	/**
	 * Loads the banner ad; any error, including a missing view, is ignored.
	 */
	private void bannerAds() {
		try {
			AdView adView = (AdView) findViewById(R.id.adView);
			adView.setVisibility(View.VISIBLE);
			AdRequest adRequest = new AdRequest.Builder().build();
			adView.loadAd(adRequest);
		} catch (Exception e) {
		}
	}

	/**
	 * Copies the color strings from resources; setColor reads this list, so it must be filled
	 * before setColor runs.
	 */
	public void loadListColors() {
		colorList = new ArrayList<String>();
		String[] colorName = getResources().getStringArray(R.array.color_array);
		for (int i = 0; i < colorName.length; i++) {
			colorList.add(colorName[i]);
		}
	}

	/**
	 * Returns the first layer in listImage whose tag equals the given one, or null; layers with no
	 * tag are skipped through the catch.
	 */
	public PhotoView getPhotoView(String tag) {
		for (int i = 0; i < listImage.size(); i++) {
			try {
				if (listImage.get(i).getTag().equals(tag)) {
					return (PhotoView) listImage.get(i);
				}
			} catch (Exception e) {
			}
		}
		return null;
	}

	/**
	 * Removes all children of every PhotoView on the canvas, which detaches ivBoder wherever it
	 * is, so no layer is left selected.
	 */
	public void RemoveBoder() {
		for (int i = 0; i < flayout.getChildCount(); i++) {
			try {
				if (flayout.getChildAt(i) instanceof PhotoView) {
					((PhotoView) flayout.getChildAt(i)).removeAllViews();
				}
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Marks the layer as selected; ivBoder must have no parent, which is why callers run
	 * RemoveBoder first.
	 */
	public void AddBoder(PhotoView view) {
		view.addView(ivBoder);
	}

	/**
	 * Acts only on the first PhotoView with a child, which is the layer holding the border, then
	 * stops; with nothing selected, nothing happens.
	 */
	public void RotateLeftSticker() {
		for (int i = 0; i < flayout.getChildCount(); i++) {
			try {
				if (flayout.getChildAt(i) instanceof PhotoView) {
					if (((PhotoView) flayout.getChildAt(i)).getChildCount() != 0) {
						((PhotoView) flayout.getChildAt(i)).RotateView(-10);
						break;
					}
				}
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Same search as RotateLeftSticker, turning the selected layer the other way by 10.
	 */
	public void RotateRightSticker() {
		for (int i = 0; i < flayout.getChildCount(); i++) {
			try {
				if (flayout.getChildAt(i) instanceof PhotoView) {
					if (((PhotoView) flayout.getChildAt(i)).getChildCount() != 0) {
						((PhotoView) flayout.getChildAt(i)).RotateView(10);
						break;
					}
				}
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Same search, changing the selected layer's zoom by +0.1 through ZoomView.
	 */
	public void ZoomInSticker() {
		for (int i = 0; i < flayout.getChildCount(); i++) {
			try {
				if (flayout.getChildAt(i) instanceof PhotoView) {
					if (((PhotoView) flayout.getChildAt(i)).getChildCount() != 0) {
						((PhotoView) flayout.getChildAt(i)).ZoomView(0.1f);
						break;
					}
				}
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Same search, changing the selected layer's zoom by -0.1 through ZoomView.
	 */
	public void ZoomOutSticker() {
		for (int i = 0; i < flayout.getChildCount(); i++) {
			try {
				if (flayout.getChildAt(i) instanceof PhotoView) {
					if (((PhotoView) flayout.getChildAt(i)).getChildCount() != 0) {
						((PhotoView) flayout.getChildAt(i)).ZoomView(-0.1f);
						break;
					}
				}
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Same search, shifting the selected layer by -10 through MoveViewHorizontal.
	 */
	public void MoveLeftSticker() {
		for (int i = 0; i < flayout.getChildCount(); i++) {
			try {
				if (flayout.getChildAt(i) instanceof PhotoView) {
					if (((PhotoView) flayout.getChildAt(i)).getChildCount() != 0) {
						((PhotoView) flayout.getChildAt(i))
								.MoveViewHorizontal(-10);
						break;
					}
				}
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Same search, shifting the selected layer by +10 through MoveViewHorizontal.
	 */
	public void MoveRightSticker() {
		for (int i = 0; i < flayout.getChildCount(); i++) {
			try {
				if (flayout.getChildAt(i) instanceof PhotoView) {
					if (((PhotoView) flayout.getChildAt(i)).getChildCount() != 0) {
						((PhotoView) flayout.getChildAt(i))
								.MoveViewHorizontal(10);
						break;
					}
				}
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Same search, shifting the selected layer by -10 through MoveViewVertical.
	 */
	public void MoveUpSticker() {
		for (int i = 0; i < flayout.getChildCount(); i++) {
			try {
				if (flayout.getChildAt(i) instanceof PhotoView) {
					if (((PhotoView) flayout.getChildAt(i)).getChildCount() != 0) {
						((PhotoView) flayout.getChildAt(i))
								.MoveViewVertical(-10);
						break;
					}
				}
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Same search, shifting the selected layer by +10 through MoveViewVertical.
	 */
	public void MoveDownSticker() {
		for (int i = 0; i < flayout.getChildCount(); i++) {
			try {
				if (flayout.getChildAt(i) instanceof PhotoView) {
					if (((PhotoView) flayout.getChildAt(i)).getChildCount() != 0) {
						((PhotoView) flayout.getChildAt(i)).MoveViewVertical(10);
						break;
					}
				}
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Removes the selected layer from the canvas and from listImage, taking the border off first
	 * and hiding the sticker controls.
	 */
	public void DeleteSticker() {
		for (int i = 0; i < flayout.getChildCount(); i++) {
			try {
				if (flayout.getChildAt(i) instanceof PhotoView) {
					if (((PhotoView) flayout.getChildAt(i)).getChildCount() != 0) {
						rlstickercontrol.setVisibility(View.GONE);
						PhotoView pv = (PhotoView) flayout.getChildAt(i);
						pv.removeAllViews();
						flayout.removeView(pv);
						listImage.remove(pv);
						break;
					}
				}
			} catch (Exception e) {
			}
		}
	}
}
