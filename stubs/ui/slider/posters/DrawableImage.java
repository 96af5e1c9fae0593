// Stands in for the drawable poster of the PosterSlider library (JitPack only, not served by a
// registry): a slide showing a bundled drawable.
package ui.slider.posters;

import android.widget.ImageView;

import androidx.annotation.DrawableRes;

public class DrawableImage extends Poster {
    private final int drawable;

    public DrawableImage(@DrawableRes int drawable) {
        this.drawable = drawable;
    }

    @Override
    public void show(ImageView image) {
        image.setImageResource(drawable);
    }
}
