/*
 * Holds stored-data key names and process-wide mutable strings that other classes share, plus
 * static checks for phone numbers and email addresses and two lookups of the device's own network
 * address. The methods never read the static fields, so each result depends only on its argument
 * and the current network interfaces.
 */
package com.talrimex.telenorekyc.constants;

import android.text.TextUtils;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Constent {

    /**
     * Fixed key strings, so the code that stores a value and the code that reads it back must use
     * the same constant.
     */
    public static final String PREFERENCE_NEW_SIM_CUSTOMER = "NEW_SIM_CUSTOMER_INFO";
    public static final String PREFERENCE_SIM_REPLACEMENT_INFO = "SIM_REPLACEMENT_INFO";
    public static final String PREFERENCE_OTP_INFO = "OTP_INFO";

    /**
     * Static but not final, like position, current_position, startekDeviceId and START_DATE, so
     * any class can overwrite them and every reader sees the last value set; each starts as an
     * empty string except START_DATE.
     */
    public static String secugen_pass = "";
    public static String Morpho_DeviceID = "";

    public static String position="";
    public static String current_position="";
    public static String startekDeviceId="";

    public static String START_DATE="START DATE";


    public static final String PREFERENCE_LOGIN_STATUS = "LOGIN_MODEL";
    public static final String PREFERENCE_LOGIN_MSG = "MSG_MODEL";
    public static final String PREFERENCE_CUSTOMER_MOBILE = "MOBILE_MODEL";
    public static final String PREFERENCE_COUNTER = "COUNT_MODEL";public static final String PREFERENCE_CONFIG_MODEL = "CONFIG_MODEL";


    /**
     * Null or empty input is rejected, and so is anything other than 1 to 15 ASCII digits, so a
     * leading plus sign or spaces fail. With indiaOrNot true, exactly 10 digits pass; otherwise 8
     * to 13 digits pass. For example, "9876543210" passes both ways, while a 14-digit string
     * clears the regex but fails both length checks.
     */
    public static boolean isMobileNumberValid(String phoneNo, boolean indiaOrNot) {
        boolean isValid = false;
        if (TextUtils.isEmpty(phoneNo)) isValid = false;
        else {
            Pattern pattern = Pattern.compile("^[0-9]{1,15}$", Pattern.CASE_INSENSITIVE);
            Matcher matcher = pattern.matcher(phoneNo);
            if (matcher.matches()) {
                if (indiaOrNot && phoneNo.length() == 10) isValid = true;
                if (!indiaOrNot && phoneNo.length() >= 8 && phoneNo.length() <= 13) isValid = true;
            }
        }
        return isValid;
    }


    public static boolean isEmailValid(String emailId) {
        boolean isValid = false;

        if (TextUtils.isEmpty(emailId)) isValid = false;
        else {
            Pattern pattern = Pattern.compile("^[\\w\\.-]+@([\\w\\-]+\\.)+[A-Z]{2,4}$", Pattern.CASE_INSENSITIVE);
            Matcher matcher = pattern.matcher(emailId);
            if (matcher.matches())
                isValid = true;
        }
        return isValid;
    }

    /**
     * Returns the first non-loopback address of either family, in the order the interfaces report
     * them, or null when there is none or the listing throws SocketException.
     */
    public static String getLocalIpAddress() {
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress()) {
                        return inetAddress.getHostAddress();
                    }
                }
            }
        } catch (SocketException ex) {
        }
        return null;
    }


    public static String getIPAddress(boolean useIPv4) {
        try {
            List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface intf : interfaces) {
                List<InetAddress> addrs = Collections.list(intf.getInetAddresses());
                for (InetAddress addr : addrs) {
                    if (!addr.isLoopbackAddress()) {
                        String sAddr = addr.getHostAddress();
                        // Only IPv6 text contains a colon, so its absence marks an IPv4 address.
                        boolean isIPv4 = sAddr.indexOf(':') < 0;

                        if (useIPv4) {
                            if (isIPv4)
                                return sAddr;
                        } else {
                            if (!isIPv4) {
                                int delim = sAddr.indexOf('%'); // drop ip6 zone suffix
                                // For example "fe80::1%wlan0" becomes "FE80::1"; addresses of the
                                // other family are skipped and the search continues.
                                return delim < 0 ? sAddr.toUpperCase() : sAddr.substring(0, delim).toUpperCase();
                            }
                        }
                    }
                }
            }
        } catch (Exception ignored) {
        }
        // An exception of any kind, or no address of the requested family, gives an empty string
        // rather than the null returned by getLocalIpAddress.
        return "";
    }


}
