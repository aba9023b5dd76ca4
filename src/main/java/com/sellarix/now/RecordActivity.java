package com.sellarix.now;

import android.app.Activity;

public class RecordActivity extends Activity {
}
