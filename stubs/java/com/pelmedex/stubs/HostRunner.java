package com.pelmedex.stubs;

import java.nio.file.Paths;

import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.internal.ManifestFactory;
import org.robolectric.internal.ManifestIdentifier;

/**
 * Part of the stand-in Android host: Robolectric's runner, with the app's assets folder chosen by the
 * system property app.assets (the build's info asset: src/main/assets for the complete build,
 * src/single/assets for the single-paper build).
 */
public class HostRunner extends RobolectricTestRunner {

	private final String assets;

	public HostRunner(Class<?> testClass) throws InitializationError {
		this(testClass, System.getProperty("app.assets"));
	}

	protected HostRunner(Class<?> testClass, String assets) throws InitializationError {
		super(testClass);
		this.assets = assets;
	}

	@Override
	protected ManifestFactory getManifestFactory(Config config) {
		final ManifestFactory factory = super.getManifestFactory(config);
		if (assets == null || assets.isEmpty()) {
			return factory;
		}
		return new ManifestFactory() {
			@Override
			public ManifestIdentifier identify(Config c) {
				ManifestIdentifier id = factory.identify(c);
				return new ManifestIdentifier(id.getPackageName(), id.getManifestFile(), id.getResDir(),
						Paths.get(assets).toAbsolutePath(), id.getLibraries(), id.getApkFile());
			}
		};
	}

	/** The single-paper build: its info asset names a paper's client id. */
	public static class SinglePaper extends HostRunner {
		public SinglePaper(Class<?> testClass) throws InitializationError {
			super(testClass, "src/single/assets");
		}
	}
}
