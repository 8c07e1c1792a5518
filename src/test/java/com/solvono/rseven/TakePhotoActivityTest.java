/*
 * Checks TakePhotoActivity's camera round trip under Robolectric without a real camera. capture()
 * takes the ACTION_IMAGE_CAPTURE request the page starts and writes a JPEG to its EXTRA_OUTPUT Uri
 * as a camera app would. It then feeds back the result code and expects the page to finish. A
 * confirmed capture must leave exactly one full-size picture in the app's image folder and toast
 * its path. A cancelled capture must leave that folder empty even though a photo was written to
 * the output.
 */
package com.solvono.rseven;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import com.solvono.rseven.activity.TakePhotoActivity;

import java.io.File;
import java.io.OutputStream;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class TakePhotoActivityTest extends AppTest {

    /** Plays the camera app: writes this photo (if any) to the requested file and answers with the result. */
    private TakePhotoActivity capture(int resultCode, Bitmap photo) throws Exception {
        TakePhotoActivity page = start(TakePhotoActivity.class);
        Intent request = shadowOf(page).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, request.getAction());
        Uri output = request.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // A null photo stands for a camera that wrote nothing to the output Uri.
        if (photo != null) {
            try (OutputStream out = page.getContentResolver().openOutputStream(output)) {
                photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
        }
        // The result data is null because a camera given EXTRA_OUTPUT hands back the picture only
        // through that file.
        shadowOf(page).receiveResult(request, resultCode, null);
        assertTrue(page.isFinishing());
        return page;
    }

    @Test
    public void savesTheFullSizePictureWithTheAppsPictures() throws Exception {
        capture(Activity.RESULT_OK, Bitmap.createBitmap(1600, 1200, Bitmap.Config.ARGB_8888));
        File[] saved = new File(App.getContext().getImgPath()).listFiles();
        assertEquals(1, saved.length);
        // A width of 1600 shows the saved file is the full-size output and not a scaled-down
        // thumbnail.
        assertEquals(1600, BitmapFactory.decodeFile(saved[0].getPath()).getWidth());
        assertEquals("已保存到 " + saved[0].getAbsolutePath(), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cancelledCaptureLeavesNoFile() throws Exception {
        // The photo is written even on cancel, so this checks that a cancelled result does not
        // place it in the image folder.
        capture(Activity.RESULT_CANCELED, Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888));
        assertEquals(0, new File(App.getContext().getImgPath()).listFiles().length);
    }
}
