/*
 * Feeds data messages straight into MyFirebaseMessagingService and inspects what the shadow
 * notification manager then holds: channel, title, text, big picture, vibration and the intent a
 * tap would fire. Each message's action code decides whether a notification is posted and which
 * one, and notificationId gives the id it is posted under. A socket test checks that the image
 * download closes its connection.
 */
package com.kt.catholicwallpaper.fcm;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.RingtoneManager;
import android.os.Vibrator;
import android.support.v4.app.NotificationCompat;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.RemoteMessage;
import com.kt.catholicwallpaper.R;
import com.kt.catholicwallpaper.view.SplashActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.shadows.ShadowNotificationManager;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MessagingTest {
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * setupService runs the service's onCreate, so it can take messages directly.
     */
    private final MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);
    private final NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    private final ShadowNotificationManager notifications = shadowOf(manager);

    /** The device's default notification sound, which Robolectric's media player has to be told of. */
    @Before
    public void giveTheDeviceANotificationSound() {
        // MediaInfo takes a duration and a preparation delay, both in milliseconds.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)),
                new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    /** Sends a data message; returns the notification it posted under id 7, or null. */
    private Notification send(String action, String... more) {
        // Extra pairs go in first, so the fixed action, message and id always win.
        Map<String, String> data = map(more);
        data.put("action", action);
        data.put("message", "Hello " + action);
        data.put("notificationId", "7");
        // Clearing first means getNotification(7) can only return what this message posted.
        manager.cancelAll();
        service.onMessageReceived(new RemoteMessage(data));
        return notifications.getNotification(7);
    }

    private static Intent tapOf(Notification notification) {
        // The shadow keeps the intent that the PendingIntent wraps, so its target can be checked
        // without firing it.
        return shadowOf(notification.contentIntent).getSavedIntent();
    }

    @Test
    public void dataMessageBecomesANotification() {
        Notification n = send("1");
        assertEquals("channel-01", n.getChannelId());
        assertNotNull(manager.getNotificationChannel("channel-01"));
        assertEquals(app.getString(R.string.app_name), n.extras.getString(NotificationCompat.EXTRA_TITLE));
        assertEquals("Hello 1", n.extras.getString(NotificationCompat.EXTRA_TEXT));
        assertEquals("Hello 1", n.extras.getCharSequence(NotificationCompat.EXTRA_BIG_TEXT).toString());
        assertEquals(SplashActivity.class.getName(), tapOf(n).getComponent().getClassName());
        // The service also vibrates, which the shadow vibrator records.
        assertTrue(shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());

        service.onMessageReceived(new RemoteMessage(map("action", "2", "message", "Again", "notificationId", "7")));
        // The same id replaces the earlier notification rather than adding a second one.
        assertEquals(1, notifications.size());
        assertEquals("Again", notifications.getNotification(7).extras.getString(NotificationCompat.EXTRA_TEXT));
    }

    private static Map<String, String> map(String... pairs) {
        Map<String, String> data = new HashMap<>();
        // An odd number of arguments throws ArrayIndexOutOfBoundsException on the last key.
        for (int i = 0; i < pairs.length; i += 2) data.put(pairs[i], pairs[i + 1]);
        return data;
    }

    @Test
    public void eachActionPicksItsNotification() {
        for (String action : new String[]{"2", "3"}) {
            Notification n = send(action);
            assertNull(n.extras.getString(NotificationCompat.EXTRA_TITLE));
            assertEquals(SplashActivity.class.getName(), tapOf(n).getComponent().getClassName());
        }
        for (String action : new String[]{"4", "6"}) {
            Intent tap = tapOf(send(action));
            assertEquals(Intent.ACTION_VIEW, tap.getAction());
            // Actions 4 and 6 both open a view intent on the app's own market details page.
            assertEquals("market://details?id=com.kt.catholicwallpaper", tap.getDataString());
        }
        Intent tap = tapOf(send("5", "url", "https://example.org/news"));
        assertEquals(Intent.ACTION_VIEW, tap.getAction());
        assertEquals("https://example.org/news", tap.getDataString());
        // Action 5 without a url posts nothing, and neither do the codes 0 and 9.
        assertNull(send("5"));
        assertNull(send("0"));
        assertNull(send("9"));
    }

    @Test
    public void anImageThatDownloadsBecomesTheBigPicture() {
        String host = "https://wallpaper-host.example/catholicwallpaper/backend/web/images/photo/";
        Notification n = send("3", "image", host + "rosary.jpg");
        // Only an image that actually downloads becomes the big picture; with a missing image the
        // notification is still posted, with the message as its big text.
        assertNotNull(n.extras.get(NotificationCompat.EXTRA_PICTURE));
        n = send("3", "image", host + "missing.jpg");
        assertNull(n.extras.get(NotificationCompat.EXTRA_PICTURE));
        assertEquals("Hello 3", n.extras.getCharSequence(NotificationCompat.EXTRA_BIG_TEXT).toString());
    }

    @Test
    public void withoutANumericIdTheTimeInSecondsIsTheId() {
        long before = System.currentTimeMillis() / 1000;
        service.onMessageReceived(new RemoteMessage(map("action", "2", "message", "Now")));
        // The id is checked against Unix seconds taken on both sides of the call, which works only
        // while this is the sole active notification.
        int id = manager.getActiveNotifications()[0].getId();
        assertTrue(id >= before && id <= System.currentTimeMillis() / 1000);
    }

    @Test
    public void theImageConnectionIsClosedOnceRead() throws Exception {
        final ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A 4 by 4 PNG encoded in memory is the response body.
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        // Port 0 lets the system pick a free port.
        try (final ServerSocket host = new ServerSocket(0)) {
            Future<Integer> afterBody = Executors.newSingleThreadExecutor().submit(() -> {
                try (Socket socket = host.accept()) {
                    BufferedReader request = new BufferedReader(new InputStreamReader(socket.getInputStream()));
                    // Reads and ignores the request up to the blank line that ends its headers.
                    while (!request.readLine().isEmpty()) { }
                    socket.getOutputStream().write(("HTTP/1.1 200 OK\r\nConnection: close\r\nContent-Length: " + png.size() + "\r\n\r\n").getBytes());
                    socket.getOutputStream().write(png.toByteArray());
                    socket.setSoTimeout(5000);
                    // Blocks until the client closes, at which point read returns -1. If the
                    // client keeps the connection open, the 5 second timeout throws and get fails.
                    return socket.getInputStream().read();
                }
            });
            assertNotNull(service.downloadBitmap("http://localhost:" + host.getLocalPort() + "/a.png"));
            assertEquals(-1, (int) afterBody.get());
        }
    }

    @Test
    public void tokensAreLogged() {
        service.onNewToken("new-token");
        Robolectric.setupService(MyFirebaseInstanceIDService.class).onTokenRefresh();
        StringBuilder logs = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) logs.append(item.msg).append('\n');
        // A newline follows each log message, so only a whole message matches; both services log
        // with the same prefix.
        assertTrue(logs.toString().contains("Refreshed token: new-token\n"));
        assertTrue(logs.toString().contains("Refreshed token: " + FirebaseInstanceId.getInstance().getToken() + "\n"));
    }
}
