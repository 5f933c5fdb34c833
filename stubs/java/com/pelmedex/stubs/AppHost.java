package com.pelmedex.stubs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Deque;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Part of the stand-in Android host (Robolectric is the app's host): starts the stand-in server and
 * the launcher activity, runs the main looper while the app's timers and request threads work, starts
 * each activity the app asks for as Android would (a finished one goes, and the one below it comes back
 * through onRestart, onStart and onResume), and prints the name of each screen shown, with a screenshot
 * of it (taken when the next one comes, or on request) under target/screens/. A test holds it as a
 * rule (@Rule), which starts the stand-in server before each test and stops it after.
 */
public class AppHost extends ExternalResource {

	public NewsServer server;
	public final Application app = RuntimeEnvironment.getApplication();
	public Activity current;
	private ActivityController<? extends Activity> controller;
	private final Deque<ActivityController<? extends Activity>> below = new ArrayDeque<ActivityController<? extends Activity>>();
	private int shots;

	@Override
	protected void before() throws Exception {
		server = new NewsServer(new File("stubs/data/news.xml")).start();
	}

	@Override
	protected void after() {
		stop();
	}

	/** Starts the activity that the manifest names for the launcher. */
	public Activity launch() {
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
		ResolveInfo info = app.getPackageManager().queryIntentActivities(main, 0).get(0);
		return show(main.setClassName(app, info.activityInfo.name));
	}

	/** Starts one activity as Android would, the one before it going if it has finished. */
	public Activity show(Intent intent) {
		if (intent.getComponent() == null) {
			ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
			intent.setClassName(app, info.activityInfo.name);
		}
		if (controller != null) {
			screenshot();
		}
		// The old activity is paused and stopped, and then pushed or destroyed, before the new one
		// is created. Android instead creates and resumes the new activity first and stops the old
		// one only after that.
		if (controller != null && current.isFinishing()) {
			controller.pause().stop().destroy();
		} else if (controller != null) {
			controller.pause().stop();
			below.push(controller);
		}
		try {
			Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
			controller = Robolectric.buildActivity(type, intent).setup();
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
		current = controller.get();
		System.out.println("screen: " + current.getClass().getSimpleName());
		return current;
	}

	/** The current activity has finished: it goes, and the one below it that hasn't finished comes back. */
	private void back() {
		screenshot();
		// The finished activity is destroyed before the one below it restarts, whereas Android
		// resumes the one below first and destroys the finished one afterwards.
		controller.pause().stop().destroy();
		controller = null;
		while (controller == null && !below.isEmpty()) {
			controller = below.pop();
			if (controller.get().isFinishing()) {
				controller.destroy();
				controller = null;
			}
		}
		if (controller == null) {
			System.out.println("app ended");
			return;
		}
		current = controller.restart().resume().get();
		System.out.println("screen: " + current.getClass().getSimpleName());
	}

	/** Runs the app for the given time, starting each activity that it asks for. */
	public void run(long millis) {
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			Intent next = shadowOf(app).getNextStartedActivity();
			if (next != null && next.getComponent() == null && app.getPackageManager().resolveActivity(next, 0) == null) {
				System.out.println("outside: " + next);
				continue;
			}
			if (next != null) {
				show(next);
				continue;
			}
			if (controller != null && current.isFinishing()) {
				back();
				continue;
			}
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				return;
			}
		}
	}

	/** Runs the app until the given screen shows, at most the given time. */
	public boolean runUntil(Class<? extends Activity> screen, long millis) {
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end && !screen.isInstance(current)) {
			run(100);
		}
		run(1500);
		return screen.isInstance(current);
	}

	/** Saves what the current screen shows as target/screens/NN-Name.png. */
	public File screenshot() {
		View root = current.getWindow().getDecorView();
		int width = app.getResources().getDisplayMetrics().widthPixels;
		int height = app.getResources().getDisplayMetrics().heightPixels;
		root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, width, height);
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File file = new File("target/screens", String.format("%02d-%s.png", shots++, current.getClass().getSimpleName()));
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		return file;
	}

	public void stop() {
		server.stop();
	}
}
