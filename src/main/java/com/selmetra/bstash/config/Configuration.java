/*
 * Singleton that captures the default Locale and reads properties once from
 * configuration.properties on the classpath, both when the enum is first used. Any failure while
 * loading is rethrown as a RuntimeException.
 */
package com.selmetra.bstash.config;

import java.io.InputStream;
import java.util.Locale;
import java.util.Properties;

public enum Configuration {
	INSTANCE;

	private Properties properties;
	private Locale locale;

	private Configuration() {
		locale = Locale.getDefault();
		loadProperties();
	}

	private void loadProperties() {
		properties = new Properties();
		InputStream is = null;
		try {
			is = Configuration.class.getClassLoader().getResourceAsStream(
					"configuration.properties");
			properties.load(is);
		} catch (Exception e) {
			throw new RuntimeException("Cannot load configuration file.", e);
		} finally {
			try {
				is.close();
			} catch (Exception e) {
				;
			}
		}
	}

	public Locale getLocale() {
		return locale;
	}

	/**
	 * Boolean.parseBoolean returns false for null, so a missing debug key means false.
	 */
	public boolean isDebug() {
		return Boolean.parseBoolean(properties.getProperty("debug"));
	}

	/**
	 * Returns null when the key is absent.
	 */
	public String getFacebookUrl() {
		return properties.getProperty("facebook.url");
	}
}
