/*
 * Holds static switches and ad identifiers. isShowAd is the one mutable flag, and PREF_SHOWAD
 * names a preference key.
 */
package learnenglish.com.audiobook.pronunciation;

public class AppConfig {


    public static final Boolean isPro = false;
    public static final String KEY_ADMOB_APP = "ca-app-pub-XXXXXXXXXXXXXXXX~XXXXXXXXXX";
    public static final String KEY_ADMOD_BANNER = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
    public static final String KEY_ADMOD_POPUP = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";

    public static boolean isShowAd = true;
    public static final String PREF_SHOWAD = "lastclickad";


}
