/*
 * Turns incoming Firebase Cloud Messaging data messages into Android system notifications and
 * reports what the user then does with them. Both FCM callbacks pass to static methods that take
 * any Context. onMessageReceived drops messages when the SDK or push is disabled, when the target
 * device id does not match, or when the message id was already seen. It handles cancel requests,
 * and otherwise schedules a NotificationTask on the shared single-thread scheduler, falling back
 * to sendNotification directly when that setup throws. sendNotification builds the channel,
 * content intent, delete intent, styles and sound, posts the notification and reports a SHOWN
 * event. Taps, buttons and dismissals come back through handleClickNotification, which posts a
 * NotificationEvent on the default EventBus and reports the same kind of JSON through reportEvent.
 */
package com.lorredex.push;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.webkit.MimeTypeMap;

import androidx.core.app.NotificationCompat;

import com.lorredex.push.ChabokNotificationAction.ActionType;
import com.lorredex.push.service.ChabokNotificationOpenedReceiver;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.HttpsURLConnection;

import com.lorredex.push.core.SettingsStore;

import com.lorredex.push.core.NotificationEvent;
import com.lorredex.push.core.EventTracker;
import com.lorredex.push.core.NotificationEventType;
import com.lorredex.push.core.NotificationTask;
import com.lorredex.push.core.UnsubscribeTask;
import com.lorredex.push.core.TokenRefreshEvent;
import com.lorredex.push.core.PushReceivedEvent;
import com.lorredex.push.core.NotificationChannelBuilder;
import com.lorredex.push.core.SubscribeTask;
import com.lorredex.push.core.ResourceUtils;
import com.lorredex.push.core.Logger;
import com.lorredex.push.core.MessageDeduplicator;
import com.lorredex.push.core.TlsSocketFactory;

import me.leolin.shortcutbadger.ShortcutBadger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import de.greenrobot.event.EventBus;

/**
 * Runs as the app's FCM messaging service; most logic is static so the notification receiver and
 * other callers can reuse it without an instance.
 */
public class ChabokFirebaseMessaging extends FirebaseMessagingService {
    public static final String    TAG                = ChabokFirebaseMessaging.class.getName();
    /**
     * One thread only, so scheduled notification tasks run one at a time in submission order.
     */
    public static final ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor();
    /**
     * Process-wide notification id source; sendNotification increments it before use, so the first
     * notification gets id 1.
     */
    public static int notificationCounter = 0;


    /**
     * Registering with the default EventBus is what routes posted PushReceivedEvent objects to
     * onEvent below.
     */
    public ChabokFirebaseMessaging(){
        eventBus = EventBus.getDefault();
        eventBus.register(this);
    }

    @Override
    public void onDestroy() {
        // Unregistering before super.onDestroy stops a destroyed service instance from still
        // receiving bus events.
        eventBus.unregister(this);
        super.onDestroy();
    }

    @Override
    public void onNewToken(String refreshedToken) {
        super.onNewToken(refreshedToken);
        // The application context is passed so the static path does not hold on to the short-lived
        // service instance.
        refreshToken(refreshedToken, getApplicationContext());
    }

    @Override
    public void onMessageReceived(RemoteMessage message) {
        super.onMessageReceived(message);
        // All filtering and dispatch happens in the static overload, which also guards against a
        // null context.
        onMessageReceived(message, getApplicationContext());
    }

    public EventBus eventBus;

    /**
     * Builds and posts one notification. Fields come first from the notification's extras bundle,
     * then from its PushMessage if present (which overrides topic, title and text). Display
     * options come from a JSON object (notifExt). Per-topic alert settings, the sound, the style
     * and the badge are applied next. The client's prepareNotification has the last word on
     * whether it is shown. Any exception anywhere is caught and printed, so a bad field means no
     * notification rather than a crash.
     */
    public static void sendNotification(Context ctx, Class notifActivityHandlerClass, final ChabokNotification notificationObj) {
        try {
            PackageInfo pi = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0);
            ApplicationInfo ai = ctx.getPackageManager().getApplicationInfo(pi.packageName, 0);
            // The app label is the fallback title when neither extras nor a message supply one.
            CharSequence   applicationName = ai.nonLocalizedLabel;
            Intent intent = new Intent(ctx, ChabokNotificationOpenedReceiver.class);
            // The click intent targets the broadcast receiver, and only API levels above KitKat
            // get FLAG_ACTIVITY_CLEAR_TOP.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT){
                intent.setFlags(0);
            }else{
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            }
            intent.putExtra("CHABOK_NOTIFICATION", true);
            if (notifActivityHandlerClass != null)
                intent.putExtra("CHABOK_NOTIFICATION_HANDLER", notifActivityHandlerClass.getName());
            // The increment happens before the read, so each call gets a fresh id. The same id is
            // passed to notify below, and a cancelNotif request with that number removes this
            // notification.
            notificationCounter++;
            int notificationId = notificationCounter;
            if (!intent.hasExtra("notificationId")) {
                //This is a new notification, no notificationId in it -> assign a new one for cancelling purpose
                intent.putExtra("notificationId", notificationId);
            } else {
                //The intent already carries a notificationId, reuse it
                notificationId = intent.getIntExtra("notificationId", notificationId);
            }
            // Defaults: the channel key is "default" and the title is the app label, unless the
            // extras, topic or message below replace them.
            String notificationAlertText = null;
            CharSequence collapseKey = "default", notificationTitle = applicationName;
            String messageId = notificationObj.getId();
            String trackId = notificationObj.getTrackId();

