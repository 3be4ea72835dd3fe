/*
 * Records activities in push order in one lazily created holder so they can be finished singly or
 * all at once. The backing Stack is made on the first push, so getTopActivity needs a prior push
 * and throws NoSuchElementException once the stack is empty.
 */
package com.nortatia.upup;

import android.app.Activity;

import java.util.Stack;

public class ActivityStack {

	private static ActivityStack instance;

	private Stack<Activity> activityStack;

	private ActivityStack() {
	}

	public static ActivityStack getInstance() {
		if (instance == null) {
			instance = new ActivityStack();
		}
		return instance;
	}

	public void push(Activity activity) {
		if (activityStack == null) {
			activityStack = new Stack<>();
		}
		activityStack.add(activity);
	}

	public Activity getTopActivity() {
		return activityStack.lastElement();
	}

	public void finishActivity(Activity activity) {
		if (activityStack != null && activityStack.size() > 0 && activity != null) {
			activity.finish();
			activityStack.remove(activity);
		}
	}

	public void finishAll() {
		if (activityStack != null) {
			// Each pass finishes the newest entry and removes an entry for it, so the stack drains
			// from newest to oldest.
			while (activityStack.size() > 0) {
				Activity activity = getTopActivity();
				if (activity == null) {
					break;
				}
				finishActivity(activity);
			}
		}
	}
	
}
