/*
 * Holds a typeface and a text size and sets both on a TextView in applyTo, which TextTicker's
 * constructor calls once.
 */
package ir.sellaren;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.widget.TextView;

/** Typeface and text size (pixels) that a TextTicker gives its view. */
public class TickerStyle {
    private final Typeface typeface;
    private final float textSize;

    public TickerStyle(Context context, Typeface typeface, float textSize) {
        this.typeface = typeface;
        this.textSize = textSize;
    }

    void applyTo(TextView textView) {
        textView.setTypeface(typeface);
        // COMPLEX_UNIT_PX takes textSize as raw pixels, unscaled by screen density or the user's
        // font scale.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
    }
}
