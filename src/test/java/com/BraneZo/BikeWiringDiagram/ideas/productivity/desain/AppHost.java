/*
 * Runs one activity start end to end under Robolectric with native graphics, so drawing produces
 * real pixels. It builds the intent from the start property or the package's launch intent and
 * runs AsyncTasks inline so image loads finish during setup. It advances the main looper two
 * seconds so delayed posts run, then renders the decor view into a bitmap saved as PNG.
 */
package com.BraneZo.BikeWiringDiagram.ideas.productivity.desain;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * The host's part, under Robolectric: starts the manifest's launcher activity, or the one named by
 * -Dstart=package/.Activity as `am start -n` takes it, and writes a PNG of its screen to -Dpng
 * (target/screen.png). Not a test: the README's start command runs it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppHost {
    @Test
    public void start() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        String component = System.getProperty("start");
        // unflattenFromString expands a leading dot with the package, so com.x/.MainActivity names
        // com.x.MainActivity; a value without a slash gives null, and the getComponent call below
        // then fails.
        Intent intent = component == null
                ? app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())
                : new Intent().setComponent(ComponentName.unflattenFromString(component));
        // Must be set before the activity is built, otherwise tasks started in onCreate would stay
        // queued instead of running.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Activity activity = Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        // Two seconds gets past the one-second post in AndromoActivity.onCreate.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        View screen = activity.getWindow().getDecorView();
        // Uses the size the decor view got from setup(); a zero width or height would make
        // createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (OutputStream out = new FileOutputStream(System.getProperty("png", "target/screen.png"))) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Started " + activity.getComponentName().flattenToShortString() + " with title \""
                + activity.getTitle() + "\"; screen written to " + System.getProperty("png", "target/screen.png"));
    }
}
