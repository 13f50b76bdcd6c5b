/*
 * Binds PhotoContentActivity to folder Gallery204396/gallery_4/ and its photo_files array; the
 * slash ends the folder because names are appended.
 */
package com.BraneZo.BikeWiringDiagram.ideas.productivity.desain;

/** A photo of Gallery204396, full screen. */
public class Gallery204396_Content extends PhotoContentActivity {
    public Gallery204396_Content() {
        super("Gallery204396/gallery_4/", R.array.Gallery204396_photo_files);
    }
}
