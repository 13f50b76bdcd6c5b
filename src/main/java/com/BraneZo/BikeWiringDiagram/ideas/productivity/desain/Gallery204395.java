/*
 * Shows a grid of square thumbnails for the images listed in a string resource and lets the user
 * open, share or set any of them as wallpaper. A tap passes the adapter position to a content
 * activity by class name, and a long press builds a context menu whose item id is that position
 * and whose group id names the action; onContextItemSelected decodes both. Setting a wallpaper
 * first needs external storage write permission, so pendingItemId carries the position through the
 * asynchronous request to onRequestPermissionsResult. setAsWallpaper then either streams the asset
 * straight to WallpaperManager or copies it into the public pictures folder, registers it with
 * MediaStore and offers a "Set as" chooser. wallpaperPending is raised just before a direct
 * setStream and cleared by the wallpaper-changed receiver, which is registered in onCreate and
 * unregistered in onDestroy.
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
 * Displays gallery photos in a grid.
 */
public class Gallery204395 extends AndromoActivity implements ItemClickListener {

    /**
     * Static so the nested static view holder can read it. Wallpaper actions are offered only when
     * FeatureFlags.isWallpaperDisabled() returns false.
     */
    private static boolean wallpaperEnabled = !FeatureFlags.isWallpaperDisabled();
    /**
     * Static like wallpaperEnabled so the nested view holder can read it; the Share menu item and
     * its handling in onContextItemSelected depend on it, and it is not reassigned in this class.
     */
    private static boolean shareEnabled = true;
    /**
     * One checker shared by every instance of this activity; only isParentReachable uses it.
     */
    private static AndromoActivity.ParentChecker navigationChecker = new AndromoActivity.ParentChecker();
    /**
     * Created in onCreate only when the layout has a recycler view, so it stays null otherwise.
     */
    PhotoAdapter adapter;
    int themeColor = -1;
    private int lastPosition = -1;
    /**
     * Set to true just before a direct WallpaperManager.setStream and back to false on
     * IOException; WallpaperReceiver shows the success toast only while it is true and then clears
     * it, so the chooser path, which never sets it, produces no toast.
     */
    private boolean wallpaperPending = false;
    /**
     * Registered in onCreate and unregistered in onDestroy; the two calls must stay paired or
     * unregisterReceiver fails.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();
    /**
     * Set to 2 before the rationale dialog, whose OK button requests the permission with this code
     * so that the result lands in case 2 of onRequestPermissionsResult.
     */
    int permissionRequestCode;
    /**
     * Adapter position of the long-pressed photo, kept across the asynchronous permission request
     * so setAsWallpaper can run with it once access is granted.
     */
    private int pendingItemId;
    /**
     * Side length in pixels of each square cell, computed in onCreate from the display size and
     * handed to the adapter.
     */
    private int itemSize = 0;
    private int spanCount = 0;
    /**
     * 0 selects a vertical list, 1 a grid with spacing, and any other value falls back to the
     * list; it is 1 here and not changed by this class.
     */
    private int layoutMode = 1;
    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;

