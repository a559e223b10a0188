package com.mivorio.dev648448.app735919;

import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;

/**
 * What the device allows, and the intent that shares the app itself.
 */
public final class DeviceCheck {

    private DeviceCheck() {
    }

    /**
     * True where the device forbids setting the wallpaper.
     */
    public static boolean isRestricted() {
        return !WallpaperManager.getInstance(MivorioApplication.getInstance()).isSetWallpaperAllowed();
    }

    public static boolean isWallpaperUnsupported() {
        return !WallpaperManager.getInstance(MivorioApplication.getInstance()).isWallpaperSupported();
    }

    /**
     * A chooser over a plain-text message naming the app and its store page.
     */
    public static Intent createShareIntent(Context context) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.share_app_text,
                context.getString(R.string.app_name), context.getPackageName()));
        return Intent.createChooser(intent, context.getString(R.string.share_using));
    }
}
