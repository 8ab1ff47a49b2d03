/*
 * Robolectric tests of the start and navigation flow. They cover launching through the manifest's
 * launcher entry with an ad-settings server running or stopped, the permission screen's routing,
 * the start ad screen, sign-in checks, the main screen's buttons and Back, the local interstitial,
 * the exit screen and the notification intent. The shared helpers poll for the next started
 * activity because several screens only move on after background work. Tests set the static
 * OrangeBird_Const values and the Ads_Data flags they depend on before opening a screen.
 */
package jaldalix.orange.gpstracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import adhost.AdSettingsServer;
import jaldalix.orange.gpstracker.ads.AdActivityClose;
import jaldalix.orange.gpstracker.ads.AdActivityFirst;
import jaldalix.orange.gpstracker.ads.Ads_Data;
import jaldalix.orange.gpstracker.ads.Ads_MoreApps;
import jaldalix.orange.gpstracker.ads.Local_Interstitial;
import jaldalix.orange.gpstracker.ads.OrangeBird_Const;
import jaldalix.orange.gpstracker.ads.PermissionActivity;
import jaldalix.orange.gpstracker.login.MainscreenAct_OrangeBird;

@RunWith(RobolectricTestRunner.class)
public class StartFlowTest {

    /** Runs background work and the main looper until the activity starts another screen. */
    static Intent nextScreen(Activity activity) throws InterruptedException {
        for (int i = 0; i < 1000; i++) {
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) return next;
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        return null;
    }

    /**
     * The intent must name an explicit component; otherwise getComponent is null and this throws.
     */
    static String screen(Intent intent) {
        return intent.getComponent().getClassName();
    }

    /**
     * Holds the most recently launched launcher activity so a test can check whether it finished.
     */
    static Activity splash;

    /** Starts the launcher activity that the manifest names, the way the device would. */
    static Intent launch() throws Exception {
        // Resolving through the package manager tests whichever launcher the manifest declares,
        // and Class.forName loads it by name.
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        splash = Robolectric.buildActivity(Class.forName(screen(launcher)).asSubclass(Activity.class), launcher).setup().get();
        Intent next = nextScreen(splash);
        // Prints the screen reached, or the launcher itself when nothing started within the
        // polling window.
        System.out.println("Screen reached: " + (next == null ? screen(launcher) : screen(next)));
        return next;
    }

    @Test
    public void startFetchesAdSettingsAndCountsTheInstallOnce() throws Exception {
        // A local server serves AdSettingsServer.DATA, and HOST_URL points the app's settings
        // fetch at it.
        AdSettingsServer server = new AdSettingsServer(AdSettingsServer.DATA);
        try {
            OrangeBird_Const.HOST_URL = server.url();
            // With the permissions flag still 0, the first launch reaches PermissionActivity. By
            // then the fetched settings have filled OrangeBird_Const's static fields.
            assertEquals(PermissionActivity.class.getName(), screen(launch()));
            assertEquals("YES", OrangeBird_Const.AD_SCREEN_VISIBLE);
            assertEquals("startapp-id", OrangeBird_Const.START_APP_ID);
            assertEquals("fb-interstitial-2", OrangeBird_Const.FB_INTRESTITIAL_AD_PUB_ID2);

            // With the permissions flag at 1, a second launch reaches AdActivityFirst. The server
            // still counts one download for the package, so two launches count the install once.
            Ads_Data.setPer(RuntimeEnvironment.getApplication(), 1);
            assertEquals(AdActivityFirst.class.getName(), screen(launch()));
            assertEquals(1, server.downloads(RuntimeEnvironment.getApplication().getPackageName()));
        } finally {
            // finally stops the server even when an assert fails.
            server.stop();
        }
    }

