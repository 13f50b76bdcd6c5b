/*
 * Binds PhotoContentActivity to folder Gallery204393/gallery_1/ and its photo_files array; the
 * slash ends the folder because names are appended.
 */
package com.BraneZo.BikeWiringDiagram.ideas.productivity.desain;

/** A photo of Gallery204393, full screen. */
public class Gallery204393_Content extends PhotoContentActivity {
    public Gallery204393_Content() {
        super("Gallery204393/gallery_1/", R.array.Gallery204393_photo_files);
    }
}
