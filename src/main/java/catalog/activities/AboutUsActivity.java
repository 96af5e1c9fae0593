/*
 * Builds an "about us" screen from one record fetched through ApiClient in onCreate. The record's
 * title goes into a text view, and its logo, if set, is loaded with Glide from AppUtils.siteUrl
 * plus the logo path. Its description is wrapped in an HTML page with inline styles and shown in a
 * transparent WebView. A seek bar zooms that WebView by one step per progress change, and the back
 * image finishes the screen through onBackPressed.
 */
package catalog.activities;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import ir.sellaren.calendar.zagroskosar.R;
import ir.dormeVio.okhttp.ApiClient;
import ir.dormeVio.okhttp.Modles.AppUtils;

import java.util.ArrayList;
import java.util.List;

import models.AboutUs;

public class AboutUsActivity extends AppCompatActivity {

    ApiClient apiClient;
    List<AboutUs> aboutUsList = new ArrayList<>();
    private ImageView sliderImage;
    WebView webView;
    Typeface typeface;
    /**
     * Last progress value the zoom listener saw. It starts at 0 to match the seek bar, which
     * onCreate also sets to 0.
     */
    int zoomLevel = 0;
    private SeekBar zoomBar;

    /**
     * Compares the new progress with zoomLevel and calls zoomIn or zoomOut once per change event,
     * however far the thumb moved. For example, a change from 0 straight to 3 fires one zoomIn,
     * not three, and zoomLevel then becomes 3.
     */
    private SeekBar.OnSeekBarChangeListener zoomListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            if(zoomLevel > progress ) {
                webView.zoomOut();
            }else if(zoomLevel < progress ){
                webView.zoomIn();
            }
            zoomLevel = progress;
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }
    };


    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context with ViewPump routes this activity's view inflation through
        // the ViewPump library.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);

        typeface = Typeface.createFromAsset(getAssets(),"BYekan.ttf");
        aboutUsList.clear();
        apiClient = new ApiClient(this);
        // The record is fetched synchronously here, and every later step dereferences it, so a
        // null result would fail at the title line.
        AboutUs aboutUs = apiClient.getAboutUs();
        this.sliderImage = findViewById(R.id.slider);
        aboutUsList.add(aboutUs);
        TextView title = (TextView) findViewById(R.id.titlem);
        title.setTextColor(this.getResources().getColor(R.color.defaultColor));
        title.setText(aboutUs.getTitle());

        TextView txtTitr = (TextView) findViewById(R.id.titlev);
        txtTitr.setTextColor(this.getResources().getColor(R.color.defaultColor));
        txtTitr.setTypeface(typeface);
        String imgUrl = aboutUs.getLogo();
        // The logo image is loaded only when the path is neither null nor empty; otherwise the
        // slider view keeps its layout visibility. While loading, the app logo drawable is shown
        // as a placeholder.
        if (imgUrl != null && !aboutUs.getLogo().equals("")) {
            this.sliderImage.setVisibility(View.VISIBLE);
            Glide.with(this.sliderImage).load(AppUtils.siteUrl + aboutUs.getLogo()).centerCrop().placeholder(R.drawable.app_logo).into(this.sliderImage);
        }
        if(aboutUsList.size() > 0) {
            webView = (WebView) findViewById(R.id.webView111);
            zoomBar = findViewById(R.id.zoombar);
            // Progress is reset before the listener is attached, so it agrees with zoomLevel and
            // no zoom step fires at start.
            zoomBar.setProgress(0);
            zoomBar.setOnSeekBarChangeListener(zoomListener);

            // A null description is replaced with an empty string, so the page still loads with an
            // empty body.
            String data = (aboutUsList.get(0).getDescription() != null) ? aboutUsList.get(0).getDescription() : "";

            webView.setBackgroundColor(Color.TRANSPARENT);
            // Registers the bundled asset font for use in the page. The left and right body
            // padding come from AppUtils.getDisplayScale(), and the text is justified with double
            // line height.
            String head = "<head><style>@font-face {font-family: 'arial';src: url('file:///android_asset/BYekan.ttf');}body {font-family: 'verdana';}</style><style>  body{padding-right:" + AppUtils.getDisplayScale() + ";padding-left: " + AppUtils.getDisplayScale() + ";}</style>  <style>body {line-height: 2; text-align: justify;} table{border:1px solid silver !important;overflow:auto;} table td {border: 1px solid silver !important} table tr {border:1ps solid silver !important}</style> </head>";
            String body = "<html>" + head + "<body style=\"font-family: arial\">"+data+"</body></html>";

            webView.loadDataWithBaseURL("", body, "text/html", "utf-8", "");

            webView.getSettings().setLoadWithOverviewMode(true);
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setDomStorageEnabled(true);
            webView.getSettings().setDefaultTextEncodingName("utf-8");
        }

        ImageView back = findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

}
