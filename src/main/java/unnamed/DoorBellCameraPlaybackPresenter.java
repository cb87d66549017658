/*
 * Drives a door-bell camera's SD-card playback screen through a PlaybackModel built with mHandler
 * and a CalendarManager. Picking a day in the calendar, or today, queries the model for that day's
 * recordings. Moving between months either reuses the model's cached map of days with video or
 * asks the model to query the month, and the 2035 message later loads that map into the calendar.
 * Other handler messages show the time list, playback start and end, mute state and empty states,
 * and isFullScreen gates the 3-second toolbar hide driven by message 9012.
 */
package unnamed;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Message;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.camera.uiview.bean.TimePieceBean;
import com.tuya.smart.camera.uiview.calendar.Calendar;
import com.tuya.smart.camera.uiview.calendar.CalendarManager;
import com.tuya.smart.ipc.camera.doorbellpanel.R;
import com.tuya.smart.ipc.camera.doorbellpanel.model.IDoorBellCameraPlaybackModel;
import com.tuya.smart.ipc.camera.doorbellpanel.view.IDoorBellCameraPlaybackView;

import java.util.List;
import java.util.Map;

public class DoorBellCameraPlaybackPresenter extends BasePresenter {
    private IDoorBellCameraPlaybackView view;
    private IDoorBellCameraPlaybackModel model;
    private CalendarManager calendarManager;
    private boolean isFullScreen = false;
    /**
     * A day flagged isPassedDate is ignored; otherwise the calendar selection, the day text and
     * the playback query all move to that day.
     */
    private Calendar.OnChooseListener chooseListener = new Calendar.OnChooseListener() {
        @Override
        public void onSingleChoose(int year, int month, int day, boolean isPassedDate, int week, int yearDay) {
            L.d("DoorBellCameraPlaybackPresenter", "onSingleChoosee year:" + year + " month" + month + " day " + day + " overdue " + isPassedDate);
            if (!isPassedDate) {
                calendarManager.setCurrentSelectedDay(year, month, day);
                view.updateDayText(calendarManager.getChooseDayString2());
                setSelectedDay(year, month, day);
            }
        }
    };
    private Context context;
    /**
     * Both month arrows set the calendar's query flag before loading. loadMonthData clears it only
     * when it uses cached days; otherwise the 2035 case clears it.
     */
    private CalendarManager.OnCalenderOperateListener operateListener = new CalendarManager.OnCalenderOperateListener() {
        @Override
        public void onPreMonthClick(int year, int month) {
            calendarManager.setQuery(true);
            loadMonthData(year, month);
        }

        @Override
        public void onNextMonthClick(int year, int month) {
            calendarManager.setQuery(true);
            loadMonthData(year, month);
        }


        @Override
        public void onTodayClick() {
            // Today uses the calendar's current date and skips the isPassedDate check that
            // chooseListener applies.
            calendarManager.setCurrentSelectedDay(calendarManager.getCurYear(), calendarManager.getCurMonth(), calendarManager.getCurDay());
            view.updateDayText(calendarManager.getChooseDayString2());
            setSelectedDay(calendarManager.getCurYear(), calendarManager.getCurMonth(), calendarManager.getCurDay());
        }

        @Override
        public void cancel() {

        }
    };

    public DoorBellCameraPlaybackPresenter(Context context, String devId, IDoorBellCameraPlaybackView view) {
        super(context);
        this.view = view;
        this.model = new PlaybackModel(context, mHandler, devId);
        this.context = context;
        // The listener fields are already initialized when this body runs, so they are non-null
        // when registered.
        calendarManager = new CalendarManager(context);
        calendarManager.setOnChooseListener(chooseListener);
        calendarManager.setOnCalenderShiftListener(operateListener);
    }

    public void updateData(Object data) {
        model.a(data);
    }

    public int getSdkProvider() {
        return model.getSdkProvider();
    }

    public void setSelectedDay(int year, int month, int day) {
        // Only queries the model; callers update the calendar selection and day text themselves.
        model.queryPlaybackDay(year, month, day);
    }

    public boolean isPortrait() {
        return !isFullScreen;
    }

    public void stopVideo() {
        model.stopPlayback();
    }

    public void resume() {
        model.onResume();
        // model.e() follows model.onResume() on every resume.
        model.e();
    }

    public void pause() {
        // model.stopPlayback() runs only when model.i() is false, and it runs before onPause and
        // f().
        if (!model.i()) {
            model.stopPlayback();
        }
        model.onPause();
        model.f();
    }

    public void onScreenClick() {
        // Taps toggle the toolbar only in fullscreen, and each tap restarts the 3-second hide by
        // reposting 9012.
        if (isFullScreen) {
            view.screenToolBarShow(!view.isScreenOperatorVisible());
            mHandler.removeMessages(9012);
            mHandler.sendEmptyMessageDelayed(9012, 3000L);
        }
    }


