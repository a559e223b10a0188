/*
 * Robolectric tests of the thumbnail grid Gallery126021: thumbnail loading, opening a photo by
 * tap, and the long-press share and set-as-wallpaper paths. launch() starts the activity and waits
 * until every thumbnail has a drawable. longPress() builds a recycler child's context menu, whose
 * items the tests pass back into onContextItemSelected. CursorKeepingMediaStore keeps each cursor
 * the media store returns, so a test can check that the lookup closed it. Set-as results are
 * checked on disk through wallpaperFile() and in the started chooser intents, and the permission
 * and rationale flows use request code 2.
 */
package com.mivorio.dev648448.app735919;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.android.internal.view.menu.ContextMenuBuilder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import mediastore.MediaStoreProvider;

@RunWith(RobolectricTestRunner.class)
public class Gallery126021Test {
    private static final String PHOTOS = "Gallery126021/gallery_735919_648448_126021/";
    private static final String WRITE = Manifest.permission.WRITE_EXTERNAL_STORAGE;

    private Application app;
    /**
     * The provider instance Robolectric created, kept so tests can read its cursors list.
     */
    private CursorKeepingMediaStore mediaStore;

    /** The media store, keeping each cursor that it hands out. */
    public static class CursorKeepingMediaStore extends MediaStoreProvider {
        /**
         * Cursors in the order they were handed out. The reuse test expects exactly one after a
         * single set-as.
         */
        final List<Cursor> cursors = new ArrayList<>();

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                            String sortOrder) {
            // The parent's cursor is recorded and returned unchanged, so the code under test
            // behaves as it would against the plain provider.
            Cursor cursor = super.query(uri, projection, selection, selectionArgs, sortOrder);
            cursors.add(cursor);
            return cursor;
        }
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // setupContentProvider returns the instance it created, which is kept for the cursor
        // checks.
        mediaStore = Robolectric.setupContentProvider(CursorKeepingMediaStore.class, "media");
    }

    private Gallery126021 launch() throws InterruptedException {
        Gallery126021 activity = Robolectric.buildActivity(Gallery126021.class).setup().get();
        // Thumbnails load on a pool, so the looper is idled until each recycler child's thumbnail
        // has a drawable.
        TestUtil.awaitImages(recycler(activity), R.id.thumbnail);
        return activity;
    }

    private static RecyclerView recycler(Gallery126021 activity) {
        return activity.findViewById(R.id.recycler);
    }

    /** The long-press menu of the thumbnail at position. */
    private static ContextMenuBuilder longPress(Gallery126021 activity, int position) {
        ContextMenuBuilder menu = new ContextMenuBuilder(activity);
        // position is a child index, so it only matches an adapter position while every entry is
        // laid out from the top.
        recycler(activity).getChildAt(position).createContextMenu(menu);
        return menu;
    }

    private static File wallpaperFile(String name) {
        // Copies are expected in one fixed folder under the public Pictures directory.
        return new File(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "Ninja Turtles Wallpaper"), name);
    }

    @Test
    public void launcherShowsOneLoadedThumbnailPerIndexEntry() throws Exception {
        Gallery126021 activity = launch();
        String[] entries = activity.getResources().getStringArray(R.array.Gallery126021_photo_index_files);

        // One child per index entry means every entry is laid out at once.
        assertEquals(entries.length, recycler(activity).getChildCount());
        for (int i = 0; i < entries.length; i++) {
            ImageView thumbnail = recycler(activity).getChildAt(i).findViewById(R.id.thumbnail);
            assertNotNull(thumbnail.getDrawable());
            // A null tag after loading shows the loader clears the pending path once the drawable
            // is set.
            assertNull(thumbnail.getTag());
        }
    }

    @Test
    public void thumbnailScrolledBackInShowsTheCachedDrawableAtOnce() throws Exception {
        Gallery126021 activity = launch();
        RecyclerView.Adapter adapter = recycler(activity).getAdapter();
        // A fresh holder bound to position 1 after launch must take its thumbnail from ImageCache
        // at once. assertSame proves it is the same object, and the null tag shows no load was
        // queued.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(recycler(activity), 0);
        adapter.bindViewHolder(holder, 1);

        ImageView thumbnail = holder.itemView.findViewById(R.id.thumbnail);
        BitmapDrawable cached = ImageCache.getInstance(activity)
                .getThumbnail(PHOTOS + "thumb_green.jpg", null);
        assertSame(cached, thumbnail.getDrawable());
        assertNull(thumbnail.getTag());
    }

    @Test
    public void tapOpensThePhotoScreenOnThatPhoto() throws Exception {
        Gallery126021 activity = launch();
        recycler(activity).getChildAt(2).performClick();

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Gallery126021_Content.class.getName(), started.getComponent().getClassName());
        // The -1 default makes the check fail if the extra is missing.
        assertEquals(2, started.getIntExtra("index_position", -1));
    }

    @Test
    public void longPressOffersWallpaperAndShare() throws Exception {
        ContextMenuBuilder menu = longPress(launch(), 1);

        assertEquals(app.getString(R.string.photo_context_menu_title), menu.getHeaderTitle().toString());
        // Tests rely on this order: item 0 sets the wallpaper and item 1 shares.
        assertEquals(2, menu.size());
        assertEquals(app.getString(R.string.photo_context_menu_wallpaper), menu.getItem(0).getTitle().toString());
        assertEquals(app.getString(R.string.photo_context_menu_share), menu.getItem(1).getTitle().toString());
    }

    @Test
    public void shareOffersTheAssetThroughTheProvider() throws Exception {
        Gallery126021 activity = launch();
        // Sharing item 1 on position 2 must stream photo_blue.jpg.
        activity.onContextItemSelected(longPress(activity, 2).getItem(1));

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(app.getString(R.string.share_using), chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        assertEquals(Uri.parse("content://com.mivorio.dev648448.app735919.provider.FileAssetProvider/"
                + PHOTOS + "photo_blue.jpg"), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void setAsWallpaperCopiesRegistersAndOffersTheSetAsChooser() throws Exception {
        shadowOf(app).grantPermissions(WRITE);
        Gallery126021 activity = launch();

        // Two set-as requests on the same photo must not overwrite each other. The second copy
        // gets the numbered name wallpaper1.jpg and its own row.
        activity.onContextItemSelected(longPress(activity, 0).getItem(0));
        activity.onContextItemSelected(longPress(activity, 0).getItem(0));

        File first = wallpaperFile("wallpaper.jpg");
        File second = wallpaperFile("wallpaper1.jpg");
        assertTrue(first.exists());
        assertEquals(1829, first.length());
        assertTrue(second.exists());
        // the most recent start comes first
        Intent secondAttach = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // The provider's table starts empty with autoincrement ids, so the first copy gets row 1
        // and the second gets row 2.
        assertEquals(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "2"), secondAttach.getData());
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(app.getString(R.string.set_as_chooser_title), chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        assertEquals("image/*", attach.getType());
        assertEquals(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "1"), attach.getData());
        // The analytics log names the asset path, which ties position 0 to photo_red.jpg.
        assertTrue(ShadowLog.getLogsForTag("Analytics").stream()
                .anyMatch(log -> log.msg.equals("Photo: Set picture as (" + PHOTOS + "photo_red.jpg)")));
    }

    @Test
    public void setAsWallpaperReusesTheMediaStoreRowOfTheSameFile() throws Exception {
        shadowOf(app).grantPermissions(WRITE);
        Gallery126021 activity = launch();
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DATA, wallpaperFile("wallpaper.jpg").getAbsolutePath());
        // An unrelated empty row goes in first, so the matching row gets id 2. The expected URI
        // then cannot be met by a fresh first insert.
        app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
        Uri existing = app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

        activity.onContextItemSelected(longPress(activity, 0).getItem(0));

        Intent attach = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(existing, attach.getData());
        // Only one query runs, and its cursor is closed: the path lookup found the existing row
        // and reused it.
        assertEquals(1, mediaStore.cursors.size());
        assertTrue(mediaStore.cursors.get(0).isClosed());
    }

    @Test
    public void withoutPermissionItIsAskedForAndAGrantGoesOn() throws Exception {
        Gallery126021 activity = launch();
        // With no grant, choosing wallpaper on position 3 asks for the permission with request
        // code 2.
        activity.onContextItemSelected(longPress(activity, 3).getItem(0));

        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(2, request.requestCode);
        assertEquals(WRITE, request.requestedPermissions[0]);
        // Robolectric records the permission request as a started activity. It is popped here so
        // it is not mistaken for the chooser below.
        shadowOf(activity).getNextStartedActivity(); // the system's permission request

        // A denial starts nothing. A later grant goes on with the pending photo, writes the copy
        // and starts the chooser.
        activity.onRequestPermissionsResult(2, new String[] {WRITE}, new int[] {PackageManager.PERMISSION_DENIED});
        assertNull(shadowOf(activity).getNextStartedActivity());
        activity.onRequestPermissionsResult(2, new String[] {WRITE}, new int[] {PackageManager.PERMISSION_GRANTED});
        Intent attach = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        assertTrue(wallpaperFile("wallpaper.jpg").exists());
    }

    @Test
    public void rationaleDialogOkAsksAndCancelDrops() throws Exception {
        // Once a rationale is required, set-as shows a dialog before it asks.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(WRITE, true);
        Gallery126021 activity = launch();

        activity.onContextItemSelected(longPress(activity, 0).getItem(0));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Dialog button clicks run through the main looper, so it is idled before checking.
        shadowOf(Looper.getMainLooper()).idle();
        // Cancel drops the action without any permission request.
        assertNull(shadowOf(activity).getLastRequestedPermission());

        activity.onContextItemSelected(longPress(activity, 0).getItem(0));
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // OK goes on to the request with code 2.
        assertEquals(2, shadowOf(activity).getLastRequestedPermission().requestCode);
    }

    @Test
    public void withoutSetAsAppsThePhotoIsWrittenToTheWallpaperAndTheChangeIsToasted() throws Exception {
        shadowOf(app).grantPermissions(WRITE);
        // No app resolves set-as, so the photo is written straight to the system wallpaper.
        shadowOf(app).checkActivities(true);
        Gallery126021 activity = launch();

        activity.onContextItemSelected(longPress(activity, 1).getItem(0));

        WallpaperManager wallpaperManager = WallpaperManager.getInstance(app);
        assertNotNull(shadowOf(wallpaperManager).getBitmap(WallpaperManager.FLAG_SYSTEM));
        // No toast is shown until the change broadcast arrives.
        assertNull(ShadowToast.getLatestToast());
        app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(app.getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());

        // a change the screen did not make is not toasted
        ShadowToast.reset();
        app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void restrictedDeviceOffersNoWallpaperEntry() throws Exception {
        // When setting wallpapers is not allowed, the menu holds only share, at index 0, so
        // index-based item choices shift.
        shadowOf(WallpaperManager.getInstance(app)).setIsSetWallpaperAllowed(false);
        ContextMenuBuilder menu = longPress(launch(), 0);

        assertEquals(1, menu.size());
        assertEquals(app.getString(R.string.photo_context_menu_share), menu.getItem(0).getTitle().toString());
    }
}
