package com.sellarix.now;

import android.app.Activity;

public class AppImage1 extends Activity {
}
