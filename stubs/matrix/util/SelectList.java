/* Stand-in for the ENOVIA server API, which can't be had here: only the members that Back end calls, answering from StandInServer's data. */
package matrix.util;

/** The selectables of a query */
public class SelectList extends StringList {

	private static final long serialVersionUID = 1L;

	/** Selects the id of each object */
	public void addId() {
		add("id");
	}
}
