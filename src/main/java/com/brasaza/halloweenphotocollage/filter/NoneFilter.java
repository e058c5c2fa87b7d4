/*
 * Uses GPUImage's pass-through vertex and fragment shaders, so the output matches the input.
 */
package com.brasaza.halloweenphotocollage.filter;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

// Passes the photo through unchanged.
public class NoneFilter extends GPUImageFilter {
    public NoneFilter() {
        super(NO_FILTER_VERTEX_SHADER, NO_FILTER_FRAGMENT_SHADER);
    }
}
