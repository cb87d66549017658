package unnamed;

import com.tuya.smart.ipc.old.panelmore.R;
import com.tuyasmart.stencil.bean.PanelMenuBean;

import java.util.ArrayList;

/**
 * The choices of the night-mode action sheet: auto, off and on, as menu ids 0, 2 and 4.
 */
public class NightModeMenus {

    public static ArrayList<PanelMenuBean> getMenuList() {
        ArrayList<PanelMenuBean> list = new ArrayList<>();
        list.add(menu(0, R.string.ipc_settings_night_mode_auto));
        list.add(menu(2, R.string.ipc_settings_night_mode_off));
        list.add(menu(4, R.string.ipc_settings_night_mode_on));
        return list;
    }

    private static PanelMenuBean menu(int id, int stringId) {
        PanelMenuBean bean = new PanelMenuBean();
        bean.setId(id);
        bean.setStringId(stringId);
        return bean;
    }
}
