/*
 * Robolectric tests across several parts of the app: the content provider that serves packaged
 * assets to other apps, the Glide module read from the manifest, ColumnGridLayoutManager's choice
 * of column count, the audio receiver kept by InterstitialHelperBase, and the log lines Analytics
 * writes. The tests share the Robolectric application and one photo asset. The provider is reached
 * through a content URI made of AUTHORITY followed by the asset path.
 */
package com.mivorio.dev648448.app735919;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.os.Parcel;
import android.support.v7.widget.RecyclerView;
import android.widget.FrameLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.lang.reflect.Method;

@RunWith(RobolectricTestRunner.class)
public class AppPartsTest {
    /**
     * The path is relative to the assets root; the same path after AUTHORITY makes the provider
     * URI.
     */
    private static final String ASSET = "Gallery126021/gallery_735919_648448_126021/photo_red.jpg";
    private static final String AUTHORITY = "content://com.mivorio.dev648448.app735919.provider.FileAssetProvider/";

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Reads the whole stream and closes it even if reading throws.
     */
    private static byte[] read(InputStream in) throws Exception {
        try (InputStream stream = in) {
            return stream.readAllBytes();
        }
    }

    @Test
    public void assetProviderServesAssetsToOtherApps() throws Exception {
        ContentResolver resolver = app.getContentResolver();
        Uri uri = Uri.parse(AUTHORITY + ASSET);
        byte[] asset = read(app.getAssets().open(ASSET));

        try (AssetFileDescriptor fd = resolver.openAssetFileDescriptor(uri, "r")) {
            assertArrayEquals(asset, read(fd.createInputStream()));
        }
        try (AssetFileDescriptor fd = resolver.openTypedAssetFileDescriptor(uri, "image/*", null)) {
            assertArrayEquals(asset, read(fd.createInputStream()));
        }
        assertEquals("image/jpeg", resolver.getType(uri));
        // The single row holds the name, the size in bytes and the type; _data carries only the
        // file name, the same as _display_name.
        try (Cursor row = resolver.query(uri, null, null, null, null)) {
            assertTrue(row.moveToFirst());
            assertEquals("photo_red.jpg", row.getString(row.getColumnIndex("_display_name")));
            assertEquals(asset.length, row.getLong(row.getColumnIndex("_size")));
            assertEquals("image/jpeg", row.getString(row.getColumnIndex("mime_type")));
            assertEquals("photo_red.jpg", row.getString(row.getColumnIndex("_data")));
        }
    }

    @Test
    public void assetProviderFailsOnAPathThatIsNoAsset() throws Exception {
        Uri uri = Uri.parse(AUTHORITY + "missing.jpg");
        // For a path that is no asset, opening throws FileNotFoundException with
        // unable_to_open_file formatted with the URI.
        try {
            app.getContentResolver().openAssetFileDescriptor(uri, "r");
            fail();
        } catch (FileNotFoundException e) {
            assertEquals(app.getString(R.string.unable_to_open_file, uri), e.getMessage());
        }
        // The query still returns a cursor, but one without a _size column, so getColumnIndex
        // gives -1.
        try (Cursor row = app.getContentResolver().query(uri, null, null, null, null)) {
            assertEquals(-1, row.getColumnIndex("_size"));
        }
    }

    @Test
    public void glideFindsTheModuleInTheManifest() throws Exception {
        // getDecodeFormat is private, so it is reached by reflection; the test takes ARGB_8888 as
        // the sign that the manifest module was applied.
        Method decodeFormat = Glide.class.getDeclaredMethod("getDecodeFormat");
        decodeFormat.setAccessible(true);
        assertSame(DecodeFormat.PREFER_ARGB_8888, decodeFormat.invoke(Glide.get(app)));
    }

    @Test
    public void columnGridPicksTheCountClosestToTheReferenceWidthOnceLaidOut() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout frame = new FrameLayout(activity);
        RecyclerView recycler = new RecyclerView(activity);
        // The recycler is fixed at 1000 x 500 px, which gives the manager a known width to divide.
        frame.addView(recycler, new FrameLayout.LayoutParams(1000, 500));
        ColumnGridLayoutManager manager = new ColumnGridLayoutManager(activity, 2);
        recycler.setLayoutManager(manager);

        activity.setContentView(frame);
        // Before layout the width is 0, so the manager keeps the 2 columns passed to its
        // constructor.
        assertEquals(2, manager.getSpanCount()); // width still 0: waits for layout
        // Running the main looper performs the pending layout, and the manager adapts during it.
        shadowOf(Looper.getMainLooper()).idle();

        // reference 320 px / 2 = 160 px; 1000 px / 6 = 166 px is the closest
        assertEquals(320, ScreenUtils.getReferenceWidth(activity));
        // 7 columns would give 142 px each, 18 px from 160, against 6 px off for 6 columns.
        assertEquals(6, manager.getSpanCount());

        // attached again, it adapts from the 2 columns asked for, not from the 6 it applied
        frame.removeView(recycler);
        frame.addView(recycler);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(6, manager.getSpanCount());
    }

    @Test
    public void audioPausedBroadcastTakesTheItemAndClearsPlaying() {
        // Clearing the field makes onActivityCreated build the real helper, which registers the
        // audio receiver with the application.
        AdManager.interstitial = null;
        AdManager.onActivityCreated();
        // An item read from an empty parcel; it only needs to be a distinct object the test can
        // compare.
        AudioItem item = AudioItem.CREATOR.createFromParcel(Parcel.obtain());
        InterstitialHelperBase.currentAudioItem = item;

        // With nothing playing, a Paused broadcast leaves the current item as it was.
        InterstitialHelperBase.audioWasPlaying = false;
        app.sendBroadcast(new Intent("").putExtra("", AudioService.State.Paused.name()));
        // sendBroadcast delivers asynchronously, so the looper must run before the receiver's
        // effect can be checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(item, InterstitialHelperBase.currentAudioItem);

        // With playing set, the same broadcast clears the flag and replaces the item with whatever
        // the intent carries.
        InterstitialHelperBase.audioWasPlaying = true;
        app.sendBroadcast(new Intent("").putExtra("", AudioService.State.Paused.name()));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(InterstitialHelperBase.audioWasPlaying);
        // the broadcast's item stands under the same hidden key as the state, so none is carried
        assertNull(InterstitialHelperBase.currentAudioItem);
    }

    @Test
    public void analyticsLogsTheEventsItIsGiven() {
        // Building the screen runs initViews, whose Screen event is the first line logged under
        // the Analytics tag.
        Robolectric.buildActivity(Gallery126021.class).setup();
        assertEquals("Screen: Photo Index", ShadowLog.getLogsForTag("Analytics").get(0).msg);
    }
}
