package com.talrimex.telenorekyc.modle;

import com.library.basemodels.BusinessObject;

/**
 * A device type entry of a reply; the app reads no field of it.
 */
public class DeviceType extends BusinessObject {
}
