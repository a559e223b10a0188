package com.mivorio.dev648448.app735919;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * The photo screen's pager; it keeps the photo view the user is acting on.
 */
public class PhotoViewPager extends ViewPager {
    View activePhotoView;

    public PhotoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
