package fold.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * The type Wrap content view pager.
 */
public class WrapContentViewPager extends ViewPager {
    /**
     * Index passed to getChildAt, so it counts child views. It defaults to the first.
     */
    private int childIndex = 0;

    /**
     * Instantiates a new Wrap content view pager.
     *
     * @param context the context
     * @param attrs   the attrs
     */
    public WrapContentViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Sets child index.
     *
     * @param index the index
     */
    public void setChildIndex(int index) {
        this.childIndex = index;
        // Triggers onMeasure again so the height follows the newly chosen child.
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        try {
            // Only AT_MOST, as with wrap_content, is rewritten. EXACTLY and UNSPECIFIED specs pass
            // through unchanged.
            boolean wrapHeight = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST;
            if (wrapHeight) {
                // An out-of-range index gives null, and the pager measures normally.
                View child = getChildAt(childIndex);
                if (child != null) {
                    // Measured with unbounded height to get the child's natural height, which then
                    // becomes an exact height for the pager.
                    child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                    heightMeasureSpec = MeasureSpec.makeMeasureSpec(child.getMeasuredHeight(), MeasureSpec.EXACTLY);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