            // All extras are copied onto the click intent so the receiver sees them. For text,
            // "body" takes precedence over "message".
            if (notificationObj.getExtras() != null) {
                intent.putExtras(notificationObj.getExtras());
                if (notificationObj.getExtras().getString("messageId") != null)
                    messageId = notificationObj.getExtras().getString("messageId");
                if (notificationObj.getExtras().getString("trackId") != null)
                    trackId = notificationObj.getExtras().getString("trackId");
                if (notificationObj.getExtras().getString("title") != null)
                    notificationTitle = notificationObj.getExtras().getString("title");
                if (notificationObj.getExtras().getString("body") != null)
                    notificationAlertText = notificationObj.getExtras().getString("body");
                else if (notificationObj.getExtras().getString("message", null) != null)
                    notificationAlertText = notificationObj.getExtras().getString("message");
            }

            // The topic is mapped to a readable channel name, e.g. "public/sports" gives "sports".
            if (notificationObj.getTopicName() != null) {
                collapseKey = getChannelNameFromTopic(notificationObj.getTopicName());
            }

            // A PushMessage overrides the topic-derived channel and copies its fields onto the
            // click intent for the receiver. Unlike the extras path, the title assignment at the
            // end of this block is unconditional.
            if (notificationObj.getMessage() != null) {
                collapseKey = getChannelNameFromTopic(notificationObj.getMessage().getChannel());
                notificationObj.setTopicName(notificationObj.getMessage().getChannel());
                intent.putExtra("collapse_key", notificationObj.getMessage().getChannel());
                intent.putExtra("messageId", notificationObj.getMessage().getId());
                intent.putExtra("trackId", notificationObj.getMessage().getTrackId());
                if (notificationObj.getMessage().getData() != null)
                    intent.putExtra("data", notificationObj.getMessage().getData().toString());
                intent.putExtra("live", notificationObj.getMessage().isLive());
                intent.putExtra("stateful", notificationObj.getMessage().isStateful());
                intent.putExtra("inapp", notificationObj.getMessage().isInApp());
                intent.putExtra("topicName", notificationObj.getMessage().getChannel());
                intent.putExtra("expireAt", notificationObj.getMessage().getExpireAt());
                intent.putExtra("receivedAt", notificationObj.getMessage().getReceivedAt());
                if (notificationObj.getMessage() instanceof PushMessage) {
                    intent.putExtra("title", notificationObj.getMessage().getAlertTitle());
                    intent.putExtra("body", notificationObj.getMessage().getAlertText());
                    // A blank alert text falls back to the message body, and the "body" extra is
                    // rewritten to match.
                    if (notificationObj.getMessage().getAlertText() != null && !notificationObj.getMessage().getAlertText().trim().equals(""))
                        notificationAlertText = notificationObj.getMessage().getAlertText();
                    else {
                        intent.putExtra("body", notificationObj.getMessage().getBody());
                        notificationAlertText = notificationObj.getMessage().getBody();
                    }
                }
                notificationTitle = notificationObj.getMessage().getAlertTitle();
            }

            // onMessageReceived checks AdpPushClient.hasNotified for the same id before it
            // schedules a notification.
            if (messageId != null) {
                AdpPushClient.get().addNotifiedMessage(messageId);
            }

            NotificationManager notificationManager = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
            // notifExt is the message's own notification JSON, or the whole extras bundle
            // converted to JSON. notifDelivery is read only on the extras path.
            JSONObject notifExt = null;
            boolean notifDelivery = false;
            if (notificationObj.getMessage() != null) {
                notifExt = notificationObj.getMessage().getNotification();
            } else if (notificationObj.getExtras() != null) {
                String bundle = bundleToJsonString(notificationObj.getExtras());
                notifExt = new JSONObject(bundle);
                // JSONObject.getBoolean also accepts the strings "true" and "false", which is how
                // FCM data values arrive here.
                if (notifExt.has("notifDelivery"))
                    notifDelivery = notifExt.getBoolean("notifDelivery");
            }

            // Copying clickUrl onto the click intent lets handleClickNotification open it when the
            // user taps.
            if (notifExt != null && notifExt.has("clickUrl")) {
                intent.putExtra("clickUrl", notifExt.getString("clickUrl"));
            }

