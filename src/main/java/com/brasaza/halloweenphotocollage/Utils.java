package com.brasaza.halloweenphotocollage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.InputStream;

public class Utils {
	// The temp photo that the camera, the gallery copy and the web download write to.
	public static String mOriginalPhotoPath;
	// The folder that holds the saved collages.
	public static String targetPath;
	public static final String FolderSaved = "HalloweenPhotoCollage";
	public static int height, heightScreen, width;
	public static boolean isSave = false;
	public static boolean isBackground = false;

	public static int convertDpToPixel(int dp, Context context) {
		// The result is cut toward zero. 6 dp at density 1.33 is 7.98, which gives 7.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				context.getResources().getDisplayMetrics());
	}

	// Puts the typeface on every TextView (buttons and edit texts included) in the tree.
	public static void overrideFonts(Context context, View v, Typeface tf) {
		// The tree is walked depth first. Group views are not styled themselves.
		if (v instanceof ViewGroup) {
			ViewGroup vg = (ViewGroup) v;
			for (int i = 0; i < vg.getChildCount(); i++) {
				overrideFonts(context, vg.getChildAt(i), tf);
			}
		} else if (v instanceof TextView) {
			((TextView) v).setTypeface(tf);
		}
	}

	// Draws the text in that colour and face on a transparent bitmap just big enough for it.
	public static Bitmap convertStringtoBitmap(String text, int color, Typeface tf) {
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(color);
		paint.setTypeface(tf);
		// The size is 80 raw pixels and does not scale with density.
		paint.setTextSize(80);
		Paint.FontMetricsInt fm = paint.getFontMetricsInt();
		// The minimum of 1 stops createBitmap from throwing on empty text.
		int w = Math.max(1, (int) Math.ceil(paint.measureText(text)));
		int h = Math.max(1, fm.descent - fm.ascent);
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		// The baseline sits at -ascent so glyph tops start at row 0. An ascent of -74 puts the
		// baseline at 74.
		new Canvas(bitmap).drawText(text, 0, -fm.ascent, paint);
		return bitmap;
	}

	// Decodes an asset with the power of two sample size that keeps it at least the asked size.
	public static Bitmap decodeSampledBitmapFromUri(String assetPath, int reqWidth,
			int reqHeight, Context context) {
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			// The asset is opened twice because the bounds pass uses up the stream.
			InputStream in = context.getAssets().open(assetPath);
			BitmapFactory.decodeStream(in, null, options);
			in.close();
			options.inSampleSize = 1;
			// Example: 4000x3000 asking 1000x700 gives 2000x1500, then 1000x750. At 8 it would be
			// 500 wide, so the loop stops at 4.
			while (options.outWidth / (options.inSampleSize * 2) >= reqWidth
					&& options.outHeight / (options.inSampleSize * 2) >= reqHeight) {
				options.inSampleSize *= 2;
			}
			options.inJustDecodeBounds = false;
			in = context.getAssets().open(assetPath);
			Bitmap bm = BitmapFactory.decodeStream(in, null, options);
			in.close();
			return bm;
		} catch (Exception e) {
			return null;
		} catch (OutOfMemoryError e) {
			return null;
		}
	}

	// Takes the child views with that tag off the canvas.
	public static void recycleImagesFromView(View root, String tag) {
		// The root must be a ViewGroup. Each child's tag may be null, but the tag given may not.
		ViewGroup vg = (ViewGroup) root;
		// Counting down means a removal never shifts a child still to be visited.
		for (int i = vg.getChildCount() - 1; i >= 0; i--) {
			if (tag.equals(vg.getChildAt(i).getTag())) {
				vg.removeViewAt(i);
			}
		}
	}
}
