/*
 * Shows a web page listing other apps inside a WebView, reloads it on every resume while a mobile
 * or Wi-Fi connection is up, and sends any tapped http link out of the WebView to the store or a
 * browser. onCreate sets up the WebView, a banner ad, a back button that finishes the activity and
 * a button that opens CreditActivity, then applies the asset font to the views under the root
 * layout through Utils.overrideFonts. onResume relies on wview having been assigned in onCreate.
 */
package com.brasaza.halloweenphotocollage;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class AboutActivity extends Activity {

    /**
     * Assigned in onCreate and used by onResume, which loads the apps page into it.
     */
    private WebView wview;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            // Forces the AsyncTask class to load; any Throwable, including a missing class, is
            // ignored so startup continues.
            Class.forName("android.os.AsyncTask");
        } catch (Throwable ignore) {
        }
        super.onCreate(savedInstanceState);
        try {
            // Requests a garbage collection before the layout is inflated; any failure is ignored.
            System.gc();
        } catch (Exception ex) {
        }
        setContentView(R.layout.activity_about);
        try {
            wview = (WebView) findViewById(R.id.wview);
            wview.getSettings().setJavaScriptEnabled(true);
            wview.setScrollbarFadingEnabled(false);
            wview.setVerticalScrollBarEnabled(false);
            // Any exception while configuring the WebView is swallowed, so the rest of the screen
            // is still set up.
            wview.setWebViewClient(new WebViewClient() {

                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    boolean shouldOverride = false;
                    if (url != null && url.startsWith("http")) {
                        try {
                            // Open the app id after the '=' in the store, else the URL itself
                            String[] strtmp = url.split("\\=");
                            // For a link like ...details?id=com.some.app, split gives
                            // ["...details?id", "com.some.app"] and the store opens that id. A
                            // link with no '=' makes strtmp[1] throw, and the catch opens the raw
                            // URL instead.
                            view.getContext().startActivity(
                                    new Intent(Intent.ACTION_VIEW, Uri
                                            .parse("market://details?id="
                                                    + strtmp[1])));
                            // Returning true tells the WebView the link was handled, so it does
                            // not also load the page itself.
                            shouldOverride = true;
                        } catch (Exception e) {
                            view.getContext().startActivity(
                                    new Intent(Intent.ACTION_VIEW, Uri
                                            .parse(url)));
                            shouldOverride = true;
                        }
                    }
                    // Null URLs and non-http schemes return false, so the WebView loads them
                    // itself.
                    return shouldOverride;
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    // Clears the cache, disk files included, after every page finishes loading.
                    view.clearCache(true);
                }
            });
        } catch (Exception e) {
        }
        bannerAds();

        ImageView ivbackhome = (ImageView) findViewById(R.id.ivbackhome);
        ivbackhome.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                AboutActivity.this.finish();
            }
        });

        // Credit
        ImageView imginfo = (ImageView) findViewById(R.id.imginfo);
        imginfo.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                Intent intent = new Intent().setClass(AboutActivity.this,
                        CreditActivity.class);
                startActivity(intent);

            }
        });


        RelativeLayout rlmainroot = (RelativeLayout) findViewById(R.id.rlmainroot);
        Typeface tf = Typeface.createFromAsset(getAssets(),
                "font/Sweetness.ttf");
        Utils.overrideFonts(this, rlmainroot, tf);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so returning from CreditActivity or the store reloads the page or
        // shows the toast again.
        if (isNetworkOnline()) {
            wview.loadUrl("http://moreapps.example/usapps/index.html");
        } else {
            Toast.makeText(getApplicationContext(), "No internet connection!", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Returns true if the mobile network is connected, otherwise checks Wi-Fi. Other network types
     * are not checked. Any exception, for example a missing service or permission, yields false.
     */
    public boolean isNetworkOnline() {
        boolean status = false;
        try {
            ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo netInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            if (netInfo != null && netInfo.getState() == NetworkInfo.State.CONNECTED) {
                status = true;
            } else {
                netInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                if (netInfo != null && netInfo.getState() == NetworkInfo.State.CONNECTED)
                    status = true;
            }
        } catch (Exception e) {
            return false;
        }

        return status;

    }
    /**
     * Makes the banner visible and requests an ad. Nothing here is caught, so a missing adView
     * stops onCreate at this point.
     */
    private void bannerAds() {
        AdView adView = (AdView)this.findViewById(R.id.adView);
        adView.setVisibility(View.VISIBLE);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        adView.loadAd(adRequest);
    }

}
