package com.lee.membership;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.app.TabActivity;
import android.content.Intent;
import android.view.Window;
import android.widget.TabHost;

import org.robolectric.Robolectric;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * The host's part of tabs under Robolectric: its own TabHost and TabActivity fakes never fill the
 * TabWidget nor start tab content, so these pass-through shadows let the framework's code run, and
 * LocalActivityManager builds each tab's activity with Robolectric.
 */
public class HostShadows {
    @Implements(TabHost.class)
    public static class PassTabHost extends ShadowViewGroup {
    }

    @Implements(TabHost.TabSpec.class)
    public static class PassTabSpec {
    }

    @Implements(TabActivity.class)
    public static class PassTabActivity extends ShadowActivity {
    }

    @Implements(LocalActivityManager.class)
    public static class TabActivityManager {
        @Implementation
        protected Window startActivity(String id, Intent intent) throws ClassNotFoundException {
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(cls, intent).create().start().postCreate(null).resume().get().getWindow();
        }
    }
}
