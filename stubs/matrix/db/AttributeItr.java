/* Stand-in for the ENOVIA server API, which can't be had here: only the members that Back end calls, answering from StandInServer's data. */
package matrix.db;

/** Goes through an AttributeList: next() moves to the following attribute, obj() gives it */
public class AttributeItr {

	private final AttributeList mList;
	private int mIndex = -1;

	public AttributeItr(AttributeList list) {
		mList = list;
	}

	public boolean next() {
		if (mIndex + 1 >= mList.size()) return false;
		mIndex++;
		return true;
	}

	public Attribute obj() {
		return mList.get(mIndex);
	}
}
