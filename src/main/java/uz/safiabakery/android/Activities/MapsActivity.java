/*
 * Lets the user pick a point by panning an osmdroid map. It opens on the latitude and longitude
 * strings passed in, or on the city centre when they are missing or empty. Confirming
 * reverse-geocodes the map centre to one address line, or falls back to the coordinates as text.
 * It returns address, latitude and longitude with RESULT_OK, then closes with the exit animation.
 * The map view follows the activity through resume, pause and destroy.
 */
package uz.safiabakery.android.Activities;

import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;

import org.osmdroid.api.IGeoPoint;
import org.osmdroid.config.Configuration;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapView;

import java.io.IOException;
import java.util.List;

import uz.safiabakery.android.R;

/**
 * Picks the delivery point: the user moves the map under the fixed centre marker and confirms;
 * the result carries the centre's "address", "latitude" and "longitude".
 */
public class MapsActivity extends BaseActivity {
    /** Tashkent's centre, where the map opens when no point was chosen before. */
    private static final double CITY_LATITUDE = 41.311081, CITY_LONGITUDE = 69.240562;

    MapView map;
    Geocoder geocoder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The configuration is loaded and the user agent set before setContentView inflates the
        // MapView that reads them.
        Configuration.getInstance().load(this, PreferenceManager.getDefaultSharedPreferences(this));
        Configuration.getInstance().setUserAgentValue(getPackageName());
        setContentView(R.layout.activity_maps, R.string.chooseAddress);

        geocoder = new Geocoder(this);
        map = findViewById(R.id.map);
        map.setMultiTouchControls(true);
        // Zoom 17 shows the map at street level.
        map.getController().setZoom(17.0);
        map.getController().setCenter(new GeoPoint(
                parse(getIntent().getStringExtra("latitude"), CITY_LATITUDE),
                parse(getIntent().getStringExtra("longitude"), CITY_LONGITUDE)));

        findViewById(R.id.confirmBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirm();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        map.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        map.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        map.onDetach();
    }

    private void confirm() {
        IGeoPoint center = map.getMapCenter();
        double latitude = center.getLatitude(), longitude = center.getLongitude();
        // Fallback text such as "41.311081, 69.240562", kept when the geocoder throws or returns
        // no address line.
        String address = latitude + ", " + longitude;
        try {
            // Asks for at most one result, and only its first address line is used.
            List<Address> addresses = geocoder.getFromLocation(latitude, longitude, 1);
            if (addresses != null && !addresses.isEmpty() && addresses.get(0).getAddressLine(0) != null) {
                address = addresses.get(0).getAddressLine(0);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        Intent data = new Intent();
        data.putExtra("address", address);
        // Returned as double extras, while the incoming extras are read as strings.
        data.putExtra("latitude", latitude);
        data.putExtra("longitude", longitude);
        setResult(RESULT_OK, data);
        finish();
        overridePendingTransition(R.anim.anim_out2, R.anim.anim_out);
    }

    private static double parse(String value, double otherwise) {
        // A missing or empty value gives the fallback; any other text must parse as a number, or
        // parseDouble throws NumberFormatException.
        return value == null || value.equals("") ? otherwise : Double.parseDouble(value);
    }
}
