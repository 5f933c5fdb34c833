/*
 * Launches the app, runs it app.seconds seconds (default 12), then screenshots.
 */
package com.pelmedex.stubs;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

/**
 * The README's start command: `mvn -B test -Dtest=StartApp` (add -Dapp.build=single for the
 * single-paper build). Starts the app from its launcher against the stand-in server and lets it run,
 * printing each screen shown and the app's log; screenshots go to target/screens/.
 */
@RunWith(HostRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Rule
	public final AppHost host = new AppHost();

	@Test
	public void start() {
		ShadowLog.stream = System.out;
		host.launch();
		host.run(Long.getLong("app.seconds", 12) * 1000);
		host.screenshot();
	}
}
