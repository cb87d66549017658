/*
 * Keeps one process-wide instance that holds a single P2P camera, a single cloud camera, and a
 * single MQTT device manager. Each getter creates its object on first use and returns the same
 * object afterwards, whatever arguments later calls pass. release tears all three down and nulls
 * them, so the next getter call builds a new one.
 */
package unnamed;

import com.tuya.smart.camera.devicecontrol.ITuyaMqttCameraDeviceManager;
import com.tuya.smart.camera.devicecontrol.MqttIPCCameraDeviceManager;
import com.tuya.smart.camera.ipccamerasdk.cloud.ITYCloudCamera;
import com.tuya.smart.camera.ipccamerasdk.cloud.TYCloudCamera;
import com.tuya.smart.camera.ipccamerasdk.p2p.ICameraP2P;
import com.tuya.smart.camera.middleware.p2p.CameraStrategy;

/**
 * Camera behavior management class
 *
 */
public class CameraManager {

    private ICameraP2P p2pCamera;

    private ITYCloudCamera cloudCamera;

    private ITuyaMqttCameraDeviceManager deviceManager;

    /**
     * The holder class is initialized only on the first getInstance call, and JVM class
     * initialization makes that single construction thread-safe.
     */
    private static class InstanceHolder {
        private static CameraManager instance = new CameraManager();
    }

    private CameraManager() {

    }

    public static CameraManager getInstance() {
        return InstanceHolder.instance;
    }

    public ITYCloudCamera getCloudCamera() {
        if (cloudCamera == null) {
            cloudCamera = new TYCloudCamera();
        }
        return cloudCamera;
    }

    /**
     * sdkType matters only when no camera exists yet; later calls return the cached camera even
     * for a different type. If reflective construction fails, the stack trace is printed and null
     * is returned, and the next call tries again.
     */
    public ICameraP2P getP2pCamera(int sdkType) {
        if (p2pCamera == null) {
            try {
                Class cameraClz = CameraStrategy.getCamera(sdkType);
                p2pCamera = (ICameraP2P) cameraClz.getConstructor().newInstance();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return p2pCamera;
    }

    /**
     * The devId is used only at creation; after that, the manager built for the first id is
     * returned for any id.
     */
    public ITuyaMqttCameraDeviceManager getDeviceManager(String devId) {
        if (deviceManager == null) {
            deviceManager = new MqttIPCCameraDeviceManager(devId, this);
        }
        return deviceManager;
    }

    /**
     * Each object is shut down before its field is nulled, and objects that were never created are
     * skipped.
     */
    public void release() {
        if (cloudCamera != null) {
            cloudCamera.deinitCloudCamera();
        }
        if (p2pCamera != null) {
            p2pCamera.destroyP2P();
        }
        if (deviceManager != null) {
            deviceManager.onDestroy();
        }
        p2pCamera = null;
        cloudCamera = null;
        deviceManager = null;
    }

}
