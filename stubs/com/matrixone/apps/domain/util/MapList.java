/* Stand-in for the ENOVIA server API, which can't be had here: only the members that Back end calls, answering from StandInServer's data. */
package com.matrixone.apps.domain.util;

import java.util.ArrayList;
import java.util.Map;

/** A list of maps, one per object found */
public class MapList extends ArrayList<Map> {

	private static final long serialVersionUID = 1L;
}
