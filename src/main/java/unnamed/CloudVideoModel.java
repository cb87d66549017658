/*
 * Wraps one cloud video player for a single device and turns its asynchronous callbacks into
 * handler messages. The constructor creates the player and registers the cloud device at once.
 * playVideo, pauseVideo, resumeVideo, stopVideo and the mute calls each give the player callbacks
 * that post a message with 0 on success or 1 on failure, and the playback calls also record the
 * resulting playState. After registerP2PListener, frames delivered to this object as
 * OnP2PCameraListener are reduced to progress and duration reports. onDestroy releases the player,
 * after which each player call returns without effect because it checks cloudVideo for null.
 */
package unnamed;

import android.content.Context;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.camera.camerasdk.typlayer.callback.IRegistorIOTCListener;
import com.tuya.smart.camera.camerasdk.typlayer.callback.OnP2PCameraListener;
import com.tuya.smart.camera.camerasdk.typlayer.callback.OperationCallBack;
import com.tuya.smart.camera.camerasdk.typlayer.callback.OperationDelegateCallBack;
import com.tuya.smart.camera.ipccamerasdk.msgvideo.ITYCloudVideo;
import com.tuya.smart.camera.ipccamerasdk.msgvideo.TYCloudVideoPlayer;
import com.tuya.smart.ipc.messagecenter.model.ICameraVideoPlayModel;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

public class CloudVideoModel extends BaseModel implements OnP2PCameraListener, ICameraVideoPlayModel {

    /**
     * Created in initCloudVideo and set to null by onDestroy; the null guards in every player call
     * depend on that.
     */
    private ITYCloudVideo cloudVideo;

    /**
     * Null until the first callback or onDestroy sets it, so getPlayState can return null and
     * isPlaying returns false before playback is confirmed.
     */
    private CloudVideoModel.PlayState playState;

    public CloudVideoModel(Context context, String devId, SafeHandler handler){
        super(context, handler);
        initCloudVideo(devId);
    }

