// Stands in for the remote-image poster of the PosterSlider library (JitPack only, not served by a
// registry): a slide loaded from its address.
package ui.slider.posters;

import android.widget.ImageView;

import com.bumptech.glide.Glide;

public class RemoteImage extends Poster {
    private final String url;

    public RemoteImage(String url) {
        this.url = url;
    }

    @Override
    public void show(ImageView image) {
        Glide.with(image).load(url).into(image);
    }
}
