/*
 * Binds PhotoContentActivity to folder Gallery204394/gallery_2/ and its photo_files array; the
 * slash ends the folder because names are appended.
 */
package com.BraneZo.BikeWiringDiagram.ideas.productivity.desain;

/** A photo of Gallery204394, full screen. */
public class Gallery204394_Content extends PhotoContentActivity {
    public Gallery204394_Content() {
        super("Gallery204394/gallery_2/", R.array.Gallery204394_photo_files);
    }
}
