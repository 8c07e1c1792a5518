package com.solvono.rseven.activity;

import android.content.ActivityNotFoundException;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;

import com.solvono.rseven.util.FileUtils;

/**
 * Takes a picture with the system camera (ACTION_IMAGE_CAPTURE) and saves it with the app's
 * pictures. A cancelled capture saves nothing.
 */
public class TakePhotoActivity extends AppCompatActivity {

    private final ActivityResultLauncher<Void> camera =
            registerForActivityResult(new ActivityResultContracts.TakePicturePreview(), this::save);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            try {
                camera.launch(null);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(this, "未找到相机", Toast.LENGTH_SHORT).show();
                finish();
            }
        }
    }

    private void save(Bitmap photo) {
        if (photo != null) {
            FileUtils.saveImage(this, photo);
        }
        finish();
    }
}
