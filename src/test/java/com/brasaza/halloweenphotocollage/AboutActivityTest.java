/*
 * Checks the about screen and its credits under Robolectric. One test launches the about screen
 * with the default network, then again with every network marked down. The other follows the info
 * button into the credits screen and presses back on each screen.
 */
package com.brasaza.halloweenphotocollage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

    @Test
    public void loadsItsPageWithANetworkAndSaysSoWithout() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        // With Robolectric's default connectivity the first launch counts as online, so the web
        // view's last loaded URL must be the fixed page.
        assertEquals("http://moreapps.example/usapps/index.html",
                shadowOf((WebView) about.findViewById(R.id.wview)).getLastLoadedUrl());

        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Mobile and Wi-Fi are both given disconnected network infos, so neither network type the
        // screen can query reports a connection.
        for (int type : new int[] {ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_WIFI}) {
            shadowOf(cm).setNetworkInfo(type, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                    type, 0, true, NetworkInfo.State.DISCONNECTED));
        }
        // A fresh launch runs setup again under the changed connectivity, and the toast is
        // expected from that launch alone.
        Robolectric.buildActivity(AboutActivity.class).setup();
        assertEquals("No internet connection!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void infoOpensTheCreditsAndEachBackClosesItsScreen() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        about.findViewById(R.id.imginfo).performClick();
        // The credits screen is built from the intent that the info click started, so the test
        // follows the same launch the app makes.
        Intent intent = shadowOf(about).getNextStartedActivity();
        CreditActivity credits = Robolectric.buildActivity(CreditActivity.class, intent).setup().get();
        // The page goes in whole: a data URL would end it at the first '#' of its colours.
        String html = shadowOf((WebView) credits.findViewById(R.id.wvcredit)).getLastLoadDataWithBaseURL().data;
        assertTrue(html.contains("Vector graphics and icons by freepik") && html.endsWith("Font by font-designer</a></p></div></html>"));
        // Back on the credits must finish only that screen, and the about screen's own back button
        // is then checked separately.
        credits.findViewById(R.id.ivbackhome).performClick();
        assertTrue(credits.isFinishing());
        about.findViewById(R.id.ivbackhome).performClick();
        assertTrue(about.isFinishing());
    }
}
