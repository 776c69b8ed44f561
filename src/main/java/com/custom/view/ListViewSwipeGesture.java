package com.custom.view;

import android.widget.ListView;

/**
 * Swipe gestures on the rows of a ListView. Only the callbacks a screen implements are used here: a full or
 * half swipe of a row, a tap on a row, a scroll that reaches more rows, and rows dismissed.
 */
public class ListViewSwipeGesture {

	public interface TouchCallbacks {
		void FullSwipeListView(int position);

		void HalfSwipeListView(int position);

		void OnClickListView(int position);

		void LoadDataForScroll(int totalItemCount);

		void onDismiss(ListView listView, int[] reverseSortedPositions);
	}
}
