// Stand-in for the ad callbacks of Google's ads SDK; the stand-in ads never call them.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
