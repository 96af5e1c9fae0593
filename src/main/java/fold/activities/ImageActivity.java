/*
 * Inflates the activity_image layout and does nothing else; all that the screen shows comes from
 * that layout.
 */
package fold.activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import ir.sellaren.calendar.zagroskosar.R;

/**
 * The production calendar as one picture (MASHINSAZI members).
 */
public class ImageActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image);
    }
}
