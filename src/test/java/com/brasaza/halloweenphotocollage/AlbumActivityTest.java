/*
 * Tests the album screen against real JPEG files written into the app's saved-collage folder. It
 * covers the grid's order, the empty notice, a tap that opens the swipe viewer at the tapped
 * position, and a long-press menu whose first item shares and whose second deletes. The files are
 * told apart by width, since each saved collage is 20 px wider than the one before.
 */
package com.brasaza.halloweenphotocollage;

import static com.brasaza.halloweenphotocollage.TestSupport.drag;
import static com.brasaza.halloweenphotocollage.TestSupport.idle;
import static com.brasaza.halloweenphotocollage.TestSupport.jpeg;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class AlbumActivityTest {

    // Three saved collages, 100, 120 and 140 px wide, the widest saved last.
    private File[] saveCollages() throws Exception {
        File folder = new File(RuntimeEnvironment.getApplication().getFilesDir(), Utils.FolderSaved);
        File[] files = new File[3];
        for (int i = 0; i < 3; i++) {
            files[i] = jpeg(new File(folder, "collage" + i + ".jpg"), 100 + 20 * i, 90, Color.RED);
            // Modification times one minute apart make the order certain: collage2 is the newest,
            // so it must be the grid's first cell.
            files[i].setLastModified(1700000000000L + i * 60000L);
        }
        return files;
    }

    private AlbumActivity open() {
        AlbumActivity album = Robolectric.buildActivity(AlbumActivity.class).setup().get();
        idle();
        return album;
    }

    private GridView grid(AlbumActivity album) {
        return (GridView) album.findViewById(R.id.gridview);
    }

    private static int shownWidth(ImageView view) {
        // Reads the width of the bitmap behind the view, which identifies the collage as the 100,
        // 120 or 140 px one.
        return ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth();
    }

    @Test
    public void showsTheSavedCollagesNewestFirstOrItsNotice() throws Exception {
        // This screen is opened before any file exists, so the notice shows and the grid is gone.
        AlbumActivity empty = open();
        assertEquals(View.VISIBLE, empty.findViewById(R.id.textViewNofify).getVisibility());
        assertEquals(View.GONE, grid(empty).getVisibility());

        File[] saved = saveCollages();
        AlbumActivity album = open();
        assertEquals(View.GONE, album.findViewById(R.id.textViewNofify).getVisibility());
        assertEquals(3, grid(album).getChildCount());
        // Each cell's tag holds its file path, and newest-first order puts collage2 at cell 0 and
        // collage0 at cell 2.
        assertEquals(saved[2].getPath(), grid(album).getChildAt(0).getTag());
        assertEquals(saved[0].getPath(), grid(album).getChildAt(2).getTag());
    }

    @Test
    public void aTapOpensTheViewerOnThatCollageAndASwipeGoesOn() throws Exception {
        saveCollages();
        AlbumActivity album = open();
        grid(album).getChildAt(1).performClick();
        Intent intent = shadowOf(album).getNextStartedActivity();
        // Cell 1 is the middle collage, so the viewer is told position 1 and must show the 120 px
        // one.
        assertEquals(1, intent.getIntExtra("imageposition", -1));
        ViewImageSwipe viewer = Robolectric.buildActivity(ViewImageSwipe.class, intent).setup().get();
        idle();
        ImageView image = (ImageView) viewer.findViewById(R.id.imageswipe);
        assertEquals(120, shownWidth(image));
        // A leftward swipe moves to the older neighbour, from 120 to 100. From the oldest, a
        // second one leaves 100 shown, and a rightward swipe returns to 120.
        drag(viewer, image, 250, 200, -200, 0);
        assertEquals(100, shownWidth(image));
        drag(viewer, image, 250, 200, -200, 0); // past the oldest nothing changes
        assertEquals(100, shownWidth(image));
        drag(viewer, image, 50, 200, 200, 0);
        assertEquals(120, shownWidth(image));
    }

    @Test
    public void aLongPressSharesOrDeletesThatCollage() throws Exception {
        File[] saved = saveCollages();
        AlbumActivity album = open();
        grid(album).getChildAt(0).performLongClick();
        // Item 0 of the long-press menu shares: the chooser wraps a send intent whose stream is
        // the newest file's URI.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent chooser = shadowOf(album).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Uri.fromFile(saved[2]), send.getParcelableExtra(Intent.EXTRA_STREAM));

        grid(album).getChildAt(0).performLongClick();
        AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
        // Item 1 deletes: after idling, the file is gone, two cells remain and collage1 moves to
        // the top.
        shadowOf(menu).clickOnItem(1);
        idle();
        assertFalse(saved[2].exists());
        assertEquals(2, grid(album).getChildCount());
        assertEquals(saved[1].getPath(), grid(album).getChildAt(0).getTag());
    }
}
