package com.sellarix.now;

import android.app.Activity;

public class AppImage2 extends Activity {
}
