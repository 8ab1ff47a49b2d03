/*
 * Hosts the main layout and opens the members list from the members button. Back is replaced by
 * starting Local_Interstitial.
 */
package jaldalix.orange.gpstracker;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import jaldalix.orange.gpstracker.ads.Local_Interstitial;

/** Main screen: PlacesFragment and the way to the members list; Back shows the local interstitial. */
public class NavigationMain extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.navigation_main);

        findViewById(R.id.members_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(NavigationMain.this, SaveMembersListActivity_OrangeBird.class));
            }
        });
    }

    /**
     * super is not called, so Back does not finish this activity. It stays under the interstitial
     * in the task.
     */
    @Override
    public void onBackPressed() {
        startActivity(new Intent(this, Local_Interstitial.class));
    }
}
