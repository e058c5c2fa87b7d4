/*
 * Drives the internet picture search screen against a local image search server. The server works
 * over a cache folder of generated JPEGs, and its address is written into the app's search_url
 * preference before each test. A test types a keyword or taps a suggestion, then polls the main
 * looper with waitFor until the adapter's item list reaches an expected size and the progress
 * dialog is gone. The server is subclassed so query requests can be held on latches, letting a
 * test start a new search while a page is still on its way. The image loader can also be paused so
 * that grid cells stay without their pictures. The last test carries a picked picture through the
 * collage screen's result handling and the crop screen.
 */
package com.brasaza.halloweenphotocollage;

import static com.brasaza.halloweenphotocollage.TestSupport.idle;
import static com.brasaza.halloweenphotocollage.TestSupport.jpeg;
import static com.brasaza.halloweenphotocollage.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.preference.PreferenceManager;
import android.widget.EditText;
import android.widget.GridView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.sun.net.httpserver.HttpExchange;

import imagesearch.ImageSearchServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.CountDownLatch;

@RunWith(RobolectricTestRunner.class)
public class PickInternetActivityTest {
    private ImageSearchServer server;
    // While hold is set, the first search request waits at the stand-in until release.
    private volatile boolean hold;
    /**
     * held opens once a query request is inside the server, which tells the test that a page is in
     * flight; release lets every waiting request go on. Each starts at 1, so after its first
     * countDown it stays open.
     */
    private final CountDownLatch held = new CountDownLatch(1), release = new CountDownLatch(1);