    /**
     * The player is created only if absent. The device is registered with the application's cache
     * directory path, and a successful creation posts message 10099 carrying the player's data
     * string.
     */
    private void initCloudVideo(String devId){
        if(null == cloudVideo){
            cloudVideo = new TYCloudVideoPlayer();
        }

        String cachePath = ApplicationHolder.getApplication().getCacheDir().getPath();
        cloudVideo.createCloudDevice(cachePath, devId, new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data){
                mHandler.sendMessage(MessageFactory.createMessage(10099, 0, data));
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode){
            }
        });
    }

    @Override
    public void onDestroy(){
        // Marks the model idle so isPlaying reports false once the player is released.
        playState = CloudVideoModel.PlayState.STATE_IDLE;
        if(null != cloudVideo){
            // The listener is detached before the player is deinitialised, and the field is
            // cleared afterwards so later calls hit the null guards.
            cloudVideo.removeOnDelegateP2PCameraListener();
            cloudVideo.deinitCloudVideo();
            cloudVideo = null;
        }
    }

    @Override
    public void attachCameraView(IRegistorIOTCListener iRegistorIOTCListener){
        // After onDestroy there is no player to attach the view to, so this does nothing.
        if(null == cloudVideo){
            return;
        }
        cloudVideo.generateCloudCameraView(iRegistorIOTCListener);
    }

    @Override
    public void receiveFrameDataForMediaCodec(int camera, byte[] buf, int length, int size, byte[] header, boolean updata, int codecId){
    }

    @Override
    public void onSessionStatusChanged(Object camera, int sessionId, int status){
    }

    @Override
    public void onReceiveFrameYUVData(int sessionId, ByteBuffer y, ByteBuffer u, ByteBuffer v,
                                      int width, int height, int videoType,
                                      int renderType, long timestamp, long progress, long duration,
                                      Object extra){
        // The frame planes are ignored. Only progress and duration are forwarded, boxed as Long
        // values in a two-entry map under the keys "progress" and "duration", as one message 10100
        // per frame received.
        Map map = new HashMap(2);
        map.put("progress", progress);
        map.put("duration", duration);
        mHandler.sendMessage(MessageFactory.createMessage(10100, 0, map));
    }

    @Override
    public void playVideo(String path, int begin, String end){
        L.e("TYCloudVideoPlayer--","startPlayVideo");
        if(null == cloudVideo){
            return;
        }
        // Two callbacks are passed. The first answers the start request, setting STATE_PLAYING and
        // posting 10101 with 0, or STATE_ERROR and 10101 with 1. The second fires when playback
        // ends, setting STATE_COMPLETED and posting 10104.
        cloudVideo.playVideo(path, begin, end, new OperationCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data, Object obj){
                playState = PlayState.STATE_PLAYING;
                mHandler.sendMessage(MessageFactory.createMessage(10101, 0));
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode, Object obj){
                playState = PlayState.STATE_ERROR;
                mHandler.sendMessage(MessageFactory.createMessage(10101, 1));
            }
        }, new OperationCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data, Object obj){
                // stopVideo also posts 10104 with 0, so a receiver can tell a natural end from a
                // stop only through getPlayState (STATE_COMPLETED versus STATE_STOP).
                playState = PlayState.STATE_COMPLETED;
                mHandler.sendMessage(MessageFactory.createMessage(10104, 0));
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode, Object obj){
                // A failure here posts 10104 with 1 and leaves playState as it was.
                mHandler.sendMessage(MessageFactory.createMessage(10104, 1));
            }
        });
    }

    @Override
    public void pauseVideo(){
        if(null == cloudVideo){
            return;
        }
        cloudVideo.pauseVideo(new OperationCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data, Object obj){
                // Only success changes the state. A failed pause posts 10102 with 1 and keeps the
                // previous state, for example STATE_PLAYING.
                playState = PlayState.STATE_PAUSED;
                mHandler.sendMessage(MessageFactory.createMessage(10102, 0));
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode, Object obj){
                mHandler.sendMessage(MessageFactory.createMessage(10102, 1));
            }
        });
    }

    @Override
    public void resumeVideo(){
        if(null == cloudVideo){
            return;
        }
        cloudVideo.resumeVideo(new OperationCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data, Object obj){
                // A successful resume returns to STATE_PLAYING, which is the one state isPlaying
                // tests for.
                playState = PlayState.STATE_PLAYING;
                mHandler.sendMessage(MessageFactory.createMessage(10103, 0));
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode, Object obj){
                mHandler.sendMessage(MessageFactory.createMessage(10103, 1));
            }
        });
    }

    @Override
    public void stopVideo(){
        if(null == cloudVideo){
            return;
        }
        cloudVideo.stopVideo(new OperationCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data, Object obj){
                playState = PlayState.STATE_STOP;
                mHandler.sendMessage(MessageFactory.createMessage(10104, 0));
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode, Object obj){
                mHandler.sendMessage(MessageFactory.createMessage(10104, 1));
            }
        });
    }

    @Override
    public boolean isPlaying(){
        // True only in STATE_PLAYING, which is set by a successful start or resume. Paused,
        // stopped, completed, failed, idle and null all give false.
        return playState == PlayState.STATE_PLAYING;
    }

    @Override
    public CloudVideoModel.PlayState getPlayState(){
        return playState;
    }

    @Override
    public void muteVideo(){
        setMuteState(0);
    }

    @Override
    public void unmuteVideo(){
        setMuteState(1);
    }

    @Override
    public void registerP2PListener(){
        if(null != cloudVideo){
            // Registers this model as the player's OnP2PCameraListener; onDestroy removes it again
            // with removeOnDelegateP2PCameraListener.
            cloudVideo.registorOnP2PCameraListener(this);
        }
    }

    /**
     * Shared by muteVideo, which passes 0, and unmuteVideo, which passes 1. Success posts 10105
     * with 0 and the player's data string; failure posts 10105 with 1. playState is not touched.
     */
    private void setMuteState(int muteState){
        if(null == cloudVideo){
            return;
        }
        cloudVideo.setCloudVideoMute(muteState, new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data){
                mHandler.sendMessage(MessageFactory.createMessage(10105, 0, data));
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode){
                mHandler.sendMessage(MessageFactory.createMessage(10105, 1));
            }
        });
    }

    /**
     * The states are written by the player callbacks and by onDestroy; STATE_IDLE comes only from
     * onDestroy.
     */
    public enum PlayState{
        STATE_PLAYING,
        STATE_PAUSED,
        STATE_STOP,
        STATE_ERROR,
        STATE_COMPLETED,
        STATE_IDLE
    }
}
