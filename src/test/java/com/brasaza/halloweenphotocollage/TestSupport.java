/*
 * Helpers the tests share: touch gestures sent through an activity's window, draining
 * Robolectric's main looper, polling until a condition holds, writing single-colour JPEGs, drawing
 * views into bitmaps and reporting OpenGL ES 2 through the shadow ActivityManager.
 */
package com.brasaza.halloweenphotocollage;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ConfigurationInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

// Touches, waits and pictures shared by the tests.
final class TestSupport {

    // Presses the finger at (x, y) of the view, moves it by (dx, dy) and lifts it, through the window.
    static void drag(Activity activity, View view, float x, float y, float dx, float dy) {
        int[] at = new int[2];
        // The events go to the activity's dispatchTouchEvent, so the view's offset in the window
        // turns view coordinates into window coordinates.
        view.getLocationInWindow(at);
        float sx = at[0] + x, sy = at[1] + y;
        long t = SystemClock.uptimeMillis();
        send(activity, MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, sx, sy, 0));
        if (dx != 0 || dy != 0) {
            // Four moves 10 ms apart, each a quarter of the way: for dx = 100 they land at +25,
            // +50, +75 and +100. A tap skips them, so nothing can be read as a scroll.
            for (int i = 1; i <= 4; i++)
                send(activity, MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, sx + dx * i / 4, sy + dy * i / 4, 0));
        }
        // The finger lifts at t + 50, after the last move at t + 40.
        send(activity, MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, sx + dx, sy + dy, 0));
        // Draining the looper lets posted work, such as click callbacks, run before the caller
        // checks anything.
        idle();
    }

    static void tap(Activity activity, View view) {
        drag(activity, view, view.getWidth() / 2f, view.getHeight() / 2f, 0, 0);
    }

    private static void send(Activity activity, MotionEvent event) {
        activity.dispatchTouchEvent(event);
        // Dispatch has finished by this point, so the event can go back to MotionEvent's pool.
        event.recycle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    // Runs the main looper until the condition holds (background tasks post their results to it).
    static void waitFor(Callable<Boolean> condition) throws Exception {
        // 1000 rounds with a 10 ms sleep give up after about ten seconds plus the work done in
        // between.
        for (int i = 0; i < 1000; i++) {
            idle();
            if (condition.call())
                return;
            // The sleep gives background threads, such as the server and the image loader, time to
            // finish before the next check.
            Thread.sleep(10);
        }
        throw new AssertionError("timed out");
    }

    static File jpeg(File file, int width, int height, int color) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        // The parent folder is created because the tests write into a new cache subfolder.
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        out.close();
        return file;
    }

    static Bitmap draw(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    // The device's part: GPUImage runs only where the device reports OpenGL ES 2.
    static void reportGles2(Context context) {
        ConfigurationInfo info = new ConfigurationInfo();
        // reqGlEsVersion holds the major version in its upper 16 bits, so 0x20000 reports version
        // 2.0.
        info.reqGlEsVersion = 0x20000;
        shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE))
                .setDeviceConfigurationInfo(info);
    }
}
