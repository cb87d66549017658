/*
 * Drives the motion-message screen. It keeps the chosen day as a millisecond timestamp plus an
 * optional message-type filter, asks the panel model for calendar marks and that day's messages,
 * and pushes the results to the view. The model is given this presenter's handler, so its answers
 * arrive in handleMessage, which refreshes the calendar, classify list, message list or delete
 * count. A tap picks a message only when the edit mode's state is above 0, and deleting starts
 * only when some messages are selected.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Message;
import android.text.TextUtils;

import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.camera.base.utils.MediaType;
import com.tuya.smart.camera.uiview.calendar.CalendarUtils;
import com.tuya.smart.ipc.messagecenter.R;
import com.tuya.smart.ipc.messagecenter.activity.CameraPhotoActivity;
import com.tuya.smart.ipc.messagecenter.activity.CameraVideoPlayerActivity;
import com.tuya.smart.ipc.messagecenter.bean.CameraMessageBean;
import com.tuya.smart.ipc.messagecenter.bean.CameraMessageClassifyBean;
import com.tuya.smart.ipc.messagecenter.model.IMoreMotionPanelModel;
import com.tuya.smart.ipc.messagecenter.view.IMoreMotionView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class MotionPresenter extends BasePresenter {

    private Context context;
    private IMoreMotionPanelModel panelModel;
    private IMoreMotionView view;
    private String devId;
    /**
     * Start of the chosen day in milliseconds. It stays 0 until selectDate or selectToday sets it,
     * and loadCurrentDayMessages does nothing while it is 0.
     */
    private long timestamp;

    /**
     * The day query passes this bean's msg code as a filter, or null when there is no bean;
     * setting it reloads the current day at once.
     */
    private CameraMessageClassifyBean classifyBean;

    public void setClassifyBean(CameraMessageClassifyBean classifyBean) {
        this.classifyBean = classifyBean;
        loadDayMessages(timestamp);
    }

    public MotionPresenter(Context context, Intent intent, String devId, IMoreMotionView view) {
        super(context);
        this.context = context;
        // The model gets mHandler, so its results come back as handler messages processed in
        // handleMessage.
        panelModel = new MotionPanelModel(context, devId, mHandler);
        this.view = view;
        this.devId = devId;

        panelModel.setEditMode(IMoreMotionPanelModel.EditMode.UN_EDIT);
        setDevId(devId);
    }

    public void setDevId(String devId) {
        panelModel.setDevId(devId);
    }

    public void loadCalendarData(int year, int month) {
        Map<String, List<String>> calendarMap = panelModel.getCalendarData();
        String yearStr = String.valueOf(year);
        // Builds a yyyyMM key with a zero-padded month: year y and month 4 give y followed by
        // "04", while month 11 gives y followed by "11".
        String key = month < 10 ? yearStr + "0" + String.valueOf(month) : yearStr + String.valueOf(month);
        // The model is queried when nothing is cached or the month has no entries. Otherwise the
        // whole cached map, not just that month, goes to the view.
        if (calendarMap == null || calendarMap.size() == 0) {
            panelModel.queryCalendarData(year, month);
        } else {
            List<String> list = calendarMap.get(key);
            if (list == null || list.size() == 0) {
                panelModel.queryCalendarData(year, month);
            } else view.updateCalendarData(calendarMap);
        }
    }

    public void refreshCalendar() {
        Map<String, List<String>> calendarMap = panelModel.getCalendarData();
        if (calendarMap == null || calendarMap.size() == 0) {
            // 查询日历
            view.queryCalendarData();
        } else {
            view.updateCalendarData(calendarMap);
        }
    }

    public void selectDate(String date) {
        // Expects eight digits in yyyyMMdd order. An unparseable string is only logged, leaving
        // the timestamp and the shown list unchanged.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        try {
            Date day = sdf.parse(date);
            timestamp = day.getTime();
            loadDayMessages(timestamp);
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    public void selectToday() {
        timestamp = CalendarUtils.getCurrentTimeMillSeconds();
        loadDayMessages(timestamp);
    }

    public void loadCurrentDayMessages() {
        // Skipped until a day has been chosen. Unlike loadDayMessages, this calls the model's
        // refresh method rather than its query method.
        if (timestamp > 0) {
            long startT = CalendarUtils.getTodayStart(timestamp);
            long endT = CalendarUtils.getTodayEnd(timestamp);
            panelModel.refreshDayMessages((int) (startT / 1000), (int) ((endT - 1) / 1000), classifyBean != null ? classifyBean.getMsgCode() : null);
        }
    }

    private void loadDayMessages(long time) {
        long startT = CalendarUtils.getTodayStart(time);
        long endT = CalendarUtils.getTodayEnd(time);
        // Converts the day to epoch seconds, taking 1 ms off the end first. If start is 0 ms and
        // end is 86,400,000 ms, the range sent is 0 to 86,399.
        panelModel.queryDayMessages((int) (startT/1000), (int) ((endT-1)/1000), classifyBean != null ? classifyBean.getMsgCode() : null);
    }

    public void selectMessage(CameraMessageBean messageBean) {
        // Taps outside a mode with state above 0 are ignored here.
        if (getEditMode().getState() > 0) {
            panelModel.selectMessage(messageBean);
        }
    }

    public void openMessage(CameraMessageBean messageBean) {
        String uri = messageBean.getAttachPics();
        // A message without a picture is never opened, even when it has a video.
        if (TextUtils.isEmpty(uri))
            return;
        if (messageBean.getAttachVideos() != null && messageBean.getAttachVideos().length > 0) {
            String encryptVideo = messageBean.getAttachVideos()[0];
            // The first video entry has the form url@key and is split at the last '@':
            // "v/1.mp4@k9" gives url "v/1.mp4" and key "k9". An entry without '@' opens nothing.
            if (encryptVideo.contains("@")) {
                String videoUrl = encryptVideo.substring(0, encryptVideo.lastIndexOf('@'));
                String encryptKey = encryptVideo.substring(encryptVideo.lastIndexOf('@') + 1);
                gotoVideoPlayer(devId, videoUrl, encryptKey, 6);
            }
        } else {
            // Pictures and paths with no parsed result open the photo screen; a path classed as
            // VIDEO opens nothing.
            switch (getMediaType(uri)) {
                case PIC:
                case NA:
                    gotoPhotoActivity(uri);
                    break;
                default:
                    break;
            }
        }
    }

    private void gotoVideoPlayer(String uuid, String videoUrl, String videoEncryptKey, int playDuration) {
        Intent intent = new Intent(context, CameraVideoPlayerActivity.class);
        intent.putExtra("extra_camera_uuid", uuid);
        intent.putExtra("playUrl", videoUrl);
        intent.putExtra("encryptKey", videoEncryptKey);
        intent.putExtra("playDuration", playDuration);
        view.gotoActivity(intent);
    }


    private MediaType getMediaType(String uri) {
        // Decides from the path's ending only: a path ending in mp4 is VIDEO, a null path is NA,
        // and anything else is PIC.
        String path = Uri.parse(uri).getPath();
        if (path == null)
            return MediaType.NA;
        if (path.endsWith("mp4"))
            return MediaType.VIDEO;
        return MediaType.PIC;
    }


    public void gotoPhotoActivity(String uri) {
        Intent intent = CameraPhotoActivity.getVideoActivity(uri, MediaType.PIC, "https", context, devId, true);
        view.gotoActivity(intent);
    }

    public void setEditMode(IMoreMotionPanelModel.EditMode mode) {
        panelModel.setEditMode(mode);
        // The mode is stored in the model first. EDIT changes nothing else, and both select modes
        // switch the list with true and refresh the count. Any other mode clears the selection,
        // switches the list with false and leaves the count as it is.
        switch (mode) {
            case EDIT:
                break;
            case SELECT_NONE:
                panelModel.selectNone();
                view.changeMotionRecyclewView(true);
                refreshDeleteCount();
                break;
            case SELECT_ALL:
                panelModel.selectAll();
                view.changeMotionRecyclewView(true);
                refreshDeleteCount();
                break;
            default:
                panelModel.selectNone();
                view.changeMotionRecyclewView(false);
                break;
        }
    }

    public IMoreMotionPanelModel.EditMode getEditMode() {
        return panelModel.getEditMode();
    }

    public void deleteSelected() {
        // With nothing selected, no request is sent and no loading indicator appears;
        // onDeleteResult hides the indicator once the model answers.
        if (panelModel.getSelectedCount() > 0) {
            view.showLoading();
            panelModel.deleteSelectedMessages();
        }
    }

    public boolean isCameraInitialized() {
        return panelModel.isInitCamera();
    }

    @Override
    public boolean handleMessage(Message msg) {
        // 8000 re-reads the calendar, and 8001 shows the fail toast. 8100 pushes classify data,
        // 2081 and 2085 go to their result handlers, and 2083 and 2084 redraw the list and count.
        // Every code is then passed to the base presenter.
        switch (msg.what) {
            case 8000:
                refreshCalendar();
                break;
            case 8001:
                ToastUtils.showToast(context, R.string.fail);
                break;
            case 8100:
                updateClassifyData();
                break;
            case 2081:
                onQueryResult(msg);
                break;
            case 2083:
                refreshMotionView();
                break;
            case 2085:
                onDeleteResult(msg);
                break;
            case 2084:
                refreshMotionView();
                break;
        }
        return super.handleMessage(msg);
    }

    private void updateClassifyData() {
        view.updateClassifyData(panelModel.getClassifyData());
    }

    private void refreshMotionView() {
        view.updateMotionView(panelModel.getMessages());
        refreshDeleteCount();
    }

    private void onDeleteResult(Message msg) {
        view.hideLoading();
        // Only arg1 0 refreshes the list and delete count; any other value just hides the loading
        // indicator.
        if (msg.arg1 == 0) {
            view.updateMotionView(panelModel.getMessages());
            refreshDeleteCount();
        }
    }

    private void refreshDeleteCount() {
        int deleteCount = panelModel.getSelectedCount();
        view.updateDeleteMessageCount(deleteCount);
    }

    private void onQueryResult(Message msg) {
        // Only arg1 0 shows the loaded messages; any other value shows the fail toast and leaves
        // the list as it is.
        if (msg.arg1 == 0) {
            view.updateMotionView(panelModel.getMessages());
        } else {
            ToastUtils.showToast(context, R.string.fail);
        }
    }
}
