/*
 * Shows a scrollable grid of bundled gallery thumbnails and lets the user open, share or set any
 * image as the wallpaper. The adapter reads the thumbnail list from one string array, and the
 * activity reads full-size asset names from another, so the same position must refer to the same
 * photo in both. Tapping a cell opens a detail screen with that position. A long press shows a
 * context menu whose group id picks the action and whose item id carries the position. The
 * wallpaper path may first ask for storage permission, keeping the position in pendingPhotoIndex
 * until the answer arrives. It then copies the asset to the public Pictures folder and hands it to
 * a chooser, or writes it straight to WallpaperManager. A registered broadcast receiver shows the
 * success toast only while wallpaperPending is set.
 */
package com.BraneZo.BikeWiringDiagram.ideas.productivity.desain;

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
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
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

public class Gallery204397 extends AndromoActivity implements ItemClickListener {

    //
    //	Constants.
    //
    private static final boolean wallpaperEnabled = !FeatureFlags.isWallpaperDisabled();
    /**
     * Fixed at true, so the share entry and the share branch of onContextItemSelected are always
     * compiled in; wallpaperEnabled instead depends on a feature flag read once at class load.
     */
    private static final boolean shareEnabled = true;

    /**
     * Shared by every instance; isParentReachable asks it whether the "material" parent can be
     * reached from this activity.
     */
    private static AndromoActivity.ParentChecker navigationHelper = new AndromoActivity.ParentChecker();

    /**
     * -1 means the color has not been read yet; onCreate fills it from SettingsHelper only in that
     * case.
     */
    int themeColor = -1;
    //
    //	UI elements.
    //
    protected RecyclerView recyclerView = null;
    /**
     * Chosen in onCreate from layoutType: a GridLayoutManager with spanCount columns for 1, a
     * LinearLayoutManager otherwise.
     */
    protected RecyclerView.LayoutManager layoutManager = null;
    /**
     * Created in onCreate only when the layout contains the recycler view, so it stays null
     * otherwise.
     */
    PhotoAdapter adapter = null;
    //
    //	Context menu support.
    //
    int permissionRequestCode;
    private int lastSelectedIndex = -1;

    //
    //	Wallpaper set functionality support.
    //
    private boolean wallpaperPending = false;
    /**
     * Registered in onCreate and unregistered in onDestroy; the two calls must stay paired, since
     * unregistering a receiver that was never registered throws.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperSetReceiver();

    //
    //	Grid / vertical list view display support.
    //
    private int columnWidth = 0;
    /**
     * Worked out in onCreate from the screen size; columnWidth is the screen width divided by it,
     * so together the columns fill the width.
     */
    private int spanCount = 0;
    /**
     * Read once in onCreate; 1 gives the grid with spacing decoration, 0 or any other value gives
     * a single-column list.
     */
    private int layoutType = 1; // Default to grid view.

    private Uri saveImageToPictures(int imageIndex, boolean setWallpaper) {
        String assetPath = getAssetPath(imageIndex);
        if (!assetPath.isEmpty()) {
            Uri uri = Uri.parse(assetPath);
            String filename = null;
            String extension = null;

            if (uri != null) {
                String uriFilename = uri.getLastPathSegment();
                // The extension is everything from the last dot onward, so "photo.jpg" gives
                // ".jpg".
                extension = uriFilename.substring(uriFilename.lastIndexOf("."));

                if (setWallpaper) {
                    if (uriFilename != null && !"".equals(uriFilename)) {
                        filename = "wallpaper";
                        extension = uriFilename.substring(uriFilename.lastIndexOf("."));
                    } else {
                        filename = "wallpaper";
                        extension = ".jpg";
                    }
                } else {
                    if (uriFilename != null && !"".equals(uriFilename)) {
                        filename = uriFilename;
                    } else {
                        filename = "image";
                        extension = ".jpg";
                    }
                }

                File picturesFolder;
                // Before Froyo there is no getExternalStoragePublicDirectory, so the Pictures path
                // is built by hand under the external storage root.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    picturesFolder = new File(Environment.getExternalStoragePublicDirectory
                            (Environment.DIRECTORY_PICTURES), File.separator + "Bike Wiring Diagram");
                } else {
                    picturesFolder = new File(Environment.getExternalStorageDirectory() +
                            File.separator + "Pictures" + File.separator + "Bike Wiring Diagram");
                }

                // mkdirs creates any missing parent folders too; its result is not checked, so a
                // failed create shows up later as an IOException during the copy.
                if (!picturesFolder.exists()) {
                    picturesFolder.mkdirs();
                }

                String parentFolderPath = picturesFolder.getAbsolutePath();

                if (parentFolderPath != null) {
                    parentFolderPath = uniqueFileName(parentFolderPath, filename, extension);
                }

                Uri fileUri = null;
                File file = null;

                if (parentFolderPath != null) {
                    fileUri = Uri.parse(parentFolderPath);

                    if (fileUri != null) {
                        file = new File(fileUri.getPath());
                    }
                }

                if (file != null) {
                    try {
                        AssetManager assets = getResources().getAssets();
                        // openFd needs an asset stored uncompressed in the APK; a compressed asset
                        // makes openFd throw an IOException, which lands in the catch below.
                        copyAssetToFile(assets.openFd(assetPath), file);

                        // Run the media scanner to ensure that the image is available in the Media
                        // file cache, that is, visible to other apps.

                        final Intent mediaScannerIntent = new Intent(
                                Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, fileUri);
                        // Without this scan the new file would not appear in the MediaStore, and
                        // findOrInsertMediaUri would need to insert it itself.
                        sendBroadcast(mediaScannerIntent);
                    } catch (IOException e) {
                        // A partial copy is deleted so that the next call does not treat it as an
                        // existing name and skip to a numbered name.
                        e.printStackTrace();
                        file.delete();
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }

                // The Uri is returned even when the copy failed and the file was deleted; callers
                // get a path that may not exist.
                return fileUri;
            }
        }

