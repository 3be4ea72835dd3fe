/*
 * Base for the app's fragments. It caches the application object in onCreate and reports each
 * page's start and end to Umeng analytics on resume and pause. It also forwards loading,
 * dialog-callback and event-logging calls to the host activity, cast to BaseActivity.
 */
package com.nortatia.upup.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nortatia.upup.GeniusApplication;
import com.nortatia.upup.activity.BaseActivity;
import com.nortatia.upup.bean.UserInfo;
import com.umeng.analytics.MobclickAgent;

public class BaseFragment extends Fragment
{
	private GeniusApplication application;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// The application is cached here, so getGeniusApplication, getUserInfo and getUserId give
		// or dereference null if used before onCreate.
		application = (GeniusApplication) getActivity().getApplicationContext();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState)
	{
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onResume()
	{
		super.onResume();
		// getClass() gives the concrete subclass, so each fragment is tracked under its own class
		// name, and onPause ends the same page name.
		MobclickAgent.onPageStart(getClass().getName());
	}

	@Override
	public void onPause()
	{
		super.onPause();
		MobclickAgent.onPageEnd(getClass().getName());
	}

	protected GeniusApplication getGeniusApplication()
	{
		return application;
	}

	public UserInfo getUserInfo()
	{
		return application.getUserInfo();
	}

	public String getUserId()
	{
		return application.getUserInfo().getUserMeta().getId();
	}

	protected void showLoading()
	{
		// Skipped while the fragment is detached and getActivity() returns null.
		if (getActivity() != null)
		{
			((BaseActivity) getActivity()).showLoading();
		}
	}

	protected void hideLoading()
	{
		if (getActivity() != null)
		{
			((BaseActivity) getActivity()).hideLoading();
		}
	}

	public void showProgress()
	{
		((BaseActivity) getActivity()).showLoading();
	}

	public void clearActivityCallback()
	{
		setActivityCallback(null);
	}

	/**
	 * Passes the callback, or null when clearing, to the host activity's hideLoadingWithCallback.
	 */
	public void setActivityCallback(BaseActivity.ActionCallback callback)
	{
		if (getActivity() != null)
		{
			((BaseActivity) getActivity()).hideLoadingWithCallback(callback);
		}
	}

	public void logEvent(String label)
	{
		if (getActivity() != null)
		{
			((BaseActivity) getActivity()).logEvent(label);
		}
	}
}
