/*
 * Stand-in for a device: the USB fingerprint scanner and its UIDAI RD-service app, written for
 * running the app here. attach() plugs a Morpho scanner into the USB host (ids that
 * DeviceListBroadcastReceiver knows) and installs the RD-service app, so the screens find it.
 * place() answers the screen's pending requests as that app would: in.gov.uidai.rdservice.fp.INFO
 * with RD_SERVICE_INFO (status READY) and DEVICE_INFO (with the serial), and
 * in.gov.uidai.rdservice.fp.CAPTURE with PID_DATA built from the PID_OPTIONS it was given, its Data
 * carrying the finger placed on the scanner. fail() answers a capture with a non-zero errCode.
 */
package stub.device;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.IUsbSerialReader;
import android.hardware.usb.UsbConfiguration;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.util.Base64;

import org.robolectric.shadows.ShadowActivity;

import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RdService {
    public static final String INFO = "in.gov.uidai.rdservice.fp.INFO";
    public static final String CAPTURE = "in.gov.uidai.rdservice.fp.CAPTURE";
    public static final String SERIAL = "MSO1300E3-0042";
    private static final String PACKAGE = "com.scl.rdservice";

    /** Plugs the scanner in and installs its RD-service app. */
    public static void attach(Context context) {
        UsbDevice scanner = new UsbDevice.Builder("/dev/bus/usb/001/002", 1947, 71, 0, 0, 0,
                "Morpho", "MSO 1300 E3", "1.0", new UsbConfiguration[0], SERIAL,
                false, false, false, false, false).build(new IUsbSerialReader.Default());
        shadowOf((UsbManager) context.getSystemService(Context.USB_SERVICE)).addOrUpdateUsbDevice(scanner, true);
        ComponentName app = new ComponentName(PACKAGE, PACKAGE + ".RDServiceActivity");
        for (String action : new String[]{INFO, CAPTURE}) {
            IntentFilter filter = new IntentFilter(action);
            filter.addCategory(Intent.CATEGORY_DEFAULT);
            shadowOf(context.getPackageManager()).addActivityIfNotPresent(app);
            shadowOf(context.getPackageManager()).addIntentFilterForActivity(app, filter);
        }
    }

    /** Answers every request the screen has pending, the finger lying on the scanner. */
    public static void place(Activity activity, String finger) {
        answer(activity, finger, "0");
    }

    /** Answers the pending requests, the capture failing with that error code. */
    public static void fail(Activity activity, String errCode) {
        answer(activity, null, errCode);
    }

    private static void answer(Activity activity, String finger, String errCode) {
        ShadowActivity shadow = shadowOf(activity);
        ShadowActivity.IntentForResult request;
        while ((request = shadow.getNextStartedActivityForResult()) != null) {
            Intent reply = new Intent();
            if (INFO.equals(request.intent.getAction())) {
                reply.putExtra("RD_SERVICE_INFO", "<RDService status=\"READY\" info=\"Morpho_RD_Service\">"
                        + "<Interface id=\"CAPTURE\" path=\"" + CAPTURE + "\"/></RDService>");
                reply.putExtra("DEVICE_INFO", deviceInfo());
            } else if (CAPTURE.equals(request.intent.getAction())) {
                reply.putExtra("PID_DATA", pidData(request.intent.getStringExtra("PID_OPTIONS"), finger, errCode));
            } else {
                continue;
            }
            shadow.receiveResult(request.intent, Activity.RESULT_OK, reply);
        }
    }

    private static String deviceInfo() {
        return "<DeviceInfo dpId=\"MORPHO.SMARTCHIP\" rdsId=\"SCPL.AND.001\" rdsVer=\"1.0.3\" mi=\"MSO1300E3\""
                + " mc=\"STANDIN\" dc=\"" + SERIAL + "-DC\"><additional_info><Param name=\"srno\" value=\""
                + SERIAL + "\"/></additional_info></DeviceInfo>";
    }

    private static String pidData(String pidOptions, String finger, String errCode) {
        if (!"0".equals(errCode)) {
            return "<PidData><Resp errCode=\"" + errCode + "\" errInfo=\"Capture failed\"/></PidData>";
        }
        Matcher count = Pattern.compile("fCount=\"(\\d+)\"").matcher(pidOptions == null ? "" : pidOptions);
        String fCount = count.find() ? count.group(1) : "1";
        long ts = System.currentTimeMillis();
        return "<PidData><Resp errCode=\"0\" errInfo=\"Success\" fCount=\"" + fCount + "\" fType=\"0\""
                + " nmPoints=\"42\" qScore=\"78\"/>" + deviceInfo()
                + "<Skey ci=\"20250923\">" + encode("session-key-" + ts) + "</Skey>"
                + "<Hmac>" + encode("hmac-" + finger) + "</Hmac>"
                + "<Data type=\"X\">" + encode(finger) + "</Data></PidData>";
    }

    private static String encode(String text) {
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }
}

