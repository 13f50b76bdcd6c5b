package com.BraneZo.BikeWiringDiagram.ideas.productivity.desain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import java.io.IOException;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collection;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.ParameterizedRobolectricTestRunner.Parameters;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** The six galleries, each started from the launcher as a user would. */
@RunWith(ParameterizedRobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GalleryTest {
    @Parameters(name = "Gallery{0}")
    public static Collection<Object[]> galleries() {
        return Arrays.asList(new Object[][]{{0}, {1}, {2}, {3}, {4}, {5}});
    }

    private final int index;
    private final String name;
    private final String folder;

    public GalleryTest(int index) {
        this.index = index;
        this.name = "Gallery20439" + (index + 2);
        this.folder = name + "/gallery_" + index + "/";
    }

    @Before
    public void runTasksInPlace() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    private MainActivity launcher() {
        Intent start = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        return (MainActivity) Robolectric.buildActivity(MainActivity.class, start).setup().get();
    }

    private AndromoActivity openGallery() throws Exception {
        MainActivity main = launcher();
        ListView list = (ListView) ((ViewGroup) main.findViewById(android.R.id.content)).getChildAt(0);
        shadowOf(list).performItemClick(index);
        Intent intent = shadowOf(main).getNextStartedActivity();
        AndromoActivity gallery = (AndromoActivity) Robolectric
                .buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
                .setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return gallery;
    }

    private void assertShows(ImageView view, String path) throws IOException {
        BitmapDrawable drawable = (BitmapDrawable) view.getDrawable();
        assertTrue(path, drawable.getBitmap().sameAs(BitmapFactory.decodeStream(
                RuntimeEnvironment.getApplication().getAssets().open(path))));
    }

    @Test
    public void launcherListsGalleriesAndOpensTheOneTapped() throws Exception {
        ListView list = (ListView) ((ViewGroup) launcher().findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(6, list.getCount());
        AndromoActivity gallery = openGallery();
        assertEquals(name, gallery.getClass().getSimpleName());
        assertEquals(list.getItemAtPosition(index), gallery.getString(
                gallery.getResources().getIdentifier(name + "_activity_title", "string", gallery.getPackageName())));
    }

    @Test
    public void galleryShowsTitleAndThumbnails() throws Exception {
        AndromoActivity gallery = openGallery();
        Toolbar toolbar = (Toolbar) gallery.findViewById(R.id.toolbar);
        assertEquals(gallery.getActivityTitleForAnalytics(), toolbar.getTitle().toString());
        RecyclerView recycler = (RecyclerView) gallery.findViewById(R.id.recycler);
        assertEquals(3, recycler.getChildCount());
        for (int i = 0; i < 3; i++) {
            assertShows((ImageView) recycler.getChildAt(i).findViewById(R.id.thumbnail), folder + "photo_" + (i + 1) + ".jpg");
        }
        assertEquals(View.GONE, gallery.findViewById(R.id.contentAdLayout).getVisibility());
    }

    @Test
    public void tapOpensThatPhotoFullScreen() throws Exception {
        AndromoActivity gallery = openGallery();
        RecyclerView recycler = (RecyclerView) gallery.findViewById(R.id.recycler);
        for (int i = 0; i < 3; i++) {
            recycler.getChildAt(i).performClick();
            Intent intent = shadowOf(gallery).getNextStartedActivity();
            assertEquals(getClass().getPackage().getName() + "." + name + "_Content", intent.getComponent().getClassName());
            assertEquals(i, intent.getIntExtra("index_position", -1));
            Activity content = Robolectric.buildActivity(
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            assertShows((ImageView) ((ViewGroup) content.findViewById(android.R.id.content)).getChildAt(0),
                    folder + "photo_" + (i + 1) + ".jpg");
        }
    }

    @Test
    public void upReturnsToLauncher() throws Exception {
        AndromoActivity gallery = openGallery();
        assertTrue((gallery.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        gallery.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertEquals(MainActivity.class.getName(), shadowOf(gallery).getNextStartedActivity().getComponent().getClassName());
        assertTrue(gallery.isFinishing());
    }

    @Test
    public void delayedAdLoadRunsAfterStart() throws Exception {
        AndromoActivity gallery = openGallery();
        View ad = gallery.findViewById(R.id.contentAdLayout);
        ad.setVisibility(View.VISIBLE);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(View.GONE, ad.getVisibility());
    }
}
