/* Stand-in for the ENOVIA server API, which can't be had here: only the members that Back end calls, answering from StandInServer's data. */
package matrix.db;

import java.util.HashMap;
import java.util.Map;

import matrix.util.MatrixException;
import matrix.util.StringList;

/** A business object, known by its id or its physical id; an unknown one throws when it is read */
public class BusinessObject {

	private final String mId;
	private StandInServer.StoredObject mOpened = null;

	public BusinessObject(String id) {
		mId = id;
	}

	public void open(Context context) throws MatrixException {
		mOpened = StandInServer.find(mId);
	}

	public void close(Context context) throws MatrixException {
		mOpened = null;
	}

	public BusinessObjectAttributes getAttributes(Context context) throws MatrixException {
		AttributeList attributes = new AttributeList();
		for (Map.Entry<String, String> attribute : StandInServer.find(mId).attributes.entrySet()) {
			attributes.add(new Attribute(attribute.getKey(), attribute.getValue()));
		}
		return new BusinessObjectAttributes(attributes);
	}

	/** The stand-in has no hidden attributes: the flag changes nothing */
	public BusinessObjectAttributes getAttributes(Context context, boolean showHidden) throws MatrixException {
		return getAttributes(context);
	}

	/** The type of the opened object, else null */
	public String getTypeName() {
		return (null != mOpened) ? mOpened.type : null;
	}

	/** The name of the opened object, else null */
	public String getName() {
		return (null != mOpened) ? mOpened.name : null;
	}

	/** The revision of the opened object, else null */
	public String getRevision() {
		return (null != mOpened) ? mOpened.revision : null;
	}

	/** The values of the selectables for each object */
	public static BusinessObjectWithSelectList getSelectBusinessObjectData(Context context, String[] ids, StringList selects) throws MatrixException {
		BusinessObjectWithSelectList list = new BusinessObjectWithSelectList();
		for (String id : ids) {
			StandInServer.StoredObject obj = StandInServer.find(id);
			Map<String, String> selectData = new HashMap<String, String>();
			for (String selectable : selects) {
				selectData.put(selectable, obj.select(selectable));
			}
			list.add(new BusinessObjectWithSelect(selectData));
		}
		return list;
	}
}
