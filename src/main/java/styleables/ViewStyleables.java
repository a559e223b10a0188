package styleables;

import com.mivorio.dev648448.app735919.R;

/**
 * The attribute arrays of the app's own views.
 */
public final class ViewStyleables {
    /**
     * Indices: 0 match flags (1 width, 2 height), 1 target view id, 2 width ratio, 3 height ratio.
     */
    public static final int[] AspectRatioImageView = R.styleable.AspectRatioImageView;

    private ViewStyleables() {
    }
}
