/*
 * Full-screen house-ad page. When OrangeBird_Const.local_intertial is true, it shows the icon of
 * the first entry in the shared interstitial list and opens that app's store page when the image
 * is tapped; otherwise it only shows a loading toast. The close button and Back both go to
 * AdActivityClose.
 */
package jaldalix.orange.gpstracker.ads;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;

import jaldalix.orange.gpstracker.R;

import java.util.ArrayList;

public class Local_Interstitial extends AppCompatActivity {
    private ImageView mAdimg, mClose;
    private ArrayList<Ads_MoreApps> intertialData;
    private String app_icon;
    private String app_name;
    private String package_name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ad_interstitial);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        mAdimg = findViewById(R.id.imgad);

        if (OrangeBird_Const.local_intertial) {

            // This is the shared static list itself, and it must hold at least one entry when the
            // flag is true, since get(0) on an empty list throws IndexOutOfBoundsException.
            intertialData = Ads_MoreApps.getArrAdDataInterstitial();

            Picasso.with(this).load(intertialData.get(0).getApp_icon()).into(mAdimg);

            mAdimg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The entry is read again at tap time, so if the list changed in between, the
                    // new first entry is used.
                    gotoAppStore(intertialData.get(0).getApp_name(), intertialData.get(0).getPackage_name());

                }
            });
        } else {
            Toast.makeText(this, "Ads is loading", Toast.LENGTH_SHORT).show();
        }


        mClose = findViewById(R.id.close);
        mClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Local_Interstitial.this, AdActivityClose.class)
                        .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
            }
        });
    }

    /**
     * Tries the market: scheme first. If no installed app handles it, ActivityNotFoundException
     * leads to the Play Store web page for the same package.
     */
    private void gotoAppStore(String app_name, String package_name) {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri
                    .parse("market://details?id=" + package_name)));
        } catch (ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri
                    .parse("http://play.google.com/store/apps/details?id=" + package_name)));
        }
    }

    @Override
    public void onBackPressed() {
        // Back opens AdActivityClose with CLEAR_TOP instead of simply closing this page.
        startActivity(new Intent(this, AdActivityClose.class)
                .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
    }
}
