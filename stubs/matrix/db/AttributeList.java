/* Stand-in for the ENOVIA server API, which can't be had here: only the members that Back end calls, answering from StandInServer's data. */
package matrix.db;

import java.util.ArrayList;

public class AttributeList extends ArrayList<Attribute> {

	private static final long serialVersionUID = 1L;
}
