package unnamed;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;

/**
 * A model of a camera's face pages: knows the camera it works for.
 */
public class BaseFaceModel extends BaseModel {
    protected final String mDevId;

    public BaseFaceModel(Context context, String devId, SafeHandler handler) {
        super(context, handler);
        mDevId = devId;
    }
}
