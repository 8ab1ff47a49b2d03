/*
 * Lets a signed-in user pick a spot on a map and save it, with a name, an address and a radius,
 * under their own Firebase user node. onCreate wires the three input fields and asks for the map.
 * onMapReady connects a location client if location permission is held, and onConnected then
 * requests high-accuracy updates. The first fix, handled in onLocationChanged, stops the updates,
 * reverse-geocodes the position into the address button and installs a camera-idle listener. From
 * then on every stop of the camera stores the map centre in lat and lng and refreshes the address,
 * and savePlaceDetails writes that state as a new entry before moving to the saved-places list.
 */
package jaldalix.orange.gpstracker;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.LatLng;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.startapp.android.publish.ads.banner.Banner;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class PlacesActivity extends AppCompatActivity implements OnMapReadyCallback, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, LocationListener {
    /**
     * Set only in onMapReady, before the location client is built there, so it is already set by
     * the time onLocationChanged uses it.
     */
    private GoogleMap mMap;
    Toolbar toolbar;
    ImageView placeImage;
    /**
     * A Button used as a text display: its text is filled by reverse geocoding and is what
     * savePlaceDetails stores as the place address.
     */
    Button addressText;
    String placeName;
    String placeAddress;
    /**
     * Kept as the trimmed text of radius_text and saved as a string, with no parsing into a
     * number.
     */
    String radius;

    /**
     * Boxed so that null can mean that no camera-idle event has happened yet, which
     * savePlaceDetails checks before saving.
     */
    Double lat;
    Double lng;

    EditText places_text;
    EditText radius_text;
    ImageView savePlace_button;
    FirebaseAuth auth;
    FirebaseUser user;

    /**
     * Stays null when nobody was signed in during onCreate, and savePlaceDetails then refuses to
     * save.
     */
    DatabaseReference reference;

    GoogleApiClient client;
    LocationRequest request;
    /**
     * Position of the one location fix this screen uses; only the first geocoding step reads it.
     */
    LatLng startlatLng;
    private Banner startAppBanner;

    /**
     * Extra key under which makeNotificationIntent stores the message for MainActivity.
     */
    private static final String NOTIFICATION_MSG = "NOTIFICATION MSG";

    //returns an intent that opens MainActivity carrying the given message
    public static Intent makeNotificationIntent(Context context, String msg) {
        Intent intent = new Intent(context, MainActivity.class);

        intent.putExtra(NOTIFICATION_MSG, msg);
        return intent;
    }

    /**
     * One shared instance is attached to all three input fields, so it cannot tell from which
     * field an edit came.
     */
    private TextWatcher placeTextWatcher = new PlaceTextWatcher();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        setContentView(R.layout.arletha_activity_places);
        // Hides the system status bar for this screen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        toolbar = this.findViewById(R.id.toolbarAddPlace);
        toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_material);
        toolbar.setNavigationOnClickListener(new NavigationClickListener());
        this.setSupportActionBar(toolbar);


        // Window.setStatusBarColor only exists from API 21, so older devices keep the default
        // colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
        }


        placeImage = findViewById(R.id.imageView4);
        addressText = findViewById(R.id.address_button);
        places_text = findViewById(R.id.places_text);
        savePlace_button = findViewById(R.id.save_place);
        radius_text = findViewById(R.id.radius_text);

        // The same watcher goes on the name, address and radius fields, and it rereads all three
        // on each change.
        places_text.addTextChangedListener(placeTextWatcher);
        addressText.addTextChangedListener(placeTextWatcher);
        radius_text.addTextChangedListener(placeTextWatcher);

        auth = FirebaseAuth.getInstance();
        user = auth.getCurrentUser();

        // Points at Users/<uid>; savePlaceDetails adds the Places child below it.
        if (user != null) {
            reference = FirebaseDatabase.getInstance().getReference().child("Users").child(user.getUid());
        }


        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        // The map loads asynchronously and calls onMapReady on this activity when it is ready.
        mapFragment.getMapAsync(this);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The toolbar up arrow behaves like the back key.
        onBackPressed();
        return true;
    }


    /**
     * Called once the map is available. If location permission is granted, shows the
     * my-location layer and connects the location client.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;

        UiSettings mapSettings = mMap.getUiSettings();
        // Turning the button on is not enough by itself, because the button only appears once the
        // my-location layer is enabled inside the permission check below.
        mMap.getUiSettings().setMyLocationButtonEnabled(true);

        // Either fine or coarse permission is enough. Without either, no client is built, so no
        // fix arrives, no camera listener is installed, lat stays null and saving shows "Unable to
        // Save Place".
        if (ContextCompat.checkSelfPermission(PlacesActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(PlacesActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            mMap.setMyLocationEnabled(true);
            mapSettings.setMyLocationButtonEnabled(true);
            mMap.setMyLocationEnabled(true);

            client = new GoogleApiClient.Builder(this)
                    .addApi(LocationServices.API)
                    .addConnectionCallbacks(PlacesActivity.this)
                    .addOnConnectionFailedListener(PlacesActivity.this)
                    .build();

            // Connecting is asynchronous and leads to onConnected, or to onConnectionFailed.
            client.connect();
        }

    }

    /**
     * Only onTextChanged does any work; it reads the current text of the fields themselves rather
     * than the changed text s.
     */
    class PlaceTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (places_text.getText().toString().trim().length() > 0 && addressText.getText().toString().trim().length() > 0 &&
                    radius_text.getText().toString().trim().length() > 0) {
                if (places_text.getText().toString().trim().isEmpty()) {
                    places_text.setError("Place name is required");
                    places_text.requestFocus();
                }

                else if (radius_text.getText().toString().trim().isEmpty()) {
                    radius_text.setError("Bounds are required");
                    radius_text.requestFocus();
                }
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    }


    @Override
    public void onConnected(Bundle bundle) {
        request = LocationRequest.create();
        request.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

        // Asks for a fix every 1000 ms, but onLocationChanged removes the updates on its first
        // call, so only one fix is used.
        request.setInterval(1000);
        // requestLocationUpdates throws SecurityException without location permission, so the
        // grant is checked again here.
        if (ContextCompat.checkSelfPermission(PlacesActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(PlacesActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            LocationServices.FusedLocationApi.requestLocationUpdates(client, request, PlacesActivity.this);
        }
    }

    @Override
    public void onLocationChanged(Location location) {

        // Updates are removed first, so this method handles a single fix even if more were queued.
        LocationServices.FusedLocationApi.removeLocationUpdates(client, this);
        if (location == null) {
            Toast.makeText(getApplicationContext(), "Unable to Get Location", Toast.LENGTH_SHORT).show();
            return;
        }
        startlatLng = new LatLng(location.getLatitude(), location.getLongitude());

        try {
            // getFromLocation is synchronous, and asking for at most 1 result keeps only the best
            // match.
            Geocoder geocoder = new Geocoder(this, Locale.getDefault());
            List<Address> addresses = geocoder.getFromLocation(startlatLng.latitude, startlatLng.longitude, 1);
            if (!addresses.isEmpty()) {
                String address = addresses.get(0).getAddressLine(0);
                String city = addresses.get(0).getLocality();
                // Shows "<address line> <locality>" right away; the first camera-idle event later
                // replaces it.
                addressText.setText(address + " " + city);
            }

        } catch (IOException e) {
            e.printStackTrace();
        }


        // Installed only after the first fix, so lat and lng stay null until a fix has arrived and
        // the camera has then come to rest.
        mMap.setOnCameraIdleListener(new GoogleMap.OnCameraIdleListener() {
            @Override
            public void onCameraIdle() {
                // The camera target is the point at the centre of the map view, which is the place
                // that gets saved.
                LatLng latLng = mMap.getCameraPosition().target;
                try {
                    // lat and lng are assigned before the address lookup, so they still update
                    // even if that lookup throws.
                    lat = latLng.latitude;
                    lng = latLng.longitude;
                    addressText.setText(getStringAddress(latLng.latitude, latLng.longitude));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Returns the first match as "addressLine locality". With no match or on IOException it returns
     * three spaces, which savePlaceDetails trims to an empty string.
     */
    private String getStringAddress(double latitude, double longitude) {
        try {
            Geocoder geocoder = new Geocoder(this, Locale.getDefault());
            List<Address> addresses = geocoder.getFromLocation(latitude, longitude, 1);
            if (!addresses.isEmpty()) {
                String address = addresses.get(0).getAddressLine(0);
                String city = addresses.get(0).getLocality();

                return address +" "+city ;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return "   ";
    }

    /**
     * push() creates a new key under Users/<uid>/Places, so each save adds an entry instead of
     * overwriting one. lat and lng are boxed Doubles taken from the last camera idle, so nothing
     * is saved before the camera has come to rest or without a signed-in user.
     */
    public void savePlaceDetails(View view) {
        // lat and lng are always assigned together, so checking lat alone covers both.
        if (reference == null || lat == null) {
            Toast.makeText(getApplicationContext(), "Unable to Save Place", Toast.LENGTH_SHORT).show();
            return;
        }
        placeName = places_text.getText().toString().trim();
        placeAddress = addressText.getText().toString().trim();
        radius = radius_text.getText().toString().trim();
        // PlaceDetails takes its arguments in the order name, address, lat, lng, radius.
        reference.child("Places").push().setValue(new PlaceDetails(placeName, placeAddress, lat, lng, radius));
        startActivity(new Intent(PlacesActivity.this, SavePlacesListActivity.class));
        // Finishing removes this form from the back stack, so going back from the list skips it.
        finish();
    }

    class NavigationClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            onBackPressed();
            finish();
        }
    }


    /**
     * Failures are ignored: no fix arrives, lat stays null and saving is refused.
     */
    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // client is null when permission was missing or the map never became ready.
        if (client != null) {
            client.disconnect();
        }
    }

    class CameraIdleListener implements GoogleMap.OnCameraIdleListener {

        @Override
        public void onCameraIdle() {
            // Does the same work as the anonymous camera listener in onLocationChanged: it stores
            // the map centre and refreshes the address text.
            LatLng latLng = mMap.getCameraPosition().target;
            try {
                lat = latLng.latitude;
                lng = latLng.longitude;
                addressText.setText(getStringAddress(latLng.latitude, latLng.longitude));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
