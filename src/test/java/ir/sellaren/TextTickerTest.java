/*
 * Checks that TextTicker writes its slogans into a TextView styled by TickerStyle, moving to the
 * next one each interval and wrapping to the first after the last. An empty list leaves the view
 * blank. Time is advanced on the main looper.
 */
package ir.sellaren;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Typeface;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class TextTickerTest {
    @Test
    public void slogansFollowOneAnotherAtTheInterval() {
        TextView view = new TextView(RuntimeEnvironment.getApplication());
        TickerStyle style = new TickerStyle(view.getContext(), Typeface.DEFAULT, 30f);
        TextTicker ticker = new TextTicker(view, new String[]{"a", "b"}, style);
        // With a 60000 ms interval, "a" still shows at 59 s and "b" at 60 s. At 120 s, two entries
        // have wrapped back to "a".
        ticker.setInterval(60000);
        ticker.start();
        assertEquals("a", view.getText().toString());
        assertEquals(30f, view.getTextSize(), 0f);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(59));
        assertEquals("a", view.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("b", view.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals("a", view.getText().toString());

        TextView empty = new TextView(view.getContext());
        // An empty array must neither throw on start nor on later ticks; 120 s on, the view is
        // still blank.
        new TextTicker(empty, new String[0], style).start();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(120));
        assertEquals("", empty.getText().toString());
    }
}
