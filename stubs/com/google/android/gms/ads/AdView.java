// Stand-in for the banner view of Google's ads SDK, which no package registry serves here.
// It takes its place in the layouts and shows no ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Requests nothing in this stub, unlike the SDK's AdView, which fetches a banner.
     */
    public void loadAd(AdRequest request) {
    }
}
