/*
 * Shows the bundled gallery images as a scrollable grid of thumbnails, opens a detail screen when
 * one is tapped, and offers a long-press menu to set an image as wallpaper or share it. onCreate
 * sizes the columns from the display and attaches a PhotoIndexAdapter, which reads asset names
 * from a string array and fills cells through an image cache. The wallpaper path runs from
 * onContextItemSelected through a write-storage permission check, which may finish later in
 * onRequestPermissionsResult using pendingItemIndex, into setAsWallpaper. That method either
 * streams the asset straight into WallpaperManager, or copies it into the public Pictures folder,
 * gets a MediaStore URI and offers an attach-data chooser. A receiver registered for the
 * activity's lifetime shows a success toast when the wallpaper changes while wallpaperPending is
 * set.
 */
package com.BraneZo.BikeWiringDiagram.ideas.productivity.desain;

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
import android.provider.BaseColumns;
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
import java.io.OutputStream;

/**
 * Photo Index main class
 */
public class Gallery204396 extends AndromoActivity
		implements ItemClickListener {

	/**
	 * Copies the asset's bytes into destinationFile in BUFFER_SIZE (8 KB) chunks. Any IOException
	 * is printed and rethrown so the caller can react. The caller opens the descriptor, and this
	 * method closes only the streams built on it.
	 */
	private static void copyAsset(AssetFileDescriptor sourceFd, File destinationFile) throws IOException {
		InputStream in = null;
		OutputStream out = null;

		try {
			in = new BufferedInputStream(sourceFd.createInputStream());
			out = new BufferedOutputStream(new FileOutputStream(destinationFile));

			byte[] buffer = new byte[BUFFER_SIZE];
			int bytesRead = 0;
			// read returns -1 at end of stream and may fill only part of the buffer, so only
			// bytesRead bytes are written each pass.
			while ((bytesRead = in.read(buffer)) != -1) {
				out.write(buffer, 0, bytesRead);
			}
		} catch (IOException ex) {
			ex.printStackTrace();
			throw ex;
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

	private Uri copyToPictures(int photoIndexPosition, boolean forWallpaper) {
		Uri sourceUri = null;
		String fullPhotoPath = getPhotoPath(photoIndexPosition);
		if (fullPhotoPath.isEmpty()) {
			return sourceUri;
		}

		sourceUri = Uri.parse(fullPhotoPath);
		if (sourceUri == null) {
			return sourceUri;
		}

		String sourceName = sourceUri.getLastPathSegment();
		// The asset name must contain a dot. Without one, lastIndexOf gives -1 and substring
		// throws StringIndexOutOfBoundsException.
		String segmentExt = sourceName.substring(sourceName.lastIndexOf("."));

		String outputFileNoExt = sourceName;
		String outputFileExt = segmentExt;

		// For a wallpaper, the base name is replaced by "wallpaper" and the source extension is
		// kept. Otherwise the asset's own file name is used.
		if (forWallpaper) {
			if (!(sourceName == null || "".equals(sourceName))) {
				outputFileExt = sourceName.substring(sourceName.lastIndexOf("."));
				outputFileNoExt = "wallpaper";
			} else {
				outputFileExt = ".jpg";
				outputFileNoExt = "wallpaper";
			}
		} else {
			if (sourceName == null || "".equals(sourceName)) {
				outputFileExt = ".jpg";
				outputFileNoExt = "image";
			}
		}

		File targetDirectory;
		// Both branches point at the same Pictures/Bike Wiring Diagram folder. API 8 and later ask
		// the platform for the public pictures directory, and older versions build the path by
		// hand.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
			targetDirectory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Bike Wiring Diagram");
		} else {
			targetDirectory = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Bike Wiring Diagram");
		}
		if (!targetDirectory.exists()) {
			targetDirectory.mkdirs();
		}

		String pathname = targetDirectory.getAbsolutePath();
		Uri outputPathUri = null;
		if (pathname != null) {
			pathname = uniqueFileName(pathname, outputFileNoExt, outputFileExt);
			outputPathUri = Uri.parse(pathname);
		}

		File outputFile = null;
		if (outputPathUri != null) {
			outputFile = new File(outputPathUri.getPath());
		}
		if (outputFile != null) {
			try {
				// openFd works only on assets stored uncompressed. Otherwise it throws an
				// IOException before the output file is opened. Any failure is shown and a partial
				// file deleted, but the URI is still returned.
				copyAsset(getResources().getAssets().openFd(fullPhotoPath), outputFile);

				// The scanner broadcast adds the new file to the media index, so gallery apps and
				// the MediaStore lookup can find it.
				Intent mediaScannerIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, outputPathUri);
				sendBroadcast(mediaScannerIntent);
			} catch (IOException ex) {
				ex.printStackTrace();
				outputFile.delete();
				Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
			}
		}
		return outputPathUri;
	}

	/**
	 * Shared by every instance, and used only by isParentReachable.
	 */
	private static AndromoActivity.ParentChecker navigationHelper = new AndromoActivity.ParentChecker();
	/**
	 * -1 means not loaded yet. onCreate fills it once from SettingsHelper.
	 */
	int themeColor = -1;
	protected RecyclerView recycler;
	protected RecyclerView.LayoutManager layoutManager;
	PhotoIndexAdapter photoAdapter;
	private int lastIndex = -1;

	/**
	 * Set true just before a direct WallpaperManager.setStream and cleared on an IOException. The
	 * receiver below clears it after showing its toast, so the success message appears only for
	 * these direct sets and not for the chooser path.
	 */
	private boolean wallpaperPending = false;
	private final BroadcastReceiver wallpaperReceiver = new WallpaperChangeReceiver();
	final class WallpaperChangeReceiver extends BroadcastReceiver {

		private WallpaperChangeReceiver() {
		}

		@Override
		public final void onReceive(Context context, Intent intent) {
			// Runs on every ACTION_WALLPAPER_CHANGED broadcast while registered, but only toasts
			// when this activity has a direct set pending.
			if (wallpaperPending) {
				Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
				wallpaperPending = false;
			}
		}
	}
	private int columnWidth = 0;
	private int columnCount = 0;
	/**
	 * 1 selects a grid layout. 0 or any other value falls back to a single-column list.
	 */
	private int layoutMode = 1;

	// external storage permission request code
	int permissionRequestCode;
	// in-flight content item index
	private int pendingItemIndex;
	/**
	 * Read once when the class loads. It gates both the wallpaper menu entry and every wallpaper
	 * action.
	 */
	private static boolean canSetWallpaper = !FeatureFlags.isWallpaperDisabled();
	private static boolean canShare = true;

	/**
	 * Binds each position to a square thumbnail columnWidth pixels wide. Names come from the
	 * photo_index_files array, while getPhotoPath looks up the same position in the photo_files
	 * array.
	 */
	public static final class PhotoIndexAdapter extends RecyclerView.Adapter {

		String[] photoNames;
		Resources resources;
		private final LayoutInflater inflater;
		private ItemClickListener clickListener;
		private int columnWidth;
		private ImageCache imageCache = null;

		/**
		 * Field initializers run before the constructor body, so this id is set when the
		 * constructor reads the array.
		 */
		int photoNamesResId = R.array.Gallery204396_photo_index_files;

		@Override
		public final int getItemCount() {
			return photoNames.length;
		}

		@Override
		public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {

			ThumbnailViewHolder holder = (ThumbnailViewHolder) viewHolder;
			if (holder == null || holder.thumbnail == null) {
				// nothing to do here
			} else {
				// This prefix matches the one in getPhotoPath, so the cache key and the tag equal
				// the full asset path.
				String fullPath = "Gallery204396/gallery_4/" + photoNames[position];

				ImageLoadTask task = new ImageLoadTask(holder.thumbnail, fullPath);
				holder.thumbnail.setTag(fullPath);

				// If getDrawable returns a drawable at once, it is shown and the tag cleared.
				// Otherwise the view keeps the path as its tag and the task passed in is left to
				// load it.
				BitmapDrawable drawable = imageCache.getDrawable(fullPath, task);
				if (drawable != null) {
					holder.thumbnail.setImageDrawable(drawable);
					holder.thumbnail.setTag(null);
				}
			}
		}

		@Override
		public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false);

			return new ThumbnailViewHolder(view, columnWidth, clickListener);
		}

		public PhotoIndexAdapter(Context context, int columnWidth, ItemClickListener clickListener) {
			inflater = LayoutInflater.from(context);
			imageCache = ImageCache.getInstance(context);

			resources = context.getResources();
			photoNames = resources.getStringArray(photoNamesResId);

			this.columnWidth = columnWidth;
			this.clickListener = clickListener;
		}

		public static final class ThumbnailViewHolder extends RecyclerView.ViewHolder
				implements View.OnClickListener, View.OnCreateContextMenuListener {

			ImageView thumbnail = null;
			private ItemClickListener clickListener;

			@Override
			public final void onClick(View view) {
				if (clickListener != null) {
					// getAdapterPosition can be RecyclerView.NO_POSITION (-1) here, and that value
					// is passed to the listener unchanged.
					int clicked = getAdapterPosition();
					clickListener.onItemClick(clicked);
					return;
				}
			}

			@Override
			public final void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {

				// The adapter position becomes the menu item id and the group picks the action: 1
				// for wallpaper, 3 for share. onContextItemSelected decodes both.
				int position = getAdapterPosition();
				menu.setHeaderTitle(R.string.photo_context_menu_title);
				if (canSetWallpaper) {
					menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
				}
				if (canShare) {
					menu.add(3, position, 0, R.string.photo_context_menu_share);
				}
			}

			public ThumbnailViewHolder(View view, int thumbSize, ItemClickListener listener) {
				super(view);

				clickListener = listener;
				view.setOnClickListener(this);

				// The long-press menu is registered only when at least one of its actions is
				// enabled.
				if (canSetWallpaper || canShare) {
					view.setOnCreateContextMenuListener(this);
				}

				thumbnail = view.findViewById(R.id.thumbnail);
				if (thumbnail != null) {
					LinearLayout.LayoutParams imgParam = new LinearLayout.LayoutParams(thumbSize, thumbSize);
					thumbnail.setLayoutParams(imgParam);
				}
			}
		}
	}

	@Override
	protected void setContentView() {
		setContentView(R.layout.photo_index_main);
	}

	@Override
	protected String getActivityTypeForAnalytics() {
		return "Photo Index";
	}

	@Override
	protected String getActivityTitleForAnalytics() {
		return getString(R.string.Gallery204396_activity_title);
	}

	/**
	 * Below API 9 (GINGERBREAD), unless WallpaperSupport prefers a chooser, the asset stream goes
	 * directly to WallpaperManager. On every other path the work goes to attachOrSetWallpaper.
	 */
	private void setAsWallpaper(int photoIndexPosition) {
		if (canSetWallpaper) {

			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) {
				if (!WallpaperSupport.prefersChooser()) {

					String fullPhotoPath = getPhotoPath(photoIndexPosition);
					if (fullPhotoPath.isEmpty()) {
						return;
					}
					wallpaperPending = true;
					try {
						InputStream photo = getResources().getAssets().open(fullPhotoPath);
						WallpaperManager wm = WallpaperManager.getInstance(this);
						try {
							wm.setStream(photo);
						} finally {
							photo.close();
						}

						getActivityTitleForAnalytics();
					} catch (IOException ioe) {
						wallpaperPending = false;
						Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					}
					return;
				}
			}

			attachOrSetWallpaper(photoIndexPosition);
		}
	}

	/**
	 * Copies the asset into shared storage, turns the file into a MediaStore content URI and lets
	 * the user pick an app through ACTION_ATTACH_DATA. If no app can take the chooser, it shows
	 * WallpaperSupport's fallback, or failing that sets the wallpaper stream directly.
	 */
	private void attachOrSetWallpaper(int photoIndexPosition) {
		if (canSetWallpaper) {

			String fullPhotoPath = getPhotoPath(photoIndexPosition);
			if (fullPhotoPath.isEmpty()) {
				return;
			}

			// copy to media storage
			Uri photoUri = copyToPictures(photoIndexPosition, canSetWallpaper);

			// create content URI
			Uri contentUri = findOrInsertMediaUri(this, new File(photoUri.getPath()));

			if (contentUri != null) {

				String mimeType = "image/*";
				Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
				intent.setDataAndType(contentUri, mimeType);
				intent.putExtra("mimeType", mimeType);

				// These grants let the chosen app open the content URI.
				intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
				intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

				Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
				// NEW_TASK lets the chooser start in its own task.
				chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

				getActivityTitleForAnalytics();

				try {
					startActivity(chooser);
				} catch (ActivityNotFoundException ex) {
					// If no activity handles ACTION_ATTACH_DATA, this falls back to
					// WallpaperSupport's fallback, or else to setting the stream directly.
					if (WallpaperSupport.hasFallback()) {
						WallpaperSupport.showFallback(this);
						return;
					}

					try {
						if (fullPhotoPath.isEmpty()) {
							return;
						}
						// As in setAsWallpaper, the pending flag is raised before setStream so the
						// change broadcast can report success.
						wallpaperPending = true;
						try {
							InputStream photo = getResources().getAssets().open(fullPhotoPath);
							WallpaperManager wm = WallpaperManager.getInstance(this);
							try {
								wm.setStream(photo);
							} finally {
								photo.close();
							}

							getActivityTitleForAnalytics();
						} catch (IOException ioe) {
							wallpaperPending = false;
							Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
						}
					} catch (NullPointerException exc) {
						// ignored
					}
				}
			}
		}
	}

	/**
	 * Looks up the image row whose DATA column equals the file's absolute path and returns
	 * EXTERNAL_CONTENT_URI with its id, for example ".../images/media/42". With no match, it
	 * inserts a row holding only the path if the file exists and returns the new URI, and
	 * otherwise returns null.
	 */
	private static Uri findOrInsertMediaUri(Context context, File file) {
		String path = file.getAbsolutePath();
		Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{BaseColumns._ID}, MediaStore.MediaColumns.DATA + "=? ", new String[]{path}, null);
		// The cursor is closed on both the found and not-found paths before anything is returned.
		if (cursor != null && cursor.moveToFirst()) {
			int id = cursor.getInt(cursor.getColumnIndex(BaseColumns._ID));
			cursor.close();
			return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
		}
		if (cursor != null) {
			cursor.close();
		}
		if (file.exists()) {
			ContentValues values = new ContentValues();
			values.put(MediaStore.Images.Media.DATA, path);
			return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
		} else {
			return null;
		}
	}

	private static String uniqueFileName(String path, String outputFileNoExt, String outputFileExt) {
		String fileName = outputFileNoExt + outputFileExt;

		File file = new File(path, fileName);
		int i = 0;
		while (file.exists()) {
			i++;
			fileName = outputFileNoExt + i + outputFileExt;
			file = new File(path, fileName);
		}
		return "file://" + path + File.separator + fileName;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}

	private static final int BUFFER_SIZE = 8 * 1024;

	/**
	 * Returns "" when the array entry is blank, and callers treat that as nothing to do. An index
	 * outside the array, including -1, throws ArrayIndexOutOfBoundsException.
	 */
	private String getPhotoPath(int photoIndexPosition) {
		String photoPath = "Gallery204396/gallery_4/";
		String[] names = getResources().getStringArray(R.array.Gallery204396_photo_files);
		if (!"".equals(names[photoIndexPosition])) {
			photoPath += names[photoIndexPosition];
		} else {
			return "";
		}
		return photoPath;
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		Intent intent = null;
		// The item id carries the adapter position set in onCreateContextMenu.
		int photoIndexPosition = item.getItemId();
		// getAdapterPosition returns NO_POSITION when the holder has no position. Such items are
		// passed to super.
		if (photoIndexPosition == RecyclerView.NO_POSITION) {
			return super.onContextItemSelected(item);
		} else {
			switch (item.getGroupId()) {
				case 1: {
					if (canSetWallpaper) {
						permissionRequestCode = 2;
						pendingItemIndex = photoIndexPosition;

						// If permission is already granted, the wallpaper is set now. Otherwise a
						// rationale dialog or a direct request follows, and the action resumes in
						// onRequestPermissionsResult only if the user grants it.
						if (ContextCompat.checkSelfPermission(this,
								Manifest.permission.WRITE_EXTERNAL_STORAGE)
								!= PackageManager.PERMISSION_GRANTED) {

							if (ActivityCompat.shouldShowRequestPermissionRationale(this,
									Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

								String message = getString(R.string.file_save_permission_request);
								DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
									@Override
									public final void onClick(DialogInterface dialog, int which) {
										switch (which) {
											case DialogInterface.BUTTON_POSITIVE:
												ActivityCompat.requestPermissions(Gallery204396.this,
														new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
														permissionRequestCode);
												break;

											case DialogInterface.BUTTON_NEGATIVE:
												break;
										}
									}
								};

								AlertDialog.Builder builder = new AlertDialog.Builder(this);
								builder.setMessage(message)
										.setPositiveButton(android.R.string.ok, dialogClickListener)
										.setNegativeButton(android.R.string.cancel, dialogClickListener)
										.create().show();
							} else {
								ActivityCompat.requestPermissions(this,
										new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
										permissionRequestCode);
							}

						} else {
							setAsWallpaper(pendingItemIndex);
						}
					}
					return true;
				}
				case 2: {
					return true;
				}
				case 3: {
					if (canShare) {
						intent = null;
						if (canShare) {
							// The shared URI is the provider prefix plus the asset path, for
							// example ".../FileAssetProvider/Gallery204396/gallery_4/a.jpg". The
							// MIME type is always image/jpeg.
							Intent send = new Intent(Intent.ACTION_SEND);
							send.setType("image/jpeg");
							String photoPath = getPhotoPath(photoIndexPosition);
							if (!photoPath.isEmpty()) {
								String providerBase = "content://com.BraneZo.BikeWiringDiagram.ideas.productivity.desain.provider.FileAssetProvider/";
								send.putExtra(Intent.EXTRA_STREAM, Uri.parse(providerBase + photoPath));
								String chooserTitle = getString(R.string.share_using);
								intent = Intent.createChooser(send, chooserTitle);
							}
						}

						if (intent != null) {
							startActivity(intent);
						}
					}
					return true;
				}
				default:
					return super.onContextItemSelected(item);
			}
		}
	}

	@Override
	public final void onItemClick(int photoIndexPosition) {
		try {
			// The detail activity is loaded by name. If the class is absent, the exception is
			// swallowed and the tap does nothing.
			Class<?> contentClass = Class.forName("com.BraneZo.BikeWiringDiagram.ideas.productivity.desain.Gallery204396_Content");
			Intent detail = new Intent(Gallery204396.this, contentClass);
			// CLEAR_TOP reuses an existing detail activity in the task instead of stacking another
			// one. The detail screen reads the position from "index_position".
			detail.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			detail.putExtra("index_position", photoIndexPosition);
			ActivityLauncher.launch(this, detail);
		} catch (ClassNotFoundException e) {
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		IntentFilter wallpaperChangedFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		// Registered here and unregistered in onDestroy, so the receiver lives exactly as long as
		// the activity.
		registerReceiver(wallpaperReceiver, wallpaperChangedFilter);

		if (themeColor == -1) {
			themeColor = SettingsHelper.getThemeColor(this);
		}
		setToolbarTitle(R.string.Gallery204396_activity_title);

		recycler = findViewById(R.id.recycler);
		if (recycler != null) {
			Display display = ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay();

			// Aims for about three square cells across the shorter side, then rounds the count up
			// and spreads the width evenly. For 1080x1920: min(360, 640) = 360, 1080/360 = 3
			// columns of 360. For 1000x1920: 333 wide, 1000/333 = 3 < 3.003 so 4 columns, then
			// 1000/4 = 250.
			columnWidth = Math.min(display.getWidth() / 3, display.getHeight() / 3);

			columnCount = display.getWidth() / columnWidth;
			if (columnCount < (double) display.getWidth() / (double) columnWidth) {
				columnCount++;
			}
			columnWidth = display.getWidth() / columnCount;
			recycler.setHasFixedSize(true);

			switch (layoutMode) {
				case 0:
					layoutManager = new LinearLayoutManager(this);
					break;
				case 1:
					layoutManager = new GridLayoutManager(this, columnCount);
					break;
				default:
					layoutManager = new LinearLayoutManager(this);
					break;
			}
			recycler.setLayoutManager(layoutManager);
			photoAdapter = new PhotoIndexAdapter(this, columnWidth, this);
			if (layoutMode == 1) {
				// Spacing applies only to the grid layout. The list layout gets none.
				recycler.addItemDecoration(new GridSpacingDecoration(this, 4.0f));
			}
			recycler.setAdapter(photoAdapter);
		}

		LinearLayout adOuterLayout = findViewById(R.id.contentAdLayout);
		// The ad container may be absent from the layout, so the result of findViewById is passed
		// on unchanged.
		AdLoader.load(this, adOuterLayout);
	}

	@Override
	protected boolean getHandleCustomWindowColor() {
		return false;
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public void onDelayedAdLoad() {
		super.onDelayedAdLoad();
		LinearLayout contentAdLayout = findViewById(R.id.contentAdLayout);
		AdLoader.load(this, contentAdLayout);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in onCreate.
		unregisterReceiver(wallpaperReceiver);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
		// Only code 2, the storage request from the wallpaper action, is handled here. Other codes
		// go to the superclass.
		switch (requestCode) {
			case 2: {
				// If request is cancelled, the result arrays are empty.
				if (grantResults.length > 0
						&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					// Uses the position saved before the request, since the callback carries no
					// item.
					setAsWallpaper(pendingItemIndex);
				}
				return;
			}
			default:
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}

	@Override
	public String[] getParentClassNamesArray() {
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	@Override
	protected boolean isDetailActivity() {
		return false;
	}

	@Override
	protected boolean isParentReachable() {
		// Reachability is decided by the shared ParentChecker for the "material" key.
		return navigationHelper.isReachable(this, "material");
	}

	@Override
	protected boolean isToolbarEnabled() {
		return true;
	}
}
