/*
 * Base activity that fixes the order of screen setup: the detail theme overlay, the layout, the
 * toolbar and Up button, then a posted call to onDelayedAdLoad. Subclasses answer the abstract
 * questions. For Up navigation, ParentChecker returns the first parent class that loads, and the
 * screen starts it on top of a cleared stack.
 */
package com.mivorio.dev230101.app316687;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

/**
 * Base of the app's screens: lays the screen out, sets its toolbar up, offers Up to the parent
 * screen when one is reachable and calls onDelayedAdLoad once the screen is up.
 */
public abstract class MivorioActivity extends AppCompatActivity {

    protected abstract void setContentView();

    protected abstract boolean isDetailActivity();

    protected abstract boolean getHandleCustomWindowColor();

    protected abstract boolean isToolbarEnabled();

    protected abstract boolean isParentReachable();

    protected abstract String getActivityTitleForAnalytics();

    protected abstract String getActivityTypeForAnalytics();

    public abstract String[] getParentClassNamesArray();

    /**
     * The style laid over the theme of a detail screen.
     */
    protected int getDetailOverridesResId() {
        return R.style.DetailOverrides_UnpinnedNoImage;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The overlay has to reach the theme before super.onCreate and the layout inflate;
        // otherwise the views would be styled without it.
        if (isDetailActivity()) {
            getTheme().applyStyle(getDetailOverridesResId(), true);
        }
        super.onCreate(savedInstanceState);
        // The layout comes before the toolbar lookup, because R.id.toolbar is found in it.
        setContentView();
        if (isToolbarEnabled()) {
            setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                // Only isParentReachable decides whether the Up arrow shows. Pressing it still
                // needs findParent to find a class; otherwise the press goes to the superclass.
                actionBar.setDisplayHomeAsUpEnabled(isParentReachable());
            }
        }
        // Posting runs the ad hook after onCreate and the start-up messages queued before it. A
        // screen that is finishing by then skips it.
        getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                if (!isFinishing()) {
                    onDelayedAdLoad();
                }
            }
        });
    }

    public void setToolbarTitle(int titleResId) {
        setTitle(titleResId);
    }

    /**
     * Called once the screen is up, for ads that wait until then.
     */
    public void onDelayedAdLoad() {
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Class<?> parent = item.getItemId() == android.R.id.home ? ParentChecker.findParent(this) : null;
        if (parent == null) {
            return super.onOptionsItemSelected(item);
        }
        // CLEAR_TOP brings back an existing parent instance instead of stacking a new one, and
        // finish removes this screen.
        startActivity(new Intent(this, parent).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        finish();
        return true;
    }

    /**
     * Tells whether a screen has a parent to go Up to: one of getParentClassNamesArray()'s classes
     * that exists and is not the screen's own.
     */
    public static class ParentChecker {

        /**
         * The feature that the caller names does not change the answer.
         */
        public boolean isReachable(MivorioActivity activity, String feature) {
            return findParent(activity) != null;
        }

        /**
         * Walks the names in order and returns the first class that loads and is not the caller's
         * own. For {own, Grid} it returns Grid. When every name is missing or is the caller
         * itself, it returns null.
         */
        static Class<?> findParent(MivorioActivity activity) {
            for (String className : activity.getParentClassNamesArray()) {
                try {
                    Class<?> parent = Class.forName(className);
                    if (parent != activity.getClass()) {
                        return parent;
                    }
                } catch (ClassNotFoundException e) {
                    // Not part of this build: look at the next one.
                }
            }
            return null;
        }
    }
}
