package com.pelmedex.stubs;

import java.nio.file.Paths;

import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.internal.ManifestFactory;
import org.robolectric.internal.ManifestIdentifier;

/**
 * Part of the stand-in Android host: Robolectric's runner, with the app's build chosen by the system
 * property app.build: the complete build (target/resources.ap_, packed with src/main/assets) or, with
 * app.build=single, the single-paper build (target/resources-single.ap_, packed with src/single/assets,
 * whose info asset names a paper's client id).
 */
public class HostRunner extends RobolectricTestRunner {

	private final String build;

	public HostRunner(Class<?> testClass) throws InitializationError {
		this(testClass, System.getProperty("app.build"));
	}

	protected HostRunner(Class<?> testClass, String build) throws InitializationError {
		super(testClass);
		this.build = build;
	}

	@Override
	protected ManifestFactory getManifestFactory(Config config) {
		final ManifestFactory factory = super.getManifestFactory(config);
		if (!"single".equals(build)) {
			return factory;
		}
		return new ManifestFactory() {
			@Override
			public ManifestIdentifier identify(Config c) {
				ManifestIdentifier id = factory.identify(c);
				return new ManifestIdentifier(id.getPackageName(), id.getManifestFile(), id.getResDir(),
						id.getAssetDir(), id.getLibraries(), Paths.get("target/resources-single.ap_").toAbsolutePath());
			}
		};
	}

	/** The single-paper build: its info asset names a paper's client id. */
	public static class SinglePaper extends HostRunner {
		public SinglePaper(Class<?> testClass) throws InitializationError {
			super(testClass, "single");
		}
	}
}
