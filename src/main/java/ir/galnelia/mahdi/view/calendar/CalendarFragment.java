/*
 * Shows a Jalali month calendar in a ViewPager, with the selected day's Jalali, Gregorian and
 * Islamic dates, prayer times and events shown around it. onCreateView wires the views and picks
 * the floating button's behaviour from the "getActive" preference and the configured calendar
 * type. It then calls updateMonthTitle, which jumps through goToDate to a month chosen by a static
 * index. goToDate, goToToday and onPageSelected keep monthOffset in step with the pager and
 * broadcast it through LocalBroadcastManager to the month pages. goToDate and goToToday then call
 * updateDateDisplay, which fills the date texts and calls updatePrayerTimes and updateEventCard.
 * The static currentDate, currentDateSet and monthTitle are shared with other classes, and
 * "getActive" also picks the event source and whether the prayer-time card shows.
 */
package ir.galnelia.mahdi.view.calendar;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.CalendarContract;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.ImageViewCompat;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import calendar.DateConverter;
import calendar.DateValue;
import calendar.JalaliDate;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import fold.activities.ImageActivity;
import fold.activities.UnfoldableDetailsActivity;

import ir.sellaren.AppConfig;
import ir.sellaren.TextTicker;
import ir.sellaren.TickerStyle;
import ir.sellaren.calendar.zagroskosar.R;
import ir.galnelia.mahdi.adapter.CalendarPagerAdapter;
import ir.galnelia.mahdi.adapter.DaySelectAdapter;
import ir.galnelia.mahdi.utils.CalendarConverter;
import ir.sellaren.calendar.debug.weektodolist.MainActivityNotepad;
import ir.dormeVio.okhttp.ApiClient;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

import models.User;

import prayer.times.calc.Coordinates;
import prayer.times.calc.PrayTime;
import prayer.times.calc.PrayTimeValue;
import prayer.times.calc.PrayTimesCalculator;

/**
 * Acts as its own click and page-change listener: onClick dispatches on view id, and
 * onPageSelected turns the pager position into a month offset.
 */
