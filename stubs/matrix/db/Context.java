/* Stand-in for the ENOVIA server API, which can't be had here: only the members that Back end calls, answering from StandInServer's data. */
package matrix.db;

/** A session on the server, in one vault */
public class Context {

	private final String mVault;

	public Context(String vault) {
		mVault = vault;
	}

	public String getVault() {
		return mVault;
	}
}
