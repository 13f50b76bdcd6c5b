/*
 * A photo index screen that lists bundled asset images as a grid of thumbnails, opens a detail
 * screen on tap, and offers a long-press menu to set a photo as wallpaper or share it. onCreate
 * sizes the cells and wires PhotoAdapter, whose ThumbnailHolder forwards taps to onItemClick and
 * builds the context menu with the adapter position as the item id and the action as the group id.
 * onContextItemSelected reads these back; the wallpaper action may first go through a storage
 * permission request that returns in onRequestPermissionsResult with the remembered
 * pendingPosition. setAsWallpaper then either sets the asset directly or goes through setImageAs,
 * which copies it to public Pictures, resolves a MediaStore URI and offers a "set as" chooser.
 * wallpaperPending is shared with WallpaperReceiver, which shows a success toast when the system
 * reports a wallpaper change.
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

public class Gallery204392 extends AndromoActivity implements ItemClickListener {
    /**
     * Static, so it is read once when the class loads; the static nested ThumbnailHolder also
     * reads it to decide whether to offer a context menu and its wallpaper item.
     */
    private static boolean wallpaperEnabled = !FeatureFlags.isWallpaperDisabled();
    /**
     * Gates the share menu item and the share branch of onContextItemSelected.
     */
    private static boolean shareEnabled = true;
    /**
     * Shared by every instance; isParentReachable delegates to it.
     */
    private static AndromoActivity.ParentChecker parentChecker = new AndromoActivity.ParentChecker();
    PhotoAdapter photoAdapter;
    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;
    /**
     * Request code that the rationale dialog's OK button passes to requestPermissions; it is set
     * to 2 so the result lands in case 2 of onRequestPermissionsResult.
     */
    int pendingRequestCode;
    /**
     * Adapter position kept across the asynchronous permission request so the grant callback knows
     * which photo to use.
     */
    private int pendingPosition;
    int themeColor = -1;
    private int selectedIndex = -1;
    /**
     * Set true just before a direct WallpaperManager.setStream call and cleared on IOException or
     * by WallpaperReceiver after it shows the success toast.
     */
    private boolean wallpaperPending = false;
    /**
     * Registered in onCreate and unregistered in onDestroy, so its lifetime matches the activity.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();
    /**
     * itemWidth and spanCount are computed in onCreate from the display size.
     */
    private int itemWidth = 0;
    private int spanCount = 0;
    /**
     * 1 selects a grid with spacing decoration, and 0 or any other value a plain vertical list; it
     * is fixed at 1 here.
     */
    private int layoutType = 1;

    private Uri copyAssetToPictures(int i, boolean forWallpaper) {
        String assetPath = this.getPhotoPath(i);
        if (!assetPath.isEmpty()) {
            Uri asset_uri = Uri.parse(assetPath);
            if (asset_uri != null) {
                String filename = asset_uri.getLastPathSegment();
                // Takes the extension including its dot, so "diagram.jpg" gives ".jpg"; the asset
                // file name must contain a dot for this substring call to succeed.
                String ext = filename.substring(filename.lastIndexOf("."));
                if (forWallpaper) {
                    if (filename != null && !"".equals(filename)) {
                        ext = filename.substring(filename.lastIndexOf("."));
                        filename = "wallpaper";
                    } else {
                        filename = "wallpaper";
                        ext = ".jpg";
                    }
                } else if (filename == null || "".equals(filename)) {
                    filename = "image";
                    ext = ".jpg";
                }

                File destDir;
                // Both branches point at the same Pictures/Bike Wiring Diagram folder; older
                // builds assemble the path by hand because the public-directory API is not used
                // there.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    destDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Bike Wiring Diagram");
                } else {
                    destDir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Bike Wiring Diagram");
                }

                // The folder is created on first use so that FileOutputStream can open a file
                // inside it.
                if (!destDir.exists()) {
                    destDir.mkdirs();
                }

                String destPath = destDir.getAbsolutePath();
                if (destPath != null) {
                    destPath = uniqueFileUri(destPath, filename, ext);
                }

                Uri dest_uri = null;
                File destFile = null;
                if (destPath != null) {
                    dest_uri = Uri.parse(destPath);
                    if (dest_uri != null) {
                        destFile = new File(dest_uri.getPath());
                    }
                }

                // dest_uri is returned whether or not the copy succeeded. A failed copy is deleted
                // and reported, and findOrInsertMediaUri inserts a row only if the file exists.
                if (destFile != null) {
                    try {
                        copyAsset(this.getResources().getAssets().openFd(assetPath), destFile);
                        // Asks the media scanner to index the new file so it shows up in
                        // MediaStore and gallery apps.
                        this.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, dest_uri));
                    } catch (IOException exception) {
                        exception.printStackTrace();
                        // Removes a partly written file so a later attempt does not see it as
                        // taken.
                        destFile.delete();
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }

                return dest_uri;
            }
        }

        return null;
    }

    /**
     * Returns a MediaStore content URI for the file. If a row with the same DATA path exists, the
     * URI is built from its _ID (for example, id 42 gives EXTERNAL_CONTENT_URI followed by /42).
     * Otherwise, if the file exists, a row holding only the DATA path is inserted and its URI
     * returned. If neither holds, it returns null.
     */
    private static Uri findOrInsertMediaUri(Context context, File destFile) {
        String destPath = destFile.getAbsolutePath();
        int destId = -1;
        Uri mediaUri = null;
        // The selection matches the DATA column exactly against the absolute path, which is passed
        // as a bound argument.
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=? ", new String[]{destPath}, null);
        if (cursor != null && cursor.moveToFirst()) {
            int idx = cursor.getColumnIndex(MediaStore.Images.Media._ID);
            destId = cursor.getInt(idx);
            mediaUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(destId));
        } else if (destFile.exists()) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DATA, destPath);
            mediaUri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        }

        // The cursor is closed on both the found and the insert branches before returning.
        if (cursor != null) {
            cursor.close();
        }

        return mediaUri;
    }

    // Appends a counter to the name until no file with that name exists.
    private static String uniqueFileUri(String dirPath, String filename, String extension) {
        String name = filename + extension;
        File file = new File(dirPath, name);

        // Tries name+ext first, then inserts 1, 2 and so on before the extension: with
        // wallpaper.jpg and wallpaper1.jpg present the loop ends on wallpaper2.jpg.
        for (int i = 0; file.exists(); file = new File(dirPath, name)) {
            ++i;
            name = filename + i + extension;
        }

        return "file://" + dirPath + File.separator + name;
    }

    /**
     * Streams the asset into destFile in 8 KB chunks and closes both streams in finally.
     * IOExceptions are logged and rethrown so the caller can delete the file and show the failure
     * toast.
     */
    private static void copyAsset(AssetFileDescriptor assetFd, File destFile) throws IOException {
        byte[] buffer = new byte[8192];
        InputStream in = null;
        OutputStream out = null;

        try {
            in = new BufferedInputStream(assetFd.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(destFile));

            int count;
            // read returns -1 at the end of the stream; only count bytes are written because the
            // last chunk is usually shorter than the buffer.
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
        } catch (IOException exception) {
            exception.printStackTrace();
            throw exception;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }

                if (out != null) {
                    out.close();
                }
            } catch (IOException exception2) {
                exception2.printStackTrace();
                throw exception2;
            }

        }

    }

    /**
     * Maps a position in the photo_files array to an asset path under "Gallery204392/gallery_0/".
     * A blank entry yields the empty string, which every caller treats as "no photo". The
     * thumbnails come from the separate photo_index_files array, so the two arrays must line up by
     * position for the actions to use the photo that was tapped.
     */
    private String getPhotoPath(int photoIndex) {
        String photoPath = "";
        String[] photos = this.getResources().getStringArray(R.array.Gallery204392_photo_files);
        if (!"".equals(photos[photoIndex])) {
            photoPath = "Gallery204392/gallery_0/" + photos[photoIndex];
        }

        return photoPath;
    }

    /**
     * On Gingerbread and later, or when WallpaperSupport.prefersChooser() is true, it hands off to
     * setImageAs. Otherwise it feeds the asset stream straight to WallpaperManager.
     * wallpaperPending is raised first so the receiver's success toast fires, and it is lowered
     * again if opening or setting the stream throws.
     */
    private void setAsWallpaper(int photoIndex) {
        if (wallpaperEnabled) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperSupport.prefersChooser()) {
                this.setImageAs(photoIndex);
                return;
            }

            String photoPath = this.getPhotoPath(photoIndex);
            if (!photoPath.isEmpty()) {
                try {
                    this.wallpaperPending = true;
                    InputStream istream = this.getResources().getAssets().open(photoPath);
                    WallpaperManager wm = WallpaperManager.getInstance(this);
                    try {
                        wm.setStream(istream);
                    } finally {
                        // Closes the asset stream even when setStream throws.
                        istream.close();
                    }
                    this.getActivityTitleForAnalytics();
                } catch (IOException ioe) {
                    this.wallpaperPending = false;
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                }
            }
        }

    }

    /**
     * Offers a "set as" chooser for the photo. It copies the asset to public Pictures, looks up or
     * inserts its MediaStore row, and sends ACTION_ATTACH_DATA with that content URI. If no
     * activity can handle the chooser, it either sets the wallpaper directly or shows
     * WallpaperSupport's fallback.
     */
    private void setImageAs(int photoIndex) {
        if (wallpaperEnabled) {
            String photoPath = this.getPhotoPath(photoIndex);
            if (!photoPath.isEmpty()) {
                // wallpaperEnabled is known to be true here, so the copy is always named
                // "wallpaper" plus the original extension.
                Uri uri = this.copyAssetToPictures(photoIndex, wallpaperEnabled);
                Uri mediaUri = findOrInsertMediaUri(this, new File(uri.getPath()));
                // A null media URI means no row could be found or inserted, so no chooser is
                // shown.
                if (mediaUri != null) {
                    Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                    intent.setDataAndType(mediaUri, "image/*");
                    intent.putExtra("mimeType", "image/*");
                    // The grants let the chosen app open the media URI.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    Intent contentChooserIntent = Intent.createChooser(intent, this.getString(R.string.set_as_chooser_title));
                    // NEW_TASK starts the chooser in its own task.
                    contentChooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    this.getActivityTitleForAnalytics();

                    try {
                        this.startActivity(contentChooserIntent);
                    } catch (ActivityNotFoundException e) {
                        // Without a WallpaperSupport fallback, it repeats the direct setStream
                        // path of setAsWallpaper with the same pending flag and failure toast.
                        if (!WallpaperSupport.hasFallback()) {
                            try {
                                if (!photoPath.isEmpty()) {
                                    try {
                                        this.wallpaperPending = true;
                                        InputStream istream = this.getResources().getAssets().open(photoPath);
                                        WallpaperManager wm = WallpaperManager.getInstance(this);
                                        try {
                                            wm.setStream(istream);
                                        } finally {
                                            istream.close();
                                        }
                                        this.getActivityTitleForAnalytics();
                                    } catch (IOException e2) {
                                        this.wallpaperPending = false;
                                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                    }
                                }
                            } catch (NullPointerException e3) {
                            }
                        } else {
                            WallpaperSupport.showFallback(this);
                        }
                    }
                }
            }
        }

    }

    @Override
    public final void onItemClick(int photoIndex) {
        Intent intent;

        try {
            Class<?> clientActivityClass = Class.forName("com.BraneZo.BikeWiringDiagram.ideas.productivity.desain.Gallery204392_Content");
            intent = new Intent(this, clientActivityClass);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("index_position", photoIndex);
            ActivityLauncher.launch(this, intent);
        } catch (ClassNotFoundException e) {

        }

    }

    @Override
    protected String getActivityTitleForAnalytics() {
        // Title string used to label this screen for analytics.
        return this.getString(R.string.Gallery204392_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo Index";
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    public String[] getParentClassNamesArray() {
        // Parent activity class names come from the activity_000_classes string array.
        return this.getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected boolean isDetailActivity() {
        return false;
    }

    @Override
    protected boolean isParentReachable() {
        // Reachability of the parent is decided by the shared checker for the "material" key.
        return parentChecker.isReachable(this, "material");
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        boolean handled = true;
        // The item id carries the adapter position set in onCreateContextMenu. NO_POSITION is
        // left to the superclass.
        int position = item.getItemId();
        if (position != RecyclerView.NO_POSITION) {
            // Group ids match those added in ThumbnailHolder.onCreateContextMenu: 1 is wallpaper
            // and 3 is share. Group 2 is accepted but does nothing.
            switch (item.getGroupId()) {
                case 1:
                    if (wallpaperEnabled) {
                        // The request code and position are stored before any dialog or request,
                        // because the result arrives later in onRequestPermissionsResult.
                        this.pendingRequestCode = 2;
                        this.pendingPosition = position;
                        // Write permission is needed because setImageAs copies the photo into
                        // public external storage.
                        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            // Shown after an earlier denial: OK requests the permission, while
                            // Cancel leaves it as is.
                            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                String message = this.getString(R.string.file_save_permission_request);
                                DialogInterface.OnClickListener l = new DialogInterface.OnClickListener() {
                                    @Override
                                    public final void onClick(DialogInterface dialog, int which) {
                                        // Cancel just dismisses without requesting.
                                        if (which == DialogInterface.BUTTON_POSITIVE) {
                                            ActivityCompat.requestPermissions(Gallery204392.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, Gallery204392.this.pendingRequestCode);
                                        }

                                    }
                                };
                                (new AlertDialog.Builder(this)).setMessage(message).setPositiveButton(android.R.string.ok, l).setNegativeButton(android.R.string.cancel, l).create().show();
                            } else {
                                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
                            }
                        } else {
                            // Permission is already held, so it proceeds at once with the stored
                            // position.
                            this.setAsWallpaper(this.pendingPosition);
                        }
                    }
                    break;
                case 2:
                    break;
                case 3:
                    if (shareEnabled) {
                        Intent shareIntent = null;
                        if (shareEnabled) {
                            // Shares the asset through a content URI on the app's
                            // FileAssetProvider authority, with the asset path appended, so
                            // nothing is copied to storage and no permission is checked.
                            Intent intent = new Intent(Intent.ACTION_SEND);
                            intent.setType("image/jpeg");
                            String photoPath = this.getPhotoPath(position);
                            if (!photoPath.isEmpty()) {
                                intent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.BraneZo.BikeWiringDiagram.ideas.productivity.desain.provider.FileAssetProvider/" + photoPath));
                                shareIntent = Intent.createChooser(intent, this.getString(R.string.share_using));
                            }
                        }

                        // An empty photo path leaves shareIntent null, so nothing is launched.
                        if (shareIntent != null) {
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

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        // The receiver is registered before layout so a wallpaper change reported at any point in
        // the activity's life can clear wallpaperPending.
        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        this.registerReceiver(this.wallpaperReceiver, filter);
        // -1 means the theme colour has not been read yet, so it is read only once.
        if (this.themeColor == -1) {
            this.themeColor = SettingsHelper.getThemeColor(this);
        }

        this.setToolbarTitle(R.string.Gallery204392_activity_title);
        this.recyclerView = this.findViewById(R.id.recycler);
        if (this.recyclerView != null) {
            WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            Display display = windowManager.getDefaultDisplay();
            // Cells start at a third of the shorter screen side, then the span count is rounded up
            // and the width shrunk to fill the row. At 1080x1920: min(360, 640) = 360, 1080/360 =
            // 3 with no remainder, width 360. At 1920x1080: 360 again, 1920/360 = 5 but 5 < 5.33
            // so span 6, width 1920/6 = 320.
            this.itemWidth = Math.min(display.getWidth() / 3, display.getHeight() / 3);
            this.spanCount = display.getWidth() / this.itemWidth;
            // Integer division floors, so comparing with the floating-point quotient detects a
            // remainder and adds one column.
            if (this.spanCount < (double) display.getWidth() / this.itemWidth) {
                ++this.spanCount;
            }

            this.itemWidth = display.getWidth() / this.spanCount;
            this.recyclerView.setHasFixedSize(true);
            switch (this.layoutType) {
                case 0:
                    this.layoutManager = new LinearLayoutManager(this);
                    break;
                case 1:
                    this.layoutManager = new GridLayoutManager(this, this.spanCount);
                    break;
                default:
                    this.layoutManager = new LinearLayoutManager(this);
            }

            this.recyclerView.setLayoutManager(this.layoutManager);
            this.photoAdapter = new PhotoAdapter(this, this.itemWidth, this);
            if (this.layoutType == 1) {
                // The 4.0 spacing decoration is added only in grid mode.
                this.recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0F));
            }

            this.recyclerView.setAdapter(this.photoAdapter);
        }
        // The ad is loaded after layout, and again in onDelayedAdLoad.
        LinearLayout adView = findViewById(R.id.contentAdLayout);
        AdLoader.load(this, adView);

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        LinearLayout adView = this.findViewById(R.id.contentAdLayout);
        AdLoader.load(this, adView);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Balances the registerReceiver in onCreate.
        this.unregisterReceiver(this.wallpaperReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 2:
                // Case 2 matches the wallpaper request code. grantResults can be empty when the
                // request is interrupted, hence the length check, and a denial does nothing.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    this.setAsWallpaper(this.pendingPosition);
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }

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
    protected void setContentView() {
        // The layout supplies the recycler and contentAdLayout views; if no recycler is found,
        // onCreate skips the grid setup.
        this.setContentView(R.layout.photo_index_main);
    }

    /**
     * Adapter with one square cell per entry of photo_index_files. Thumbnails are looked up in the
     * shared ImageCache, with an ImageLoadTask handed along for the path.
     */
    public static final class PhotoAdapter extends RecyclerView.Adapter {
        private ImageCache imageCache = null;
        int photoIndexFilesId = R.array.Gallery204392_photo_index_files;
        private final LayoutInflater inflater;
        Resources resources;
        String[] photoIndexFiles;
        private int thumbnailSize;
        private ItemClickListener clickListener;

        public PhotoAdapter(Context context, int w, ItemClickListener itemClickListener) {
            this.inflater = LayoutInflater.from(context);
            this.imageCache = ImageCache.getInstance(context);
            this.resources = context.getResources();
            this.photoIndexFiles = this.resources.getStringArray(this.photoIndexFilesId);
            this.thumbnailSize = w;
            this.clickListener = itemClickListener;
        }

        @Override
        public final int getItemCount() {
            return this.photoIndexFiles.length;
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The tag records which asset path this view was bound to. It is cleared once a
            // drawable is set here directly from the cache.
            ThumbnailHolder thumbnailHolder = (ThumbnailHolder) holder;
            if (thumbnailHolder != null && thumbnailHolder.thumbnail != null) {
                String photoPath = "Gallery204392/gallery_0/" + this.photoIndexFiles[position];
                ImageLoadTask imageTask = new ImageLoadTask(thumbnailHolder.thumbnail, photoPath);
                thumbnailHolder.thumbnail.setTag(photoPath);
                BitmapDrawable drawable = this.imageCache.getDrawable(photoPath, imageTask);
                if (drawable != null) {
                    thumbnailHolder.thumbnail.setImageDrawable(drawable);
                    thumbnailHolder.thumbnail.setTag(null);
                }
            }

        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            // attachToRoot is false because RecyclerView attaches item views itself.
            return new ThumbnailHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.index_grid_entry, viewGroup, false), this.thumbnailSize, this.clickListener);
        }

        /**
         * Forwards taps to the ItemClickListener and builds the long-press menu. The menu listener
         * is attached only when at least one action is enabled.
         */
        public static final class ThumbnailHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
            ImageView thumbnail = null;
            private ItemClickListener clickListener;

            public ThumbnailHolder(View v, int thumbnailSize, ItemClickListener clickListener) {
                super(v);
                this.clickListener = clickListener;
                v.setOnClickListener(this);
                if (wallpaperEnabled || shareEnabled) {
                    v.setOnCreateContextMenuListener(this);
                }

                this.thumbnail = v.findViewById(R.id.thumbnail);
                if (this.thumbnail != null) {
                    // Makes each thumbnail a square of thumbnailSize pixels; LinearLayout params
                    // are used for the view inside index_grid_entry.
                    LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize);
                    this.thumbnail.setLayoutParams(param);
                }

            }

            @Override
            public final void onClick(View v) {
                if (this.clickListener != null) {
                    // getAdapterPosition can be NO_POSITION when the holder is not bound, and that
                    // value is passed on as is.
                    int position = this.getAdapterPosition();
                    this.clickListener.onItemClick(position);
                }

            }

            @Override
            public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                // The position goes into the item id and the action into the group id;
                // onContextItemSelected reads both back and sends NO_POSITION to the superclass.
                int position = this.getAdapterPosition();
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

    /**
     * Inner class so it can read and clear the activity's wallpaperPending. The toast appears only
     * for a wallpaper change that arrives while this activity has a direct set pending.
     */
    final class WallpaperReceiver extends BroadcastReceiver {
        private WallpaperReceiver() {
        }

        @Override
        public final void onReceive(Context context, Intent intent) {
            if (Gallery204392.this.wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                Gallery204392.this.wallpaperPending = false;
            }

        }
    }
}
