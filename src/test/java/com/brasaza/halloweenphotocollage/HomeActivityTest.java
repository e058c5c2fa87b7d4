/*
 * Checks under Robolectric that each of the home screen's three buttons starts its own activity.
 * Each button is clicked in turn, and the test reads the class of the next started intent from the
 * activity's shadow.
 */
package com.brasaza.halloweenphotocollage;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    @Test
    public void eachButtonOpensItsScreen() {
        Activity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The two arrays are paired by index, so a new button needs its screen at the same
        // position.
        int[] buttons = {R.id.btnCollage, R.id.btnAlbum, R.id.btnAbout};
        Class<?>[] screens = {DecorateImageActivity.class, AlbumActivity.class, AboutActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            home.findViewById(buttons[i]).performClick();
            assertEquals(screens[i].getName(),
                    shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
