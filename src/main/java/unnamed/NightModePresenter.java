/*
 * Presents the night-mode list. A NightModeFuncModel that shares this presenter's handler supplies
 * the functions and display items, and clicks and switches are forwarded to the function for their
 * key. The model's answers return as handler messages, which refresh the list, show toasts, open
 * the talk-mode screen, or open a bottom action-sheet dialog. The choice made in that dialog is
 * mapped to a NightStatusMode and sent to the model.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.camera.devicecontrol.mode.NightStatusMode;
import com.tuya.smart.ipc.old.panelmore.R;
import com.tuya.smart.ipc.old.panelmore.activity.TalkModeActivity;
import com.tuya.smart.ipc.old.panelmore.func.ICameraFunc;
import com.tuya.smart.ipc.old.panelmore.model.ICameraFuncModel;
import com.tuya.smart.ipc.old.panelmore.view.IBaseListView;
import com.tuyasmart.stencil.adapter.ActionSheetAdapter;
import com.tuyasmart.stencil.bean.PanelMenuBean;

import java.util.ArrayList;

public class NightModePresenter extends BasePresenter {
    /**
     * Kept for toasts, the dialog and the talk-mode intent.
     */
    private Context context;
    private IBaseListView listView;
    private ICameraFuncModel funcModel;

    public NightModePresenter(Context context, IBaseListView listView, String devId) {
        super(context);
        this.context = context;
        this.listView = listView;
        funcModel = new NightModeFuncModel(context, mHandler, devId);
    }

    // 提供 列表项 ---点击事件
    public void onFuncClick(String key) {
        ICameraFunc func = funcModel.getFunc(key);
        // Unknown keys are ignored; a known click shows loading, which stays until a reply message
        // hides it.
        if (func != null) {listView.showLoading();func.onItemClick(key, ICameraFunc.ClickCallback.CLICK, false, mHandler);}
    }

    // 提供 列表项 ---切换事件
    public void onFuncSwitch(String key, boolean isChecked) {
        ICameraFunc func = funcModel.getFunc(key);
        // Unlike clicks, switches show no loading indicator.
        if (func != null) {func.onItemClick(key, ICameraFunc.ClickCallback.SWITCH, isChecked, mHandler);}
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Handled codes return true; unknown codes go to the base class, whose return value is
        // used.
        switch (msg.what) {
            case 112: {
                listView.updateSettingList(funcModel.getDisplayItems());
                listView.hideLoading();
                break;
            }

            case 109: {
                listView.hideLoading();
                // The cast throws if the presenter was built with a context that is not an
                // Activity.
                showNightModeDialog((Activity)context);
                break;
            }
            case 110: {
                // 无需处理
                break;
            }
            case 120: {
                ToastUtils.showToast(context,R.string.success);
                listView.updateSettingList(funcModel.getDisplayItems());
                listView.hideLoading();
                break;
            }
            case 119: {
                ToastUtils.showToast(context,R.string.fail);
                listView.updateSettingList(funcModel.getDisplayItems());
                listView.hideLoading();
                break;
            }

            case 121: {
                listView.gotoActivity(TalkModeActivity.getGotoTalkModeActivityIntent(funcModel.getDevId(), context));
                listView.hideLoading();
                break;
            }
            default:
                return super.handleMessage(msg);
        }

        return true;
    }

    public void refreshList() {listView.updateSettingList(funcModel.getDisplayItems());}

    private void showNightModeDialog(Activity activity) {
        // Each menu bean's id, not its row position, picks the mode in the click handler.
        ArrayList<PanelMenuBean> list = NightModeMenus.getMenuList();
        LinearLayout customView = (LinearLayout) activity.getLayoutInflater()
                .inflate(R.layout.dialog_action_sheet, null);
        // This local hides the listView field, so the inner listener reaches the field through
        // NightModePresenter.this.
        final ListView listView = (ListView) customView.findViewById(R.id.dialog_action_sheet);
        TextView cancelTxt = (TextView) customView.findViewById(R.id.dialog_action_sheet_cancel);
        final ActionSheetAdapter adapter = new ActionSheetAdapter(list, activity);
        listView.setAdapter(adapter);
        final Dialog dialog = DialogUtils.createDialog(context,customView, R.style.Theme_BottomDialog);
        final AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long rowId) {
                // Ids 0, 2 and 4 map to AUTO, CLOSE and OPEN; any other id leaves mode null, so no
                // request is sent.
                int id = adapter.getItem(position).getId();

                NightStatusMode mode = null;

                // Loading is shown before the id is checked, including for ids that send no
                // request.
                NightModePresenter.this.listView.showLoading();
                switch (id) {
                    case 0: {
                        mode = NightStatusMode.AUTO; break;
                    }
                    case 2: {
                        mode = NightStatusMode.CLOSE; break;
                    }
                    case 4: {
                        mode = NightStatusMode.OPEN; break;
                    }
                }

                if(mode != null) {funcModel.setNightMode(mode);}
            }
        };
        // The wrapper runs the mode listener and then dismisses the dialog, so any row tap closes
        // it.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long rowId) {
                listener.onItemClick(adapterView, view, position, rowId);
                dialog.dismiss();
            }
        });
        cancelTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    @Override
    public void onDestroy() {
        ((BaseModel)funcModel).onDestroy();
        super.onDestroy();
    }
}
