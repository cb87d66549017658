package com.tuya.smart.family.bean;

import java.io.Serializable;

/**
 * A family (home) as the family pages pass it around.
 */
public class FamilyBean implements Serializable {
    private long homeId;
    private String familyName;

    public long getHomeId() {
        return homeId;
    }

    public void setHomeId(long homeId) {
        this.homeId = homeId;
    }

    public String getFamilyName() {
        return familyName;
    }

    public void setFamilyName(String familyName) {
        this.familyName = familyName;
    }
}
