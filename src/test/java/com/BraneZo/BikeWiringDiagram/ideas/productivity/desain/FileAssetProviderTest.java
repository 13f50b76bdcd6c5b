/*
 * Opens, through the ContentResolver as another app would, a Uri naming an asset that is not in
 * the gallery folder, and expects FileNotFoundException rather than any other error.
 */
package com.BraneZo.BikeWiringDiagram.ideas.productivity.desain;

import android.net.Uri;

import java.io.FileNotFoundException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FileAssetProviderTest {
    @Test(expected = FileNotFoundException.class)
    public void missingAssetIsNotFound() throws Exception {
        RuntimeEnvironment.getApplication().getContentResolver().openInputStream(Uri.parse(
                "content://com.BraneZo.BikeWiringDiagram.ideas.productivity.desain.provider.FileAssetProvider/Gallery204392/gallery_0/missing.jpg"));
    }
}
