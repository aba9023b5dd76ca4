package com.sellarix.now;

import android.app.Activity;

public class Browse extends Activity {
}
