/*
 * Presenter for the message-center video player. It owns a cloud video model that reports through
 * this presenter's handler, and handleMessage turns those messages into play-state, progress,
 * start and finish calls on the view. The public start, pause, resume and stop methods each pair a
 * model action with starting or stopping the progress timer.
 */
package unnamed;

import android.content.Context;
import android.os.Message;

import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.camera.camerasdk.typlayer.callback.IRegistorIOTCListener;
import com.tuya.smart.ipc.messagecenter.model.ICameraVideoPlayModel;
import com.tuya.smart.ipc.messagecenter.videoplayer.VideoPlayerController;
import com.tuya.smart.ipc.messagecenter.view.ICameraVideoPlayView;

import java.util.Map;

public class VideoPlayerPresenter extends BasePresenter {
    private ICameraVideoPlayView playView;
    private ICameraVideoPlayModel playModel;

    public VideoPlayerPresenter(Context context, String devId, ICameraVideoPlayView playView) {
        super(context);
        this.playView = playView;
        // The model receives mHandler, so its results arrive as messages handled in handleMessage
        // below.
        playModel = new CloudVideoModel(context, devId, mHandler);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            // 10101 both resumes the model and shows PLAY. 10102, 10103 and 10104 act only when
            // arg1 is 0, and 10105 does nothing.
            case 10101:
                playModel.resume();
                playView.updatePlayStateView(VideoPlayerController.PlayState.PLAY);
                break;
            case 10100:
                // msg.obj is cast to Map without a check, so the model must post a Map with this
                // code.
                playView.updatePlayProgress((Map) msg.obj);
                break;
            case 10102:
                if (msg.arg1 == 0)
                    playView.updatePlayStateView(VideoPlayerController.PlayState.PAUSE);
                break;
            case 10103:
                if (msg.arg1 == 0)
                    playView.updatePlayStateView(VideoPlayerController.PlayState.PLAY);
                break;
            case 10104:
                if (msg.arg1 == 0) {
                    playView.finishPlay();
                }
                break;
            case 10105:
                break;
            case 10099:
                playView.startPlay();
                break;
        }
        return super.handleMessage(msg);
    }

    public void registerListener(IRegistorIOTCListener listener) {
        playModel.registerListener(listener);
    }

    public boolean isPlaying() {
        return playModel.isPlaying();
    }

    public boolean isCompleted() {
        return playModel.getPlayState() == CloudVideoModel.PlayState.STATE_COMPLETED;
    }

    public void startPlay(String url, int duration, String encryptKey) {
        // Sets url, duration and key on the model and then starts the progress timer; no play call
        // is made here.
        playModel.setPlayData(url, duration, encryptKey);
        playModel.startProgressTimer();
    }

    public void pausePlayer() {
        playModel.pause();
        playModel.stopProgressTimer();
    }

    public void resumePlayer() {
        playModel.resume();
        playModel.startProgressTimer();
    }

    public void stopPlayer() {
        playModel.stop();
        playModel.stopProgressTimer();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        playModel.onDestroy();
    }

    public void resetPlayer() {
        playModel.reset();
    }

    public int getPlayerType() {
        return 2;
    }

}
