/*
 * Layout that draws once to copy the hardware canvas's maximum bitmap size into TextureSize, then
 * turns its own drawing off.
 */
package com.mivorio.dev648448.app735919;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class MaxTextureSizeLinearLayout extends LinearLayout {
    public MaxTextureSizeLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // LinearLayout skips onDraw by default, so drawing is switched on to get the first call.
        this.setWillNotDraw(false);
    }

    public MaxTextureSizeLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.setWillNotDraw(false);
    }

    // Records the canvas bitmap limits once, then stops drawing
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // On a software canvas or before Ice Cream Sandwich the limits are not recorded here, yet
        // drawing is still switched off.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH && canvas.isHardwareAccelerated()) {
            TextureSize.maxWidth = canvas.getMaximumBitmapWidth();
            TextureSize.maxHeight = canvas.getMaximumBitmapHeight();
        }

        this.setWillNotDraw(true);
    }
}
