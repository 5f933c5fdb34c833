/*
 * Shadows running Android's own tab code: each tab activity is built under the manager's mParent,
 * resumed, and its window cached by tab id.
 */
package com.pelmedex.stubs;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.app.TabActivity;
import android.content.Intent;
import android.view.Window;
import android.widget.TabHost;

import java.util.HashMap;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowViewGroup;
import org.robolectric.util.ReflectionHelpers;

/**
 * Part of the stand-in Android host (listed in robolectric.properties): Robolectric fakes TabActivity
 * and TabHost (a detached TabHost, no tab views, no tab activities). These shadows let the framework's
 * own tab code run, as on a device: the layout's TabHost and its tab indicators, with each tab's
 * activity started by the host as a child of its TabActivity and its window shown in the tab.
 */
@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {

	@Implements(TabHost.TabSpec.class)
	public static class RealTabSpec {
	}

	@Implements(TabActivity.class)
	public static class RealTabActivity extends ChildActivity {
	}

	/** A child activity's finish() finishes its parent, as on a device (Robolectric only marks the child). */
	@Implements(Activity.class)
	public static class ChildActivity extends ShadowActivity {
		@Implementation
		@Override
		protected void finish() {
			if (getParent() != null) {
				getParent().finishFromChild(realActivity);
			} else {
				super.finish();
			}
		}
	}

	/** Starts a tab's activity once, as the host would, and hands its window to the TabHost. */
	@Implements(LocalActivityManager.class)
	public static class TabActivities {
		private final Map<String, Window> windows = new HashMap<String, Window>();
		@RealObject
		private LocalActivityManager manager;

		@Implementation
		protected Window startActivity(String id, Intent intent) throws ClassNotFoundException {
			// A repeated id returns the cached window whatever the intent, while Android's
			// LocalActivityManager compares the new intent with the old one.
			Window window = windows.get(id);
			if (window == null) {
				Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
				ActivityController<? extends Activity> child = Robolectric.buildActivity(type, intent);
				Shadows.shadowOf(child.get()).setParent((Activity) ReflectionHelpers.getField(manager, "mParent"));
				window = child.create().start().postCreate(null).resume().get().getWindow();
				windows.put(id, window);
			}
			return window;
		}
	}
}
