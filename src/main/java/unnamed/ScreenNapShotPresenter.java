/*
 * Lets the user mark the snapshot area on a camera image: the constructor draws the last saved
 * snapshot, then asks a ScreenNapShotModel for the stored region. The reply, message 10002, is
 * converted to on-screen coordinates and drawn; when its arg1 is nonzero, a full-frame region is
 * drawn and written back through setRegion. Message 10001 closes the view.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Message;

import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.camera.uiview.utils.DensityUtil;
import com.tuya.smart.camera.utils.IPCCameraUtils;
import com.tuya.smart.camera.utils.ImageUtils;
import com.tuya.smart.ipc.panelmore.bean.CameraMotionDesignatedScreenBean;
import com.tuya.smart.ipc.panelmore.model.IScreenNapShotModel;
import com.tuya.smart.ipc.panelmore.view.IScreenNapShotView;

public class ScreenNapShotPresenter extends BasePresenter2 {

    private IScreenNapShotModel model;
    private IScreenNapShotView view;

    public ScreenNapShotPresenter(Context context, String devId, IScreenNapShotView view) {
        super(context);
        this.view = view;
        model = new ScreenNapShotModel(context, devId, mHandler);
        registerModel(model);
        // Drawing happens before the query, so the image is visible while the region is fetched.
        renderSnapshot();
        model.queryRegion();
    }

    public void setRegion(int x, int y, int xlen, int ylen) {
        model.setRegion(x, y, xlen, ylen);
    }

    public void renderSnapshot() {
        // The file name tuya_camera.png is appended to the device's snapshot folder; if getImage
        // returns null, the view is left untouched.
        String snapshotPath = IPCCameraUtils.recordSnapshotPath(model.getDevId()) + "tuya_camera.png";
        Bitmap bitmap = ImageUtils.getImage(snapshotPath);
        if (bitmap != null) {
            view.renderBitmap(bitmap);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 10002:
                applyRegion(msg);
                break;
            case 10001:
                finishView(msg);
                break;
        }
        return super.handleMessage(msg);
    }

    // arg1 == 0 carries the saved region; otherwise the full screen is used and stored
    private void applyRegion(Message msg) {
        if (msg.arg1 == 0) {
            // The stored region is scaled to view pixels with DensityUtil's scale and ratio
            // values; the four ints come back as x, y, x length and y length, the order
            // setNapShotView and setRegion take.
            int[] regs = AlarmUtils.regionToRect(
                    ((CameraMotionDesignatedScreenBean) (msg.obj)).getRegion0(),
                    DensityUtil.SCALEX,
                    DensityUtil.SCALEY,
                    DensityUtil.WRATIO,
                    DensityUtil.HRATIO);
            view.setNapShotView(regs[0], regs[1], regs[2], regs[3]);
        } else {
            // The fallback region starts at 0,0 with both lengths 100 and is then sent to the
            // model, so it becomes the stored one.
            CameraMotionDesignatedScreenBean.Region region = new CameraMotionDesignatedScreenBean.Region();
            region.setX(0.0f);
            region.setY(0.0f);
            region.setYlen(100.0f);
            region.setXlen(100.0f);
            int[] regs = AlarmUtils.regionToRect(region, DensityUtil.SCALEX, DensityUtil.SCALEY, DensityUtil.WRATIO, DensityUtil.HRATIO);
            view.setNapShotView(regs[0], regs[1], regs[2], regs[3]);
            setRegion(regs[0], regs[1], regs[2], regs[3]);
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        ((BaseModel)model).onDestroy();
    }

    public void stopNapShot() {
        model.stopNapShot();
    }

    /**
     * The message content is ignored.
     */
    private void finishView(Message msg) {
        view.finish();
    }
}
