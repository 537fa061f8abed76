/*
 * Shared names and IDs: the project folder name, a static activity reference, JSON keys for native
 * messages, and AdMob unit IDs.
 */
package com.valdevia.CookingSchoolAdventure;

public class AppsConsts {
    public static final String PROJECT_NAME = "CookingSchoolAdventure";

    public static AppActivity contxt;


    /**
     * Key under which sendInAppMsgToCpp wraps its single string value.
     */
    public static final String BUNDLE_ID = "bundleid";
    public static final String LOAD_ADMOB = "loadADMob";
    public static final String LOAD_APDMOB_INTER = "loadAdmobInter";

    public static final String AD_MOB_BANNER_ID = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
    public static final String AD_MOB_INTERSTITIAL_ID = "ca-app-pub-XXXXXXXXXXXXXXXX/YYYYYYYYYY";


}