    public void onOrientationChanged(final Configuration configuration) {
        // Posted, so isFullScreen and the layout change are applied on the handler's thread after
        // this call returns.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                boolean isPortrait = configuration.orientation == Configuration.ORIENTATION_PORTRAIT;
                // Any non-portrait orientation counts as fullscreen, so isPortrait() returns false
                // for it.
                isFullScreen = !isPortrait;
                if (isFullScreen) {
                    view.fullScreen();
                    // hide the toolbar after a delay
                    mHandler.sendEmptyMessageDelayed(9012, 3000L);
                } else {
                    view.portraitScreen();
                    mHandler.removeMessages(9012);
                }
            }
        });
    }

    private void loadMonthData(int year, int month) {
        Map<String, List<Long>> hasVideoDays = model.getVideoDaysByMonth();
        String key = String.valueOf(year);
        // The key is the year followed by a two-digit month: month 3 gives the year plus "03", and
        // month 11 gives the year plus "11".
        if (month < 10) {
            key = key + "0" + String.valueOf(month);
        } else {
            key = key + String.valueOf(month);
        }
        // The model is queried when the cache is empty or has nothing under this key. Otherwise
        // the whole cached map, not just this month, is handed to the calendar.
        if (hasVideoDays == null || hasVideoDays.size() == 0) {
            model.queryMonthVideoDays(year, month);
        } else {
            List<Long> timeList = hasVideoDays.get(key);
            if (timeList == null || timeList.size() == 0) {
                model.queryMonthVideoDays(year, month);
            } else {
                calendarManager.setQuery(false);
                calendarManager.addUsableDays(hasVideoDays);
            }
        }

    }

    public void loadCurrentMonth() {
        Map<String, List<Long>> hasVideoDays = model.getVideoDaysByMonth();
        // Unlike loadMonthData, any non-empty cache is reused without checking that it holds the
        // current month.
        if (hasVideoDays == null || hasVideoDays.size() == 0) {
            model.queryMonthVideoDays(calendarManager.getCurYear(), calendarManager.getCurMonth());
        } else {
            calendarManager.setQuery(false);
            calendarManager.addUsableDays(hasVideoDays);
        }
    }

    public String getTodayString() {
        return calendarManager.getTodayString2();
    }


    public String getDeviceName() {
        return model.getDeviceName();
    }

    public void checkPlaybackStatus() {
        // model.getSdCardStatus() is read again for each comparison. Values other than 1, 2, 4 and
        // 5 leave the view unchanged.
        if (1 == model.getSdCardStatus()) {
            // Status 1 starts loading and queries the recordings for the calendar's current date.
            view.startVideoLoading(0, R.string.ipc_status_stream);
            model.queryPlaybackDay(calendarManager.getCurYear(), calendarManager.getCurMonth(), calendarManager.getCurDay());
        } else if (2 == model.getSdCardStatus()) {
            view.showNoplaybackUI(context.getResources().getString(R.string.ipc_errmsg_record_play_failed), false);
            view.showFormatSDCardDialog();
        } else if (4 == model.getSdCardStatus()) {
            view.showNoplaybackUI(context.getResources().getString(R.string.ipc_status_sdcard_format), false);
        } else if (5 == model.getSdCardStatus()) {
            view.showNoplaybackUI(context.getResources().getString(R.string.ipc_status_nosdcard), false);
        }
    }


    public void reloadPlayback() {
        model.g();
    }


    public void playTimePiece(TimePieceBean bean) {
        view.startVideoLoading(0, R.string.ipc_status_stream);
        // The play time is reset to the piece's start time before the model plays it.
        bean.setPlayTime(bean.getStartTime());
        model.playTimePiece(bean);
    }

    private void onPlaybackTimeList(Message msg) {
        // msg is not read; the list comes from model.a applied to model.d().
        List<TimePieceBean> list = model.a(model.d());
        view.updatePlaybackTimeList(list);
        view.showPlaybackUI();
    }

    private void showNoRecordsToday(Message msg) {
        view.showNoplaybackUI(context.getResources().getString(R.string.ipc_playback_no_records_today), false);
    }


    private void onMuteChanged(Message msg) {
        // Status 2 is sent only when arg1 is 0 and msg.obj equals 1, and in that case msg.obj must
        // be a non-null Integer; everything else sends status 1.
        int status = 1;
        if (msg.arg1 == 0) {
            if ((Integer) msg.obj == 1) {
                status = 2;
            }
        }
        view.setBtMuteStatus(status);
    }

    @Override
    public void onDestroy() {
        // The model is destroyed first, and pending messages, including 9012, are removed last.
        model.onDestroy();
        super.onDestroy();
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            // 2025 shows the start state and then calls model.b().
            case 2025:
                onPlaybackStart();
                break;
            case 2045:
                onPlaybackTimeList(msg);
                break;
            case 2024:
                onMuteChanged(msg);
                break;
            case 9012:
                view.screenToolBarShow(false);
                break;
            case 2052:
            // 2052 and 2080 both show loading type 1 with the no-data text.
            case 2080:
                view.startVideoLoading(1, R.string.no_data);
                break;
            case 2040:
                view.showPlaybackOver();
                break;
            case 2046:
                showNoRecordsToday(msg);
                break;
            case 2035:
                // Clears the query flag set by the month arrows and gives the calendar the model's
                // current map of days with video.
                calendarManager.setQuery(false);
                calendarManager.addUsableDays(model.getVideoDaysByMonth());
                break;
            default:
                break;
        }
        // Every case also passes the message to the base handler.
        return super.handleMessage(msg);
    }


    private void onPlaybackStart() {
        view.showPlaybackStart();
        model.b();
    }
}
