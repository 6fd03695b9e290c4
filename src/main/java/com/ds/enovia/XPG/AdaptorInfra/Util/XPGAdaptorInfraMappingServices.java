package com.ds.enovia.XPG.AdaptorInfra.Util;

import com.matrixone.apps.domain.DomainObject;
import com.matrixone.apps.domain.util.MapList;

import java.util.HashMap;

import matrix.db.Context;
import matrix.util.MatrixException;
import matrix.util.SelectList;
import matrix.util.StringList;

import org.slf4j.Logger;

/**
 * Mapping between the unique ids that external tools give to objects and the objects' physical ids.
 */
public class XPGAdaptorInfraMappingServices {

	private static Logger logger = LoggerUtil.getAdaptorInfraServerLogger(XPGAdaptorInfraMappingServices.class);

	/**
	 * Gives the physical id of the objects, of any type, whose unique id attribute matches. Unique ids of no
	 * object are left out.
	 * @param uniqueIdAttribute	Name of the attribute that holds the unique id
	 * @param context			Server context
	 * @param uniqueIds			Unique ids to look for
	 * @return					Physical id of each unique id found, by unique id
	 * @throws MatrixException	if the objects cannot be searched
	 */
	public static HashMap<String, String> GetV6PhysicalIDFromUniqueIDList(String uniqueIdAttribute, Context context, StringList uniqueIds) throws MatrixException {
		logger.debug("Entering GetV6PhysicalIDFromUniqueIDList() ...");
		HashMap<String, String> physicalIds = new HashMap<String, String>();
		String sWhere = "attribute[" + uniqueIdAttribute + "]";
		SelectList selectStmts = new SelectList();
		selectStmts.add("physicalid");

		for (String id : uniqueIds) {
			// A quote in the id would end the quoted value of the where clause, so such an id is
			// passed over and logged as not found.
			if (null != id && id.indexOf('\'') >= 0) {
				logger.warn("Object with unique ID " + id + " not found.");
				continue;
			}
			MapList objs = DomainObject.findObjects(context, "*", "*", "*", "*", "*", sWhere + " match '" + id + "'",
					false, selectStmts);
			if (objs.isEmpty()) {
				logger.warn("Object with unique ID " + id + " not found.");
			}
			else {
				// Only the first match is kept when several objects share a unique id. Ids with no
				// match are left out, so callers must test containsKey.
				physicalIds.put(id, (String) objs.get(0).get("physicalid"));
			}
		}
		logger.debug("Exiting GetV6PhysicalIDFromUniqueIDList() ...");
		return physicalIds;
	}
}
