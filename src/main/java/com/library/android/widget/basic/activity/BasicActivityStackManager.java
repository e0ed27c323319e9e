package com.library.android.widget.basic.activity;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

/**
 * The BasicActivity instances that are open, the newest on top.
 */
public class BasicActivityStackManager {

	private static final Stack<BasicActivity> activityStack = new Stack<BasicActivity>();

	public static synchronized void pushActivity(BasicActivity activity) {
		activityStack.push(activity);
	}

	/**
	 * Removes the activity wherever it stands; an activity no longer there is ignored.
	 */
	public static synchronized void popActivity(BasicActivity activity) {
		activityStack.remove(activity);
	}

	/**
	 * The newest open activity, or null when none is open.
	 */
	public static synchronized BasicActivity getCurrentActivity() {
		return activityStack.isEmpty() ? null : activityStack.peek();
	}

	/**
	 * The open activities of exactly that class, oldest first.
	 */
	public static synchronized List<BasicActivity> getBasicActivityByClassName(Class<?> clazz) {
		List<BasicActivity> activities = new ArrayList<BasicActivity>();
		for (BasicActivity activity : activityStack) {
			if (activity.getClass() == clazz) {
				activities.add(activity);
			}
		}
		return activities;
	}
}
