/*
 * Fixes PhotoContentActivity to the Gallery204392 asset folder and file-name array; the trailing
 * slash matters because file names are appended directly.
 */
package com.BraneZo.BikeWiringDiagram.ideas.productivity.desain;

/** A photo of Gallery204392, full screen. */
public class Gallery204392_Content extends PhotoContentActivity {
    public Gallery204392_Content() {
        super("Gallery204392/gallery_0/", R.array.Gallery204392_photo_files);
    }
}
