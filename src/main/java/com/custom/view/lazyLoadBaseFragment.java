package com.custom.view;

import android.support.v4.app.Fragment;
import android.widget.Toast;

/**
 * Base of the old hotline pages in a ViewPager: tracks whether the page is visible and calls lazyLoad when it
 * becomes so; toasts and the loading dialog of the host screen.
 */
public abstract class lazyLoadBaseFragment extends Fragment {

	protected boolean isVisible;

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		isVisible = isVisibleToUser;
		if (isVisibleToUser) {
			lazyLoad();
		}
	}

	protected abstract void lazyLoad();

	public void showMessage(String message) {
		showMessage(message, 0);
	}

	public void showMessage(String message, int duration) {
		if (getActivity() != null) {
			Toast.makeText(getActivity(), message, duration).show();
		}
	}

	/** Closes the host screen's loading dialog. */
	protected void dismisProgressDialog() {
		if (getActivity() instanceof BaseActivity) {
			((BaseActivity) getActivity()).dismisProgressDialog();
		}
	}
}
