/*
 * Robolectric tests of the single-photo screen Gallery126021_Content. Each test opens it with an
 * "index_position" extra, then checks the pager, the menu actions and the intents those actions
 * start. page() reaches a page's view through the pager adapter's fragmentCache, and
 * captionShown() reads the title and caption visibility on that page. Share and set-as results are
 * read from the shadow activity's queue of started intents. That is why sharedStream() checks for
 * ACTION_CHOOSER before it unwraps EXTRA_INTENT. A media store provider is registered under
 * authority "media" before each test, so wallpaper copies can be inserted and queried back.
 */
package com.mivorio.dev648448.app735919;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.internal.view.menu.ContextMenuBuilder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import mediastore.MediaStoreProvider;

@RunWith(RobolectricTestRunner.class)
public class Gallery126021ContentTest {
    /**
     * The tests append an asset file name to this base URI, so it must keep its trailing slash.
     */
    private static final String PROVIDER = "content://com.mivorio.dev648448.app735919.provider.FileAssetProvider/"
            + "Gallery126021/gallery_735919_648448_126021/";

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Registered before any activity is built, so the set-as path finds a provider for image
        // rows when it inserts or queries.
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
    }

    /**
     * setup() drives create, start and resume, so the pager and its first pages exist when the
     * test reads them.
     */
    private static ActivityController<Gallery126021_Content> open(int position) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Gallery126021_Content.class);
        intent.putExtra("index_position", position);
        return Robolectric.buildActivity(Gallery126021_Content.class, intent).setup();
    }

    private static View page(Gallery126021_Content activity, int position) {
        // The page must have been created and must still be held in fragmentCache. A missing entry
        // or fragment fails here with an exception, not with a false result.
        Fragment fragment = activity.pagerAdapter.fragmentCache.get(position).get();
        return fragment.getView();
    }

    /**
     * Returns true only when both views are VISIBLE, so one hidden view is enough to count as not
     * shown.
     */
    private static boolean captionShown(Gallery126021_Content activity, int position) {
        View page = page(activity, position);
        return page.findViewById(R.id.title).getVisibility() == View.VISIBLE
                && page.findViewById(R.id.caption).getVisibility() == View.VISIBLE;
    }

    private static Intent sharedStream(Gallery126021_Content activity) {
        // Each call takes one intent off the queue, so every action that starts a chooser needs
        // its own call.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    public void opensOnTheGivenPhotoInTheDetailThemeWithUp() throws Exception {
        Gallery126021_Content activity = open(2).get();

        assertEquals(2, activity.pager.getCurrentItem());
        assertEquals(R.style.DetailOverrides_PinnedNoImage, (int) shadowOf(activity).callGetThemeResId());
        assertTrue((activity.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        View page = page(activity, 2);
        assertEquals("Blue", ((TextView) page.findViewById(R.id.title)).getText().toString());
        assertEquals("A blue photo", ((TextView) page.findViewById(R.id.caption)).getText().toString());
        assertTrue(page.findViewById(R.id.photo) instanceof AspectRatioImageView);
        // The photo loads off the main thread. awaitImages therefore idles the looper and polls
        // every child of the pager until each photo view has a drawable. Checking at once could
        // see null.
        TestUtil.awaitImages((android.view.ViewGroup) page.getParent(), R.id.photo);
        assertNotNull(((ImageView) page.findViewById(R.id.photo)).getDrawable());
    }

    @Test
    public void withoutAPositionItOpensOnTheFirstPhoto() {
        // With no extra, the screen falls back to position 0.
        Gallery126021_Content activity = Robolectric.buildActivity(Gallery126021_Content.class).setup().get();
        assertEquals(0, activity.pager.getCurrentItem());
    }

    @Test
    public void outOfRangePositionsAreIgnored() {
        // Position 9 lies past the last page, and the test expects it clamped to 3, the last
        // index.
        Gallery126021_Content activity = open(9).get();
        assertEquals(3, activity.pager.getCurrentItem());
        // scrolling on the last page also touches the page after it, which does not exist
        activity.onPageScrolled(3, 0.5f, 10);
        // After the scroll that touches a missing page, the captions toggle must still work and
        // hide page 3's caption.
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.captions));
        assertFalse(captionShown(activity, 3));
    }

    @Test
    public void captionsItemHidesTheCaptionsOfEveryLivePageAndSwipingFollows() {
        // The controller is kept so the activity can be recreated later with its caption state.
        ActivityController<Gallery126021_Content> controller = open(1);
        Gallery126021_Content activity = controller.get();

        // One toggle hides the captions on the current page and on neighbours 0 and 2, which the
        // pager has already built.
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.captions));
        assertFalse(captionShown(activity, 1));
        assertFalse(captionShown(activity, 0));
        assertFalse(captionShown(activity, 2));

        // Jumping to page 3 without smooth scrolling, then idling the looper, lets the pager build
        // that page. It must come up already hidden, so the hidden state outlives any single page.
        activity.pager.setCurrentItem(3, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(captionShown(activity, 3));

        // recreate() tears down and rebuilds the activity. The hidden state survives this, and a
        // second toggle shows the captions again, so the item flips the state rather than only
        // hiding.
        activity = controller.recreate().get();
        assertFalse(captionShown(activity, activity.pager.getCurrentItem()));
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.captions));
        assertTrue(captionShown(activity, activity.pager.getCurrentItem()));
    }

    @Test
    public void shareItemAndLongPressShareTheCurrentPhoto() {
        Gallery126021_Content activity = open(3).get();

        // Sharing from the options menu on page 3 must stream photo_yellow.jpg through the file
        // provider.
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.share));
        assertEquals(Uri.parse(PROVIDER + "photo_yellow.jpg"), sharedStream(activity).getParcelableExtra(Intent.EXTRA_STREAM));

        // The long-press menu on the photo has two items, and item 1 shares. It must reach the
        // same URI as the menu share, with MIME type image/jpeg.
        ContextMenuBuilder menu = new ContextMenuBuilder(activity);
        page(activity, 3).findViewById(R.id.photo).createContextMenu(menu);
        assertEquals(2, menu.size());
        activity.onContextItemSelected(menu.getItem(1));
        Intent send = sharedStream(activity);
        assertEquals("image/jpeg", send.getType());
        assertEquals(Uri.parse(PROVIDER + "photo_yellow.jpg"), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void setAsWallpaperOffersTheCurrentPhotoToTheSetAsChooser() {
        // Granting the permission up front skips the request, so the chooser starts at once.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Gallery126021_Content activity = open(1).get();

        activity.onOptionsItemSelected(new RoboMenuItem(R.id.set_as_wallpaper));

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        // The ATTACH_DATA URI ends with the media store row id. Querying that row's _data gives
        // the path of the copied file.
        Cursor row = app.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[] {"_data"}, "_id=?", new String[] {attach.getData().getLastPathSegment()}, null);
        assertTrue(row.moveToFirst());
        File copy = new File(row.getString(0));
        assertEquals("wallpaper.jpg", copy.getName());
        assertEquals(1828, copy.length()); // photo_green.jpg
    }

    @Test
    public void wallpaperAsksForPermissionThenWritesDirectlyWhereNoAppTakesIt() {
        // No permission is granted here, so the menu item asks for it with request code 2 instead
        // of acting.
        Gallery126021_Content activity = open(2).get();

        activity.onOptionsItemSelected(new RoboMenuItem(R.id.set_as_wallpaper));
        assertEquals(2, shadowOf(activity).getLastRequestedPermission().requestCode);
        // checkActivities(true) makes intents resolve only against installed activities. With no
        // app taking set-as, the screen has to write the wallpaper itself.
        shadowOf(app).checkActivities(true);
        // A result with no grant entries writes nothing.
        activity.onRequestPermissionsResult(2, new String[0], new int[0]);
        assertNull(shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM));

        activity.onRequestPermissionsResult(2, new String[0], new int[] {PackageManager.PERMISSION_GRANTED});
        assertNotNull(shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM));
        // The success toast comes only after the wallpaper-changed broadcast is delivered on the
        // main looper.
        app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(app.getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withoutWallpaperSupportNoWallpaperItemIsOffered() {
        shadowOf(WallpaperManager.getInstance(app)).setIsWallpaperSupported(false);
        Gallery126021_Content activity = open(0).get();

        // Building the options menu on a fresh RoboMenu shows that the wallpaper item is left out
        // when the manager reports no support, while captions and share remain.
        RoboMenu menu = new RoboMenu(activity);
        activity.onCreateOptionsMenu(menu);
        assertNull(menu.findItem(R.id.set_as_wallpaper));
        assertNotNull(menu.findItem(R.id.captions));
        assertNotNull(menu.findItem(R.id.share));
    }

    @Test
    public void upGoesBack() {
        Gallery126021_Content activity = open(0).get();
        assertTrue(activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void hardwareDrawRecordsTheTextureLimitsAndPhotosDecodeWithinThem() throws Exception {
        Gallery126021_Content activity = open(0).get();
        // The pager's parent is the layout that records texture limits when it is drawn.
        MaxTextureSizeLinearLayout root = (MaxTextureSizeLinearLayout) activity.pager.getParent();
        // A canvas that claims hardware acceleration, with a 160x100 bitmap limit.
        Canvas hardware = new Canvas() {
            @Override
            public boolean isHardwareAccelerated() {
                return true;
            }

            @Override
            public int getMaximumBitmapWidth() {
                return 160;
            }

            @Override
            public int getMaximumBitmapHeight() {
                return 100;
            }
        };
        try {
            // A plain software canvas leaves the limits at 2048.
            root.onDraw(new Canvas());
            assertEquals(2048, TextureSize.maxWidth);
            // A hardware canvas copies its maximum bitmap sizes into TextureSize's static fields.
            // After that, the layout reports willNotDraw.
            root.onDraw(hardware);
            assertEquals(160, TextureSize.maxWidth);
            assertEquals(100, TextureSize.maxHeight);
            assertTrue(root.willNotDraw());

            String path = "Gallery126021/gallery_735919_648448_126021/photo_red.jpg";
            FrameLayout frame = new FrameLayout(activity);
            ImageView view = new ImageView(activity);
            view.setId(R.id.photo);
            frame.addView(view);
            // The tag holds the same path the load task is given.
            view.setTag(path);
            new ImageLoadTask(view, path).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            TestUtil.awaitImages(frame, R.id.photo);
            Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
            assertEquals(80, bitmap.getWidth()); // 320x240 sampled by 4 to fit 160x100
            assertEquals(60, bitmap.getHeight());
        } finally {
            // TextureSize is static state shared by all tests, so it is reset here even when an
            // assertion fails.
            TextureSize.maxWidth = 2048;
            TextureSize.maxHeight = 2048;
        }
    }
}
