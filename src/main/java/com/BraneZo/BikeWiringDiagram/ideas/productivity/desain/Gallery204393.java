/*
 * Shows a scrolling grid of photo thumbnails read from the app's assets, opens a detail activity
 * when one is tapped, and offers a long-press menu to set that photo as wallpaper or share it.
 * onCreate sizes square thumbnails from the display and attaches a PhotoAdapter, which maps each
 * position to an asset path and loads it through ImageCache. A menu item carries the photo's
 * adapter position as its item id and the action as its group id. Wallpaper requests may wait for
 * a storage permission, parking the position in pendingPosition until onRequestPermissionsResult
 * resumes the work. The wallpaperPending flag links the direct WallpaperManager path to the
 * broadcast receiver's success toast.
 */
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
 * Activity showing the Gallery204393 photo thumbnails
 */
public class Gallery204393 extends AndromoActivity
    implements ItemClickListener {
  /**
   * Static so the nested static view holder can read them when deciding whether to attach a
   * context menu. wallpaperEnabled is read from FeatureFlags once, when the class loads.
   */
  private static boolean wallpaperEnabled = !FeatureFlags.isWallpaperDisabled();
  private static boolean shareEnabled = true;
  PhotoAdapter adapter;
  protected RecyclerView recyclerView;
  protected RecyclerView.LayoutManager layoutManager;
  
  /**
   * Set to 2 before asking for storage permission. The rationale dialog passes it as the request
   * code, and onRequestPermissionsResult only acts on code 2.
   */
  int pendingRequestCode;
  /**
   * Adapter position of the photo waiting for permission; read again once the permission is
   * granted.
   */
  private int pendingPosition;
  
  int themeColor = -1;
  
  private int lastLayoutIndex = -1;
  
  /**
   * Set true just before WallpaperManager.setStream so the receiver toasts only for a change this
   * activity made; the receiver then clears it. The chooser path in setAsImage never sets it, so
   * that path shows no toast here.
   */
  private boolean wallpaperPending = false;
  private final BroadcastReceiver wallpaperReceiver = new WallpaperChangedReceiver();
  
  
  // Optional UI customization parameters
  private int thumbnailSize = 0;                      // height and width of each photo entry
  private int columnCount = 0;                        // number of columns to display in the gallery
  private int layoutMode = 1;                         // Layout style - 0 = linear, 1 = grid
  
  // End of optional UI customization parameters
  
  
  // Helper that checks whether the parent activity is reachable
  private static AndromoActivity.ParentChecker activityHelper = new AndromoActivity.ParentChecker();
  
  /**
   * Class implementing Broadcast receiver to detect a wallpaper change
   */
  final class WallpaperChangedReceiver extends BroadcastReceiver {
    @Override
    public final void onReceive(Context context, Intent intent) {
      // Wallpaper changes made by other apps arrive while the flag is false and are ignored.
      if (wallpaperPending) {
        Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
        wallpaperPending = false;
      }
    }
  }
  
  @Override
  public final void onItemClick(int position) {
    // Resolves the detail activity by class name and passes the tapped position as
    // "index_position". If the class cannot be found, the tap does nothing.
    try {
      Class<?> clazz = Class.forName("com.BraneZo.BikeWiringDiagram.ideas.productivity.desain.Gallery204393_Content");
      Intent intent = new Intent(this, clazz);
      // CLEAR_TOP reuses an existing detail activity in the task instead of stacking a second one.
      intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
      intent.putExtra("index_position", position);
      ActivityLauncher.launch(this, intent);
    }
    catch (ClassNotFoundException e) {
    
    }
  }
  
  /**
   * Create an Adapter to bind up the photo thumbnail file names to the displayed thumbnails
   */
  public static final class PhotoAdapter extends RecyclerView.Adapter {
    
    private ItemClickListener listener;                 // Listener to invoke upon a thumbnail being clicked
    private ImageCache thumbnailCache = null;           // Image cache for thumbnail images
    // Photo names are in the order that you want the thumbnails displayed. The first name should be the top left and so on
    
    int photoIndexFilesId = R.array.Gallery204393_photo_index_files;
    private final LayoutInflater inflater;            // We use this to inflate new views, i.e. photo thumbnails
    String[] fileNames;                               // String array of photo file names. Loaded from resource array photo_index_files
    Resources resources;                                // Access to the resources class
    /**
     * Width and height in pixels given to each holder, computed in onCreate.
     */
    private int thumbSize;
    
    // ViewHolder class to store references to newly created entries in the thumbnail list
    public final static class PhotoViewHolder extends RecyclerView.ViewHolder
      implements View.OnClickListener, View.OnCreateContextMenuListener {
      ImageView thumbnailView = null;
      private ItemClickListener clickListener;
      
      /**
       * The context menu listener is attached only when at least one menu action is enabled, so
       * long presses do nothing otherwise. The thumbnail is forced to a size by size square.
       */
      public PhotoViewHolder(View view, int size, ItemClickListener listener) {
        super(view);
        clickListener = listener;
        view.setOnClickListener(this);
        
        if (Gallery204393.wallpaperEnabled || Gallery204393.shareEnabled) {
          view.setOnCreateContextMenuListener(this);
        }
        
        thumbnailView = view.findViewById(R.id.thumbnail);
        if (thumbnailView != null) {
          LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(size, size);
          thumbnailView.setLayoutParams(layoutParams);
        }
      }
      
      @Override
      public final void onClick(View v) {
        if (clickListener != null) {
          // getAdapterPosition can be RecyclerView.NO_POSITION while the holder is being rebound;
          // the value is passed on unchanged.
          final int position = getAdapterPosition();
          clickListener.onItemClick(position);
        }
      }
  
      @Override
      public final void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
        // The position becomes the menu item id and the group id encodes the action (1 wallpaper,
        // 3 share); onContextItemSelected decodes both.
        final int position = getAdapterPosition();
    
        menu.setHeaderTitle(R.string.photo_context_menu_title);
        if (Gallery204393.wallpaperEnabled) {
          menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
        }
        if (Gallery204393.shareEnabled) {
          menu.add(3, position, 0, R.string.photo_context_menu_share);
        }
      }
    }
    
    
    /**
     * Constructor for PhotoAdapter class
     * @param context - The context to use
     */
    public PhotoAdapter(Context context, int size, ItemClickListener clickListener) {
      super();
      this.inflater = LayoutInflater.from(context);

      thumbnailCache = ImageCache.getInstance(context);

      resources = context.getResources();
      // File names are read once here, so getItemCount is fixed for the adapter's lifetime.
      fileNames = resources.getStringArray(photoIndexFilesId);
      thumbSize = size;
      listener = clickListener;
    }
    
    @Override
    public final int getItemCount() {
      return fileNames.length;
    }
  
    /**
     * Load the thumbnail image associated with the holder
     */
    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
      PhotoViewHolder photoViewHolder = (PhotoViewHolder) holder;
      if (photoViewHolder != null && photoViewHolder.thumbnailView != null) {
        // Every thumbnail lives under the same asset folder that getPhotoAssetPath uses for the
        // full images.
        String asset = "Gallery204393/gallery_1/" + fileNames[position];
        // Load the file
        ImageLoadTask loadTask = new ImageLoadTask(photoViewHolder.thumbnailView, asset);
        // The tag records which asset this view is waiting for. It is cleared when the cache
        // already holds the drawable and sets it at once. On a cache miss the tag stays set and
        // the load task goes to the cache.
        photoViewHolder.thumbnailView.setTag(asset);
        BitmapDrawable cachedBitmap = thumbnailCache.getDrawable(asset, loadTask);
        if (cachedBitmap != null) {
          photoViewHolder.thumbnailView.setImageDrawable(cachedBitmap);
          photoViewHolder.thumbnailView.setTag(null);
        }
      }
    }
  
    /**
     * Factory method to create a new view holder
     */
  
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      // Inflated without attaching, as RecyclerView requires; every holder gets the same
      // thumbSize.
      View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false);
      return new PhotoViewHolder(view, thumbSize, listener);
    }
  }
  
  @Override
  protected boolean getHandleCustomWindowColor() {
    // False leaves window colouring to the base class defaults.
    return false;
    
  }
  
  @Override
  protected String getActivityTypeForAnalytics() {
    return "Photo Index";
  }
  
  @Override
  public String[] getParentClassNamesArray() {
    // Parent activity class names are taken from a string array resource.
    return getResources().getStringArray(R.array.activity_000_classes);
  }
  
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Registered here and unregistered in onDestroy; the two calls must stay paired or the
    // receiver leaks or unregister throws.
    registerReceiver(wallpaperReceiver, new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED));

    // -1 marks the theme colour as not yet fetched.
    if (themeColor == -1) {
      themeColor = SettingsHelper.getThemeColor(this);
    }
    setToolbarTitle(R.string.Gallery204393_activity_title);

    recyclerView = findViewById(R.id.recycler);
    if (recyclerView != null) {
      // Calculate the maximum number of columns that can be filled with our target sized thumbnails
      Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
  
      // Worked example, 1000x1600 display: min(333, 533) = 333, so 1000 / 333 gives 3 columns.
      // Since 3 < 1000 / 333.0 (about 3.003), columnCount rounds up to 4, and thumbnailSize
      // becomes 1000 / 4 = 250. For 1080x1920, the width divides evenly (3 columns of 360), so no
      // round-up happens.
      thumbnailSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
      columnCount = display.getWidth() / thumbnailSize;
      if (columnCount < (display.getWidth() / ((double) thumbnailSize))) {
        columnCount++;
      }
      // Use the actual width of the display to be a perfect div of the columns
      thumbnailSize = display.getWidth() / columnCount;
  
      recyclerView.setHasFixedSize(true);
      // layoutMode is fixed at 1, so a grid is built; any unknown mode falls back to a
      // single-column list.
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
      recyclerView.setLayoutManager(layoutManager);
  
      adapter = new PhotoAdapter(this, thumbnailSize, this);
      // Spacing is added only in grid mode, where columnCount columns sit side by side.
      if (layoutMode == 1) {
        recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0f));
      }
      recyclerView.setAdapter(adapter);

    }
    
    // Load advertisement
    AdLoader.load(this, findViewById(R.id.contentAdLayout));
  }
  
  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    return super.onCreateOptionsMenu(menu);
  }
  
  @Override
  public void onDelayedAdLoad() {
    super.onDelayedAdLoad();
    // Reloads the ad into the same container onCreate used.
    AdLoader.load(this, findViewById(R.id.contentAdLayout));
  }
  
  @Override
  public void onDestroy() {
    super.onDestroy();
    // Matches the registerReceiver call in onCreate.
    unregisterReceiver(wallpaperReceiver);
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
  public void onResume() {
    super.onResume();
  }
  
  @Override
  public boolean onContextItemSelected(MenuItem item) {
    // The item id is the adapter position stored when the menu was built.
    final int id = item.getItemId();
    // getAdapterPosition returns RecyclerView.NO_POSITION when the holder has no bound
    // position. Such items fall through to super instead of acting on a photo.
    if (id != RecyclerView.NO_POSITION){
      // Group ids match those added in onCreateContextMenu: 1 sets wallpaper, 3 shares.
      switch (item.getGroupId()) {
        case 1:
        if (wallpaperEnabled) {
            // Stored before the permission check so both the dialog path and the direct request
            // can resume with the same position.
            pendingRequestCode = 2;
            pendingPosition = id;
            // See if we have write permission
            // Check if we have the necessary permission
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
              // Shows an explanation first when the platform says one is due. Cancel does nothing,
              // and pendingPosition stays set until a later action overwrites it.
              if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                // Display a dialog to inform the user why we want this permission
                // and if they OK it we invoke requestPermissions
                String message = getString(R.string.file_save_permission_request);
                DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                  @Override
                  public void onClick(DialogInterface dialog, int which) {
                    if (which == DialogInterface.BUTTON_POSITIVE) {
                      ActivityCompat.requestPermissions(Gallery204393.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                          pendingRequestCode);
                    }
                  }
                };
                new AlertDialog.Builder(this).setMessage(message).setPositiveButton(android.R.string.ok, listener).setNegativeButton(android.R.string.cancel, listener).create()
                    .show();
              }
              else {
                // Literal 2 matches pendingRequestCode, so onRequestPermissionsResult recognises
                // this request.
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
              }
              
            }
            else {
              applyAsWallpaper(pendingPosition);
            }
          }
          break;
        // Group 2 is consumed without action and still reports the item as handled.
        case 2:
          break;
        case 3:
          if (shareEnabled) {
            // shareAction returns null for a photo with an empty file name, and then no activity
            // is started.
            Intent sendIntent = this.shareAction(id);
            if (sendIntent != null) {
              startActivity(sendIntent);
            }
          }
          break;
        default:
          return super.onContextItemSelected(item);
      }
      return true;
    }
    return super.onContextItemSelected(item);
  }
  
  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    // Other request codes go to the base class. A denied or empty result for code 2 does nothing.
    if (requestCode != 2) {
      super.onRequestPermissionsResult(requestCode, permissions, grantResults);
      return;
    }
    else if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
      applyAsWallpaper(pendingPosition);
    }
  }
  
  @Override
  public void onBackPressed() {
    super.onBackPressed();
  }
  
  @Override
  protected void setContentView() {
    setContentView(R.layout.photo_index_main);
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
   * Builds an ACTION_SEND chooser whose stream is a content URI under the app's FileAssetProvider
   * authority, with the asset path appended. The MIME type is always image/jpeg. Returns null when
   * sharing is disabled or the photo entry is empty.
   */
  private Intent shareAction(final int index) {
    Intent result = null;
    if (shareEnabled) {
      Intent shareIntent = new Intent(Intent.ACTION_SEND);
      shareIntent.setType("image/jpeg");
      final String photoPath = getPhotoAssetPath(index);
      if (!photoPath.isEmpty()) {
        Uri uri = Uri.parse("content://com.BraneZo.BikeWiringDiagram.ideas.productivity.desain.provider.FileAssetProvider/" + photoPath);
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        result = Intent.createChooser(shareIntent, getString(R.string.share_using));
      }
    }
    return result;
  }
  
  /**
   * On API 9 and above, or when WallpaperSupport prefers a chooser, it delegates to setAsImage.
   * Otherwise it streams the asset straight into WallpaperManager and relies on the broadcast
   * receiver to confirm success.
   */
  private void applyAsWallpaper(int id) {
    if (wallpaperEnabled) {
      // Launch Android's Set Wallpaper action
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperSupport.prefersChooser()) {
        setAsImage(id);
      }
      else {
        final String photoPath = getPhotoAssetPath(id);
        if (!photoPath.isEmpty()) {
          try {
            wallpaperPending = true;
            InputStream fis = getResources().getAssets().open(photoPath);
            WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
            try {
              wallpaperManager.setStream(fis);
            }
            finally {
              fis.close();
            }
            getActivityTitleForAnalytics();
          }
          catch (IOException e) {
            // Fail gracefully
            wallpaperPending = false;
            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
          }
        }
      }
    }
  }
  
  /**
   * Maps an adapter position to an asset path, or to "" when that entry is empty; callers treat ""
   * as nothing to do. An index outside the array throws ArrayIndexOutOfBoundsException.
   */
  private String getPhotoAssetPath(int index) {
    String photoPath = "";
    String[] fileNames = getResources().getStringArray(R.array.Gallery204393_photo_files);
    if (!"".equals(fileNames[index])) {
      photoPath = "Gallery204393/gallery_1/" + fileNames[index];
    }
    return photoPath;
  }
  
  /**
   * Copies the asset into the public Pictures folder, resolves a MediaStore content URI for the
   * copy, and offers it to any app that accepts ACTION_ATTACH_DATA, with read and write grants. If
   * no such app exists, it uses the WallpaperSupport fallback or sets the wallpaper directly from
   * the asset.
   */
  private void setAsImage(final int id) {
    if (wallpaperEnabled) {
      String imagePath = getPhotoAssetPath(id);
      if (!imagePath.isEmpty()) {
        Uri savedUri = saveImageToPictures(id, wallpaperEnabled);
        // The file URI from saveImageToPictures is turned back into a path so the media store can
        // be searched by that path.
        Uri uri = findOrInsertMediaUri(this, new File(savedUri.getPath()));
        if (uri != null) {
          Intent setWallpaperAction = new Intent(Intent.ACTION_ATTACH_DATA);
          setWallpaperAction.setDataAndType(uri, "image/*");
          setWallpaperAction.putExtra("mimeType", "image/*");
          setWallpaperAction.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
    
          Intent chooserIntent = Intent.createChooser(setWallpaperAction, getString(R.string.set_as_chooser_title));
          // NEW_TASK lets the chosen app open in its own task.
          chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
          getActivityTitleForAnalytics();
          try {
            startActivity(chooserIntent);
          }
          catch (ActivityNotFoundException e) {
            // Fallback to standard Android behavior
            if (WallpaperSupport.hasFallback()) {
              WallpaperSupport.showFallback(this);
            }
            else {
              try {
                if (!imagePath.isEmpty()) {
                  wallpaperPending = true;
                  InputStream fis = getResources().getAssets().open(imagePath);
                  WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
                  try {
                    wallpaperManager.setStream(fis);
                  }
                  finally {
                    fis.close();
                  }
                  getActivityTitleForAnalytics();
                }
              }
              catch (IOException e2) {
                // Fail gracefully
                wallpaperPending = false;
                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
              }
              catch (NullPointerException e3) {
              }
            }
          }
        }
      }
    }
  }
  
  private Uri saveImageToPictures(final int id, boolean isWallpaper) {
    String imagePath = getPhotoAssetPath(id);
    File pictureFile = null;
    Uri photoUri = null;
    if (!imagePath.isEmpty()) {
      photoUri = Uri.parse(imagePath);
      if (photoUri != null) {
        String name = photoUri.getLastPathSegment();
        String extension = name.substring(name.lastIndexOf("."));
        if (isWallpaper) {
          if (name != null && !"".equals(name)) {
            extension = name.substring(name.lastIndexOf("."));
            name = "wallpaper";
          }
          else {
            name = "wallpaper";
            extension = ".jpg";
          }
        }
        else {
          if (name == null || "".equals(name)) {
            name = "image";
            extension = ".jpg";
          }
        }
  
        File siteDir;
        // Both branches resolve to a "Bike Wiring Diagram" folder inside the external Pictures
        // directory.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
          siteDir =
              new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Bike Wiring Diagram");
        }
        else {
          siteDir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Bike Wiring Diagram");
        }
        if (!siteDir.exists()) {
          siteDir.mkdirs();
        }
  
        String fileUri = siteDir.getAbsolutePath();
        if (fileUri != null) {
          fileUri = uniqueFileUri(fileUri, name, extension);
        }
        if (fileUri != null) {
          photoUri = Uri.parse(fileUri);
          if (photoUri != null) {
            pictureFile = new File(photoUri.getPath());
          }
        }
        else {
          photoUri = null;
        }
        if (pictureFile != null) {
          try {
            AssetFileDescriptor assetFd = getResources().getAssets().openFd(imagePath);
            copyStream(assetFd, pictureFile);
            // The media scanner broadcast makes the new file visible to gallery apps.
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, photoUri));
          }
          catch (IOException e) {
            e.printStackTrace();
            // The partial file is deleted, but photoUri is still returned. findOrInsertMediaUri
            // then finds no file and returns null unless the media store already lists that path,
            // so setAsImage stops.
            pictureFile.delete();
            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
          }
        }
      }
    }
    return photoUri;
  }
  
  /**
   * Searches the media store for an image whose DATA column equals the file's absolute path and
   * returns its content URI with the row id appended. If there is no entry but the file exists, it
   * inserts one. It returns null when neither holds.
   */
  private static Uri findOrInsertMediaUri(Context context, File imageFile) {
    String filePath = imageFile.getAbsolutePath();
    // First see if this file exists in the media store already
    ContentResolver resolver = context.getContentResolver();
    Cursor cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media._ID},
        MediaStore.Images.Media.DATA + "=? ", new String[]{filePath}, null);
    if (cursor != null && cursor.moveToFirst()) {
      int idIndex = cursor.getColumnIndex(MediaStore.Images.Media._ID);
      int id = cursor.getInt(idIndex);
      cursor.close();
      return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
    }
    if (cursor != null) {
      cursor.close();
    }
    if (imageFile.exists()) {
      // We have a file but no media store entry, so add one
      ContentValues values = new ContentValues();
      values.put(MediaStore.Images.Media.DATA, filePath);
      return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }
    else {
      return null;
    }
  }
  
  private static String uniqueFileUri(final String dir, final String prefix, final String postfix) {
    String filename = prefix + postfix;
    File file = new File(dir, filename);
    int index = 0;
    while (file.exists()) {
      index++;
      filename = prefix + index + postfix;
      file = new File(dir, filename);
    }
    return "file://" + dir + File.separator + filename;
  }
  
  /**
   * Copies the asset in 8192-byte chunks until read returns -1. Errors are logged and rethrown so
   * the caller can delete the partial file and toast.
   */
  private static void copyStream(AssetFileDescriptor assetFd, File toFile) throws IOException {
    InputStream is = null;
    OutputStream os = null;
    try {
      is = new BufferedInputStream(assetFd.createInputStream());
      os = new BufferedOutputStream(new FileOutputStream(toFile));
      byte[] buffer = new byte[8192];
      int l;
      while ((l = is.read(buffer)) != -1) {
        os.write(buffer, 0, l);
      }
    }
    catch (IOException ie) {
      ie.printStackTrace();
      throw ie;
    }
    finally {
      try {
        if (is != null) {
          is.close();
        }
        if (os != null) {
          os.close();
        }
      }
      catch (IOException ie) {
        ie.printStackTrace();
        throw ie;
      }
    }
  }
  
  @Override
  protected String getActivityTitleForAnalytics() {
    // Reuses the toolbar title string set in onCreate.
    return getString(R.string.Gallery204393_activity_title);
  }
  
  @Override
  protected boolean isDetailActivity() {
    return false;
  }
  
  @Override
  protected boolean isParentReachable() {
    // Delegates to the shared ParentChecker with the "material" argument.
    return activityHelper.isReachable(this,"material");
  }
  
  @Override
  protected boolean isToolbarEnabled() {
    return true;
  }
  
}
