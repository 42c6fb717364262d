// Stand-in for AMap search's AMapException (AMap search is answered locally: its web service can't be reached).
package com.amap.api.services.core;

public class AMapException extends Exception {
    public static final int CODE_AMAP_SUCCESS = 1000;
}
