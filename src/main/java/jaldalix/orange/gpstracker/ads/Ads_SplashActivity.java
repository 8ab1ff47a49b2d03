/*
 * Splash screen that loads ad settings from a remote service and then routes to the next screen.
 * onCreate starts a background POST, and when its JSON reply has success 1 the values are copied
 * into the static OrangeBird_Const fields. When that task ends, whether or not it worked,
 * nextActivity waits 700 ms and opens the permission screen, the ad screen or one of two main
 * screens. On the first launch only, a second background task posts the package name to report the
 * install.
 */
package jaldalix.orange.gpstracker.ads;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.WindowManager;

import com.google.android.gms.ads.MobileAds;
import com.onesignal.OneSignal;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;

import jaldalix.orange.gpstracker.NavigationMain;
import jaldalix.orange.gpstracker.R;
import jaldalix.orange.gpstracker.login.MainscreenAct_OrangeBird;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class Ads_SplashActivity extends AppCompatActivity {
    public static final String HOST_URL = "https://ads-host.example/prank_adservice/";
    private static String INSTALL_PREF = "install_pref_infius";
    private SharedPreferences sharedPreferences;
    /**
     * Assigned in onCreate before the fetch task starts, because doInBackground reads it for
     * logging on a worker thread.
     */
    private Ads_SplashActivity mContext;
    private int theme;
    /**
     * Written by AdIDExitFetch on its worker thread; only the value 1 makes it copy the ad
     * settings.
     */
    private int success = 0;
    String result = "";

    private BroadcastReceiver mRegistrationBroadcastReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.ads_activity_splash);

        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        OneSignal.startInit(this)
                .init();

        mContext = this;

        // Turns off StartApp's own splash ad before any StartApp setup happens in the fetch task.
        StartAppAd.disableSplash();

        new AdIDExitFetch().execute();
        MobileAds.initialize(this, OrangeBird_Const.ADMOB_APP_ID);

        // checkNewInstall returns false only when the stored flag was absent, so the counter post
        // runs once per install. On first launch it reads false, stores true and posts; later
        // launches read true and skip the post.
        if (!checkNewInstall()) {
            new UpdateDownloadCounter().execute();
        }

    }

    /**
     * Reads the install flag from the package-named preferences. If the flag was unset, it writes
     * true with a synchronous commit, then returns the old value.
     */
    private boolean checkNewInstall() {
        final SharedPreferences sharedPreferences = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
        boolean install = sharedPreferences.getBoolean(INSTALL_PREF, false);
        if (!install)
            sharedPreferences.edit().putBoolean(INSTALL_PREF, true).commit();
        return install;
    }

    public void nextActivity() {
        // This runs from onPostExecute, so the Handler is created on the main thread and the
        // delayed routing and startActivity calls happen on the UI thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The permission screen wins on Android 6.0 (API 23) and later while
                // Ads_Data.getPer returns 0. Otherwise the ad screen opens when the fetched flag
                // is exactly YES, and if not, a main screen is chosen by Ads_Data.getPermission.
                // If the fetch failed, AD_SCREEN_VISIBLE keeps its empty startup value and the ad
                // screen is skipped.
                if (Ads_Data.getPer(Ads_SplashActivity.this) == 0
                        && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // CLEAR_TOP together with finish removes the splash from the back stack, so
                    // Back from the next screen does not return here.
                    Ads_SplashActivity.this
                            .startActivity(new Intent(Ads_SplashActivity.this,
                                    PermissionActivity.class)
                                    .setFlags(
                                            Intent.FLAG_ACTIVITY_CLEAR_TOP));
                    finish();
                } else {
                    if (OrangeBird_Const.AD_SCREEN_VISIBLE.equals("YES")) {
                        Ads_SplashActivity.this.startActivity(
                                new Intent(Ads_SplashActivity.this, AdActivityFirst.class));
                        finish();
                    } else {

                        if (Ads_Data.getPermission(Ads_SplashActivity.this) == 0) {
                            startActivity(new Intent(Ads_SplashActivity.this, MainscreenAct_OrangeBird.class));
                        } else {
                            startActivity(new Intent(Ads_SplashActivity.this, NavigationMain.class));
                        }
                        finish();

                    }

                }
            }
        }, 700);
    }

    private void updateDownloadCounter() {
        // Called on a worker thread by UpdateDownloadCounter, because Android forbids blocking
        // network calls on the main thread. Network and protocol failures are swallowed, so a
        // failed count never affects navigation.
        String url = OrangeBird_Const.HOST_URL + "updatedownloadcount.php";

        HttpClient httpclient = new DefaultHttpClient();
        HttpPost httppost = new HttpPost(url);
        try {
            // Add your data
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1);
            nameValuePairs.add(new BasicNameValuePair("packagename", getPackageName()));

            httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

            // Execute HTTP Post Request
            final HttpResponse response = httpclient.execute(httppost);
            result = EntityUtils.toString(response.getEntity());
            Log.i("updateDownloadCounter: ", getPackageName() + "");


        } catch (ClientProtocolException ignored) {
        } catch (IOException ignored) {
        }
    }

    @Override
    protected void onPause() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mRegistrationBroadcastReceiver);
        super.onPause();
    }

    /**
     * doInBackground blocks on the POST and parses the reply. onPostExecute then runs on the UI
     * thread and starts navigation even when the request or the JSON parsing failed.
     */
    public class AdIDExitFetch extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {

            String url = OrangeBird_Const.HOST_URL + "getalladswithadid.php";

            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(url);
            try {
                // Add your data
                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(3);
                nameValuePairs.add(new BasicNameValuePair("packagename", getPackageName()));
                httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

                // Execute HTTP Post Request
                final HttpResponse response = httpclient.execute(httppost);
                String result = EntityUtils.toString(response.getEntity());
                Log.i("getAdDataExit:", mContext.getPackageName() + "");
                Log.i("Response AdPopup: ", result + "");
                JSONObject jsonObject = new JSONObject(result);

                // getInt throws JSONException when success is missing; the catch below swallows it
                // and leaves every OrangeBird_Const value as it was.
                success = jsonObject.getInt("success");

                if (success == 1) {
                    JSONObject ad_data_obj = jsonObject.getJSONObject("ad_data");
                    // is_ad_screen_active is read from the top-level object and every other value
                    // from the nested ad_data object. A missing key throws partway through: fields
                    // assigned before it keep their new values, later ones keep their old values,
                    // and StartApp is not initialised.
                    OrangeBird_Const.AD_SCREEN_VISIBLE = jsonObject.getString("is_ad_screen_active");
                    OrangeBird_Const.FB_NATIVE_PUB_ID1 = ad_data_obj.getString("f_native_ad_id1");
                    OrangeBird_Const.FB_NATIVE_PUB_ID2 = ad_data_obj.getString("f_native_ad_id2");
                    OrangeBird_Const.FB_INTRESTITIAL_AD_PUB_ID1 = ad_data_obj.getString("f_interstial_ad_id1");
                    OrangeBird_Const.FB_INTRESTITIAL_AD_PUB_ID2 = ad_data_obj.getString("f_interstial_ad_id2");
                    OrangeBird_Const.FB_BANNER_PUB_ID = ad_data_obj.getString("f_banner_ad_id");
                    OrangeBird_Const.REWARD_VIDEO = ad_data_obj.getString("g_reward_ad_id");
                    OrangeBird_Const.ADMOB_NATIVE_PUB_ID1 = ad_data_obj.getString("g_native_ad_id1");
                    OrangeBird_Const.ADMOB_NATIVE_PUB_ID2 = ad_data_obj.getString("g_native_ad_id2");
                    OrangeBird_Const.ADMOB_INTRESTITIAL_AD_PUB_ID1 = ad_data_obj.getString("g_interstial_ad_id1");
                    OrangeBird_Const.ADMOB_INTRESTITIAL_AD_PUB_ID2 = ad_data_obj.getString("g_interstial_ad_id2");
                    OrangeBird_Const.ADMOB_APP_ID = ad_data_obj.getString("g_banner_ad_id");
                    OrangeBird_Const.START_APP_ID = ad_data_obj.getString("start_app_id");

                    // StartApp is set up only after a successful reply, using the ID just fetched.
                    StartAppSDK.init(Ads_SplashActivity.this, OrangeBird_Const.START_APP_ID, true);

                }

            } catch (ClientProtocolException ignored) {
            } catch (IOException ignored) {
            } catch (JSONException ignored) {
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            nextActivity();


        }
    }

    /**
     * Runs updateDownloadCounter off the main thread.
     */
    private class UpdateDownloadCounter extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected Void doInBackground(Void... params) {

            updateDownloadCounter();
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

        }
    }


}
