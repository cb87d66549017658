package com.tuya.smart.ipc.localphotovideo.bean;

/**
 * One file of the local album: its path, the picture its cell shows (the photo itself, or the
 * thumbnail of a recording) and whether it is selected for deletion.
 */
public class MediaBean {
    private final String path;
    private final String iconPath;
    private boolean select;

    public MediaBean(String path, String iconPath) {
        this.path = path;
        this.iconPath = iconPath;
    }

    public String getPath() {
        return path;
    }

    public String getIconPath() {
        return iconPath;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
