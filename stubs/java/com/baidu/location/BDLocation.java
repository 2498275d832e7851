/*
 * Stand-in for the Baidu location SDK (a device service, not served by any registry): one
 * location fix, of which the app reads only the city.
 */
package com.baidu.location;

public class BDLocation {
    private final String city;

    BDLocation(String city) {
        this.city = city;
    }

    public String getCity() {
        return city;
    }
}
