/*
 * Base screen that subclasses fill in through abstract hooks. onCreate sets the subclass's
 * content, installs the toolbar as the action bar with Up shown only when a parent is reachable,
 * then posts onDelayedAdLoad one second later. Up navigation loads the first parent class name
 * that exists and restarts that screen on top of the task. findParentClass is shared by Up
 * handling and ParentChecker, so both agree on whether a parent exists.
 */
package com.BraneZo.BikeWiringDiagram.ideas.productivity.desain;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

/**
 * Base of the app's screens: content view, toolbar with the Up arrow, and a delayed ad load.
 */
public abstract class AndromoActivity extends AppCompatActivity {
    /**
     * The delay is one second; AppHost and GalleryTest advance the main looper two seconds so that
     * the post has run.
     */
    private static final long AD_LOAD_DELAY_MS = 1000;

    /**
     * Of these hooks, the code here calls setContentView, isToolbarEnabled, isParentReachable and
     * getParentClassNamesArray; the others are left to subclasses and their callers.
     */
    protected abstract String getActivityTitleForAnalytics();

    protected abstract String getActivityTypeForAnalytics();

    protected abstract boolean getHandleCustomWindowColor();

    public abstract String[] getParentClassNamesArray();

    protected abstract boolean isDetailActivity();

    protected abstract boolean isParentReachable();

    protected abstract boolean isToolbarEnabled();

    protected abstract void setContentView();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before the toolbar lookup, because R.id.toolbar is found in the layout that the
        // subclass sets here.
        setContentView();
        if (isToolbarEnabled()) {
            // setSupportActionBar has to come first, otherwise getSupportActionBar on the next
            // line has no toolbar-backed bar to return.
            setSupportActionBar(findViewById(R.id.toolbar));
            getSupportActionBar().setDisplayHomeAsUpEnabled(isParentReachable());
        }
        // The no-argument Handler binds to the calling thread's looper, which is the main thread
        // in onCreate, so onDelayedAdLoad also runs on the main thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                onDelayedAdLoad();
            }
        }, AD_LOAD_DELAY_MS);
    }

    /**
     * Does nothing here; an override runs one second after onCreate on the main thread.
     */
    public void onDelayedAdLoad() {
    }

    /**
     * Setting the activity title also updates the support toolbar once it is the action bar.
     */
    protected void setToolbarTitle(int titleId) {
        setTitle(titleId);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the home (Up) item triggers the parent lookup; any other item, or Up with no
        // loadable parent, goes to super.
        Class<?> parent = item.getItemId() == android.R.id.home ? findParentClass(this) : null;
        if (parent != null) {
            // With FLAG_ACTIVITY_CLEAR_TOP, a parent already in the task has the screens above it
            // closed, and finish() removes this screen even when no parent instance was there.
            startActivity(new Intent(this, parent).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /** The first class of getParentClassNamesArray() that loads, or null. */
    static Class<?> findParentClass(AndromoActivity activity) {
        // Names are tried in array order and the first that loads wins, so later names are
        // fallbacks; an empty array gives null.
        for (String name : activity.getParentClassNamesArray()) {
            try {
                return Class.forName(name);
            } catch (ClassNotFoundException e) {
                // try the next one
            }
        }
        return null;
    }

    /** Tells whether the screen has a parent to go Up to; "material" is the app's only navigation style. */
    public static class ParentChecker {
        /**
         * Returns true exactly when findParentClass loads one of the activity's parent names.
         */
        public boolean isReachable(AndromoActivity activity, String style) {
            return findParentClass(activity) != null;
        }
    }
}
