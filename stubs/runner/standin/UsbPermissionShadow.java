/*
 * Stand-in for the device's USB permission dialog: UsbManager.requestPermission answers at once, as
 * Android does for a device the app already has access to, by sending the app's PendingIntent with
 * the device and whether access is granted.
 */
package standin;

import android.app.PendingIntent;
import android.content.Intent;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowUsbManager;

@Implements(UsbManager.class)
public class UsbPermissionShadow extends ShadowUsbManager {

    @Implementation
    protected void requestPermission(UsbDevice device, PendingIntent pi) throws PendingIntent.CanceledException {
        pi.send(RuntimeEnvironment.getApplication(), 0, new Intent()
                .putExtra(UsbManager.EXTRA_DEVICE, device).putExtra(UsbManager.EXTRA_PERMISSION_GRANTED, hasPermission(device)));
    }
}
