/*
 * Robolectric tests of the place screen, with reverse geocoding replaced by GeocoderByPosition so
 * each address line spells out its position. In the first test a GPS fix fills the address, a map
 * camera move sets lat and lng and refills it, and saving pushes a PlaceDetails that the places
 * list shows after an earlier seeded one. A fix at latitude 0 leaves the address empty and a save
 * before any pan is refused. Without location permission no client or update listener is started.
 * The location manager's shadow both injects fixes and reports the registered listeners.
 */
package jaldalix.orange.gpstracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.FirebaseDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = PlacesTest.GeocoderByPosition.class)
public class PlacesTest {

    /** Reverse geocoding in tests: the address line names the position it was asked for; the equator is sea. */
    @Implements(Geocoder.class)
    public static class GeocoderByPosition {
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            // A latitude of exactly 0 returns an empty list, and a default Location has latitude
            // 0, which is how the sea test reaches this case.
            if (latitude == 0) return Collections.emptyList();
            Address address = new Address(Locale.UK);
            // The UK locale keeps the decimal point as '.', and two decimals turn 51.5, -0.12 into
            // "51.50 -0.12". The screen is expected to append the locality, giving "51.50 -0.12
            // Town".
            address.setAddressLine(0, String.format(Locale.UK, "%.2f %.2f", latitude, longitude));
            address.setLocality("Town");
            return Collections.singletonList(address);
        }
    }

    private static LocationManager locationManager() {
        return (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
    }

    @Test
    public void fixAndPanFillThePlaceWhichIsSavedAndListed() throws Exception {
        FirebaseAuth.getInstance().signInWithEmailAndPassword("places@family.example", "secret");
        String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        // The School place is seeded before the activity opens, so the list later shows it at
        // position 0, ahead of the newly saved place.
        FirebaseDatabase.getInstance().getReference().child("Users").child(uid).child("Places").push()
                .setValue(new PlaceDetails("School", "1 School Lane", 51.0, 0.5, "100"));
        // Fine location is granted before setup so the activity can register for location updates.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        PlacesActivity places = Robolectric.setupActivity(PlacesActivity.class);

        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(51.5);
        fix.setLongitude(-0.12);
        // The shadow hands the fix to the registered listeners, and idling runs the main-thread
        // work that follows.
        shadowOf(locationManager()).simulateLocation(fix);
        shadowOf(Looper.getMainLooper()).idle();
        TextView address = places.findViewById(R.id.address_button);
        assertEquals("51.50 -0.12 Town", address.getText().toString());
        // An empty listener list means updates stop after the first fix. lat stays null because
        // the fix only fills the address, not the saved position.
        assertTrue(shadowOf(locationManager()).getLocationUpdateListeners().isEmpty());
        assertNull(places.lat);

        SupportMapFragment map = (SupportMapFragment) places.getSupportFragmentManager().findFragmentById(R.id.map);
        // Moving the camera plays the part of a user pan. The screen is expected to take the
        // camera target as the place's position and geocode it.
        map.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap googleMap) {
                googleMap.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(52.2, 0.13)));
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        // A tolerance of 1e-9 is used because the coordinates are doubles.
        assertEquals(52.2, places.lat, 1e-9);
        assertEquals(0.13, places.lng, 1e-9);
        assertEquals("52.20 0.13 Town", address.getText().toString());

        ((EditText) places.findViewById(R.id.places_text)).setText("Home");
        ((EditText) places.findViewById(R.id.radius_text)).setText("200");
        places.findViewById(R.id.save_place).performClick();
        // Saving with a name, a radius and a panned position finishes the screen and starts the
        // list. That started intent is used below to build the list.
        assertTrue(places.isFinishing());

        SavePlacesListActivity list = Robolectric.buildActivity(SavePlacesListActivity.class,
                shadowOf(places).getNextStartedActivity()).setup().get();
        ListView listView = list.findViewById(R.id.places_list);
        // There are 2 items: the seeded School and the new Home, in push order.
        assertEquals(2, listView.getAdapter().getCount());
        PlaceDetails saved = (PlaceDetails) listView.getAdapter().getItem(1);
        assertEquals("200", saved.radius);
        assertEquals(52.2, saved.lat, 1e-9);
        View row = listView.getAdapter().getView(1, null, listView);
        assertEquals("Home", ((TextView) row.findViewById(android.R.id.text1)).getText().toString());
        // The stored address is the geocoded line for the pan position, 52.20 0.13, not the
        // earlier fix at 51.50.
        assertEquals("52.20 0.13 Town", ((TextView) row.findViewById(android.R.id.text2)).getText().toString());
        row = listView.getAdapter().getView(0, null, listView);
        assertEquals("School", ((TextView) row.findViewById(android.R.id.text1)).getText().toString());
    }

    @Test
    public void aFixAtSeaLeavesTheAddressEmptyAndNothingIsSavedBeforeThePan() {
        FirebaseAuth.getInstance().signInWithEmailAndPassword("sea@family.example", "secret");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        PlacesActivity places = Robolectric.setupActivity(PlacesActivity.class);
        // A default Location is at latitude 0, which the shadow geocoder treats as sea, so the
        // address stays empty.
        shadowOf(locationManager()).simulateLocation(new Location(LocationManager.GPS_PROVIDER));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", ((TextView) places.findViewById(R.id.address_button)).getText().toString());

        ((EditText) places.findViewById(R.id.places_text)).setText("Boat");
        places.findViewById(R.id.save_place).performClick();
        // With no pan there is no position to save, so a toast refuses the save and the screen
        // stays open.
        assertEquals("Unable to Save Place", ShadowToast.getTextOfLatestToast());
        assertFalse(places.isFinishing());
    }

    @Test
    public void withoutLocationPermissionNoLocationClientStarts() {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        PlacesActivity places = Robolectric.setupActivity(PlacesActivity.class);
        // With both location permissions denied, the activity's client field is expected to stay
        // null and no listener to be registered.
        assertNull(places.client);
        assertTrue(shadowOf(locationManager()).getLocationUpdateListeners().isEmpty());
    }
}
