/*
 * Exercises the collage screen end to end under Robolectric. A photo enters through the picker, by
 * camera or gallery, then goes through the crop screen and a faked editor result. Each step is fed
 * back with receiveResult on the very request intent the activity started. Once a photo is on the
 * canvas, the tests add backgrounds, stickers, text and drawing layers from the strip, select
 * layers by touch, undo, save, share and leave. Layers are read as canvas children, newest last,
 * and colours are compared per channel within a tolerance.
 */
package com.brasaza.halloweenphotocollage;

import static com.brasaza.halloweenphotocollage.TestSupport.drag;
import static com.brasaza.halloweenphotocollage.TestSupport.idle;
import static com.brasaza.halloweenphotocollage.TestSupport.jpeg;
import static com.brasaza.halloweenphotocollage.TestSupport.tap;
import static com.brasaza.halloweenphotocollage.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.brasaza.halloweenphotocollage.touch.PhotoView;
import com.devsmart.android.ui.HorizontalListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.OutputStream;

@RunWith(RobolectricTestRunner.class)
public class DecorateImageActivityTest {

    private DecorateImageActivity open() {
        DecorateImageActivity activity = Robolectric.buildActivity(DecorateImageActivity.class).setup().get();
        idle();
        return activity;
    }

    private ViewGroup canvas(Activity a) {
        return (ViewGroup) a.findViewById(R.id.llimage);
    }

    // Camera -> crop -> editor -> canvas, as the app joins them; the camera writes through the provider.
    private PhotoView placePhoto(DecorateImageActivity a, int color) throws Exception {
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        // Right after open() the photo picker is still showing, so the first call uses it, and
        // later calls reopen it with the capture button.
        if (!picker.isShowing()) {
            a.findViewById(R.id.btnCapture).performClick();
            picker = ShadowAlertDialog.getLatestAlertDialog();
        }
        // Item 0 is the camera, and its request must carry an output URI. The fake shot is copied
        // through the content resolver to that URI, as a camera app would write it, before OK
        // comes back with no data.
        shadowOf(picker).clickOnItem(0);
        Intent camera = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        File shot = jpeg(new File(a.getCacheDir(), "shot.jpg"), 200, 100, color);
        OutputStream out = a.getContentResolver().openOutputStream(output);
        DecorateImageActivity.copyStream(new FileInputStream(shot), out);
        out.close();
        shadowOf(a).receiveResult(camera, Activity.RESULT_OK, null);
        return throughCropAndEditor(a);
    }

    private PhotoView throughCropAndEditor(DecorateImageActivity a) {
        // The crop is saved with no drag, so the whole photo is kept, and its result is handed
        // back on the crop request itself.
        Intent crop = shadowOf(a).getNextStartedActivityForResult().intent;
        CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, crop).setup().get();
        cropper.findViewById(R.id.btnSaveCrop).performClick();
        shadowOf(a).receiveResult(crop, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        Intent edit = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(EditorActivity.class.getName(), edit.getComponent().getClassName());
        // The editor's Save (GL, which is not here) returns the path it wrote over.
        shadowOf(a).receiveResult(edit, Activity.RESULT_OK,
                new Intent().putExtra("image-path", edit.getStringExtra("image-path")));
        idle();
        ViewGroup canvas = canvas(a);
        // The newest layer is the last canvas child, which here is the photo just placed.
        return (PhotoView) canvas.getChildAt(canvas.getChildCount() - 1);
    }

    private HorizontalListView showStrip(Activity a, int button) {
        a.findViewById(button).performClick();
        idle();
        // Every strip button shows its items in the same list view, found under one id.
        return (HorizontalListView) a.findViewById(R.id.rootlayout);
    }

    private PhotoView addSticker(Activity a, int item) {
        // The tapped sticker lands on top, so it is read back as the last canvas child.
        tap(a, showStrip(a, R.id.btnLoadFullSticker).getChildAt(item));
        ViewGroup canvas = canvas(a);
        return (PhotoView) canvas.getChildAt(canvas.getChildCount() - 1);
    }

    private static int pixel(View view, int x, int y) {
        // Renders the view into a bitmap with TestSupport.draw and reads one pixel in the view's
        // own coordinates.
        return TestSupport.draw(view).getPixel(x, y);
    }

    @Test
    public void opensWithCanvasToolsAndPhotoPicker() {
        DecorateImageActivity a = open();
        assertEquals(320, canvas(a).getWidth());
        assertEquals(View.VISIBLE, a.findViewById(R.id.hsvcontrol).getVisibility());
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(picker.isShowing());
        assertEquals(a.getString(R.string.pick_a_photo), shadowOf(picker).getTitle().toString());
        // The picker opens by itself with two choices; below, item 0 is used for the camera and
        // item 1 for the gallery.
        assertEquals(2, picker.getListView().getAdapter().getCount());
    }

