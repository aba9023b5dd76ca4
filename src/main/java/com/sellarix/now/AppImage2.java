package com.sellarix.now;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.Toast;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Takes the caller's picture with the camera app and saves it as sample.png.
 */
public class AppImage2 extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && data != null) {
            // The camera app hands back a thumbnail in the "data" extra.
            Bitmap photo = (Bitmap) data.getExtras().get("data");
            try (FileOutputStream out = new FileOutputStream(AppImage1.appFile(this, "sample.png"))) {
                photo.compress(Bitmap.CompressFormat.PNG, 100, out);
            } catch (IOException e) {
                Toast.makeText(this, "Could not save the picture", Toast.LENGTH_SHORT).show();
            }
        }
        finish();
    }
}