        return null;
    }

    /**
     * Maps a file on disk to a MediaStore images content Uri. It first looks up a row whose DATA
     * column equals the absolute path and appends that row's _ID to the external images Uri. If no
     * row matches and the file exists, it inserts a new row for the path and returns the inserted
     * Uri; otherwise it returns null.
     */
    private static Uri findOrInsertMediaUri(Context context, File file) {
        String filePath = file.getAbsolutePath();
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=? ",
                new String[]{filePath}, null);

        // moveToFirst is false for an empty result, so a cursor with no rows falls through to the
        // insert branch.
        if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
            cursor.close();
            return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
        }
        // Closes the cursor on the no-match path; the match path already closed it before
        // returning.
        if (cursor != null) {
            cursor.close();
        }
        // A row is inserted only for a file that exists, so a failed copy yields null and the
        // caller skips the chooser.
        if (file.exists()) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DATA, filePath);
            return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        } else {
            return null;
        }
    }

    private static String uniqueFileName(String parentFolderPath, String filename, String extension) {
        File file = null;
        int tryCount = 0;

        // The loop has no upper bound; it ends only at the first name for which File.exists is
        // false.
        do {
            String newFilename = null;

            if (tryCount == 0) {
                newFilename = filename + extension;
            } else {
                newFilename = filename + tryCount + extension;
            }

            file = new File(parentFolderPath, newFilename);
            if (!file.exists()) {
                filename = newFilename;
                break;
            }

            ++tryCount;
        } while (true);

        return "file://" + parentFolderPath + File.separator + filename;
    }

    /**
     * Streams the asset into outFile through buffered streams and closes both streams whatever
     * happens. Any read or write IOException is printed and rethrown, so the caller decides how to
     * clean up.
     */
    private static void copyAssetToFile(AssetFileDescriptor assetFileDescriptor, File outFile)
            throws IOException {
        InputStream in = null;
        OutputStream out = null;
        try {
            // The copy moves at most 8 KB per read; n is the number of bytes actually read, so
            // only that many are written.
            byte[] buffer = new byte[8192];
            int n;
            in = new BufferedInputStream(assetFileDescriptor.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(outFile));

            // read returns -1 only at end of stream; a read of 0 bytes just writes nothing and
            // loops again.
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            // Both streams are closed in the finally block. If closing the input throws, the
            // output is not closed, and this later exception replaces any exception from the copy.
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException e1) {
                e1.printStackTrace();
                throw e1;
            }
        }
    }

    /**
     * Builds the asset-relative path of the full-size image at imageIndex, or returns "" when that
     * array entry is empty. The index must lie within the photo_files array, or the lookup throws.
     */
    private String getAssetPath(int imageIndex) {
        String[] paths = getResources().getStringArray(R.array.Gallery204397_photo_files);

        // An empty entry is the signal for "no full-size image", and callers test for it with
        // isEmpty.
        if (!"".equals(paths[imageIndex])) {
            return "Gallery204397/gallery_5/" + paths[imageIndex];
        }

        return "";
    }

    //	Wallpaper functions.
    private void setAsWallpaper(int imageIndex) {
        // Sets the wallpaper for the image at imageIndex. On Gingerbread or later, or when
        // WallpaperSupport prefers the chooser, it hands off to attachImageAsWallpaper. On older
        // systems it streams the asset straight into WallpaperManager.
        if (!wallpaperEnabled) {
            return;
        }

        // The direct setStream branch runs only when both checks are false, that is on
        // pre-Gingerbread devices whose WallpaperSupport does not prefer the chooser.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperSupport.prefersChooser()) {
            attachImageAsWallpaper(imageIndex);
        } else {
            String assetPath = getAssetPath(imageIndex);
            if (!assetPath.isEmpty()) {
                // The success toast is shown once the wallpaper changed broadcast arrives.

                try {
                    // Set before setStream so that the WALLPAPER_CHANGED broadcast that follows is
                    // recognised by WallpaperSetReceiver as our own change.
                    wallpaperPending = true;
                    InputStream inputStream = getResources().getAssets().open(assetPath);
                    try {
                        WallpaperManager.getInstance(this).setStream(inputStream);
                    } finally {
                        inputStream.close();
                    }

                    getActivityTitleForAnalytics();
                } catch (IOException e) {
                    // Cleared on failure so that a later wallpaper change made elsewhere does not
                    // show a false success toast.
                    wallpaperPending = false;
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    /**
     * Publishes a copy of the image to the shared Pictures folder and offers it to other apps
     * through an ACTION_ATTACH_DATA chooser, which is how the system "Set as" screen receives it.
     * If no app can handle the chooser, it uses WallpaperSupport's fallback when there is one, or
     * else sets the wallpaper directly.
     */
    private void attachImageAsWallpaper(int imageIndex) {
        if (!wallpaperEnabled) {
            return;
        }

        String assetPath = getAssetPath(imageIndex);
        if (!assetPath.isEmpty()) {
            // Copy the image into the public Pictures folder so that other apps can open it.
            Uri fileUri = saveImageToPictures(imageIndex, wallpaperEnabled);
            // saveImageToPictures returns null only when the asset path is empty, and that case is
            // already excluded by the check above.
            Uri scannedFileUri = findOrInsertMediaUri(this, new File(fileUri.getPath()));

            // A null media Uri means the copy is not on disk, so nothing is launched.
            if (scannedFileUri != null) {
                Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                intent.setDataAndType(scannedFileUri, "image/*");
                intent.putExtra("mimeType", "image/*");
                // The grant flags let whichever app is chosen read the MediaStore Uri without
                // holding storage permission itself.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                Intent chooserIntent = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                // NEW_TASK lets the chooser start in its own task.
                chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                getActivityTitleForAnalytics();

                try {
                    // An ActivityNotFoundException means no app accepts ACTION_ATTACH_DATA for
                    // images, which triggers the fallbacks below.
                    startActivity(chooserIntent);
                } catch (ActivityNotFoundException e) {
                    // Fall back on using WallpaperManager.setStream.

                    if (WallpaperSupport.hasFallback()) {
                        // When WallpaperSupport has its own fallback, that path is used alone and
                        // the direct setStream below is skipped.
                        WallpaperSupport.showFallback(this);
                        return;
                    }

                    try {
                        if (!assetPath.isEmpty()) {
                            // The success toast is shown once the wallpaper changed broadcast arrives.

                            try {
                                // Same pending-flag handshake with WallpaperSetReceiver as in
                                // setAsWallpaper.
                                wallpaperPending = true;
                                InputStream inputStream = getResources().getAssets().open(assetPath);
                                try {
                                    WallpaperManager.getInstance(this).setStream(inputStream);
                                } finally {
                                    inputStream.close();
                                }

                                getActivityTitleForAnalytics();

                            } catch (IOException ie) {
                                wallpaperPending = false;
                                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                            }
                        }
                    } catch (NullPointerException ne) {
                        return;
                    }
                }
            }
        }
    }

    /**
     * Opens the detail activity for the tapped cell, passing its position under "index_position".
     * The class is resolved by its full name at run time, so if it can't be loaded the tap does
     * nothing.
     */
    @Override
    public final void onItemClick(int index) {
        try {
            Class<?> contentActivityClass = Class.forName("com.BraneZo.BikeWiringDiagram.ideas.productivity.desain.Gallery204397_Content");

            Intent intent = new Intent(this, contentActivityClass);
            // CLEAR_TOP reuses a detail activity already in the back stack instead of stacking
            // another copy on top of it.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("index_position", index);
            ActivityLauncher.launch(this, intent);
        } catch (ClassNotFoundException e) {
        }
    }

    //
    //	Override AndromoActivity chrome methods.
    //
    @Override
    protected String getActivityTitleForAnalytics() {
        // Reused by the wallpaper methods as well, which call it and discard the result.
        return getString(R.string.Gallery204397_activity_title);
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
    protected boolean isDetailActivity() {
        return false;
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    public String[] getParentClassNamesArray() {
        // The returned class names are the parents that navigation treats as valid up targets for
        // this screen.
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected boolean isParentReachable() {
        return navigationHelper.isReachable(this, "material");
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.photo_index_main);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    //
    //	Create the activity.
    //
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The superclass onCreate must run first, because it calls setContentView, and only after
        // that does findViewById below find the recycler and ad container.
        super.onCreate(savedInstanceState);

        // Register intent for wallpaper set response.
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Registered for every WALLPAPER_CHANGED broadcast; the receiver itself filters to the
        // changes this screen started.
        registerReceiver(wallpaperReceiver, intentFilter);

        if (themeColor == -1) {
            themeColor = SettingsHelper.getThemeColor(this);
        }

        setToolbarTitle(R.string.Gallery204397_activity_title);
        recyclerView = findViewById(R.id.recycler);

        if (recyclerView != null) {
            // Determine column width and column count in order to ensure that the grid has a more
            // symmetrical appearance.

            // Calculate the width of each column.
            Display display = ((WindowManager)getSystemService(Context.WINDOW_SERVICE)).
                    getDefaultDisplay();
            @SuppressWarnings("deprecation")
            int wDisplay = display.getWidth();
            @SuppressWarnings("deprecation")
            int hDisplay = display.getHeight();

            // Columns are capped at a third of the screen height, so a wide landscape screen gets
            // more, narrower columns instead of three very wide ones.
            int maxColumnWidth = hDisplay / 3;

            // Portrait 1080x1920: width/3 is 360, height/3 is 640, so the target is 360. Landscape
            // 1920x1080: width/3 is 640, height/3 is 360, so the target is again 360.
            int targetColumnWidth = Math.min(wDisplay / 3, maxColumnWidth);

            // Integer division rounds down; the next check bumps the count when a remainder was
            // dropped. In landscape 1920/360 gives 5 while the exact value is 5.33, so the count
            // becomes 6.
            spanCount = wDisplay / targetColumnWidth;
            if (spanCount < (double) wDisplay / (double) targetColumnWidth) {
                spanCount += 1;
            }

            // The final width spreads the screen over the rounded-up count: in landscape 1920/6
            // gives 320-pixel columns, and in portrait 1080/3 gives 360.
            columnWidth = wDisplay / spanCount;

            recyclerView.setHasFixedSize(true);
            // The layout manager must match layoutType, because the spacing decoration below is
            // added only for the grid case.
            switch(layoutType) {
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

            // The computed column width becomes each thumbnail's square side, and this activity
            // becomes the adapter's click target.
            adapter = new PhotoAdapter(this, columnWidth, this);

            if (layoutType == 1) {
                float spacing = 4.0F;
                recyclerView.addItemDecoration(new GridSpacingDecoration(this, spacing));
            }
            recyclerView.setAdapter(adapter);
        }

        LinearLayout containerView = findViewById(R.id.contentAdLayout);
        // Loads ads into the content ad container; onDelayedAdLoad repeats the same call when the
        // superclass triggers a later load.
        AdLoader.load(this, containerView);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDelayedAdLoad( ) {
        super.onDelayedAdLoad();
        LinearLayout containerView = findViewById(R.id.contentAdLayout);
        AdLoader.load(this, containerView);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Balances the registerReceiver call in onCreate.
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // The item id carries the adapter position of the long-pressed cell; the view holder set
        // it when it built the menu.
        int photoIndex = item.getItemId();

        // getAdapterPosition returns RecyclerView.NO_POSITION when the holder has no current
        // position.
        if (photoIndex != RecyclerView.NO_POSITION) {
            // Group ids are the action codes added in PhotoViewHolder.onCreateContextMenu: 1 sets
            // the wallpaper and 3 shares the image. Group 2 is consumed without doing anything.
            switch (item.getGroupId()) {
                case 1: // Set as wallpaper.
                    if (wallpaperEnabled) {
                        // Code 2 matches the case in onRequestPermissionsResult, and the rationale
                        // dialog reads this field later when it sends its request.
                        permissionRequestCode = 2;
                        // Kept in a field because the permission answer comes back in a separate
                        // callback that has no access to the menu item.
                        pendingPhotoIndex = photoIndex;

                        // Storage write permission is needed before the image can be copied into
                        // the public Pictures folder.
                        if (android.support.v4.content.ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                                    android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                String message = getString(R.string.file_save_permission_request);
                                DialogInterface.OnClickListener dialogClickListener =
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                // Only the OK button sends the request; Cancel
                                                // closes the dialog and the wallpaper is not set.
                                                if (which == DialogInterface.BUTTON_POSITIVE) {
                                                    ActivityCompat.requestPermissions(Gallery204397.this,
                                                            new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                                            permissionRequestCode);
                                                }
                                            }
                                        };

                                android.support.v7.app.AlertDialog.Builder builder =
                                        new android.support.v7.app.AlertDialog.Builder(this);
                                builder.setMessage(message)
                                        .setPositiveButton(android.R.string.ok, dialogClickListener)
                                        .setNegativeButton(android.R.string.cancel, dialogClickListener).
                                        create().show();
                            } else {
                                // The literal 2 is the same request code that
                                // onRequestPermissionsResult expects.
                                ActivityCompat.requestPermissions(this,
                                        new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                        2);
                            }
                        } else {
                            // Permission is already held, so the wallpaper is set at once with no
                            // callback round trip.
                            setAsWallpaper(pendingPhotoIndex);
                        }
                    }

                    return true;

                case 2:
                    return true;

                case 3: // Share image.
                    if (shareEnabled) {
                        Intent intentShare = null;
                        //noinspection ConstantConditions
                        if (shareEnabled) {
                            intentShare = new Intent(Intent.ACTION_SEND);
                            // The MIME type is fixed to JPEG whatever the asset's real extension
                            // is.
                            intentShare.setType("image/jpeg");
                            String assetPath = getAssetPath(photoIndex);
                            if (!assetPath.isEmpty()) {
                                // The asset is exposed through this app's content provider under
                                // the asset-relative path, so receiving apps read it without a
                                // file copy.
                                intentShare.putExtra(Intent.EXTRA_STREAM,
                                        Uri.parse("content://com.BraneZo.BikeWiringDiagram.ideas.productivity.desain.provider.FileAssetProvider/" + assetPath));
                                // Wrapping the intent in a chooser makes the system list every app
                                // that accepts the image instead of using a default app.
                                intentShare = Intent.createChooser(intentShare, getString(R.string.share_using));
                            } else {
                                intentShare = null;
                            }
                        }

                        if (intentShare != null) {
                            startActivity(intentShare);
                        }
                    }

                    return true;
            }
        }

        // Items from other groups, and positions equal to NO_POSITION, go to the default handling.
        return super.onContextItemSelected(item);
    }

    //
    //	Support context menu on grid items when using a grid view control.
    //

    private int pendingPhotoIndex;

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    //
    //	Handles the response to the storage permission request.
    //

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[],
                                           int[] grantResults) {
        // Storage permission requested using android.Manifest.permission.WRITE_EXTERNAL_STORAGE

        switch (requestCode) {
            // An empty grant array means the request was cancelled, so the wallpaper is set only
            // on an explicit grant. It then resumes with the position saved in
            // onContextItemSelected.
            case 2: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    setAsWallpaper(pendingPhotoIndex);
                }

                break;
            }

            default: {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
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

    /**
     * Turns the system WALLPAPER_CHANGED broadcast into a success toast, but only for changes this
     * activity started through setStream.
     */
    final class WallpaperSetReceiver extends BroadcastReceiver {
        private WallpaperSetReceiver() {
        }

        @Override
        public final void onReceive(final Context context, final Intent intent) {
            // Clearing the flag right after the toast means one pending request produces at most
            // one toast, even if several broadcasts arrive.
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }



    //
    //	Adapter data model and view controller for grid view element of activity.
    //

    public static final class PhotoAdapter extends RecyclerView.Adapter {

        /**
         * The adapter binds each position of the thumbnail index array to one grid cell. It loads
         * the bitmap through the shared ImageCache, passing an ImageLoadTask for the case where
         * the bitmap is not cached yet.
         */
        private final LayoutInflater inflater;
        private ImageCache imageCache = null;
        Resources resources;
        /**
         * This names the thumbnail array, not the full-size photo_files array that getAssetPath
         * reads; the two are linked only by position.
         */
        int photoIndexArrayId = R.array.Gallery204397_photo_index_files;
        String[] photoIndexFiles;
        private int thumbSize;
        private ItemClickListener clickListener;

        /**
         * Holds one grid cell. It forwards taps to the ItemClickListener and builds the long-press
         * menu, both keyed by the holder's current adapter position.
         */
        public static final class PhotoViewHolder extends RecyclerView.ViewHolder implements
                View.OnClickListener, View.OnCreateContextMenuListener {

            private ItemClickListener clickListener = null;
            ImageView thumbnail = null;

            /**
             * Initializes a new view holder for a thumbnail grid entry.
             */
            public PhotoViewHolder(View itemView, int thumbnailSize,
                                               ItemClickListener itemClickListener) {
                // The thumbnail is forced to a square of thumbnailSize pixels, which is the column
                // width computed in onCreate.
                super(itemView);

                clickListener = itemClickListener;
                itemView.setOnClickListener(this);

                // With both features off no context menu is registered, so a long press shows
                // nothing.
                if (wallpaperEnabled || shareEnabled) {
                    itemView.setOnCreateContextMenuListener(this);
                }

                thumbnail = itemView.findViewById(R.id.thumbnail);

                if (thumbnail != null) {
                    thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize));
                }
            }

            @Override
            public final void onClick(View view) {
                if (clickListener != null) {
                    // The adapter position can be NO_POSITION (-1) if the item was removed before
                    // the tap was handled, and it is passed on unchanged.
                    int imageIndex = getAdapterPosition();
                    clickListener.onItemClick(imageIndex);
                }
            }

            @Override
            public final void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo contextMenuInfo) {
                int photoIndex = getAdapterPosition();

                menu.setHeaderTitle(R.string.photo_context_menu_title);

                if (wallpaperEnabled) {
                    // Group 1 and group 3 are the codes that onContextItemSelected switches on, so
                    // these ids and that switch must change together.
                    menu.add(1, photoIndex, 0, R.string.photo_context_menu_wallpaper);
                }

                if (shareEnabled) {
                    menu.add(3, photoIndex, 0, R.string.photo_context_menu_share);
                }
            }
        }

        /**
         * Reads the thumbnail list once at construction, so getItemCount stays fixed for the
         * adapter's lifetime.
         */
        public PhotoAdapter(Context context, int thumbSize,
                                   ItemClickListener itemClickListener) {
            this.inflater = LayoutInflater.from(context);
            imageCache = ImageCache.getInstance(context);
            resources = context.getResources();
            photoIndexFiles = resources.getStringArray(photoIndexArrayId);
            this.thumbSize = thumbSize;
            clickListener = itemClickListener;
        }

        @Override
        public final int getItemCount() {
            // One grid cell per entry in the thumbnail index array.
            return photoIndexFiles.length;
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
            PhotoViewHolder holder = (PhotoViewHolder)viewHolder;

            if (holder != null) {
                if (holder.thumbnail != null) {
                    // Thumbnails sit in the same asset folder as the full-size images and differ
                    // only in the file name taken from the index array.
                    String thumbnailPath = "Gallery204397/gallery_5/" + photoIndexFiles[i];

                    ImageLoadTask loadTask = new ImageLoadTask(holder.thumbnail, thumbnailPath);
                    // The tag records which path the view is waiting for, and it is set before the
                    // cache lookup so it is in place before any load finishes.
                    holder.thumbnail.setTag(thumbnailPath);

                    // getDrawable returns the cached drawable when there is one; the load task
                    // passed in covers the case where the bitmap is not cached.
                    BitmapDrawable cachedThumb = imageCache.getDrawable(thumbnailPath,
                            loadTask);

                    // On a cache hit the image is shown at once and the tag is cleared, because no
                    // load is outstanding for this view.
                    if (cachedThumb != null) {
                        holder.thumbnail.setImageDrawable(cachedThumb);
                        holder.thumbnail.setTag(null);
                    }
                }
            }

        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            // Inflating against the parent with attachToRoot false keeps the entry's layout params
            // without adding it to the parent; RecyclerView adds it itself.
            View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.index_grid_entry, viewGroup, false);
            return new PhotoViewHolder(itemView, thumbSize, clickListener);
        }
    }
}
