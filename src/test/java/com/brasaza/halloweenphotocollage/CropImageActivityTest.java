/*
 * Drives the crop screen on real JPEGs passed by path. A finger drag sets the frame and Save
 * overwrites the same file with the crop. A large photo comes back scaled down. Back returns a
 * cancelled result that leaves the collage screen untouched.
 */
package com.brasaza.halloweenphotocollage;

import static com.brasaza.halloweenphotocollage.TestSupport.drag;
import static com.brasaza.halloweenphotocollage.TestSupport.jpeg;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class CropImageActivityTest {

    private CropImageActivity open(File photo) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CropImageActivity.class)
                .putExtra("image-path", photo.getPath());
        CropImageActivity crop = Robolectric.buildActivity(CropImageActivity.class, intent).setup().get();
        TestSupport.idle();
        return crop;
    }

    @Test
    public void theFingerSetsTheFrameAndSaveWritesTheCropBack() throws Exception {
        File photo = jpeg(new File(RuntimeEnvironment.getApplication().getFilesDir(), "tempphoto.jpg"), 200, 100, Color.RED);
        CropImageActivity crop = open(photo);
        View frame = crop.findViewById(R.id.cropview);
        // the photo is fitted to the 320 px width: 1.6 view px a photo px, centred vertically
        float top = (frame.getHeight() - 160) / 2f;
        drag(crop, frame, 0, top, 160, 80);
        crop.findViewById(R.id.btnSaveCrop).performClick();

        // Save returns OK with the same path it was given, and that file now decodes to the 100 x
        // 50 crop.
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        assertEquals(photo.getPath(), shadowOf(crop).getResultIntent().getStringExtra("image-path"));
        Bitmap cropped = BitmapFactory.decodeFile(photo.getPath());
        assertEquals(100, cropped.getWidth());
        assertEquals(50, cropped.getHeight());
    }

    @Test
    public void aLargePhotoIsDecodedNearTheScreenSize() throws Exception {
        File photo = jpeg(new File(RuntimeEnvironment.getApplication().getFilesDir(), "big.jpg"), 2000, 1000, Color.RED);
        CropImageActivity crop = open(photo);
        crop.findViewById(R.id.btnSaveCrop).performClick();
        // Saved without a drag, the 2000 px photo comes back 500 px wide, a quarter of its width.
        assertEquals(500, BitmapFactory.decodeFile(photo.getPath()).getWidth());
    }

    @Test
    public void backCancelsAndTheCollageThenDoesNothing() throws Exception {
        DecorateImageActivity collage = Robolectric.buildActivity(DecorateImageActivity.class).setup().get();
        File photo = jpeg(new File(Utils.mOriginalPhotoPath), 200, 100, Color.RED);
        collage.findViewById(R.id.btnLoadSearch).performClick();
        // Answering the search button's first request with OK makes the collage start its next
        // request, which is kept as the one the crop result will answer. Clearing the queue
        // afterwards means the final check sees only launches made after the cancelled crop.
        shadowOf(collage).receiveResult(shadowOf(collage).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        Intent request = shadowOf(collage).getNextStartedActivityForResult().intent;
        shadowOf(collage).clearNextStartedActivities();

        CropImageActivity crop = open(photo);
        crop.onBackPressed();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(crop).getResultCode());
        shadowOf(collage).receiveResult(request, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        // A cancelled crop must start nothing further and set no canvas background.
        assertNull(shadowOf(collage).getNextStartedActivity());
        assertNull(collage.findViewById(R.id.llimage).getBackground());
    }
}
