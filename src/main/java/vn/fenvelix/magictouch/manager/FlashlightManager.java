/*
 * Holds the flashlight state as process-wide statics. initialize picks the camera id and registers
 * a torch callback that keeps flashlightOn in step with the system. onFlashLight and offFlashLight
 * both go through setTorchMode, which also records the new state. isFlashlightOn reports false
 * whenever no flash camera was found, whatever flashlightOn holds.
 */
package vn.fenvelix.magictouch.manager;

import android.annotation.TargetApi;
import android.content.Context;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.Build;

import com.alnolor.base.utils.Log;

/**
 * The torch of the first camera that has a flash, through CameraManager's torch mode (API 23+).
 * initialize must run first (MainApplication does it); without it, or without a camera with a
 * flash, nothing turns on and the calls return false.
 */
public class FlashlightManager {
    /**
     * Stays null below API 23, because initialize returns early there.
     */
    private static CameraManager cameraManager;
    /**
     * A null id means there is no usable flash. setTorchMode checks it first, which also keeps the
     * code from reaching cameraManager when it was never set.
     */
    private static String cameraId;
    private static boolean flashlightOn = false;

    public static void initialize(Context context) {
        // Below API 23 cameraId is never set, so every torch call returns false.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return;
        // The reset keeps a repeated initialize from holding on to a camera found earlier when
        // none is found now.
        cameraId = null;
        flashlightOn = false;
        cameraManager = (CameraManager) context.getApplicationContext().getSystemService(Context.CAMERA_SERVICE);
        if (cameraManager == null) return;
        try {
            for (String id : cameraManager.getCameraIdList()) {
                Boolean hasFlash = cameraManager.getCameraCharacteristics(id).get(CameraCharacteristics.FLASH_INFO_AVAILABLE);
                // FLASH_INFO_AVAILABLE can be null; Boolean.TRUE.equals treats null as no flash
                // without unboxing it.
                if (Boolean.TRUE.equals(hasFlash)) {
                    cameraId = id;
                    break;
                }
            }
        } catch (Exception e) {
            // A failure while scanning leaves cameraId as whatever was found before the exception,
            // usually null.
            Log.e("error find flash camera: " + e.getMessage());
        }
        if (cameraId != null) registerTorchCallback();
    }

    @TargetApi(Build.VERSION_CODES.M)
    private static void registerTorchCallback() {
        // Keeps the state right when another app or the system switches the torch.
        cameraManager.registerTorchCallback(new CameraManager.TorchCallback() {
            @Override
            public void onTorchModeChanged(String id, boolean enabled) {
                // The callback fires for every camera id; only the chosen one updates the state.
                if (id.equals(cameraId)) flashlightOn = enabled;
            }
        }, null);
    }

    public static boolean isFlashlightOn() {
        return cameraId != null && flashlightOn;
    }

    /**
     * Returns whether the torch is on now.
     */
    public static boolean onFlashLight() {
        return setTorchMode(true);
    }

    /**
     * Returns whether the torch is off now.
     */
    public static boolean offFlashLight() {
        return setTorchMode(false);
    }

    @TargetApi(Build.VERSION_CODES.M)
    private static boolean setTorchMode(boolean enabled) {
        if (cameraId == null) return false;
        try {
            cameraManager.setTorchMode(cameraId, enabled);
            // The state is set right away, so isFlashlightOn is correct before the callback
            // arrives with the same value.
            flashlightOn = enabled;
            return true;
        } catch (Exception e) {
            // On any exception the state stays as it was, and false tells the caller the switch
            // did not happen.
            Log.e("error torch mode: " + e.getMessage());
            return false;
        }
    }
}
