/*
 * Tones the photo with a 0.4-strength sepia pass, then raises contrast to 1.3 on the sepia result;
 * the group runs its filters in list order.
 */
package com.brasaza.halloweenphotocollage.filter;

import android.content.Context;

import java.util.Arrays;

import jp.co.cyberagent.android.gpuimage.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.GPUImageSepiaFilter;

public class IFBrannanFilter extends GPUImageFilterGroup {
    public IFBrannanFilter(Context context) {
        super(Arrays.<GPUImageFilter>asList(
                new GPUImageSepiaFilter(0.4f),
                new GPUImageContrastFilter(1.3f)));
    }
}
