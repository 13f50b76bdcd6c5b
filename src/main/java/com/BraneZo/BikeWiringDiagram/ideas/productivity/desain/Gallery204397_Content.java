/*
 * Binds PhotoContentActivity to folder Gallery204397/gallery_5/ and its photo_files array; the
 * slash ends the folder because names are appended.
 */
package com.BraneZo.BikeWiringDiagram.ideas.productivity.desain;

/** A photo of Gallery204397, full screen. */
public class Gallery204397_Content extends PhotoContentActivity {
    public Gallery204397_Content() {
        super("Gallery204397/gallery_5/", R.array.Gallery204397_photo_files);
    }
}
