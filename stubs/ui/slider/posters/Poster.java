// Stands in for the poster base type of the PosterSlider library (JitPack only, not served by a
// registry): one slide that puts its picture into an ImageView.
package ui.slider.posters;

import android.widget.ImageView;

public abstract class Poster {

    public abstract void show(ImageView image);
}
