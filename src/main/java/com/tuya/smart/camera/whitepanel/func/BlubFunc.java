/*
 * Panel button for the light, backed by the lamp icon and light label. It keeps its own status and
 * writes it onto the cached bean on every getControlBean call, so the last setStatus wins.
 * Pressing it posts empty message 91298 to the handler it is given.
 */
package com.tuya.smart.camera.whitepanel.func;

import android.os.Handler;

import com.tuya.smart.camera.base.bean.ControlFuncBean;
import com.tuya.smart.camera.whitepanel.R;

public class BlubFunc extends BasePanelFunc {

    /**
     * Starts unselected until the board model sets a status.
     */
    private ControlFuncBean.STATUS status = ControlFuncBean.STATUS.UN_SELECT;

    @Override
    public ControlFuncBean getControlBean() {
        ControlFuncBean controlFuncBean = super.getControlBean();
        controlFuncBean.setStatus(status);
        return controlFuncBean;
    }

    @Override
    public void setStatus(ControlFuncBean.STATUS status) {
        this.status = status;
    }

    @Override
    public void onOperate(String id, Handler handler) {
        handler.sendEmptyMessage(91298);
    }

    @Override
    protected int getIconResId() {
        return R.drawable.camera_operation_lamp_selector;
    }

    @Override
    protected int getNameResId() {
        return R.string.ipc_panel_button_light;
    }


}
