/*
 * Checks the catalog home screen and the screens it opens under Robolectric, comparing the views
 * with the data ApiClient returns. The start helper builds each screen, and when an intent is
 * given it first checks that the intent targets that screen. The rows helper finds a tab's
 * RecyclerView by fragment class. ZoomCountingWebView is installed as the WebView shadow so the
 * about screen's zoom bar can be counted.
 */
package catalog.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import catalog.slider.views.PosterSlider;
import com.google.android.material.tabs.TabLayout;
import fold.activities.OnlineActivity;
import ir.dormeVio.okhttp.ApiClient;
import ir.dormeVio.testcalendar.AllCategoryActivity;
import ir.dormeVio.testcalendar.AllChildActivty;
import ir.galnelia.mahdi.utils.CalendarConverter;
import ir.sellaren.calendar.zagroskosar.R;
import models.AboutUs;
import models.ServicesCategory;
import ui.fragments.NewsFragment;
import ui.fragments.OrganizationFragment;
import ui.fragments.ServicesFragment;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

/**
 * Installs the zoom-counting shadow for every WebView in this class.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = CatalogActivityTest.ZoomCountingWebView.class)
public class CatalogActivityTest {

    @Test
    public void homeShowsBannersDateSloganAndTabRowsThatOpenTheirItems() {
        CatalogActivity home = start(CatalogActivity.class, null);
        ApiClient apiClient = new ApiClient(home);
        // The poster slider shows one page per banner.
        assertEquals(apiClient.getBanners().size(), ((PosterSlider) home.findViewById(R.id.poster_slider)).getAdapter().getCount());

        CalendarConverter converter = CalendarConverter.getInstance(home);
        // The day text must be one or more characters from the digit range in this pattern.
        assertTrue(text(home, R.id.day).matches("[۰-۹]+"));
        // The month view holds the month name with one leading space.
        assertEquals(" " + converter.getMonthName(converter.getToday()), text(home, R.id.month));
        assertEquals(converter.getWeekDayName(converter.getToday()), text(home, R.id.week));
        assertEquals(apiClient.getSlogans().get(0), text(home, R.id.store_slogan));

        TabLayout tabs = home.findViewById(R.id.tabs);
        assertEquals(3, tabs.getTabCount());
        // The middle tab (index 1) is selected when the screen opens.
        assertEquals(1, tabs.getSelectedTabPosition());
        assertEquals(apiClient.getCategories(false).size(), rows(home, NewsFragment.class).getAdapter().getItemCount());
        assertEquals(apiClient.getServicesCategories().size(), rows(home, ServicesFragment.class).getAdapter().getItemCount());
        RecyclerView organisation = rows(home, OrganizationFragment.class);
        // Only the first row is read, since getChildAt returns laid-out rows.
        assertEquals(apiClient.getCalendars(false).get(0).getTitle(),
                ((TextView) organisation.getChildAt(0).findViewById(R.id.mtitle)).getText().toString());
        organisation.getChildAt(0).performClick();
        assertEquals(AllChildActivty.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void allLinkFollowsTheTabAndSettingsOpensThePortalAndBackTwiceLeaves() {
        CatalogActivity home = start(CatalogActivity.class, null);
        TabLayout tabs = home.findViewById(R.id.tabs);
        // Index i is the tab index; the all link opens the list screen for whichever tab is
        // selected: 0 categories, 1 online, 2 services.
        Class<?>[] lists = {AllCategoryActivity.class, OnlineActivity.class, AllServicesActivity.class};
        for (int i = 0; i < lists.length; i++) {
            tabs.getTabAt(i).select();
            home.findViewById(R.id.all_category).performClick();
            assertEquals(lists[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }

        home.findViewById(R.id.setting).performClick();
        Intent portal = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, portal.getAction());
        assertEquals("http://www.portal.example/", portal.getDataString());

        // The first back press shows the R.string.click toast and keeps the screen; a second press
        // finishes it.
        home.onBackPressed();
        assertEquals(home.getString(R.string.click), ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    @Test
    public void servicesAllLinkListsTheServiceCategories() {
        CatalogActivity home = start(CatalogActivity.class, null);
        ((TabLayout) home.findViewById(R.id.tabs)).getTabAt(2).select();
        home.findViewById(R.id.all_category).performClick();
        AllServicesActivity services = start(AllServicesActivity.class, shadowOf(home).getNextStartedActivity());

        RecyclerView list = services.findViewById(R.id.categories);
        List<ServicesCategory> categories = new ApiClient(services).getServicesCategories();
        // Laid-out children are compared with the category count, so every category row must be
        // bound at once for this to pass.
        assertEquals(categories.size(), list.getChildCount());
        for (int i = 0; i < categories.size(); i++)
            assertEquals(categories.get(i).getTitle(), ((TextView) list.getChildAt(i).findViewById(R.id.mtitle)).getText().toString());
    }

    @Test
    public void contactUsShowsTheAboutUsRecordAndItsBarZooms() {
        CatalogActivity home = start(CatalogActivity.class, null);
        home.findViewById(R.id.contact_us).performClick();
        AboutUsActivity about = start(AboutUsActivity.class, shadowOf(home).getNextStartedActivity());

        AboutUs aboutUs = new ApiClient(about).getAboutUs();
        assertEquals(aboutUs.getTitle(), text(about, R.id.titlem));
        WebView webView = about.findViewById(R.id.webView111);
        // The description is loaded with loadDataWithBaseURL, so the loaded data must contain the
        // record's text.
        assertTrue(shadowOf(webView).getLastLoadDataWithBaseURL().data.contains(aboutUs.getDescription()));

        ZoomCountingWebView zoom = (ZoomCountingWebView) shadowOf(webView);
        SeekBar zoomBar = about.findViewById(R.id.zoombar);
        // The test expects moving the bar to 3 to call zoomIn once and moving it back to 1 to call
        // zoomOut once.
        zoomBar.setProgress(3);
        assertEquals(1, zoom.zoomIns);
        zoomBar.setProgress(1);
        assertEquals(1, zoom.zoomOuts);
    }

    /**
     * With a null intent the check is skipped; after setup the main looper is idled so posted
     * work, such as list binding, has run.
     */
    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        if (intent != null)
            assertEquals(type.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Works because each tab fragment's root view is its RecyclerView; if no fragment of that
     * class is attached, the AssertionError names the class.
     */
    private static RecyclerView rows(CatalogActivity home, Class<? extends Fragment> page) {
        for (Fragment fragment : home.getSupportFragmentManager().getFragments())
            if (page.isInstance(fragment))
                return (RecyclerView) fragment.getView();
        throw new AssertionError(page);
    }

    /** Counts the zoom steps that Robolectric's WebView otherwise drops. */
    @Implements(WebView.class)
    public static class ZoomCountingWebView extends ShadowWebView {
        /**
         * Incremented by the shadow methods below and read by the about-screen test.
         */
        int zoomIns;
        int zoomOuts;

        @Implementation
        protected boolean zoomIn() {
            // Returning true reports the zoom step as applied.
            zoomIns++;
            return true;
        }

        @Implementation
        protected boolean zoomOut() {
            zoomOuts++;
            return true;
        }
    }
}
