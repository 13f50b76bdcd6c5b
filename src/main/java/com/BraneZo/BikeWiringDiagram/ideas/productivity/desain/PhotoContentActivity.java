/*
 * Subclasses only choose the folder and the name array. onCreate builds an ImageView in code, tags
 * it with the asset path and asks ImageCache. On a hit the drawable is set at once; on a miss
 * ImageLoadTask fills it in later.
 */
package com.BraneZo.BikeWiringDiagram.ideas.productivity.desain;

import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;

/**
 * Shows one photo of a gallery full screen: the photo_files entry at the intent's index_position,
 * from the gallery's asset folder.
 */
public abstract class PhotoContentActivity extends AppCompatActivity {
    private final String folder;
    private final int photoFilesId;

    protected PhotoContentActivity(String folder, int photoFilesId) {
        this.folder = folder;
        this.photoFilesId = photoFilesId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImageView photo = new ImageView(this);
        photo.setBackgroundColor(Color.BLACK);
        setContentView(photo);
        // A missing extra gives index 0; folder Gallery204392/gallery_0/ with entry photo_2.jpg at
        // index 1 yields Gallery204392/gallery_0/photo_2.jpg, and an index past the array's end
        // throws.
        String path = folder + getResources().getStringArray(photoFilesId)[getIntent().getIntExtra("index_position", 0)];
        // The tag must be set before the load starts, because ImageLoadTask shows its result only
        // while the tag still equals this path.
        photo.setTag(path);
        BitmapDrawable drawable = ImageCache.getInstance(this).getDrawable(path, new ImageLoadTask(photo, path));
        if (drawable != null) {
            photo.setImageDrawable(drawable);
        }
    }
}
