/*
 * Base for panel functions shown as one middle-position status-text row, titled from
 * getTitleResId, with an empty value. The id is that resource id as text, and a click only posts
 * the code given to the constructor.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;

import com.tuya.smart.ipc.old.panelmore.adapter.item.IDisplayableItem;
import com.tuya.smart.ipc.old.panelmore.func.ICameraFunc;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseCameraFunc implements ICameraFunc {
    private int messageWhat;

    public BaseCameraFunc(int what) {
        this.messageWhat = what;
    }

    @Override
    public String getId() {
        return String.valueOf(getTitleResId());
    }

    @Override
    public void onItemClick(String devId, ClickCallback clickCallback, boolean itemChecked, Handler handler) {
        // The devId, callback and checked flag are ignored; the handler receiving the code decides
        // what happens.
        handler.sendEmptyMessage(messageWhat);
    }

    @Override
    public List<IDisplayableItem> getDisplayableItems(Context context) {
        List<IDisplayableItem> itemList = new ArrayList<>();
        itemList.add(DisplayableItemFactory.createStatusTextItem(getId(), context.getString(getTitleResId()), "", MenuItem2.Position.MIDDLE, StatusTextItem.TextState.NONE, true));
        return itemList;
    }

    @Override
    public boolean isSupport() {
        return true;
    }
}
