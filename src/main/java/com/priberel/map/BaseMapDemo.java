package com.priberel.map;

import android.app.Activity;
import android.os.Bundle;

import mapsdk.MapView;

/** The map screen that WebAppInterface.showMap opens, centred on the intent's x (longitude) and y (latitude). */
public class BaseMapDemo extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MapView mapView = new MapView(this);
		mapView.setCenter(getIntent().getDoubleExtra("x", 0), getIntent().getDoubleExtra("y", 0));
		setContentView(mapView);
	}
}
