/*
 * Carries five plain fields with a getter and setter each and no checks, so unset strings are null
 * and type is 0; nothing here ties type or encryption to any other value.
 */
package com.tuya.smart.ipc.recognition.bean;

/**
 * A known face of a home, as the cloud returns it.
 */
public class AquaintanceFaceBean {
    private String id;
    private String name;
    private String path;
    private int type;
    private String encryption;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getEncryption() {
        return encryption;
    }

    public void setEncryption(String encryption) {
        this.encryption = encryption;
    }
}