    @Test
    public void cameraPhotoGoesThroughCropAndEditorOntoPatternBackground() throws Exception {
        DecorateImageActivity a = open();
        PhotoView photo = placePhoto(a, Color.RED);
        assertEquals(1, canvas(a).getChildCount());
        // widthIcon (half the screen) wide, the height from the photo's ratio
        assertEquals(160, photo.getWidth());
        assertEquals(80, photo.getHeight());
        // The 200 x 100 photo at 160 px wide is 160 * 100 / 200 = 80 tall, so (80, 40) is its
        // centre.
        assertColor(Color.RED, pixel(photo, 80, 40), 0x0a0a0a);
        Bitmap background = ((BitmapDrawable) canvas(a).getBackground()).getBitmap();
        // Placing a photo also sets a pattern background, and its bitmap must be 470 px high.
        assertEquals(470, background.getHeight());
    }

    private static void assertColor(int expected, int actual, int tolerance) {
        // Compares the blue, green and red bytes (shifts 0, 8 and 16) and skips alpha. Each must
        // lie within the tolerance's low byte; for example, 0x0a lets a red of 0xf6 pass for 0xff.
        for (int shift = 0; shift <= 16; shift += 8) {
            int e = (expected >> shift) & 0xff, g = (actual >> shift) & 0xff;
            assertTrue(Integer.toHexString(actual), Math.abs(e - g) <= (tolerance & 0xff));
        }
    }

    @Test
    public void galleryPhotoIsCopiedToTheTempPhotoAndCroppedAlsoWhenTheScreenWasRebuiltMeanwhile() throws Exception {
        ActivityController<DecorateImageActivity> screen = Robolectric.buildActivity(DecorateImageActivity.class).setup();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Intent gallery = shadowOf(screen.get()).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
        // recreate() drops the activity that started the gallery request. The result goes to the
        // new instance, which must still go on to the crop.
        DecorateImageActivity a = screen.recreate().get(); // rotated while the gallery was open
        File picked = jpeg(new File(a.getCacheDir(), "picked.jpg"), 100, 200, Color.BLUE);
        shadowOf(a).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        PhotoView photo = throughCropAndEditor(a);
        // The 100 x 200 pick is copied to the temp photo at full size. At 160 px wide it is 320
        // tall, so (80, 160) is its centre.
        assertEquals(200, BitmapFactory.decodeFile(Utils.mOriginalPhotoPath).getHeight());
        assertColor(Color.BLUE, pixel(photo, 80, 160), 0x0a0a0a);
    }

    @Test
    public void backgroundsNeedAPhotoThenTheTappedOneIsSet() throws Exception {
        DecorateImageActivity a = open();
        a.findViewById(R.id.btnLoadPattern).performClick();
        // Before any photo exists, the background button only shows this toast.
        assertEquals("You must take a photo before add background", ShadowToast.getTextOfLatestToast());
        placePhoto(a, Color.RED);
        HorizontalListView strip = showStrip(a, R.id.btnLoadPattern);
        assertEquals(View.VISIBLE, a.findViewById(R.id.rlcontrol).getVisibility());
        // With a photo in place, the strip holds three backgrounds and the control bar is shown.
        assertEquals(3, strip.getChildCount());
        tap(a, strip.getChildAt(1));
        Bitmap background = ((BitmapDrawable) canvas(a).getBackground()).getBitmap();
        // Tapping background 1 replaces the pattern, and its corner pixel is checked against that
        // background's colour.
        assertColor(0x4a148c, background.getPixel(2, 2), 0x0a0a0a);
    }

    @Test
    public void stickerFromTheStripIsAddedSelected() throws Exception {
        DecorateImageActivity a = open();
        placePhoto(a, Color.RED);
        PhotoView sticker = addSticker(a, 0);
        assertEquals("fullsticker", sticker.getTag());
        // In these tests a child count of 1 marks the selected layer and 0 an unselected one. A
        // new sticker starts selected and 160 px tall.
        assertEquals(1, sticker.getChildCount());
        assertEquals(160, sticker.getHeight());
        assertColor(0xff9800, pixel(sticker, 80, 80), 0x0a0a0a);
    }

