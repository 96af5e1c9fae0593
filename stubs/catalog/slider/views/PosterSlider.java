// Stands in for the banner slider view of the PosterSlider library (JitPack only, not served by a
// registry): a pager that shows the posters it is given, one page each.
package catalog.slider.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.List;

import ui.slider.posters.Poster;

public class PosterSlider extends ViewPager {

    public PosterSlider(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * This stub only pages through the posters, one ImageView each; the library's slider can also
     * draw indicator dots and move to the next slide on a timer, which this stub never does.
     */
    public void setPosters(final List<? extends Poster> posters) {
        setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return posters.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                ImageView image = new ImageView(getContext());
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                posters.get(position).show(image);
                container.addView(image);
                return image;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
    }
}