    @Override
    protected void setContentView() {
        setContentView(R.layout.photo_index_main);
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    protected boolean isParentReachable() {
        // Delegates to the shared checker, passing this activity and a fixed key string.
        return navigationChecker.isReachable(this, "material");
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    protected boolean isDetailActivity() {
        return false;
    }

    // Builds a "file://" path in the given directory whose file name does not exist yet,
    // appending a counter to the root name if needed.
    private static String uniqueFilePath(
            final String dir,
            final String rootFileName,
            final String suffix) {
        String fullName = rootFileName + suffix;

        // If there is no collision, we're done, so return it
        File proposedFilename = new File(dir, fullName);
        if (!proposedFilename.exists()) {
            return "file://" + dir + File.separator + fullName;
        }

        // Generate a counter to use in a new filename
        int count = 0;

        while (true) {
            // The counter starts at 1 and goes straight before the suffix with no separator, so
            // the root name is reused unchanged.
            count++;

            // Generate a new filename based on the counter
            fullName = rootFileName + count + suffix;
            proposedFilename = new File(dir, fullName);
            if (!proposedFilename.exists()) {
                // We found a filename unique in the filesystem
                break;
            }
        }

        return "file://" + dir + File.separator + fullName;
    }

    // Copy a file based on an asset.
    private static void copyAssetToFile(
            AssetFileDescriptor afd,
            File dstFile) throws IOException
    {
        InputStream inputStream = null;
        OutputStream outputStream = null;
        try {
            // Data is copied in 8 KB chunks; read returns -1 at end of stream, and only count
            // bytes are written, so a short final read adds no stale bytes from an earlier pass.
            byte[] buffer = new byte[8192];

            inputStream = new BufferedInputStream(afd
                    .createInputStream());
            outputStream = new BufferedOutputStream(
                    new FileOutputStream(dstFile));

            while (true) {
                int count = inputStream.read(buffer);

                if (count == -1)
                    break;

                outputStream.write(buffer, 0, count);
            }
        } catch (IOException e) {
            e.printStackTrace();
            // Rethrown after logging so saveImageToPictures can delete the partly written file and
            // show its failure toast.
            throw e;
        } finally {
            // Both streams are closed whether or not the copy succeeded, and an IOException raised
            // while closing also reaches the caller.
            try {
                if (inputStream != null)
                    inputStream.close();

                if (outputStream != null)
                    outputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    /**
     * Maps a grid position to an asset path under the fixed gallery folder using the full-size
     * file-name array; an empty entry gives "" and every caller treats "" as no photo. The adapter
     * takes its thumbnails from a different array, so the same position indexes both.
     */
    private String getPhotoPath(int chosenPhotoIndex) {
        final Resources res = getResources();
        final String[] photo_names =
                res.getStringArray(R.array.Gallery204395_photo_files);
        if (!"".equals(photo_names[chosenPhotoIndex])) {
            return "Gallery204395/gallery_3/" + photo_names[chosenPhotoIndex];
        } else {
            return "";
        }
    }

    // Copies the chosen asset into the public pictures directory and returns its file Uri.
    private Uri saveImageToPictures(int chosenPhotoIndex, boolean forWallpaper) {
        String chosenPhotoPath = getPhotoPath(chosenPhotoIndex);
        String uniqueStringFilename = null;

        // Isolate a Uri for the image we've selected from our gallery
        Uri uriInstance = null;
        if (!chosenPhotoPath.isEmpty()) {
            // A non-empty path always parses to a non-null Uri, so the null return below happens
            // only when getPhotoPath gave "".
            uriInstance = Uri.parse(chosenPhotoPath);
        }
        if (uriInstance == null) {
            // File not found. Do nothing.
            return null;
        }

        // The last segment of the relative asset path is the bare file name, e.g. pic.png for a
        // path ending in gallery_3/pic.png.
        String fullFileNameInString = uriInstance.getLastPathSegment();

        // The suffix is taken from the last dot of the asset name
        String baseName = fullFileNameInString;
        String suffix = fullFileNameInString.substring(fullFileNameInString.lastIndexOf("."));
        // For a wallpaper the saved name is "wallpaper" plus the asset's extension, so pic.png
        // becomes wallpaper.png, and then wallpaper1.png, wallpaper2.png and so on as earlier
        // copies pile up.
        if (forWallpaper) {
            if (fullFileNameInString != null && !"".equals(fullFileNameInString)) {
                suffix = fullFileNameInString.substring(fullFileNameInString.lastIndexOf("."));
                baseName = "wallpaper";
            } else {
                baseName = "wallpaper";
                suffix = ".jpg";
            }
        } else if ((fullFileNameInString == null) || "".equals(fullFileNameInString)) {
            baseName = "image";
            suffix = ".jpg";
        }
        // Find the directory for pictures, using different platform versions
        File picturesDirectory;
        // API level 8 and later ask the platform for the public Pictures directory; older builds
        // assemble the same location from the external storage root. Both use the same app
        // subfolder inside it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
            picturesDirectory = new File(
                    Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                    File.separator + "Bike Wiring Diagram"
            );
        } else { // earlier platforms
            picturesDirectory = new File(
                    Environment.getExternalStorageDirectory() + File.separator + "Pictures"
                            + File.separator + "Bike Wiring Diagram"
            );
        }
        // Make sure this directory exists
        if (!picturesDirectory.exists()) {
            // mkdirs also creates any missing parent directories.
            picturesDirectory.mkdirs();
        }

        // Determine the absolute path of the pictures directory we've chosen
        final String picturesDirectoryPath = picturesDirectory.getAbsolutePath();

        // Generate a unique file name so that no existing file is overwritten.
        if (picturesDirectoryPath != null) {
            uniqueStringFilename = uniqueFilePath(
                    picturesDirectoryPath,
                    baseName,
                    suffix);
        }

        Uri newFileUri = null;
        File newFileInstance = null;
        if (uniqueStringFilename != null) {
            newFileUri = Uri.parse(uniqueStringFilename);
            // Isolate a File corresponding to the Uri
            if (newFileUri != null) {
                newFileInstance = new File(newFileUri.getPath());
            }
        } // uniqueStringFilename

        // Copy a binary byte stream from the existing image to the new one
        if (newFileInstance != null) {
            try {
                // openFd works only on assets stored uncompressed in the package; otherwise it
                // throws an IOException and the catch below runs.
                AssetFileDescriptor originalImageFileInstance =
                        Gallery204395.this.getResources().getAssets().openFd(chosenPhotoPath);
                copyAssetToFile(originalImageFileInstance, newFileInstance);
                // Tell MediaStore about the new file by scanning it.
                Gallery204395.this.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, newFileUri));
            } catch (final IOException e) {
                e.printStackTrace();
                // The partial copy is removed and the wallpaper failure message is shown, whatever
                // step of the copy failed.
                newFileInstance.delete();
                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
            } // try/catch
        } // newFileInstance is not null

        // The Uri is returned even if the copy failed, whose file is then deleted. It is null only
        // when no asset path was found.
        return newFileUri;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    // Saves the image and offers it to other apps via "Set as"; falls back to setting it directly.
    private void attachOrSetWallpaper(int chosenPhotoIndex) {
        if (wallpaperEnabled) {
            String wallpaperFilePath = getPhotoPath(chosenPhotoIndex);
            if (!wallpaperFilePath.isEmpty()) {
                // wallpaperEnabled is true inside this branch, so the copy is always saved under
                // the wallpaper name.
                Uri wallpaperFileUri = saveImageToPictures(chosenPhotoIndex, wallpaperEnabled);
                File wallpaperFile = new File(wallpaperFileUri.getPath());

                // We need a mediastore URI
                Uri wallpaperMSUri = getMediaStoreUri(Gallery204395.this, wallpaperFile);

                if (wallpaperMSUri != null) {
                    // ACTION_ATTACH_DATA is the platform's "Set as" action; the image MIME type is
                    // given both as the intent type and as an extra.
                    final Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                    intent.setDataAndType(wallpaperMSUri, "image/*");
                    intent.putExtra("mimeType", "image/*");

                    // The grant flags let whichever app the user picks open the MediaStore Uri.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION |
                            Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                    final Intent chooser = Intent.createChooser(intent,
                            getString(R.string.set_as_chooser_title));
                    chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    getActivityTitleForAnalytics();

                    try {
                        startActivity(chooser);
                    } catch (final ActivityNotFoundException e1) {
                        // Reached only when no app can answer the chooser: WallpaperSupport's
                        // fallback is used if it has one, otherwise the original asset, not the
                        // saved copy, is streamed straight to WallpaperManager.
                        if (WallpaperSupport.hasFallback()) {
                            WallpaperSupport.showFallback(this);
                        } else {
                            try {
                                if (!wallpaperFilePath.isEmpty()) {
                                    try {
                                        // Raised before setStream so the wallpaper-changed
                                        // broadcast this call triggers shows the success toast.
                                        wallpaperPending = true;
                                        InputStream open = getResources().getAssets().open(wallpaperFilePath);
                                        try {
                                            WallpaperManager.getInstance(Gallery204395.this).setStream(open);
                                        } finally {
                                            open.close();
                                        }
                                        getActivityTitleForAnalytics();
                                    } catch (final IOException e) {
                                        wallpaperPending = false;
                                        Toast.makeText(this,
                                                R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                    }
                                }
                            } catch (final NullPointerException e) {
                                // No file loaded, so do nothing.
                            }
                        }
                    }
                }
            }
        }
    }

    // Looks up the MediaStore Uri of the file, inserting the file into MediaStore if it is missing.
    private static Uri getMediaStoreUri(Context context, File file) {
        // Get path of target
        final String filePath = file.getAbsolutePath();

        // See if we can find the item on mediastore
        Cursor cursor = context.getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] { MediaStore.Images.ImageColumns._ID},
                MediaStore.Images.Media.DATA + "=? ",
                new String[] { filePath }, null);

        // If so, mediastore already has a Uri and we can just use it.
        if (cursor != null && cursor.moveToFirst()) {
            // The row id is appended to the images collection Uri, e.g. id 42 gives
            // EXTERNAL_CONTENT_URI followed by /42.
            final int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
            final Uri uri = Uri.withAppendedPath(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
            // The cursor is closed on both the found and the not-found path before the method
            // moves on.
            cursor.close();
            return uri;
        }
        if (cursor != null) {
            cursor.close();
        }

        // Add file to our media store
        if (file.exists()) {
            // Only the file path column is filled in; the resolver returns the Uri of the new row.
            ContentValues values = new ContentValues();
            values.put(MediaStore.MediaColumns.DATA, filePath);
            return context.getContentResolver().insert(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        }

        // Reached when MediaStore has no row and the file is gone, e.g. after a failed copy
        // deleted it; the caller then skips the chooser.
        return null;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        // The same string resource is used for the toolbar title in onCreate.
        return getString(R.string.Gallery204395_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo Index";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Listens for every wallpaper change, not just ones made here; the receiver filters with
        // wallpaperPending.
        final IntentFilter wallpaperFilter
                = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperReceiver, wallpaperFilter);

        // -1 means the theme colour has not been read yet, so it is read only once per instance.
        if (themeColor == -1) {
            // SettingsHelper supplies the colour only when it is still -1, so an instance that
            // already holds a colour keeps it.
            themeColor = SettingsHelper.getThemeColor(this);
        }
        
        setToolbarTitle(R.string.Gallery204395_activity_title);

        // If the layout has no recycler view, the grid setup is skipped entirely but the ad below
        // still loads.
        recyclerView = findViewById(R.id.recycler);
        if (recyclerView != null) {
            final Display display = ((WindowManager)getSystemService(Context.WINDOW_SERVICE))
                    .getDefaultDisplay();
            // Square cells, at least three per row, filling the whole width
            itemSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
            spanCount = display.getWidth() / itemSize;
            // Rounds the column count up whenever the width does not divide evenly, so cells
            // shrink rather than leave a gap at the right edge.
            if (spanCount < (double) display.getWidth() / (double) itemSize) {
                spanCount++;
            }
            itemSize =  display.getWidth() / spanCount;
            
            // Declares that content changes never resize the recycler view itself, which lets it
            // skip a relayout of its parent.
            recyclerView.setHasFixedSize(true);
            switch (layoutMode) {
                case 0:
                    layoutManager = new LinearLayoutManager(this);
                    break;
                case 1:
                    layoutManager = new GridLayoutManager(this, spanCount);
                    break;
                default:
                    layoutManager = new LinearLayoutManager(this);
                    break;
            }
            recyclerView.setLayoutManager(layoutManager);
            // The activity is passed as the click listener, so taps on cells arrive in onItemClick
            // with their adapter position.
            adapter = new PhotoAdapter(this, itemSize, this);

            if (layoutMode == 1) {
                // Spacing is added only in grid mode; 4.0f is the gap handed to the decoration.
                recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0f));
            }
            recyclerView.setAdapter(adapter);
        }
        final LinearLayout adWrapper = findViewById(R.id.contentAdLayout);
        // The ad container is filled here and again in onDelayedAdLoad.
        AdLoader.load(this, adWrapper);
    }

    /**
     * Static, so it holds no reference to the activity beyond the listener it was given.
     */
    public static final class PhotoAdapter extends RecyclerView.Adapter {

        private final LayoutInflater inflater;
        private int itemSize;
        private ItemClickListener clickListener;

        private ImageCache imageCache = null;

        /**
         * The thumbnail names come from this array, while wallpaper and share use the full-size
         * array in getPhotoPath at the same position.
         */
        int photoIndexFilesId = R.array.Gallery204395_photo_index_files;

        Resources resources;
        String[] photoIndexFiles;

        public PhotoAdapter(Context context, int size, ItemClickListener listener) {
            inflater = LayoutInflater.from(context);
            // One shared cache instance is fetched from the context, so drawables can be reused
            // across adapters.
            imageCache = ImageCache.getInstance(context);
            resources = context.getResources();
            photoIndexFiles = resources.getStringArray(photoIndexFilesId);
            this.itemSize = size;
            this.clickListener = listener;
        }

        @Override
        public final int getItemCount() {
            // One cell per entry in the thumbnail array.
            return photoIndexFiles.length;
        }

        @Override
        public final void onBindViewHolder(final RecyclerView.ViewHolder holder,
            final int position) {
            final PhotoViewHolder photoHolder = (PhotoViewHolder) holder;
            if (photoHolder != null) {
                if (photoHolder.thumbnail != null) {
                    // The view is tagged with its path before the lookup; if the cache already has
                    // the drawable it is shown at once and the tag cleared, otherwise the tag
                    // stays set and the task built with this view and path is passed to the cache.
                    final String path = "Gallery204395/gallery_3/" + photoIndexFiles[position];
                    final ImageLoadTask task = new ImageLoadTask(photoHolder.thumbnail, path);
                    photoHolder.thumbnail.setTag(path);
                    final BitmapDrawable value = imageCache.getDrawable(path, task);
                    if (value != null) {
                        photoHolder.thumbnail.setImageDrawable(value);
                        photoHolder.thumbnail.setTag(null);
                    }
                }
            }
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated without attaching to the parent because RecyclerView adds the view itself.
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.index_grid_entry, parent, false);
            // Each holder gets the cell size and the click listener at creation, so recycled
            // holders keep both.
            return new PhotoViewHolder(view, itemSize, clickListener);
        }

        public static final class PhotoViewHolder extends RecyclerView.ViewHolder
                implements View.OnClickListener, View.OnCreateContextMenuListener {

            /**
             * Stays null if the entry layout has no thumbnail view; onBindViewHolder then binds
             * nothing.
             */
            ImageView thumbnail = null;
            private ItemClickListener listener;

            public PhotoViewHolder(View itemView, int size, ItemClickListener l) {
                super(itemView);

                this.listener = l;

                itemView.setOnClickListener(this);
                // The long-press menu is registered only when at least one of its two actions is
                // offered.
                if (wallpaperEnabled || shareEnabled) {
                    itemView.setOnCreateContextMenuListener(this);
                }
                thumbnail = itemView.findViewById(R.id.thumbnail);
                if (thumbnail != null) {
                    // Forces the thumbnail into a square of the computed cell size.
                    thumbnail.setLayoutParams(new LinearLayout.LayoutParams(size, size));
                }
            }

            @Override
            public final void onClick(View view) {
                if (listener != null) {
                    // getAdapterPosition can be NO_POSITION while the item is being removed or
                    // rebound; it is forwarded as is.
                    int p = this.getAdapterPosition();
                    listener.onItemClick(p);
                }
            }

            @Override
            public final void onCreateContextMenu(ContextMenu menu, View v,
                ContextMenu.ContextMenuInfo menuInfo) {
                // Each menu item carries the adapter position as its item id and the action as its
                // group id, 1 for wallpaper and 3 for share, which is how onContextItemSelected
                // tells them apart.
                final int position = getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);
                if (wallpaperEnabled) {
                    menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
                }
                if (shareEnabled) {
                    menu.add(3, position, 0, R.string.photo_context_menu_share);
                }
            }
        }
    }

