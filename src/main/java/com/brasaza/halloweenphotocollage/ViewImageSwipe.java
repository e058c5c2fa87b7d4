/*
 * Lists the saved collages in Utils.targetPath, sorts them by modification time, and shows one at
 * a time, decoded near screen size. A mostly horizontal fling moves position by one. Indices
 * outside the list are ignored, so the view stops at either end.
 */
package com.brasaza.halloweenphotocollage;

import android.app.Activity;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.brasaza.halloweenphotocollage.bitmap.BitmapLoader;

import java.io.File;
import java.util.Arrays;
import java.util.Comparator;

// Shows the saved collage at "imageposition" of the album's order (newest first) full screen; a
// swipe goes to the next or the previous one.
public class ViewImageSwipe extends Activity {
	private File[] files;
	private int position;
	private ImageView imageView;
	private GestureDetector gestureDetector;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_view_image_swipe);
		imageView = (ImageView) findViewById(R.id.imageswipe);
		// listFiles returns null for a missing or unreadable folder; with the empty array every
		// index fails the range check and nothing is shown.
		files = new File(Utils.targetPath).listFiles();
		if (files == null)
			files = new File[0];
		Arrays.sort(files, new Comparator<File>() {
			public int compare(File a, File b) {
				// Comparing b to a reverses the order, so the larger lastModified comes first; the
				// index passed in only points at the right file while the album sorts the same
				// way.
				return Long.compare(b.lastModified(), a.lastModified());
			}
		});
		gestureDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				// Flings that are more vertical than horizontal return false, which lets
				// super.onTouchEvent handle the event.
				if (Math.abs(velocityX) < Math.abs(velocityY))
					return false;
				// A fling to the left has negative velocityX and goes forward; for example, at
				// position 3 it shows 4.
				showImage(velocityX < 0 ? position + 1 : position - 1);
				return true;
			}
		});
		showImage(getIntent().getIntExtra("imageposition", 0));
	}

	private void showImage(int pos) {
		if (pos < 0 || pos >= files.length)
			return;
		position = pos;
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		try {
			imageView.setImageBitmap(new BitmapLoader().load(this,
					new int[] { metrics.widthPixels, metrics.heightPixels },
					files[pos].getAbsolutePath()));
		} catch (Exception e) {
			// If decoding fails, the view is cleared, but position has already moved to the new
			// index.
			imageView.setImageBitmap(null);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return gestureDetector.onTouchEvent(event) || super.onTouchEvent(event);
	}
}
