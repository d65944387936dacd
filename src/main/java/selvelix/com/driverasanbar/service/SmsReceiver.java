/*
 * Handles incoming SMS broadcasts. It joins the text of all PDUs of one message and takes the
 * sender from the first part. If that sender matches a number from AppSettings.getSmsNumber, it
 * posts the first four-digit run in the text to the default EventBus as a String.
 */
package selvelix.com.driverasanbar.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Telephony;
import android.telephony.PhoneNumberUtils;
import android.telephony.SmsMessage;

import org.greenrobot.eventbus.EventBus;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import selvelix.com.driverasanbar.utilities.AppSettings;

import dagger.android.AndroidInjection;

import javax.inject.Inject;

public class SmsReceiver extends BroadcastReceiver {
    public AppSettings appSetting;

    public SmsReceiver() {
    }

    @Inject
    public void setAppSetting(AppSettings appSetting) {
        this.appSetting = appSetting;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Injection must run first: appSetting is read below and is set only through
        // setAppSetting.
        AndroidInjection.inject(this, context);
        // Any other action that reaches this receiver is ignored.
        if (intent.getAction().equals(Telephony.Sms.Intents.SMS_RECEIVED_ACTION)) {
            Bundle bundle = intent.getExtras();
            SmsMessage[] msgs;
            String msg_from;
            if (bundle != null) {
                // The platform delivers a long SMS as several PDUs under the "pdus" extra. They
                // are decoded in order and their bodies appended, so a code is still found when it
                // spans a part boundary.
                Object[] pdus = (Object[]) bundle.get("pdus");
                if (pdus.length == 0) {
                    return;
                }
                try {
                    msgs = new SmsMessage[pdus.length];
                    StringBuilder msg_Body = new StringBuilder();
                    for (int i = 0; i < pdus.length; i++) {
                        msgs[i] = SmsMessage.createFromPdu((byte[]) pdus[i]);
                        msg_Body.append(msgs[i].getMessageBody());
                    }
                    // The first part's address is used as the sender of the whole message.
                    msg_from = msgs[0].getOriginatingAddress();
                    String msgBody = msg_Body.toString();
                    // If the number list is null or empty, no message is ever matched and nothing
                    // is posted.
                    if (appSetting.getSmsNumber() != null && appSetting.getSmsNumber().size() > 0) {
                        for (String number :
                                appSetting.getSmsNumber()) {
                            // PhoneNumberUtils.compare lets differently formatted forms of the
                            // same sender match. The code is posted once, for the first match.
                            if (PhoneNumberUtils.compare(number, msg_from)) {

                                // find takes the first four consecutive digits anywhere in the
                                // body, even inside a longer number. For example, for "code
                                // 123456" it posts "1234".
                                Pattern pattern = Pattern.compile("(\\d{4})");
                                Matcher matcher = pattern.matcher(msgBody);
                                if (matcher.find()) {
                                    EventBus.getDefault().post(matcher.group(1));
                                }
                                break;
                            }
                        }
                    }
                } catch (Exception e) {

                }
            }
        }
    }
}
