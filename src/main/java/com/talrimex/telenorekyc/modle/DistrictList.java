package com.talrimex.telenorekyc.modle;

import com.library.basemodels.BusinessObject;

/**
 * An entry of a reply's district list; the app reads no field of it.
 */
public class DistrictList extends BusinessObject {
}
