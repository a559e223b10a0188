/*
 * Shows the gallery's photos one per page in a ViewPager. The adapter builds a viewer fragment for
 * each entry of the photo-files string array, taking the title and caption from parallel arrays at
 * the same index. One caption-visibility flag lives in the activity. It is saved across recreation
 * and pushed to pages when they scroll, when they are selected, and when the captions menu item
 * toggles it. Share and set-as-wallpaper both turn the current page index into an asset path;
 * wallpaper first passes a storage permission check, then copies the asset to public storage,
 * registers it with the media store and opens a set-as chooser. A wallpaper-changed receiver lives
 * from onCreate to onDestroy and shows a success toast only after a direct set from this screen.
 */
package com.mivorio.dev648448.app735919;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * Photo detail screen that pages through the gallery's photo files and offers captions, share and
 * set-as-wallpaper actions. Page-change callbacks arrive through ViewPager.OnPageChangeListener.
 */
public class Gallery126021_Content extends MivorioActivity implements ViewPager.OnPageChangeListener {
    PhotoPagerAdapter pagerAdapter;
    PhotoViewPager pager;
    int pendingIndex = -1;
    /**
     * When true, onCreate opens the page named by the index_position extra instead of the first
     * page.
     */
    private boolean useIntentIndex = true;
    /**
     * False when DeviceCheck reports wallpaper unsupported; then the wallpaper options-menu item
     * is removed and the context item is not added.
     */
    private boolean wallpaperEnabled = !DeviceCheck.isWallpaperUnsupported();
    /**
     * Feature switches: when false, the menus leave out the matching items and the share and
     * caption paths are skipped.
     */
    private boolean shareEnabled = true;
    private boolean captionsEnabled = true;
    /**
     * Held in a final field so the instance registered in onCreate is the same one unregistered in
     * onDestroy.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperResultReceiver();
    /**
     * Set just before a direct WallpaperManager write and cleared on failure or when the
     * wallpaper-changed broadcast arrives, so the success toast only follows a set made from this
     * screen.
     */
    private boolean wallpaperPending = false;
    /**
     * Static, so one AdSettings instance serves every instance of this screen.
     */
    private static MivorioActivity.AdSettings adHelper = new MivorioActivity.AdSettings();
    /**
     * Caption visibility applied to every page; starts equal to captionsEnabled and is replaced
     * from the CaptionState key in onCreate and onRestoreInstanceState.
     */
    private boolean captionsShown;
    private ImageCache imageCache;
    /**
     * Request code passed when the rationale dialog asks for permission; checkStoragePermission
     * sets it to 2, the only code onRequestPermissionsResult handles.
     */
    private int permissionRequestCode;

    public Gallery126021_Content() {
        this.captionsShown = this.captionsEnabled;
        this.imageCache = null;
    }

    /**
     * Maps each of the two unpinned detail styles to its pinned counterpart and returns any other
     * style unchanged.
     */
    protected int getThemeStyle() {
        int styleRes = super.getThemeStyle();
        if(styleRes == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
            styleRes = R.style.DetailOverrides_PinnedWithBackgroundImage;
        } else if(styleRes == R.style.DetailOverrides_UnpinnedNoImage) {
            styleRes = R.style.DetailOverrides_PinnedNoImage;
        }

        return styleRes;
    }

    protected boolean isDetailActivity() {
        return true;
    }

    public String[] getActivityClasses() {
        return this.getResources().getStringArray(R.array.activity_000_classes);
    }

    protected boolean checkAdsEnabled() {
        return adHelper.isEnabled(this, "none");
    }

    protected void setContentLayout() {
        this.setContentView(R.layout.photo_main);
    }

    protected String getActivityName() {
        return "Photo";
    }

    protected String getActivityTitle() {
        return this.getString(R.string.Gallery126021_activity_title);
    }

