/*
 * Runs the fake incoming-call screen: it shows the picture from AppImage1.showPicture and the
 * FAKENAME and FAKENUMBER extras, then loops the device's default ringtone. Answering swaps the
 * ringtone for RecordActivity's voice file if it exists, and ending releases whatever plays and
 * closes the screen. Both sounds go through the one player field, so stopSound must run before
 * each new play.
 */
package com.sellarix.now;

import android.app.Activity;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;

/**
 * The incoming fake call: rings until it is answered, which plays the recorded voice, or ended.
 */
public class CallActivity extends Activity {
    /**
     * The live player, or null when nothing plays; play overwrites it, which is why each click
     * handler calls stopSound first.
     */
    MediaPlayer player;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_call);

        AppImage1.showPicture(findViewById(R.id.ivpic));
        ((TextView) findViewById(R.id.callerName)).setText(getIntent().getStringExtra("FAKENAME"));
        ((TextView) findViewById(R.id.callerNumber)).setText(getIntent().getStringExtra("FAKENUMBER"));

        play(Settings.System.DEFAULT_RINGTONE_URI, true);

        findViewById(R.id.answer).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stopSound();
                File voice = AppImage1.appFile(CallActivity.this, RecordActivity.VOICE);
                // With no recording the call goes silent after answering and the screen stays
                // until end is tapped.
                if (voice.exists()) {
                    play(Uri.fromFile(voice), false);
                }
            }
        });

        findViewById(R.id.end).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stopSound();
                finish();
            }
        });
    }

    /**
     * Builds a fresh player each time, prepares it synchronously and starts it; looping is true
     * only for the ringtone. An IOException from setDataSource or prepare releases the player and
     * leaves the field null, so the screen carries on without sound.
     */
    private void play(Uri uri, boolean looping) {
        player = new MediaPlayer();
        try {
            player.setDataSource(this, uri);
            player.setLooping(looping);
            player.prepare();
            player.start();
        } catch (IOException e) {
            Log.w("CallActivity", "cannot play " + uri, e);
            stopSound();
        }
    }

    private void stopSound() {
        if (player != null) {
            player.release();
            player = null;
        }
    }
}
