/*
 * Builds an Android notification channel from the Channel read out of an Invoke and registers it
 * through the NotificationManager held in b. Below API 26 it calls invoke.b with a message and
 * returns without building anything. Otherwise each optional setting falls back to a default when
 * null, and invoke.c() is reached whether or not the channel was registered.
 */
package app.tauri.notification;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.graphics.Color;
import android.media.AudioAttributes;
import android.net.Uri;
import android.os.Build;

import app.tauri.Logger;
import app.tauri.plugin.Invoke;

import unnamed.StringUtils;

public final class ChannelManager {
  /**
   * Used only to get the package name for the sound URI, so it must be set before a call whose
   * channel has a sound.
   */
  public Activity a;
  /**
   * May be null; the channel is then built but never registered.
   */
  public NotificationManager b;

  public final void a(Invoke invoke) {
    // NotificationChannel exists only from API 26 (O), so older devices stop here.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
      invoke.b("channel not available", null, null);
      return;
    }
    Channel channel = invoke.d.j(Channel.class, invoke.c);
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      String id = channel.getId();
      String name = channel.getName();
      Importance importance = channel.getImportance();
      // Missing settings fall back to Default importance, Private lockscreen visibility, and
      // vibration and lights off.
      if (importance == null) {
        importance = Importance.Default;
      }
      NotificationChannel notificationChannel = new NotificationChannel(id, name, importance.value);
      notificationChannel.setDescription(channel.getDescription());
      Visibility visibility = channel.getVisibility();
      if (visibility == null) {
        visibility = Visibility.Private;
      }
      notificationChannel.setLockscreenVisibility(visibility.value);
      Boolean bool = channel.getVibration();
      if (bool == null) {
        bool = Boolean.valueOf(false);
      }
      notificationChannel.enableVibration(bool.booleanValue());
      bool = channel.getLights();
      if (bool == null) {
        bool = Boolean.valueOf(false);
      }
      notificationChannel.enableLights(bool.booleanValue());
      String str = channel.getLightsColor();
      if (str == null) {
        str = "";
      }
      // An empty or missing color skips setLightColor. A string Color.parseColor cannot read, such
      // as "#12", throws IllegalArgumentException, which is caught so the channel is still created
      // without a light color.
      if (str.length() > 0) {
        try {
          notificationChannel.setLightColor(Color.parseColor(str));
        } catch (IllegalArgumentException illegalArgumentException) {
          Logger.Companion.a("NotificationChannel");
        }
      }
      str = channel.getSound();
      if (str == null)
        str = "";
      if (str.length() > 0) {
        String resourceName = str;
        // Strip the file extension to get the raw resource name
        if (StringUtils.contains(str, ".")) {
          resourceName = str.substring(0, StringUtils.lastIndexOf(str, '.'));
        }
        AudioAttributes audioAttributes = new AudioAttributes.Builder().setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION).setUsage(AudioAttributes.USAGE_NOTIFICATION).build();
        notificationChannel.setSound(Uri.parse("android.resource://" + this.a.getPackageName() + "/raw/" + resourceName), audioAttributes);
      }
      NotificationManager notificationManager = this.b;
      if (notificationManager != null)
        notificationManager.createNotificationChannel(notificationChannel); 
    } 
    invoke.c();
  }
}
