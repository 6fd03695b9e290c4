/* Stand-in for the ENOVIA server API, which can't be had here: only the members that Back end calls, answering from StandInServer's data. */
package matrix.db;

public class BusinessObjectAttributes {

	private final AttributeList mAttributes;

	public BusinessObjectAttributes(AttributeList attributes) {
		mAttributes = attributes;
	}

	public AttributeList getAttributes() {
		return mAttributes;
	}
}
