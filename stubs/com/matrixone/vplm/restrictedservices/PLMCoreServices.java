/* Stand-in for the ENOVIA server API, which can't be had here: only the members that Back end calls, answering from StandInServer's data. */
package com.matrixone.vplm.restrictedservices;

import java.util.HexFormat;

import matrix.db.Context;
import matrix.db.StandInServer;
import matrix.util.MatrixException;

public class PLMCoreServices {

	/** The physical id of the object that has each exchange id (XID); an XID of no object throws */
	public static String[] convertXIDinPID(Context context, byte[][] xids) throws MatrixException {
		String[] pids = new String[xids.length];
		for (int i = 0; i < xids.length; i++) {
			String xid = HexFormat.of().formatHex(xids[i]);
			for (StandInServer.StoredObject obj : StandInServer.objects()) {
				if (xid.equalsIgnoreCase(obj.exchangeId)) pids[i] = obj.physicalId;
			}
			if (null == pids[i]) throw new MatrixException("No object has the exchange ID " + xid);
		}
		return pids;
	}
}