    @Override
    public final void onItemClick(int position) {
        try {
            // The content activity is looked up by its full class name at run time; if it cannot
            // be loaded, the tap is ignored.
            final Class clazz = Class.forName(
                    "com.BraneZo.BikeWiringDiagram.ideas.productivity.desain.Gallery204395_Content");

            final Intent intent = new Intent(this, clazz);
            // CLEAR_TOP reuses an existing content activity in the task, and index_position tells
            // it which photo to show.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("index_position", position);
            ActivityLauncher.launch(this, intent);
        } catch (final ClassNotFoundException e) {
            // Do nothing if the content activity cannot be found.
        }
    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        // Repeats the ad load from onCreate once the delayed load is signalled.
        final LinearLayout adWrapper = findViewById(R.id.contentAdLayout);
        AdLoader.load(this, adWrapper);
    }

    @Override
    public String[] getParentClassNamesArray() {
        // Candidate parent activity class names come from a string array resource.
        return getResources()
                .getStringArray(R.array.activity_000_classes);
    }

    private void setAsWallpaper(int chosenPhotoIndex) {
        if (wallpaperEnabled) {
            // Only platforms below GINGERBREAD where WallpaperSupport does not prefer the chooser
            // stream the asset straight to the WallpaperManager. All others save the file and go
            // through the "Set as" chooser.
            if (Build.VERSION.SDK_INT<Build.VERSION_CODES.GINGERBREAD && !WallpaperSupport.prefersChooser()) {
                // Same direct stream as the chooser fallback: wallpaperPending rises before
                // setStream so the receiver can confirm, and the asset stream is closed even if
                // setStream throws.
                String resolvedPhotoPath = getPhotoPath(chosenPhotoIndex);

                try {
                    if (!resolvedPhotoPath.isEmpty()) {
                        wallpaperPending = true;
                        InputStream open = getResources().getAssets().open(resolvedPhotoPath);
                        try {
                            WallpaperManager.getInstance(this).setStream(open);
                        } finally {
                            open.close();
                        }
                        getActivityTitleForAnalytics();
                    }
                } catch (IOException e) {
                    wallpaperPending = false;
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                }
            } else {
                // All other platforms save a copy and go through the chooser path.
                attachOrSetWallpaper(chosenPhotoIndex);
            }
        }
    }

