/*
 * Asks for five runtime permissions (read and write storage, camera, fine and coarse location),
 * then forwards to the same next screen the splash would choose. onCreate either requests all five
 * at once with request code 1, so that Android calls onRequestPermissionsResult later, or calls
 * that method itself when all five are already granted. The navigation in
 * onRequestPermissionsResult does not depend on the user's answers.
 */
package jaldalix.orange.gpstracker.ads;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;

import jaldalix.orange.gpstracker.NavigationMain;
import jaldalix.orange.gpstracker.R;
import jaldalix.orange.gpstracker.login.MainscreenAct_OrangeBird;

import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

public class PermissionActivity extends AppCompatActivity {

    /**
     * True only when each of the five checks returns PERMISSION_GRANTED, so a single missing
     * permission makes onCreate request all five again.
     */
    private boolean checkIfAlreadyhavePermission() {
        int result = ContextCompat.checkSelfPermission(this, READ_EXTERNAL_STORAGE);
        int result1 = ContextCompat.checkSelfPermission(this, CAMERA);
        int result2 = ContextCompat.checkSelfPermission(this, WRITE_EXTERNAL_STORAGE);
        int result3 = ContextCompat.checkSelfPermission(this, ACCESS_FINE_LOCATION);
        int result4 = ContextCompat.checkSelfPermission(this, ACCESS_COARSE_LOCATION);


        if (result == PackageManager.PERMISSION_GRANTED && result1 == PackageManager.PERMISSION_GRANTED &&
                result2 == PackageManager.PERMISSION_GRANTED && result3 == PackageManager.PERMISSION_GRANTED
                && result4 == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * The array order fixes the order of grantResults in the callback. requestPermissions returns
     * at once, and the answer arrives asynchronously; exceptions here are swallowed.
     */
    private void requestForSpecificPermission() {
        try {
            ActivityCompat.requestPermissions(PermissionActivity.this, new String[]{READ_EXTERNAL_STORAGE, CAMERA, WRITE_EXTERNAL_STORAGE, ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION}, 1);

        } catch (Exception ignored) {
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        // Passes 1 to Ads_Data.setPer before navigating, whatever the grant results. The splash
        // sends users here only while getPer returns 0.
        Ads_Data.setPer(PermissionActivity.this, 1);

        // Same routing as the splash: the ad screen when the fetched flag is exactly YES,
        // otherwise a main screen chosen by Ads_Data.getPermission. finish runs in both branches,
        // so this activity leaves the back stack.
        if (OrangeBird_Const.AD_SCREEN_VISIBLE.equals("YES")) {
            startActivity(new Intent(this, AdActivityFirst.class)
                    .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
            finish();
        } else {
            if (Ads_Data.getPermission(PermissionActivity.this) == 0)
                startActivity(new Intent(PermissionActivity.this, MainscreenAct_OrangeBird.class));
            else startActivity(new Intent(PermissionActivity.this, NavigationMain.class));
            finish();
        }

        switch (requestCode) {

            // The length check guards the five index reads when the system returns fewer results
            // than were requested.
            case 1:
                // grantResults is empty when the request is interrupted
                if (grantResults.length >= 5
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED
                        && grantResults[2] == PackageManager.PERMISSION_GRANTED && grantResults[3] == PackageManager.PERMISSION_GRANTED
                        && grantResults[4] == PackageManager.PERMISSION_GRANTED) {


                } else {
                }

                break;

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        if (!checkIfAlreadyhavePermission()) {
            requestForSpecificPermission();
        } else {
            // All five are granted already, so no request is made: the answer is all granted (0).
            onRequestPermissionsResult(1, new String[]{READ_EXTERNAL_STORAGE, CAMERA, WRITE_EXTERNAL_STORAGE, ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION}, new int[5]);
        }


    }

}
