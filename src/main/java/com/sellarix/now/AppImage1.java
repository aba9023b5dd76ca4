package com.sellarix.now;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.widget.ImageView;

import java.io.File;

/**
 * Shows the caller's picture full size.
 */
public class AppImage1 extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image);
        showPicture(findViewById(R.id.ivpic));
    }

    /**
     * A file in the app's folder on external storage, the one where AppMain2 reads sample.png.
     * The folder is made if missing.
     */
    static File appFile(Context context, String name) {
        File dir = new File(Environment.getExternalStorageDirectory(), context.getString(R.string.app_name));
        dir.mkdirs();
        return new File(dir, name);
    }

    /**
     * Shows sample.png as AppMain2 does, or us7 when there is none.
     */
    static void showPicture(ImageView imageView) {
        imageView.setImageURI(Uri.fromFile(appFile(imageView.getContext(), "sample.png")));
        if (imageView.getDrawable() == null) {
            imageView.setImageResource(R.drawable.us7);
        }
    }
}
