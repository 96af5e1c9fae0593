/*
 * Home screen of the app, built entirely in onCreate. It starts ApplicationService if it is not
 * running, and fills a poster slider from fetched banners, falling back to two bundled images. It
 * writes today's weekday, day and month from CalendarConverter into header views and rotates
 * fetched slogans in a ticker. Icon buttons open the calendar, about-us, menu and profile screens,
 * and another opens a web page. A three-page ViewPager is bound to a TabLayout whose custom tab
 * views get a border background only on the selected tab. An "all" link opens a different list
 * screen depending on the selected tab, and the back button needs two presses to exit.
 */
package catalog.activities;

import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import androidx.core.content.res.ResourcesCompat;

import catalog.slider.views.PosterSlider;

import com.google.android.material.tabs.TabLayout;

import calendar.DateValue;

import fold.activities.MenuActivity;
import fold.activities.OnlineActivity;
import fold.activities.UnfoldableDetailsActivity;

import ir.sellaren.AppConfig;
import ir.sellaren.TextTicker;
import ir.sellaren.TickerStyle;
import ir.sellaren.calendar.zagroskosar.R;
import ir.galnelia.mahdi.service.ApplicationService;
import ir.galnelia.mahdi.utils.CalendarConverter;
import ir.dormeVio.okhttp.ApiClient;
import ir.dormeVio.okhttp.Modles.AppUtils;
import ir.dormeVio.testcalendar.AllCategoryActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import models.Banner;

import tasks.ProfileTask;

import ui.fragments.NewsFragment;
import ui.fragments.OrganizationFragment;
import ui.fragments.ServicesFragment;
import ui.slider.posters.DrawableImage;
import ui.slider.posters.RemoteImage;

public class CatalogActivity extends AppCompatActivity {

    ApiClient apiClient;
    /**
     * A single Bundle instance, left empty here, is set as the arguments of all three fragments.
     */
    Bundle fragmentArgs = new Bundle();
    private ViewPager viewPager;
    private TabLayout tabLayout;

    private ArrayList<Banner> banners;

    /**
     * Replaces each of the three tab headers with an inflated custom TextView. This needs
     * tabLayout to already hold tabs 0 to 2, which setupWithViewPager creates, or getTabAt returns
     * null. Only tabs 1 and 2 have their background cleared here; onTabSelected handles tab 0's
     * background later.
     */
    private void initTabViews() {
        TextView v0 = (TextView) LayoutInflater.from(this).inflate(R.layout.store_custom_tab, null);
        v0.setText("  \u0627\u062e\u0628\u0627\u0631  ");
        v0.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        v0.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
        tabLayout.getTabAt(0).setCustomView(v0);

        TextView v1 = (TextView) LayoutInflater.from(this).inflate(R.layout.store_custom_tab, null);
        v1.setText("  \u0633\u0627\u0632\u0645\u0627\u0646  ");
        v1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        v1.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
        v1.setBackground(null);
        tabLayout.getTabAt(1).setCustomView(v1);

        TextView v2 = (TextView) LayoutInflater.from(this).inflate(R.layout.store_custom_tab, null);
        v2.setText("  \u062e\u062f\u0645\u0627\u062a  ");
        v2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        v2.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
        v2.setBackground(null);
        tabLayout.getTabAt(2).setCustomView(v2);
    }

    /**
     * Pager adapter backed by two parallel lists; position i in fragments matches position i in
     * titles. The page count is the number of fragments added.
     */
    class TabPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> fragments = new ArrayList<>();
        private final List<String> titles = new ArrayList<>();

