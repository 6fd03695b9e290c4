package com.ds.enovia.XPG.Event;

/**
 * Access to the settings that the XPG event utility reads from its environment.
 */
public class Environment {

	/**
	 * Gives the value of a setting: the process environment variable of that name or, where it is unset,
	 * the Java system property of that name.
	 * @param name	Name of the setting
	 * @return		Its value, or null if it is set in neither place
	 */
	public static String getEnv(String name) {
		String value = System.getenv(name);
		if (null == value) value = System.getProperty(name);
		return value;
	}
}
