/*
 * Turns incoming Firebase data messages into system notifications. onMessageReceived hands each
 * message to dispatchNotification, which reads the numeric "action" key and routes it to one of
 * five show methods. Each show method parses a notification ID, vibrates and rings, and builds a
 * tap intent. It then makes sure the "channel-01" channel exists on Android O and later, downloads
 * the optional "image" URL into the shared largeIcon field, and posts either a picture-style or a
 * text-style notification. The show methods differ mainly in what a tap opens and whether a title
 * is set.
 */
package com.kt.catholicwallpaper.fcm;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Vibrator;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.kt.catholicwallpaper.R;
import com.kt.catholicwallpaper.view.SplashActivity;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    /**
     * Log tag read only by onNewToken; the other log calls pass their own tags.
     */
    private final String tag = "GCMIntentService";
    private static int vibrationCount;
    private static int notificationCount;
    /**
     * Holds the most recently downloaded notification image. Each show method assigns it just
     * before reading it, so no value carries over in a way that matters between messages.
     */
    Bitmap
            largeIcon;

    public MyFirebaseMessagingService() {
    }

    /**
     * Routes on the payload's "action" value. 1, 2 and 3 open the splash screen, and 1 also adds
     * the app name as title. 4 and 6 both open the store listing, and 5 opens the payload's "url".
     * 0 and any other number show nothing. The key must be present and numeric: parseInt throws on
     * null or text, and nothing in this method catches it.
     */
    private void dispatchNotification(Context context, RemoteMessage remoteMessage) {
        int action = Integer.parseInt((String) remoteMessage.getData().get("action"));
        if (action == 0) {
            return;
        }
        switch (action) {
            case 1:
                showAppNameNotification(context, remoteMessage);
                break;
            case 2:
                showPlainNotification(context, remoteMessage);
                break;
            case 3:
                showImageNotification(context, remoteMessage);
                break;
            case 4:
            case 6:
                showRateAppNotification(context, remoteMessage);
                break;
            case 5:
                showUrlNotification(context, remoteMessage);
                break;
            default:
                break;
        }
    }

    /**
     * Vibrates for 1000 ms and plays the default notification sound directly, apart from the
     * channel's own sound settings. Every show method calls this before posting, so the only
     * silent path is a URL message with no link, which returns first.
     */
    private void alertDevice() {
        Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        v.vibrate(1000);
        Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        Ringtone r = RingtoneManager.getRingtone(getApplicationContext(), notification);
        r.play();
    }

    /**
     * Action 5: a tap opens the payload's "url" in whatever app handles ACTION_VIEW for that URI.
     * When the link is null or empty, the method returns before alerting or posting, so such a
     * message produces no sound, vibration or notification.
     */
    private void showUrlNotification(Context context, RemoteMessage remoteMessage) {
        String message = (String) remoteMessage.getData().get("message");
        String notificationId = (String) remoteMessage.getData().get("notificationId");
        String imageLink = (String) remoteMessage.getData().get("image");
        String link = (String) remoteMessage.getData().get("url");
        int notifID = 0;
        if (link == null || link.length() == 0) {
            return;
        }
        // Convert notificationId to number
        try {
            // A missing key (null) or a non-numeric value such as "abc" makes parseInt throw,
            // which sends control to the time-based fallback.
            notifID = Integer.parseInt(notificationId);
        } catch (Exception ex) {
            // Falls back to the current time in seconds.
            notifID = (int) (System.currentTimeMillis() / 1000);
        }
        alertDevice();
        Uri url = Uri.parse(link);
        Intent intent = new Intent(Intent.ACTION_VIEW, url);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
                | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // FLAG_ONE_SHOT lets this pending intent be sent a single time; setAutoCancel below also
        // removes the notification on that tap.
        PendingIntent pIntent = PendingIntent.getActivity(context, 0, intent,
                PendingIntent.FLAG_ONE_SHOT);
        // The builders below pass the same "channel-01" literal rather than this variable, so both
        // must change together.
        String NOTIF_CHANNEL_ID = "channel-01";
        NotificationManager notifManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from API 26. There, a notification posted to a channel ID that was
        // never created is not shown, so this must run before notify. Creating a channel that
        // already exists on later messages does not reset the user's settings for it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence name = "Catholic Wallpapers Channel";// The user-visible name of the channel.
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel mChannel = new NotificationChannel(
                    NOTIF_CHANNEL_ID, name, importance);
            notifManager.createNotificationChannel(mChannel);
        }
        NotificationManager notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder notiBuilder;
        // Blocking network fetch on the calling thread. A null or empty "image" value, a failed
        // request or non-image data all yield null, which selects the text style below.
        largeIcon = downloadBitmap(imageLink);
        // Without an image, BigTextStyle lets the full message expand. With one, BigPictureStyle
        // shows the bitmap in the expanded view and keeps the message as content text.
        if (largeIcon == null) {
            notiBuilder = new NotificationCompat.Builder(
                    context, "channel-01")
                    .setSmallIcon(R.drawable.logo)
                    .setStyle(
                            new NotificationCompat.BigTextStyle()
                                    .bigText(message)).setContentText(message)
                    .setAutoCancel(true);
            // Only on O and later: the small icon is set again and an accent tint is applied.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                notiBuilder.setSmallIcon(R.drawable.logo);
                notiBuilder.setColor(Color.argb(1, 238, 28, 36));
            }
        } else {
            notiBuilder = new NotificationCompat.Builder(
                    context, "channel-01")
                    .setSmallIcon(R.drawable.logo)
                    .setStyle(
                            new NotificationCompat.BigPictureStyle()
                                    .bigPicture(largeIcon)).setContentText(message)
                    .setAutoCancel(true);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                notiBuilder.setSmallIcon(R.drawable.logo);
                notiBuilder.setColor(Color.argb(1, 238, 28, 36));
            }

        }

        // The content intent is attached after the style branch so both layouts share the same tap
        // action.
        notiBuilder.setContentIntent(pIntent);
        Notification notif = notiBuilder.build();
        // Posting with an ID that is already showing replaces that notification instead of adding
        // another.
        notificationManager.notify(notifID, notif);
    }

    /**
     * Action 2: a tap launches SplashActivity inside the app. No content title is set, so only the
     * message text fills the body.
     */
    private void showPlainNotification(Context context, RemoteMessage remoteMessage) {
        String message = (String) remoteMessage.getData().get("message");
        String notificationId = (String) remoteMessage.getData().get("notificationId");
        String imageLink = (String) remoteMessage.getData().get("image");
        int notifID = 0;
        // Convert notificationId to number
        try {
            notifID = Integer.parseInt(notificationId);
        } catch (Exception ex) {
            // Example: 1,234,567,890,123 ms divided by 1000 gives 1,234,567,890, which fits in an
            // int. Two unparseable IDs arriving in the same second get the same number, so the
            // second notification replaces the first.
            notifID = (int) (System.currentTimeMillis() / 1000);
        }
        alertDevice();
        Intent intent;
        intent = new Intent(context, SplashActivity.class);


        // If SplashActivity is already in the task, CLEAR_TOP removes the activities above it.
        // SINGLE_TOP then lets that existing instance receive the intent instead of a fresh copy
        // being started.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
                | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent pIntent = PendingIntent.getActivity(context, 0, intent,
                PendingIntent.FLAG_ONE_SHOT);

        String NOTIF_CHANNEL_ID = "channel-01";
        NotificationManager notifManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence name = "Catholic Wallpapers Channel";// The user-visible name of the channel.
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel mChannel = new NotificationChannel(
                    NOTIF_CHANNEL_ID, name, importance);
            notifManager.createNotificationChannel(mChannel);
        }
        NotificationManager notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder notiBuilder;
        largeIcon = downloadBitmap(imageLink);
        if (largeIcon == null) {
            notiBuilder = new NotificationCompat.Builder(
                    context, "channel-01")
                    .setSmallIcon(R.drawable.logo).setStyle(
                            new NotificationCompat.BigTextStyle()
                                    .bigText(message)).setContentText(message)
                    .setAutoCancel(true);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                notiBuilder.setSmallIcon(R.drawable.logo);
                notiBuilder.setColor(Color.argb(1, 238, 28, 36));
            }
        } else {
            notiBuilder = new NotificationCompat.Builder(
                    context, "channel-01")
                    .setSmallIcon(R.drawable.logo)
                    .setStyle(
                            new NotificationCompat.BigPictureStyle()
                                    .bigPicture(largeIcon)).setContentText(message)
                    .setAutoCancel(true);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                notiBuilder.setSmallIcon(R.drawable.logo);
                notiBuilder.setColor(Color.argb(1, 238, 28, 36));
            }

        }

        notiBuilder.setContentIntent(pIntent);
        Notification notif = notiBuilder.build();
        notificationManager.notify(notifID, notif);
    }

    /**
     * Action 3: builds the same notification as action 2, with the same splash-screen tap target
     * and the same "image" key. If the picture fails to load, it falls back to the text layout.
     */
    private void showImageNotification(Context context, RemoteMessage remoteMessage) {
        String message = (String) remoteMessage.getData().get("message");
        String notificationId = (String) remoteMessage.getData().get("notificationId");
        String imageLink = (String) remoteMessage.getData().get("image");
        int notifID = 0;
        // Convert notificationId to number
        try {
            notifID = Integer.parseInt(notificationId);
        } catch (Exception ex) {
            notifID = (int) (System.currentTimeMillis() / 1000);
        }
        alertDevice();
        Intent intent;
        intent = new Intent(context, SplashActivity.class);

        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
                | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent pIntent = PendingIntent.getActivity(context, 0, intent,
                PendingIntent.FLAG_ONE_SHOT);

        String NOTIF_CHANNEL_ID = "channel-01";
        NotificationManager notifManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence name = "Catholic Wallpapers Channel";// The user-visible name of the channel.
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel mChannel = new NotificationChannel(
                    NOTIF_CHANNEL_ID, name, importance);
            notifManager.createNotificationChannel(mChannel);
        }
        NotificationManager notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder notiBuilder;
        // The result is stored in the shared field before the null check, so a failed download
        // also replaces any earlier image there.
        largeIcon = downloadBitmap(imageLink);
        if (largeIcon == null) {
            notiBuilder = new NotificationCompat.Builder(
                    context, "channel-01")
                    .setSmallIcon(R.drawable.logo).setStyle(
                            new NotificationCompat.BigTextStyle()
                                    .bigText(message)).setContentText(message)
                    .setAutoCancel(true);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                notiBuilder.setSmallIcon(R.drawable.logo);
                notiBuilder.setColor(Color.argb(1, 238, 28, 36));
            }
        } else {
            notiBuilder = new NotificationCompat.Builder(
                    context, "channel-01")
                    .setSmallIcon(R.drawable.logo)
                    .setStyle(
                            new NotificationCompat.BigPictureStyle()
                                    .bigPicture(largeIcon)).setContentText(message)
                    .setAutoCancel(true);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                notiBuilder.setSmallIcon(R.drawable.logo);
                notiBuilder.setColor(Color.argb(1, 238, 28, 36));
            }

        }

        notiBuilder.setContentIntent(pIntent);
        Notification notif = notiBuilder.build();
        notificationManager.notify(notifID, notif);
    }

    /**
     * Action 1: same flow and tap target as action 2, but both the text and picture layouts also
     * set the content title from the app_name string resource.
     */
    private void showAppNameNotification(Context context, RemoteMessage remoteMessage) {
        String message = (String) remoteMessage.getData().get("message");
        String notificationId = (String) remoteMessage.getData().get("notificationId");
        String imageLink = (String) remoteMessage.getData().get("image");
        int notifID = 0;
        // Convert notificationId to number
        try {
            notifID = Integer.parseInt(notificationId);
        } catch (Exception ex) {
            notifID = (int) (System.currentTimeMillis() / 1000);
        }
        alertDevice();
        Intent intent;
        intent = new Intent(context, SplashActivity.class);

        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
                | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent pIntent = PendingIntent.getActivity(context, 0, intent,
                PendingIntent.FLAG_ONE_SHOT);

        String NOTIF_CHANNEL_ID = "channel-01";
        NotificationManager notifManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence name = "Catholic Wallpapers Channel";// The user-visible name of the channel.
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel mChannel = new NotificationChannel(
                    NOTIF_CHANNEL_ID, name, importance);
            notifManager.createNotificationChannel(mChannel);
        }
        NotificationManager notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder notiBuilder;
        largeIcon = downloadBitmap(imageLink);
        if (largeIcon == null) {
            notiBuilder = new NotificationCompat.Builder(
                    context, "channel-01")
                    .setSmallIcon(R.drawable.logo)
                    .setContentTitle(context.getString(R.string.app_name))
                    .setStyle(
                            new NotificationCompat.BigTextStyle()
                                    .bigText(message)
                    )
                    .setContentText(message)
                    .setAutoCancel(true);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                notiBuilder.setSmallIcon(R.drawable.logo);
                notiBuilder.setColor(Color.argb(1, 238, 28, 36));
            }
        } else {
            notiBuilder = new NotificationCompat.Builder(
                    context, "channel-01")
                    .setSmallIcon(R.drawable.logo)
                    .setContentTitle(context.getString(R.string.app_name))
                    .setStyle(
                            new NotificationCompat.BigPictureStyle()
                                    .bigPicture(largeIcon)).setContentText(message)
                    .setAutoCancel(true);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                notiBuilder.setSmallIcon(R.drawable.logo);
                notiBuilder.setColor(Color.argb(1, 238, 28, 36));
            }

        }
        notiBuilder.setContentIntent(pIntent);

        Notification notif = notiBuilder.build();
        notificationManager.notify(notifID, notif);
    }

    /**
     * Actions 4 and 6: a tap opens this app's store listing through a market URI built from the
     * runtime package name, so it follows whatever application ID the build produces. It uses
     * FLAG_UPDATE_CURRENT rather than FLAG_ONE_SHOT, so a matching existing pending intent is kept
     * and updated instead of a single-use one being made.
     */
    private void showRateAppNotification(Context context, RemoteMessage remoteMessage) {
        String message = (String) remoteMessage.getData().get("message");
        String notificationId = (String) remoteMessage.getData().get("notificationId");
        int notifID = 0;
        // Convert notificationId to number
        try {
            notifID = Integer.parseInt(notificationId);
        } catch (Exception ex) {
            notifID = (int) (System.currentTimeMillis() / 1000);
        }
        String imageLink = (String) remoteMessage.getData().get("image");
        alertDevice();
        //Open link play store
        Uri url = Uri.parse("market://details?id=" + context.getPackageName());
        Intent intent = new Intent(Intent.ACTION_VIEW, url);

        // NO_HISTORY keeps the opened store screen out of the back stack once the user leaves it.
        // NEW_DOCUMENT together with MULTIPLE_TASK opens it as a separate task each time rather
        // than reusing one.
        intent.addFlags(
                Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        PendingIntent pIntent = PendingIntent.getActivity(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        String NOTIF_CHANNEL_ID = "channel-01";
        NotificationManager notifManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence name = "Catholic Wallpapers Channel";// The user-visible name of the channel.
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel mChannel = new NotificationChannel(
                    NOTIF_CHANNEL_ID, name, importance);
            notifManager.createNotificationChannel(mChannel);
        }
        NotificationManager notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder notiBuilder;
        largeIcon = downloadBitmap(imageLink);
        if (largeIcon == null) {
            notiBuilder = new NotificationCompat.Builder(
                    context, "channel-01")
                    .setSmallIcon(R.drawable.logo)
                    .setStyle(
                            new NotificationCompat.BigTextStyle()
                                    .bigText(message)).setContentText(message)
                    .setAutoCancel(true);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                notiBuilder.setSmallIcon(R.drawable.logo);
                notiBuilder.setColor(Color.argb(1, 238, 28, 36));
            }
        } else {
            notiBuilder = new NotificationCompat.Builder(
                    context, "channel-01")
                    .setSmallIcon(R.drawable.logo)
                    .setStyle(
                            new NotificationCompat.BigPictureStyle()
                                    .bigPicture(largeIcon)).setContentText(message)
                    .setAutoCancel(true);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                notiBuilder.setSmallIcon(R.drawable.logo);
                notiBuilder.setColor(Color.argb(1, 238, 28, 36));
            }

        }
        notiBuilder.setContentIntent(pIntent);

        Notification notif = notiBuilder.build();
        notificationManager.notify(notifID, notif);
    }

    /**
     * Called for each incoming message. FirebaseMessagingService runs it off the main thread,
     * which is why the show methods may block on the image download. The raw data map is logged at
     * debug level before dispatch.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        super.onMessageReceived(remoteMessage);
        Log.d("FCM", remoteMessage.getData().toString());
        dispatchNotification(this, remoteMessage);
    }

    /**
     * Receives a rotated registration token; here it is only logged at error level and not passed
     * to any server call.
     */
    @Override
    public void onNewToken(String s) {
        super.onNewToken(s);
        Log.e(tag, "Refreshed token: " + s);
    }

    /**
     * Opens an HttpURLConnection to url and decodes the response body into a Bitmap, blocking
     * until done. It returns null on any exception (a null, empty or malformed URL, a network
     * failure, or an HTTP error status, which makes getInputStream throw). It also returns null
     * when BitmapFactory cannot decode the bytes. The exception is printed, not rethrown, and
     * callers treat null as no image.
     */
    public Bitmap downloadBitmap(String url) {
        HttpURLConnection urlConnection = null;
        Bitmap bitmap = null;
        try {
            URL uri = new URL(url);

            urlConnection = (HttpURLConnection) uri.openConnection();
            urlConnection.setDoInput(true);
            urlConnection.connect();

            InputStream inputStream = urlConnection.getInputStream();
            bitmap = BitmapFactory.decodeStream(inputStream);
            inputStream.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            // Runs on both success and failure to release the connection. It is null only when new
            // URL or openConnection threw first.
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
        return bitmap;
    }
}
