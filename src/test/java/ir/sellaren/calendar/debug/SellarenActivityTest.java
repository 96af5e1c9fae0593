/*
 * Checks the contact cards on SellarenActivity for each AppConfig.region. A phone card starts a
 * dial intent, the email card an intent that wraps the mail intent, and the website card a view
 * intent. With no region, an email tap starts nothing. Region is a static field, set before each
 * activity is built and reset to TEHRAN after every test.
 */
package ir.sellaren.calendar.debug;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import ir.sellaren.AppConfig;
import ir.sellaren.calendar.zagroskosar.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SellarenActivityTest {

    @After
    public void restoreRegion() {
        // AppConfig.region is static, so without this reset one test's region would carry into the
        // next.
        AppConfig.region = AppConfig.Region.TEHRAN;
    }

    @Test
    public void phoneCardDialsItsNumberWithoutHyphens() {
        AppConfig.region = AppConfig.Region.ARAK;
        SellarenActivity activity = Robolectric.setupActivity(SellarenActivity.class);
        activity.findViewById(R.id.phone_1).performClick();
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The number is passed as a tel: URI with hyphens removed; ACTION_DIAL opens the dialer
        // without placing the call.
        assertEquals("tel:09000000003", dial.getDataString());
    }

    @Test
    public void emailAndWebCardsActByRegion() {
        SellarenActivity tehran = Robolectric.setupActivity(SellarenActivity.class);
        tehran.findViewById(R.id.bel_email).performClick();
        // The started intent carries the mail intent under EXTRA_INTENT, so the recipients are
        // read from that inner intent.
        Intent mail = shadowOf(tehran).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertArrayEquals(new String[]{"person_one@mail.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));

        AppConfig.region = AppConfig.Region.ARAK;
        SellarenActivity arak = Robolectric.setupActivity(SellarenActivity.class);
        arak.findViewById(R.id.website_bel).performClick();
        Intent web = shadowOf(arak).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals("http://company.example", web.getDataString());

        AppConfig.region = null;
        SellarenActivity none = Robolectric.setupActivity(SellarenActivity.class);
        none.findViewById(R.id.bel_email).performClick();
        // With a null region the tap must start nothing at all.
        assertNull(shadowOf(none).getNextStartedActivity());
    }
}
