/*
 * Base for control panel buttons: each subclass supplies a name string resource and an icon
 * resource, and getControlBean builds one ControlFuncBean from them on first use and returns that
 * same cached bean afterwards. The icon resource id, written as a decimal string, doubles as the
 * button id.
 */
package com.tuya.smart.camera.whitepanel.func;

import com.tuya.smart.camera.base.bean.ControlFuncBean;
import com.tuya.smart.camera.base.func.IPanelFunc;

import unnamed.ApplicationHolder;

public abstract class BasePanelFunc implements IPanelFunc {
    protected ControlFuncBean mControlFuncBean;

    @Override
    public ControlFuncBean getControlBean() {
        if (mControlFuncBean == null) {
            mControlFuncBean = new ControlFuncBean();
            mControlFuncBean.setId(getID());
            // A name id of zero or less skips the string lookup, so the bean is left without a
            // name.
            if (getNameResId()>0) {
                mControlFuncBean.setName(ApplicationHolder.getApplication().getString(getNameResId()));
            }
            mControlFuncBean.setFuncRes(getIconResId());
        }
        return mControlFuncBean;
    }

    @Override
    public String getID() {
        return String.valueOf(getIconResId());
    }

    protected abstract int getNameResId();

    protected abstract int getIconResId();

}
