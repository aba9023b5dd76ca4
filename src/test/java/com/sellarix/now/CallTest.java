/*
 * Robolectric tests for the fake call from alarm to hang-up. ring schedules a call from the main
 * screen, fires the alarm's PendingIntent so CallReceiver runs, and builds CallActivity from the
 * intent it started. The tests then check the caller text and looping ringtone, and that answering
 * swaps to the voice file while ending releases the player and closes the screen.
 */
package com.sellarix.now;

import static com.sellarix.now.AppMain2Test.alarms;
import static com.sellarix.now.AppMain2Test.idle;
import static com.sellarix.now.AppMain2Test.nextStarted;
import static com.sellarix.now.AppMain2Test.setUpCall;
import static com.sellarix.now.AppMain2Test.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.util.DataSource;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class CallTest {
    /**
     * The same folder and name RecordActivity writes and CallActivity plays.
     */
    private final File voice = AppMain2Test.stored("voice.3gp");

    @Before
    public void phoneHasRingtoneAndVoice() throws Exception {
        // Registers a length for each URI the player will open, so ShadowMediaPlayer can accept
        // and prepare them: 3000 ms for the ringtone, 2000 ms for the voice, with no preparation
        // delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(Settings.System.DEFAULT_RINGTONE_URI.toString()),
                new ShadowMediaPlayer.MediaInfo(3000, 0));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(Uri.fromFile(voice).toString()),
                new ShadowMediaPlayer.MediaInfo(2000, 0));
    }

    private CallActivity ring() throws Exception {
        setUpCall(start().get(), "Mum", "555 0101", R.id.radio0);
        // send fires the alarm now instead of at its trigger time; idle runs anything the send
        // queued, so CallReceiver's startActivity is recorded before it is read back.
        alarms().getNextScheduledAlarm().operation.send();
        idle();
        Intent call = nextStarted();
        assertEquals(CallActivity.class.getName(), call.getComponent().getClassName());
        // CallReceiver starts the activity from a non-activity context, which requires
        // FLAG_ACTIVITY_NEW_TASK.
        assertTrue((call.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        return Robolectric.buildActivity(CallActivity.class, call).setup().get();
    }

    @Test
    public void alarmOpensRingingCallScreen() throws Exception {
        CallActivity call = ring();
        assertEquals("Mum", ((TextView) call.findViewById(R.id.callerName)).getText().toString());
        assertEquals("555 0101", ((TextView) call.findViewById(R.id.callerNumber)).getText().toString());
        ShadowMediaPlayer ringing = shadowOf(call.player);
        assertEquals(Settings.System.DEFAULT_RINGTONE_URI, ringing.getSourceUri());
        assertEquals(State.STARTED, ringing.getState());
        assertTrue(call.player.isLooping());
    }

    @Test
    public void answerPlaysVoiceAndEndStopsAndCloses() throws Exception {
        // An empty file is enough: CallActivity only checks that it exists, and the shadow
        // supplies the length registered above.
        voice.createNewFile();
        CallActivity call = ring();
        // The ringing shadow is kept because answering replaces call.player with a new player.
        ShadowMediaPlayer ringing = shadowOf(call.player);
        call.findViewById(R.id.answer).performClick();
        // END is the shadow's state after release, so the ringtone has stopped.
        assertEquals(State.END, ringing.getState());
        ShadowMediaPlayer speaking = shadowOf(call.player);
        assertEquals(Uri.fromFile(voice), speaking.getSourceUri());
        assertEquals(State.STARTED, speaking.getState());

        call.findViewById(R.id.end).performClick();
        assertEquals(State.END, speaking.getState());
        assertNull(call.player);
        assertTrue(call.isFinishing());
    }
}
