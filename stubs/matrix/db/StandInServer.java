/* Stand-in for the ENOVIA server, which can't be had here; this class is the stand-in's own, not part of its API.
 * It keeps the server's data in memory: business objects, the schema's types with their parents and the
 * dictionary's types with their fathers. The example and the tests add them here. */
package matrix.db;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import matrix.util.MatrixException;
import matrix.util.StringList;

public class StandInServer {

	/** A business object of the stand-in */
	public static class StoredObject {
		public final String id, physicalId, type, name, revision, exchangeId;
		public final Map<String, String> attributes = new LinkedHashMap<String, String>();

		StoredObject(String id, String physicalId, String type, String name, String revision, String exchangeId) {
			this.id = id;
			this.physicalId = physicalId;
			this.type = type;
			this.name = name;
			this.revision = revision;
			this.exchangeId = exchangeId;
		}

		/** The value of a selectable (id, physicalid or type) of the object */
		public String select(String selectable) {
			switch (selectable) {
				case "id": return id;
				case "physicalid": return physicalId;
				case "type": return type;
				default: return null;
			}
		}
	}

	private static final List<StoredObject> objects = new ArrayList<StoredObject>();
	private static final Map<String, StringList> schemaParents = new HashMap<String, StringList>();
	private static final Map<String, String> dictionaryFathers = new HashMap<String, String>();

	/**
	 * Adds a business object.
	 * @param exchangeId	its exchange id (XID), in hex
	 * @param attributeNamesAndValues	its attributes, as name, value, name, value...
	 */
	public static synchronized void addObject(String id, String physicalId, String type, String name, String revision,
			String exchangeId, String... attributeNamesAndValues) {
		StoredObject obj = new StoredObject(id, physicalId, type, name, revision, exchangeId);
		for (int i = 0; i + 1 < attributeNamesAndValues.length; i += 2) {
			obj.attributes.put(attributeNamesAndValues[i], attributeNamesAndValues[i + 1]);
		}
		objects.add(obj);
	}

	/** Adds a type of the schema, with its parent types */
	public static synchronized void addSchemaType(String type, String... parents) {
		StringList list = new StringList();
		list.addAll(List.of(parents));
		schemaParents.put(type, list);
	}

	/** Adds a type of the dictionary, with its father type (null for none) */
	public static synchronized void addDictionaryType(String type, String father) {
		dictionaryFathers.put(type, father);
	}

	/** The object with that id or physical id */
	public static synchronized StoredObject find(String idOrPhysicalId) throws MatrixException {
		for (StoredObject obj : objects) {
			if (obj.id.equals(idOrPhysicalId) || obj.physicalId.equals(idOrPhysicalId)) return obj;
		}
		throw new MatrixException("Business object '" + idOrPhysicalId + "' does not exist");
	}

	/** All the objects */
	public static synchronized List<StoredObject> objects() {
		return new ArrayList<StoredObject>(objects);
	}

	/** The parents of a type of the schema */
	public static synchronized StringList schemaParents(String type) throws MatrixException {
		if (!schemaParents.containsKey(type)) throw new MatrixException("Type '" + type + "' does not exist");
		StringList parents = new StringList();
		parents.addAll(schemaParents.get(type));
		return parents;
	}

	/** Whether the type, or one of its ancestors in the schema, is that ancestor */
	public static synchronized boolean isKindOf(String type, String ancestor) {
		if (type.equals(ancestor)) return true;
		for (String parent : schemaParents.getOrDefault(type, new StringList())) {
			if (isKindOf(parent, ancestor)) return true;
		}
		return false;
	}

	/** Whether the dictionary has that type */
	public static synchronized boolean isDictionaryType(String type) {
		return dictionaryFathers.containsKey(type);
	}

	/** The father of a type of the dictionary, or null */
	public static synchronized String dictionaryFather(String type) {
		return dictionaryFathers.get(type);
	}
}
