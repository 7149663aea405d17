/*
 * Hosts a SimpleTransFragment built from the "translate" extra inside frame_translate.
 * openFragment tags each fragment with its class's simple name and looks it up by that tag. If no
 * fragment has the tag, it hides the others and adds the new one to the back stack. If one is
 * found, it shows it again. Up and back both finish the activity once a fragment has been opened,
 * instead of popping fragments.
 */
package com.ValteRix.translateonscreen.ui;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.ValteRix.translateonscreen.R;
import com.ValteRix.translateonscreen.fragment.SimpleTransFragment;

import java.util.List;

public class TranslateActivity extends AppCompatActivity {
    /**
     * Set by openFragment. onBackPressed finishes the activity when this is non-null instead of
     * using the default back handling.
     */
    private Fragment mLastOpenedFragment;
    private FragmentManager manager;
private SimpleTransFragment simpleTransFragment;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_translate);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        manager=getSupportFragmentManager();
        simpleTransFragment= SimpleTransFragment.getInstance(getIntent().getStringExtra("translate"));
        openFragment(R.id.frame_translate,simpleTransFragment);

    }
    protected void openFragment(int container, Fragment fragment) {
        mLastOpenedFragment = fragment;
        // The tag is the simple class name, e.g. "SimpleTransFragment", so at most one fragment
        // per class name is found and reused.
        Fragment currentFragment = manager.findFragmentByTag(fragment.getClass().getSimpleName());
        FragmentTransaction transaction = manager.beginTransaction();
        // mLastOpenedFragment was just set to fragment, so the second test asks whether the
        // fragment passed in is a SimpleTransFragment.
        if (currentFragment != null && mLastOpenedFragment instanceof SimpleTransFragment
 ) {
            List<Fragment> fragments = manager.getFragments();
            for (Fragment old : fragments) {
                if (old != null) {
                    // When the fragment found by tag is a SimpleTransFragment, nothing is hidden
                    // and only that fragment is shown again.
                    if (currentFragment instanceof SimpleTransFragment) {
                    } else {
                        transaction.hide(old);
                    }
                }
            }
            currentFragment.onResume();
            transaction.show(currentFragment);
        } else if (currentFragment == null) {
            List<Fragment> fragments = manager.getFragments();
            for (Fragment old : fragments) {
                if (old != null) {
                    transaction.hide(old);
                }
            }
            // The back-stack entry takes the same name as the tag.
            transaction.add(container, fragment, fragment.getClass().getSimpleName()).addToBackStack(fragment.getClass().getSimpleName());
        } else {
            transaction.show(currentFragment);
        }

        // Lets the commit go ahead even after the activity state has been saved, at the cost that
        // this change can be lost if the activity is restored.
        transaction.commitAllowingStateLoss();
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            // onBackPressed then runs with mLastOpenedFragment set, so it calls finish again
            // rather than popping the fragment.
            finish();
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
    @Override
    public void onBackPressed() {
        // onCreate always calls openFragment, so this is null only if back is pressed before
        // onCreate has run. In every other case back closes the whole activity.
        if (mLastOpenedFragment == null) {
            super.onBackPressed();

        } else {
            finish();
        }
    }
}
