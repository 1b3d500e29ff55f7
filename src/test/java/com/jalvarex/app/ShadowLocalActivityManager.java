package com.jalvarex.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.view.Window;

import java.util.HashMap;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;

/**
 * STAND-IN for the part of the Android host that Robolectric cannot run on SDK 35:
 * LocalActivityManager.startActivity fails inside ActivityThread. Here a child activity is
 * built by Robolectric from the intent, given the group as its parent and brought to resumed
 * (the group shows the child's window itself), as the host would do.
 */
@Implements(LocalActivityManager.class)
public class ShadowLocalActivityManager {
	@RealObject private LocalActivityManager realManager;
	private final Map<String, ActivityController<? extends Activity>> children = new HashMap<>();

	@Implementation
	protected Window startActivity(String id, Intent intent) throws ClassNotFoundException {
		destroyActivity(id, true);
		Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		ActivityController<? extends Activity> child = Robolectric.buildActivity(type, intent);
		shadowOf(child.get()).setParent(ReflectionHelpers.getField(realManager, "mParent"));
		child.create().start().postCreate(null).resume();
		children.put(id, child);
		return child.get().getWindow();
	}

	@Implementation
	protected Activity getActivity(String id) {
		ActivityController<? extends Activity> child = children.get(id);
		return child == null ? null : child.get();
	}

	@Implementation
	protected Window destroyActivity(String id, boolean finish) {
		ActivityController<? extends Activity> child = children.remove(id);
		if (child == null) return null;
		child.pause().stop().destroy();
		return child.get().getWindow();
	}
}
