/* Stand-in for the ENOVIA server API, which can't be had here: only the members that Back end calls, answering from StandInServer's data. */
package matrix.db;

import matrix.util.MatrixException;
import matrix.util.StringList;

/** A type of the schema */
public class BusinessType {

	private final String mName;

	/** The vault is not used: the stand-in has one schema for all its vaults */
	public BusinessType(String name, String vault) {
		mName = name;
	}

	/** The parent types; a type that the schema does not have throws */
	public StringList getParents(Context context) throws MatrixException {
		return StandInServer.schemaParents(mName);
	}
}
