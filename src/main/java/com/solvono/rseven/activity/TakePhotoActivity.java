/*
 * Launches the system camera as soon as the activity is created, pointing it at a FileProvider URI
 * for a fresh timestamped file, and finishes once the result arrives. The file path is kept in the
 * instance state. If the activity is recreated while the camera is open, onCreate restores the
 * path instead of launching again, so taken still knows which file to keep or delete.
 */
package com.solvono.rseven.activity;

import android.content.ActivityNotFoundException;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.solvono.rseven.App;

import java.io.File;

/**
 * Takes a picture with the system camera (ACTION_IMAGE_CAPTURE), which writes the full-size photo
 * into a new file with the app's pictures. A cancelled capture leaves no file behind.
 */
public class TakePhotoActivity extends AppCompatActivity {

    /**
     * Registered in a field initializer, so registration happens before the activity starts, as
     * the Activity Result API requires.
     */
    private final ActivityResultLauncher<Uri> camera =
            registerForActivityResult(new ActivityResultContracts.TakePicture(), this::taken);
    private File photo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // On recreation the camera is already open, and its result will still reach camera, so
            // only the path is restored.
            photo = new File(savedInstanceState.getString("photo"));
            return;
        }
        photo = new File(App.getContext().getImgPath(), "IMG_" + System.currentTimeMillis() + ".jpg");
        try {
            // The URI authority must match a FileProvider declared as the package name plus
            // ".fileprovider". Otherwise getUriForFile throws before the camera launches.
            camera.launch(FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", photo));
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "未找到相机", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("photo", photo.getPath());
    }

    private void taken(Boolean saved) {
        if (saved) {
            Toast.makeText(this, "已保存到 " + photo.getAbsolutePath(), Toast.LENGTH_SHORT).show();
        } else {
            // A false result means cancelled or failed. Deleting removes any empty file the camera
            // may have created at that path.
            photo.delete();
        }
        finish();
    }
}
