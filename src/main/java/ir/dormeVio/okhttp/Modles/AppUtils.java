/*
 * Holds the shared endpoint URLs and small device and input helpers. Every server address is built
 * once, when the class is first loaded, from the app.server system property or a fallback host,
 * with fixed path segments appended. The device helpers read identity, version and connectivity
 * through a supplied Context. The validators match whole strings against regular expressions.
 */
package ir.dormeVio.okhttp.Modles;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

import java.net.Socket;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AppUtils {
    public static String appId="YOUR_APP_ID";
    /**
     * Read once at class initialization and used as is, so the property must end with a slash for
     * api/v6/ to join correctly. Setting the property after this class loads changes none of these
     * URLs.
     */
    public static String baseUrl = System.getProperty("app.server", "https://app-server.example/") + "api/v6/";
    public static String packagesUrl = System.getProperty("app.server", "https://app-server.example/") + "packages/";
    public static String siteUrl = System.getProperty("app.server", "https://app-server.example/");
    /**
     * Derived from baseUrl at initialization. The fields are not final, so reassigning baseUrl
     * later leaves these on the old prefix. The trailing slash lets callers append an app id
     * directly.
     */
    public static String changesUrl = baseUrl + "changesCalendar/";
    public static String applicationVersionUrl = baseUrl + "applicationVersionCalendar/";
    public static String submitDeviceUrl = baseUrl + "submitDeviceCalendar/";
    public static String menuUrl = baseUrl + "menuCalendar/";
    public static String updateMenuUrl = baseUrl + "updateMenuCalendar/";
    public static String notificationUrl = baseUrl + "notificationCalendar/";
    public static String updateNotificationUrl = baseUrl + "updateNotificationCalendar/";
    public static String sloganUrl = baseUrl + "sloganCalendar/";
    public static String updateSloganUrl = baseUrl + "updateSloganCalendar/";
    public static String defaultImageUrl = baseUrl + "defaultImageCalendar/";
    public static String updateDefaultImageUrl = baseUrl + "updateDefaultImageCalendar/";
    public static String splashUrl = baseUrl + "splashCalendar/";
    public static String updateSplashUrl = baseUrl + "updateSplashCalendar/";
    public static String contactUsUrl = baseUrl + "contactUsCalendar/";
    public static String updateContactUsUrl = baseUrl + "updateContactUsCalendar/";
    public static String agencyUrl = baseUrl + "agencyCalendar/";
    public static String updateAgencyUrl = baseUrl + "updateAgencyCalendar/";
    public static String needfulUrl = baseUrl + "needfulCalendar/";
    public static String updateNeedfulUrl = baseUrl + "updateNeedfulCalendar/";
    public static String competitionUrl = baseUrl + "competitionCalendar/";
    public static String updateCompetitionUrl = baseUrl + "updateCompetitionCalendar/";
    public static String submitAnswerCompetitionUrl = baseUrl + "submitAnswerCompetitionCalendar/";
    public static String newsCategoriesUrl = baseUrl + "newsCategoriesCalendar/";
    public static String updateNewsCategoriesUrl = baseUrl + "updateNewsCategoriesCalendar/";
    public static String newsRssUrl = baseUrl + "newsRssCalendar/";
    public static String updateNewsRssUrl = baseUrl + "updateNewsRssCalendar/";
    public static String galleryUrl = baseUrl + "galleryCalendar/";
    public static String updateGalleryUrl = baseUrl + "updateGalleryCalendar/";
    public static String contentUrl = baseUrl + "contentCalendar/";
    public static String updateContentUrl = baseUrl + "updateContentCalendar/";
    public static String eventUrl = baseUrl + "eventCalendar/";
    public static String updateEventUrl = baseUrl + "updateEventCalendar/";
    public static String productionUrl = baseUrl + "productionCalendar/";
    public static String updateProductionUrl = baseUrl + "updateProductionCalendar/";
    public static String submitCommentUrl = baseUrl + "submitCommentCalendar/";
    public static String submitCommentRankUrl = baseUrl + "submitCommentRankCalendar/";
    public static String submitFrameRankUrl = baseUrl + "submitFrameRankCalendar/";
    //authentications
    public static String loginUrl = baseUrl + "loginCalendar";
    /**
     * These endpoints and loginUrl above have no trailing slash, so anything appended must bring
     * its own separator.
     */
    public static String registerUrl = baseUrl + "registerCalendar";
    public static String logoutUrl = baseUrl + "logoutCalendar";
    public static String passwordUrl = baseUrl + "passwordCalendar";
    public static String existsUrl = baseUrl + "existsCalendar";

    public static String servicesUrl = baseUrl + "servicesCalendar/";
    public static String updateServicesUrl = baseUrl + "updateServicesCalendar/";

    public static String eventsUrl = baseUrl + "eventsCalendar/";
    public static String updateEventsUrl = baseUrl + "updateEventsCalendar/";

    public static String getAndroidId(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return androidId;
    }

    public static String getPackageAddress(Context context) {
        return packagesUrl + context.getPackageName();
    }

    public static String getAppVersion(Context context) {
        // Returned only if the package manager cannot find this app's own package.
        String version = "4.0.0";
        try {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            version = pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // keeps the default version
        }
        return version;
    }

    public static boolean isValidEmail(String email) {
        String mail = "^[\\w\\.-]+@([\\w\\-]+\\.)+[A-Z]{2,4}$";
        Pattern pattern = Pattern.compile(mail, Pattern.CASE_INSENSITIVE);
        Matcher matcher = pattern.matcher(email);
        return matcher.matches();

    }

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cn = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network this is null, which yields false instead of an exception.
        NetworkInfo nf = cn.getActiveNetworkInfo();
        return nf != null && nf.isConnected();
    }

    public static boolean isValidPhone(String phone) {
        // Expects 09, then a digit from 1 to 3, then eight digits. 09123456789 matches as 09, 1
        // and 23456789, while 08123456789 fails.
        String regex = "^(09{1})+([1-3]{1})+(\\d{8})$";
        Pattern pattern = Pattern.compile(regex, Pattern.CASE_INSENSITIVE);
        Matcher matcher = pattern.matcher(phone);
        return matcher.matches();
    }

    public static int getDisplayScale() {
        // Scales densityDpi against the 160 dpi baseline, multiplies by 3.2 and truncates. 480 dpi
        // gives 9.6, returned as 9; 160 dpi gives 3.2, returned as 3.
        return (int)((Resources.getSystem().getDisplayMetrics().densityDpi / 160f)*3.2f);
    }

    public static boolean isInternetAvailable() {
        // The constructor resolves the host and connects on port 80, blocking until it succeeds or
        // fails, and the socket closes on leaving the try. Any failure yields false, including
        // Android's exception for network use on the main thread.
        try (Socket socket = new Socket("www.google.com", 80)) {
            return socket.isConnected();
        } catch (Exception exc) {
            // host unreachable
            return false;
        }
    }
}
