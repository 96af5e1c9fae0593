/*
 * Builds the tools menu: ten cards that each start another screen, plus a back arrow. onCreate
 * loads one typeface from assets and applies it to the card titles, adjusts the layout for the
 * configured AppConfig.calendarType, and wires the card click handlers. Finally, for one calendar
 * type, it swaps nine card icons for custom drawables. Two cards open the same screen and pass a
 * section number through static fields of UnfoldableDetailsActivity, and two others open the same
 * notepad screen. Every view is looked up by id in activity_menu, so each id used here has to
 * exist there with the expected view type.
 */
package fold.activities;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;

import ir.sellaren.AppConfig;
import ir.sellaren.calendar.zagroskosar.R;
import ir.dormeVio.okhttp.OneSignalActivity;

public class MenuActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView has to run before the findViewById calls below, or they would all return
        // null.
        setContentView(R.layout.activity_menu);

        // The font is created once and the same Typeface instance is set on every title, so the
        // asset is read only one time per onCreate.
        Typeface font = Typeface.createFromAsset(this.getAssets(), "BYekan.ttf");
        TextView qrcodeTitleText = findViewById(R.id.qrcode_title);
        qrcodeTitleText.setTypeface(font);

        TextView noteTitleText = findViewById(R.id.note_title);
        noteTitleText.setTypeface(font);

        TextView reminderTitleText = findViewById(R.id.reminder_title);
        reminderTitleText.setTypeface(font);

        TextView convertHistoryTitleText = findViewById(R.id.convert_history_title);
        convertHistoryTitleText.setTypeface(font);

        TextView meetingsTitleText = findViewById(R.id.meetings_title);
        meetingsTitleText.setTypeface(font);

        TextView checksTitleText = findViewById(R.id.checks_title);
        checksTitleText.setTypeface(font);

        TextView installmentsTitleText = findViewById(R.id.installments_title);
        installmentsTitleText.setTypeface(font);

        TextView weeklyTaskstitleText = findViewById(R.id.weekly_tasks_title);
        weeklyTaskstitleText.setTypeface(font);

        TextView medicinesTitleText = findViewById(R.id.medicines_title);
        medicinesTitleText.setTypeface(font);

        // Only the first calendar type shows the inbox row; for any other type its visibility
        // stays whatever activity_menu declares.
        if(AppConfig.calendarType == AppConfig.CalendarType.BANK_MELLI_CALENDAR){
            LinearLayout inbox_LinearLayout = findViewById(R.id.inbox);
            // LinearLayout.VISIBLE is the constant inherited from View.
            inbox_LinearLayout.setVisibility(LinearLayout.VISIBLE);
        }
        else if(AppConfig.calendarType == AppConfig.CalendarType.SANDOGH_BAZNESHASTEGI_SANAAT_NAFT_CALENDAR){
            // For the type in this branch, the header and its background are both raised to 128dp,
            // and the scroll view's top margin is set to the same 128dp, so the scrolling content
            // starts right under the taller header. dp are turned into pixels by multiplying by
            // the display density: at density 2.0 this gives 256 px, and the int cast truncates
            // fractions, e.g. 128 × 1.33 = 170.24 becomes 170. The casts to
            // FrameLayout.LayoutParams hold only while these views sit directly in a FrameLayout.
            RelativeLayout tab_header = findViewById(R.id.tab_header);
            View tab_header_background = findViewById(R.id.tab_header_background);

            FrameLayout.LayoutParams params_tab_header = (FrameLayout.LayoutParams) tab_header.getLayoutParams();
            params_tab_header.height = (int)(128 * getResources().getDisplayMetrics().density);
            tab_header.setLayoutParams(params_tab_header);

            FrameLayout.LayoutParams params_tab_header_background = (FrameLayout.LayoutParams) tab_header_background.getLayoutParams();
            params_tab_header_background.height = (int)(128 * getResources().getDisplayMetrics().density);
            tab_header_background.setLayoutParams(params_tab_header_background);

            // The header background and the scroll view below it are given the same color
            // resource.
            tab_header_background.setBackgroundColor(getResources().getColor(R.color.default_color_naft));

            NestedScrollView scrollView = findViewById(R.id.scrollView);
            FrameLayout.LayoutParams params_scrollView = (FrameLayout.LayoutParams) scrollView.getLayoutParams();
            params_scrollView.topMargin = (int)(128 * getResources().getDisplayMetrics().density);
            scrollView.setLayoutParams(params_scrollView);
            scrollView.setBackgroundColor(getResources().getColor(R.color.default_color_naft));
        }

        // The messages title receives the font here, after the calendar-type branch; the branch
        // does not touch this view, so the order has no effect.
        TextView messagesTitleText = findViewById(R.id.message_title);
        messagesTitleText.setTypeface(font);

        CardView qrCodeBtn = findViewById(R.id.qrcode);
        CardView noteBtn = findViewById(R.id.note);
        CardView reminderBtn = findViewById(R.id.reminder);
        CardView convertHistoryBtn = findViewById(R.id.convert_history);
        CardView meetingsBtn = findViewById(R.id.meetings);
        CardView chequesBtn = findViewById(R.id.checks);
        CardView installmentBtn = findViewById(R.id.installments);
        CardView weeklytasksBtn = findViewById(R.id.weekly_tasks);
        CardView medicinesBtn = findViewById(R.id.medicines);
        CardView messagesBtn = findViewById(R.id.messages);

        // The QR code card and the convert-history card both start the same activity. They tell it
        // which section to show only through the static fields requestedSection and
        // launchedFromMenu on UnfoldableDetailsActivity, with 4 here and 2 for convert history.
        // The fields are assigned before startActivity, and they stay set afterwards because
        // nothing here resets them.
        qrCodeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UnfoldableDetailsActivity.requestedSection = 4;
                UnfoldableDetailsActivity.launchedFromMenu = true;
                // Both section cards target the MainActivity under
                // ir.galnelia.mahdi.view.activity, not the one in this package.
                startActivity(new Intent(MenuActivity.this, ir.galnelia.mahdi.view.activity.MainActivity.class));
            }
        });
        noteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The note card and the weekly-tasks card below launch the same
                // MainActivityNotepad class.
                startActivity(new Intent(MenuActivity.this, ir.sellaren.calendar.debug.weektodolist.MainActivityNotepad.class));
            }
        });
        reminderBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MenuActivity.this, ir.sellaren.calendar.debug.notification.activities.MainActivity.class));
            }
        });
        convertHistoryBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UnfoldableDetailsActivity.requestedSection = 2;
                UnfoldableDetailsActivity.launchedFromMenu = true;
                startActivity(new Intent(MenuActivity.this, ir.galnelia.mahdi.view.activity.MainActivity.class));
            }
        });
        meetingsBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MenuActivity.this, ir.sellaren.calendar.debug.meeting.activities.MainActivity.class));
            }
        });
        chequesBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MenuActivity.this, ir.sellaren.calendar.debug.check.activities.MainActivity.class));
            }
        });
        installmentBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MenuActivity.this, ir.sellaren.calendar.debug.Installment.activities.MainActivity.class));
            }
        });
        weeklytasksBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MenuActivity.this, ir.sellaren.calendar.debug.weektodolist.MainActivityNotepad.class));
            }
        });
        medicinesBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MenuActivity.this, ir.sellaren.calendar.debug.medicine.activities.MainActivity.class));
            }
        });
        messagesBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MenuActivity.this, OneSignalActivity.class));
            }
        });

        ImageView backBtn = findViewById(R.id.back);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back arrow runs the same path as the system back key.
                onBackPressed();
            }
        });

        // For the calendar type checked in the else-if branch above, each card has two image
        // views. The numbered one (icon8, icon9, and so on) is made INVISIBLE, which still keeps
        // its space in the layout. The one with the underscore (icon_8, and so on) gets a custom
        // drawable and a 10dp top margin. The margin is computed once as a float, e.g. 10 × 2.75 =
        // 27.5, and cast to int for each view, giving 27 px.
        if(AppConfig.calendarType == AppConfig.CalendarType.SANDOGH_BAZNESHASTEGI_SANAAT_NAFT_CALENDAR){
            float margin_in_pixel = 10*getResources().getDisplayMetrics().density;

            ImageView icon_8 = findViewById(R.id.icon8);
            icon_8.setVisibility(View.INVISIBLE);
            ImageView icon__8 = findViewById(R.id.icon_8);
            icon__8.setImageResource(R.drawable.weekwork_ico_custom);
            RelativeLayout.LayoutParams params_icon_8 = (RelativeLayout.LayoutParams)icon__8.getLayoutParams();
            params_icon_8.topMargin = (int)margin_in_pixel;
            icon__8.setLayoutParams(params_icon_8);

            ImageView icon_9 = findViewById(R.id.icon9);
            icon_9.setVisibility(View.INVISIBLE);
            ImageView icon__9 = findViewById(R.id.icon_9);
            icon__9.setImageResource(R.drawable.drug_ico_custom);
            RelativeLayout.LayoutParams params_icon_9 = (RelativeLayout.LayoutParams)icon__9.getLayoutParams();
            params_icon_9.topMargin = (int)margin_in_pixel;
            icon__9.setLayoutParams(params_icon_9);


            ImageView icon_2 = findViewById(R.id.icon2);
            icon_2.setVisibility(View.INVISIBLE);
            ImageView icon__2 = findViewById(R.id.icon_2);
            icon__2.setImageResource(R.drawable.note_ico_custom);
            RelativeLayout.LayoutParams params_icon_2 = (RelativeLayout.LayoutParams)icon__2.getLayoutParams();
            params_icon_2.topMargin = (int)margin_in_pixel;
            icon__2.setLayoutParams(params_icon_2);

            ImageView icon_3 = findViewById(R.id.icon3);
            icon_3.setVisibility(View.INVISIBLE);
            ImageView icon__3 = findViewById(R.id.icon_3);
            icon__3.setImageResource(R.drawable.bell_ico_custom);
            RelativeLayout.LayoutParams params_icon_3 = (RelativeLayout.LayoutParams) icon__3.getLayoutParams();
            params_icon_3.topMargin = (int)margin_in_pixel;
            icon__3.setLayoutParams(params_icon_3);

            ImageView icon_4 = findViewById(R.id.icon4);
            icon_4.setVisibility(View.INVISIBLE);
            ImageView icon__4 = findViewById(R.id.icon_4);
            icon__4.setImageResource(R.drawable.tc_ico_custom);
            RelativeLayout.LayoutParams params_icon_4 = (RelativeLayout.LayoutParams)icon__4.getLayoutParams();
            params_icon_4.topMargin = (int)margin_in_pixel;
            icon__4.setLayoutParams(params_icon_4);

            ImageView icon_5 = findViewById(R.id.icon5);
            icon_5.setVisibility(View.INVISIBLE);
            ImageView icon__5 = findViewById(R.id.icon_5);
            icon__5.setImageResource(R.drawable.metting_ico_custom);
            RelativeLayout.LayoutParams params_icon_5 = (RelativeLayout.LayoutParams)icon__5.getLayoutParams();
            params_icon_5.topMargin = (int)margin_in_pixel;
            icon__5.setLayoutParams(params_icon_5);

            ImageView icon_6 = findViewById(R.id.icon6);
            icon_6.setVisibility(View.INVISIBLE);
            ImageView icon__6 = findViewById(R.id.icon_6);
            icon__6.setImageResource(R.drawable.cheque_ico_custom);
            RelativeLayout.LayoutParams params_icon_6 = (RelativeLayout.LayoutParams)icon__6.getLayoutParams();
            params_icon_6.topMargin = (int)margin_in_pixel;
            icon__6.setLayoutParams(params_icon_6);

            ImageView icon_7 = findViewById(R.id.icon7);
            icon_7.setVisibility(View.INVISIBLE);
            ImageView icon__7 = findViewById(R.id.icon_7);
            icon__7.setImageResource(R.drawable.qest_ico_custom);
            RelativeLayout.LayoutParams params_icon_7 = (RelativeLayout.LayoutParams)icon__7.getLayoutParams();
            params_icon_7.topMargin = (int)margin_in_pixel;
            icon__7.setLayoutParams(params_icon_7);

            // The first card's pair uses ids without a number, icon and icon_, and gets the scan
            // drawable.
            ImageView icon = findViewById(R.id.icon);
            icon.setVisibility(View.INVISIBLE);
            ImageView icon_ = findViewById(R.id.icon_);
            icon_.setImageResource(R.drawable.scan_ico_custom);
            RelativeLayout.LayoutParams params_icon = (RelativeLayout.LayoutParams)icon_.getLayoutParams();
            params_icon.topMargin = (int)margin_in_pixel;
            icon_.setLayoutParams(params_icon);


        }
    }
}
