/*
 * Decodes one asset on a background thread and stores the drawable in ImageCache. Then, on the
 * main thread, it sets the drawable on the ImageView only if the view's tag still equals the path.
 * The tag check lets a view that has since been pointed at another path ignore a late result.
 */
package com.BraneZo.BikeWiringDiagram.ideas.productivity.desain;

import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/** Decodes an asset into the ImageCache and shows it, if its view still waits for that path. */
public class ImageLoadTask extends AsyncTask<Void, Void, BitmapDrawable> {
    private final ImageView imageView;
    private final String path;

    public ImageLoadTask(ImageView imageView, String path) {
        this.imageView = imageView;
        this.path = path;
    }

    @Override
    protected BitmapDrawable doInBackground(Void... params) {
        Resources resources = imageView.getResources();
        // try-with-resources closes the asset stream on both paths; a missing or unreadable asset
        // raises IOException, which is logged and yields null, so nothing is cached or shown.
        try (InputStream in = resources.getAssets().open(path)) {
            BitmapDrawable drawable = new BitmapDrawable(resources, BitmapFactory.decodeStream(in));
            ImageCache.getInstance(imageView.getContext()).put(path, drawable);
            return drawable;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected void onPostExecute(BitmapDrawable drawable) {
        // path.equals returns false for a null tag, so a view that was never tagged is left
        // untouched.
        if (drawable != null && path.equals(imageView.getTag())) {
            imageView.setImageDrawable(drawable);
        }
    }
}
