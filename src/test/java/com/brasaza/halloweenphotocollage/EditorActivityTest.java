/*
 * Tests the editor screen on gray JPEGs passed by path, with GLES 2 reported before each test. It
 * checks how the photo is sized between the top and bottom bars and that an unreadable path closes
 * the screen. It also checks the effect strip's names and filters, the frame strip and the border
 * colours. Effects are applied by tapping a strip item and polling the GPU view until its filter
 * object changes, and frames are read as the bitmap of the border image.
 */
package com.brasaza.halloweenphotocollage;

import static com.brasaza.halloweenphotocollage.TestSupport.idle;
import static com.brasaza.halloweenphotocollage.TestSupport.jpeg;
import static com.brasaza.halloweenphotocollage.TestSupport.tap;
import static com.brasaza.halloweenphotocollage.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brasaza.halloweenphotocollage.filter.IF1977Filter;
import com.brasaza.halloweenphotocollage.filter.IFXprollFilter;
import com.brasaza.halloweenphotocollage.filter.NoneFilter;
import com.devsmart.android.ui.HorizontalListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageLookupFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageMonochromeFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageToneCurveFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageView;
import jp.co.cyberagent.android.gpuimage.GPUImageVignetteFilter;

@RunWith(RobolectricTestRunner.class)
public class EditorActivityTest {

    @Before
    public void deviceHasGles2() {
        // Runs before each test, so every editor launched finds GLES 2 reported.
        TestSupport.reportGles2(RuntimeEnvironment.getApplication());
    }

