/*
 * Binds a FirebaseListAdapter to the signed-in user's Places node and fills the platform's
 * two-line row with each place's name and address. The adapter is created in onCreate and its
 * database listener is released in onDestroy.
 */
package jaldalix.orange.gpstracker;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.firebase.ui.database.FirebaseListAdapter;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.FirebaseDatabase;

/** Lists the signed-in user's places from Users/<uid>/Places, name and address of each. */
public class SavePlacesListActivity extends AppCompatActivity {
    private FirebaseListAdapter<PlaceDetails> mPlacesAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_save_places_list);

        // The adapter listens on the node itself, so places added while the screen is open appear
        // without reloading. Pushed children sort by their generated keys, so earlier pushes list
        // first.
        mPlacesAdapter = new FirebaseListAdapter<PlaceDetails>(this, PlaceDetails.class,
                android.R.layout.simple_list_item_2,
                FirebaseDatabase.getInstance().getReference().child("Users")
                        .child(FirebaseAuth.getInstance().getCurrentUser().getUid()).child("Places")) {
            @Override
            protected void populateView(View view, PlaceDetails place, int position) {
                ((TextView) view.findViewById(android.R.id.text1)).setText(place.name);
                ((TextView) view.findViewById(android.R.id.text2)).setText(place.address);
            }
        };
        ((ListView) findViewById(R.id.places_list)).setAdapter(mPlacesAdapter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // cleanup() detaches the adapter's database listener. Without it the listener would
        // outlive the activity.
        mPlacesAdapter.cleanup();
    }
}
