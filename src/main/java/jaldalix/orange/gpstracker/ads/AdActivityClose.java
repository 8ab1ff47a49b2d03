/*
 * Reuses the ad_screen layout with its button labelled Exit. A press calls finishAffinity,
 * finishing this activity and those below it in the task that share its affinity.
 */
package jaldalix.orange.gpstracker.ads;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

import jaldalix.orange.gpstracker.R;

public class AdActivityClose extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ad_screen);

        Button exit = findViewById(R.id.ad_button);
        exit.setText("Exit");
        exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishAffinity();
            }
        });
    }
}