public class CalendarFragment
        extends Fragment
        implements View.OnClickListener,
        ViewPager.OnPageChangeListener {

    public View rootView;
    /**
     * Static, so it points at the title view of the most recently created instance, and other
     * classes can reach it without a reference to the fragment.
     */
    public static TextView monthTitle;
    AppBarLayout appBarLayout;
    /**
     * Read by updateMonthTitle when UnfoldableDetailsActivity.monthIndex is 100. onCreateView
     * resets it to today only while currentDateSet is false, so a caller that sets both first
     * keeps its date.
     */
    public static JalaliDate currentDate;
    public static boolean currentDateSet = false;
    private CalendarConverter calendarStore;
    private SharedPreferences prefs;
    private FloatingActionButton floatingMenuButton;

    /**
     * Months from today back to the shown month, with page = 2500 + monthOffset, so positive
     * values are earlier months. Example: today is month 5 and the shown month is month 3 of the
     * same year, giving 2 and page 2502.
     */
    private int monthOffset;
    private ViewPager calendarPager;
    private TextView weekDayName,
            shamsiDate,
            gregorianDate,
            islamicDate,
            todayLabel,
            fajrTime,
            sunriseTime,
            dhuhrTime,
            asrTime,
            sunsetTime,
            maghribTime,
            ishaTime,
            midnightTime,
            eventTitle,
            holidayTitle;
    private RelativeLayout midnightLayout,
            fajrLayout,
            sunriseLayout,
            dhuhrLayout,
            asrLayout,sunsetLayout,maghribLayout,ishaLayout;
    private AppCompatImageView todayIcon,moreOwghatIcon;
    private CardView todayIconCard,owghatCard,eventCard;
    private Coordinates coordinates;
    private PrayTimesCalculator prayerTimesCalculator;
    /**
     * Reused by updatePrayerTimes. set(year, month, day) leaves the time-of-day fields as they
     * were when the instance was created.
     */
    private Calendar calendar = Calendar.getInstance();
    /**
     * Starts collapsed with each fragment, as the card's layout does.
     */
    private boolean owghatCollapsed = true;
    /**
     * setupFloatingMenu sets this false and back to true before it returns.
     */
    boolean fabEnabled = true;

    @SuppressLint("RestrictedApi")
    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState
    ) {
        setHasOptionsMenu(true);
        rootView = inflater.inflate(R.layout.fragment_calendar, container, false);
        calendarStore = CalendarConverter.getInstance(getActivity());
        // Settings are loaded before anything below reads coordinates, calculation method or
        // formatting from the converter.
        calendarStore.loadSettings();
        monthOffset = 0;
        monthTitle = (TextView) rootView.findViewById(R.id.changeviewpager);
        appBarLayout = (AppBarLayout) rootView.findViewById(R.id.appbar_layout);
        float fontScale = getResources().getConfiguration().fontScale;
        // The app bar height is 400 dp scaled by the user's font scale, so larger text gives a
        // taller bar. Example: density 2 and fontScale 1.15 give 800 px × 1.15 = 920 px after
        // rounding.
        float px = getResources().getDisplayMetrics().density * 400;

        CoordinatorLayout.LayoutParams params = new CoordinatorLayout.LayoutParams(CoordinatorLayout.LayoutParams.MATCH_PARENT, Math.round(px * fontScale));
        appBarLayout.setLayoutParams(params);

        // Used only for the slogan ticker and the first-run dialog. The other texts get their
        // fonts through applyFont and applyLabelFont.
        Typeface font = Typeface.createFromAsset(getActivity().getAssets(), "BYekan.ttf");

        fajrLayout = (RelativeLayout) rootView.findViewById(R.id.fajrLayout);
        sunriseLayout = (RelativeLayout) rootView.findViewById(R.id.sunriseLayout);
        dhuhrLayout = (RelativeLayout) rootView.findViewById(R.id.dhuhrLayout);
        asrLayout = (RelativeLayout) rootView.findViewById(R.id.asrLayout);
        sunsetLayout = (RelativeLayout) rootView.findViewById(R.id.sunsetLayout);
        maghribLayout = (RelativeLayout) rootView.findViewById(R.id.maghribLayout);
        ishaLayout = (RelativeLayout) rootView.findViewById(R.id.ishaLayout);

        midnightLayout = (RelativeLayout) rootView.findViewById(R.id.midnightLayout);



        gregorianDate = (TextView) rootView.findViewById(R.id.gregorian_date);
        calendarStore.applyFont(gregorianDate);


        islamicDate = (TextView) rootView.findViewById(R.id.islamic_date);
        calendarStore.applyFont(islamicDate);


        shamsiDate = (TextView) rootView.findViewById(R.id.shamsi_date);
        calendarStore.applyFont(shamsiDate);


        weekDayName = (TextView) rootView.findViewById(R.id.week_day_name);
        calendarStore.applyFont(weekDayName);

        todayLabel = (TextView) rootView.findViewById(R.id.today);
        todayIcon = (AppCompatImageView) rootView.findViewById(R.id.today_icon);
        todayIconCard = (CardView) rootView.findViewById(R.id.today_icon_card);

        fajrTime = (TextView) rootView.findViewById(R.id.fajr);
        calendarStore.applyFont(fajrTime);
        TextView fajrText = (TextView) rootView.findViewById(R.id.fajrText);
        calendarStore.applyLabelFont(fajrText);


        dhuhrTime = (TextView) rootView.findViewById(R.id.dhuhr);
        calendarStore.applyFont(dhuhrTime);
        TextView dhuhrText = (TextView) rootView.findViewById(R.id.dhuhrText);
        calendarStore.applyLabelFont(dhuhrText);

        asrTime = (TextView) rootView.findViewById(R.id.asr);
        calendarStore.applyFont(asrTime);
        TextView asrText = (TextView) rootView.findViewById(R.id.asrText);
        calendarStore.applyLabelFont(asrText);

        maghribTime = (TextView) rootView.findViewById(R.id.maghrib);
        calendarStore.applyFont(maghribTime);
        TextView maghribText = (TextView) rootView.findViewById(R.id.maghribText);
        calendarStore.applyLabelFont(maghribText);

        ishaTime = (TextView) rootView.findViewById(R.id.isgha);
        calendarStore.applyFont(ishaTime);
        TextView ishaText = (TextView) rootView.findViewById(R.id.ishaText);
        calendarStore.applyLabelFont(ishaText);

        sunriseTime = (TextView) rootView.findViewById(R.id.sunrise);
        calendarStore.applyFont(sunriseTime);
        TextView sunriseText = (TextView) rootView.findViewById(R.id.sunriseText);
        calendarStore.applyLabelFont(sunriseText);

        sunsetTime = (TextView) rootView.findViewById(R.id.sunset);
        calendarStore.applyFont(sunsetTime);
        TextView sunsetText = (TextView) rootView.findViewById(R.id.sunsetText);
        calendarStore.applyLabelFont(sunsetText);

        midnightTime = (TextView) rootView.findViewById(R.id.midnight);
        calendarStore.applyFont(midnightTime);
        TextView midnightText = (TextView) rootView.findViewById(R.id.midnightText);
        calendarStore.applyLabelFont(midnightText);
        moreOwghatIcon=(AppCompatImageView) rootView.findViewById(R.id.more_owghat);


        eventTitle = (TextView) rootView.findViewById(R.id.event_title);
        calendarStore.applyFont(eventTitle);
        holidayTitle = (TextView) rootView.findViewById(R.id.holiday_title);
        calendarStore.applyFont(holidayTitle);



        owghatCard = (CardView) rootView.findViewById(R.id.owghat);
        eventCard = (CardView) rootView.findViewById(R.id.cardEvent);
        calendarPager = (ViewPager) rootView.findViewById(R.id.calendar_pager);

        floatingMenuButton = (FloatingActionButton) rootView.findViewById(R.id.floating_dialog_menu);

        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int offset) {

                // The offset is 0 when the bar is fully expanded and becomes more negative as it
                // collapses, so the button shows only within 9 px of full expansion. For example,
                // -5 shows it and -10 hides it.
                if (offset > -10)
                    floatingMenuButton.show();
                else
                    floatingMenuButton.hide();
            }
        });

        // May be null. In that case updatePrayerTimes fills in no times.
        coordinates = calendarStore.getCoordinates();

        try {

            // If the constructor throws, prayerTimesCalculator stays null and view creation goes
            // on. updatePrayerTimes then leaves the prayer times out, as without coordinates.
            prayerTimesCalculator = new PrayTimesCalculator(calendarStore.getCalculationMethod());
        } catch (Exception e) {

            e.printStackTrace();
        }

        // Uses the child fragment manager so the month pages are owned by this fragment rather
        // than by the activity.
        CalendarPagerAdapter calendarPagerAdapter = new CalendarPagerAdapter(getChildFragmentManager());
        calendarPager.setAdapter(calendarPagerAdapter);
        // Page 2500 stands for the current month; other months lie on either side of it.
        final int jumpAmount = 2500;
        // The listener is added after this jump, so the initial move to the current month calls no
        // onPageSelected and sends no broadcast.
        calendarPager.setCurrentItem(jumpAmount);
        calendarPager.addOnPageChangeListener(this);
        // All seven clicks are routed through onClick, which tells them apart by view id.
        owghatCard.setOnClickListener(this);
        todayLabel.setOnClickListener(this);
        todayIcon.setOnClickListener(this);
        todayIconCard.setOnClickListener(this);
        shamsiDate.setOnClickListener(this);
        gregorianDate.setOnClickListener(this);
        islamicDate.setOnClickListener(this);

        calendarStore.applyLabelFont((TextView) rootView.findViewById(R.id.event_card_title));
        calendarStore.applyLabelFont((TextView) rootView.findViewById(R.id.today));

        calendarStore.applyLabelFont((TextView) rootView.findViewById(R.id.owghat_text));


        // updateEventCard and updateDateDisplay read this field too. It must be assigned before
        // updateMonthTitle runs below, because that call reaches both methods through goToDate.
        prefs = getActivity().getSharedPreferences(
                "ProductionPrefs", Context.MODE_PRIVATE);

        // When "getActive" is true, the button gets one of two direct actions instead of the
        // shortcut menu. A missing key counts as false.
        if (prefs.getBoolean("getActive", false)) {
            // The icon changes only in fill background mode. Which of the two drawables is used
            // depends on the calendar type.
            if (AppConfig.backgroundMode == AppConfig.BackgroundMode.FILL) {
                if (AppConfig.calendarType == AppConfig.CalendarType.MASHINSAZI_CALENDAR)
                    floatingMenuButton.setImageResource(R.drawable.msa_c);
                else
                    floatingMenuButton.setImageResource(R.drawable.msa);
            }
            // One calendar type opens ImageActivity directly. Every other type shows the day list
            // dialog below.
            if(AppConfig.calendarType == AppConfig.CalendarType.MASHINSAZI_CALENDAR){
                floatingMenuButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), ImageActivity.class);
                        getActivity().startActivity(intent);
                    }
                });
            }else{
                floatingMenuButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // access becomes true only when a user exists, the expiry string parses
                        // and the current time is strictly before that expiry. A null user, an
                        // unparsable string or an expiry that has passed all leave it false.
                        boolean access = false;
                        ApiClient api = new ApiClient(getActivity());

                        User user = api.getUser();
                        if (user != null) {

                            Date currentTime = Calendar.getInstance().getTime();
                            // The expiry string must match this pattern exactly. Otherwise parse
                            // throws, expireDate stays null, and access ends up false.
                            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                            Date expireDate = null;
                            try {
                                expireDate = format.parse(user.getExpireDate());
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }

                            if (expireDate != null && currentTime.compareTo(expireDate) < 0) {
                                access = true;
                            } else {
                                access = false;
                            }
                        }

                        // The access result is passed into the list request.
                        List<String[]> list = api.getDayList(access);

                        // A null or empty list shows no dialog. Each entry needs at least three
                        // elements: index 1 becomes the title and index 2 the subtitle, while
                        // index 0 is not used here.
                        if (list != null && list.size() > 0) {
                            String[] titles = new String[list.size()];
                            String[] subTitles = new String[list.size()];
                            for (int i = 0; i < list.size(); i++) {
                                titles[i] = list.get(i)[1];
                                subTitles[i] = list.get(i)[2];
                            }

                            DaySelectAdapter adapter = new DaySelectAdapter(getActivity(), titles, subTitles);

                            // The item listener has an empty body, so picking a row only closes
                            // the list dialog.
                            new AlertDialog.Builder(getActivity())
                                    .setTitle("لیست روزها:")
                                    .setAdapter(adapter, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {

                                        }
                                    })
                                    .show();
                        }
                    }
                });

            }
        } else {

            // Without "getActive", the button opens the six-shortcut menu built in
            // setupFloatingMenu.
            setupFloatingMenu();

        }




        // A non-empty note is localized and appended in parentheses after the prayer-time card's
        // label. An empty or null note leaves the label as it is.
        String note = calendarStore.getOwghatNote(true);
        if (!TextUtils.isEmpty(note)) {
            ((TextView) rootView.findViewById(R.id.owghat_text)).append(" (" + calendarStore.localize(note) + ")");
        }

        // Must run before updateMonthTitle, whose case 100 reads currentDate.
        if(!currentDateSet){
            currentDate= calendarStore.getToday();

        }


        calendarStore.showAnnouncement(getActivity(), "تقویم نمونه",
                "همگام با شرکت نمونه");

        // Moves the pager and fills the date display. If monthIndex is none of 1–12 or 100,
        // nothing happens: the pager stays on the current month and the date texts keep their
        // layout values.
        updateMonthTitle();

        TextView textView = (TextView) rootView.findViewById(R.id.store_slogan);
        textView.setTypeface(font);
        ApiClient apiClient = new ApiClient(getActivity());
        // An empty slogan list starts no ticker, so the text view keeps its layout text.
        List<String> mList = apiClient.getSlogans();
        String[] mStringArray = mList.toArray(new String[mList.size()]);
        if (mStringArray.length > 0) {
            TickerStyle style = new TickerStyle(getActivity(), font, textView.getTextSize());
            TextTicker mTicker = new TextTicker(textView, mStringArray, style);
            mTicker.setInterval(60000);
            mTicker.start();
        }

        // This local shadows the prefs field: it is the default shared preferences, not
        // "ProductionPrefs", and that is where "firstTime" is stored.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // The location hint is shown once. The flag is written right after the dialog is shown,
        // and commit writes it synchronously, so later views skip the hint.
        if (!prefs.getBoolean("firstTime", false)) {

            TextView title = new TextView(getActivity());
            title.setText("اوقات شرعی");
            title.setTypeface(font);
            // Converts 16 dp to pixels; with density 2 the title gets 32 px of padding on each
            // side.
            int p = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
            title.setPadding(p, p, p, p);
            AlertDialog dialog = new AlertDialog.Builder(getActivity())
                    .setCustomTitle(title)
                    .setMessage("برای مشاهده اوقات شرعی شهر خود در بخش تنظیمات موقعیت خود را انتخاب کنید.")
                    .setCancelable(false)
                    .setPositiveButton("تایید", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                        }
                    }).show();

            // Must call show() prior to fetching text view
            TextView messageView = (TextView) dialog.findViewById(android.R.id.message);
            messageView.setTypeface(font);
            Button positiveButton = (Button) dialog.findViewById(android.R.id.button1);
            positiveButton.setTypeface(font);
            positiveButton.setTextColor(Color.parseColor("#cc4b4c"));
            // No negative button is set on this dialog, but the view with this id is styled
            // anyway.
            Button negativeButton = (Button) dialog.findViewById(android.R.id.button2);
            negativeButton.setTypeface(font);
            negativeButton.setTextColor(Color.parseColor("#4bcc8c"));

            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean("firstTime", true);
            editor.commit();
        }

        // For one calendar type, the tint is removed from the bottom background image so it shows
        // in its own colours.
        if (AppConfig.calendarType == AppConfig.CalendarType.BANK_MELLI_CALENDAR) {
            ImageView imageView = (ImageView) rootView.findViewById(R.id.background_calendar_bottom);
            ImageViewCompat.setImageTintList(imageView, null);
        }

        return rootView;
    }


    /**
     * Sends Integer.MAX_VALUE in the offset field and -1 as the day, where goToDate sends a real
     * offset and day. The broadcast goes out before the pager moves. If the pager does move,
     * onPageSelected then broadcasts offset 0 and shows the today controls. updateDateDisplay runs
     * last and hides those controls again, because the date shown is today.
     */
    private void goToToday() {

        Intent intent = new Intent("BROADCAST_INTENT_TO_MONTH_FRAGMENT");
        intent.putExtra("BROADCAST_FIELD_TO_MONTH_FRAGMENT", Integer.MAX_VALUE);
        intent.putExtra("BROADCAST_FIELD_SELECT_DAY", -1);
        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);

        if (calendarPager.getCurrentItem() != 2500) {
            calendarPager.setCurrentItem(2500);
        }
        updateDateDisplay(calendarStore.getToday());
    }

    /**
     * Every click builds a fresh dialog from menu_dialog_layout, shows it, and then slides in six
     * shortcut buttons. The left column takes 300, 700 and 1100 ms and the right column 500, 700
     * and 900 ms, so the buttons arrive staggered.
     */
    private void setupFloatingMenu() {
        fabEnabled = false;

        floatingMenuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (!fabEnabled)
                    floatingMenuButton.setEnabled(false);

                final Dialog menuDialog = new Dialog(getActivity());
                menuDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                menuDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                menuDialog.setContentView(R.layout.menu_dialog_layout);

                FloatingActionButton noteShortcut = (FloatingActionButton) menuDialog.findViewById(R.id.note_shortcut);
                FloatingActionButton notifShortcut = (FloatingActionButton) menuDialog.findViewById(R.id.notif_shortcut);
                FloatingActionButton medicineShortcut = (FloatingActionButton) menuDialog.findViewById(R.id.medecine_shortcut);
                FloatingActionButton meetingShortcut = (FloatingActionButton) menuDialog.findViewById(R.id.meeting_shortcut);
                FloatingActionButton installmentShortcut = (FloatingActionButton) menuDialog.findViewById(R.id.installment_shortcut);
                FloatingActionButton checkShortcut = (FloatingActionButton) menuDialog.findViewById(R.id.check_shortcut);

                menuDialog.show();

                YoYo.with(Techniques.SlideInLeft).duration(300).playOn(noteShortcut);
                YoYo.with(Techniques.SlideInLeft).duration(700).playOn(medicineShortcut);
                YoYo.with(Techniques.SlideInLeft).duration(1100).playOn(installmentShortcut);
                YoYo.with(Techniques.SlideInRight).duration(500).playOn(notifShortcut);
                YoYo.with(Techniques.SlideInRight).duration(700).playOn(meetingShortcut);
                YoYo.with(Techniques.SlideInRight).duration(900).playOn(checkShortcut);

               // Codes 1 to 6 must match the cases in setMenuItemAction. A button given any other
               // code would do nothing when clicked.
               setMenuItemAction(noteShortcut, 1);
                setMenuItemAction(notifShortcut, 2);
                setMenuItemAction(medicineShortcut, 3);
                setMenuItemAction(meetingShortcut, 4);
                setMenuItemAction(installmentShortcut, 5);
                setMenuItemAction(checkShortcut, 6);
            }
        });
        fabEnabled = true;

    }

    /**
     * For cases 1–12, the title is a fixed month name plus the year taken from today's formatted
     * date, and the pager jumps to the first day of that month in today's Jalali year. Case 100
     * takes both the name and the year from currentDate and jumps to currentDate itself.
     */
    private void updateMonthTitle() {

        CalendarConverter converter = CalendarConverter.getInstance(getActivity());

        JalaliDate selectedDate =converter.getToday();


        String formattedDate = converter.formatDate(selectedDate);

        // Takes everything from the last space to the end of today's formatted date, including
        // that space. A text ending in a space and the year gives the space followed by the year.
        String year = formattedDate.substring(formattedDate.lastIndexOf(" "), formattedDate.length());


        if (AppConfig.calendarType == AppConfig.CalendarType.REFAH_BANK_CALENDAR) {
            if (selectedDate.getYear() == 1399) {
                selectedDate.setYear(1400);
                year = "1400";
            }
        }
        // The index is a static set elsewhere, and each branch calls goToDate, so the date display
        // is also refreshed. Values outside 1–12 and 100 fall through with no effect.
        switch (UnfoldableDetailsActivity.monthIndex) {
            case 100:
                monthTitle.setText(converter.getMonthName(currentDate) + "  "
                        + currentDate.getYear());
                goToDate(currentDate);
                break;
            case 1:
                monthTitle.setText("فروردین  " + year);
                goToDate(new JalaliDate(selectedDate.getYear(), 1, 1));
                break;
            case 2:
                monthTitle.setText("اردیبهشت  " + year);
                goToDate(new JalaliDate(selectedDate.getYear(), 2, 1));
                break;
            case 3:
                monthTitle.setText("خرداد  " + year);
                goToDate(new JalaliDate(selectedDate.getYear(), 3, 1));
                break;
            case 4:
                monthTitle.setText("تیر  " + year);
                goToDate(new JalaliDate(selectedDate.getYear(), 4, 1));
                break;
            case 5:
                monthTitle.setText("مرداد  " + year);
                goToDate(new JalaliDate(selectedDate.getYear(), 5, 1));
                break;
            case 6:
                monthTitle.setText("شهریور  " + year);
                goToDate(new JalaliDate(selectedDate.getYear(), 6, 1));
                break;
            case 7:
                monthTitle.setText("مهر  " + year);
                goToDate(new JalaliDate(selectedDate.getYear(), 7, 1));
                break;
            case 8:
                monthTitle.setText("آبان  " + year);
                goToDate(new JalaliDate(selectedDate.getYear(), 8, 1));
                break;
            case 9:
                monthTitle.setText("آذر  " + year);
                goToDate(new JalaliDate(selectedDate.getYear(), 9, 1));
                break;
            case 10:
                monthTitle.setText("دی  " + year);
                goToDate(new JalaliDate(selectedDate.getYear(), 10, 1));
                break;
            case 11:
                monthTitle.setText("بهمن  " + year);
                goToDate(new JalaliDate(selectedDate.getYear(), 11, 1));
                break;
            case 12:
                monthTitle.setText("اسفند  " + year);
                goToDate(new JalaliDate(selectedDate.getYear(), 12, 1));
                break;

        }


    }

    /**
     * Takes the civil (Gregorian) date with a 1-based month. If there are no coordinates or no
     * calculator, it returns and leaves the previous texts in place. The card made visible here
     * can be hidden again by updateDateDisplay, which sets the final visibility.
     */
    private void updatePrayerTimes(DateValue date) {

        if (coordinates == null || prayerTimesCalculator == null)
            return;

        // Calendar months are zero-based, so month 3 of the civil date becomes 2 here.
        calendar.set(date.getYear(), date.getMonth() - 1, date.getDayOfMonth());
        Date gregorianDate = calendar.getTime();
        // Each of the eight times is looked up by its PrayTime key and formatted by the converter.
        Map<PrayTime, PrayTimeValue> prayerTimes = prayerTimesCalculator.calculate(
                gregorianDate,
                coordinates
        );

        fajrTime.setText(calendarStore.formatTime(prayerTimes.get(PrayTime.FAJR)));
        sunriseTime.setText(calendarStore.formatTime(prayerTimes.get(PrayTime.SUNRISE)));

        dhuhrTime.setText(calendarStore.formatTime(prayerTimes.get(PrayTime.DHUHR)));
        asrTime.setText(calendarStore.formatTime(prayerTimes.get(PrayTime.ASR)));

        sunsetTime.setText(calendarStore.formatTime(prayerTimes.get(PrayTime.SUNSET)));
        maghribTime.setText(calendarStore.formatTime(prayerTimes.get(PrayTime.MAGHRIB)));
        ishaTime.setText(calendarStore.formatTime(prayerTimes.get(PrayTime.ISHA)));

        midnightTime.setText(calendarStore.formatTime(prayerTimes.get(PrayTime.MIDNIGHT)));
        owghatCard.setVisibility(View.VISIBLE);


    }

    /**
     * Both branches share the same display logic and differ only in the source: custom events when
     * "getActive" is true, built-in events otherwise. The holiday line comes from the call with
     * true and the event line from the call with false.
     */
    private void updateEventCard(JalaliDate date) {
        String title;
        String description;

        if (prefs.getBoolean("getActive", false)) {
            title = calendarStore.getCustomEvents(date, true);
            description = calendarStore.getCustomEvents(date, false);

            // All three views are hidden first, so a day without events does not keep the previous
            // day's text. The card comes back if either line is non-empty. Example: a day with
            // only a holiday shows the card with the holiday line and hides the event line.
            eventCard.setVisibility(View.GONE);
            holidayTitle.setVisibility(View.GONE);
            eventTitle.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(title)) {
                holidayTitle.setText(calendarStore.localize(title));
                holidayTitle.setVisibility(View.VISIBLE);
                eventCard.setVisibility(View.VISIBLE);
            }

            if (!TextUtils.isEmpty(description)) {
                eventTitle.setText(calendarStore.localize(description));
                eventTitle.setVisibility(View.VISIBLE);
                eventCard.setVisibility(View.VISIBLE);
            }
        } else {
            title = calendarStore.getEvents(date, true);
            description = calendarStore.getEvents(date, false);

            eventCard.setVisibility(View.GONE);
            holidayTitle.setVisibility(View.GONE);
            eventTitle.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(title)) {
                holidayTitle.setText(calendarStore.localize(title));
                holidayTitle.setVisibility(View.VISIBLE);
                eventCard.setVisibility(View.VISIBLE);
            }

            if (!TextUtils.isEmpty(description)) {
                eventTitle.setText(calendarStore.localize(description));
                eventTitle.setVisibility(View.VISIBLE);
                eventCard.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * The item code is captured as final for the click listener. Any code outside 1–6 leaves the
     * click without effect. Intents are built on the application context and started through the
     * fragment.
     */
    private void setMenuItemAction(FloatingActionButton button, final int item) {

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i;
                switch (item) {
                    case 1:
                        i = new Intent(getActivity().getApplicationContext(), MainActivityNotepad.class);
                        startActivity(i);
                        break;
                    case 2:
                        i = new Intent(getActivity().getApplicationContext(), ir.sellaren.calendar.debug.notification.activities.MainActivity.class);
                        startActivity(i);
                        break;
                    case 3:
                        i = new Intent(getActivity().getApplicationContext(), ir.sellaren.calendar.debug.medicine.activities.MainActivity.class);
                        startActivity(i);
                        break;
                    case 4:
                        i = new Intent(getActivity().getApplicationContext(), ir.sellaren.calendar.debug.meeting.activities.MainActivity.class);
                        startActivity(i);
                        break;
                    case 5:
                        i = new Intent(getActivity().getApplicationContext(), ir.sellaren.calendar.debug.Installment.activities.MainActivity.class);
                        startActivity(i);
                        break;
                    case 6:
                        i = new Intent(getActivity().getApplicationContext(), ir.sellaren.calendar.debug.check.activities.MainActivity.class);
                        startActivity(i);
                        break;
                }
            }
        });

    }

    /**
     * Opens the system calendar's insert screen, prefilled as an all-day event on the Gregorian
     * day of the given date, with a description from getEventDescription. Begin and end are the
     * same instant: that day at the current clock time, which Calendar.getInstance keeps. The
     * annotation reflects that CalendarContract is available only from API 14.
     */
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public void addEventToCalendar(JalaliDate date) {
        Intent intent = new Intent(Intent.ACTION_INSERT);
        intent.setData(CalendarContract.Events.CONTENT_URI);

        DateValue gregorian = DateConverter.jalaliToCivil(date);

        intent.putExtra(CalendarContract.Events.DESCRIPTION, calendarStore.getEventDescription(date));
        Calendar c = Calendar.getInstance();
        c.set(gregorian.getYear(), gregorian.getMonth() - 1, gregorian.getDayOfMonth());

        intent.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME,
                c.getTimeInMillis());

        intent.putExtra(CalendarContract.EXTRA_EVENT_END_TIME,
                c.getTimeInMillis());

        intent.putExtra(CalendarContract.EXTRA_EVENT_ALL_DAY, true);

        startActivity(intent);
    }

    /**
     * Moves the pager to the month of the given date and selects that day.
     *
     * @param date JalaliDate
     */
    public void goToDate(JalaliDate date) {
        JalaliDate now = calendarStore.getToday();
        // Example: today is month 2 of year Y and the target is month 11 of year Y-1, so (1 × 12)
        // + 2 - 11 = 3 and the pager goes to page 2503. A future month gives a negative offset.
        monthOffset = (now.getYear() - date.getYear()) * 12 + now.getMonth() - date.getMonth();
        // The jump is not animated. onPageSelected fires only if the page actually changes, and
        // its broadcast carries day -1 before the broadcast below carries the real day.
        calendarPager.setCurrentItem(2500 + monthOffset);
        Intent intent = new Intent("BROADCAST_INTENT_TO_MONTH_FRAGMENT");
        intent.putExtra("BROADCAST_FIELD_TO_MONTH_FRAGMENT", monthOffset);
        intent.putExtra("BROADCAST_FIELD_SELECT_DAY", date.getDayOfMonth());
        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);

        // Runs after the pager move, so the today-control visibility set in onPageSelected is
        // overridden for the chosen date.
        updateDateDisplay(date);
    }

    @Override
    public void onPageScrolled(
            int position,
            float positionOffset,
            int positionOffsetPixels
    ) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * A positive offset moves to earlier months under the page mapping. The move is animated and
     * triggers onPageSelected.
     */
    public void scrollMonths(int offset) {
        calendarPager.setCurrentItem(calendarPager.getCurrentItem() + offset, true);
    }

    @Override
    public void onPageSelected(int position) {
        // Example: position 2497 gives -3, three months after the current month.
        monthOffset = position - 2500;

        Intent intent = new Intent("BROADCAST_INTENT_TO_MONTH_FRAGMENT");
        intent.putExtra("BROADCAST_FIELD_TO_MONTH_FRAGMENT", monthOffset);
        intent.putExtra("BROADCAST_FIELD_SELECT_DAY", -1);
        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);

        // Shown on every page change, including the current month's page. Only updateDateDisplay
        // hides them, and only when the shown date is today.
        todayLabel.setVisibility(View.VISIBLE);
        todayIcon.setVisibility(View.VISIBLE);
        todayIconCard.setVisibility(View.VISIBLE);
    }


    public int getMonthOffset() {
        return monthOffset;
    }

    /**
     * The Gregorian date comes from jalaliToCivil, and the Islamic date is that Gregorian value
     * shifted by the user's Islamic offset setting. All three are formatted and localized by the
     * converter.
     */
    public void updateDateDisplay(JalaliDate date) {

        weekDayName.setText(calendarStore.localize(calendarStore.getWeekDayName(date)));
        shamsiDate.setText(calendarStore.localize(calendarStore.formatDate(date)));

        DateValue gregorian = DateConverter.jalaliToCivil(date);
        gregorianDate.setText(calendarStore.localize(calendarStore.formatDate(gregorian)));

        DateValue islamic = DateConverter
                .addIslamicOffset(gregorian, calendarStore.getIslamicOffset());
        islamicDate.setText(calendarStore.localize(calendarStore.formatDate(islamic)));

        // On today's date the "today" controls are hidden. The Iran-time suffix is also added, but
        // only when that setting is on.
        if (calendarStore.getToday().isSameDate(date)) {
            todayLabel.setVisibility(View.GONE);
            todayIcon.setVisibility(View.GONE);
            todayIconCard.setVisibility(View.GONE);

            if (calendarStore.showIranTime)
                weekDayName.setText(weekDayName.getText() +
                        calendarStore.localize(" (" + getString(R.string.iran_time) + ")"));
        } else {
            todayLabel.setVisibility(View.VISIBLE);
            todayIcon.setVisibility(View.VISIBLE);
            todayIconCard.setVisibility(View.VISIBLE);
        }

        // Receives the Gregorian value, not the Jalali one, because the prayer calculator works on
        // civil dates.
        updatePrayerTimes(gregorian);

        updateEventCard(date);

        // Runs after updatePrayerTimes, so it decides the card's final visibility. As in
        // onCreateView, a missing "getActive" key counts as false.
        if (prefs.getBoolean("getActive", false)) {
            owghatCard.setVisibility(View.GONE);

        } else {
            owghatCard.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.today:
            case R.id.today_icon:
            case R.id.today_icon_card:
                goToToday();
                break;
            case R.id.gregorian_date:
            case R.id.islamic_date:
            case R.id.shamsi_date:
                // The clicked date view itself is passed, so copyDate works from whichever of the
                // three texts was tapped.
                calendarStore.copyDate(v);
                break;
            case R.id.owghat:
                // owghatCollapsed belongs to this view, which a recreated fragment builds
                // collapsed again. The collapsed view shows only sunrise, fajr and dhuhr. The
                // else-if is always true when reached.
                if (!owghatCollapsed) {
                    sunriseLayout.setVisibility(View.VISIBLE);
                    fajrLayout.setVisibility(View.VISIBLE);
                    dhuhrLayout.setVisibility(View.VISIBLE);
                    asrLayout.setVisibility(View.GONE);
                    sunsetLayout.setVisibility(View.GONE);
                    maghribLayout.setVisibility(View.GONE);
                    ishaLayout.setVisibility(View.GONE);
                    midnightLayout.setVisibility(View.GONE);
                    moreOwghatIcon.setImageResource(R.drawable.ic_keyboard_arrow_down);
                    owghatCollapsed = true;
                } else if (owghatCollapsed) {
                    sunriseLayout.setVisibility(View.VISIBLE);
                    fajrLayout.setVisibility(View.VISIBLE);
                    dhuhrLayout.setVisibility(View.VISIBLE);
                    asrLayout.setVisibility(View.VISIBLE);
                    sunsetLayout.setVisibility(View.VISIBLE);
                    maghribLayout.setVisibility(View.VISIBLE);
                    ishaLayout.setVisibility(View.VISIBLE);
                    midnightLayout.setVisibility(View.VISIBLE);

                    // In the expanded state all eight rows are visible and the arrow points up.
                    // The next click returns the card to the three-row state with the arrow
                    // pointing down.
                    moreOwghatIcon.setImageResource(R.drawable.up_arrow);
                    owghatCollapsed = false;
                }
                break;
        }
    }
}