    @Test
    public void startWithoutTheAdServiceGoesOnBySignIn() throws Exception {
        AdSettingsServer server = new AdSettingsServer(AdSettingsServer.DATA);
        // The URL is set and then the server is stopped, so the settings fetch fails. Clearing
        // AD_SCREEN_VISIBLE makes sure no ad screen value is present.
        OrangeBird_Const.HOST_URL = server.url();
        server.stop();
        OrangeBird_Const.AD_SCREEN_VISIBLE = "";
        Ads_Data.setPer(RuntimeEnvironment.getApplication(), 1);
        // With the permissions flag at 1, the sign-in flag at 0 and no ad screen, the launch
        // reaches sign-in and the splash finishes.
        assertEquals(MainscreenAct_OrangeBird.class.getName(), screen(launch()));
        assertTrue(splash.isFinishing());
        Ads_Data.setPermission(RuntimeEnvironment.getApplication(), 1);
        // Once the sign-in flag is 1, the next launch skips sign-in and opens NavigationMain.
        assertEquals(NavigationMain.class.getName(), screen(launch()));
    }

    @Test
    public void permissionAnswerIsRecordedAndGoesOn() throws Exception {
        // Five names with five zero results, and 0 is PackageManager.PERMISSION_GRANTED, so this
        // is an all-granted answer.
        String[] asked = {"a", "b", "c", "d", "e"};
        int[] granted = new int[5];
        OrangeBird_Const.AD_SCREEN_VISIBLE = "YES";
        PermissionActivity permissions = Robolectric.setupActivity(PermissionActivity.class);
        // Called directly with request code 1. The answer must store the permissions flag as 1
        // and, with AD_SCREEN_VISIBLE set to "YES", lead to AdActivityFirst.
        permissions.onRequestPermissionsResult(1, asked, granted);
        assertEquals(1, Ads_Data.getPer(permissions));
        assertEquals(AdActivityFirst.class.getName(), screen(nextScreen(permissions)));

        OrangeBird_Const.AD_SCREEN_VISIBLE = "";
        permissions = Robolectric.setupActivity(PermissionActivity.class);
        // A single denied result with the ad screen off still moves on to sign-in and finishes the
        // permission screen.
        permissions.onRequestPermissionsResult(1, asked, new int[] {PackageManager.PERMISSION_DENIED});
        assertEquals(MainscreenAct_OrangeBird.class.getName(), screen(nextScreen(permissions)));
        assertTrue(permissions.isFinishing());

        // With all five permissions already granted, the screen moves on by itself without any
        // result callback.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        permissions = Robolectric.setupActivity(PermissionActivity.class);
        assertEquals(MainscreenAct_OrangeBird.class.getName(), screen(nextScreen(permissions)));
    }

    @Test
    public void startAdScreenGoesToSignInThenToMainScreen() throws Exception {
        // No sign-in flag is stored yet, so Start leads to sign-in. After the flag is set to 1, a
        // new instance leads to NavigationMain.
        AdActivityFirst first = Robolectric.setupActivity(AdActivityFirst.class);
        first.findViewById(R.id.ad_button).performClick();
        assertEquals(MainscreenAct_OrangeBird.class.getName(), screen(nextScreen(first)));

        Ads_Data.setPermission(first, 1);
        first = Robolectric.setupActivity(AdActivityFirst.class);
        first.findViewById(R.id.ad_button).performClick();
        assertEquals(NavigationMain.class.getName(), screen(nextScreen(first)));
    }

    @Test
    public void signInNeedsBothFieldsAndAWellFormedEmail() throws Exception {
        MainscreenAct_OrangeBird login = Robolectric.setupActivity(MainscreenAct_OrangeBird.class);
        EditText email = login.findViewById(R.id.email_text);
        EditText password = login.findViewById(R.id.password_text);
        // The password is filled but the email is empty, so only the email error is expected.
        password.setText("secret");
        login.findViewById(R.id.sign_in).performClick();
        assertEquals("Email is required", email.getError().toString());

        // A malformed email passes the local checks, reaches FirebaseAuth and fails there. The
        // result is a toast and no started screen.
        email.setText("not-an-email");
        login.findViewById(R.id.sign_in).performClick();
        assertEquals("Sign-in failed", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).getNextStartedActivity());

        email.setText("mum@family.example");
        // An empty password is caught before any sign-in call, so the sign-in flag stays 0.
        password.setText("");
        login.findViewById(R.id.sign_in).performClick();
        assertEquals("Password is required", password.getError().toString());
        assertEquals(0, Ads_Data.getPermission(login));