        public TabPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }

        /**
         * Adds a fragment and its title in the same call, so the two lists always stay the same
         * length.
         */
        public void addFragment(Fragment fragment, String title) {
            fragments.add(fragment);
            titles.add(title);
        }
    }

    /**
     * The order of the addFragment calls fixes page positions 0, 1 and 2. initTabViews, the tab
     * listener and the all-category switch all rely on that order.
     */
    private void setupViewPager(ViewPager viewPager) {

        TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager());

       // Create First Fragment
        Fragment newsFragment = new NewsFragment();
        newsFragment.setArguments(fragmentArgs);
        adapter.addFragment(newsFragment, "\u0627\u062e\u0628\u0627\u0631");

       // Create Second Fragment
        Fragment organizationFragment = new OrganizationFragment();
        organizationFragment.setArguments(fragmentArgs);
        adapter.addFragment(organizationFragment, "\u0633\u0627\u0632\u0645\u0627\u0646");

        Fragment servicesFragment = new ServicesFragment();
        servicesFragment.setArguments(fragmentArgs);
        adapter.addFragment(servicesFragment, "\u062e\u062f\u0645\u0627\u062a");

        viewPager.setAdapter(adapter);
    }

    /**
     * Static, so the time of the last back press is kept across instances of this activity for the
     * life of the process.
     */
    private static long lastBackPressTime = 0;

    @Override
    public void onBackPressed() {
        // The activity exits only if the previous press was under 2000 ms ago; otherwise a toast
        // is shown. Either way the time is updated, so presses at t=0 and t=1500 exit, but presses
        // at t=0 and t=2500 just show the toast twice.
        if (lastBackPressTime + 2000 > System.currentTimeMillis())
            super.onBackPressed();
        else
            Toast.makeText(getBaseContext(), getString(R.string.click), Toast.LENGTH_SHORT).show();
        lastBackPressTime = System.currentTimeMillis();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_catalog);

        ActionBar actionbar = getSupportActionBar();
        if (actionbar != null) {
            actionbar.hide();
        }

        // By calling this we assure that our service is started
        if (!CalendarConverter.getInstance(this).isServiceRunning(ApplicationService.class)) {
            // Started only when CalendarConverter reports the service is not running, to avoid a
            // second startService call.
            Intent applicationService = new Intent(getBaseContext(), ApplicationService.class);
            startService(applicationService);
        }

        apiClient = new ApiClient(this);
        banners = apiClient.getBanners();

        Typeface tf = ResourcesCompat.getFont(this, R.font.vazir_font);
        PosterSlider posterSlider = findViewById(R.id.poster_slider);
        final List sliderDataArrayList = new ArrayList<>();
        // Each banner image path is prefixed with AppUtils.siteUrl. When no banners come back, two
        // bundled drawables are shown, so the slider is never empty.
        if (banners.size() > 0) {
            for (Banner banner : banners) {
                sliderDataArrayList.add(new RemoteImage(AppUtils.siteUrl + banner.getImage()));
            }
        } else {
            sliderDataArrayList.add(new DrawableImage(R.drawable.slider_1));
            sliderDataArrayList.add(new DrawableImage(R.drawable.slider_2));

        }
        posterSlider.setPosters(sliderDataArrayList);
       //<editor-fold desc="Profile">
        Typeface tfKarim = Typeface.createFromAsset(getAssets(), "SKARIM.TTF");

        ImageView profile = (ImageView) findViewById(R.id.profile);
        profile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The profile click runs ProfileTask with AppUtils.existsUrl, and that task
                // decides what happens next.
                new ProfileTask(CatalogActivity.this).execute(AppUtils.existsUrl);

            }
        });
        final TextView profileTitle = (TextView) findViewById(R.id.profileTitle);
        profileTitle.setTypeface(tf);
        // The profile caption is replaced only when message mode is OFF; otherwise it keeps its
        // layout text.
        if(AppConfig.messageMode == AppConfig.MessageMode.OFF) {
            profileTitle.setText("\u067e\u06cc\u0627\u0645 \u0631\u0633\u0627\u0646");
        }
       // </editor-fold>

       // <editor-fold desc="Setting">
        ImageView setting = (ImageView) findViewById(R.id.setting);
        setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.portal.example/"));
                startActivity(intent);
            }
        });

        TextView settingTitle = (TextView) findViewById(R.id.settingTitle);
        settingTitle.setTypeface(tf);


        TextView day = (TextView) findViewById(R.id.day);
        day.setTypeface(tfKarim,Typeface.BOLD);

        TextView week = (TextView) findViewById(R.id.week);
        week.setTypeface(tf,Typeface.NORMAL);

        TextView month = (TextView) findViewById(R.id.month);
        month.setTypeface(tf ,Typeface.NORMAL);

        // Settings are loaded before any conversion, so the weekday and date text below use the
        // current calendar settings.
        CalendarConverter converter = CalendarConverter.getInstance(this);
        converter.loadSettings();
        Calendar currentDate = converter.toCalendar(new Date());
        week.setText(converter.getWeekDayName(new DateValue(currentDate)));
        String dateInWordsTogether = converter.formatDate(converter.getToday());
        // Drops the last space-separated word, then splits the rest at its last space. For a
        // formatted date "A B C", this leaves "A B": day becomes "A" and month becomes " B",
        // keeping its leading space. The string needs at least two spaces, because with fewer,
        // lastIndexOf returns -1 and substring throws.
        dateInWordsTogether = dateInWordsTogether.substring(0, dateInWordsTogether.lastIndexOf(" "));
        String dayInWords = dateInWordsTogether.substring(0, dateInWordsTogether.lastIndexOf(" "));
        String monthInWords = dateInWordsTogether.substring(dateInWordsTogether.lastIndexOf(" "), dateInWordsTogether.length());

        day.setText(dayInWords);
        month.setText(monthInWords);

        Typeface tfSlogan = Typeface.createFromAsset(getAssets(), "SKARIMBD.TTF");

        TextView storeSlogan = findViewById(R.id.store_slogan);
        storeSlogan.setTypeface(tf);

        // The slogans list is copied into an array for TextTicker. The ticker is given a 60000 ms
        // interval, and the storeSlogan view's current text size is passed to its style.
        List<String> slogans = apiClient.getSlogans();
        String[] stringArray = new String[slogans.size()];
        stringArray = slogans.toArray(stringArray);
        TickerStyle tickerPlainStyle = new TickerStyle(this, tfSlogan, storeSlogan.getTextSize());
        TextTicker tickerView = new TextTicker(storeSlogan, stringArray, tickerPlainStyle);
        tickerView.setInterval(60000);
        tickerView.start();
       // </editor-fold>

        // Calendar
        ImageView calendar = (ImageView) findViewById(R.id.calendar);
        calendar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent;
                // STATIC display mode opens UnfoldableDetailsActivity. Any other mode opens
                // the calendar MainActivity.
                if (AppConfig.displayMode == AppConfig.DisplayMode.STATIC) {
                    intent = new Intent(CatalogActivity.this, UnfoldableDetailsActivity.class);
                }
                else {
                    intent = new Intent(CatalogActivity.this, ir.galnelia.mahdi.view.activity.MainActivity.class);
                }
                startActivity(intent);
            }
        });
        TextView calendarTitle = (TextView) findViewById(R.id.calendar_title);
        calendarTitle.setTypeface(tf);

        ImageView contactUs = findViewById(R.id.contact_us);
        contactUs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CatalogActivity.this, AboutUsActivity.class);
                startActivity(intent);
            }
        });
        TextView contactUsTitle = findViewById(R.id.contact_us_title);
        contactUsTitle.setTypeface(tf);

        ImageView tools = findViewById(R.id.tools);
        tools.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CatalogActivity.this, MenuActivity.class);
                startActivity(intent);
            }
        });
        TextView toolsTitle = findViewById(R.id.tools_title);
        toolsTitle.setTypeface(tf);

        viewPager = findViewById(R.id.viewpager);
        setupViewPager(viewPager);

        tabLayout = findViewById(R.id.tabs);
        // Binding the tabs to the pager creates one tab per page, using the adapter's titles.
        // initTabViews then replaces those tab views.
        tabLayout.setupWithViewPager(viewPager);

        initTabViews();

        // Attached before tab 1 is selected, so that initial selection already runs through this
        // listener.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Positions 0 to 2 each clear the other two tabs' backgrounds and then give the
                // selected tab the border drawable. Any other position returns without changing
                // anything.
                switch (tab.getPosition()) {
                    case 2:
                        ((TextView) tabLayout.getTabAt(0).getCustomView()).setBackground(null);
                        ((TextView) tabLayout.getTabAt(1).getCustomView()).setBackground(null);
                        break;

                    case 1:
                        ((TextView) tabLayout.getTabAt(0).getCustomView()).setBackground(null);
                        ((TextView) tabLayout.getTabAt(2).getCustomView()).setBackground(null);
                        break;

                    case 0:
                        ((TextView) tabLayout.getTabAt(1).getCustomView()).setBackground(null);
                        ((TextView) tabLayout.getTabAt(2).getCustomView()).setBackground(null);
                        break;

                    default:
                        return;
                }
                ((TextView) tabLayout.getTabAt(tab.getPosition()).getCustomView()).setBackgroundResource(R.drawable.store_tab_background_border);
            }
        });
        // Selecting the middle tab fires onTabSelected and gives it the border, so the screen
        // opens on page 1.
        tabLayout.getTabAt(1).select();

        TextView allCategory = findViewById(R.id.all_category);
        allCategory.setTypeface(tf);
        allCategory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent;
                // The target depends on the tab selected at click time: 0 opens
                // AllCategoryActivity, 1 opens OnlineActivity and 2 opens AllServicesActivity. Any
                // other position does nothing.
                switch (tabLayout.getSelectedTabPosition()) {
                    case 0:
                        intent = new Intent(CatalogActivity.this, AllCategoryActivity.class);
                        startActivity(intent);
                        break;

                    case 1:
                        intent = new Intent(CatalogActivity.this, OnlineActivity.class);
                        startActivity(intent);
                        break;

                    case 2:
                        intent = new Intent(CatalogActivity.this, AllServicesActivity.class);
                        startActivity(intent);
                        break;
                }

            }
        });
    }

}
