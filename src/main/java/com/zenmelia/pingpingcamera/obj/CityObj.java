/*
 * A Serializable pair of a city name and its value, both null until set.
 */
package com.zenmelia.pingpingcamera.obj;

import java.io.Serializable;

public class CityObj implements Serializable{
	private String cityName;
	private String cityVlue;
	
	public String getCityVlue() {
		return cityVlue;
	}
	public void setCityVlue(String cityVlue) {
		this.cityVlue = cityVlue;
	}
	public String getCityName() {
		return cityName;
	}
	public void setCityName(String cityName) {
		this.cityName = cityName;
	}
	
	
}
