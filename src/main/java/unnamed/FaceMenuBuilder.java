/*
 * Builds the person menu entries, where each entry's id is its position in the list.
 */
package unnamed;

import com.tuya.smart.ipc.recognition.R;
import com.tuyasmart.stencil.bean.PanelMenuBean;

import java.util.ArrayList;

public final class FaceMenuBuilder {
    public static ArrayList<PanelMenuBean> buildPersonMenus(int objType){
        ArrayList<PanelMenuBean> result = new ArrayList<>();
        int[] texts;
        // Type 1 gets edit and rename with ids 0 and 1; any other type also gets delete with id 2.
        if (objType == 1){
            texts = new int[]{
                    R.string.ipc_ai_fr_list_person_more_edit,
                    R.string.ipc_ai_fr_list_person_more_rename
            };
        } else {
            texts = new int[]{
                    R.string.ipc_ai_fr_list_person_more_edit,
                    R.string.ipc_ai_fr_list_person_more_rename,
                    R.string.ipc_ai_fr_list_person_more_delete
            };
        }

        for (int i=0; i<texts.length; i++){
            PanelMenuBean bean = new PanelMenuBean();
            // The id is the index, so callers tell the entries apart by position.
            bean.setId(i);
            bean.setStringId(texts[i]);
            result.add(bean);
        }

        return result;
    }
}
