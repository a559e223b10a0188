/*
 * Sizes an ImageView so its drawable keeps its own aspect ratio, scaling it to the available
 * width, the available height or both, as chosen by the matchSides attribute. The constructor
 * reads the flags, the two ratios and an optional target view id from styled attributes once, and
 * onMeasure uses them on every measure pass. When a target id is set and a ratio differs from 1,
 * the usable space is first capped to a fraction of that ancestor's size. The drawable's intrinsic
 * size then fixes the exact specs passed to ImageView's measurement; with no drawable, no usable
 * intrinsic size or no flag, ImageView measures as usual.
 */
package com.mivorio.dev648448.app735919;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

public class AspectRatioImageView extends ImageView {
    private final boolean matchWidth;
    private final boolean matchHeight;
    /**
     * Fraction of the target ancestor's width the content may use. It defaults to 1.0, and
     * heightRatio below works the same way for height.
     */
    private final double widthRatio;
    private final double heightRatio;
    private final int targetViewId;


    public AspectRatioImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AspectRatioImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        final TypedArray array = context.obtainStyledAttributes(attrs,
                R.styleable.AspectRatioImageView, defStyle, 0);

        // matchSides is a bit flag. Bit 1 scales to the width and bit 2 to the height, so a value
        // of 3 fits the image inside both.
        matchWidth = (array.getInt(R.styleable.AspectRatioImageView_matchSides,0) & 1) == 1;
        matchHeight = (array.getInt(R.styleable.AspectRatioImageView_matchSides,0)  & 2) == 2;
        // Without a target view id the ancestor lookup below is skipped.
        targetViewId = array.getResourceId(R.styleable.AspectRatioImageView_targetViewId, View.NO_ID);
        widthRatio = array.getFloat(R.styleable.AspectRatioImageView_widthRatio, 1.0f);
        heightRatio = array.getFloat(R.styleable.AspectRatioImageView_heightRatio, 1.0f);

        // Every value is read before recycling, since the TypedArray must not be used afterwards.
        array.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int paddingTop = getPaddingTop();
        int paddingBottom = getPaddingBottom();
        int paddingLeft = getPaddingLeft();
        int paddingRight = getPaddingRight();
        int padH = paddingLeft + paddingRight, padV = paddingTop + paddingBottom;
        // Inner space is the spec size minus padding and may go negative when padding exceeds the
        // size.
        double availableWidth = widthSize - padH;
        double availableHeight = heightSize - padV;

        // With both ratios at 1 the cap could not shrink anything useful, so the ancestor walk is
        // skipped.
        if (targetViewId != View.NO_ID && (widthRatio != 1 || heightRatio != 1)) {
            View targetParent = (View)getParent();
            while (targetParent != null) {
                if (targetParent.getId() == targetViewId) {
                    ViewGroup.LayoutParams lp = targetParent.getLayoutParams();
                    if (lp != null) {
                        // A fixed pixel size in the layout params wins; otherwise the ancestor's
                        // last measured size is used. Example: lp.width 600, widthRatio 0.5 and
                        // padH 20 give a cap of 280.
                        double widthCap = lp.width > 0 ? lp.width * widthRatio - padH :
                                targetParent.getMeasuredWidth() * widthRatio - padH;
                        double heightCap = lp.height > 0 ? lp.height * heightRatio - padV :
                                targetParent.getMeasuredHeight() * heightRatio - padV;

                        // Caps only ever shrink the available space, and a cap of zero or less is
                        // ignored.
                        if (heightCap > 0 && availableHeight > heightCap)
                            availableHeight = heightCap;
                        if (widthCap > 0 && availableWidth > widthCap)
                            availableWidth = widthCap;
                    }
                    // The search stops at the nearest ancestor with the id, even when its layout
                    // params are null.
                    break;
                }
                targetParent = (View)targetParent.getParent();
            }
        }

        Drawable d = getDrawable();

        if (d != null) {
            if (matchWidth && matchHeight) {
                double maxdw = d.getIntrinsicWidth();
                double maxdh = d.getIntrinsicHeight();

                if (maxdw > 0 && maxdh > 0) {
                    // Taking the smaller factor makes the image fit both sides. Example: 400x300
                    // available and a 200x100 drawable give r = min(2, 3) = 2, so the view is
                    // 400x200 plus padding.
                    double r = Math.min(Math.abs(availableWidth / maxdw), Math.abs(availableHeight / maxdh));

                    super.onMeasure(
                            MeasureSpec.makeMeasureSpec((int) (maxdw * r + 0.5) + padH, MeasureSpec.EXACTLY),
                            MeasureSpec.makeMeasureSpec((int) (maxdh * r + 0.5) + padV, MeasureSpec.EXACTLY));
                } else {
                    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                }
            } else if (matchWidth) {
                double maxdw = d.getIntrinsicWidth();

                if (maxdw > 0) {
                    double maxdh = d.getIntrinsicHeight();

                    // The width spec passes through unchanged, and the height follows from the
                    // available width. Example: 300 available and a 200x100 drawable give a height
                    // of 150 plus padV.
                    super.onMeasure(
                            widthMeasureSpec,
                            MeasureSpec.makeMeasureSpec((int) (availableWidth * maxdh / maxdw + 0.5) + padV, MeasureSpec.EXACTLY));
                } else {
                    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                }
            } else if (matchHeight) {
                double maxdh = d.getIntrinsicHeight();

                if (maxdh > 0) {
                    double maxdw = d.getIntrinsicWidth();

                    // This mirrors the width case: the height spec is kept and the width is
                    // derived from the available height.
                    super.onMeasure(
                            MeasureSpec.makeMeasureSpec((int) (maxdw * availableHeight / maxdh + 0.5) + padH, MeasureSpec.EXACTLY),
                            heightMeasureSpec);
                } else {
                    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                }
            } else {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            }

        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

}
