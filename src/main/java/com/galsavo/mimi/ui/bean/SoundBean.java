package com.galsavo.mimi.ui.bean;

/**
 * Describes a recorded sound by its path, an integer duration and a uuid string. All three start
 * as null or 0 until their setters run.
 */
public class SoundBean {
    private String soundPath;
    private int soundDuration;
    private String uuid;

    public String getSoundPath() {
        return soundPath;
    }

    public void setSoundPath(String soundPath) {
        this.soundPath = soundPath;
    }

    public int getSoundDuration() {
        return soundDuration;
    }

    public void setSoundDuration(int soundDuration) {
        this.soundDuration = soundDuration;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
