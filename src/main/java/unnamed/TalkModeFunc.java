/*
 * Lists the camera's talk modes as a settings section of switch rows and reports the user's pick
 * through a Handler. Rows are built from the parallel MODES and TITLES arrays; onItemClick turns a
 * checked row's key back into its mode number.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;

import com.tuya.smart.camera.utils.SharedPreferencesUtil;
import com.tuya.smart.ipc.old.panelmore.R;
import com.tuya.smart.ipc.old.panelmore.adapter.item.IDisplayableItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The talk modes of a camera, one row each (id: func id, "_", mode), the stored mode checked.
 * Checking a row posts what with the mode in arg1.
 */
public class TalkModeFunc extends BaseCameraFunc {
    /**
     * Index i of MODES pairs with index i of TITLES, so both arrays must keep the same length.
     */
    private static final int[] MODES = {1, 2};
    private static final int[] TITLES = {R.string.ipc_talk_mode_one_way, R.string.ipc_talk_mode_two_way};

    private int what;
    private Context context;
    private String devId;

    public TalkModeFunc(int what, Context context, String devId) {
        super(what);
        this.what = what;
        this.context = context;
        this.devId = devId;
    }

    @Override
    public int getTitleResId() {
        return R.string.ipc_settings_talk_mode;
    }

    @Override
    public List<IDisplayableItem> getDisplayableItems(Context context) {
        // A device with no saved mode reads -1, which matches neither mode, so no row starts
        // checked.
        int current = new SharedPreferencesUtil(this.context, devId).getIntValue("callmode", -1);
        List<IDisplayableItem> itemList = new ArrayList<>();
        for (int i = 0; i < MODES.length; i++) {
            MenuItem2.Position position = i == MODES.length - 1 ? MenuItem2.Position.END : MenuItem2.Position.MIDDLE;
            itemList.add(DisplayableItemFactory.createSwitchItem(getId() + "_" + MODES[i], context.getString(TITLES[i]), position, current == MODES[i]));
        }
        return itemList;
    }

    @Override
    public void onItemClick(String funcKey, ClickCallback clickCallback, boolean itemChecked, Handler handler) {
        if (itemChecked && funcKey.startsWith(getId() + "_")) {
            // The mode is the text after the func id and underscore: with id talk, key talk_2
            // yields 2. Unchecking a row sends nothing.
            handler.sendMessage(MessageFactory.createMessage(what, Integer.parseInt(funcKey.substring(getId().length() + 1))));
        }
    }
}
