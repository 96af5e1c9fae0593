/*
 * Builds a contact screen: it applies a font loaded from the app's assets to the labels, then
 * wires each card so a tap opens the dialer, a web page or an email composer. The dial handlers
 * read their number from the matching label when tapped, and the web and email handlers choose
 * their target from AppConfig.region at that moment. After the listeners are set, the TEHRAN
 * region rewrites the logo, texts and icons and hides the fourth phone card. Because numbers are
 * read at click time, the dialer gets the rewritten values.
 */
package ir.sellaren.calendar.debug;

import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import ir.sellaren.calendar.zagroskosar.R;
import ir.sellaren.AppConfig;

/**
 * Screen whose only work is done in onCreate; it keeps no state between taps except the font.
 */
public class SellarenActivity extends AppCompatActivity {

    /**
     * Set once in onCreate and shared by every label that gets a custom font; it is null until
     * onCreate runs.
     */
    Typeface typeface;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before any findViewById call below, or those lookups return
        // null.
        setContentView(R.layout.activity_sellaren);
        typeface = Typeface.createFromAsset(getAssets(),"BYekan.ttf");

        // title
        TextView develop = (TextView) findViewById(R.id.develop);
        develop.setTypeface(typeface);

        // logo
        final ImageView logo = (ImageView) findViewById(R.id.sellaren_logo);

        // company title and name
        final TextView title = (TextView) findViewById(R.id.sellaren_title);
        title.setTypeface(typeface);
        final TextView name = (TextView) findViewById(R.id.sellaren);
        name.setTypeface(typeface);

        // contact email
        final TextView email = (TextView) findViewById(R.id.email);
        email.setTypeface(typeface);

        // contact numbers
        final TextView number1 = (TextView) findViewById(R.id.number_1);
        number1.setTypeface(typeface);
        final TextView number2 = (TextView) findViewById(R.id.number_2);
        number2.setTypeface(typeface);
        final TextView number3 = (TextView) findViewById(R.id.number_3);
        number3.setTypeface(typeface);
        final TextView number4 = (TextView) findViewById(R.id.number_4);
        number4.setTypeface(typeface);

        // website or second email
        final TextView website = (TextView) findViewById(R.id.website);
        website.setTypeface(typeface);

        // back button
        ImageView back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes this screen the same way the system back action does.
                onBackPressed();
            }
        });

        // first phone number
        CardView phoneNumber1 = (CardView) findViewById(R.id.phone_number_1);
        phoneNumber1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is read when tapped, not when the listener is created, so a number set
                // later in onCreate is the one dialed. Dashes are dropped, so "0900-000-0001"
                // becomes "tel:09000000001". ACTION_DIAL only fills in the dialer and places no
                // call.
                String number = "tel:" + number1.getText().toString().replace("-", "");
                Intent callIntent = new Intent(Intent.ACTION_DIAL);
                callIntent.setData(Uri.parse(number));
                startActivity(callIntent);
            }
        });
        // second phone number
        CardView phoneNumber2 = (CardView) findViewById(R.id.phone_number_2);
        phoneNumber2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same steps as the first card, using the second number label.
                String number = "tel:" + number2.getText().toString().replace("-", "");
                Intent callIntent = new Intent(Intent.ACTION_DIAL);
                callIntent.setData(Uri.parse(number));
                startActivity(callIntent);
            }
        });
        // third phone number
        CardView phone1 = (CardView) findViewById(R.id.phone_1);
        phone1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This card has the id phone_1 but dials the third number label.
                String number = "tel:" + number3.getText().toString().replace("-", "");
                Intent callIntent = new Intent(Intent.ACTION_DIAL);
                callIntent.setData(Uri.parse(number));
                startActivity(callIntent);
            }
        });
        // fourth phone number
        CardView phone2 = (CardView) findViewById(R.id.phone_2);
        phone2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dials the fourth label; in the TEHRAN region this card is hidden, so it cannot
                // be tapped.
                String number = "tel:" + number4.getText().toString().replace("-", "");
                Intent callIntent = new Intent(Intent.ACTION_DIAL);
                callIntent.setData(Uri.parse(number));
                startActivity(callIntent);
            }
        });
        // website
        CardView websiteCard = (CardView) findViewById(R.id.website_bel);
        websiteCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no region set, a tap does nothing.
                if (AppConfig.region == null) {
                    return;
                }
                // ARAK opens a web page and TEHRAN opens an email chooser. Any other region
                // matches no case, so the tap does nothing.
                switch (AppConfig.region){
                    case ARAK:{
                        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("http://company.example"));
                        startActivity(i);
                        break;
                    }
                    case TEHRAN:{
                        Intent i = new Intent(Intent.ACTION_SEND);
                        i.setType("plain/text");
                        i.putExtra(Intent.EXTRA_EMAIL, new String[]{"person.one@mail.example"});
                        i.putExtra(Intent.EXTRA_SUBJECT, "شرکت نمونه");
                        i.putExtra(Intent.EXTRA_TEXT, "");
                        startActivity(Intent.createChooser(i, "ارسال ایمیل ..."));
                    }
                }
            }
        });
        // company email
        CardView emailCard = (CardView) findViewById(R.id.bel_email);
        emailCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The intent is assigned only inside the region cases, and the default case
                // returns first, so it is always set before the shared extras below.
                Intent i;
                if (AppConfig.region == null) {
                    return;
                }
                switch (AppConfig.region){
                    case ARAK:{
                        i = new Intent(Intent.ACTION_SEND);
                        i.setType("plain/text");
                        i.putExtra(Intent.EXTRA_EMAIL, new String[]{"info@company.example"});
                        break;
                    }
                    case TEHRAN:{
                        i = new Intent(Intent.ACTION_SEND);
                        i.setType("plain/text");
                        i.putExtra(Intent.EXTRA_EMAIL, new String[]{"person_one@mail.example"});
                        break;
                    }
                    default:
                        return;
                }
                // The subject and empty body are added after the switch, so both regions share
                // them.
                i.putExtra(Intent.EXTRA_SUBJECT, "شرکت نمونه");
                i.putExtra(Intent.EXTRA_TEXT, "");
                startActivity(Intent.createChooser(i, "ارسال ایمیل ..."));
            }
        });

        // Checked only once, at creation, so changing the region later does not change the texts.
        // A null or other region keeps the layout's own content.
        if (AppConfig.region == AppConfig.Region.TEHRAN){
            logo.setImageResource(R.drawable.seven_logo);
            title.setText("آژانس نمونه");
            name.setText("علی رضایی");
            ImageView icon = (ImageView) findViewById(R.id.number_icon_1);
            icon.setImageResource(R.drawable.bel_number);
            ImageView icon2 = (ImageView) findViewById(R.id.number_icon_2);
            icon2.setImageResource(R.drawable.bel_whatsapp);
            ImageView icon3 = (ImageView) findViewById(R.id.number_icon_3);
            icon3.setImageResource(R.drawable.bel_telegram);
            email.setText("E-Mail : person_one@mail.example");
            // The size is given in density-independent pixels, so it scales with screen density.
            email.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            number1.setText("09000000001");
            number2.setText("09000000002");
            number3.setText("09000000003");
            // The fourth number is cleared and its card hidden just below, so this region shows
            // three numbers.
            number4.setText("");

            phone2.setVisibility(View.GONE);
            // In this region the website label holds a second email address instead of a site.
            website.setText("G-Mail: person.one@mail.example");
            website.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        }
    }
}
