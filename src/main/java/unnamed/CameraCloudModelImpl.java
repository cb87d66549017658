/*
 * Drives cloud-storage playback for one camera and reports each result as a numbered message on
 * the handler passed in. It prepares the cloud device, loads a day's time ranges and timeline
 * pieces from the API, and configures data tags. It then plays, pauses, resumes, stops, records,
 * snapshots or mutes the stream. When keys are present, createCloudDevice() posts 2088.
 * loadTimePieces() fetches storage prefixes and passes them to configCloudDataTags(), which posts
 * 2075, and playCloudData() posts 2076 when the stream starts and 2079 when it ends. The loaded
 * flag, set by attachCamera() and cleared by detachCamera(), gates the list loads and playback.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.camera.base.bean.CloudDayBean;
import com.tuya.smart.camera.base.bean.TimeRangeBean;
import com.tuya.smart.camera.camerasdk.typlayer.callback.IRegistorIOTCListener;
import com.tuya.smart.camera.camerasdk.typlayer.callback.OperationCallBack;
import com.tuya.smart.camera.camerasdk.typlayer.callback.OperationDelegateCallBack;
import com.tuya.smart.camera.uiview.bean.TimePieceBean;
import com.tuya.smart.camera.uiview.timerrulerview.CalendarUtils;
import com.tuya.smart.camera.utils.AudioUtils;
import com.tuya.smart.camera.utils.IPCCameraUtils;
import com.tuya.smart.ipc.cloud.panel.cache.CameraCloudCacheManager;
import com.tuya.smart.ipc.cloud.panel.model.ICameraCloudModel;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Impl Class of Camera Cloud Model
 */
