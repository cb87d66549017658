/*
 * Holds the picture and id of one face for a person's page. setFaceInfo stores both at once and
 * the two getters read them back. Both are null until setFaceInfo has been called.
 */
package unnamed;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;

/**
 * The face a person's page shows: its id and picture.
 */
public class FaceEditModel extends BaseModel {
    private String profile;
    private String faceId;

    public FaceEditModel(Context context, SafeHandler handler) {
        super(context, handler);
    }

    public void setFaceInfo(String name, String profile, String faceId) {
        this.profile = profile;
        this.faceId = faceId;
    }

    public String getProfile() {
        return profile;
    }

    public String getFaceId() {
        return faceId;
    }
}
