/*
 * Asks the system picker for any image, then streams the chosen content into sample.png in the
 * folder given by AppImage1.appFile, replacing what was there, so screens that call
 * AppImage1.showPicture show it next. The activity has no layout and always finishes after the
 * picker answers, whether the copy worked, failed or was cancelled.
 */
package com.sellarix.now;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Lets the user pick the caller's picture on the phone and copies it to sample.png.
 */
public class Browse extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
        pick.setType("image/*");
        startActivityForResult(pick, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The output file is opened only after a successful pick, because FileOutputStream
        // truncates on open; a cancel leaves the old picture intact.
        if (resultCode == RESULT_OK && data != null) {
            try (InputStream in = getContentResolver().openInputStream(data.getData());
                 OutputStream out = new FileOutputStream(AppImage1.appFile(this, "sample.png"))) {
                // Copies in 8 KB chunks until read returns -1 at end of stream; only n bytes are
                // written, since the last read usually fills less than the buffer.
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            } catch (IOException e) {
                Toast.makeText(this, "Could not copy the picture", Toast.LENGTH_SHORT).show();
            }
        }
        finish();
    }
}
