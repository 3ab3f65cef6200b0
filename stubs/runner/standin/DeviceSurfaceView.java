/*
 * Stand-in for the device's surfaces under Robolectric: a SurfaceView gets its surface when it is
 * attached to a window, as on a device (SurfaceHolder.Callback surfaceCreated, then surfaceChanged),
 * so that a camera preview opens its camera.
 */
package standin;

import android.graphics.PixelFormat;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.util.ArrayList;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSurfaceView;

@Implements(SurfaceView.class)
public class DeviceSurfaceView extends ShadowSurfaceView {

    @Implementation
    @Override
    protected void onAttachedToWindow() {
        for (SurfaceHolder.Callback callback : new ArrayList<>(getFakeSurfaceHolder().getCallbacks())) {
            callback.surfaceCreated(getFakeSurfaceHolder());
        }
        getFakeSurfaceHolder().emitSurfaceChanged(PixelFormat.OPAQUE, 1, 1);
    }
}
