/*
 * Shows two tabs, login and register, and swaps a new LoginFragment or RegisterFragment into
 * login_container whenever a tab is selected. The login form is added only on a fresh start; after
 * recreation the fragment manager restores the fragment that was showing.
 */
package fold.activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;

import app.login.LoginFragment;
import app.login.RegisterFragment;
import ir.sellaren.calendar.zagroskosar.R;

/**
 * Hosts the login and register forms under two tabs. LoginFragment finishes this activity after a
 * successful login.
 */
public class LoginActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        TabLayout tabs = findViewById(R.id.login_tabs);
        tabs.addTab(tabs.newTab().setText(R.string.login_tab));
        tabs.addTab(tabs.newTab().setText(R.string.register_tab));
        // Gives each tab view a fixed resource id so it can be found by id.
        tabs.getTabAt(0).view.setId(R.id.login_tab);
        tabs.getTabAt(1).view.setId(R.id.register_tab);
        tabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Position 0 is the login tab and any other position the register tab; each
                // selection builds a fresh fragment, so typed input is not kept across switches.
                show(tab.getPosition() == 0 ? new LoginFragment() : new RegisterFragment());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        // Without this check, recreating the activity would replace the restored fragment with a
        // new login form.
        if (savedInstanceState == null) {
            show(new LoginFragment());
        }
    }

    private void show(Fragment fragment) {
        getSupportFragmentManager().beginTransaction().replace(R.id.login_container, fragment).commit();
    }
}
