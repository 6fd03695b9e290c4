/* Stand-in for the ENOVIA server API, which can't be had here: only the members that Back end calls, answering from StandInServer's data. */
package matrix.db;

import java.util.Map;

/** An object's values of the selectables asked for */
public class BusinessObjectWithSelect {

	private final Map<String, String> mSelectData;

	public BusinessObjectWithSelect(Map<String, String> selectData) {
		mSelectData = selectData;
	}

	public String getSelectData(String selectable) {
		return mSelectData.get(selectable);
	}
}
