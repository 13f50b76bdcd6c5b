package com.BraneZo.BikeWiringDiagram.ideas.productivity.desain;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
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
 * An activity that shows image files in a list, and allows the user to select one for full-screen
 * image display.
 */
public class Gallery204394 extends AndromoActivity implements ItemClickListener {

    /**
     * This is read once when the class loads. PhotoViewHolder also reads it to decide whether to
     * offer the context menu.
     */
    private static boolean wallpaperEnabled = !FeatureFlags.isWallpaperDisabled();

    private static boolean shareEnabled = true;

    private static ParentChecker parentChecker = new ParentChecker();

    int themeColor = -1;

    private int lastIndex = -1;

    /**
     * If {@code true}, we've requested to set a wallpaper and are waiting for the change.
     */
    private boolean wallpaperPending = false;

    /**
     * The thumbnail photos shown in the RecyclerView
     */
    PhotoAdapter adapter;

    protected RecyclerView recyclerView;

    protected RecyclerView.LayoutManager layoutManager;

    /**
     * A BroadcastReceiver used when we detect that the system wallpaper has changed.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();

    private int thumbnailSize = 0;

    private int spanCount = 0;

    /**
     * 1 selects the grid layout in onCreate.
     */
    private int layoutType = 1;

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;  // no custom color handling in this Activity
    }

    /**
     * Copies a photo from the asset folder into external storage.  Returns the file URI or a
     * {@code null} URI on failure.  If copying for wallpaper, the filename is set to "wallpaper",
     * keeping the extension of the source file.
     *
     * @param photoIndex    Index into photo files array, pointing to the photo to use
     * @param forWallpaper (boolean) value indicating we're copying the photo for use as wallpaper
     */
    private Uri copyPhotoToStorage(int photoIndex, boolean forWallpaper) {
        String photoPath = photoPath(photoIndex);
        Uri sourceUri = null;
        String saveFileName = "image";
        String fileExt = ".jpg";

        if (photoPath.isEmpty())
            return null;        // unable to get photo path

        sourceUri = Uri.parse(photoPath);

        if (sourceUri == null)
            return null;

        // allow saved filename to be determined by input path name
        saveFileName = sourceUri.getLastPathSegment();
        // The extension keeps its leading dot and comes from the last dot, so "diagram.v2.png"
        // yields ".png".
        fileExt = saveFileName.substring(saveFileName.lastIndexOf("."));

        // if copying for wallpaper, set fixed filename
        if (forWallpaper) {
            if (saveFileName == null || "".equals(saveFileName)) {
                saveFileName = "wallpaper";
                fileExt = ".jpg";
            } else {
                // For wallpaper only the base name is replaced, keeping the source type:
                // "diagram.png" becomes "wallpaper.png".
                fileExt = saveFileName.substring(saveFileName.lastIndexOf("."));
                saveFileName = "wallpaper";
            }
        } else {
            if (saveFileName == null || "".equals(saveFileName)) {
                saveFileName = "image";
                fileExt = ".jpg";
            }
        }

        // getExternalStoragePublicDirectory() is only available from Froyo on
        File saveDirectory = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO)
                ? new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                File.separator + "Bike Wiring Diagram")
                : new File(Environment.getExternalStorageDirectory() + File
                .separator + "Pictures" + File.separator + "Bike Wiring Diagram");

        // The directory is created on demand. If the copy below fails, the file is deleted, the
        // failure is shown and destUri is still returned.
        if (!saveDirectory.exists())
            saveDirectory.mkdirs();

        // get a unique filename to avoid overwrites
        String destFileUri = saveDirectory.getAbsolutePath();
        if (destFileUri != null)
            destFileUri = uniqueFileUri(destFileUri, saveFileName, fileExt);

        // destFileUri is a file URI in string form; convert it to a Uri and then a File
        Uri destUri = null;
        File destFile = null;
        if (destFileUri != null) {
            destUri = Uri.parse(destFileUri);
            if (destUri != null)
                destFile = new File(destUri.getPath());
        }

        // copy the image asset to the constructed File
        if (destFile != null) {
            try {
                AssetFileDescriptor assetFD = this.getResources().getAssets().openFd(photoPath);
                copyAsset(assetFD, destFile);

                // make file visible to MediaStore
                Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, destUri);
                sendBroadcast(mediaScanIntent);

            } catch (IOException e) {
                e.printStackTrace();
                destFile.delete();
                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
            }
        }

        return destUri;
    }

    /**
     * Finds a MediaStore URI corresponding to a supplied File.  If the file already exists in the
     * MediaStore index, the existing file URI is returned.  Otherwise, if the file exists, it is
     * added to the MediaStore.EXTERNAL_CONTENT_URI location, and the newly added URI is returned.
     *
     * @param file the File for which a URI is desired
     * @return a URI to the supplied File object, or {@code null} if the file doesn't exist
     */
    private static Uri findMediaUri(Context context, File file) {
        String filePath = file.getAbsolutePath();
        ContentResolver cr = context.getContentResolver();

        // The lookup matches the DATA column (absolute path) exactly, so the same File always maps
        // to the same existing row.
        Cursor cursor = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[] { MediaStore.Images.ImageColumns._ID },
                MediaStore.Images.ImageColumns.DATA + "=? ",
                new String[] { filePath }, null);
        if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
            cursor.close();
            // The numeric row id is appended as a path segment to form a content URI for that
            // image.
            return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "" + id);
        } else {
            if (cursor != null)
                cursor.close();
            if (file.exists()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.ImageColumns.DATA, filePath);
                // Only a file that exists on disk is inserted. The returned URI is whatever the
                // resolver gives back for the new row.
                return context.getContentResolver().insert(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values
                );
            } else {
                return null;
            }
        }
    }

    /**
     * Returns a unique File URI based on the supplied directory and file name and extension by
     * appending the following unused sequential integer to the file name and retesting, continuing
     * until a unique name is found.
     *
     * @param dirPath  the full path to the directory where the file is expected to be created
     * @param fileName the proposed filename, without extension
     * @param fileExt  the proposed file extension
     * @return (String) a unique string URI, starting with "file://", for a file in the specified
     * directory with the desired name
     */
    private static String uniqueFileUri(String dirPath, String fileName, String fileExt) {
        int counter = 0;
        String testFileName = fileName + fileExt;

        File testFile = new File(dirPath, testFileName);
        // Each candidate name is tested against the file system until one is unused, so an
        // existing file is never overwritten by this name choice.
        while (testFile.exists()) {
            counter++;
            testFileName = fileName + counter + fileExt;
            testFile = new File(dirPath, testFileName);
        }

        return "file://" + dirPath + File.separator + testFileName;
    }

    /**
     * Copies an AssetFileDescriptor as a file.
     *
     * @param assetFD          a descriptor for an asset in the app's APK bundle
     * @param destinationFile  a file (on external storage) for the target destination file
     * @throws java.io.IOException if there are problems creating the streams for the file copy
     */
    private static void copyAsset( AssetFileDescriptor assetFD, File destinationFile)
            throws IOException {
        InputStream in = null;
        OutputStream out = null;

        try {
            // The data is copied in 8 KB chunks until read() returns -1 at end of stream.
            byte[] buffer = new byte[8192];
            in = new BufferedInputStream(assetFD.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(destinationFile));
            while(true) {
                int numRead = in.read(buffer);
                if(numRead == -1)
                    break;
                out.write(buffer, 0, numRead);
            }
        } catch (IOException e) {
            e.printStackTrace();
            // The exception is logged and rethrown so the caller still sees the failure. Streams
            // are closed in the finally block either way.
            throw e;
        } finally {
            try {
                if(in != null)
                    in.close();
                if(out != null)
                    out.close();
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    /**
     * Returns a string path to a photo file for the activity; the path can be used with
     * getResources().getAssets() to open the file for reading.  Returns an empty string on failure.
     *
     * @param photoIndex the index of the desired photo
     * @return a String path to the specified photo file; returns an empty string on failure
     */
    private String photoPath(int photoIndex) {
        Resources resources = getResources();
        String[] photoFiles =
                resources.getStringArray(R.array.Gallery204394_photo_files);
        // photoIndex must lie within the photo_files array, or an ArrayIndexOutOfBoundsException
        // is thrown.
        String photoPath = photoFiles[photoIndex];

        if (!"".equals(photoPath))
            return "Gallery204394/gallery_2/" + photoPath;

        return "";
    }

    /**
     * Sets a photo from the asset cache as the default wallpaper image for the device.
     *
     * @param photoIndex the index of the photo to be used for the wallpaper
     */
    private void applyWallpaper(int photoIndex) {
        if (!wallpaperEnabled)
            return;

        // From Gingerbread on, or when a chooser is supported, the photo is offered through a
        // system chooser. Only older devices without a chooser reach the direct setStream call
        // below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperSupport.prefersChooser()) {
            setPhotoAsWallpaper(photoIndex);
            return;
        }

        // NOTE: we only get to this next section before Gingerbread, when the chooser isn't used

        String photoPath = photoPath(photoIndex);

        if (!photoPath.isEmpty()) {
            try {
                // The flag is set before setStream so the ACTION_WALLPAPER_CHANGED broadcast it
                // triggers is reported to the user by WallpaperReceiver.
                wallpaperPending = true;

                InputStream is = this.getResources().getAssets().open(photoPath);
                WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
                try {
                    wallpaperManager.setStream(is);
                } finally {
                    is.close();
                }

                getActivityTitleForAnalytics();
            } catch (IOException ioe) {  // failed to set as the wallpaper
                // A failed stream leaves no change pending, so a later unrelated wallpaper change
                // will not show the success toast.
                wallpaperPending = false;  // no longer trying to install a pending wallpaper
                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Copies the photo to external storage and offers it to the system as the wallpaper.
     *
     * @param photoIndex the index of the photo to be used for the wallpaper
     */
    private void setPhotoAsWallpaper(int photoIndex) {
        if (!wallpaperEnabled)
            return;

        // get the asset path for the context photo
        String photoPath = photoPath(photoIndex);

        if (photoPath.isEmpty())
            return;

        // copy from asset cache to external storage
        Uri fileUri = copyPhotoToStorage(photoIndex, wallpaperEnabled);
        // The chooser is given a MediaStore content URI rather than the file URI. If none is
        // found, nothing is offered.
        Uri mediaUri = findMediaUri(this, new File(fileUri.getPath()));

        if (mediaUri != null) {
            Intent setAsIntent = new Intent(Intent.ACTION_ATTACH_DATA);
            setAsIntent.setDataAndType(mediaUri, "image/*");
            setAsIntent.putExtra("mimeType", "image/*");

            // These flags let the chosen receiving app open the content URI.
            setAsIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

            Intent chooser = Intent.createChooser(setAsIntent,
                    getString(R.string.set_as_chooser_title));
            // The chooser is started with FLAG_ACTIVITY_NEW_TASK.
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            getActivityTitleForAnalytics();

            try {
                startActivity(chooser);
            } catch (ActivityNotFoundException anfException2) {
                // If no app can handle ACTION_ATTACH_DATA, the fallback is tried first. Setting
                // the stream directly is the last resort.
                if (WallpaperSupport.hasFallback()) {
                    WallpaperSupport.showFallback(this);
                } else {  // no other way available, so we have to set the wallpaper directly

                    // first, try to set the current photo as the wallpaper
                    try {
                        if (photoPath.isEmpty()) {  // unexpected result, just quit
                            return;
                        } else {  // !photoPath.isEmpty()
                            try {
                                wallpaperPending = true;

                                InputStream is = this.getResources().getAssets().open(photoPath);
                                WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
                                try {
                                    wallpaperManager.setStream(is);
                                } finally {
                                    is.close();
                                }

                                getActivityTitleForAnalytics();
                            } catch (IOException ioe) {  // failed to set as the wallpaper
                                wallpaperPending = false;  // no longer trying to install a pending wallpaper
                                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                            }
                        }
                    } catch (NullPointerException npException2) {
                        // do nothing, just return
                    }
                }
            }
        }
    }

    @Override
    public final void onItemClick(int position) {
        try {
            String detail_activity = "com.BraneZo.BikeWiringDiagram.ideas.productivity.desain.Gallery204394_Content";

            // The detail activity is looked up by name at run time. If the class cannot be found,
            // the click does nothing.
            Class<?> detailActivity = Class.forName(detail_activity);
            Intent pagerIntent = new Intent(this, detailActivity);
            // With CLEAR_TOP, an existing instance of the detail activity on the stack is reused
            // instead of another one being stacked.
            pagerIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // The extra carries the clicked adapter position, which also indexes the photo arrays.
            pagerIntent.putExtra("index_position", position);
            ActivityLauncher.launch(this, pagerIntent);
        } catch (ClassNotFoundException cnfException) {
        }
    }

    /**
     * Overrides call to set up the ActionBar title.
     *
     * @return the ActionBar title for the Activity
     */
    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Gallery204394_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo Index";
    }

    /**
     * An implementation of the PhotoAdapter class that provides the RecyclerView with the data
     * necessary to recycle the RecyclerView ViewHolder views and the ImageView controls for the
     * item View.
     */
    public static final class PhotoAdapter extends RecyclerView.Adapter {
        /**
         * The listener passed to each PhotoViewHolder to receive item clicks.
         */
        private ItemClickListener clickListener;

        private final LayoutInflater inflater;

        /**
         * An image cache used to provide fast, efficient loading of the Bitmaps for the thumbnail
         * views.
         */
        private ImageCache imageCache = null;

        /**
         * The ResourceId for the array of photo file names for the photos displayed by the adapter.
         */
        int photoIndexRes = R.array.Gallery204394_photo_index_files;

        /**
         * A Resources object used to get access to the resource arrays with photo filenames.
         */
        Resources resources;

        /**
         * A string array of photo filenames represented by this PhotoAdapter.
         */
        String[] photoIndexFiles;

        /**
         * The size for each of the thumbnail photos' frames, specifying both the height and the
         * width of the frame squares.  We determine this size based on the width and height of the
         * device.
         */
        private int thumbSize;

        /**
         * Provides a reference to the views for each photo item.
         */
        public static final class PhotoViewHolder extends RecyclerView.ViewHolder
                implements View.OnClickListener, View.OnCreateContextMenuListener {
            /** Listener to respond to clicking on this item's view. */
            private ItemClickListener clickListener;

            /**
             * An ImageView to display the thumbnail photo shown by this item, sized to the
             * thumbnail frame.
             */
            ImageView thumbnail = null;

            /**
             * Constructor for the View Holder.
             *
             * @param itemView  the View represented by this holder
             * @param viewSize  the dimensions of a side of the square thumbnail frame
             * @param listener  the in-line listener to respond to clicking on this view item
             */
            public PhotoViewHolder(View itemView, int viewSize, ItemClickListener listener) {
                super(itemView);
                clickListener = listener;
                itemView.setOnClickListener(this);

                // A context menu is attached only if at least one of its actions is available.
                if (wallpaperEnabled || shareEnabled)
                    itemView.setOnCreateContextMenuListener(this);

                // set reference to the thumbnail ImageView and set the frame to the requested size
                thumbnail = itemView.findViewById(R.id.thumbnail);
                if (thumbnail != null)
                    thumbnail.setLayoutParams(new LinearLayout.LayoutParams(viewSize, viewSize));
            }

            @Override
            public final void onClick(View view) {
                if (clickListener != null) {
                    // The position can be -1 (RecyclerView.NO_POSITION) while the item is being
                    // removed or rebound. It is passed on unchanged.
                    final int adapterPosition = getAdapterPosition();
                    clickListener.onItemClick(adapterPosition);
                }
            }

            @Override
            public final void onCreateContextMenu(ContextMenu contextMenu, View view,
                                            ContextMenu.ContextMenuInfo contextMenuInfo) {
                int position = getAdapterPosition();

                contextMenu.setHeaderTitle(R.string.photo_context_menu_title);

                // The group id selects the action in onContextItemSelected (1 = wallpaper, 3 =
                // share). The item id carries the adapter position.
                if (wallpaperEnabled)
                    contextMenu.add(1, position, 0, R.string.photo_context_menu_wallpaper);

                if (shareEnabled)
                    contextMenu.add(3, position, 0, R.string.photo_context_menu_share);
            }
        }

        /**
         * Minimal constructor for the PhotoAdapter.
         *
         * @param context  A Context object used in obtaining data resources.
         * @param thumbSize  The size of a side, in pixels, of the square thumbnail frame
         * @param clickListener  A listener to set for the ViewHolder objects flagged for user
         *                       clicking.
         */
        public PhotoAdapter(Context context, int thumbSize, ItemClickListener clickListener) {
            inflater = LayoutInflater.from(context);

            this.imageCache = ImageCache.getInstance(context);

            resources = context.getResources();
            this.photoIndexFiles = resources.getStringArray(photoIndexRes);

            this.thumbSize = thumbSize;
            this.clickListener = clickListener;
        }

        @Override
        public final int getItemCount() {
            return photoIndexFiles.length;
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.index_grid_entry, parent, false);
            return new PhotoViewHolder(itemView, thumbSize, clickListener);
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            PhotoViewHolder photoHolder = (PhotoViewHolder) holder;

            if (photoHolder != null) {
                ImageView thumbnail = photoHolder.thumbnail;
                if (thumbnail != null) {
                    // This uses the photo_index_files array, while photoPath() uses photo_files.
                    // Entries at the same index are expected to refer to the same photo.
                    String imagePath =  "Gallery204394/gallery_2/" + photoIndexFiles[position];

                    ImageLoadTask imageTask = new ImageLoadTask(photoHolder.thumbnail, imagePath);
                    // The view is tagged with the path it is being bound to. On a cache hit the
                    // tag is cleared right away.
                    photoHolder.thumbnail.setTag(imagePath);

                    // A drawable is returned only when cached. Otherwise imageTask is handed to
                    // the cache.
                    BitmapDrawable thumbDrawable = imageCache.getDrawable(imagePath, imageTask);

                    if (thumbDrawable != null) {
                        photoHolder.thumbnail.setImageDrawable(thumbDrawable);
                        photoHolder.thumbnail.setTag(null);  // so that it's not replaced
                    }
                }
            }
        }

    }

    final class WallpaperReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            // only report an update if we were waiting on an update (we can receive this broadcast
            // for other reasons)
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully,
                        Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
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
        return parentChecker.isReachable(this, "material");
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.photo_index_main);
    }

    /**
     * Cleans up and closes the activity.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Runs at a delayed start when the activity is launched.
     */
    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();

        // Ad loading code
        AdLoader.load(this, findViewById(R.id.contentAdLayout));

    }

    /**
     * Unregisters any receivers we added in onCreate().
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // This pairs with the registerReceiver call in onCreate. Each activity instance registers
        // and unregisters its own receiver once.
        unregisterReceiver(wallpaperReceiver);
    }

    /**
     * Responds to any ActionBar items clicks.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    /**
     * Runs when our activity is paused.
     */
    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Handles the {@code onResume()} state call for this Activity.
     */
    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Runs when the activity begins starting.
     */
    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Runs when our activity is stopped.
     */
    @Override
    public void onStop() {
        super.onStop();
    }

    int pendingRequestCode;

    private int pendingItemPosition;

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        String photoPath = "";  // filename of photo or content for preview

        // Whichever menu item was selected will have a selected itemId that matches
        // the position value in the adapter for the photo we're working on
        int itemPosition = item.getItemId();

        // An item id of NO_POSITION comes from a holder with no adapter position, so it is
        // handed to the superclass.
        if (itemPosition == RecyclerView.NO_POSITION)
            return super.onContextItemSelected(item);

        // The menu item group is used to distinguish between different menu items; the itemId
        // contains the display position in the grid view.
        int groupId = item.getGroupId();
        switch (groupId) {
            case 1:  // setting the photo as the wallpaper
                if (wallpaperEnabled) {
                    // The request code and position are kept in fields because the permission
                    // result arrives later, in onRequestPermissionsResult. The code 2 matches the
                    // case there.
                    pendingRequestCode = 2;
                    pendingItemPosition = itemPosition;

                    // check for permission to write to external storage
                    int permissionCheck = ContextCompat.checkSelfPermission(this,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE);

                    if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            String rationale = getString(R.string.file_save_permission_request);
                            DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
                                @Override
                                public final void onClick(DialogInterface dialog, int which) {
                                    // Only the OK button requests the permission. Cancel closes
                                    // the dialog and nothing is applied.
                                    if (which == AlertDialog.BUTTON_POSITIVE) {
                                        ActivityCompat.requestPermissions(Gallery204394.this,
                                                new String[]{
                                                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                                                },
                                                pendingRequestCode);
                                    }
                                }
                            };
                            AlertDialog ad =
                                    new AlertDialog.Builder(this)
                                            .setMessage(rationale)
                                            .setPositiveButton(android.R.string.ok, onClickListener)
                                            .setNegativeButton(android.R.string.cancel, onClickListener)
                                            .create();
                            ad.show();
                        } else {
                            // prompt for permission to write to external storage
                            ActivityCompat.requestPermissions(this,
                                    new String[] {
                                            Manifest.permission.WRITE_EXTERNAL_STORAGE
                                    },
                                    2);  // wallpaper request code
                        }
                    } else
                        applyWallpaper(pendingItemPosition);
                }
                return true;
            case 2:  // saving the photo to external storage
                return true;
            case 3:  // sharing the photo
                if (shareEnabled) {
                    Intent resultIntent = null;

                    if (shareEnabled) {
                        resultIntent = new Intent(Intent.ACTION_SEND);
                        resultIntent.setType("image/jpeg");

                        // get the photo path
                        photoPath = photoPath(itemPosition);

                        if (!photoPath.isEmpty()) {
                            // construct URI for content provider Uri.parse("content:")
                            Uri imageUri = Uri.parse("content://com.BraneZo.BikeWiringDiagram.ideas.productivity.desain.provider.FileAssetProvider/" + photoPath);
                            resultIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
                            resultIntent = Intent.createChooser(resultIntent, getString(R.string.share_using));
                        } else {
                            // A null intent means no share activity is started.
                            resultIntent = null;
                        }
                    }

                    if (resultIntent != null) {
                        startActivity(resultIntent);
                    }
                }
                return true;
        }

        return super.onContextItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 2:  // request for WRITE_EXTERNAL_STORAGE, for wallpaper
                // grantResults is empty when the request was interrupted. In that case, or on
                // denial, no wallpaper is applied.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                    applyWallpaper(pendingItemPosition);
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // register a BroadcastReceiver that waits for changes to the wallpaper
        IntentFilter wallpaperFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // The receiver stays registered for the whole activity lifetime and is released in
        // onDestroy.
        registerReceiver(wallpaperReceiver, wallpaperFilter);

        // -1 marks "not loaded yet", so the color is read from settings only once per instance.
        if (themeColor == -1)
            themeColor = SettingsHelper.getThemeColor(this);

        setToolbarTitle(R.string.Gallery204394_activity_title);

        recyclerView = findViewById(R.id.recycler);
        if (recyclerView != null) {
            WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            int windowHeight = display.getHeight();
            int windowWidth = display.getWidth();
            // Thumbnails are square and sized so that whole columns fill the display width. For
            // example, 1080x1920 gives min(360, 640) = 360, so 3 columns of 360. For 1000x1920,
            // min(333, 640) = 333 and 1000/333 = 3, but 1000/333.0 is about 3.003.
            thumbnailSize = Math.min(windowWidth/3, windowHeight/3);
            spanCount = display.getWidth() / thumbnailSize;
            // A column count that does not divide the width exactly is rounded up. In the
            // 1000-wide case spanCount becomes 4. In landscape 1920x1080, 1920/360 = 5.33 becomes
            // 6.
            if (spanCount < (display.getWidth() / (double) thumbnailSize))
                spanCount += 1;
            // The size is recomputed from the final column count so the columns span the width:
            // 1000/4 = 250, 1920/6 = 320. Any remainder of the integer division is left over.
            thumbnailSize = display.getWidth() / spanCount;

            // The fixed size is set because all items share the computed square size.
            recyclerView.setHasFixedSize(true);

            // 1 selects the grid, 0 a list. Any other value also falls back to a list.
            switch (layoutType) {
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

            adapter = new PhotoAdapter(this, thumbnailSize, this);

            if (layoutType == 1) {
                // add item offsets to fill in the frame space around the rounded corners of each item
                RecyclerView.ItemDecoration gridSpacingDecoration = new GridSpacingDecoration(this, 4.0F);
                recyclerView.addItemDecoration(gridSpacingDecoration);
            }

            recyclerView.setAdapter(adapter);
        }

        // Code to load ads
        AdLoader.load(this, findViewById(R.id.contentAdLayout));
    }

}
