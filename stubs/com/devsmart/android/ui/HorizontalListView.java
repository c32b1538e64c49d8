// Stand-in for the devsmart HorizontalListView widget: a small replacement, not the original.
// It lays out all of its adapter's items in one row that scrolls sideways by dragging, and a tap
// calls the OnItemClickListener. Views are not recycled and there is no fling or selection.
// The adapter is read at layout time, so items added after setAdapter() still show.
package com.devsmart.android.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.ListAdapter;

public class HorizontalListView extends AdapterView<ListAdapter> {
	private ListAdapter mAdapter;
	private boolean mAdapterChanged;
	private final int mTouchSlop;
	private float mDownX;
	private float mLastX;
	private boolean mDragging;

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	@Override
	public ListAdapter getAdapter() {
		return mAdapter;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		mAdapter = adapter;
		mAdapterChanged = true;
		requestLayout();
	}

	@Override
	public View getSelectedView() {
		return null;
	}

	@Override
	public void setSelection(int position) {
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		int count = mAdapter == null ? 0 : mAdapter.getCount();
		if (mAdapterChanged || count != getChildCount()) {
			mAdapterChanged = false;
			removeAllViewsInLayout();
			for (int i = 0; i < count; i++) {
				View child = mAdapter.getView(i, null, this);
				addViewInLayout(child, -1, new LayoutParams(LayoutParams.WRAP_CONTENT,
						LayoutParams.MATCH_PARENT), true);
			}
			scrollTo(0, 0);
		}
		int height = bottom - top;
		int x = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
					MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
			child.layout(x, 0, x + child.getMeasuredWidth(), height);
			x += child.getMeasuredWidth();
		}
		scrollTo(clampScroll(getScrollX()), 0);
	}

	private int clampScroll(int x) {
		int content = getChildCount() == 0 ? 0 : getChildAt(getChildCount() - 1).getRight();
		return Math.max(0, Math.min(x, content - getWidth()));
	}

	// Every touch goes to this list's onTouchEvent, even over clickable item views.
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		float x = ev.getX();
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = x;
			mLastX = x;
			mDragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			if (!mDragging && Math.abs(x - mDownX) > mTouchSlop) {
				mDragging = true;
			}
			if (mDragging) {
				scrollTo(clampScroll(getScrollX() + (int) (mLastX - x)), 0);
				mLastX = x;
			}
			break;
		case MotionEvent.ACTION_UP:
			if (!mDragging) {
				int cx = (int) x + getScrollX();
				int cy = (int) ev.getY() + getScrollY();
				for (int i = 0; i < getChildCount(); i++) {
					View child = getChildAt(i);
					if (cx >= child.getLeft() && cx < child.getRight()
							&& cy >= child.getTop() && cy < child.getBottom()) {
						performItemClick(child, i, mAdapter.getItemId(i));
						break;
					}
				}
			}
			mDragging = false;
			break;
		case MotionEvent.ACTION_CANCEL:
			mDragging = false;
			break;
		}
		return true;
	}
}
