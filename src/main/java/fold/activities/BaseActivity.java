package fold.activities;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the activity index screen.
 */
public class BaseActivity extends AppCompatActivity {
}
