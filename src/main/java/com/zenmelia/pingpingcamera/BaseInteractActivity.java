/*
 * Activity base that passes its constructors to BaseActivity and adds request callbacks:
 * subclasses must implement onSuccess, onFail passes the result's message to showToast, and
 * onCancel does nothing.
 */
package com.zenmelia.pingpingcamera;

import com.zenmelia.pingpingcamera.obj.BaseModel;

public abstract class BaseInteractActivity extends BaseActivity {

    public BaseInteractActivity(int layoutId) {
        super(layoutId);
    }

    public BaseInteractActivity(int layoutId, boolean hasTitle) {
        super(layoutId, hasTitle);
    }

    /**
     * 请求失败
     */
    public void onFail(BaseModel res) {
        showToast(res.getMessage());
    }

    public void onCancel(BaseModel res) {
    }

    public abstract void onSuccess(BaseModel res);

}