            // On Android O and later every notification needs a channel. Topics for this device or
            // the installation id itself are folded into the "default" channel.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                if (collapseKey.equals(AdpPushClient.get().getInstallationId()) || collapseKey.equals("This Device"))
                    collapseKey = "default";
                // Personal topics share the default channel
                CharSequence channelKey = "default";
                // This is a substring test on the literal: "default", "Personal" and "Personal
                // default" all keep the "default" key. A name like "Personal news" or "news" is
                // not a substring, so it becomes its own channel key.
                if (!"Personal default".contains(collapseKey)) {
                    channelKey = collapseKey;
                }
                // The LED colour and the sound are attached to the channel because on O and later
                // they are set per channel, not per notification.
                int ledColor = parseLedColor(notifExt);
                NotificationChannel ch = new NotificationChannelBuilder(channelKey.toString(), ctx)
                        .setLightColor(ledColor)
                        .setChannelName("Personal default")
                        .setSound(getSoundName(notificationObj))
                        .setImportance(NotificationManager.IMPORTANCE_HIGH).build();
                // The builder's channel id is used when it returns a channel; otherwise the
                // computed key is used as the channel id.
                if (ch != null)
                    collapseKey = ch.getId();
                else
                    collapseKey = channelKey;
            }

            // A badge of -1 means no badge was given. The badge step later then increments the
            // count only when the app is in the background.
            int androidBadge = -1;
            PendingIntent pendingIntent;
            // The request code is the current time masked to its low 28 bits, which always gives a
            // non-negative int. FLAG_IMMUTABLE is required for PendingIntents on recent Android
            // versions.
            pendingIntent = PendingIntent.getBroadcast(ctx, (int) (System.currentTimeMillis() & 0xfffffff), intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

            // This extras snapshot is copied after messageId and trackId are set, so any values
            // for those keys in the snapshot replace them.
            Bundle extras = intent.getExtras();
            Intent dismissIntent = new Intent(ctx, ChabokNotificationOpenedReceiver.class);
            dismissIntent.putExtra("CHABOK_DISMISS_NOTIFICATION", true);
            // Setting an action makes the dismiss intent differ from the click intent, so the two
            // PendingIntents stay separate even with the same request code.
            dismissIntent.setAction("CHABOK_DISMISS_NOTIFICATION");

            dismissIntent.putExtra("messageId", messageId);
            dismissIntent.putExtra("trackId", trackId);
            if (extras != null) {
                dismissIntent.putExtras(extras);
            }

            PendingIntent dismissPendingIntent = PendingIntent.getBroadcast(ctx, (int) (System.currentTimeMillis() & 0xfffffff), dismissIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

            // The channel id argument is used only on Android O and later. The content text starts
            // as getText and is replaced below by a non-blank alert text.
            NotificationCompat.Builder builder = new NotificationCompat.Builder(ctx, collapseKey.toString())
                    .setAutoCancel(true)
                    .setPriority(Notification.PRIORITY_HIGH)
                    .setTicker(notificationObj.getText())
                    .setContentTitle(notificationTitle)
                    .setContentText(notificationObj.getText())
                    .setContentIntent(pendingIntent)
                    .setDeleteIntent(dismissPendingIntent);
            if (notificationAlertText != null && !notificationAlertText.trim().equals(""))
                builder.setContentText(notificationAlertText);

            // Lollipop and later draw small icons as a white mask, so the silhouette icon is used
            // there.
            builder.setSmallIcon(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? AdpPushClient.get().getNotificationIconSilhouette() : AdpPushClient.get().getNotificationIcon());
            {
                // The app's launcher icon is the default large icon; mediaUrl with useAsLargeIcon,
                // or largeIcon, can replace it below.
                Drawable d = ai.loadIcon(ctx.getPackageManager());
                Bitmap bitmap = ResourceUtils.drawableToBitmap(d);
                builder.setLargeIcon(bitmap);
            }

            // The keys below are applied in order, so later setters win. For example, a largeIcon
            // URL replaces the image set by useAsLargeIcon.
            if (notifExt != null) {
                // getInt also parses numeric strings, so an FCM value "3" gives a badge of 3.
                if (notifExt.has("androidBadge"))
                    androidBadge = notifExt.getInt("androidBadge");
                else {
                    androidBadge = -1;
                }

                if (notifExt.has("smallIcon")) {
                    String si = notifExt.getString("smallIcon");
                    if (si != null && si.trim() != "") {
                        // A result of 0 means no drawable of that name exists in the app package,
                        // so the default small icon stays.
                        int res = getDrawableResourceId(si, ctx);
                        if (res != 0) {
                            builder.setSmallIcon(res);
                        }
                    }
                }

                // parseLedColor returns -1 for missing, blank or invalid values. The lights are
                // set to stay on 300 ms and off 3000 ms.
                if (notifExt.has("ledColor")) {
                    int ledColor = parseLedColor(notifExt);
                    if (ledColor != -1) {
                        builder.setLights(ledColor, 300, 3000);
                    }
                }

                // On the extras path every value is a string, so the actions array arrives
                // JSON-encoded inside a string and is parsed again.
                if (notifExt.has("actions")) {
                    JSONArray actions = null;
                    if (notifExt.get("actions").getClass() == String.class) {
                        //String in JSON String
                        actions = new JSONArray(notifExt.getString("actions"));
                    } else {
                        actions = notifExt.getJSONArray("actions");
                    }
                    if (actions != null) {
                        addActionButtons(builder, actions, ctx, messageId, trackId, intent.getExtras());
                    }
                }
                // The image is downloaded on the calling thread, which blocks until it finishes or
                // fails. A null bitmap leaves the plain style in place.
                if (notifExt.has("mediaUrl")) {
                    String mediaUrl = notifExt.getString("mediaUrl");
                    if (mediaUrl != null && mediaUrl.trim() != "") {
                        Bitmap bm = loadBitmapFromUrl(mediaUrl);
                        if (bm != null) {
                            NotificationCompat.BigPictureStyle bigPictureStyle = new NotificationCompat.BigPictureStyle().bigPicture(bm);
                            if (notificationTitle != null)
                                bigPictureStyle.setBigContentTitle(notificationTitle);

                            if (notificationAlertText != null)
                                bigPictureStyle.setSummaryText(notificationAlertText);


                            builder.setStyle(bigPictureStyle);
                            if (notifExt.has("useAsLargeIcon") && notifExt.getBoolean("useAsLargeIcon")) {
                                builder.setLargeIcon(bm);
                            }
                        }
                    }
                }
                // A colour without a leading '#' gets one added, so "ff8800" becomes "#ff8800"
                // before validation.
                if (notifExt.has("color")) {
                    String color = notifExt.getString("color");
                    if (color != null && color.trim() != "") {
                        if (!color.startsWith("#")) {
                            color = "#" + color;
                        }
                        if (isValidHexColor(color)) {
                            builder.setColor(Color.parseColor(color));
                        }
                    }
                }
                // This runs after the mediaUrl step, so a successfully loaded largeIcon takes
                // precedence over useAsLargeIcon.
                if (notifExt.has("largeIcon")) {
                    String largeIconUrl = notifExt.getString("largeIcon");
                    if (largeIconUrl != null && largeIconUrl.trim() != "") {
                        Bitmap bm = loadBitmapFromUrl(largeIconUrl);
                        if (bm != null) {
                            builder.setLargeIcon(bm);
                        }
                    }
                }
                if (notifExt.has("groupKey")) {
                    builder.setGroup(notifExt.getString("groupKey"));
                }
                // The key is read with this exact spelling.
                if (notifExt.has("groupSummery")) {
                    builder.setGroupSummary(notifExt.getBoolean("groupSummery"));
                }

            }

            // The settings map is keyed by topic name. Its "alert" entry is parsed as a boolean,
            // so "false" turns off sound, and an optional "sound" entry replaces the
            // notification's sound.
            HashMap notificationSettings = AdpPushClient.get().getNotificationSettings();
            if (notificationSettings != null && notificationSettings.containsKey(notificationObj.getTopicName())) {
                notificationObj.setAlert(Boolean.parseBoolean(((HashMap) notificationSettings.get(notificationObj.getTopicName())).get("alert").toString()));
                if (((HashMap) notificationSettings.get(notificationObj.getTopicName())).get("sound") != null)
                    notificationObj.setSound((String) ((HashMap) notificationSettings.get(notificationObj.getTopicName())).get("sound"));
            } else {
                if (notificationSettings != null)
                    Logger.d(TAG, "No Notification settings? " + Arrays.toString(notificationSettings.keySet().toArray()) + ", " + notificationObj.getTopicName());
                else
                    Logger.d(TAG, "No Notification settings = null " + notificationObj.getTopicName());
            }

            // Sound choice: the names "null" or "nil" mean silent. A raw resource with the name is
            // used if it exists, e.g. "ding.mp3" is stripped to "ding" and points at res/raw/ding.
            // Anything else falls back to the default notification ringtone.
            if (notificationObj.isAlert()) {
                Uri soundUri = null;
                String soundname = getSoundName(notificationObj);
                if (soundname != null && (soundname.contentEquals("null") || soundname.contentEquals("nil"))) {
                    soundUri = null;
                } else if (soundname != null && ResourceUtils.isResourceFileExists(soundname, "raw", ctx)) {
                    soundUri = Uri.parse("android.resource://" + ctx.getPackageName() + "/raw/" + soundname);
                } else {
                    soundUri = RingtoneManager.getActualDefaultRingtoneUri(ctx, RingtoneManager.TYPE_NOTIFICATION);
                }
                if (soundUri != null)
                    builder.setSound(soundUri);
            }


            // Public visibility shows the full content on the lock screen.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                builder.setVisibility(Notification.VISIBILITY_PUBLIC);
            }


            // A mediaUrl means the big picture style should stay. The extras are checked first,
            // and when they exist the message's JSON is not consulted.
            boolean hasTemplate = false;
            if (notificationObj.getExtras() != null) {
                hasTemplate = notificationObj.getExtras().containsKey("mediaUrl");
            } else if (notificationObj.getMessage() != null) {
                PushMessage msg = notificationObj.getMessage();
                if (msg.getNotification() != null) {
                    hasTemplate = msg.getNotification().has("mediaUrl");
                }
            }

            // Without a picture, an expanded text style replaces any other style so long bodies
            // are not cut off. The "body" key overrides getText.
            if (!hasTemplate) {
                try {
                    String text = notificationObj.getText();

                    if (notificationObj.getExtras() != null) {
                        Bundle extras2 = notificationObj.getExtras();
                        if (extras2.containsKey("body")) {
                            text = extras2.getString("body");
                        }
                    } else if (notificationObj.getMessage() != null) {
                        PushMessage msg = notificationObj.getMessage();
                        if (msg.getNotification() != null && msg.getNotification().has("body"))
                            text = msg.getNotification().getString("body");
                    }

                    if (text != null) {
                        builder.setStyle(
                                new NotificationCompat.BigTextStyle()
                                        .bigText(text)
                        );
                        builder.setPriority(Notification.PRIORITY_MAX);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // The client can veto display here. When it does, nothing is posted and no SHOWN event
            // is reported.
            boolean canDisplayNotification = AdpPushClient.get().prepareNotification(notificationObj, builder);

            if (canDisplayNotification) {
                Notification nt = builder.build();
                // An explicit badge sets the client's count and applies it through ShortcutBadger
                // when badges are enabled.
                if (androidBadge >= 0) {
                    AdpPushClient.get().setBadge(androidBadge);
                    if (AdpPushClient.get().isBadgeEnabled())
                        ShortcutBadger.applyNotification(ctx, nt, AdpPushClient.get().getBadge());
                } else if (AdpPushClient.get().isBackground()) {
                    AdpPushClient.get().incBadge();
                }

                // Sets the auto-cancel flag on the built notification as well as on the builder.
                nt.flags |= Notification.FLAG_AUTO_CANCEL;
                notificationManager.notify(notificationId, nt);
                // A null action makes this a SHOWN event. It goes on the EventBus only when
                // notifDelivery was requested, but reportEvent always receives it.
                JSONObject evJson = buildEventJson(intent, System.currentTimeMillis(), null);
                if (notifDelivery) {
                    NotificationEvent event = new NotificationEvent(evJson, NotificationEventType.ShownNotification);
                    EventBus.getDefault().post(event);
                }
                reportEvent(evJson);
                EventTracker.hasPendingEvents = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Accepts '#' followed by exactly 6 or 3 hex digits, in either case. For example, "#ff8800"
     * passes, while "ff8800", "#ff88" and 8-digit alpha forms fail.
     */
    public static boolean isValidHexColor(String color) {
        if (color == null)
            return false;
        String REGEX = "^#([A-Fa-f0-9]{6}|[A-Fa-f0-9]{3})$";

        Pattern MY_PATTERN = Pattern.compile(REGEX);
        return MY_PATTERN.matcher(color).matches();
    }

    /**
     * Returns -1 when the JSON is null or the key is missing, blank or not a valid hex colour.
     * Otherwise it returns the parsed ARGB int; "00ff00" is prefixed to "#00ff00" and parses to
     * 0xFF00FF00.
     */
    public static int parseLedColor(final JSONObject notifExt) {
        int ledColor = -1;
        try {
            if (notifExt == null)
                return -1;
            if (notifExt.has("ledColor")) {
                String ledcolorhex = notifExt.getString("ledColor");
                if (ledcolorhex != null && !ledcolorhex.trim().equals("")) {
                    String reg = "";
                    if (!ledcolorhex.startsWith("#")) {
                        reg = "#";
                    }
                    ledcolorhex = reg + ledcolorhex;
                    if (!isValidHexColor(ledcolorhex)) {
                        ledColor = -1;
                    } else {
                        ledColor = Color.parseColor(ledcolorhex);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ledColor;
    }

    public static Bitmap loadBitmapFromUrl(String url) {
        try {
            Pattern pattern = Pattern.compile("^((https?|ftp)://|(www|ftp)\\.)?[a-z0-9-]+(\\.[a-z0-9-]+)+([/?].*)?$");
            Matcher matcher = pattern.matcher(url);
            if (!matcher.find())
                return null;
            // The connection is wrapped by Firebase Performance Monitoring so the download is
            // measured, and HTTPS connections use the custom TLS socket factory.
            java.net.URLConnection connection = (java.net.URLConnection) FirebasePerfUrlConnection.instrument(new URL(url).openConnection());
            connection.setDoInput(true);
            if (connection instanceof HttpsURLConnection) ((HttpsURLConnection) connection).setSSLSocketFactory(new TlsSocketFactory());
            connection.connect();
            InputStream input = connection.getInputStream();
            // decodeStream returns null when the body is not a decodable image, and the caller
            // treats that the same as a failed download.
            Bitmap myBitmap = BitmapFactory.decodeStream(input);
            input.close();
            if (connection instanceof java.net.HttpURLConnection) ((java.net.HttpURLConnection) connection).disconnect();
            return myBitmap;

        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (KeyManagementException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns 0 for null input, for a one-character digit string, or when no drawable of that name
     * exists in the app package. Otherwise it returns the resource id that getIdentifier resolves.
     */
    public static int getDrawableResourceId(String drawableResourceIdString, Context context) {
        int resourceId = 0;

        if (drawableResourceIdString == null) {
            return resourceId;
        }

        drawableResourceIdString = drawableResourceIdString.trim();
        boolean isName = drawableResourceIdString != null && !drawableResourceIdString.matches("^[0-9]");
        if (!isName) {
            return resourceId;
        }

        Resources resources = context.getResources();
        String packageName = null;
        if (resources != null && ((packageName = context.getPackageName()) != null)) {
            int drawableResourceId = resources.getIdentifier(drawableResourceIdString, "drawable", packageName);

            if (drawableResourceId != 0) {
                resourceId = drawableResourceId;
            }
        }

        return resourceId;
    }

    /**
     * Maps a slash-separated topic to a display and channel name. Examples: null gives "UNKNOWN",
     * "news" gives "news", "public/sports" gives "sports", "private/inbox" or "<userId>/inbox"
     * gives "Personal inbox". A second segment equal to the installation id gives "This Device",
     * and this is checked before the private rule. Any other multi-part topic keeps its first
     * segment.
     */
    public static String getChannelNameFromTopic(String topic) {
        if (topic == null)
            return "UNKNOWN";
        String[] channelSplit = topic.split("/");
        int len = channelSplit.length;
        String installationId = AdpPushClient.get().getInstallationId();
        String userId = AdpPushClient.get().getUserId();
        String channelName = channelSplit[0];
        if (len > 1) {
            if (channelSplit[0].contentEquals("public")) {
                channelName = channelSplit[1];
            } else {
                if (installationId != null && channelSplit[1].contentEquals(installationId)) {
                    channelName = "This Device";
                } else if (channelSplit[0].contentEquals("private") || (userId != null && channelSplit[0].contentEquals(userId))) {
                    channelName = "Personal " + channelSplit[1];
                }
            }
        }
        return channelName;
    }

    /**
     * Adds one button per action entry that has both a non-blank id and a non-blank title; other
     * entries are skipped. A missing icon resolves to 0, which adds the button without an icon.
     */
    public static void addActionButtons(final NotificationCompat.Builder builder, JSONArray actions, Context context, String messageId, String trackId, Bundle extras) throws JSONException {
        if (actions == null)
            return;
        for (int a = 0; a < actions.length(); a++) {
            JSONObject action = actions.getJSONObject(a);
            String aid = "", at = "", ico = "";

            if (action.has("id")) {
                aid = action.getString("id");
            }
            if (action.has("title")) {
                at = action.getString("title");
            }
            if (action.has("icon")) {
                ico = action.getString("icon");
            }

            if (!at.trim().isEmpty() && !aid.trim().isEmpty()) {
                int res = getDrawableResourceId(ico, context);
                Intent intent = new Intent(context, ChabokNotificationOpenedReceiver.class);
                intent.putExtra("CHABOK_ACTION_BUTTON", true);
                intent.putExtra("CHABOK_ACTION_ID", aid);
                intent.putExtra("CHABOK_ACTION_TITLE", at);
                if (action.has("url"))
                    intent.putExtra("CHABOK_ACTION_URL", action.getString("url"));
                if (messageId != null)
                    intent.putExtra("messageId", messageId);
                if (trackId != null)
                    intent.putExtra("trackId", trackId);
                // The extras are merged last, so messageId or trackId values inside them replace
                // the ones set just above.
                if (extras != null)
                    intent.putExtras(extras);

                intent.putExtra("action_button", true);
                // The loop index as request code, together with the action id as intent action,
                // keeps the buttons of one notification from sharing a PendingIntent.
                intent.setAction(aid);

                PendingIntent pendingIntentAction = PendingIntent.getBroadcast(context, a, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                builder.addAction(res, at, pendingIntentAction);
            }
        }//End of actions loop
    }

    /**
     * Copies the bundle's top-level values into a JSON object. Values that JSONObject.put rejects
     * are dropped without notice.
     */
    public static String bundleToJsonString(Bundle bundle) {
        JSONObject extras = new JSONObject();
        for (String key : bundle.keySet()) {
            try {
                extras.put(key, bundle.get(key));
            } catch (JSONException e) {
                //do nothing
            }
        }
        return extras.toString();
    }

    /**
     * True when the marker key is present, whatever its value.
     */
    public static boolean isChabokPushNotification(Bundle data) {
        return data != null && data.containsKey("fromChabok");
    }

    public static boolean isDismissIntent(Intent intent) {
        return intent != null && intent.getBooleanExtra("CHABOK_DISMISS_NOTIFICATION", false);
    }

    /**
     * Sorts the incoming intent in this order: dismiss, then action button, then plain click. It
     * posts and reports the event, then lets the client's notificationOpened decide whether to
     * continue. An action broadcasts the action id and may open its URL, a click with clickUrl
     * opens that URL, and any other click starts the handler activity.
     */
    public static void handleClickNotification(Context context, Intent intent) {
        long timeStamp = System.currentTimeMillis();
        boolean isDismissIntent = isDismissIntent(intent);
        boolean isActionButtonIntent = intent != null && intent.getBooleanExtra("CHABOK_ACTION_BUTTON", false);
        boolean isClickedIntent = intent != null && intent.hasExtra("CHABOK_NOTIFICATION");
        if (!isDismissIntent && !isActionButtonIntent && !isClickedIntent) {
            Logger.d(Logger.TAG, "----> It's not chabok intent :/ = " + intent);
            return;
        }

        // At least one of the three flags is true here, and each requires a non-null intent, so
        // the intent is safe to use from here on.
        ChabokNotificationAction action = new ChabokNotificationAction();
        if (isDismissIntent(intent)) {
            action.type = ActionType.Dismissed;
            Logger.d(Logger.TAG, "----> Notification dismissed " + intent.getExtras());
        } else if (isActionButtonIntent) {
            action.type = ActionType.ActionTaken;
            action.actionID = intent.getStringExtra("CHABOK_ACTION_ID");
            if (intent.hasExtra("CHABOK_ACTION_URL")) {
                action.actionUrl = intent.getStringExtra("CHABOK_ACTION_URL");
            }
            Logger.d(Logger.TAG, "----> User tapped on ('" + intent.getStringExtra("CHABOK_ACTION_TITLE") + "') action with id = " + action.actionID + " from the notification");
        } else {
            action.type = ActionType.Opened;
            if (intent.hasExtra("clickUrl")) {
                action.actionUrl = intent.getStringExtra("clickUrl");
            }
            Logger.d(Logger.TAG, "----> Notification was tapped on");
        }

        JSONObject json = buildEventJson(intent, timeStamp, action);
        NotificationEvent event = new NotificationEvent(json, NotificationEventType.ClickedNotification);
        // The event starts with the clicked status, and only dismissals switch it to the dismissed
        // status.
        if (action.type == ActionType.Dismissed)
            event.status = NotificationEventType.DismissedNotification;
        EventBus.getDefault().post(event);

        EventTracker.hasPendingEvents = true;

        reportEvent(json);

        // A false result from notificationOpened tells this method not to launch anything.
        boolean prevent = !AdpPushClient.get().notificationOpened(intent.getExtras(), action);
        if (!prevent && !isDismissIntent(intent)) {
            if (action.type == ActionType.ActionTaken) {
                Intent aintent = new Intent();
                aintent.setAction(action.actionID);
                // replaceExtras copies every extra of the original intent, so listeners for the
                // action id get the full message data.
                aintent.replaceExtras(intent);
                context.sendBroadcast(aintent);

                if (intent.hasExtra("CHABOK_ACTION_URL")) {
                    launchUrlFromExtra(context, intent, "CHABOK_ACTION_URL", "----> Start launch action url = ");
                }
            } else if (action.type == ActionType.Opened && intent.hasExtra("clickUrl")) {
                launchUrlFromExtra(context, intent, "clickUrl", "----> Start launch click url = ");
            } else {
                try {
                    Class<?> ndeliveryHandlerClass = AdpPushClient.get().getNotifActivityClass(intent.getExtras());
                    Intent activity = new Intent(context, ndeliveryHandlerClass);
                    // A non-activity context needs FLAG_ACTIVITY_NEW_TASK to start an activity.
                    activity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    Logger.d(Logger.TAG, "----> Start launching activity = " + ndeliveryHandlerClass);
                    context.startActivity(activity);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            Logger.d(Logger.TAG, "-- prevent start activity = " + prevent + " , isDismissed = " + isDismissIntent(intent));
        }
    }

    /**
     * The intent must have extras; getExtras is called without a null check. A null action gives
     * "SHOWN"; otherwise the action type maps to "OPENED", "DISMISSED" or "ACTION_TAKEN", and the
     * action id is added when present.
     */
    public static JSONObject buildEventJson(Intent intent, long timeStamp, ChabokNotificationAction action) {
        JSONObject json = new JSONObject();
        try {
            json.put("type", 1);
            json.put("actionTs", timeStamp);
            String messageId = intent.getExtras().getString("messageId", null);
            Logger.d(TAG, "-- MessageId is " + messageId);
            if (messageId != null)
                json.put("msgId", messageId);
            String trackId = intent.getExtras().getString("trackId");
            Logger.d(TAG, "-- trackId is " + trackId);
            if (trackId != null)
                json.put("trackId", trackId);
            if (action == null) {
                json.put("actionType", "SHOWN");
            } else {
                if (action.actionID != null)
                    json.put("actionId", action.actionID);
                if (action.type == ActionType.Opened) {
                    json.put("actionType", "OPENED");
                } else if (action.type == ActionType.Dismissed) {
                    json.put("actionType", "DISMISSED");
                } else if (action.type == ActionType.ActionTaken) {
                    json.put("actionType", "ACTION_TAKEN");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    public static void launchUrlFromExtra(Context context, Intent intent, String extra, String logPrefix) {
        try {
            String url = intent.getStringExtra(extra);
            if (!url.contains("://"))
                url = "http://" + url;
            Intent wintent = new Intent(Intent.ACTION_VIEW);
            wintent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
            wintent.setData(Uri.parse(url));
            Logger.d(Logger.TAG, logPrefix + url);
            context.startActivity(wintent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void reportEvent(JSONObject json) {
        JSONObject jsonEvent;
        try {
            // Copying through a string lets "type" and "dirty" be removed without changing the
            // caller's object, which sendNotification also posts on the EventBus.
            jsonEvent = new JSONObject(json.toString());
            jsonEvent.remove("type");
            jsonEvent.remove("dirty");
            EventTracker.trackEvent(jsonEvent);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the sound name with its file extension removed, e.g. "ding.mp3" gives "ding". Null
     * or empty input returns null.
     */
    public static String getSoundName(ChabokNotification notifiObj) {
        String soundname = notifiObj.getSound();
        if (soundname != null && !soundname.isEmpty()) {
            String ext = MimeTypeMap.getFileExtensionFromUrl(notifiObj.getSound());
            if (ext != null && !ext.equals("")) {
                soundname = soundname.replace("." + ext, "");
            }
            return soundname;
        }
        return null;
    }

    static public void subscribe(String topic) {
        SubscribeTask subsTask = new SubscribeTask(topic);
        // Subscribing runs on the shared AsyncTask thread pool, so it never blocks the caller.
        subsTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null, null, null);
    }

    public static void unsubscribe(String topic) {
        UnsubscribeTask unsubsTask = new UnsubscribeTask(topic);
        unsubsTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null, null, null);
    }

    /**
     * Receives bus-posted pushes unless they were canceled. The title falls back to "messageFrom",
     * and the badge is the "androidBadge" extra (default "0") plus the stored unseen count; for
     * example "2" plus 3 gives 5. The service itself is passed as the context.
     */
    public void onEvent(final PushReceivedEvent event) {
        if (!event.isCanceled()) {
            String title = event.getIntent().getExtras().getString("title");
            if (title == null)
                title = event.getIntent().getExtras().getString("messageFrom");
            String messageId = event.getIntent().getExtras().getString("messageId");
            String alertText = event.getIntent().getExtras().getString("message");
            int androidBadge = Integer.valueOf(event.getIntent().getExtras().getString("androidBadge", "0"));
            SharedPreferences store = getApplicationContext().getSharedPreferences(SettingsStore.SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE);
            int unseenBadge = store.getInt("androidUnseenBadge", 0);
            androidBadge += unseenBadge;
            Bundle extras = event.getIntent().getExtras();
            ChabokNotification notification = new ChabokNotification(messageId, title, alertText, androidBadge, extras);
            sendNotification(this, event.getClient().getActivityClass(), notification);
        }
    }

    /**
     * Stops early if the SDK or push is disabled, the token or context is null, or the token
     * matches the stored "deviceToken" ignoring case. Otherwise it posts a TokenRefreshEvent and
     * subscribes again to every stored topic not starting with "private/".
     */
    public static void refreshToken(String regId, Context ctx) {
        if( AdpPushClient.isDisabledSdk() )
            return;

        if (!AdpPushClient.get().isEnabledPushNotification())
            return;
        if (regId == null) {
            Logger.w(TAG, "Push notification token is null. Please provide valid token");
            return;
        }
        if (ctx == null)
            return;
        SharedPreferences store = ctx.getSharedPreferences(SettingsStore.SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE);
        String lastToken = store.getString("deviceToken", null);
        if (regId.equalsIgnoreCase(lastToken)) {
            Logger.i(TAG, "GOT same token, don't update installation");
            return;
        }


        Logger.d(TAG, "FCM Registration Token is : " + regId + "\n\n");
        TokenRefreshEvent e = new TokenRefreshEvent(regId);
        // The caller id marks this class as the source of the refresh event.
        e.setCallerId(ChabokFirebaseMessaging.class.getCanonicalName());
        EventBus.getDefault().post(e);
        String[] subs = AdpPushClient.get().getSubscriptions();
        for (String s : subs) {
            if (!s.startsWith("private/"))
                subscribe(s);
        }
    }

    public static boolean isChabokPushNotification(final Map<String, String> data) {
        return data != null && data.containsKey("fromChabok");
    }

    /**
     * Gate order matters: SDK and push flags come first, then a non-null context, then the target
     * device id (compared ignoring case). Cancel requests are handled before any display logic.
     */
    public static void onMessageReceived(RemoteMessage message,
                                          Context context) {

        if( AdpPushClient.isDisabledSdk() )
            return;

        if (!AdpPushClient.get().isEnabledPushNotification())
            return;

        String from = message.getFrom();
        Map<String, String> data = message.getData();

        Logger.d(TAG, "Received FCM Notification for " + from + " \n\n Data : " + data);

        if (context == null)
            return;

        String deviceId = data.get("deviceId");
        if (deviceId != null) {
            String currentDeviceId = AdpPushClient.get().getInstallationId();
            if (!deviceId.equalsIgnoreCase(currentDeviceId)) {
                Logger.w(TAG, "Ignoring FCM, unmatched deviceId " + deviceId + " != " + currentDeviceId);
                return;
            }
        }

        // "cancelNotif" removes one notification by id, or all of them for -1. A non-numeric value
        // is caught, and either way the message is consumed without showing anything.
        if (data.containsKey("cancelNotif")) {
            try {
                int notificationId = Integer.parseInt(data.get("cancelNotif"));
                NotificationManager mng = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                if (mng != null) {
                    if (notificationId == -1)
                        mng.cancelAll();
                    else
                        mng.cancel(notificationId);
                }
                return;
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
        }

        String text = data.get("message");
        String title = data.get("title");
        // A message needs a non-empty "message" or "title" to be shown; anything else is treated
        // as silent and dropped.
        if ((text != null && !text.equalsIgnoreCase("")) || (title != null && !title.equalsIgnoreCase(""))) {
            String msgId = data.get("messageId");
            if ((msgId != null) && MessageDeduplicator.isDuplicate(msgId)) {
                Logger.i(TAG, "MessageId already received, Swallow FCM!");
                return;
            }

            String push = data.get("push");
            // The task key combines app id, user id and the collapse_key, e.g.
            // "app/<appId>/user/<userId>/<collapse_key>".
            String collapseKey = "app/" + AdpPushClient.get().getAppId() + "/user/" + AdpPushClient.get().getUserId() + "/" + data.get("collapse_key");


            if (title == null)
                title = data.get("messageFrom");

            int androidBadge = 0;
            if (data.get("androidBadge") != null)
                androidBadge = Integer.valueOf(data.get("androidBadge"));

            ChabokNotification notification = new ChabokNotification(msgId, title, text, androidBadge, data);
            String trackId = data.get("trackId");
            if (trackId != null)
                notification.setTrackId(trackId);
            notification.setTopicName(data.get("collapse_key"));

            Bundle b = notification.getExtras();

            Class<?> notifActivityClass = null;
            try {
                // This check also rejects ids that sendNotification has already recorded through
                // addNotifiedMessage.
                if (msgId != null && (MessageDeduplicator.isDuplicate(msgId) || AdpPushClient.hasNotified(msgId))) {
                    return; // Already notified!
                }

                notifActivityClass = AdpPushClient.get().getNotifActivityClass(b);
                NotificationTask task = new NotificationTask(push, context, collapseKey, context, notifActivityClass, notification);
                // Zero delay still moves the work to the scheduler thread, so this callback
                // returns at once.
                scheduler.schedule(task, 0, TimeUnit.SECONDS);
                return;
            } catch (ClassNotFoundException e) {
                // A handler class that cannot be found shows the notification directly too.
                sendNotification(context, null, notification);
                return;
            } catch (Exception e) {
                // Any other setup failure also falls back to showing the notification on the
                // current thread without a handler class.
                sendNotification(context, null, notification);
                return;
            }


        } else {
            Logger.i(TAG, "Silent FCM, no title or text");
        }
    }
}
