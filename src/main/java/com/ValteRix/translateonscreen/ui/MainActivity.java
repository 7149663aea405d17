package com.ValteRix.translateonscreen.ui;

import android.view.Menu;
import android.view.MenuItem;

import com.ValteRix.translateonscreen.R;
import com.ValteRix.translateonscreen.fragment.HistoryFragment;

/**
 * The main screen: the translate screen of TranslateActivity, with the history screen a menu item
 * away; back leaves the history screen.
 */
public class MainActivity extends TranslateActivity {

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(0, R.id.history, 0, R.string.history).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.history) {
            openFragment(R.id.frame_translate, new HistoryFragment());
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
            getSupportFragmentManager().popBackStack();
        } else {
            super.onBackPressed();
        }
    }
}