    /**
     * An inner class so it can read and clear the activity's wallpaperPending.
     */
    final class WallpaperReceiver extends BroadcastReceiver {

        @Override
        public final void onReceive(Context context, Intent intent) {
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            // 2 is the code both permission requests use; on a grant the remembered position is
            // set as wallpaper, and a denial or an empty result does nothing.
            case 2: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    setAsWallpaper(pendingItemId);
                }
                return;
            }
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // The item id is the adapter position written by onCreateContextMenu.
        final int position = item.getItemId();

        // NO_POSITION is the position RecyclerView reports for an item no longer in the
        // adapter, and such items go to the superclass.
        if (position != RecyclerView.NO_POSITION) {
            // Group 1 is set-as-wallpaper, group 3 is share, group 2 is accepted but does nothing,
            // and any other group goes to the superclass.
            switch (item.getGroupId()) {
                case 1:
                    if (wallpaperEnabled) {
                        permissionRequestCode = 2;
                        pendingItemId = position;
                        // With write access already granted the wallpaper is set at once;
                        // otherwise it is set later from onRequestPermissionsResult.
                        if (ContextCompat.checkSelfPermission(this,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                // Show an explanation to the user *asynchronously* -- don't block
                                // this thread waiting for the user's response! After the user
                                // sees the explanation, try again to request the permission.
                                String permissionRequestExplanationMessage
                                        = getString(R.string.file_save_permission_request);

                                AlertDialog.Builder builder
                                        = new AlertDialog.Builder(this);
                                // The OK button requests the permission with
                                // permissionRequestCode, which was set to 2 just above.
                                builder.setMessage(permissionRequestExplanationMessage)
                                        .setPositiveButton(android.R.string.ok,
                                                new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog,
                                                                        int action) {
                                                        switch (action) {
                                                            case DialogInterface.BUTTON_POSITIVE:
                                                                ActivityCompat.requestPermissions(
                                                                        Gallery204395.this,
                                                                        new String[]{Manifest
                                                                                .permission
                                                                                .WRITE_EXTERNAL_STORAGE},
                                                                        permissionRequestCode);
                                                                break;
                                                        }
                                                    }
                                                }
                                        )
                                        .setNegativeButton(android.R.string.cancel,
                                                new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog,
                                                                        int action) {
                                                        switch (action) {
                                                            case DialogInterface.BUTTON_POSITIVE:
                                                                ActivityCompat.requestPermissions(
                                                                        Gallery204395.this,
                                                                        new String[]{Manifest
                                                                                .permission
                                                                                .WRITE_EXTERNAL_STORAGE},
                                                                        permissionRequestCode);
                                                                break;
                                                        }
                                                    }
                                                }
                                        )
                                        .create()
                                        .show();
                            } else {
                                // No explanation needed, we can request the permission.
                                ActivityCompat.requestPermissions(this,
                                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                        2);
                            }
                        } else {
                            // The permission was already granted.
                            setAsWallpaper(pendingItemId);
                        } // permission_granted
                    }
                    break;
                case 2:
                    break;
                case 3:
                    if (shareEnabled) {
                        Intent intentForShare = null;

                        if (shareEnabled) {
                            // The image MIME type is declared as JPEG for every photo, whatever
                            // its extension.
                            final Intent shareIntent = new Intent(Intent.ACTION_SEND);
                            shareIntent.setType("image/jpeg");

                            // The image is shared from the assets through the app's content provider
                            String resolvedPhotoPath = getPhotoPath(position);
                            if (!resolvedPhotoPath.isEmpty()) {
                                // The stream Uri is the app's provider authority followed by the
                                // asset-relative path, so an entry pic.jpg is shared as that
                                // authority plus Gallery204395/gallery_3/pic.jpg.
                                shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.BraneZo.BikeWiringDiagram.ideas.productivity.desain.provider.FileAssetProvider/" + resolvedPhotoPath));
                                intentForShare = Intent.createChooser(shareIntent,
                                        getString(R.string.share_using));
                            }
                        }

                        // No chooser is started when the position's full-size entry is empty.
                        if (intentForShare != null) {
                            startActivity(intentForShare);
                        }
                    } // enclosing if
                    break;
                default:
                    return super.onContextItemSelected(item);
            }
            // Every handled group, including 2, reports the item as consumed.
            return true;
        }
        return super.onContextItemSelected(item);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call in onCreate.
        unregisterReceiver(wallpaperReceiver);
    }

}
