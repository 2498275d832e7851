/*
 * A group of City entries; item stays null unless deserialization fills it.
 */
package com.zenmelia.pingpingcamera.obj;

import java.io.Serializable;
import java.util.ArrayList;

public class CityItem implements Serializable {
	private ArrayList<City> item;

	public ArrayList<City> getItem() {
		return item;
	}
}
