package com.mivorio.dev648448.app735919;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

/**
 * Finds the system's "set as" and wallpaper pickers.
 */
public final class WallpaperHelper {

    private WallpaperHelper() {
    }

    /**
     * True when some activity takes ATTACH_DATA for images.
     */
    public static boolean supportsSetAs() {
        Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
        intent.setType("image/*");
        return handles(intent);
    }

    /**
     * True when the system's wallpaper picker exists.
     */
    public static boolean isAvailable() {
        return handles(new Intent(Intent.ACTION_SET_WALLPAPER));
    }

    public static void open(Activity activity) {
        activity.startActivity(Intent.createChooser(new Intent(Intent.ACTION_SET_WALLPAPER),
                activity.getString(R.string.set_as_chooser_title)));
    }

    private static boolean handles(Intent intent) {
        PackageManager pm = MivorioApplication.getInstance().getPackageManager();
        return !pm.queryIntentActivities(intent, 0).isEmpty();
    }
}
