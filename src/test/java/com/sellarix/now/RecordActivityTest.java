/*
 * Robolectric test for RecordActivity opened from the main screen's record button: a first tap
 * starts recording from the microphone into voice.3gp in the app folder and relabels the button
 * Stop, and a second tap releases the recorder and restores Record.
 */
package com.sellarix.now;

import static com.sellarix.now.AppMain2Test.nextStarted;
import static com.sellarix.now.AppMain2Test.start;
import static com.sellarix.now.AppMain2Test.tap;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaRecorder;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaRecorder;

@RunWith(RobolectricTestRunner.class)
public class RecordActivityTest {
    @Test
    public void tapRecordsVoiceAndNextTapStops() {
        tap(start().get().btnRecord);
        Intent intent = nextStarted();
        assertEquals(RecordActivity.class.getName(), intent.getComponent().getClassName());
        RecordActivity activity = Robolectric.buildActivity(RecordActivity.class, intent).setup().get();
        Button button = activity.findViewById(R.id.record);

        button.performClick();
        // The shadow is taken while recording; after the second tap activity.recorder is null, so
        // this reference is what shows the release.
        ShadowMediaRecorder recorder = shadowOf(activity.recorder);
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, recorder.getState());
        assertEquals(MediaRecorder.AudioSource.MIC, recorder.getAudioSource());
        // Compared with the path from AppMain2Test.stored, so the recording lands where
        // CallActivity looks for it.
        assertEquals(AppMain2Test.stored("voice.3gp").getAbsolutePath(), recorder.getOutputPath());
        assertEquals("Stop", button.getText().toString());

        button.performClick();
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, recorder.getState());
        assertEquals("Record", button.getText().toString());
    }
}
