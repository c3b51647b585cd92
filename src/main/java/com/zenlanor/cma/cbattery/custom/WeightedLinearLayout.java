/*
 * LinearLayout whose width is forced to a fraction of the screen width: 0.88 in portrait and 0.55
 * in landscape. Orientation is judged by comparing the display's pixel width and height. The
 * parent's width spec is replaced, while the height spec passes through unchanged.
 */
package com.zenlanor.cma.cbattery.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.widget.LinearLayout;

public class WeightedLinearLayout extends LinearLayout {

    private float landscapeRatio;
    
    private float portraitRatio;
    
    public WeightedLinearLayout(Context context) {
        this(context, null);
    }

    /**
     * Sets the ratios; the one-argument constructor comes here too.
     */
    public WeightedLinearLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.landscapeRatio=0.55f;
        this.portraitRatio = 0.88f;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        DisplayMetrics displayMetrics = getContext().getResources().getDisplayMetrics();
        int width = displayMetrics.widthPixels;
        int height = displayMetrics.heightPixels;
        float ratio;
        // A square display is treated as landscape, since width < height is false.
        boolean isPort = width < height;

        if (isPort) {
            ratio = portraitRatio;
        } else {
            ratio = landscapeRatio;
        }
        // Example: a portrait display 1080 pixels wide gives 0.88 * 1080 = 950.4, truncated to an
        // EXACTLY spec of 950 regardless of the parent's limit.
        super.onMeasure(MeasureSpec.makeMeasureSpec((int) (ratio * width), MeasureSpec.EXACTLY),
                heightMeasureSpec);
    }
}