    private EditorActivity open(int width, int height) throws Exception {
        File photo = jpeg(new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.jpg"), width, height, Color.GRAY);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditorActivity.class)
                .putExtra("image-path", photo.getPath());
        EditorActivity editor = Robolectric.buildActivity(EditorActivity.class, intent).setup().get();
        idle();
        return editor;
    }

    private Bitmap frame(EditorActivity editor) {
        return ((BitmapDrawable) ((ImageView) editor.findViewById(R.id.idborder)).getDrawable()).getBitmap();
    }

    // What saveOutput writes: the drawing cache of rlsave, which holds just the photo and its frame.
    private Bitmap saved(EditorActivity editor) {
        View rlsave = editor.findViewById(R.id.rlsave);
        rlsave.setDrawingCacheEnabled(true);
        return rlsave.getDrawingCache();
    }

    private HorizontalListView strip(EditorActivity editor, int button) {
        editor.findViewById(button).performClick();
        idle();
        return (HorizontalListView) editor.findViewById(R.id.rootlayout);
    }

    @Test
    public void opensThePhotoSizedToTheScreenWithAWhiteFrame() throws Exception {
        EditorActivity editor = open(300, 150);
        View image = editor.findViewById(R.id.gpuimage);
        // A 300 x 150 photo is scaled to the 320 px width and keeps its 2:1 ratio, making it 160
        // tall, and the saved area has the same size.
        assertEquals(320, image.getLayoutParams().width);
        assertEquals(160, image.getLayoutParams().height);
        assertEquals(320, saved(editor).getWidth());
        assertEquals(160, saved(editor).getHeight());
        int[] at = new int[2];
        editor.findViewById(R.id.rlsave).getLocationInWindow(at);
        // The bars take 40 and 50 px of the 470 px height, leaving 380, so 40 + (380 - 160) / 2
        // puts the photo's top at 150.
        assertEquals(40 + (380 - 160) / 2, at[1]); // centred between the bars
        Bitmap frame = frame(editor);
        // The default frame bitmap keeps the photo's 300 px width, white at the edge and
        // transparent in the centre.
        assertEquals(300, frame.getWidth());
        assertEquals(Color.WHITE, frame.getPixel(2, 75));
        assertEquals(0, frame.getPixel(150, 75));
    }

    @Test
    public void aTallPhotoIsClampedToTheSpaceBetweenTheBarsAndKeepsItsRatio() throws Exception {
        EditorActivity editor = open(180, 240);
        View image = editor.findViewById(R.id.gpuimage);
        // 470 px less 40 dp and 50 dp; the width follows the photo's own ratio
        assertEquals(380, image.getLayoutParams().height);
        // The result is 380 tall by 180 * 380 / 240 = 285 wide, which is also the saved size.
        assertEquals(180 * 380 / 240, image.getLayoutParams().width);
        assertEquals(285, saved(editor).getWidth());
        assertEquals(380, saved(editor).getHeight());
    }

    @Test
    public void closesWithoutAReadablePhoto() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditorActivity.class)
                .putExtra("image-path", "/nowhere/photo.jpg");
        // A path that cannot be decoded makes the screen finish during setup.
        assertTrue(Robolectric.buildActivity(EditorActivity.class, intent).setup().get().isFinishing());
    }

    private GPUImageFilter applyEffect(final EditorActivity editor, HorizontalListView strip, int index) throws Exception {
        final GPUImageView image = (GPUImageView) editor.findViewById(R.id.gpuimage);
        // The filter before the tap is kept so the poll waits for a different object, not merely a
        // different class.
        final GPUImageFilter before = image.getFilter();
        tap(editor, strip.getChildAt(index));
        waitFor(() -> image.getFilter() != before);
        return image.getFilter();
    }

    @Test
    public void effectsAreListedWithTheirNamesAndATapSetsThatFilter() throws Exception {
        EditorActivity editor = open(300, 150);
        HorizontalListView strip = strip(editor, R.id.btnEffect);
        // There are 22 effects. Item 2 is labelled Amaro, item 1 maps to IFXprollFilter and item 0
        // goes back to NoneFilter.
        assertEquals(22, strip.getAdapter().getCount());
        assertEquals("Amaro", ((TextView) strip.getChildAt(2).findViewById(R.id.text)).getText().toString());
        assertTrue(applyEffect(editor, strip, 1) instanceof IFXprollFilter);
        assertTrue(applyEffect(editor, strip, 0) instanceof NoneFilter);
    }

    @Test
    public void everyEffectIndexMapsToItsFilter() throws Exception {
        EditorActivity editor = open(300, 150);
        HorizontalListView strip = strip(editor, R.id.btnEffect);
        Class<?>[] expected = {IF1977Filter.class, GPUImageVignetteFilter.class, GPUImageToneCurveFilter.class,
                GPUImageLookupFilter.class, GPUImageMonochromeFilter.class};
        // Dragging the strip 1500 px left brings items 17 to 21, the last five of the 22, into
        // view.
        TestSupport.drag(editor, strip, 300, 40, -1500, 0); // the last effects scroll into view
        for (int i = 0; i < expected.length; i++)
            assertEquals(expected[i], applyEffect(editor, strip, 17 + i).getClass());
    }

    @Test
    public void framesAreListedAndATapLaysThatFrameOverThePhoto() throws Exception {
        EditorActivity editor = open(300, 150);
        HorizontalListView strip = strip(editor, R.id.btnBorder);
        assertEquals(3, strip.getChildCount());
        tap(editor, strip.getChildAt(2));
        Bitmap frame = frame(editor);
        assertEquals(300, frame.getWidth());
        // Frame 2 is coloured along its edge, checked on RGB only, and fully transparent in the
        // middle.
        assertEquals(0x8e24aa, frame.getPixel(5, 150) & 0xffffff);
        assertEquals(0, Color.alpha(frame.getPixel(150, 150)));
    }

    @Test
    public void aBorderColourIsDrawnAndAColourThatDoesNotParseSaysSo() throws Exception {
        EditorActivity editor = open(300, 150);
        HorizontalListView strip = strip(editor, R.id.btnColor);
        // The colour strip lists one item for each entry of the colour array, and entry 2 paints
        // the border in 0xffff6600.
        assertEquals(editor.getResources().getStringArray(R.array.color_array).length, strip.getAdapter().getCount());
        tap(editor, strip.getChildAt(2));
        assertEquals(0xffff6600, frame(editor).getPixel(2, 75));
        // Calling setColor with text that is not a colour code shows this toast.
        editor.setColor("pumpkin");
        assertEquals("Couln't make photo with this color, please try again with other color.",
                ShadowToast.getTextOfLatestToast());
    }
}
