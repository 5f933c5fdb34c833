package com.pelmedex.ibidu7082;

import static org.junit.Assert.*;
import android.os.SystemClock;
import android.view.MotionEvent;
import com.pelmedex.stubs.AppHost;
import com.pelmedex.stubs.HostRunner;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

@RunWith(HostRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShotsTmp {
	@Test
	public void shots() throws Exception {
		AppHost host = new AppHost();
		try {
			host.launch();
			assertTrue(host.runUntil(CompleteMainTabActivity.class, 20000));
			CoverFlow covers = (CoverFlow) CompleteMainActivity.getInstance().findViewById(R.id.gallery_flow);
			covers.performItemClick(covers.getChildAt(0), 0, 0);
			assertTrue(host.runUntil(OriginalActivity.class, 5000));
			OriginalActivity a = (OriginalActivity) host.current;
			OriginalEditionView v = a.editionView;
			host.screenshot();
			long t = SystemClock.uptimeMillis();
			v.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 150, 0));
			v.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 150, 0));
			host.screenshot();
			v.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, 400, 0));
			v.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 200, 350, 0));
			v.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 150, 330, 0));
			host.screenshot();
			v.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 150, 330, 0));
			host.run(500);
			host.screenshot();
			host.run(2000);
			host.screenshot();
			a.onKeyDown(android.view.KeyEvent.KEYCODE_MENU, null);
			host.screenshot();
			a.onSelected(25);
			host.run(300);
			host.screenshot();
			a.onSelected(19);
			host.run(1500);
			host.screenshot();
		} finally {
			host.stop();
		}
	}
}
