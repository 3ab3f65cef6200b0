/*
 * Static helpers that check camera features, find the first front- or back-facing camera id, open
 * cameras and set the preview orientation from the screen rotation. The open methods return null
 * instead of throwing, so callers must check the result. The id lookups return -1 when no camera
 * with that facing exists.
 */
package sk.calmetia.hardware;

import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.view.Display;
import android.view.Surface;
import android.view.WindowManager;

public class CameraTools {

    public static boolean isBackCameraAvailable(Context context) {
        // FEATURE_CAMERA means a camera facing away from the screen, which is why it serves as the
        // back-camera check.
        if (context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean isFrontCameraAvailable(Context context) {

        if (context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FRONT)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Opens id 0 whatever its facing; any exception, such as the camera being in use, yields null.
     */
    public static Camera getFirstCamera() {

        Camera cam = null;
        try {
            cam = Camera.open(0);
        } catch (Exception e) {
        }
        return cam;
    }

    public static int getNumberOfCameras() {
        return Camera.getNumberOfCameras();
    }

    public static int getFrontFacingCameraId() {
        int cameraId = -1;
        // Search for the front facing camera
        int numberOfCameras = Camera.getNumberOfCameras();
        // The first match wins, so the lowest front-facing id is returned.
        for (int i = 0; i < numberOfCameras; i++) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                cameraId = i;
                break;
            }
        }
        return cameraId;
    }

    private static int getBackFacingCameraId() {
        int cameraId = -1;
        // Search for the back facing camera
        int numberOfCameras = Camera.getNumberOfCameras();
        for (int i = 0; i < numberOfCameras; i++) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                cameraId = i;
                break;
            }
        }
        return cameraId;
    }

    public static Camera getFrontCamera() {
        Camera cam = null;
        try {
            // When no front camera exists, -1 is passed to Camera.open; anything it throws is
            // swallowed and null is returned.
            cam = Camera.open(getFrontFacingCameraId());


        } catch (Exception e) {
        }

        return cam;
    }

    public static Camera getBackCamera() {
        Camera cam = null;
        try {
            // Same rule as getFrontCamera, using the lowest back-facing id or -1.
            cam = Camera.open(getBackFacingCameraId());
        } catch (Exception e) {
        }


        return cam;
    }

    public static void correctOrientation(Camera camera, Context context) {
        try {

            Camera.Parameters  parameters = camera.getParameters();

            Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            parameters.getPictureSize();

            // Only ROTATION_0 (preview turned 90 degrees) and ROTATION_270 (turned 180 degrees)
            // change the preview orientation; 90 and 180 leave it as it was.
            if (display.getRotation()==Surface.ROTATION_0)
            {
                System.out.println("Rotacia 0");
                camera.setDisplayOrientation(90);
            }
            if (display.getRotation()==Surface.ROTATION_90)
                System.out.println("Rotacia 90");
            if (display.getRotation()==Surface.ROTATION_180)
                System.out.println("Rotacia 180");
            if (display.getRotation()==Surface.ROTATION_270) {
                System.out.println("Rotacia 270");
                camera.setDisplayOrientation(180);
            }

            // The parameters are written back as read; any exception in this method, including
            // from setDisplayOrientation, is printed and ignored.
            camera.setParameters(parameters);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
