/*
 * Shows the bundled photo assets as a grid or list of square thumbnails, opens a detail activity
 * when one is tapped, and offers "set as wallpaper" and "share" from each thumbnail's long-press
 * menu. The wallpaper action first makes sure write-storage permission is granted. It then copies
 * the asset into the public Pictures folder and finds or creates its MediaStore entry. Finally it
 * offers an ATTACH_DATA chooser, falling back to WallpaperHelper or a direct WallpaperManager
 * write. The wallpaperPending flag links that direct write to WallpaperReceiver, which is
 * registered in onCreate and unregistered in onDestroy and shows a success toast. Sharing skips
 * the copy and points a content provider URI straight at the asset.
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
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class Gallery126021 extends MivorioActivity {
	/**
	 * One ad-settings instance is shared by every instance of this activity; checkAdsEnabled asks
	 * it with the key "none".
	 */
	private static MivorioActivity.AdSettings adHelper = new MivorioActivity.AdSettings();

	//{{USER_CUSTOM_CLASS_VARS
	protected RecyclerView recyclerView;
	GalleryAdapter adapter;
	protected RecyclerView.LayoutManager layoutManager;
	//}}
	//{{USER_CLASS_VARS
	int permissionRequestCode;
	/**
	 * Holds the thumbnail position across the asynchronous permission request, so setPhotoAs can
	 * still be called with it after the grant arrives.
	 */
	private int pendingItemId;
	/**
	 * -1 means the theme has not been resolved yet; onCreate fills it in once from MenuActions.
	 */
	int themeId = -1;

	private int selectedIndex = -1;
	/**
	 * Fixed when the activity is constructed; it gates the wallpaper menu entry, the permission
	 * flow and every branch of setPhotoAs.
	 */
	private boolean wallpaperEnabled = !DeviceCheck.isRestricted();
	private boolean shareEnabled = true;
	/**
	 * Raised just before a direct WallpaperManager write and lowered again if that write fails.
	 * WallpaperReceiver only shows its toast while this is true, so wallpaper changes made
	 * elsewhere stay silent.
	 */
	private boolean wallpaperPending = false;

	private Uri copyPhotoToStorage(int index, boolean setWallpaper) {
		Uri photoUri = null;

		String assetPath = getPhotoPath(index);

		if (assetPath != "") {
			Uri assetUri = Uri.parse(assetPath);

			if (assetUri != null) {
				String fileName = assetUri.getLastPathSegment();
				String fileExt = fileName.substring(fileName.lastIndexOf("."));
				if (setWallpaper) {
					if (fileName == null || "".equals(fileName)) {
						fileName = "wallpaper";
						fileExt = ".jpg";
					} else {
						fileExt = fileName.substring(fileName.lastIndexOf("."));
						fileName = "wallpaper";
					}

				} else {
					if (fileName == null || "".equals(fileName)) {
						fileName = "image";
						fileExt = ".jpg";
					}
				}

				File wallpaperDir;

				// From API 8 the system's public Pictures directory is used; older builds assemble
				// the same "Pictures/<subfolder>" path under the external storage root by hand.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
					wallpaperDir = new File(
							Environment
									.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
							File.separator + "Ninja Turtles Wallpaper");
				} else {
					wallpaperDir = new File(
							Environment.getExternalStorageDirectory()
									+ File.separator + "Pictures"
									+ File.separator + "Ninja Turtles Wallpaper");
				}

				// The result of mkdirs is not checked; if the folder cannot be created, the copy
				// below fails with an IOException, which is caught and reported.
				if (!wallpaperDir.exists()) {
					wallpaperDir.mkdirs();
				}

				String filePath = wallpaperDir.getAbsolutePath();
				if (filePath != null) {
					filePath = uniqueFileName(filePath, fileName, fileExt);
				}

				File tempFile = null;
				if (filePath != null) {
					photoUri = Uri.parse(filePath);
					if (photoUri != null) {
						tempFile = new File(photoUri.getPath());
					}
				}

				if (tempFile != null) {
					try {
						copyAssetToFile(getResources().getAssets()
								.openFd(assetPath), tempFile);
						// The media scanner broadcast lets the copy be indexed. Scanning is
						// asynchronous, so setPhotoAs may still find no row and must insert one
						// itself.
						sendBroadcast(new Intent(
								Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
								photoUri));
					} catch (IOException e) {
						e.printStackTrace();
						Toast.makeText(this, R.string.failed_to_set_wallpaper,
								Toast.LENGTH_LONG).show();
					}
				}
			}
		}

		return photoUri;
	}

	/**
	 * Maps a position in the photo_files resource array to its asset-relative path: entry "a.jpg"
	 * gives "Gallery126021/gallery_735919_648448_126021/a.jpg". An empty entry gives "", and an
	 * index outside the array throws.
	 */
	private String getPhotoPath(int index) {
		final String gallery = "Gallery126021";
		String[] photoFiles = getResources().getStringArray(
				R.array.Gallery126021_photo_files);

		final String imagePath = (!"".equals(photoFiles[index]) ? gallery
				+ "/gallery_735919_648448_126021/" + photoFiles[index]
				: "");
		return imagePath;
	}

	private static String uniqueFileName(String dir, String fileName,
			String extension) {
		String filePath = fileName + extension;
		File file = new File(dir, filePath);
		int fileNameSuffix = 0;

		while (file.exists()) {
			filePath = fileName + ++fileNameSuffix + extension;
			file = new File(dir, filePath);
		}

		return "file://" + dir + File.separator + filePath;
	}

	/**
	 * Streams the asset into destFile in 8 KB chunks. Both streams are closed in finally, and any
	 * IOException is printed and rethrown; an exception thrown while closing replaces the earlier
	 * one.
	 */
	private static void copyAssetToFile(AssetFileDescriptor srcAsset,
			File destFile) throws IOException {
		byte[] buffer = new byte[8192];
		BufferedInputStream in = null;
		BufferedOutputStream out = null;

		try {
			in = new BufferedInputStream(srcAsset.createInputStream());
			out = new BufferedOutputStream(new FileOutputStream(destFile));

			int len = 0;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
		} catch (IOException e) {
			e.printStackTrace();
			throw e;
		} finally {
			try {
				if (in != null) {
					in.close();
				}

				if (out != null) {
					out.close();
				}
			} catch (IOException ioe) {
				ioe.printStackTrace();
				throw ioe;
			}
		}
	}

	/**
	 * Runs only when wallpaperEnabled is true, and is called only once write permission is known
	 * to be granted. Normally it hands a MediaStore URI of a stored copy to an ATTACH_DATA
	 * chooser. If nothing can handle the chooser it opens WallpaperHelper when available, or else
	 * writes the asset straight to the wallpaper.
	 */
	private void setPhotoAs(int index) {
		if (!wallpaperEnabled) {
			return;
		}

		// Older devices without "set as" support get the wallpaper set directly
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD
				|| WallpaperHelper.supportsSetAs()) {
			if (wallpaperEnabled) {
				String assetPath = getPhotoPath(index);
				if (assetPath != "") {
					// wallpaperEnabled is true at this point, so the stored copy is named
					// "wallpaper" plus the asset's extension.
					Uri photoUri = copyPhotoToStorage(index, wallpaperEnabled);

					Uri targetUri = null;

					File file = new File(photoUri.getPath());
					final String filePath = file.getAbsolutePath();

					// Try to find the content URI for the file
					Cursor cursor = getContentResolver().query(
							MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
							new String[] { MediaStore.Images.Media._ID },
							MediaStore.Images.Media.DATA + "=? ",
							new String[] { filePath }, null);
					if (cursor != null && cursor.moveToFirst()) {
						int id = cursor
								.getInt(cursor
										.getColumnIndex(MediaStore.MediaColumns._ID));
						targetUri = Uri.withAppendedPath(
								MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
								String.valueOf(id));
					} else {
						// A row is inserted only when the copy exists on disk; otherwise targetUri
						// stays null and the action ends with the failed copy's message.
						if (file.exists()) {
							ContentValues values = new ContentValues();
							values.put(MediaStore.Images.Media.DATA, filePath);
							targetUri = getContentResolver().insert(
									MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
									values);
						}
					}
					if (cursor != null) {
						cursor.close();
					}

					if (targetUri != null) {
						Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
						intent.setDataAndType(targetUri, "image/*");
						intent.putExtra("mimeType", "image/*");
						Intent chooser = Intent.createChooser(intent,
								getString(R.string.set_as_chooser_title));
						chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

						Analytics.trackLabeledEvent("Photo", "Set picture as", assetPath);
						Analytics.trackEvent("Photo", "Set picture as");
						try {
							startActivity(chooser);
						} catch (ActivityNotFoundException e) {
							if (WallpaperHelper.isAvailable()) {
								WallpaperHelper.open(this);
							} else {
								try {
									if (assetPath != "") {
										try {
											// The flag must be raised before setStream, so that
											// the wallpaper-changed broadcast this write triggers
											// is recognised by the receiver.
											wallpaperPending = true;
											InputStream imageStream = getResources()
													.getAssets().open(
															assetPath);
											try {
												WallpaperManager.getInstance(this)
														.setStream(imageStream);
											} finally {
												imageStream.close();
											}
											Analytics.trackLabeledEvent("Photo",
													"Set as wallpaper",
													assetPath);
											Analytics.trackEvent("Photo",
													"Set as wallpaper");
										} catch (IOException ioe) {
											wallpaperPending = false;

											Toast.makeText(
													this,
													R.string.failed_to_set_wallpaper,
													Toast.LENGTH_LONG).show();
										}
									}
								} catch (NullPointerException e2) {
								}
							}
						}
					}
				}
			}
		} else {
			// Direct path: decodes nothing and creates no copy; the asset stream goes straight to
			// WallpaperManager.
			if (wallpaperEnabled) {
				String assetPath = getPhotoPath(index);
				if (assetPath != "") {
					try {
						wallpaperPending = true;
						InputStream imageStream = getResources().getAssets()
								.open(assetPath);
						try {
							WallpaperManager.getInstance(this).setStream(
									imageStream);
						} finally {
							imageStream.close();
						}

						Analytics.trackLabeledEvent("Photo", "Set as wallpaper", assetPath);
						Analytics.trackEvent("Photo", "Set as wallpaper");
					} catch (IOException e) {
						wallpaperPending = false;

						Toast.makeText(this, R.string.failed_to_set_wallpaper,
								Toast.LENGTH_LONG).show();
					}
				}
			}
		}
	}

	//}}

	@Override
	protected final void setContentLayout() {
		//{{INIT_CONTENT_VIEW
		setContentView(R.layout.photo_index_main);
		//}}
	}

	@Override
	public final String[] getActivityClasses() {
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	@Override
	protected final boolean usesDefaultToolbar() {
		return false;
	}

	@Override
	protected final boolean checkAdsEnabled() {
		return adHelper.isEnabled(this, "none");
	}

	@Override
	protected final String getActivityTitle() {
		return getString(R.string.Gallery126021_activity_title);
	}

	@Override
	protected final String getActivityName() {
		return "Photo Index";
	}

	@Override
	public void onBackPressed() {
		//{{BACK_PRE
		//}}
		super.onBackPressed();
		//{{BACK_POST
		//}}
	}

	@Override
	protected void onStart() {
		//{{START_PRE
		//}}
		super.onStart();
		//{{START_POST
		//}}
	}

	@Override
	protected void onResume() {
		//{{RESUME_PRE
		//}}
		super.onResume();
		//{{RESUME_POST
		//}}
	}

	@Override
	protected void onPause() {
		//{{PAUSE_PRE
		//}}
		super.onPause();
		//{{PAUSE_POST
		//}}
	}

	@Override
	protected void onStop() {
		//{{STOP_PRE
		//}}
		super.onStop();
		//{{STOP_POST
		//}}
	}

	/**
	 * A context-menu item's group ID selects the action (1 wallpaper, 2 nothing, 3 share) and its
	 * item ID is the adapter position. Items with ID -1, or from unknown groups, go to the
	 * superclass.
	 */
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		//{{MENU_SELECT
		int index = item.getItemId();
		boolean retVal = true;

		if (index != -1) {
			switch (item.getGroupId()) {
			case 1:
				//{{WALLPAPER
				if (wallpaperEnabled) {
					permissionRequestCode = 2;
					pendingItemId = index;

					// Write permission is needed to copy into public storage. When it is already
					// granted the wallpaper is set immediately. Otherwise the result comes back
					// through onRequestPermissionsResult, after an explanatory dialog if the
					// system asks for one.
					if (ContextCompat.checkSelfPermission(
							this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
						if (ActivityCompat
								.shouldShowRequestPermissionRationale(this,
										Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
							AlertDialog.Builder alertBuilder = new AlertDialog.Builder(
									this);

							final String permissionRequestMessage = getString(R.string.file_save_permission_request);

							// OK asks the system for permission. Cancel drops the action;
							// pendingItemId keeps its value until the next selection overwrites
							// it.
							DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									switch (which) {
									case DialogInterface.BUTTON_POSITIVE:
										ActivityCompat
												.requestPermissions(
														Gallery126021.this,
														new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
														permissionRequestCode);
										break;

									case DialogInterface.BUTTON_NEGATIVE:
										break;
									}
								}
							};

							alertBuilder.setMessage(permissionRequestMessage)
									.setPositiveButton(android.R.string.ok, dialogClickListener)
									.setNegativeButton(android.R.string.cancel,
											dialogClickListener);

							AlertDialog dialog = alertBuilder
									.create();
							dialog.show();
						} else {
							ActivityCompat
									.requestPermissions(
											this,
											new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
											permissionRequestCode);
						}
					}

					else {
						setPhotoAs(pendingItemId);
					}
				}
				//}}
				break;
			// Group 2 is consumed here and does nothing.
			case 2:
				break;
			case 3:
				//{{SHARE
				if (shareEnabled) {
					Intent shareIntent = null;

					if (shareEnabled) {
						// Sharing uses a content URI into the app's asset provider, so no storage
						// copy or permission is needed; the path after the authority is the same
						// asset path that getPhotoPath produces.
						shareIntent = new Intent(Intent.ACTION_SEND);
						shareIntent.setType("image/jpeg");
						String assetPath = getPhotoPath(index);
						if (assetPath != "") {
							shareIntent
									.putExtra(
											Intent.EXTRA_STREAM,
											Uri.parse("content://com.mivorio.dev648448.app735919.provider.FileAssetProvider/"
													+ assetPath));

							shareIntent = Intent
									.createChooser(
											shareIntent,
											getText(
													R.string.share_using)
													.toString());
						} else {
							// An empty asset entry means no chooser is started.
							shareIntent = null;
						}
					}
					if (shareIntent != null) {
						startActivity(shareIntent);
					}
				}
				//}}
				break;

			default:
				retVal = super.onContextItemSelected(item);
				break;
			}

			//{{ITEM_ID
			//}}
		} else {
			retVal = super.onContextItemSelected(item);
		}

		//{{MENU_SELECT
		return retVal;
		//}}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		//{{CREATE_OPTIONS
		//}}
		//{{CREATE_OPTIONS2
		boolean retVal = super.onCreateOptionsMenu(menu);

		return retVal;
		//}}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		//{{OPTIONS
		//}}
		//{{OPTIONS2
		boolean retVal = super.onOptionsItemSelected(item);

		return retVal;
		//}}
	}

	/**
	 * Request code 2 resumes the stored wallpaper action only if the first result is a grant; a
	 * denial ends it silently. Every other code is passed to the superclass.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode,
			String[] permissions, int[] grantResults) {
		switch (requestCode) {
		case 2:
			if (grantResults.length > 0
					&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				setPhotoAs(pendingItemId);
			}
			break;
		default:
			super.onRequestPermissionsResult(requestCode, permissions,
					grantResults);
			break;
		}
	}

	/**
	 * Called when activity creates
	 */
	@Override
	public void onCreate(Bundle bundle) {
		//{{CREATE_PRE
		//}}
		super.onCreate(bundle);
		//{{CREATE_POST
		//}}

		//{{USER_CLASS_ONCREATE
		//}}

		//{{USER_CUSTOM_CLASS_ONCREATE
		// Set up the wallpaper "success" broadcast receiver
		IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		// Registered here and unregistered in onDestroy, so the receiver lives exactly as long as
		// the activity.
		registerReceiver(wallpaperReceiver, filter);
		if (themeId == -1) {
			themeId = MenuActions.getThemeId(this);
		}
		initViews();

		recyclerView = (RecyclerView) findViewById(R.id.recycler);

		if (recyclerView != null) {
			final Display display = ((WindowManager) getSystemService(WINDOW_SERVICE))
					.getDefaultDisplay();
			// The thumbnail side starts at a third of the smaller screen side, the column count is
			// rounded up, and the side is then shrunk to fill the width. For 1920×1080: min(640,
			// 360) = 360; 1920/360 = 5, which is below 5.33, so 6 columns; the side becomes 1920/6
			// = 320.
			thumbnailSize = Math.min(display.getWidth() / 3,
					display.getHeight() / 3);
			columnCount = display.getWidth() / thumbnailSize;
			if (columnCount < (double) display.getWidth()
					/ (double) thumbnailSize) {
				columnCount += 1;
			}

			thumbnailSize = display.getWidth() / columnCount;

			// Improves performance and smoothness of the view if all items have
			// the same dimensions
			recyclerView.setHasFixedSize(true);

			// layoutType is always 1 here, so a grid with GridItemDecoration is built; the list
			// branches stay reachable only if that field is changed.
			switch (layoutType) {
			case 0: // list
				layoutManager = new LinearLayoutManager(this);
				break;
			case 1: // grid
				layoutManager = new GridLayoutManager(this, columnCount);
				break;
			default:
				layoutManager = new LinearLayoutManager(this);
				break;
			}

			recyclerView.setLayoutManager(layoutManager);
			// The adapter must be created after thumbnailSize is computed, because every view
			// holder sizes its thumbnail from that value.
			adapter = new GalleryAdapter(this);

			if (layoutType == 1) {
				recyclerView.addItemDecoration(new GridItemDecoration(this));
			}

			recyclerView.setAdapter(adapter);
		}

		AdManager.loadBanner(this, (LinearLayout) findViewById(R.id.contentAdLayout), AdConfig.Placement.CONTENT);

		//}}

	}

	@Override
	public void onDestroy() {
		//{{DESTROY_PRE
		//}}
		super.onDestroy();
		//{{DESTROY_POST
		//}}

		//{{USER_CUSTOM_DESTROY
		unregisterReceiver(wallpaperReceiver);
		//}}
	}

	//{{USER_FUNCTIONS
	public final class GalleryAdapter extends RecyclerView.Adapter {
		private ImageCache imageLoader = null;
		private final LayoutInflater inflater;
		private Context context;
		int photoIndexArrayId = R.array.Gallery126021_photo_index_files;
		Resources resources = getResources();
		/**
		 * Thumbnails come from photo_index_files, while wallpaper and share look up the same
		 * position in photo_files, so the two arrays must list the same photos in the same order.
		 */
		String[] photoFiles = resources.getStringArray(photoIndexArrayId);

		@Override
		public final int getItemCount() {
			return photoFiles.length;
		}

		@Override
		public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
			PhotoViewHolder vh = (PhotoViewHolder) holder;
			if ((vh != null) && (vh.thumbnail != null)) {
				String imageUri = "Gallery126021/gallery_735919_648448_126021/"
						+ photoFiles[position];
				ImageLoadTask loadTask = new ImageLoadTask(vh.thumbnail,
						imageUri);
				// The view is tagged with the URI before the cache lookup. A thumbnail that is
				// already cached is shown at once and the tag is cleared; otherwise the tag stays
				// and loading is left to loadTask, which was given the same view and URI.
				vh.thumbnail.setTag(imageUri);

				BitmapDrawable thumbnail = imageLoader.getThumbnail(imageUri, loadTask);
				if (thumbnail != null) {
					vh.thumbnail.setImageDrawable(thumbnail);
					vh.thumbnail.setTag(null);
				}

			}
		}

		@Override
		public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
				int viewType) {
			View view = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.index_grid_entry, parent, false);
			PhotoViewHolder viewHolder = new PhotoViewHolder(view);

			return viewHolder;
		}

		public GalleryAdapter(Context context) {
			super();

			this.context = context;
			this.inflater = LayoutInflater.from(context);
			imageLoader = ImageCache.getInstance(context);
		}

		public final class PhotoViewHolder extends RecyclerView.ViewHolder
				implements View.OnClickListener, View.OnCreateContextMenuListener {
			ImageView thumbnail = null;

			public PhotoViewHolder(View view) {
				super(view);
				view.setOnClickListener(this);
				// The long-press menu is attached only when at least one of its actions is
				// enabled; each thumbnail is then forced to a thumbnailSize square.
				if (wallpaperEnabled || shareEnabled) {
					view.setOnCreateContextMenuListener(this);
				}
				this.thumbnail = (ImageView) view.findViewById(R.id.thumbnail);
				if (this.thumbnail != null) {
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
							thumbnailSize, thumbnailSize);
					this.thumbnail.setLayoutParams(params);
				}
			}

			@Override
			public final void onClick(View v) {
				// The adapter position is sent as "index_position". The target class is loaded by
				// name, and a ClassNotFoundException leaves the tap with no effect.
				final int index = getAdapterPosition();

				//{{EXPLICIT_INTENT
				try {
					final Class<?> activityClass = Class
							.forName("com.mivorio.dev648448.app735919.Gallery126021_Content");
					final Intent contentIntent = new Intent(Gallery126021.this,
							activityClass);
					contentIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					contentIntent.putExtra("index_position", index);
					Navigator.open(Gallery126021.this, contentIntent);
				} catch (ClassNotFoundException e) {
				}
				//}}
			}

			@Override
			public final void onCreateContextMenu(ContextMenu menu, View v,
					ContextMenu.ContextMenuInfo menuInfo) {
				// Encodes the action as the group ID and the position as the item ID, which
				// onContextItemSelected decodes. A position of -1 sends the item on to the
				// superclass.
				int index = getAdapterPosition();

				//{{CREATE_CONTEXT_MENU
			    menu.setHeaderTitle(R.string.photo_context_menu_title);
				if (wallpaperEnabled) {
			    	menu.add(
                        1, index, 0, R.string.photo_context_menu_wallpaper);
				}
				if (shareEnabled) {
					menu.add(
                        3, index, 0, R.string.photo_context_menu_share);
				}
				//}}
			}
		}
	}

	private final class WallpaperReceiver extends BroadcastReceiver {
		@Override
		public final void onReceive(Context context, Intent intent) {
			// Wallpaper changes this activity did not start with a direct write are ignored; a
			// matched change clears the flag, so only one toast is shown per write.
			if (wallpaperPending == false) {
				return;
			}

			Toast.makeText(context, R.string.wallpaper_set_successfully,
					Toast.LENGTH_LONG).show();

			wallpaperPending = false;
		}
	}

	private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();

	/**
	 * Both are computed once in onCreate from the display size; the view holders read
	 * thumbnailSize and the grid manager uses columnCount.
	 */
	private int thumbnailSize = 0;
	private int columnCount = 0;
	// 0 = list, 1 = grid
	private int layoutType = 1;

	//}}
	//{{CUSTOM_CODE
	//}}
}