    @Test
    public void touchSelectsAndTheControlsActOnTheSelectedOnly() throws Exception {
        DecorateImageActivity a = open();
        placePhoto(a, Color.RED);
        PhotoView first = addSticker(a, 0);
        PhotoView second = addSticker(a, 1);
        // Adding the second sticker deselects the first.
        assertEquals(0, first.getChildCount());
        drag(a, second, 20, 20, 100, 0); // the new sticker lies over the first one
        assertEquals(1, second.getChildCount());
        drag(a, first, 20, 20, 30, -20);
        assertEquals(1, first.getChildCount());
        assertEquals(0, second.getChildCount());
        // Selecting a sticker swaps the general control bar for the sticker controls.
        assertEquals(View.VISIBLE, a.findViewById(R.id.rlstickercontrol).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.rlcontrol).getVisibility());
        // Both stickers start at x 50, y 150: the second ends at x 150 after moving 100, and the
        // first at (80, 130) after moving (30, -20).
        assertEquals(80f, first.getX(), 0.5f);
        assertEquals(130f, first.getY(), 0.5f);

        // One press each: rotate right adds 10 degrees, zoom in scales by 1.1, and right and down
        // each move 10 px, all on the selected sticker only.
        int[] buttons = {R.id.btnrotateright, R.id.btnzoomin, R.id.btnright, R.id.btndown};
        for (int id : buttons)
            a.findViewById(id).performClick();
        assertEquals(10f, first.getRotation(), 0.01f);
        assertEquals(1.1f, first.getScaleX(), 0.01f);
        assertEquals(90f, first.getX(), 0.5f);
        assertEquals(140f, first.getY(), 0.5f);
        assertEquals(0f, second.getRotation(), 0.01f);
        assertEquals(150f, second.getX(), 0.5f);

