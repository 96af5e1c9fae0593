/*
 * Sets the BYekan asset font on itself when created through the two-argument constructor used for
 * layout inflation.
 */
package ir.dormeVio.okhttp.Modles;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A TextView drawn in the app font.
 */
public class MyTextView extends AppCompatTextView {

    public MyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(Typeface.createFromAsset(context.getAssets(), "BYekan.ttf"));
    }
}
