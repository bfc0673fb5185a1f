/*
 * Stand-in for a device: the phone's camera, written for running the app here. show() makes a
 * Code 128 barcode of the given text with zxing, draws it into one preview frame (the NV21
 * luminance plane at the camera's preview size, dark bars on white) and hands that frame to the
 * preview callback of the camera the screen has opened, as the camera would.
 */
package stub.device;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.oned.Code128Writer;

import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

public class Camera {
    /** Shows a barcode holding text to the camera that the activity holds in its field "camera". */
    public static void show(Activity activity, String text) {
        android.hardware.Camera camera = ReflectionHelpers.getField(activity, "camera");
        android.hardware.Camera.Size size = camera.getParameters().getPreviewSize();
        int w = size.width, h = size.height;
        BitMatrix bars = new Code128Writer().encode(text, BarcodeFormat.CODE_128, w * 3 / 4, h / 2);
        byte[] frame = new byte[w * h * 3 / 2];
        Arrays.fill(frame, (byte) 0xEB);
        int left = (w - bars.getWidth()) / 2, top = (h - bars.getHeight()) / 2;
        for (int y = 0; y < bars.getHeight(); y++) {
            for (int x = 0; x < bars.getWidth(); x++) {
                if (bars.get(x, y)) frame[(top + y) * w + left + x] = 0x10;
            }
        }
        // A real camera keeps delivering preview frames. Here exactly one synthetic frame reaches
        // the callback, once, on the calling thread.
        shadowOf(camera).invokePreviewCallback(frame);
    }
}