        // Delete removes only the selected sticker and leaves the other on the canvas.
        a.findViewById(R.id.btndeleteSticker).performClick();
        assertEquals(-1, canvas(a).indexOfChild(first));
        assertTrue(canvas(a).indexOfChild(second) >= 0);
    }

    private View textLayer(Activity a) {
        // The text layer is found by its tag, so a canvas without one yields null.
        return canvas(a).findViewWithTag("text");
    }

    @Test
    public void textIsPutOnTheCanvasRedrawnInColourAndFontAndRemovedWhenEmpty() throws Exception {
        DecorateImageActivity a = open();
        placePhoto(a, Color.BLACK);
        a.findViewById(R.id.btnLoadTextFont).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.rltext).getVisibility());
        ((EditText) a.findViewById(R.id.edttext)).setText("Boo");
        a.findViewById(R.id.imgok).performClick();
        idle();
        View text = textLayer(a);
        // More than 50 near-opaque white pixels show that the text was drawn in white.
        assertTrue(countPixels(TestSupport.draw(text), Color.WHITE) > 50);

        ViewGroup colours = (ViewGroup) a.findViewById(R.id.llcolor);
        colours.getChildAt(2).performClick(); // #ff6600
        idle();
        // Changing the colour redraws the same layer rather than adding another.
        assertEquals(text, textLayer(a));
        assertTrue(countPixels(TestSupport.draw(text), 0xffff6600) > 50);

        ((ViewGroup) a.findViewById(R.id.llfont)).getChildAt(0).performClick();
        idle();
        // Choosing a font keeps the colour picked before.
        assertTrue(countPixels(TestSupport.draw(text), 0xffff6600) > 50);

        a.findViewById(R.id.btnLoadTextFont).performClick();
        ((EditText) a.findViewById(R.id.edttext)).setText("  ");
        // Text made only of spaces removes the layer entirely.
        a.findViewById(R.id.imgok).performClick();
        assertNull(textLayer(a));
    }

    private static int countPixels(Bitmap bitmap, int color) {
        // OR-ing 0xff000000 into both sides compares only red, green and blue. The separate alpha
        // check above 200 means only near-opaque pixels are counted.
        int n = 0;
        for (int y = 0; y < bitmap.getHeight(); y++)
            for (int x = 0; x < bitmap.getWidth(); x++)
                if ((bitmap.getPixel(x, y) | 0xff000000) == (color | 0xff000000) && Color.alpha(bitmap.getPixel(x, y)) > 200)
                    n++;
        return n;
    }

    @Test
    public void textWiderThanTheScreenIsScaledToItsWidth() throws Exception {
        DecorateImageActivity a = open();
        placePhoto(a, Color.BLACK);
        a.findViewById(R.id.btnLoadTextFont).performClick();
        ((EditText) a.findViewById(R.id.edttext)).setText("Happy Halloween to everyone");
        a.findViewById(R.id.imgok).performClick();
        idle();
        View text = textLayer(a);
        // Renders the same string in the same font at full size to get its unscaled width and
        // height.
        Bitmap full = Utils.convertStringtoBitmap("Happy Halloween to everyone", Color.WHITE,
                android.graphics.Typeface.createFromAsset(a.getAssets(), "font/Sweetness.ttf"));
        assertEquals(320, text.getWidth());
        // The layer is scaled to 320 px wide, and its height follows with integer division; a 640
        // x 100 render, for example, would give 50.
        assertEquals(320 * full.getHeight() / full.getWidth(), text.getHeight());
    }

    @Test
    public void drawColourAddsALayerThatFingerStrokesDrawOn() throws Exception {
        DecorateImageActivity a = open();
        placePhoto(a, Color.BLACK);
        HorizontalListView strip = showStrip(a, R.id.btnLoadDraw);
        // The first draw item's file name, 43a047, is the colour its strokes must have.
        assertEquals("43a047.png", a.itemList.get(0).replace("draw/", ""));
        tap(a, strip.getChildAt(0));
        ViewGroup canvas = canvas(a);
        View layer = canvas.getChildAt(canvas.getChildCount() - 1);
        assertTrue(layer instanceof DrawingView);
        // A horizontal stroke at y 300 from x 20 to 220 colours (120, 300) exactly, while the
        // pixel 50 px above stays fully transparent.
        drag(a, layer, 20, 300, 200, 0);
        assertEquals(0xff43a047, pixel(layer, 120, 300));
        assertEquals(0, pixel(layer, 120, 250));
        // A name that is not a colour code shows this toast and adds no layer, so the drawing
        // stays on top.
        a.ApplyDraw("draw/pumpkin.png");
        assertEquals("Couldn't add this color, please select other color.", ShadowToast.getTextOfLatestToast());
        assertEquals(layer, canvas.getChildAt(canvas.getChildCount() - 1));
    }

    @Test
    public void undoTakesOffTheNewestLayerThenClearsTheBackground() throws Exception {
        DecorateImageActivity a = open();
        PhotoView photo = placePhoto(a, Color.RED);
        PhotoView sticker = addSticker(a, 0);
        // Undo removes the newest layer first: the sticker, then the photo, then, with no layers
        // left, the background.
        a.findViewById(R.id.btnDelete).performClick();
        assertEquals(-1, canvas(a).indexOfChild(sticker));
        assertEquals(0, canvas(a).indexOfChild(photo));
        a.findViewById(R.id.btnDelete).performClick();
        assertEquals(0, canvas(a).getChildCount());
        assertNotNull(canvas(a).getBackground());
        a.findViewById(R.id.btnDelete).performClick();
        assertNull(canvas(a).getBackground());
    }

    @Test
    public void saveWritesTheCanvasIntoTheAlbumFolderAndOpensTheAlbum() throws Exception {
        final DecorateImageActivity a = open();
        placePhoto(a, Color.RED);
        a.findViewById(R.id.btnSave).performClick();
        // Saving ends later than the click, so the test polls until the album screen has been
        // started.
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        assertEquals(AlbumActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        File[] saved = new File(Utils.targetPath).listFiles();
        // Exactly one collage file is written, 320 px wide like the canvas, and its colour is
        // checked with a looser 0x10 per channel.
        assertEquals(1, saved.length);
        Bitmap collage = BitmapFactory.decodeFile(saved[0].getPath());
        assertEquals(320, collage.getWidth());
        assertColor(Color.RED, collage.getPixel(130, 190), 0x101010);
    }

    @Test
    public void shareWritesTheTempPhotoAndOpensTheChooser() throws Exception {
        DecorateImageActivity a = open();
        placePhoto(a, Color.RED);
        a.findViewById(R.id.btnShare).performClick();
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // Sharing writes the canvas over the temp photo. The shared URI is that file, and it now
        // decodes 320 px wide, not at the photo's 200.
        assertEquals(Uri.fromFile(new File(Utils.mOriginalPhotoPath)), send.getParcelableExtra(Intent.EXTRA_STREAM));
        assertEquals(320, BitmapFactory.decodeFile(Utils.mOriginalPhotoPath).getWidth());
    }

    @Test
    public void homeAsksBeforeClosing() {
        DecorateImageActivity a = open();
        // The picker that opened by itself is dismissed first, so the latest dialog is the home
        // confirmation.
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        a.findViewById(R.id.btnHome).performClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Do you want to back to home?", shadowOf(ask).getMessage().toString());
        // The negative button keeps the screen open, while the positive one, after idling,
        // finishes it.
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertTrue(!a.isFinishing());
        a.findViewById(R.id.btnHome).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(a.isFinishing());
    }
}
