/*
 * Shows one message full screen by reading three string extras from the launching intent. The
 * title and text are shown in the bundled BYekan font, and Glide loads the image from the site
 * address joined with the image path.
 */
package ir.dormeVio.okhttp;

import android.graphics.Typeface;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;

import ir.sellaren.calendar.zagroskosar.R;
import ir.dormeVio.okhttp.Modles.AppUtils;

/**
 * Shows one message in full: the title, the whole text and the image of the extras
 * "titleViewData", "messageViewData" and "messageViewImage" (a path relative to AppUtils.siteUrl).
 */
public class MessageViewActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_view);
        // Both text views share this one typeface, so the font asset is read only once for each
        // screen.
        Typeface typeface = Typeface.createFromAsset(getAssets(), "BYekan.ttf");

        TextView titleView = (TextView) findViewById(R.id.message_title);
        titleView.setTypeface(typeface);
        titleView.setText(getIntent().getStringExtra("titleViewData"));

        TextView messageView = (TextView) findViewById(R.id.message_text);
        messageView.setTypeface(typeface);
        messageView.setText(getIntent().getStringExtra("messageViewData"));

        ImageView imageView = (ImageView) findViewById(R.id.message_image);
        // The app logo stays in place until Glide finishes loading the image; Glide ties the load
        // to this view.
        Glide.with(imageView)
                .load(AppUtils.siteUrl + getIntent().getStringExtra("messageViewImage"))
                .placeholder(R.drawable.app_logo)
                .into(imageView);
    }
}
