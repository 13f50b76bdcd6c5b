/*
 * Runs every user-facing path once per gallery, with the parameter index 0 to 5 fixing the gallery
 * name and asset folder. Each test starts MainActivity from the real launch intent, taps the row,
 * and builds the started activity as the system would, with AsyncTasks run inline and the main
 * looper idled. Assertions compare pixels or bytes against the assets. They also check started
 * intents, broadcasts, dialogs, toasts, permission requests and resolver inserts through
 * Robolectric shadows.
 */
package com.BraneZo.BikeWiringDiagram.ideas.productivity.desain;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.ParameterizedRobolectricTestRunner.Parameters;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/** The six galleries, each started from the launcher as a user would. */
@RunWith(ParameterizedRobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GalleryTest {
    /**
     * With this name pattern, reports read Gallery0 to Gallery5, numbered by index rather than by
     * gallery name.
     */
    @Parameters(name = "Gallery{0}")
    public static Collection<Object[]> galleries() {
        return Arrays.asList(new Object[][]{{0}, {1}, {2}, {3}, {4}, {5}});
    }

    private final int index;
    private final String name;
    private final String folder;

    /**
     * Index 3 gives name Gallery204395 and folder Gallery204395/gallery_3/, matching the
     * constructor arguments in Gallery204395_Content.
     */
    public GalleryTest(int index) {
        this.index = index;
        this.name = "Gallery20439" + (index + 2);
        this.folder = name + "/gallery_" + index + "/";
    }

    @Before
    public void runTasksInPlace() {
        // Runs before every test; executing AsyncTasks on the calling thread makes ImageLoadTask
        // decode during setup, so images are in place when assertions run.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    private MainActivity launcher() {
        Intent start = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The package's launch intent is passed so getIntent() returns what the system would
        // deliver on a cold start.
        return (MainActivity) Robolectric.buildActivity(MainActivity.class, start).setup().get();
    }

    private AndromoActivity openGallery() throws Exception {
        MainActivity main = launcher();
        // The list is reached as the first child of android.R.id.content because MainActivity sets
        // it as the whole content view without an id.
        ListView list = (ListView) ((ViewGroup) main.findViewById(android.R.id.content)).getChildAt(0);
        shadowOf(list).performItemClick(index);
        // The click only records the start; getNextStartedActivity takes that intent off the queue
        // so it can be built explicitly.
        Intent intent = shadowOf(main).getNextStartedActivity();
        return (AndromoActivity) start(intent);
    }

    /** Starts the activity that the intent names, as the system would, and lets its images load. */
    private Activity start(Intent intent) throws ClassNotFoundException {
        // The class is loaded by name from the intent, so the test runs whatever class the
        // previous screen actually named.
        Activity activity = Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        // idle() runs only work already due, such as AsyncTask results; the one-second ad post
        // stays pending until a test advances the clock.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private void assertShows(ImageView view, String path) throws IOException {
        BitmapDrawable drawable = (BitmapDrawable) view.getDrawable();
        // sameAs compares size, config and every pixel, so the view must hold a bitmap decoded
        // from exactly this asset; a null or non-bitmap drawable fails first.
        assertTrue(path, drawable.getBitmap().sameAs(BitmapFactory.decodeStream(
                RuntimeEnvironment.getApplication().getAssets().open(path))));
    }

    @Test
    public void launcherListsGalleriesAndOpensTheOneTapped() throws Exception {
        ListView list = (ListView) ((ViewGroup) launcher().findViewById(android.R.id.content)).getChildAt(0);
        // Exactly six rows are expected, the length of MainActivity's TITLES.
        assertEquals(6, list.getCount());
        AndromoActivity gallery = openGallery();
        assertEquals(name, gallery.getClass().getSimpleName());
        // The tapped row's text must equal the string resource named name plus _activity_title,
        // e.g. Gallery204392_activity_title for index 0.
        assertEquals(list.getItemAtPosition(index), gallery.getString(
                gallery.getResources().getIdentifier(name + "_activity_title", "string", gallery.getPackageName())));
    }

    @Test
    public void galleryShowsTitleAndThumbnails() throws Exception {
        AndromoActivity gallery = openGallery();
        Toolbar toolbar = (Toolbar) gallery.findViewById(R.id.toolbar);
        // The toolbar title is expected to equal the analytics title that the gallery reports.
        assertEquals(gallery.getActivityTitleForAnalytics(), toolbar.getTitle().toString());
        RecyclerView recycler = (RecyclerView) gallery.findViewById(R.id.recycler);
        // Exactly three thumbnails are expected on screen, checked in order against photo_1.jpg
        // through photo_3.jpg.
        assertEquals(3, recycler.getChildCount());
        for (int i = 0; i < 3; i++) {
            assertShows((ImageView) recycler.getChildAt(i).findViewById(R.id.thumbnail), folder + "photo_" + (i + 1) + ".jpg");
        }
        // Right after start, before the delayed ad load, the ad container is expected hidden.
        assertEquals(View.GONE, gallery.findViewById(R.id.contentAdLayout).getVisibility());
    }

    @Test
    public void tapOpensThatPhotoFullScreen() throws Exception {
        AndromoActivity gallery = openGallery();
        RecyclerView recycler = (RecyclerView) gallery.findViewById(R.id.recycler);
        for (int i = 0; i < 3; i++) {
            recycler.getChildAt(i).performClick();
            Intent intent = shadowOf(gallery).getNextStartedActivity();
            // Each click must start the matching _Content class with index_position equal to the
            // child's position; child 2 gives index 2, which shows photo_3.jpg.
            assertEquals(getClass().getPackage().getName() + "." + name + "_Content", intent.getComponent().getClassName());
            assertEquals(i, intent.getIntExtra("index_position", -1));
            Activity content = start(intent);
            // PhotoContentActivity's ImageView is the only child of the content frame.
            assertShows((ImageView) ((ViewGroup) content.findViewById(android.R.id.content)).getChildAt(0),
                    folder + "photo_" + (i + 1) + ".jpg");
        }
    }

    /** Long-presses the thumbnail and picks an item of the context menu that the system shows. */
    private android.app.AlertDialog longPress(AndromoActivity gallery, int position, int item) {
        ((RecyclerView) gallery.findViewById(R.id.recycler)).getChildAt(position).performLongClick();
        // The menu is a framework AlertDialog, unlike the support AlertDialog used for the
        // permission rationale.
        android.app.AlertDialog menu = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        // A negative item index only opens the menu without choosing anything.
        if (item >= 0) {
            // A null view is enough because the position is passed; idling then runs whatever the
            // choice posted to the main looper.
            menu.getListView().performItemClick(null, item, item);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return menu;
    }

    private byte[] bytesOf(InputStream in) throws IOException {
        // Closes the stream it is given even when reading fails.
        try (InputStream stream = in) {
            return stream.readAllBytes();
        }
    }

    private byte[] asset(int position) throws IOException {
        // position is zero-based and file names are one-based, so position 1 reads photo_2.jpg.
        return bytesOf(RuntimeEnvironment.getApplication().getAssets().open(folder + "photo_" + (position + 1) + ".jpg"));
    }

    @Test
    public void longPressOffersWallpaperAndShare() throws Exception {
        android.app.AlertDialog menu = longPress(openGallery(), 0, -1);
        // The menu is expected titled Photo, with Set as wallpaper in group 1 first and Share in
        // group 3 second.
        assertEquals("Photo", shadowOf(menu).getTitle().toString());
        MenuItem wallpaper = (MenuItem) menu.getListView().getItemAtPosition(0);
        MenuItem share = (MenuItem) menu.getListView().getItemAtPosition(1);
        assertEquals("Set as wallpaper", wallpaper.getTitle().toString());
        assertEquals(1, wallpaper.getGroupId());
        assertEquals("Share", share.getTitle().toString());
        assertEquals(3, share.getGroupId());
    }

    /** The ACTION_ATTACH_DATA intent inside the chooser that the gallery started, checked for the copy it offers. */
    private Uri assertWallpaperOffered(AndromoActivity gallery, String fileName, int position) throws IOException {
        // The copy is expected in public Pictures under Bike Wiring Diagram, byte for byte equal
        // to the asset.
        File copy = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Bike Wiring Diagram/" + fileName);
        assertArrayEquals(asset(position), bytesOf(new FileInputStream(copy)));
        List<Intent> broadcasts = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // Only the latest broadcast is inspected, so the media scan for the copy must be the last
        // broadcast sent.
        Intent scan = broadcasts.get(broadcasts.size() - 1);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals(copy.getPath(), scan.getData().getPath());
        // getNextStartedActivity removes the intent it returns, so each call sees a later start.
        Intent chooser = shadowOf(gallery).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser is expected to wrap an ACTION_ATTACH_DATA intent, whose Uri is returned for
        // the caller to check.
        Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        return attach.getData();
    }

    @Test
    public void wallpaperCopiesPhotoAndOffersItThroughMediaStore() throws Exception {
        // Granting storage up front skips the permission request path entirely.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        AndromoActivity gallery = openGallery();
        longPress(gallery, 1, 0);
        Uri inserted = assertWallpaperOffered(gallery, "wallpaper.jpg", 1);
        // The first offer is expected to insert a MediaStore row whose DATA column is the copy's
        // path and to hand out a Uri under EXTERNAL_CONTENT_URI.
        ShadowContentResolver.InsertStatement insert = shadowOf(gallery.getContentResolver()).getInsertStatements().get(0);
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, insert.getUri());
        assertEquals(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "Bike Wiring Diagram/wallpaper.jpg").getPath(), insert.getContentValues().getAsString(MediaStore.Images.Media.DATA));
        assertTrue(inserted.toString().startsWith(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/"));

        // From here, every query answers with a row whose int at column 0 is 7, and close does
        // nothing, so the next offer is expected to be EXTERNAL_CONTENT_URI/7.
        shadowOf(gallery.getContentResolver()).setCursor(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new BaseCursor() {
            @Override
            public boolean moveToFirst() {
                return true;
            }

            @Override
            public int getColumnIndex(String column) {
                return 0;
            }

            @Override
            public int getInt(int column) {
                return 7;
            }

            @Override
            public void close() {
            }
        });
        longPress(gallery, 2, 0);
        // The second copy, of position 2, is expected under the name wallpaper1.jpg.
        assertEquals(Uri.parse(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/7"), assertWallpaperOffered(gallery, "wallpaper1.jpg", 2));
    }

    @Test
    public void withoutChooserWallpaperIsSetFromAssetAndToastedOnce() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // With activity checking on, starting an intent that nothing resolves throws, so the
        // chooser start fails and the wallpaper is expected to be set directly.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        AndromoActivity gallery = openGallery();
        longPress(gallery, 1, 0);
        Bitmap wallpaper = shadowOf(WallpaperManager.getInstance(gallery)).getBitmap(WallpaperManager.FLAG_SYSTEM);
        // The system wallpaper's pixels must equal the decoded asset at position 1.
        assertTrue(wallpaper.sameAs(BitmapFactory.decodeByteArray(asset(1), 0, asset(1).length)));
        // No toast is expected until ACTION_WALLPAPER_CHANGED arrives.
        assertEquals(0, ShadowToast.shownToastCount());
        gallery.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Wallpaper set successfully", ShadowToast.getTextOfLatestToast());
        gallery.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        // The second broadcast adds no toast, so one wallpaper set shows exactly one toast.
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void rationaleOkRequestsPermissionAndCancelDoesNot() throws Exception {
        // Making the rationale show means choosing wallpaper opens an explanation dialog before
        // any request.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        AndromoActivity gallery = openGallery();
        longPress(gallery, 1, 0);
        AlertDialog rationale = (AlertDialog) ShadowDialog.getLatestDialog();
        // Cancel must dismiss without requesting the permission.
        rationale.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(gallery).getLastRequestedPermission());
        longPress(gallery, 1, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, shadowOf(gallery).getLastRequestedPermission().requestCode);
    }

    @Test
    public void permissionIsRequestedAndOnlyAGrantSetsTheWallpaper() throws Exception {
        // With no grant and no rationale, choosing wallpaper should request WRITE_EXTERNAL_STORAGE
        // at once.
        AndromoActivity gallery = openGallery();
        longPress(gallery, 1, 0);
        ShadowActivity.PermissionsRequest request = shadowOf(gallery).getLastRequestedPermission();
        assertEquals(2, request.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, request.requestedPermissions);
        // Earlier starts are cleared so the null check below sees only what the denied and empty
        // results started.
        shadowOf(gallery).clearNextStartedActivities();
        gallery.onRequestPermissionsResult(2, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        // An empty result array, which the system delivers when a request is cancelled, must start
        // nothing either.
        gallery.onRequestPermissionsResult(2, request.requestedPermissions, new int[0]);
        assertNull(shadowOf(gallery).getNextStartedActivity());
        // Only a granted result leads on to the copy and the chooser.
        gallery.onRequestPermissionsResult(2, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        assertWallpaperOffered(gallery, "wallpaper.jpg", 1);
    }

    @Test
    public void shareHandsThePhotoToTheReceivingApp() throws Exception {
        AndromoActivity gallery = openGallery();
        // Item 1 is Share; the chooser must wrap an image/jpeg ACTION_SEND whose EXTRA_STREAM,
        // read back through the resolver, yields the asset bytes exactly.
        longPress(gallery, 1, 1);
        Intent chooser = shadowOf(gallery).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertArrayEquals(asset(1), bytesOf(gallery.getContentResolver().openInputStream(stream)));
    }

    @Test
    public void upReturnsToLauncher() throws Exception {
        AndromoActivity gallery = openGallery();
        // Up must be shown, which AndromoActivity sets from isParentReachable.
        assertTrue((gallery.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        // Home must start MainActivity, so MainActivity has to be the first loadable parent name,
        // and the gallery must be finishing.
        gallery.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertEquals(MainActivity.class.getName(), shadowOf(gallery).getNextStartedActivity().getComponent().getClassName());
        assertTrue(gallery.isFinishing());
    }

    @Test
    public void delayedAdLoadRunsAfterStart() throws Exception {
        AndromoActivity gallery = openGallery();
        View ad = gallery.findViewById(R.id.contentAdLayout);
        // Forcing the ad view visible, then advancing past the one-second post, shows that
        // onDelayedAdLoad ran and hid it again.
        ad.setVisibility(View.VISIBLE);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(View.GONE, ad.getVisibility());
    }
}
