package com.talletix.dev.examresultsbd;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.telephony.SmsMessage;

import com.talletix.dev.examresultsbd.Activity.ResultFromSMS;

/**
 * Shown after SmsPscActivity sends the request. While it is open it waits for the reply SMS from
 * 16222, joins the bodies of the message's parts, and opens ResultFromSMS with that text as
 * "result".
 */
public class waitingActivity extends Activity {

    private static final String RESULT_SENDER = "16222";

    private final BroadcastReceiver smsReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Object[] pdus = (Object[]) intent.getSerializableExtra("pdus");
            if (pdus == null)
                return;
            StringBuilder result = new StringBuilder();
            for (Object pdu : pdus) {
                SmsMessage message = SmsMessage.createFromPdu((byte[]) pdu);
                // A message from any other sender is not the result.
                if (!RESULT_SENDER.equals(message.getOriginatingAddress()))
                    return;
                result.append(message.getMessageBody());
            }
            Intent i = new Intent(waitingActivity.this, ResultFromSMS.class);
            i.putExtra("result", result.toString());
            startActivity(i);
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_waiting);
        registerReceiver(smsReceiver, new IntentFilter("android.provider.Telephony.SMS_RECEIVED"));
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(smsReceiver);
        super.onDestroy();
    }
}
