/*
 * Robolectric tests for the two picture screens reached from the main screen. One taps the main
 * picture, checks that the camera activity asks for ACTION_IMAGE_CAPTURE, feeds back a solid blue
 * bitmap, then checks the PNG on disk and the main picture after a restart. The other taps the
 * title and checks the full-size screen shows us7 with no sample.png, and the sample once one is
 * written.
 */
package com.sellarix.now;

import static com.sellarix.now.AppMain2Test.US7;
import static com.sellarix.now.AppMain2Test.nextStarted;
import static com.sellarix.now.AppMain2Test.pixel;
import static com.sellarix.now.AppMain2Test.start;
import static com.sellarix.now.AppMain2Test.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.provider.MediaStore;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class AppImageTest {
    @Test
    public void cameraPhotoIsSavedAndShownOnReturn() {
        ActivityController<AppMain2> main = start();
        tap(main.get().imageView);
        Intent intent = nextStarted();
        assertEquals(AppImage2.class.getName(), intent.getComponent().getClassName());
        AppImage2 camera = Robolectric.buildActivity(AppImage2.class, intent).setup().get();

        // The camera intent is only recorded here; receiveResult plays the camera app's part by
        // returning a "data" extra, the form AppImage2 reads.
        ShadowActivity.IntentForResult request = shadowOf(camera).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, request.intent.getAction());
        shadowOf(camera).receiveResult(request.intent, Activity.RESULT_OK,
                new Intent().putExtra("data", AppMain2Test.solid(Color.BLUE)));
        assertTrue(camera.isFinishing());
        String saved = AppMain2Test.stored("sample.png").getPath();
        assertEquals(Color.BLUE, BitmapFactory.decodeFile(saved).getPixel(0, 0));

        // The main screen goes through pause, stop and restart on the same controller, the path a
        // user takes back from the camera, before its picture is checked.
        main.pause().stop().restart();
        assertEquals(Color.BLUE, pixel(main.get().imageView));
    }

    @Test
    public void titleOpensFullPictureOrDefault() throws Exception {
        AppMain2 main = start().get();
        tap(main.title);
        Intent intent = nextStarted();
        assertEquals(AppImage1.class.getName(), intent.getComponent().getClassName());
        // A new AppImage1 is built for each check, because showPicture reads the file only in
        // onCreate.
        ImageView none = Robolectric.buildActivity(AppImage1.class, intent).setup().get().findViewById(R.id.ivpic);
        assertEquals(US7, pixel(none));

        AppMain2Test.writeSample(Color.MAGENTA);
        ImageView shown = Robolectric.buildActivity(AppImage1.class, intent).setup().get().findViewById(R.id.ivpic);
        assertEquals(Color.MAGENTA, pixel(shown));
    }
}
