/*
 * Shows the ad_screen layout with a Start button that routes by the stored sign-in flag. A value
 * of 0 goes to the sign-in screen, any other value goes to NavigationMain, and then this screen
 * finishes so Back does not return to it.
 */
package jaldalix.orange.gpstracker.ads;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

import jaldalix.orange.gpstracker.NavigationMain;
import jaldalix.orange.gpstracker.R;
import jaldalix.orange.gpstracker.login.MainscreenAct_OrangeBird;

public class AdActivityFirst extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ad_screen);

        Button start = findViewById(R.id.ad_button);
        start.setText("Start");
        start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is read at click time, so a value stored after this screen opened is
                // still seen.
                if (Ads_Data.getPermission(AdActivityFirst.this) == 0)
                    startActivity(new Intent(AdActivityFirst.this, MainscreenAct_OrangeBird.class));
                else startActivity(new Intent(AdActivityFirst.this, NavigationMain.class));
                finish();
            }
        });
    }
}
