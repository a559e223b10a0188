package com.mivorio.dev648448.app735919;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewTreeObserver;

import java.lang.ref.WeakReference;

/**
 * Grid that can change its column count to fit the RecyclerView's width.
 */
public class ColumnGridLayoutManager extends GridLayoutManager {
    /**
     * Holds the RecyclerView weakly so the manager does not keep a detached view alive.
     */
    protected WeakReference<RecyclerView> recyclerRef = new WeakReference<>(null);
    protected int spanCount;

    public ColumnGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    /**
     * Returns currentSpans unchanged when no view is attached. A width of 0 means layout hasn't
     * happened yet, so a one-shot listener retries after layout.
     */
    protected final int computeSpanCount(int currentSpans) {
        final RecyclerView recyclerView = recyclerRef.get();
        int spanCount = currentSpans;

        if (recyclerView != null) {
            if (recyclerView.getWidth() == 0) {
                ViewTreeObserver vto = recyclerView.getViewTreeObserver();

                vto.addOnGlobalLayoutListener(new SpanCountListener(recyclerView));
            } else {
                Context context = recyclerView.getContext();

                if (ScreenUtils.hasAdaptiveColumns(context)) {
                    int width = recyclerView.getWidth();
                    // Target column width. currentSpans must be non-zero or this divides by zero.
                    int targetWidth = ScreenUtils.getReferenceWidth(context) / currentSpans;
                    int minDelta = Integer.MAX_VALUE;

                    // Pick the column count whose column width is closest to the reference column width.
                    for (int i = 0; i < 9; i++) {
                        // Tries currentSpans through currentSpans+8 columns. The search stops once
                        // the delta starts growing, because column width only falls as columns are
                        // added. Example: width 1000, target 240, 2 spans give 500, 333, 250, 200,
                        // so 4 is chosen.
                        int columnWidth = width / (currentSpans + i);
                        int deltaX = Math.abs(columnWidth - targetWidth);

                        if (deltaX < minDelta) {
                            minDelta = deltaX;
                            spanCount = currentSpans + i;
                        } else if (deltaX > minDelta)
                            break;
                    }
                }
            }
        }

        return spanCount;
    }

    @Override
    public void onAttachedToWindow(RecyclerView recyclerView) {
        super.onAttachedToWindow(recyclerView);
        recyclerRef = new WeakReference<>(recyclerView);
        // Recomputes from the count asked for; the adapted count is applied without replacing it.
        super.setSpanCount(computeSpanCount(spanCount));
    }

    @Override
    public void onDetachedFromWindow(RecyclerView recyclerView, RecyclerView.Recycler recycler) {
        super.onDetachedFromWindow(recyclerView, recycler);
        recyclerRef = new WeakReference<>(null);
    }

    @Override
    public void setSpanCount(int sCount) {
        super.setSpanCount(sCount);
        // Records the count asked for, so computeSpanCount can start from it later.
        spanCount = sCount;
    }

    protected final class SpanCountListener implements ViewTreeObserver.OnGlobalLayoutListener {
        private RecyclerView recyclerView;

        public SpanCountListener(RecyclerView recyclerView) {
            this.recyclerView = recyclerView;
        }

        @Override
        public final void onGlobalLayout() {
            // The listener removal method was renamed in API 16, so the old name is used on
            // earlier versions.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                recyclerView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            } else {
                recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
            ColumnGridLayoutManager.super.setSpanCount(computeSpanCount(spanCount));
        }
    }

}
