package app.tauri.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.graphics.Color;

import app.tauri.plugin.Invoke;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import space.vellevel.app.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class ChannelManagerTest {
    private NotificationManager notifications;
    private ChannelManager manager;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        notifications = activity.getSystemService(NotificationManager.class);
        manager = new ChannelManager();
        manager.a = activity;
        manager.b = notifications;
    }

    private Invoke create(String json) {
        Invoke invoke = new Invoke(json);
        manager.a(invoke);
        assertTrue(invoke.isAnswered());
        return invoke;
    }

    @Test
    public void createsTheChannelWithEveryGivenSetting() {
        create("{\"id\":\"alerts\",\"name\":\"Тревоги\",\"description\":\"Важные\",\"importance\":\"High\","
                + "\"visibility\":\"Public\",\"vibration\":true,\"lights\":true,\"lightsColor\":\"#FF0000\","
                + "\"sound\":\"alarm.mp3\"}");
        NotificationChannel channel = notifications.getNotificationChannel("alerts");
        assertEquals("Тревоги", channel.getName());
        assertEquals("Важные", channel.getDescription());
        assertEquals(NotificationManager.IMPORTANCE_HIGH, channel.getImportance());
        assertEquals(Notification.VISIBILITY_PUBLIC, channel.getLockscreenVisibility());
        assertTrue(channel.shouldVibrate());
        assertTrue(channel.shouldShowLights());
        assertEquals(Color.RED, channel.getLightColor());
        assertEquals("android.resource://space.vellevel.app/raw/alarm", channel.getSound().toString());
    }

    @Test
    public void leftOutSettingsTakeDefaultsAndABadColourIsOnlyLogged() {
        create("{\"id\":\"news\",\"name\":\"Новости\",\"lightsColor\":\"not-a-colour\"}");
        NotificationChannel channel = notifications.getNotificationChannel("news");
        assertNotNull(channel);
        assertEquals(NotificationManager.IMPORTANCE_DEFAULT, channel.getImportance());
        assertEquals(Notification.VISIBILITY_PRIVATE, channel.getLockscreenVisibility());
        assertFalse(channel.shouldVibrate());
        assertTrue(ShadowLog.getLogs().stream().anyMatch(l -> "NotificationChannel".equals(l.msg)));
    }
}
