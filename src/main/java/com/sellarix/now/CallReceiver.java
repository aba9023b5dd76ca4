package com.sellarix.now;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives the alarm that AppMain2.setUpAlarm sets and opens the incoming-call screen with its
 * FAKENAME and FAKENUMBER extras.
 */
public class CallReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Intent call = new Intent(context, CallActivity.class);
        call.putExtras(intent);
        call.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(call);
    }
}
