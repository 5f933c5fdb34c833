package com.pelmedex.stubs;

import android.os.Environment;
import android.system.ErrnoException;
import android.system.OsConstants;

import java.io.FileDescriptor;

import java.nio.file.Paths;
import java.util.Arrays;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.internal.ManifestFactory;
import org.robolectric.internal.ManifestIdentifier;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLinux;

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

	@Override
	protected Class<?>[] getExtraShadows(FrameworkMethod method) {
		Class<?>[] shadows = super.getExtraShadows(method);
		Class<?>[] all = Arrays.copyOf(shadows, shadows.length + 2);
		all[shadows.length] = MountedStorage.class;
		all[shadows.length + 1] = ReadOnlyOpen.class;
		return all;
	}

	/** The host's external storage (its SD card) is mounted, as on a device with a card. */
	@Implements(Environment.class)
	public static class MountedStorage extends ShadowEnvironment {
		@Implementation
		protected static String getExternalStorageState() {
			// Android's own Environment reports the card's real state, which may be removed,
			// unmounted or shared; this shadow always answers MEDIA_MOUNTED and ignores the host.
			return Environment.MEDIA_MOUNTED;
		}
	}

	/**
	 * Opening a file only to read it doesn't create it: Robolectric's ShadowLinux chooses the access
	 * mode from the permission bits instead of the flags, so a read of a missing file (a cache miss)
	 * left an empty file behind.
	 */
	@Implements(className = "libcore.io.Linux", minSdk = 26, isInAndroidSdk = false)
	public static class ReadOnlyOpen extends ShadowLinux {
		@Implementation
		@Override
		protected FileDescriptor open(String path, int flags, int mode) throws ErrnoException {
			// libcore.io.Linux hands mode to open unchanged; here a read-only open gets O_RDONLY
			// in place of its mode, and every other open keeps the mode it was given.
			return super.open(path, flags, (flags & OsConstants.O_ACCMODE) == OsConstants.O_RDONLY ? OsConstants.O_RDONLY : mode);
		}
	}

	/** The single-paper build: its info asset names a paper's client id. */
	public static class SinglePaper extends HostRunner {
		public SinglePaper(Class<?> testClass) throws InitializationError {
			super(testClass, "single");
		}
	}
}
