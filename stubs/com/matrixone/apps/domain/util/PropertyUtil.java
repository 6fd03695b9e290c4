/* Stand-in for the ENOVIA server API, which can't be had here: only the members that Back end calls, answering from StandInServer's data. */
package com.matrixone.apps.domain.util;

public class PropertyUtil {

	/** The schema name of a symbolic name: what follows its kind, as UniqueID for attribute_UniqueID */
	public static String getSchemaProperty(String symbolicName) {
		return symbolicName.substring(symbolicName.indexOf('_') + 1);
	}
}
