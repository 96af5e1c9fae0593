/*
 * Robolectric tests for the year grid, the date converter and the QR-code section, on a fixed
 * small screen. The year grid test follows the activity the grid starts into MainActivity and
 * checks the date it lands on. The other two tests set static fields on UnfoldableDetailsActivity,
 * which MainActivity reads when it is created to open a section. Expected values are computed with
 * the app's own CalendarConverter and DateConverter, so the checks follow the configured
 * formatting and Islamic offset instead of fixed strings. The after-method puts the shared statics
 * and the picture property back.
 */
package fold.activities;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import calendar.DateConverter;
import calendar.DateValue;
import calendar.JalaliDate;
import ir.galnelia.mahdi.utils.CalendarConverter;
import ir.galnelia.mahdi.view.activity.MainActivity;
import ir.sellaren.calendar.zagroskosar.R;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The year view, and the date converter and QR-code sections the tools menu asks for. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class YearViewAndSectionsTest {

    @After
    public void reset() {
        // Static fields outlive a single test in the same class, so the values a test changes are
        // reset here before the next one runs.
        UnfoldableDetailsActivity.monthIndex = 100;
        UnfoldableDetailsActivity.launchedFromMenu = false;
        // The scanner test points this property at a generated picture, and clearing it keeps that
        // picture from reaching later tests.
        System.clearProperty("camera.picture");
    }

    @Test
    public void pickedMonthOpensTheCalendarThere() {
        UnfoldableDetailsActivity year = Robolectric.buildActivity(UnfoldableDetailsActivity.class).setup().get();
        GridView months = year.findViewById(R.id.year_months);
        // Clicking position 0 picks the year's first month, and the activity the grid starts is
        // checked before it is built.
        months.performItemClick(null, 0, 0);
        Intent next = shadowOf(year).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        MainActivity calendar = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // Work the screen posts to the main looper while it starts must run before the date and
        // event views are read.
        shadowOf(getMainLooper()).idle();
        CalendarConverter store = CalendarConverter.getInstance(calendar);
        // The expected date is day 1 of month 1 of today's Jalali year, because the first month of
        // the grid was picked.
        JalaliDate nowruz = new JalaliDate(store.getToday().getYear(), 1, 1);
        assertEquals(store.formatDate(nowruz), text(calendar, R.id.shamsi_date));
        assertEquals(View.VISIBLE, calendar.findViewById(R.id.cardEvent).getVisibility());
        assertEquals(store.getEvents(nowruz, true), text(calendar, R.id.holiday_title));
    }

    @Test
    public void converterTurnsShamsiIntoGregorianAndHijriAndBack() {
        UnfoldableDetailsActivity.requestedSection = 2;
        UnfoldableDetailsActivity.launchedFromMenu = true;
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Creating MainActivity resets the flag, so the menu request is used once and does not
        // carry over to later creations.
        assertFalse(UnfoldableDetailsActivity.launchedFromMenu);
        CalendarConverter store = CalendarConverter.getInstance(activity);
        // The expected Hijri date goes through the same offset call the app uses, so the test
        // holds for any configured offset.
        DateValue hijri = DateConverter.addIslamicOffset(new DateValue(2024, 3, 20), store.getIslamicOffset());

        convert(activity, R.id.converter_from_shamsi, 1403, 1, 1);
        assertEquals(store.formatDate(new DateValue(2024, 3, 20)), text(activity, R.id.converter_gregorian));
        assertEquals(store.formatDate(hijri), text(activity, R.id.converter_hijri));

        // Converting the derived Hijri date back must reach the same Shamsi and Gregorian day,
        // which checks the round trip in both directions.
        convert(activity, R.id.converter_from_hijri, hijri.getYear(), hijri.getMonth(), hijri.getDayOfMonth());
        assertEquals(store.formatDate(new JalaliDate(1403, 1, 1)), text(activity, R.id.converter_shamsi));
        assertEquals(store.formatDate(new DateValue(2024, 3, 20)), text(activity, R.id.converter_gregorian));

        // A day the calendar does not have is refused.
        convert(activity, R.id.converter_from_gregorian, 2023, 2, 29);
        assertEquals(store.formatDate(new DateValue(2024, 3, 20)), text(activity, R.id.converter_gregorian));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void scannerOpensTheLinkInTheCameraPicture() throws Exception {
        String link = "https://example.org/calendar";
        // A 300x300 QR matrix is copied pixel by pixel into an RGB image: set modules become black
        // and the rest white.
        BitMatrix code = new QRCodeWriter().encode(link, BarcodeFormat.QR_CODE, 300, 300);
        BufferedImage image = new BufferedImage(300, 300, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 300; x++)
            for (int y = 0; y < 300; y++)
                image.setRGB(x, y, code.get(x, y) ? 0x000000 : 0xFFFFFF);
        File picture = File.createTempFile("qrcode", ".png");
        picture.deleteOnExit();
        ImageIO.write(image, "png", picture);
        // The picture's path goes into the camera.picture system property, which the after-method
        // clears.
        System.setProperty("camera.picture", picture.getPath());

        UnfoldableDetailsActivity.requestedSection = 4;
        UnfoldableDetailsActivity.launchedFromMenu = true;
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The decoded text must come back as an ACTION_VIEW intent whose data is exactly the
        // encoded string.
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(link, browser.getData().toString());
    }

    /**
     * Clicks the source-calendar button first, then fills year, month and day and presses convert,
     * so the fields are read in the chosen calendar.
     */
    private static void convert(MainActivity activity, int calendar, int y, int m, int d) {
        activity.findViewById(calendar).performClick();
        ((EditText) activity.findViewById(R.id.converter_year)).setText(String.valueOf(y));
        ((EditText) activity.findViewById(R.id.converter_month)).setText(String.valueOf(m));
        ((EditText) activity.findViewById(R.id.converter_day)).setText(String.valueOf(d));
        activity.findViewById(R.id.converter_convert).performClick();
    }

    /**
     * The view is cast to TextView without a check, so the id must name a TextView or a subclass.
     */
    private static String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
