package com.mivorio.dev648448.app735919;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;

/**
 * Decodes a photo asset off the main thread, sampled down to the view and within TextureSize,
 * caches it and shows it on the view if the view still waits for that asset.
 */
public class ImageLoadTask extends AsyncTask<Void, Void, BitmapDrawable> {
    private final WeakReference<ImageView> viewRef;
    private final String assetPath;
    private final Resources resources;
    private final ImageCache cache;
    private final int reqWidth;
    private final int reqHeight;

    public ImageLoadTask(ImageView view, String assetPath) {
        this.viewRef = new WeakReference<>(view);
        this.assetPath = assetPath;
        this.resources = view.getResources();
        this.cache = ImageCache.getInstance(view.getContext());
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        this.reqWidth = targetSize(view.getWidth(), lp == null ? 0 : lp.width, TextureSize.maxWidth);
        this.reqHeight = targetSize(view.getHeight(), lp == null ? 0 : lp.height, TextureSize.maxHeight);
    }

    /**
     * The view's measured size, else its fixed layout size, never above the texture limit.
     */
    private static int targetSize(int measured, int fixed, int max) {
        int size = measured > 0 ? measured : fixed;
        return size > 0 ? Math.min(size, max) : max;
    }

    /**
     * The power of two that shrinks the image as far as the requested size allows, and at least
     * within TextureSize.
     */
    static int sampleSize(int width, int height, int reqWidth, int reqHeight) {
        int sample = 1;
        while (width / (sample * 2) >= reqWidth && height / (sample * 2) >= reqHeight) {
            sample *= 2;
        }
        while (width / sample > TextureSize.maxWidth || height / sample > TextureSize.maxHeight) {
            sample *= 2;
        }
        return sample;
    }

    @Override
    protected BitmapDrawable doInBackground(Void... params) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            decode(options);
            options.inSampleSize = sampleSize(options.outWidth, options.outHeight, reqWidth, reqHeight);
            options.inJustDecodeBounds = false;
            Bitmap bitmap = decode(options);
            if (bitmap == null) {
                return null;
            }
            BitmapDrawable drawable = new BitmapDrawable(resources, bitmap);
            cache.put(assetPath, drawable);
            return drawable;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    private Bitmap decode(BitmapFactory.Options options) throws IOException {
        InputStream in = resources.getAssets().open(assetPath);
        try {
            return BitmapFactory.decodeStream(in, null, options);
        } finally {
            in.close();
        }
    }

    @Override
    protected void onPostExecute(BitmapDrawable drawable) {
        ImageView view = viewRef.get();
        if (drawable != null && view != null && assetPath.equals(view.getTag())) {
            view.setImageDrawable(drawable);
            view.setTag(null);
        }
    }
}
