package unnamed;

import android.os.Message;

import com.tuya.smart.android.mvp.bean.Result;

/**
 * Builds the handler messages that models post to their presenters.
 */
public class MessageFactory {

    public static Message createMessage(int what) {
        Message msg = Message.obtain();
        msg.what = what;
        return msg;
    }

    public static Message createMessage(int what, int arg1) {
        Message msg = createMessage(what);
        msg.arg1 = arg1;
        return msg;
    }

    public static Message createMessage(int what, Object obj) {
        Message msg = createMessage(what);
        msg.obj = obj;
        return msg;
    }

    public static Message createMessage(int what, int arg1, Object obj) {
        Message msg = createMessage(what, arg1);
        msg.obj = obj;
        return msg;
    }

    /** A failure: the error code and message in a Result. */
    public static Message createMessage(int what, String errorCode, String error) {
        return createMessage(what, new Result(errorCode, error));
    }
}
