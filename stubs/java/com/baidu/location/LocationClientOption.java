/*
 * Stand-in for the Baidu location SDK (a device service, not served by any registry): the
 * options of a LocationClient. Without real positioning there is nothing for them to tune, so
 * the setters take them and do nothing.
 */
package com.baidu.location;

public class LocationClientOption {

    public enum LocationMode {
        Hight_Accuracy
    }

    public void setScanSpan(int scanSpan) {
    }

    public void setLocationMode(LocationMode locationMode) {
    }

    public void setCoorType(String coorType) {
    }

    public void setIsNeedAddress(boolean isNeedAddress) {
    }
}
