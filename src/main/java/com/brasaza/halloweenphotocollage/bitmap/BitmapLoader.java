/*
 * Decodes in two passes through the ContentResolver: the first reads only the bounds, and the
 * second decodes with the computed sample size. The String overload wraps a file path as a file
 * URI. size holds {width, height}.
 */
package com.brasaza.halloweenphotocollage.bitmap;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

// Decodes a photo with the power of two sample size that keeps it near {maxWidth, maxHeight}.
public class BitmapLoader {

	public Bitmap load(Context context, int[] size, Uri uri) throws IOException {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		InputStream in = context.getContentResolver().openInputStream(uri);
		BitmapFactory.decodeStream(in, null, options);
		in.close();
		options.inSampleSize = 1;
		// The sample doubles while either side is over twice its target. For example, 4000x3000
		// with {1080, 1920}: 4000 > 2160 gives 2; then 2000 and 1500 fit, so the decoded size is
		// 2000x1500.
		while (options.outWidth / options.inSampleSize > size[0] * 2
				|| options.outHeight / options.inSampleSize > size[1] * 2) {
			options.inSampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		in = context.getContentResolver().openInputStream(uri);
		Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
		in.close();
		return bitmap;
	}

	public Bitmap load(Context context, int[] size, String path) throws IOException {
		return load(context, size, Uri.fromFile(new File(path)));
	}
}
