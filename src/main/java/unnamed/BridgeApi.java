/*
 * Base for bridge objects that report each call as a message on a shared SafeHandler.
 */
package unnamed;

import android.os.Message;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.bean.Result;

public class BridgeApi {

    protected SafeHandler mHandler;

    public BridgeApi(SafeHandler handler) {
        mHandler = handler;
    }

    /**
     * Sets the message's what to id and wraps args in a Result as obj; with a null handler nothing
     * is sent.
     */
    protected void sendResult(int id, Object args) {
        if (mHandler != null) {
            Message message = mHandler.obtainMessage(id);
            message.obj = new Result(args);
            mHandler.sendMessage(message);
        }
    }
}