    /**
     * During a drag, the page at position and the one after it can both be on screen, so both get
     * the current caption state without animation; position + 1 past the last page is ignored by
     * updateFragmentCaptions.
     */
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        this.updateFragmentCaptions(position, this.captionsShown, false);
        this.updateFragmentCaptions(position + 1, this.captionsShown, false);
    }

    public void onPageScrollStateChanged(int state) {
    }

    public void onPageSelected(int position) {
        // Drops the pager's reference to the previous page's photo view before captions are
        // applied to the newly selected page.
        this.pager.activePhotoView = null;
        this.updateFragmentCaptions(position, this.captionsShown, false);
    }

    /**
     * Gets the page's fragment through the adapter's instantiateItem, which returns the fragment
     * already held for that position or creates one, and which also records it in fragmentCache.
     * Positions outside 0 to getCount() - 1 are ignored.
     */
    private void updateFragmentCaptions(int position, boolean captionShown, boolean animate) {
        if(position >= 0 && position < this.pagerAdapter.getCount()) {
            PhotoViewerFragment viewer = (PhotoViewerFragment)this.pagerAdapter.instantiateItem(this.pager, position);
            if(viewer != null) {
                viewer.setCaptionVisible(captionShown, animate);
            }
        }

    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.initViews();
        // Restores the caption flag before the adapter is attached so fragments built by getItem
        // start in the saved state; a bundle without the key means captions shown.
        if(savedInstanceState != null) {
            this.captionsShown = savedInstanceState.getBoolean("CaptionState", true);
        } else {
            this.captionsShown = this.captionsEnabled;
        }

        // Must be assigned before the adapter creates fragments, because getItem passes imageCache
        // to each new PhotoViewerFragment.
        this.imageCache = ImageCache.getInstance(this);
        // The receiver hears every wallpaper change, but it reacts only while wallpaperPending is
        // set.
        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        this.registerReceiver(this.wallpaperReceiver, filter);
        this.pagerAdapter = new PhotoPagerAdapter(this.getSupportFragmentManager());
        this.pager = (PhotoViewPager)this.findViewById(R.id.pager);
        // The margin is 16dp converted to pixels, for example 32px at density 2.0.
        this.pager.setPageMargin((int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16.0F, this.getResources().getDisplayMetrics()));
        this.pager.setAdapter(this.pagerAdapter);
        this.pager.setOnPageChangeListener(this);
        // No extras or an index_position of -1 leaves the pager on its first page; an extra of 3,
        // for example, opens the fourth photo.
        if(this.useIntentIndex) {
            int photoIndex = -1;
            Bundle extras = this.getIntent().getExtras();
            if(extras != null) {
                photoIndex = extras.getInt("index_position", -1);
            }

            if(photoIndex != -1) {
                // The false argument jumps straight to the page without a smooth scroll.
                this.pager.setCurrentItem(photoIndex, false);
            }
        }

        // The banner goes into the contentAdLayout container from the photo_main layout.
        LinearLayout placeholder = (LinearLayout)this.findViewById(R.id.contentAdLayout);
        AdManager.loadBanner(this, placeholder, AdConfig.Placement.CONTENT);
    }

    protected void onResume() {
        super.onResume();
    }

    protected void onPause() {
        super.onPause();
    }

    protected void onStart() {
        super.onStart();
    }

    protected void onStop() {
        super.onStop();
    }

    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // Reads the flag before the superclass restores view state; a missing key restores
        // captions as shown.
        if(savedInstanceState != null) {
            this.captionsShown = savedInstanceState.getBoolean("CaptionState", true);
        }

        super.onRestoreInstanceState(savedInstanceState);
    }

    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if(outState != null) {
            // Stored under CaptionState, the key onCreate and onRestoreInstanceState read back
            // after recreation.
            outState.putBoolean("CaptionState", this.captionsShown);
        }

    }

    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call in onCreate.
        this.unregisterReceiver(this.wallpaperReceiver);
    }

    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Inflates the menu resource, removes items for disabled features, and adds share in code with
     * its own icon.
     */
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = this.getMenuInflater();
        inflater.inflate(R.menu.photo_viewer_options_menu, menu);
        if(menu != null) {
            if(!this.captionsEnabled) {
                menu.removeItem(R.id.captions);
            }

            if(!this.wallpaperEnabled) {
                menu.removeItem(R.id.set_as_wallpaper);
            }
        }

        if(this.shareEnabled) {
            MenuItem shareItem = menu.add(0, R.id.share, 0, R.string.options_menu_share);
            if(shareItem != null) {
                // Keeps share in the action bar.
                shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                if(shareItem != null) {
                    shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                    shareItem.setIcon(R.drawable.ic_share_black_24dp);
                }
            }
        }

        return super.onCreateOptionsMenu(menu);
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;
        // Captions toggles the shared flag and animates only the current page; set as wallpaper
        // goes through the permission check; share opens a chooser for the current page; any other
        // item goes to the superclass.
        switch(item.getItemId()) {
            case R.id.captions:
                this.captionsShown = !this.captionsShown;
                int currentPosition = this.pager.getCurrentItem();
                this.updateFragmentCaptions(currentPosition, this.captionsShown, true);

                // Pages other than the current one switch captions without animation
                for(int i = 0; i < this.pagerAdapter.getCount(); ++i) {
                    Fragment myFragment = null;
                    // fragmentCache holds weak references, so positions whose fragments were
                    // destroyed or collected are skipped; those pages take the new flag from
                    // captionsShown when getItem rebuilds them.
                    WeakReference<Fragment> weakReference = this.pagerAdapter.fragmentCache.get(i);
                    if(weakReference != null) {
                        myFragment = weakReference.get();
                    }

                    if(i != currentPosition && myFragment != null) {
                        ((PhotoViewerFragment)myFragment).setCaptionVisible(this.captionsShown, false);
                    }
                }
                break;
            case R.id.set_as_wallpaper:
                this.checkStoragePermission();
                break;
            case R.id.share:
                Intent shareIntent = this.createShareIntent(this.pager.getCurrentItem());
                this.startActivity(shareIntent);
                break;
            default:
                handled = super.onOptionsItemSelected(item);
        }

        return handled;
    }

    /**
     * The actions are told apart by group id, 1 for wallpaper and 3 for share, because both items
     * use item id 0 and onContextItemSelected switches on the group.
     */
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        menu.setHeaderTitle(R.string.photo_context_menu_title);
        if(this.wallpaperEnabled) {
            menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
        }

        if(this.shareEnabled) {
            menu.add(3, 0, 0, R.string.photo_context_menu_share);
        }

    }

    public boolean onContextItemSelected(MenuItem item) {
        boolean handled = true;
        int currentPosition = this.pager.getCurrentItem();
        if(currentPosition != -1) {
            // Group 2 is consumed with no action; unknown groups go to the superclass.
            switch(item.getGroupId()) {
                case 1:
                    if(this.wallpaperEnabled) {
                        this.checkStoragePermission();
                    }
                    break;
                case 2:
                    break;
                case 3:
                    if(this.shareEnabled) {
                        Intent shareIntent = this.createShareIntent(currentPosition);
                        // createShareIntent returns null when sharing is off or the page has no
                        // photo file, so nothing is started then.
                        if(shareIntent != null) {
                            this.startActivity(shareIntent);
                        }
                    }
                    break;
                default:
                    handled = super.onContextItemSelected(item);
            }
        } else {
            handled = super.onContextItemSelected(item);
        }

        return handled;
    }

    /**
     * Builds an ACTION_SEND intent for a JPEG whose stream is a content URI made of the app's
     * file-asset provider authority followed by the asset path, then wraps it in a chooser. For
     * example, position 0 with file a.jpg gives a stream URI ending in
     * Gallery126021/gallery_735919_648448_126021/a.jpg. Returns null when sharing is disabled or
     * getPhotoAssetPath returns an empty path.
     */
    private Intent createShareIntent(int position) {
        Intent shareIntent = null;
        if(this.shareEnabled) {
            if(this.shareEnabled) {
                shareIntent = new Intent(Intent.ACTION_SEND);
                if(shareIntent != null) {
                    shareIntent.setType("image/jpeg");
                    String shareImagePath = this.getPhotoAssetPath(position);
                    if(shareImagePath != "") {
                        shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.mivorio.dev648448.app735919.provider.FileAssetProvider/" + shareImagePath));
                    } else {
                        shareIntent = null;
                    }
                }
            }

            if(shareIntent != null) {
                shareIntent = Intent.createChooser(shareIntent, this.getString(R.string.share_using));
            }
        }

        return shareIntent;
    }

    /**
     * Turns a page index into an asset path under the gallery folder; an index outside the array
     * or an empty array entry gives the empty string, which callers check before using the path.
     */
    private String getPhotoAssetPath(int position) {
        String photoPath = "";
        String[] photoFiles = this.getResources().getStringArray(R.array.Gallery126021_photo_files);
        if(position >= 0 && position < photoFiles.length && !"".equals(photoFiles[position])) {
            photoPath = "Gallery126021/gallery_735919_648448_126021/" + photoFiles[position];
        }

        return photoPath;
    }

    /**
     * Copies the photo to public storage, finds or creates its media store row, and offers a
     * set-as chooser for that content URI. If no activity can handle the chooser, it opens
     * WallpaperHelper when that is available, or else sets the wallpaper directly from the asset.
     * The outer else, reached only below Gingerbread without set-as support, writes the asset
     * straight to the wallpaper.
     */
    private void setAsWallpaper(int position) {
        String photoPath;
        if(this.wallpaperEnabled) {
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperHelper.supportsSetAs()) {
                if(this.wallpaperEnabled) {
                    photoPath = this.getPhotoAssetPath(position);
                    if(photoPath != "") {
                        Uri targetUri = null;
                        Uri imageUri = this.copyImageToStorage(position, this.wallpaperEnabled);
                        File existingImage = new File(imageUri.getPath());
                        String imagePath = existingImage.getAbsolutePath();
                        // Reuse the media store entry for the copied file, or register a new one
                        Cursor cursor = this.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=? ", new String[]{imagePath}, null);
                        if(cursor != null && cursor.moveToFirst()) {
                            // The row's _ID is appended to the images collection URI, so an id of
                            // 42 gives a URI ending in /42.
                            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
                            targetUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
                        } else if(existingImage.exists()) {
                            ContentValues values = new ContentValues();
                            values.put(MediaStore.Images.Media.DATA, imagePath);
                            targetUri = this.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                        }
                        if(cursor != null) {
                            cursor.close();
                        }

                        if(targetUri != null) {
                            Intent pickerIntent = new Intent(Intent.ACTION_ATTACH_DATA);
                            pickerIntent.setDataAndType(targetUri, "image/*");
                            pickerIntent.putExtra("mimeType", "image/*");
                            Intent chooserIntent = Intent.createChooser(pickerIntent, this.getString(R.string.set_as_chooser_title));
                            chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            // Both events are recorded before the chooser starts, so they count
                            // attempts rather than completed sets.
                            Analytics.trackLabeledEvent("Photo", "Set picture as", photoPath);
                            Analytics.trackEvent("Photo", "Set picture as");

                            try {
                                this.startActivity(chooserIntent);
                            } catch (ActivityNotFoundException e) {
                                if(WallpaperHelper.isAvailable()) {
                                    WallpaperHelper.open(this);
                                } else {
                                    try {
                                        this.setWallpaperFromAsset(photoPath);
                                    } catch (NullPointerException ignored) {
                                        // the wallpaper is simply left unchanged
                                    }
                                }
                            }
                        }
                    }
                }
            } else {
                this.setWallpaperFromAsset(this.getPhotoAssetPath(position));
            }
        }

    }

    /**
     * Streams the asset straight into WallpaperManager. wallpaperPending is set first so that the
     * wallpaper-changed broadcast shows the success toast. An IOException from opening or writing
     * clears the flag and shows a failure toast instead. An empty path does nothing.
     */
    private void setWallpaperFromAsset(String photoPath) {
        if(photoPath != "") {
            try {
                this.wallpaperPending = true;
                InputStream stream = this.getResources().getAssets().open(photoPath);
                WallpaperManager wpm = WallpaperManager.getInstance(this);
                try {
                    wpm.setStream(stream);
                } finally {
                    stream.close();
                }
                Analytics.trackLabeledEvent("Photo", "Set as wallpaper", photoPath);
                Analytics.trackEvent("Photo", "Set as wallpaper");
            } catch (IOException e) {
                this.wallpaperPending = false;
                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
            }
        }

    }

    /**
     * Gates the wallpaper copy on WRITE_EXTERNAL_STORAGE. When already granted it continues at
     * once with the current page; otherwise the outcome returns through onRequestPermissionsResult
     * under request code 2.
     */
    private void checkStoragePermission() {
        this.permissionRequestCode = 2;
        int permissionCheck = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Anything but a grant triggers a request, with a rationale first if the system asks for
        // one.
        if(permissionCheck != PackageManager.PERMISSION_GRANTED) {
            if(ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                String message = this.getString(R.string.file_save_permission_request);
                DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                    public final void onClick(DialogInterface dialog, int which) {
                        switch(which) {
                            // The negative button does nothing.
                            case DialogInterface.BUTTON_POSITIVE:
                                ActivityCompat.requestPermissions(Gallery126021_Content.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, Gallery126021_Content.this.permissionRequestCode);
                            default:
                        }
                    }
                };
                (new AlertDialog.Builder(this)).setMessage(message).setPositiveButton(android.R.string.ok, listener).setNegativeButton(android.R.string.cancel, listener).create().show();
            } else {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
            }
        } else {
            this.setAsWallpaper(this.pager.getCurrentItem());
        }

    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // A grant continues with whichever page is current when the result arrives; a denial or an
        // empty result array does nothing.
        switch(requestCode) {
            case 2:
                if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    this.setAsWallpaper(this.pager.getCurrentItem());
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }

    }

    // Appends a counter to the name until no file with that name exists in the directory
    private static String uniqueFileUrl(String directory, String name, String ext) {
        int collisionCounter = 0;
        String fileName = name + ext;
        File f = new File(directory, fileName);

        String url;
        // Tries the plain name first, then name1, name2 and so on, for example wallpaper.jpg,
        // wallpaper1.jpg, wallpaper2.jpg, stopping at the first one that does not exist.
        for(url = directory; f.exists(); f = new File(url, fileName)) {
            ++collisionCounter;
            fileName = name + collisionCounter + ext;
        }

        // Returned as a file URI string, which callers parse back with Uri.parse and getPath.
        url = "file://" + url + File.separator + fileName;
        return url;
    }

    /**
     * Copies the asset for assetIndex into a fixed subfolder of the public Pictures directory
     * under a name no existing file uses, then asks the media scanner to index it. With
     * forWallpaper the base name is wallpaper and the asset's extension is kept, so c.png becomes
     * wallpaper.png or wallpaper1.png; otherwise the asset's file name is the base name. The file
     * URI is returned even when the copy fails; an index with no photo gives null.
     */
    private Uri copyImageToStorage(int assetIndex, boolean forWallpaper) {
        Uri storedImageUri = null;
        String photoPath = this.getPhotoAssetPath(assetIndex);
        if(photoPath != "") {
            Uri photoUri = Uri.parse(photoPath);
            if(photoUri != null) {
                String fileName = photoUri.getLastPathSegment();
                String fileType = fileName.substring(fileName.lastIndexOf("."));
                String storedName;
                if(forWallpaper) {
                    if(fileName != null && !"".equals(fileName)) {
                        fileType = fileName.substring(fileName.lastIndexOf("."));
                        storedName = "wallpaper";
                    } else {
                        storedName = "wallpaper";
                        fileType = ".jpg";
                    }
                } else if(fileName == null || "".equals(fileName)) {
                    storedName = "image";
                    fileType = ".jpg";
                } else {
                    storedName = fileName;
                }

                File storedImage = null;
                File wallpaperDirectory;
                // Froyo and later get the public Pictures directory from the API; older versions
                // build the Pictures path under external storage by hand.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    wallpaperDirectory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Ninja Turtles Wallpaper");
                } else {
                    wallpaperDirectory = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Ninja Turtles Wallpaper");
                }

                if(!wallpaperDirectory.exists()) {
                    // The mkdirs result is ignored. If the directory cannot be created, the copy
                    // below fails with an IOException that is caught, logged and reported.
                    wallpaperDirectory.mkdirs();
                }

                String wallpaperDirectoryPath = wallpaperDirectory.getAbsolutePath();
                if(wallpaperDirectoryPath != null) {
                    wallpaperDirectoryPath = uniqueFileUrl(wallpaperDirectoryPath, storedName, fileType);
                }

                if(wallpaperDirectoryPath != null) {
                    storedImageUri = Uri.parse(wallpaperDirectoryPath);
                    if(storedImageUri != null) {
                        storedImage = new File(storedImageUri.getPath());
                    }
                }

                if(storedImage != null) {
                    try {
                        copyAssetToFile(this.getResources().getAssets().openFd(photoPath), storedImage);
                        // The scan broadcast makes the new file visible to the media store and to
                        // gallery apps.
                        this.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, storedImageUri));
                    } catch (IOException e) {
                        e.printStackTrace();
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }

        return storedImageUri;
    }

    /**
     * Copies the asset bytes in 8 KB chunks. A read or write failure is printed and rethrown. The
     * finally block closes both buffered streams, and closing the output stream flushes it first;
     * a close failure is printed and rethrown as well.
     */
    private static void copyAssetToFile(AssetFileDescriptor afd, File file) throws IOException {
        FileOutputStream fos = null;
        BufferedInputStream bis = null;
        BufferedOutputStream bos = null;

        try {
            byte[] readBuffer = new byte[8192];
            bis = new BufferedInputStream(afd.createInputStream());
            fos = new FileOutputStream(file);
            bos = new BufferedOutputStream(fos);

            int n;
            while((n = bis.read(readBuffer)) != -1) {
                bos.write(readBuffer, 0, n);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            try {
                if(bis != null) {
                    bis.close();
                }

                if(bos != null) {
                    bos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }

        }

    }

    /**
     * One page per photo-files entry. Live fragments are tracked by position through weak
     * references, so the captions toggle can reach on-screen pages without keeping destroyed ones
     * in memory.
     */
    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {
        /**
         * Entries cleared in destroyItem stay in the map as empty references until instantiateItem
         * replaces them.
         */
        Map<Integer, WeakReference<Fragment>> fragmentCache = new HashMap<>();

        public PhotoPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        public int getCount() {
            Resources resources = Gallery126021_Content.this.getResources();
            // Read on every call, so the page count always follows the resource array.
            return resources.getStringArray(R.array.Gallery126021_photo_files).length;
        }

        /**
         * Uses the files, titles and captions arrays at the same index, so all three need at least
         * as many entries as the files array; each fragment starts with the current caption flag
         * and the shared image cache.
         */
        public Fragment getItem(int position) {
            PhotoViewerFragment fragment = null;
            Resources resources = Gallery126021_Content.this.getResources();
            if(resources != null) {
                String[] photoFiles = resources.getStringArray(R.array.Gallery126021_photo_files);
                String[] photoTitles = resources.getStringArray(R.array.Gallery126021_photo_titles);
                String[] photoCaptions = resources.getStringArray(R.array.Gallery126021_photo_captions);
                if(photoFiles != null && photoTitles != null && photoCaptions != null) {
                    fragment = PhotoViewerFragment.newInstance("Gallery126021/gallery_735919_648448_126021/" + photoFiles[position], photoTitles[position], photoCaptions[position], Gallery126021_Content.this.captionsShown, Gallery126021_Content.this.imageCache);
                }
            }

            return fragment;
        }

        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
            WeakReference<Fragment> weakReference = this.fragmentCache.get(position);
            if(weakReference != null) {
                weakReference.clear();
            }

        }

        public Object instantiateItem(ViewGroup container, int position) {
            // Any earlier reference for this position is cleared before the fragment returned here
            // is stored, so the map holds one reference per position.
            Object item = super.instantiateItem(container, position);
            if(item != null) {
                PhotoViewerFragment fragment = (PhotoViewerFragment)item;
                WeakReference<Fragment> weakReference = this.fragmentCache.get(position);
                if(weakReference != null) {
                    weakReference.clear();
                }

                this.fragmentCache.put(position, new WeakReference<Fragment>(fragment));
            }

            return item;
        }
    }

    /**
     * After a wallpaper change it shows the success toast only while a direct set from this screen
     * is pending, then clears the flag so later changes stay silent.
     */
    private final class WallpaperResultReceiver extends BroadcastReceiver {
        public final void onReceive(Context context, Intent intent) {
            if(Gallery126021_Content.this.wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                Gallery126021_Content.this.wallpaperPending = false;
            }

        }
    }
}
