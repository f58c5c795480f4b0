/*
 * Runs each launcher test under Robolectric with one change to which classes its instrumenting
 * class loader takes over.
 */
package com.ixraria.dosemulator;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * Robolectric as the launcher's host. android-all holds a few old org.apache.http classes that
 * do not fit the HttpClient the licence client ships with, so that package comes from the class
 * path, as the app's own library.
 */
public class LauncherTestRunner extends RobolectricTestRunner {

	public LauncherTestRunner(Class<?> testClass) throws InitializationError {
		super(testClass);
	}

	@Override
	protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
		return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
				.doNotAcquirePackage("org.apache.http.").build();
	}
}
