/*
 * Toggles a microphone recording into voice.3gp in the app folder, the file CallActivity plays
 * when a fake call is answered. The recorder field doubles as the toggle state: null means idle,
 * non-null means recording, and the button label follows it.
 */
package com.sellarix.now;

import android.app.Activity;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import java.io.IOException;

/**
 * Records the caller's voice, which CallActivity plays when the fake call is answered.
 */
public class RecordActivity extends Activity {
    /**
     * Shared with CallActivity, which looks up the same name through AppImage1.appFile.
     */
    static final String VOICE = "voice.3gp";

    MediaRecorder recorder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record);

        final Button button = findViewById(R.id.record);
        // The first tap starts recording, the next stops it and keeps the file.
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (recorder == null) {
                    // MediaRecorder needs the source, then output format, then encoder, then file,
                    // all before prepare; the setters throw if called out of this order.
                    recorder = new MediaRecorder();
                    recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
                    recorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
                    recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
                    recorder.setOutputFile(AppImage1.appFile(RecordActivity.this, VOICE).getAbsolutePath());
                    try {
                        recorder.prepare();
                    } catch (IOException e) {
                        // A failed prepare releases the recorder and resets the field, so the
                        // label stays Record and the next tap starts again from scratch.
                        recorder.release();
                        recorder = null;
                        Toast.makeText(RecordActivity.this, "Could not record", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    recorder.start();
                    button.setText("Stop");
                } else {
                    // stop finishes writing the file before release; resetting the field to null
                    // lets the next tap record anew.
                    recorder.stop();
                    recorder.release();
                    recorder = null;
                    button.setText("Record");
                }
            }
        });
    }
}
