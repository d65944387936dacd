/*
 * Collects channel settings through chainable setters and applies them in build(), which creates
 * the channel through NotificationManager and reads it back. The defaults are the channel id as
 * the name, default importance, no lights and the default notification sound.
 */
package com.lorredex.push.core;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.media.AudioAttributes;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

/**
 * Creates or updates an Android notification channel (API 26+).
 */
public class NotificationChannelBuilder {

    private final String channelId;
    private final Context context;
    private String channelName;
    private int lightColor = -1;
    private String sound;
    private int importance = NotificationManager.IMPORTANCE_DEFAULT;

    public NotificationChannelBuilder(String channelId, Context context) {
        this.channelId = channelId;
        this.context = context;
    }

    public NotificationChannelBuilder setChannelName(String channelName) {
        this.channelName = channelName;
        return this;
    }

    /**
     * @param lightColor the LED color, -1 for none
     */
    public NotificationChannelBuilder setLightColor(int lightColor) {
        this.lightColor = lightColor;
        return this;
    }

    /**
     * @param sound a raw resource name; "null" or "nil" for silence, null for the default sound
     */
    public NotificationChannelBuilder setSound(String sound) {
        this.sound = sound;
        return this;
    }

    public NotificationChannelBuilder setImportance(int importance) {
        this.importance = importance;
        return this;
    }

    /**
     * @return the channel as the system now holds it, or null before API 26
     */
    public NotificationChannel build() {
        // Channels exist only from Android 8.0 (API 26); on earlier versions build returns null
        // and creates nothing.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return null;
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null) {
            return null;
        }
        // Without a name, the id doubles as the channel name the user sees.
        NotificationChannel channel = new NotificationChannel(channelId, channelName == null ? channelId : channelName, importance);
        if (lightColor != -1) {
            channel.enableLights(true);
            channel.setLightColor(lightColor);
        }
        AudioAttributes attributes = new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .build();
        // The strings "null" and "nil" turn the sound off entirely, whereas a null field falls
        // through to the default sound.
        if (sound != null && (sound.equals("null") || sound.equals("nil"))) {
            channel.setSound(null, null);
        } else if (sound != null && ResourceUtils.isResourceFileExists(sound, "raw", context)) {
            channel.setSound(Uri.parse("android.resource://" + context.getPackageName() + "/raw/" + sound), attributes);
        } else {
            channel.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION), attributes);
        }
        // For an id that already exists, Android keeps earlier settings such as the sound, so the
        // stored channel read back below can differ from the one built here.
        manager.createNotificationChannel(channel);
        NotificationChannel stored = manager.getNotificationChannel(channelId);
        // The built channel is returned if the lookup gives null.
        return stored != null ? stored : channel;
    }
}
