/*
 * Robolectric tests for the main screen, plus helpers the other test classes import statically.
 * The helpers launch AppMain2 from its launcher intent, drain the main looper so ad callbacks
 * posted by the SDK classes run, read the next started intent, read a view's top-left pixel, and
 * write solid-colour PNGs into the app folder. The tests cover the banner and picture, the name
 * and time panels, the store link, the custom seconds field, scheduling the alarm for
 * CallReceiver, the input checks that refuse to schedule, and the back button.
 */
package com.sellarix.now;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class AppMain2Test {
    /**
     * Top-left pixel the tests expect when the us7 drawable is shown; YAD8 is the one expected
     * before storage permission is granted.
     */
    static final int US7 = Color.rgb(0x3F, 0x51, 0xB5);
    static final int YAD8 = Color.rgb(0x9E, 0x9E, 0x9E);

    /** Starts the app from its launcher intent, as the phone does, with the ad callbacks run. */
    static ActivityController<AppMain2> start() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.sellarix.now");
        ActivityController<AppMain2> controller = Robolectric.buildActivity(AppMain2.class, launch).setup();
        // setup runs create, start and resume; idle then runs the ad load answers queued on the
        // main looper meanwhile, so callers see the screen after those callbacks.
        idle();
        return controller;
    }

    static void idle() {
        // Runs each task queued on the main looper that is due now, such as the Runnables the ad
        // loadAd methods post.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps a view and lets the interstitial's answer come back. */
    static void tap(View view) {
        view.performClick();
        idle();
    }

    static Intent nextStarted() {
        // Pops the oldest activity start recorded by the application shadow, or null when none is
        // left; each call consumes one.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    static int pixel(ImageView imageView) {
        // Assumes a BitmapDrawable; any other drawable makes the cast throw and the test fail.
        return ((BitmapDrawable) imageView.getDrawable()).getBitmap().getPixel(0, 0);
    }

    /** A file in the app's folder on external storage, named after app_name, where AppMain2 reads. */
    static File stored(String name) {
        // Hard-codes the folder name that AppImage1.appFile takes from the app_name string, so the
        // two must agree for tests to find the app's files.
        File dir = new File(Environment.getExternalStorageDirectory(), "Fake Call");
        dir.mkdirs();
        return new File(dir, name);
    }

    static Bitmap solid(int color) {
        // Every pixel is the given colour and PNG is lossless, so pixel (0, 0) after a round trip
        // through a file equals the colour passed in.
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }

    static void writeSample(int color) throws Exception {
        // Overwrites sample.png, the file the picture screens read.
        try (FileOutputStream out = new FileOutputStream(stored("sample.png"))) {
            solid(color).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /**
     * Fills name and number, clicks a time radio button unless radioId is View.NO_ID, then taps
     * fakecalls and idles so posted callbacks finish before the caller checks.
     */
    static void setUpCall(AppMain2 activity, String name, String number, int radioId) {
        ((EditText) activity.findViewById(R.id.fakename)).setText(name);
        ((EditText) activity.findViewById(R.id.fakenumber)).setText(number);
        if (radioId != View.NO_ID) {
            activity.findViewById(radioId).performClick();
        }
        tap(activity.findViewById(R.id.fakecalls));
    }

    static ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE));
    }

    /**
     * Without storage permission the picture is YAD8; once granted it is us7, and a sample.png
     * written later wins. Each check starts a new activity, since the picture is read at start.
     */
    @Test
    public void mainScreenOpensWithBannerAndPicture() throws Exception {
        AppMain2 activity = start().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.adView).getVisibility());
        assertEquals(YAD8, pixel(activity.imageView));

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        assertEquals(US7, pixel(start().get().imageView));

        writeSample(Color.RED);
        assertEquals(Color.RED, pixel(start().get().imageView));
    }

    @Test
    public void nextShowsTimeAndPreviousShowsName() {
        AppMain2 activity = start().get();
        tap(activity.btnNext);
        assertEquals(View.GONE, activity.rlName.getVisibility());
        assertEquals(View.VISIBLE, activity.rlTime.getVisibility());
        tap(activity.btnPrevious);
        assertEquals(View.VISIBLE, activity.rlName.getVisibility());
        assertEquals(View.GONE, activity.rlTime.getVisibility());
    }

    @Test
    public void rateOpensStorePage() {
        tap(start().get().rate);
        Intent intent = nextStarted();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("http://play.google.com/store/apps/details?id=com.sellarix.now", intent.getDataString());
    }

    @Test
    public void customShowsSecondsField() {
        AppMain2 activity = start().get();
        View seconds = activity.findViewById(R.id.Second);
        activity.findViewById(R.id.radio).performClick();
        assertEquals(View.VISIBLE, seconds.getVisibility());
        activity.findViewById(R.id.radio0).performClick();
        assertEquals(View.INVISIBLE, seconds.getVisibility());
    }

    @Test
    public void fakeCallSetsAlarmForCallReceiver() {
        AppMain2 activity = start().get();
        long before = System.currentTimeMillis();
        setUpCall(activity, "Mum", "555 0101", R.id.radio1);
        long after = System.currentTimeMillis();

        ShadowAlarmManager.ScheduledAlarm alarm = alarms().getNextScheduledAlarm();
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
        // radio1 is expected to schedule 30000 ms ahead; bounding by clock readings taken before
        // and after setUpCall keeps the check true however long setup takes.
        assertTrue(alarm.getTriggerAtMs() >= before + 30000 && alarm.getTriggerAtMs() <= after + 30000);
        // The PendingIntent's saved intent is what CallReceiver will get, carrying the name and
        // number that CallActivity shows.
        Intent intent = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(CallReceiver.class.getName(), intent.getComponent().getClassName());
        assertEquals("Mum", intent.getStringExtra("FAKENAME"));
        assertEquals("555 0101", intent.getStringExtra("FAKENUMBER"));
        assertEquals("Your fake ph_accept time has been set", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void fakeCallRefusesMissingTimeSecondsOrName() {
        AppMain2 activity = start().get();
        // The same activity is reused; after each refusal the latest toast names the failed check:
        // no time picked, custom seconds empty, custom seconds 1.5 (refused like empty), then
        // empty name.
        setUpCall(activity, "Mum", "555 0101", View.NO_ID);
        assertEquals("You must select a time", ShadowToast.getTextOfLatestToast());

        setUpCall(activity, "Mum", "555 0101", R.id.radio);
        assertEquals("You must add Custom Second", ShadowToast.getTextOfLatestToast());
        ((EditText) activity.findViewById(R.id.Second)).setText("1.5");
        setUpCall(activity, "Mum", "555 0101", R.id.radio);
        assertEquals("You must add Custom Second", ShadowToast.getTextOfLatestToast());

        setUpCall(activity, "", "555 0101", R.id.radio2);
        assertEquals("You must both name and number", ShadowToast.getTextOfLatestToast());

        // No refusal may schedule an alarm or close the screen.
        assertNull(alarms().getNextScheduledAlarm());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void backOpensCameraScreenAndCloses() {
        AppMain2 activity = start().get();
        // Back is expected to start AppImage2 and finish the main screen.
        activity.onBackPressed();
        assertEquals(AppImage2.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
