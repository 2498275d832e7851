/*
 * City picker data: a flat list of hot cities plus all cities grouped into CityItem lists, both
 * null until filled.
 */
package com.zenmelia.pingpingcamera.obj;

import java.io.Serializable;
import java.util.ArrayList;

public class CityList implements Serializable {
	private ArrayList<City> hot_city;
	private ArrayList<CityItem> all_city;

	public ArrayList<City> getHot_city() {
		return hot_city;
	}

	public ArrayList<CityItem> getAll_city() {
		return all_city;
	}
}
