/*
 * Adds phone details to the MBI device utilities: the name of the network operator, and the device
 * id taken from the inherited getDeviceId.
 */
package com.engine.cyou.cellphonecollecoter;

import android.app.Activity;
import android.content.Context;
import android.telephony.TelephonyManager;

import com.ixraro.isdk.mbi.util.SystemUtils;

/**
 * 设备信息：沿用MBI的SystemUtils，补充运营商
 */
public class MbiSystemUtils extends SystemUtils {

    public static String getOperator(Activity activity) {
        TelephonyManager manager = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
        // With no telephony service the operator is an empty string rather than null.
        return manager == null ? "" : manager.getNetworkOperatorName();
    }

    public static String getDeviceIdFromPhone(Activity activity) {
        return getDeviceId(activity);
    }
}
