/*
 * Process-wide mutable settings for the ad code. The ID strings start empty and are overwritten by
 * the splash fetch when the service replies with success 1. Until then, or if the fetch fails,
 * readers see empty values.
 */
package jaldalix.orange.gpstracker.ads;

public class OrangeBird_Const {
    public static String HOST_URL = "https://ads-host.example/prank_adservice/";

    /**
     * When true, Local_Interstitial shows the first interstitial entry; when false it only shows a
     * toast.
     */
    public static boolean local_intertial = false;

    public static boolean is_Ads_Active = true;

    public static String START_APP_ID = "";

    public static String FB_NATIVE_PUB_ID1 = "";
    public static String FB_NATIVE_PUB_ID2 = "";
    public static String FB_INTRESTITIAL_AD_PUB_ID1 = "";
    public static String FB_INTRESTITIAL_AD_PUB_ID2 = "";
    public static String FB_BANNER_PUB_ID = "";
    public static String REWARD_VIDEO = "";

    public static String PRIVACY_POLICY = "https://policy-host.example/privacy-policy.html";

    public static String ADMOB_NATIVE_PUB_ID1 = "";
    public static String ADMOB_NATIVE_PUB_ID2 = "";
    public static String ADMOB_APP_ID = "";
    public static String ADMOB_BANNER_PUB_ID = "";

    public static String ADMOB_INTRESTITIAL_AD_PUB_ID1 = "";
    public static String ADMOB_INTRESTITIAL_AD_PUB_ID2 = "";

    public static String AD_SCREEN_VISIBLE = "";


}
