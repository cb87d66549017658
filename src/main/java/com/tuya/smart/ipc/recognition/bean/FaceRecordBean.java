package com.tuya.smart.ipc.recognition.bean;

/**
 * One time a face was recognised.
 */
public class FaceRecordBean {
    /** When, in milliseconds since the epoch. */
    private long time;

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
