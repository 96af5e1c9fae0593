/*
 * Checks that the index screen lists every declared activity except itself, each row with a
 * non-empty label, and that tapping the SellarenActivity row starts that activity with an intent
 * it can be built from.
 */
package fold.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.widget.ListView;
import android.widget.TextView;

import ir.sellaren.calendar.debug.SellarenActivity;
import ir.sellaren.calendar.zagroskosar.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ActivityIndexTest {

    @Test
    public void listsTheOtherActivitiesByLabelAndOpensTheTappedOne() throws Exception {
        MainActivity index = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView list = index.findViewById(R.id.main_list);

        ActivityInfo[] declared = index.getPackageManager()
                .getPackageInfo(index.getPackageName(), PackageManager.GET_ACTIVITIES).activities;
        // One fewer than the declared activities, because the index leaves itself out.
        assertEquals(declared.length - 1, list.getAdapter().getCount());
        // Set to SellarenActivity's row position by the loop below.
        int contacts = -1;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            ActivityInfo info = (ActivityInfo) list.getAdapter().getItem(i);
            assertFalse(MainActivity.class.getName().equals(info.name));
            TextView row = (TextView) list.getAdapter().getView(i, null, list);
            // info.name is the failure message, so an empty label names its activity.
            assertFalse(info.name, row.getText().toString().isEmpty());
            if (info.name.equals(SellarenActivity.class.getName())) {
                contacts = i;
            }
        }

        list.performItemClick(null, contacts, contacts);
        Intent started = shadowOf(index).getNextStartedActivity();
        assertEquals(SellarenActivity.class.getName(), started.getComponent().getClassName());
        // Building the started activity from the intent checks that the screen can actually start
        // from it.
        Robolectric.buildActivity(SellarenActivity.class, started).setup();
    }
}
