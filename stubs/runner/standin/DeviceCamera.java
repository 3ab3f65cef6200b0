/*
 * Stand-in for the device's camera (android.hardware.Camera) under Robolectric: the picture it
 * takes is the JPEG file that the system property app.photo names; without it, it takes none.
 */
package standin;

import android.hardware.Camera;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowCamera;

@Implements(Camera.class)
public class DeviceCamera extends ShadowCamera {

    @RealObject
    private Camera camera;

    @Implementation
    @Override
    protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
        if (shutter != null) {
            shutter.onShutter();
        }
        String photo = System.getProperty("app.photo");
        if (photo != null && jpeg != null) {
            try {
                jpeg.onPictureTaken(Files.readAllBytes(Paths.get(photo)), camera);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
    }
}
