/*
 * Fans each IHomeListView call out to every registered view, so one presenter can drive several
 * lists as if they were one. Loading, toast and loadStart calls reach only views that report
 * themselves in the foreground. Data, tip, name and cache calls reach all views. In updateData,
 * each view's optional IRoomFilter runs over the rooms and items before they are handed on. Views
 * are added through register and nothing here removes them.
 */
package unnamed;

import com.tuya.smart.homepage.presenter.IRoomFilter;
import com.tuya.smart.homepage.view.api.IHomeListView;
import com.tuya.smart.homepage.view.bean.HomeItemUIBean;
import com.tuya.smart.homepage.view.bean.RoomUIBean;

import java.util.ArrayList;
import java.util.List;

public class HomeListDispatcher implements IHomeListView {
    /**
     * Registered views in registration order, which is also the order in which every forwarded
     * call reaches them.
     */
    private List<ViewEntry> entries = new ArrayList<>();

    /**
     * Linear scan by id that returns null when no entry has that id; register relies on the null
     * to detect a new id.
     */
    private ViewEntry findEntry(long id) {
        ViewEntry entry = null;
        for (ViewEntry ve : entries) {
            if (id == ve.getId()) {
                entry = ve;
                break;
            }
        }
        return entry;
    }
    /**
     * A second register with an id already present is ignored, so the first view and filter for
     * that id stay in place. A null filter means that view gets the lists exactly as passed in.
     */
    public void register(long id, IHomeListView view, IRoomFilter filter) {
        if (findEntry(id) == null) {
            ViewEntry entry = new ViewEntry();
            entry.setId(id);
            entry.setView(view);
            entry.setFilter(filter);
            entries.add(entry);
        }
    }

    /**
     * Only foreground views are told a load started, whereas loadFinish below reaches every view,
     * so a background view can receive a finish without a start.
     */
    @Override
    public void loadStart() {
        for (ViewEntry ve : entries) {
            if (ve.getView().isForeground()) {
                ve.getView().loadStart();
            }
        }
    }

    @Override
    public void loadFinish() {
        for (ViewEntry ve : entries) {
            ve.getView().loadFinish();
        }
    }

    @Override
    public void showNetWorkTipView(int strId) {
        for (ViewEntry ve : entries) {
            ve.getView().showNetWorkTipView(strId);
        }
    }

    @Override
    public void hideNetWorkTipView() {
        for (ViewEntry ve : entries) {
           ve.getView().hideNetWorkTipView();
        }
    }

    @Override
    public void updateFamilyName(String familyName) {
        for (ViewEntry ve : entries) {
            ve.getView().updateFamilyName(familyName);
        }
    }

    @Override
    public void showUpdateBt(boolean isVisible) {
        for (ViewEntry ve : entries) {
            ve.getView().showUpdateBt(isVisible);
        }
    }

    /**
     * A view with a filter gets the rooms and items its filter returns. A view without one gets
     * the very lists passed in. The display type goes to each view unchanged.
     */
    @Override
    public void updateData(DisplayType type, List<RoomUIBean> roomList, List<HomeItemUIBean> list) {
        for (ViewEntry ve : entries) {
            if (ve.getFilter() != null) {
                ve.getView().updateData(type, ve.getFilter().filterRooms(roomList), ve.getFilter().filterItems(list));
            } else {
                ve.getView().updateData(type, roomList, list);
            }
        }
    }

    @Override
    public void updateNoneDataByError() {
        for (ViewEntry ve : entries) {
            ve.getView().updateNoneDataByError();
        }
    }

    @Override
    public void clearUICache() {
        for (ViewEntry ve : entries) {
            ve.getView().clearUICache();
        }
    }

    @Override
    public void finishActivity() {
        for (ViewEntry ve : entries) {
            ve.getView().finishActivity();
        }
    }

    @Override
    public void showToast(String content) {
        for (ViewEntry ve : entries) {
            if (ve.getView().isForeground()) {
                ve.getView().showToast(content);
            }
        }
    }

    @Override
    public void showToast(int strId) {
        for (ViewEntry ve : entries) {
            if (ve.getView().isForeground()) {
                ve.getView().showToast(strId);
            }
        }
    }

    @Override
    public void showLoading() {
        for (ViewEntry ve : entries) {
            if (ve.getView().isForeground()) {
                ve.getView().showLoading();
            }
        }
    }

    @Override
    public void showLoading(int resId) {
        for (ViewEntry ve : entries) {
            if (ve.getView().isForeground()) {
                ve.getView().showLoading(resId);
            }
        }
    }

    @Override
    public void hideLoading() {
        for (ViewEntry ve : entries) {
            if (ve.getView().isForeground()) {
                ve.getView().hideLoading();
            }
        }
    }

    /**
     * Always true for the dispatcher itself; the foreground checks that matter are made per view
     * inside the forwarding methods above.
     */
    @Override
    @Deprecated
    public boolean isForeground() {
        return true;
    }

    /**
     * One registration: the view, the id used for the duplicate check in register, and an optional
     * filter applied in updateData.
     */
    static class ViewEntry {
        long id;
        IHomeListView view;
        IRoomFilter filter;

        public IHomeListView getView() {
            return view;
        }

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public void setView(IHomeListView view) {
            this.view = view;
        }

        public IRoomFilter getFilter() {
            return filter;
        }

        public void setFilter(IRoomFilter filter) {
            this.filter = filter;
        }
    }
}
