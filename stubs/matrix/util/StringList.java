/* Stand-in for the ENOVIA server API, which can't be had here: only the members that Back end calls, answering from StandInServer's data. */
package matrix.util;

import java.util.ArrayList;

/** A list of strings */
public class StringList extends ArrayList<String> {

	private static final long serialVersionUID = 1L;
}
