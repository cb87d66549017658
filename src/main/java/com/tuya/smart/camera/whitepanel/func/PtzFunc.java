/*
 * Panel button for direction control. It stores its status locally and, on every getControlBean
 * call, writes both that status and the fixed content description "tuya_ipc_preview_direction"
 * onto the cached bean from BasePanelFunc. A press posts empty message 91296 to the supplied
 * handler.
 */
package com.tuya.smart.camera.whitepanel.func;

import android.os.Handler;

import com.tuya.smart.camera.base.bean.ControlFuncBean;
import com.tuya.smart.camera.whitepanel.R;

public class PtzFunc extends BasePanelFunc {
    private ControlFuncBean.STATUS status = ControlFuncBean.STATUS.UN_SELECT;

    @Override
    public ControlFuncBean getControlBean() {
        ControlFuncBean controlFuncBean = super.getControlBean();
        controlFuncBean.setContentDescription("tuya_ipc_preview_direction");
        controlFuncBean.setStatus(status);
        return controlFuncBean;
    }

    @Override
    public void setStatus(ControlFuncBean.STATUS status) {
        this.status = status;
    }

    @Override
    public void onOperate(String id, Handler handler) {
        handler.sendEmptyMessage(91296);
    }

    @Override
    protected int getIconResId() {
        return R.drawable.camera_operation_ptz_selector;
    }

    @Override
    protected int getNameResId() {
        return R.string.ipc_panel_button_direction;
    }
}
