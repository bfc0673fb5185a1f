/*
 * Handles USB broadcasts. On attach it walks every connected device and writes a brand label,
 * chosen from product and vendor IDs, into the static Constent.position for other code to read.
 * Detach broadcasts are ignored, and permission results are only logged.
 */
package com.talrimex.telenorekyc.activitys;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.provider.Settings;
import android.util.Log;

import com.talrimex.telenorekyc.constants.Constent;

/**
 * This class is used to get status after pressing permission  box in end device list
 * return with permission status as allow or deny
 */
public class DeviceListBroadcastReceiver extends BroadcastReceiver {
    String deviceID;


    @Override
    public void onReceive(Context context, Intent intent) {
        // Rebuilt on every broadcast from the secure Android ID joined by an underscore to an IP
        // address from Constent.getIPAddress.
        deviceID=Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID)+"_"+ Constent.getIPAddress(false);
        String action = intent.getAction();
        if (UsbManager.ACTION_USB_DEVICE_ATTACHED.equals(action)) {

            try {
                UsbManager mUsbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
                // Every device overwrites position, so with several attached the label from the
                // last one iterated wins, and a device matching no rule gets the fallback label.
                for (UsbDevice device : mUsbManager.getDeviceList().values()) {

                    if (device.getProductId() == 33317 && device.getVendorId() == 3018){
                        Constent.position="STARTEK";
                    }
                    //Morpho
                    else if (device.getProductId() == 71 || device.getVendorId() == 1947){
                        Constent.position="Morpho";
                    }
                    //Secugen
                    else if (device.getProductId() == 8704 || device.getVendorId() == 4450){
                        Constent.position="Secugen";
                    }
                    else if (device.getProductId() == 4101 && device.getVendorId() == 11279){
                        Constent.position="MANTRA";
                    }else{
                        Constent.position="PRECISION";
                    }

                }
            } catch (Exception Ex) {
                Ex.printStackTrace();
            }
        } else if (UsbManager.ACTION_USB_DEVICE_DETACHED.equals(action)) {
            // nothing to do on detach
        } else if (ACTION_USB_PERMISSION.equals(action)) {
            synchronized (this) {
                UsbDevice device = (UsbDevice) intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);

                // If permission is granted and a device is present, nothing further happens. A
                // null device or a denial is only logged.
                if (intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false)) {
                    if (device == null) {
                        Log.e("", "mUsbReceiver.onReceive() Device is null");
                    }
                } else {
                    Log.e("", "mUsbReceiver.onReceive() permission denied for device " + device);
                }
            }
        }
    }

    /**
     * Broadcasts must carry exactly this action to reach the permission branch.
     */
    private static final String ACTION_USB_PERMISSION = "com.android.example.USB_PERMISSION";
}
