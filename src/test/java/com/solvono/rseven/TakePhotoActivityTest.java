package com.solvono.rseven;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.MediaStore;

import com.solvono.rseven.activity.TakePhotoActivity;

import java.io.File;

import org.junit.Test;

public class TakePhotoActivityTest extends AppTest {

    /** Plays the camera app: answers the capture request with this result. */
    private TakePhotoActivity capture(int resultCode, Intent result) {
        TakePhotoActivity page = start(TakePhotoActivity.class);
        Intent request = shadowOf(page).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, request.getAction());
        shadowOf(page).receiveResult(request, resultCode, result);
        assertTrue(page.isFinishing());
        return page;
    }

    @Test
    public void savesThePictureWithTheAppsPictures() {
        Bitmap photo = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        capture(Activity.RESULT_OK, new Intent().putExtra("data", photo));
        File[] saved = new File(App.getContext().getImgPath()).listFiles();
        assertEquals(1, saved.length);
        assertEquals(64, BitmapFactory.decodeFile(saved[0].getPath()).getWidth());
    }

    @Test
    public void cancelledCaptureSavesNothing() {
        capture(Activity.RESULT_CANCELED, null);
        assertEquals(0, new File(App.getContext().getImgPath()).listFiles().length);
    }
}
