/*
 * A ListView that asks an OnLoadMoreListener for the next page when the user scrolls to the last
 * row, showing a footer with a progress bar while the page loads. The view registers itself as the
 * real scroll listener and forwards every event to any listener set through setOnScrollListener,
 * so both the caller and the paging logic see scrolls. Callers end each load with finishLoadMore
 * and report the end of the data with setCanLoadMore(false). After that, reaching the bottom shows
 * the no-more text instead of loading.
 */
package com.nortatia.upup.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nortatia.upup.R;

public class LoadMoreListView extends ListView implements AbsListView.OnScrollListener{

	private static final String TAG = "LoadMoreListView";
	/**
	 * Last state reported to onScrollStateChanged. Loads start only while it is not
	 * SCROLL_STATE_IDLE, so layout passes alone never trigger one.
	 */
	private int scrollState;
	private OnLoadMoreListener loadMoreListener;
	private AbsListView.OnScrollListener scrollListener;
	private RelativeLayout footerView;
	private LayoutInflater inflater;
	/**
	 * the flag tells the footView is loading or not
	 */
	private boolean isLoading = false;
	/**
	 * the flag tells the ListView can load more or not
	 */
	private boolean canLoadMore = true;
	private TextView noMoreText;
	private ProgressBar loadingProgress;
	
	private void initFooter(Context context){
		inflater =  (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		footerView = (RelativeLayout) inflater.inflate(R.layout.load_more_footer,this,false);
		noMoreText = (TextView) footerView.findViewById(R.id.no_more_textView);
		loadingProgress = (ProgressBar) footerView.findViewById(R.id.load_more_progressBar);
		footerView.setVisibility(View.GONE);
		addFooterView(footerView);
		//do nothing when footer view is clicked
		footerView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

			}
		});

		// super is called here because this class's own setOnScrollListener only stores a
		// delegate.
		super.setOnScrollListener(this);
	}

	public void setNoMoreText(String text, OnClickListener listener) {
		if (noMoreText != null){
			noMoreText.setText(text);
			noMoreText.setOnClickListener(listener);
		}
	}

	public LoadMoreListView(Context context) {
		super(context);
		initFooter(context);
	}
	
	public LoadMoreListView(Context context, AttributeSet attrs){
		super(context, attrs);
		initFooter(context);
	}
	
	public LoadMoreListView(Context context, AttributeSet attrs, int defStyle){
		super(context, attrs, defStyle);
		initFooter(context);
	}
	
	@Override
	public void setAdapter(ListAdapter adapter) {
		super.setAdapter(adapter);
	}
	
	/**
	 * Stores the listener as a delegate instead of replacing this view as the real scroll
	 * listener, which would stop paging.
	 */
	@Override
	public void setOnScrollListener(OnScrollListener listener) {
		scrollListener = listener;
	}
	
	public void setOnLoadMoreListener(OnLoadMoreListener listener){
		loadMoreListener = listener;
	}
	
	@SuppressLint("ShowToast")
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		if (scrollListener != null){
			scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
		
		if (loadMoreListener != null){
			// When every item, footer included, fits on screen there is nothing to page, so the
			// footer is hidden and no load starts.
			if(visibleItemCount == totalItemCount){
				loadingProgress.setVisibility(View.GONE);
				noMoreText.setVisibility(View.GONE);
				footerView.setVisibility(View.GONE);
				return;
			}
			
			//the flag indicates whether it have reached the bottom of the list
			boolean loadMore = firstVisibleItem + visibleItemCount >= totalItemCount;
			//in case the loading of another page is still in progress or the user is not scrolling,cancel the loading of another page
			if (loadMore && !isLoading && scrollState != SCROLL_STATE_IDLE){
				// Example: first 15 + visible 6 >= total 21 reaches here while the user is
				// dragging or flinging. The isLoading check above then blocks repeat calls until
				// finishLoadMore.
				if(!canLoadMore){
					noMoreText.setVisibility(View.VISIBLE);
				}else{
					loadingProgress.setVisibility(View.VISIBLE);
					noMoreText.setVisibility(View.INVISIBLE);
					footerView.setVisibility(View.VISIBLE);
					// isLoading is set before the listener runs, so scroll events during its work
					// cannot start a second load.
					isLoading = true;
					loadMore();
				}
			}
			
		}
	}
	
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		this.scrollState = scrollState;
		
		if (scrollListener != null){
			scrollListener.onScrollStateChanged(view, scrollState);
		}
	}
	
	/**
	 * Also makes the footer visible, with the no-more text shown only when loading is turned off.
	 */
	public void setCanLoadMore(boolean loadMore){
		canLoadMore = loadMore;
		noMoreText.setVisibility(canLoadMore?View.GONE:View.VISIBLE);
		footerView.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Triggered by scrolling when the scroll state is SCROLL_STATE_TOUCH_SCROLL
	 * or SCROLL_STATE_FLING
	 */
	public void loadMore(){
		Log.d(TAG, "onLoadMore");
		if (loadMoreListener != null){
			loadMoreListener.onLoadMore();
		}
	}

	/**
	 * Has to follow every onLoadMore call; otherwise isLoading stays true and no further page is
	 * requested.
	 */
	public void finishLoadMore(){
		isLoading = false;
		loadingProgress.setVisibility(View.GONE);
		footerView.setVisibility(View.GONE);
	}
	
	public interface OnLoadMoreListener{
		public void onLoadMore();
	}
}