        password.setText("secret");
        // A valid pair stores flag 1, opens NavigationMain and finishes the login screen.
        login.findViewById(R.id.sign_in).performClick();
        assertEquals(NavigationMain.class.getName(), screen(nextScreen(login)));
        assertEquals(1, Ads_Data.getPermission(login));
        assertTrue(login.isFinishing());
    }

    @Test
    public void mainScreenOpensPlacesMembersAndOnBackTheInterstitial() throws Exception {
        // Each click's started intent is read before the next click, so every assert sees the
        // screen that click opened.
        NavigationMain main = Robolectric.setupActivity(NavigationMain.class);
        main.findViewById(R.id.places_add_screen).performClick();
        assertEquals(PlacesActivity.class.getName(), screen(nextScreen(main)));
        main.findViewById(R.id.places_main).performClick();
        assertEquals(SavePlacesListActivity.class.getName(), screen(nextScreen(main)));
        main.findViewById(R.id.members_button).performClick();
        assertEquals(SaveMembersListActivity_OrangeBird.class.getName(), screen(nextScreen(main)));
        // onBackPressed is called directly. NavigationMain overrides it to start the interstitial.
        main.onBackPressed();
        assertEquals(Local_Interstitial.class.getName(), screen(nextScreen(main)));
    }

    @Test
    public void localInterstitialShowsTheFirstAppAndClosesToTheCloseScreen() throws Exception {
        // With local_intertial false, the interstitial is expected to show a loading toast, and
        // Back leads to the close screen.
        OrangeBird_Const.local_intertial = false;
        Local_Interstitial interstitial = Robolectric.setupActivity(Local_Interstitial.class);
        assertEquals("Ads is loading", ShadowToast.getTextOfLatestToast());
        interstitial.onBackPressed();
        assertEquals(AdActivityClose.class.getName(), screen(nextScreen(interstitial)));

        // An 8x8 PNG in a temp file gives the image loading a real file URI to decode as the app
        // icon.
        File icon = File.createTempFile("icon", ".png");
        icon.deleteOnExit();
        try (FileOutputStream out = new FileOutputStream(icon)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Ads_MoreApps app = new Ads_MoreApps();
        app.setApp_icon(Uri.fromFile(icon).toString());
        app.setPackage_name("family.walks.example");
        // The entry is added to the static interstitial list before setup, so the new instance
        // picks it up.
        Ads_MoreApps.getArrAdDataInterstitial().add(app);
        OrangeBird_Const.local_intertial = true;
        interstitial = Robolectric.setupActivity(Local_Interstitial.class);
        ImageView shown = interstitial.findViewById(R.id.imgad);
        // Polls for up to 1000 passes of 10 ms real time and 10 ms looper time while the icon
        // loads off the main thread.
        for (int i = 0; i < 1000 && shown.getDrawable() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        assertNotNull(shown.getDrawable());
        shown.performClick();
        // Tapping the icon must open a market details URI built from the entry's package name.
        assertEquals("market://details?id=family.walks.example", nextScreen(interstitial).getDataString());
        // The close button also leads to AdActivityClose.
        interstitial.findViewById(R.id.close).performClick();
        assertEquals(AdActivityClose.class.getName(), screen(nextScreen(interstitial)));
    }

    @Test
    public void closeScreenExitsTheApp() {
        AdActivityClose close = Robolectric.setupActivity(AdActivityClose.class);
        close.findViewById(R.id.ad_button).performClick();
        // The Exit button's finishAffinity call leaves the activity in the finishing state.
        assertTrue(close.isFinishing());
    }

    @Test
    public void notificationIntentShowsItsMessage() {
        // The intent is built with the real factory method, so its extra key must match
        // MainActivity's NOTIFICATION_MSG for the text to appear.
        Intent intent = PlacesActivity.makeNotificationIntent(RuntimeEnvironment.getApplication(), "Mum reached Home");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        assertEquals("Mum reached Home", ((android.widget.TextView) main.findViewById(R.id.notification_text)).getText().toString());
    }
}
