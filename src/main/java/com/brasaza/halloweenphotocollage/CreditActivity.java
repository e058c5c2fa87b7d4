/*
 * Shows a fixed HTML credits list in a WebView, with a back button that finishes the activity and
 * the asset font applied to the root layout's views. The HTML is loaded once in onCreate from
 * CONTENT_ABOUT with a null base URL. The client does not override URL loading, so tapped credit
 * links open inside this same WebView.
 */
package com.brasaza.halloweenphotocollage;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;

@SuppressLint("SetJavaScriptEnabled")
public class CreditActivity extends Activity {
    private WebView wview;
    /**
     * Four paragraphs, each a single link styled dark grey with no underline, crediting graphics,
     * patterns and the font.
     */
    private String CONTENT_ABOUT = "<html><div style=\"margin:10px;\">"
            + "<p>"
            +"<a style=\"text-decoration: none; color:#464646\" href=\"http://www.freepik.com/\">Vector graphics and icons by freepik</a>"
            + "</p>"
            + "<p>"
            + "<a style=\"text-decoration: none; color:#464646\" href=\"http://pattern-artist-one.example\">Patterns by pattern-artist-one.example & pattern-artist-two.example</a>"
            + "</p>"
            + "<p>"
            + "<a style=\"text-decoration: none; color:#464646\" href=\"http://www.webdesignhot.com/\">Vector graphics by webdesignhot</a>"
            + "</p>"
            + "<p>"
            + "<a style=\"text-decoration: none; color:#464646\" href=\"http://font-designer.example/\">Font by font-designer</a>"
            + "</p>"
            + "</div></html>";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            System.gc();
        } catch (Exception ex) {
        }
        setContentView(R.layout.activity_credit);
        // Any failure while setting up or loading the WebView is ignored, so the back button and
        // font are still applied.
        try {
            wview = (WebView) findViewById(R.id.wvcredit);
            wview.getSettings().setJavaScriptEnabled(true);
            wview.setScrollbarFadingEnabled(false);
            wview.setVerticalScrollBarEnabled(false);
            wview.setWebViewClient(new WebViewClient() {

                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    // Clears the cache, disk files included, after every page finishes, including
                    // pages opened from the credit links.
                    view.clearCache(true);
                }
            });

            wview.loadDataWithBaseURL(null, CONTENT_ABOUT, "text/html", "UTF-8", null);
        } catch (Exception e) {
        }

        ImageView ivbackhome = (ImageView) findViewById(R.id.ivbackhome);
        ivbackhome.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                CreditActivity.this.finish();
            }
        });

        RelativeLayout rlmainroot = (RelativeLayout) findViewById(R.id.rlmainroot);
        Typeface tf = Typeface.createFromAsset(getAssets(),
                "font/Sweetness.ttf");
        Utils.overrideFonts(this, rlmainroot, tf);

    }

}