public class CameraCloudModelImpl extends BaseCameraModel2 implements
        CameraCloudCacheManager.ICloudCacheManagerCallback, ICameraCloudModel {

    /**
     * Process-wide singleton that holds the served status, encrypt key, authority JSON and cloud
     * day list used below.
     */
    private CameraCloudCacheManager cameraCloudCacheManager;
    /**
     * Nothing in this class changes it, so loadTimeRanges() always asks for page 0.
     */
    private int pageIndex = 0;

    /**
     * Starts at 1, and toggleMute() flips it only after the device answers.
     */
    private int muteState = 1;
    private static final String TAG = "CameraCloudModel";

    /**
     * These lists are static, so every instance of this class shares them and they keep their
     * contents across new models. Each response clears the old list and then replaces it, so a
     * list obtained earlier from getTimePieceList() or getTimeRangeList() ends up empty.
     */
    private static List<TimePieceBean> timePieceList = new ArrayList<>();
    private static List<TimeRangeBean> timeRangeList = new ArrayList<>();
    /**
     * Rebuilt from scratch on each non-empty timeline response, one prefix per piece in the same
     * order.
     */
    private static List<Integer> tagPrefixList = new ArrayList<>();
    /**
     * Null until a non-empty timeline arrives, and playCloudData() answers 2076 with arg1 1 while
     * it is null. An empty day does not reset it, so the previous day's first piece stays current.
     */
    private TimePieceBean currentTimePiece;
    /**
     * Set only through setCurrentDay(), which the presenter calls in selectDay() before loading.
     */
    private CloudDayBean currentDay;

    // 0 idle, 2 tags configured, 3 playing, 4 paused, 5 ended, -1 error
    private int playState = 0;

    /**
     * True only between a successful startRecordLocalMp4 callback and the next stop callback of
     * either outcome.
     */
    private boolean recording;
    /**
     * Holds the argument of the latest pausePlay() call and is read when the pause callback
     * arrives, so a later call can change how an earlier pause is treated.
     */
    private boolean pauseRequested;
    /**
     * Set when a pause requested with true succeeds, and nothing in this class clears it. Once
     * set, the presenter's onViewAttached() no longer resumes playback.
     */
    private boolean paused;

    public CameraCloudModelImpl(Context context, String uuid, SafeHandler handler) {
        super(context, uuid, handler);
        cameraCloudCacheManager = CameraCloudCacheManager.getInstance();

        // When the cache manager returns no value from getServedStatus(), its status is initialised
        // first through loadCloudState(device, this); otherwise the cloud device is set up
        // straight away.
        if (TextUtils.isEmpty(cameraCloudCacheManager.getServedStatus())) {
            initCacheStatus();
        } else {
            createCloudDevice();
        }
    }

    @Override
    public void createCloudDevice() {
        // Without a cloud camera, nothing is created and no message is posted, so the presenter
        // gets no 2088.
        if (null == cloudCamera) {
            return;
        }
        // The app's cache directory is where the SDK is given room for this device's cloud data.
        String filePath = ApplicationHolder.getApplication().getCacheDir().getPath();
        cloudCamera.createCloudDevice(filePath, device.getDevId());

        // getEncryptKey() and getAuthorityJson() are later passed to playCloudDataWithStartTime.
        // When either is missing, both are requested for this device and the default time zone,
        // and the results come back through this callback.
        if (null == cameraCloudCacheManager.getEncryptKey()
                || null == cameraCloudCacheManager.getAuthorityJson()) {
            cameraCloudCacheManager.fetchAuthority(getDevId(),
                    TimeZone.getDefault().getID(), this);
        } else {
            // 2088 means the keys are already cached, and the presenter then shows the cached day
            // list or the no-data view.
            mHandler.sendEmptyMessage(2088);
        }
    }

    @Override
    public int getVolumeState() {
        return volumeState;
    }

    private void initCacheStatus() {
        cameraCloudCacheManager.loadCloudState(device, this);
    }

    /**
     * Ranges from the cache manager are ignored here, and the time range list is filled only by
     * loadTimeRanges().
     */
    @Override
    public void getTimeRange(List<TimeRangeBean> list) {

    }

    @Override
    public void getCloudSecret(String secret) {
        // nothing
    }

    @Override
    public void getCloudDayList(List<CloudDayBean> list) {
        // The presenter reads the days back through getCloudDays() from the cache manager when it
        // handles 2072.
        mHandler.sendEmptyMessage(2072);
    }


    @Override
    public void getAuthorityGet(String authority) {
        // nothing
    }


    @Override
    public void onError(int errorCode) {
        // Error and success both post 2100 with the code or session id in obj, and the presenter
        // shows the no-cloud-data view with that value in either case.
        mHandler.sendMessage(MessageFactory.createMessage(2100, 1, errorCode));
    }


    @Override
    public void onSuccess(int sessionId) {
        mHandler.sendMessage(MessageFactory.createMessage(2100, 0, sessionId));
    }

    @Override
    public List<TimePieceBean> getTimePieceList() {
        return timePieceList;
    }

    @Override
    public List<TimeRangeBean> getTimeRangeList() {
        return timeRangeList;
    }

    @Override
    public CloudDayBean getCurrentDay() {
        return currentDay;
    }

    @Override
    public void setCurrentDay(CloudDayBean bean) {
        this.currentDay = bean;
    }


    @Override
    public void loadTimeRanges(CloudDayBean dayBean) {
        // loaded is set by attachCamera() and cleared by detachCamera(), and while it is false the
        // request is dropped without a message.
        if (loaded) {
            // The day's start and end are sent as strings, together with the fixed page index and
            // -1.
            apiBusiness.queryEventTimeRange(device.getDevId(),
                    String.valueOf(dayBean.getCurrentStartDayTime()),
                    String.valueOf(dayBean.getCurrentDayEndTime()), pageIndex, -1)
                    .subscribeOn(Schedulers.io())
                    .subscribe(new Consumer<JSONObject>() {
                        @Override
                        public void accept(JSONObject jsonObj) throws Exception {
                            L.d(TAG, "o  getTimeRange +++++ " + jsonObj);
                            // Replies for 2073 use arg1: 0 means the list is ready in
                            // getTimeRangeList(), -1 means the day has no ranges, and 1 means the
                            // request failed.
                            if (jsonObj.getInteger("totalCount") > 0) {
                                timeRangeList.clear();
                                // parseArray returns a new list object, so the static field now
                                // points at a fresh list rather than the cleared one.
                                timeRangeList = JSONArray.parseArray(jsonObj.getJSONArray("datas").toJSONString(), TimeRangeBean.class);
                                mHandler.sendEmptyMessage(2073);
                            } else {
                                mHandler.sendMessage(MessageFactory.createMessage(2073, -1));
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            mHandler.sendMessage(MessageFactory.createMessage(2073, 1));
                        }
                    });
        }
    }

    @Override
    public void loadTimePieces(String startTime, String endTime) {
        if (loaded) {
            // observeOn(io) runs both the concatMap step and the final consumer on an io thread.
            apiBusiness.getTimelines(device.getDevId(), startTime, endTime)
                    .observeOn(Schedulers.io())
                    .concatMap(new Function<JSONArray, ObservableSource<String>>() {
                        @Override
                        public ObservableSource<String> apply(JSONArray response) {
                            timePieceList.clear();
                            // A null result and an empty one both take the else branch below.
                            timePieceList = JSONArray.parseArray(response.toJSONString(), TimePieceBean.class);
                            L.d(TAG, "o  getTimeLineInfo +++++ " + response);
                            if (null != timePieceList && timePieceList.size() > 0) {
                                // Prefixes are collected in the same order as the pieces, and
                                // getStoragePrefixes receives them as a JSON array.
                                tagPrefixList.clear();
                                for (int i = 0; i < timePieceList.size(); i++) {
                                    tagPrefixList.add(timePieceList.get(i).getPrefix());
                                }
                                // The first piece becomes the default for playback, and
                                // playCloudData(-1, -1, ...) and the presenter both fall back to it.
                                currentTimePiece = timePieceList.get(0);

                                // The presenter reads msg.obj as a Result whose obj field is this
                                // first piece.
                                resultSuccess(2074, timePieceList.get(0));

                                // Chains a second request, and its string result is handed to
                                // configCloudDataTags().
                                return apiBusiness.getStoragePrefixes(device.getDevId(), JSON.toJSONString(tagPrefixList));
                            } else {
                                // A null piece tells the presenter the day has no data.
                                // Observable.empty() then completes without items, so tags are not
                                // configured and no 2075 follows.
                                resultSuccess(2074, null);
                            }
                            return Observable.empty();
                        }
                    }).subscribe(new Consumer<String>() {
                @Override
                public void accept(String result) throws Exception {
                    L.d(TAG, "o  configCloudDataTags +++++ " + result);
                    configCloudDataTags(result);
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    // A failure of either the timeline request or the prefix request lands here as
                    // 2074 with arg1 1.
                    mHandler.sendMessage(MessageFactory.createMessage(2074, 1));
                }
            });
        }
    }

    @Override
    public TimePieceBean getCurrentTimePiece() {
        return currentTimePiece;
    }

    @Override
    public List<CloudDayBean> getCloudDays() {
        return cameraCloudCacheManager.getCloudDayList();
    }

    @Override
    public void generateCloudCameraView(Object listener) {
        if (null == cloudCamera) {
            return;
        }
        // The listener must be an IRegistorIOTCListener, or the cast throws ClassCastException.
        cloudCamera.generateCloudCameraView((IRegistorIOTCListener) listener);
    }

    /**
     * localKey is the string returned by getStoragePrefixes for the collected prefixes.
     */
    private void configCloudDataTags(String localKey) {
        if (null == cloudCamera) {
            return;
        }
        cloudCamera.configCloudDataTags(localKey, new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data) {
                // 2 marks tags as configured, which the presenter's isStreaming() tests. A failure
                // posts nothing and leaves playState unchanged.
                playState = 2;
                mHandler.sendMessage(MessageFactory.createMessage(2075, 0));
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode) {

            }
        });
    }

    @Override
    public void playCloudData(final int start, final int end, final boolean autoPlay) {
        if (!loaded) {
            return;
        }
        if (null == currentTimePiece) {
            playState = -1;
            mHandler.sendMessage(MessageFactory.createMessage(2076, 1));
            return;
        }

        // The end argument is used only in this -1 check. For example, start 5000 with end 7000
        // plays from 5000, and (-1, -1) plays from the current piece's start.
        int startTime = start == -1 && end == -1 ? currentTimePiece.getStartTime() : start;
        long todayEnd = CalendarUtils.getTodayEnd((long) startTime * 1000);
        // The stop time always comes from the start's day. If getTodayEnd returned 86,400,000 ms,
        // finalEnd would be 86,400 - 1 = 86,399 seconds.
        final int finalEnd = (int) (todayEnd / 1000) - 1;
        if (null == cloudCamera) {
            return;
        }
        // The emitter is never used, and subscribe() with no consumers simply runs the SDK call
        // once on a new thread.
        Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(ObservableEmitter<Object> emitter) throws Exception {
                // The first callback reports whether the stream started (2076), and the second
                // reports when playback finishes (2079).
                cloudCamera.playCloudDataWithStartTime(startTime, finalEnd, autoPlay, cameraCloudCacheManager.getAuthorityJson(), cameraCloudCacheManager.getEncryptKey()
                        , new OperationCallBack() {
                            @Override
                            public void onSuccess(int sessionId, int requestId, String data, Object o) {
                                playState = 3;
                                mHandler.sendMessage(MessageFactory.createMessage(2076, 0));
                            }

                            @Override
                            public void onFailure(int sessionId, int requestId, int errCode, Object o) {
                                playState = -1;
                                mHandler.sendMessage(MessageFactory.createMessage(2076, 1));
                            }
                        }, new OperationCallBack() {
                            @Override
                            public void onSuccess(int sessionId, int requestId, String data, Object o) {
                                playState = 5;
                                mHandler.sendMessage(MessageFactory.createMessage(2079, 0));
                            }

                            @Override
                            public void onFailure(int sessionId, int requestId, int errCode, Object o) {
                                // A failed finish posts 2079 with arg1 1 but leaves playState as
                                // it was.
                                mHandler.sendMessage(MessageFactory.createMessage(2079, 1));
                            }
                        });
            }
        }).subscribeOn(Schedulers.newThread())
                .subscribe();
    }

    @Override
    public void resumePlay() {
        if (null == cloudCamera) {
            return;
        }

        Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(ObservableEmitter<Object> emitter) throws Exception {
                // A failed resume posts nothing and keeps the previous playState.
                cloudCamera.resumePlayCloudVideo(new OperationDelegateCallBack() {
                    @Override
                    public void onSuccess(int sessionId, int requestId, String data) {
                        playState = 3;
                        mHandler.sendMessage(MessageFactory.createMessage(2078, 0, data));
                    }

                    @Override
                    public void onFailure(int sessionId, int requestId, int errCode) {

                    }
                });
            }
        }).subscribeOn(Schedulers.newThread())
                .observeOn(Schedulers.newThread())
                .subscribe();
    }

    @Override
    public void pausePlay(boolean isPause) {
        // Stored before the null check, so the flag changes even when no cloud camera exists.
        pauseRequested = isPause;
        if (null == cloudCamera) {
            return;
        }
        Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(ObservableEmitter<Object> emitter) throws Exception {
                cloudCamera.pausePlayCloudVideo(new OperationDelegateCallBack() {
                    @Override
                    public void onSuccess(int sessionId, int requestId, String data) {
                        // Only a pause requested with true marks the model as paused. The
                        // presenter's plain pausePlay() passes false, so paused is not set and a
                        // later attach can resume.
                        if (pauseRequested) {
                            paused = true;
                        }
                        playState = 4;
                        mHandler.sendMessage(MessageFactory.createMessage(2077, 0, data));
                    }

                    @Override
                    public void onFailure(int sessionId, int requestId, int errCode) {

                    }
                });
            }
        }).subscribeOn(Schedulers.newThread())
                .observeOn(Schedulers.newThread())
                .subscribe();
    }

    @Override
    public void stopPlay() {
        if (null == cloudCamera) {
            return;
        }

        Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(ObservableEmitter<Object> emitter) throws Exception {
                cloudCamera.stopPlayCloudVideo(new OperationDelegateCallBack() {
                    @Override
                    public void onSuccess(int sessionId, int requestId, String data) {
                        // Both a natural end and an explicit stop post 2079 with arg1 0 and set
                        // state 5.
                        playState = 5;
                        mHandler.sendMessage(MessageFactory.createMessage(2079, 0));
                    }

                    @Override
                    public void onFailure(int sessionId, int requestId, int errCode) {
                        mHandler.sendMessage(MessageFactory.createMessage(2079, 1));
                    }
                });
            }
        }).subscribeOn(Schedulers.newThread())
                .observeOn(Schedulers.newThread())
                .subscribe();
    }

    @Override
    public void startRecord() {
        if (null == cloudCamera) {
            return;
        }

        // The file name is the current time in milliseconds, inside the per-device record
        // directory.
        cloudCamera.startRecordLocalMp4(IPCCameraUtils.recordPath(getDevId()), String.valueOf(System.currentTimeMillis()), new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data) {
                recording = true;
                // 2019 reports a started recording and 2018 a failed start, and the presenter
                // toggles the other controls on these.
                mHandler.sendEmptyMessage(2019);
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode) {
                recording = false;
                mHandler.sendEmptyMessage(2018);
            }
        });

    }

    @Override
    public void stopRecord() {
        if (null == cloudCamera) {
            return;
        }

        cloudCamera.stopRecordLocalMp4(new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data) {
                recording = false;
                // obj carries the SDK's data string, which the presenter shows as the saved video.
                mHandler.sendMessage(MessageFactory.createMessage(2020, 0, data));
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode) {
                // Cleared on either outcome, so isRecording() reports false after any stop attempt.
                recording = false;
                mHandler.sendMessage(MessageFactory.createMessage(2020, 1));
            }
        });
    }

    @Override
    public int getPlayState() {
        return playState;
    }

    @Override
    public boolean isRecording() {
        return recording;
    }

    @Override
    public boolean isPaused() {
        return paused;
    }

    @Override
    public void attachCamera() {
        // Set before the camera check, so loads and playback are allowed even when cloudCamera is
        // null.
        loaded = true;
        if (null != cloudCamera) {
            cloudCamera.registorOnP2PCameraListener(this);
        }
    }

    @Override
    public void snapshot() {
        if (null == cloudCamera) {
            return;
        }
        // The image goes to the per-device snapshot path, and 2017 carries the SDK's data string
        // in obj on success.
        cloudCamera.snapshot(IPCCameraUtils.recordSnapshotPath(getDevId()), new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data) {
                mHandler.sendMessage(MessageFactory.createMessage(2017, 0, data));
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode) {
                mHandler.sendMessage(MessageFactory.createMessage(2017, 1));
            }
        });
    }

    @Override
    public void toggleMute() {
        if (null == cloudCamera) {
            return;
        }
        // This flips the stored state: 1 requests 0, and any other value requests 1.
        int requestedState = muteState == 1 ? 0 : 1;
        cloudCamera.setCloudMute(requestedState, new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data) {
                // Keeps the value the device reports rather than requestedState, and sends it
                // boxed in obj.
                muteState = Integer.parseInt(data);
                mHandler.sendMessage(MessageFactory.createMessage(2024, 0, muteState));
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode) {
                mHandler.sendMessage(MessageFactory.createMessage(2024, 1));
            }
        });
    }

    @Override
    public void detachCamera() {
        // Clearing loaded turns later list and play requests into no-ops until attachCamera() runs
        // again.
        loaded = false;
        if (null != cloudCamera) {
            cloudCamera.removeOnP2PCameraListener();
        }

        // Restores the audio setup through AudioUtils after the camera is released.
        AudioUtils.changeToNomal(mContext);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Resets to idle, so getPlayState() no longer reports playing after teardown.
        playState = 0;
        if (cloudCamera != null) {
            // The cloud camera is deinitialised after the base class teardown.
            cloudCamera.deinitCloudCamera();
        }
    }

    @Override
    public void requestStorageUrl() {
        cameraCloudCacheManager.fetchStorageUrl(new CameraCloudCacheManager.ICloudStorageUrlCallback() {
            @Override
            public void onUrlReady(String url) {
                // instanceId and deviceId both carry the uuid. The query starts with "?", so the
                // URL from the cache manager is expected to have no query of its own.
                String params = "?instanceId=" + getUuid()
                        + "&deviceId=" + getUuid()
                        + "&lang=" + Locale.getDefault().getLanguage()
                        + "&serveType=cloud_storage"
                        + "&homeId=" + HomeManager.getInstance().getCurrentHomeId();

                // obj holds the full URL, which the presenter opens on arg1 0.
                mHandler.sendMessage(MessageFactory.createMessage(2092, 0, url + params));
            }

            @Override
            public void onUrlError(String errStr) {
                mHandler.sendMessage(MessageFactory.createMessage(2092, 1));
            }
        });
    }
}
