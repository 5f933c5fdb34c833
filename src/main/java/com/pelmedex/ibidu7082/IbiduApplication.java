/*
 * Holds shared UI resources and helpers in static fields for the whole process. onCreate opens the
 * widget database and decodes the menu icons. It pairs those icons with the names from the
 * menu_name string array into menuItems. It then loads the focus background and the wait-dialog
 * strings, sets cacheDir and loads AppSettings. loadBackground builds the tinted main background
 * on demand and caches it in backgroundDrawable for activities to share.
 */
package com.pelmedex.ibidu7082;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.File;

public class IbiduApplication extends Application {
	/**
	 * Entry i holds index i, icon i and name i.
	 */
	public static BitmapEntry[] menuItems;
	/**
	 * The null check below allocates this only on the first onCreate in the process.
	 */
	private static Bitmap[] menuIcons = null;
	public static Drawable backgroundDrawable;
	public static Drawable focusBackground;
	public static String waitDialogTitle;
	public static String waitDialogMessage;
	public static WidgetDatabase dbHelper;
	public static File cacheDir;

	/**
	 * loadBackground rebuilds the drawable when none is cached or when isUpdate is non-zero, so a
	 * new theme colour can be applied. Otherwise the cached drawable is kept. The method returns
	 * true whenever it completes.
	 */
	public static boolean loadBackground(Context context, int isUpdate) {
		if (IbiduApplication.backgroundDrawable == null || isUpdate != 0) {
			Bitmap source = BitmapFactory.decodeResource(context.getResources(), R.drawable.mainbkground);
            // b is a mutable ARGB_8888 bitmap of the source's size, and its width and height size
            // the pixel array below.
            Bitmap b = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas newCanvas = new Canvas(b);
            newCanvas.drawBitmap(source, 0, 0, null);
            // Holds one int per pixel: a 480x800 image needs 384000 entries.
            int pixels[] = new int[b.getWidth() * b.getHeight()];
            // A stride equal to the width reads the whole source row by row into the array.
            source.getPixels(pixels, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
            // The pixel array is passed to ColorTint.tint with the theme colour, and the same
            // array is then turned into the bitmap behind the cached drawable.
            ColorTint.tint(pixels, AppSettings.themeColor);
            Bitmap btm = Bitmap.createBitmap(pixels, b.getWidth(), b.getHeight(), Bitmap.Config.ARGB_8888);
			IbiduApplication.backgroundDrawable = new BitmapDrawable(btm);
		}
		return true;
	}

	@Override
	public void onConfigurationChanged(Configuration configuration) {
		super.onConfigurationChanged(configuration);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		dbHelper = WidgetDatabase.getInstance(this);
		String menuItemNames[] = null;
		Resources res = getResources();
		int menuItemSize = 0;
		// When the icons already exist, menuItemNames stays null and menuItemSize stays 0. The
		// loop below then builds nothing, and the earlier menuItems are kept.
		if (menuIcons == null) {
			menuItemNames = getResources().getStringArray(R.array.menu_name);
			menuItemSize = menuItemNames.length;
			menuIcons = new Bitmap[menuItemSize];
			menuItems = new BitmapEntry[menuItemSize];
		}
		// Slots 0 to 33 are filled from a fixed list, so the menu_name array must hold at least 34
		// names. Some slots share a drawable: 2 and 9, 3 and 13, and 30 to 33.
		menuIcons[0] = BitmapFactory.decodeResource(getResources(),
				R.drawable.menu_prepage);
		menuIcons[1] = BitmapFactory.decodeResource(getResources(),
				R.drawable.menu_nextpage);
		menuIcons[2] = BitmapFactory.decodeResource(getResources(),
				R.drawable.menu_history);
		menuIcons[3] = BitmapFactory.decodeResource(getResources(),
				R.drawable.menu_feedback);
		menuIcons[4] = BitmapFactory.decodeResource(getResources(),
				R.drawable.menu_refresh);
		menuIcons[5] = BitmapFactory.decodeResource(getResources(),
				R.drawable.menu_update);
		menuIcons[6] = BitmapFactory.decodeResource(getResources(),
				R.drawable.menu_about);
		menuIcons[7] = BitmapFactory.decodeResource(getResources(),
				R.drawable.menu_exit);

		menuIcons[8] = BitmapFactory.decodeResource(getResources(),
				R.drawable.menu_help);
		menuIcons[9] = BitmapFactory.decodeResource(getResources(),
				R.drawable.menu_history);

		menuIcons[10] = BitmapFactory.decodeResource(getResources(),
				R.drawable.menu_space);
		menuIcons[11] = BitmapFactory.decodeResource(getResources(),
				R.drawable.menu_collect);
		menuIcons[12] = BitmapFactory.decodeResource(getResources(),
				R.drawable.menu_read);
		menuIcons[13] = BitmapFactory.decodeResource(getResources(),
				R.drawable.menu_feedback);
		menuIcons[14] = BitmapFactory.decodeResource(getResources(),
				R.drawable.menu_composite);
		menuIcons[15] = BitmapFactory.decodeResource(getResources(),
				R.drawable.menu_recommand);
		menuIcons[16] = BitmapFactory.decodeResource(getResources(),
				R.drawable.menu_original);
		menuIcons[17] = BitmapFactory.decodeResource(getResources(),
				R.drawable.menu_setting);
		menuIcons[18] = BitmapFactory.decodeResource(getResources(),
				R.drawable.menu_simple);
		menuIcons[19] = BitmapFactory.decodeResource(getResources(),
				R.drawable.menu_jump);
		menuIcons[20] = BitmapFactory.decodeResource(getResources(),
				R.drawable.menu_download);
		menuIcons[21] = BitmapFactory.decodeResource(getResources(),
				R.drawable.menu_preferential);
		menuIcons[22] = BitmapFactory.decodeResource(getResources(),
				R.drawable.menu_outnews);
		menuIcons[23] = BitmapFactory.decodeResource(getResources(),
				R.drawable.menu_weather);
		menuIcons[24] = BitmapFactory.decodeResource(getResources(),
				R.drawable.menu_home);
		menuIcons[25] = BitmapFactory.decodeResource(getResources(),
				R.drawable.menu_more);
		menuIcons[26] = BitmapFactory.decodeResource(getResources(),
				R.drawable.menu_search);
		menuIcons[27] = BitmapFactory.decodeResource(getResources(),
				R.drawable.menu_type);
		menuIcons[28] = BitmapFactory.decodeResource(getResources(),
				R.drawable.menu_back);
		menuIcons[29] = BitmapFactory.decodeResource(getResources(),
				R.drawable.menu_nightmode);
		menuIcons[30] = BitmapFactory.decodeResource(getResources(),
				R.drawable.menu_zoom);
		menuIcons[31] = BitmapFactory.decodeResource(getResources(),
				R.drawable.menu_zoom);
		menuIcons[32] = BitmapFactory.decodeResource(getResources(),
				R.drawable.menu_zoom);
		menuIcons[33] = BitmapFactory.decodeResource(getResources(),
				R.drawable.menu_zoom);

		// Pairs each name with the icon at the same index.
		for (int i = 0; i < menuItemSize; i++) {
			menuItems[i] = new BitmapEntry(i, menuIcons[i], menuItemNames[i]);
		}
		IbiduApplication.focusBackground = res
				.getDrawable(R.drawable.text_focus_bg);
		IbiduApplication.waitDialogTitle = getResources().getString(
				R.string.wait_dialog_title);
		IbiduApplication.waitDialogMessage = getResources().getString(
				R.string.wait_dialog_message);
		cacheDir = DialogUtil.initCacheDir("ibxt");
		// AppSettings is loaded last. A background built earlier would use whatever themeColor
		// held before this call.
		AppSettings.load(this);
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
	}

	@Override
	public void onTerminate() {
		super.onTerminate();
	}
}
