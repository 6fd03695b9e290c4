package com.ds.enovia.XPG.AdaptorInfra.Util;

import com.matrixone.apps.domain.DomainConstants;

import java.util.HashMap;
import java.util.List;

import matrix.db.BusinessObject;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.BusinessObjectWithSelectList;
import matrix.db.Context;
import matrix.util.MatrixException;
import matrix.util.StringList;

import org.slf4j.Logger;

/**
 * Types of the objects exchanged with XPDM.
 */
public class XPGAdaptorInfraTypesServices {

	private static Logger logger = LoggerUtil.getAdaptorInfraServerLogger(XPGAdaptorInfraTypesServices.class);

	/**
	 * Gives the type of each object.
	 * @param context		Server context
	 * @param physicalIds	Physical ids of the objects
	 * @return				Type of each object, by physical id
	 * @throws MatrixException	if an object cannot be read
	 */
	public static HashMap<String, String> GetPhysicalAndType(Context context, List<String> physicalIds) throws MatrixException {
		logger.debug("Entering GetPhysicalAndType() ...");
		// A HashMap, so the order of physicalIds is not kept and duplicate ids collapse to one
		// entry.
		HashMap<String, String> physicalAndType = new HashMap<String, String>();
		StringList selectStmts = new StringList();
		selectStmts.add("physicalid");
		selectStmts.add(DomainConstants.SELECT_TYPE);

		BusinessObjectWithSelectList objList = BusinessObject.getSelectBusinessObjectData(context,
				physicalIds.toArray(new String[physicalIds.size()]), selectStmts);
		for (int i = 0; i < objList.size(); i++) {
			BusinessObjectWithSelect bos = objList.elementAt(i);
			// Keyed by the physicalid read back, not by the string passed in, so an id given in
			// another form still yields a physical-id key.
			physicalAndType.put(bos.getSelectData("physicalid"), bos.getSelectData(DomainConstants.SELECT_TYPE));
		}
		logger.debug("Exiting GetPhysicalAndType() ...");
		return physicalAndType;
	}
}
