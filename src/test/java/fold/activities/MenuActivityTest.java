/*
 * Taps each card of the menu screen under Robolectric and checks which activity it starts. The two
 * calendar cards also set static fields on UnfoldableDetailsActivity, so those are read straight
 * after each tap, before the next tap overwrites them.
 */
package fold.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import ir.sellaren.calendar.zagroskosar.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MenuActivityTest {

    /**
     * Each call takes the next started intent, so every tap must be matched with its own call.
     */
    private Intent tap(MenuActivity menu, int card) {
        menu.findViewById(card).performClick();
        return shadowOf(menu).getNextStartedActivity();
    }

    @Test
    public void eachCardOpensItsTool() {
        MenuActivity menu = Robolectric.setupActivity(MenuActivity.class);
        // The calendar cards share one activity and differ only in the section they request.
        String calendar = ir.galnelia.mahdi.view.activity.MainActivity.class.getName();

        assertEquals(calendar, tap(menu, R.id.qrcode).getComponent().getClassName());
        // The QR code card asks for section 4 and marks the launch as coming from the menu; the
        // history converter card below asks for section 2.
        assertEquals(4, UnfoldableDetailsActivity.requestedSection);
        assertTrue(UnfoldableDetailsActivity.launchedFromMenu);
        assertEquals(calendar, tap(menu, R.id.convert_history).getComponent().getClassName());
        assertEquals(2, UnfoldableDetailsActivity.requestedSection);

        String notepad = ir.sellaren.calendar.debug.weektodolist.MainActivityNotepad.class.getName();
        assertEquals(notepad, tap(menu, R.id.note).getComponent().getClassName());
        // The note and weekly-task cards open the same notepad activity.
        assertEquals(notepad, tap(menu, R.id.weekly_tasks).getComponent().getClassName());
        assertEquals(ir.sellaren.calendar.debug.notification.activities.MainActivity.class.getName(),
                tap(menu, R.id.reminder).getComponent().getClassName());
        assertEquals(ir.sellaren.calendar.debug.meeting.activities.MainActivity.class.getName(),
                tap(menu, R.id.meetings).getComponent().getClassName());
        assertEquals(ir.sellaren.calendar.debug.check.activities.MainActivity.class.getName(),
                tap(menu, R.id.checks).getComponent().getClassName());
        assertEquals(ir.sellaren.calendar.debug.Installment.activities.MainActivity.class.getName(),
                tap(menu, R.id.installments).getComponent().getClassName());
        assertEquals(ir.sellaren.calendar.debug.medicine.activities.MainActivity.class.getName(),
                tap(menu, R.id.medicines).getComponent().getClassName());
        assertEquals(ir.dormeVio.okhttp.OneSignalActivity.class.getName(),
                tap(menu, R.id.messages).getComponent().getClassName());
    }
}
