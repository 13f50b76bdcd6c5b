/*
 * Binds PhotoContentActivity to folder Gallery204395/gallery_3/ and its photo_files array; the
 * slash ends the folder because names are appended.
 */
package com.BraneZo.BikeWiringDiagram.ideas.productivity.desain;

/** A photo of Gallery204395, full screen. */
public class Gallery204395_Content extends PhotoContentActivity {
    public Gallery204395_Content() {
        super("Gallery204395/gallery_3/", R.array.Gallery204395_photo_files);
    }
}
