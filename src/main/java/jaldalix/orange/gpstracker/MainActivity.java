/*
 * Shows the string carried in the launching intent's NOTIFICATION_MSG extra in a single TextView.
 */
package jaldalix.orange.gpstracker;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

/** Opened from a notification: shows the message that PlacesActivity.makeNotificationIntent put in. */
public class MainActivity extends AppCompatActivity {
    /**
     * This is the key of the string extra read in onCreate. With no such extra, getStringExtra
     * returns null and the TextView shows nothing.
     */
    private static final String NOTIFICATION_MSG = "NOTIFICATION MSG";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        ((TextView) findViewById(R.id.notification_text)).setText(getIntent().getStringExtra(NOTIFICATION_MSG));
    }
}
