/*
 * Replaces LocalActivityManager's startActivity, getCurrentActivity and getActivity with a map of
 * children keyed by id, each built through Robolectric's ActivityController. Only startActivity
 * sets the current child, so getCurrentActivity gives null until the first start.
 */
package com.l308.appbuilder.host;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.view.Window;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;

import java.util.HashMap;
import java.util.Map;

/**
 * Host part: starts the children of tabs and activity groups, which the real manager can't do
 * here. A child is created, given the manager's parent, then started and resumed, but not made
 * visible: its parent puts the child's decor view into its own tree. An id started again with the
 * same intent keeps its activity, as the real manager does.
 */
@Implements(LocalActivityManager.class)
public class ChildStartingLocalActivityManagerShadow {

	@RealObject
	private LocalActivityManager realManager;

	/**
	 * One child per id. A replaced child is simply overwritten in this map.
	 */
	private final Map<String, Activity> children = new HashMap<String, Activity>();
	private Activity current;

	@Implementation
	protected Window startActivity(String id, Intent intent) throws ClassNotFoundException {
		Activity child = children.get(id);
		// filterEquals compares action, data, type, component and categories but not extras. A new
		// intent that differs only in its extras therefore reuses the old child.
		if (child == null || !child.getIntent().filterEquals(intent)) {
			Activity parent = ReflectionHelpers.getField(realManager, "mParent");
			@SuppressWarnings("unchecked")
			Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
			ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).create();
			child = controller.get();
			// The parent is set on both the real field and the shadow before start and resume, so
			// code run in those steps sees the group as its parent.
			ReflectionHelpers.setField(Activity.class, child, "mParent", parent);
			Shadows.shadowOf(child).setParent(parent);
			controller.start().postCreate(null).resume();
			children.put(id, child);
		}
		current = child;
		return child.getWindow();
	}

	@Implementation
	protected Activity getCurrentActivity() {
		return current;
	}

	@Implementation
	protected Activity getActivity(String id) {
		return children.get(id);
	}
}
