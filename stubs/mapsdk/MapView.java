// Stand-in for the map SDK's map view (a renderer, not available here): it shows its centre as text.
package mapsdk;

import android.content.Context;
import android.widget.TextView;

public class MapView extends TextView {
	public MapView(Context context) {
		super(context);
	}

	public void setCenter(double longitude, double latitude) {
		setText("Map centre: " + longitude + ", " + latitude);
	}
}
