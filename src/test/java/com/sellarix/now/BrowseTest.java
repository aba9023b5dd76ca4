/*
 * Robolectric tests for Browse reached from the main screen's browse view. openBrowse taps it and
 * builds Browse from the started intent; picker checks the request Browse made and returns it so a
 * result can be sent against it. One test feeds a green PNG through a registered content URI and
 * expects the main picture to turn green after a restart; the other cancels and expects sample.png
 * byte for byte unchanged.
 */
package com.sellarix.now;

import static com.sellarix.now.AppMain2Test.nextStarted;
import static com.sellarix.now.AppMain2Test.pixel;
import static com.sellarix.now.AppMain2Test.start;
import static com.sellarix.now.AppMain2Test.tap;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class BrowseTest {
    private Browse openBrowse(AppMain2 main) {
        tap(main.browse);
        Intent intent = nextStarted();
        assertEquals(Browse.class.getName(), intent.getComponent().getClassName());
        // setup runs onCreate, which already issues the picker request that picker reads.
        return Robolectric.buildActivity(Browse.class, intent).setup().get();
    }

    private Intent picker(Browse browse) {
        ShadowActivity.IntentForResult request = shadowOf(browse).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, request.intent.getAction());
        assertEquals("image/*", request.intent.getType());
        return request.intent;
    }

    @Test
    public void pickedPictureIsShownOnReturn() {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        AppMain2Test.solid(Color.GREEN).compress(Bitmap.CompressFormat.PNG, 100, png);
        // The URI only has to match the one registered on the resolver shadow below; Browse opens
        // whatever the result's data names.
        Uri picked = Uri.parse("content://media/external/images/media/7");

        ActivityController<AppMain2> main = start();
        Browse browse = openBrowse(main.get());
        // Registered on Browse's own resolver before the result is delivered, since
        // onActivityResult opens the stream at once.
        shadowOf(browse.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(png.toByteArray()));
        shadowOf(browse).receiveResult(picker(browse), Activity.RESULT_OK, new Intent().setData(picked));
        assertTrue(browse.isFinishing());

        main.pause().stop().restart();
        assertEquals(Color.GREEN, pixel(main.get().imageView));
    }

    @Test
    public void cancelLeavesPictureAsItWas() throws Exception {
        AppMain2Test.writeSample(Color.RED);
        File sample = AppMain2Test.stored("sample.png");
        byte[] before = Files.readAllBytes(sample.toPath());

        Browse browse = openBrowse(start().get());
        // A cancel comes with null data; comparing raw bytes rather than pixels catches truncation
        // or any change to the file.
        shadowOf(browse).receiveResult(picker(browse), Activity.RESULT_CANCELED, null);
        assertTrue(browse.isFinishing());
        assertArrayEquals(before, Files.readAllBytes(sample.toPath()));
    }
}
