/*
 * Shows a screen with two image buttons, one that opens PlacesActivity to add a place and one that
 * opens SavePlacesListActivity to list the saved places. A single OpenClickListener class serves
 * both buttons, each instance holding its own target activity class.
 */
package jaldalix.orange.gpstracker;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

public class PlacesFragment extends Fragment{

    ImageView places_add_screen;
    ImageView places_main;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment_places,container,false);
        places_add_screen=view.findViewById(R.id.places_add_screen);
        places_main=view.findViewById(R.id.places_main);
        places_add_screen.setOnClickListener(new OpenClickListener(PlacesActivity.class));
        places_main.setOnClickListener(new OpenClickListener(SavePlacesListActivity.class));

        return view;
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Starts the activity class given at construction, using the hosting activity from
     * getActivity() as the context.
     */
    class OpenClickListener implements View.OnClickListener {
        private final Class<?> screen;

        OpenClickListener(Class<?> screen) {
            this.screen = screen;
        }

        @Override
        public void onClick(View view) {
            startActivity(new Intent(getActivity(), screen));
        }
    }


}
