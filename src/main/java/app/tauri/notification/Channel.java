package app.tauri.notification;

import app.tauri.annotation.InvokeArg;

/** Аргументы создания канала уведомлений. */
@InvokeArg
public final class Channel {
    private String id;
    private String name;
    private String description;
    private Importance importance;
    private Visibility visibility;
    private Boolean vibration;
    private Boolean lights;
    private String lightsColor;
    private String sound;

    public final String getId() {
        return id;
    }

    public final String getName() {
        return name;
    }

    public final String getDescription() {
        return description;
    }

    public final Importance getImportance() {
        return importance;
    }

    public final Visibility getVisibility() {
        return visibility;
    }

    public final Boolean getVibration() {
        return vibration;
    }

    public final Boolean getLights() {
        return lights;
    }

    public final String getLightsColor() {
        return lightsColor;
    }

    public final String getSound() {
        return sound;
    }
}
