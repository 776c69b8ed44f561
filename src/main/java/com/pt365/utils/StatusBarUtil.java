package com.pt365.utils;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * Status bar colour and icon mode. Each group of names below is one operation under the several
 * names the screens use.
 */
public class StatusBarUtil {

	/** Colours the status bar; alpha 0..1 darkens the colour by that much (0 keeps it as given). */
	public static void applyActivityStatusBarColorWithAlpha(Activity activity, int color, float alpha) {
		Window window = activity.getWindow();
		window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			window.setStatusBarColor(mixAlpha(color, alpha));
		}
	}

	public static void setColor(Activity activity, int color, float alpha) {
		applyActivityStatusBarColorWithAlpha(activity, color, alpha);
	}

	public static void setStatusBarColor(Activity activity, int color, float alpha) {
		applyActivityStatusBarColorWithAlpha(activity, color, alpha);
	}

	public static void applyStatusBarColor(Activity activity, int color, float alpha) {
		applyActivityStatusBarColorWithAlpha(activity, color, alpha);
	}

	/** Dark status bar icons, for the light title bars. */
	public static void setStatusBarDarkMode(Activity activity) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			View decor = activity.getWindow().getDecorView();
			decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
		}
	}

	public static void setLightMode(Activity activity) {
		setStatusBarDarkMode(activity);
	}

	public static void setLightStatusBar(Activity activity) {
		setStatusBarDarkMode(activity);
	}

	public static void applyStatusBarStyle(Activity activity) {
		setStatusBarDarkMode(activity);
	}

	public static void initStatusBarMode(Activity activity) {
		setStatusBarDarkMode(activity);
	}

	/** The screen draws under a transparent status bar (alpha 0..1 shades it black). */
	public static void makeStatusBarTransparentWithAlpha(Activity activity, float alpha) {
		Window window = activity.getWindow();
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
			window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			return;
		}
		window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		View decor = window.getDecorView();
		decor.setSystemUiVisibility(decor.getSystemUiVisibility()
				| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
		window.setStatusBarColor(mixAlpha(Color.TRANSPARENT, alpha));
	}

	public static void setTransparent(Activity activity) {
		makeStatusBarTransparentWithAlpha(activity, 0f);
	}

	public static void setTransparent(Activity activity, float alpha) {
		makeStatusBarTransparentWithAlpha(activity, alpha);
	}

	public static void setAlpha(Activity activity, float alpha) {
		makeStatusBarTransparentWithAlpha(activity, alpha);
	}

	public static void setStatusBarAlpha(Activity activity, float alpha) {
		makeStatusBarTransparentWithAlpha(activity, alpha);
	}

	public static void setTranslucent(Activity activity) {
		makeStatusBarTransparentWithAlpha(activity, 0f);
	}

	public static void setTranslucent(Activity activity, float alpha) {
		makeStatusBarTransparentWithAlpha(activity, alpha);
	}

	public static void setTranslucentStatus(Activity activity) {
		makeStatusBarTransparentWithAlpha(activity, 0f);
	}

	public static void applyKitKatTranslucency(Activity activity) {
		makeStatusBarTransparentWithAlpha(activity, 0f);
	}

	/** The layout of the screen no longer keeps clear of the status bar. */
	public static void disableActivityFitsSystemWindows(Activity activity) {
		ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
		if (content != null && content.getChildCount() > 0) {
			content.getChildAt(0).setFitsSystemWindows(false);
		}
	}

	/** color darkened by alpha (0 = as given, 1 = black); a transparent colour gets a black shade of alpha. */
	static int mixAlpha(int color, float alpha) {
		if (alpha <= 0f) {
			return color;
		}
		if (alpha > 1f) {
			alpha = 1f;
		}
		if (Color.alpha(color) == 0) {
			return Color.argb((int) (alpha * 255 + 0.5f), 0, 0, 0);
		}
		float a = 1 - alpha;
		return Color.argb(Color.alpha(color), (int) (Color.red(color) * a + 0.5f),
				(int) (Color.green(color) * a + 0.5f), (int) (Color.blue(color) * a + 0.5f));
	}
}