    @Before
    public void startSearchStandIn() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        File folder = new File(app.getCacheDir(), "web");
        // Search answers list file names in sorted order, so the pumpkins come back as 1, 10, 2,
        // 3, …, 9. Each pumpkin gets a slightly different green value, 101 to 110.
        for (int i = 1; i <= 10; i++)
            jpeg(new File(folder, "pumpkin_" + i + ".jpg"), 60, 40, Color.rgb(250, 100 + i, 0));
        jpeg(new File(folder, "ghost_background.jpg"), 60, 40, Color.WHITE);
        jpeg(new File(folder, "ghost_town.jpg"), 60, 40, Color.GRAY);
        // Port 0 lets the system choose a free port; searchUrl reports the one actually bound.
        server = new ImageSearchServer(folder, 0) {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                // Only search requests carry a query string. Picture downloads use a bare path, so
                // they pass straight through even while searches are held.
                if (hold && exchange.getRequestURI().getQuery() != null) {
                    held.countDown();
                    try {
                        release.await();
                    } catch (InterruptedException e) {
                        // handle may only throw IOException, so the interruption is wrapped in
                        // one.
                        throw new IOException(e);
                    }
                }
                super.handle(exchange);
            }
        };
        // commit writes the setting synchronously, so it is stored before the activity is built
        // and searches.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("search_url", server.searchUrl()).commit();
    }

    @After
    public void stopSearchStandIn() {
        // The image loader is a shared singleton, so a test that paused it must not leave later
        // tests paused. Counting release down frees any request still held before the server is
        // stopped.
        ImageLoader.getInstance().resume();
        release.countDown();
        server.stop();
    }

    private PickInternetActivity open() {
        return Robolectric.buildActivity(PickInternetActivity.class).setup().get();
    }

    private List<String> results(PickInternetActivity a) {
        // The adapter's item list holds the result URLs the grid shows, so its size and entries
        // are what the assertions check.
        return a.imgAdapter.itemList;
    }

    private void search(final PickInternetActivity a, String keyword, final int expected) throws Exception {
        ((EditText) a.findViewById(R.id.edttextforimage)).setText(keyword);
        a.findViewById(R.id.btnSearch).performClick();
        // The wait also requires the progress dialog to be closed, so a list that already has the
        // expected size cannot end the wait while the new search is still running.
        waitFor(() -> results(a).size() == expected && !a.progressDialog.isShowing());
    }

    @Test
    public void aKeywordFillsTheGridEightAtATimeAndTheLastCellAsksForMore() throws Exception {
        final PickInternetActivity a = open();
        search(a, "pumpkin", 8);
        assertTrue(results(a).get(0).endsWith("/images/pumpkin_1.jpg"));
        GridView grid = (GridView) a.findViewById(R.id.gridview);
        // Selecting position 7, the last of the eight cells, makes the screen ask for the next
        // page.
        grid.setSelection(7);
        // Only two of the ten pumpkins are left after the first eight, so the list ends at 10.
        waitFor(() -> results(a).size() == 10);
        // Sorted names put pumpkin_9.jpg last: the order 1, 10, 2, …, 9 makes index 9 the ninth
        // file.
        assertTrue(results(a).get(9).endsWith("/images/pumpkin_9.jpg"));
    }

    @Test
    public void aNewSearchWhileAPageIsStillComingShowsItsOwnResultsFromTheFirst() throws Exception {
        final PickInternetActivity a = open();
        search(a, "pumpkin", 8);
        // From here on, each query request waits at the server until release is counted down.
        hold = true;
        ((GridView) a.findViewById(R.id.gridview)).setSelection(7);
        waitFor(() -> held.getCount() == 0); // the next pumpkin page is on its way
        ((EditText) a.findViewById(R.id.edttextforimage)).setText("ghost");
        a.findViewById(R.id.btnSearch).performClick();
        // Both the old pumpkin page and the new ghost search were held, so they now finish in
        // either order. The assertions below need exactly the two ghost results, so a late pumpkin
        // page must not end up in the list.
        release.countDown();
        // "ghost" matches both ghost files, and sorting puts ghost_background before ghost_town.
        waitFor(() -> results(a).size() == 2 && !a.progressDialog.isShowing());
        assertTrue(results(a).get(0).endsWith("/images/ghost_background.jpg"));
        assertTrue(results(a).get(1).endsWith("/images/ghost_town.jpg"));
    }

    @Test
    public void aCellBoundAgainByANewSearchCanBePickedOnlyOnceItsOwnPictureHasCome() throws Exception {
        final PickInternetActivity a = open();
        search(a, "pumpkin", 8);
        final GridView grid = (GridView) a.findViewById(R.id.gridview);
        grid.setSelection(7);
        // The wait ends only when every cell on screen has a click listener, all ten results are
        // in and the dialog is closed, so the grid is fully bound before the cells are reused.
        waitFor(() -> {
            for (int i = 0; i < grid.getChildCount(); i++)
                if (!grid.getChildAt(i).hasOnClickListeners())
                    return false;
            return results(a).size() == 10 && !a.progressDialog.isShowing();
        });
        // Pausing the loader keeps the ghost town picture from arriving, so cell 0 is rebound to a
        // new result whose picture has not come yet.
        a.imageLoader.pause(); // the next pictures wait until resume
        search(a, "ghost town", 1);
        grid.getChildAt(0).performClick();
        // No dialog has appeared in this test, so null shows that the click on the not-yet-loaded
        // cell did nothing.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        a.imageLoader.resume();
        waitFor(() -> grid.getChildAt(0).hasOnClickListeners());
        grid.getChildAt(0).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(a::isFinishing);
        // The ints widen to doubles, so 0x080808 is a tolerance on the whole packed ARGB number,
        // covering JPEG rounding. ORing 0xff000000 forces the alpha to opaque, and (30, 20) is the
        // centre of the 60×40 picture.
        assertEquals(Color.GRAY, BitmapFactory.decodeFile(Utils.mOriginalPhotoPath).getPixel(30, 20) | 0xff000000, 0x080808);
    }

    @Test
    public void eachSuggestionSearchesForItsWordAndBackground() throws Exception {
        final PickInternetActivity a = open();
        search(a, "pumpkin", 8);
        // The second suggestion puts "Ghost background" into the field and searches. Both
        // lowercased words appear only in ghost_background.jpg, so one result comes back.
        a.findViewById(R.id.suggest2).performClick();
        assertEquals("Ghost background", ((EditText) a.findViewById(R.id.edttextforimage)).getText().toString());
        waitFor(() -> results(a).size() == 1 && !a.progressDialog.isShowing());
        assertTrue(results(a).get(0).endsWith("/images/ghost_background.jpg"));
    }

    @Test
    public void anEmptyKeywordOrNoNetworkSaysSo() {
        PickInternetActivity a = open();
        a.findViewById(R.id.btnSearch).performClick();
        assertEquals("You haven't input keyword yet", ShadowToast.getTextOfLatestToast());
        ConnectivityManager cm = (ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, both the search button and the suggestions should refuse to
        // search.
        shadowOf(cm).setActiveNetworkInfo(null);
        ((EditText) a.findViewById(R.id.edttextforimage)).setText("pumpkin");
        a.findViewById(R.id.btnSearch).performClick();
        assertEquals("No internet connection", ShadowToast.getTextOfLatestToast());
        a.findViewById(R.id.suggest1).performClick();
        // Three toasts: the empty keyword, the search without a network and the suggestion without
        // a network.
        assertEquals(3, ShadowToast.shownToastCount());
        assertEquals("No internet connection", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aTappedImageIsDownloadedAndBecomesTheCollageBackground() throws Exception {
        final DecorateImageActivity collage = Robolectric.buildActivity(DecorateImageActivity.class).setup().get();
        collage.findViewById(R.id.btnLoadSearch).performClick();
        Intent request = shadowOf(collage).getNextStartedActivityForResult().intent;
        // The intent the collage screen asked for is used to start the picker, so the picker gets
        // the same extras it would get in the app.
        final PickInternetActivity a = Robolectric.buildActivity(PickInternetActivity.class, request).setup().get();
        search(a, "ghost town", 1);
        final GridView grid = (GridView) a.findViewById(R.id.gridview);
        waitFor(() -> grid.getChildCount() == 1 && grid.getChildAt(0).hasOnClickListeners());
        grid.getChildAt(0).performClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(a::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        // A width of 60 matches the generated ghost_town file, so the saved file holds the picture
        // at its full width.
        assertEquals(60, BitmapFactory.decodeFile(Utils.mOriginalPhotoPath).getWidth());

        // Handing the picker's result back makes the collage screen start the crop screen for a
        // result, which is read on the next line.
        shadowOf(collage).receiveResult(request, Activity.RESULT_OK, shadowOf(a).getResultIntent());
        Intent crop = shadowOf(collage).getNextStartedActivityForResult().intent;
        CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, crop).setup().get();
        cropper.findViewById(R.id.btnSaveCrop).performClick();
        shadowOf(collage).receiveResult(crop, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        BitmapDrawable background = (BitmapDrawable) collage.findViewById(R.id.llimage).getBackground();
        assertEquals(Color.GRAY, background.getBitmap().getPixel(30, 20) | 0xff000000, 0x080808);
        // Runs any work still posted to the main looper before the test ends.
        idle();
    }
}
