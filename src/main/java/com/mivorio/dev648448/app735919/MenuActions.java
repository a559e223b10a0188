package com.mivorio.dev648448.app735919;

import android.app.Activity;
import android.content.Context;
import android.view.MenuItem;

/**
 * Theme and options-menu actions shared by every screen.
 */
public final class MenuActions {

    private MenuActions() {
    }

    /**
     * The application theme given in the manifest.
     */
    public static int getThemeId(Context context) {
        return context.getApplicationInfo().theme;
    }

    /**
     * Up (android.R.id.home) finishes the screen; every other item is left to the caller.
     */
    public static boolean handleOptionsItem(Activity activity, MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            activity.finish();
            return true;
        }
        return false;
    }
}
