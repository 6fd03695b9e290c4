/*
 * Registers a small type hierarchy and four objects in StandInServer, then walks them through
 * XPGEventUtil: the exchange identifier, support and event of each object, a filter that keeps the
 * exchangeable ones, ID lookups, and sendEvent. The objects must exist before any query. The ids,
 * types and event name that the filter fills are the ones sendEvent is given.
 */
package xpg.example;

import com.ds.enovia.XPG.Event.XPGEventUtil;
import com.ds.enovia.XPG.Event.XPGServerException;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Properties;

import matrix.db.BusinessObject;
import matrix.db.Context;
import matrix.db.StandInServer;

/**
 * Does the server's part: adds a few objects to the ENOVIA stand-in, then asks XPGEventUtil which of them can be
 * exchanged with XPDM, under which event, and sends that event to the local XPG gateway (its stand-in).
 */
public class XPGEventExample {

	public static void main(String[] args) throws Exception {
		StandInServer.addSchemaType("Part");
		// Each schema type names its parent, so MachinedPart is a kind of MechanicalPart and so of
		// Part; the tests expect such an object to get the Part identifier.
		StandInServer.addSchemaType("MechanicalPart", "Part");
		StandInServer.addSchemaType("MachinedPart", "MechanicalPart");
		StandInServer.addSchemaType("Document");
		StandInServer.addDictionaryType("VPMReference", "PLMCoreReference");
		StandInServer.addDictionaryType("BracketProduct", "VPMReference");
		// pids and types are parallel, with index i of each describing one object, and the loop
		// and the filter below rely on that pairing.
		String[] pids = { "A1B2C3D4000000000000000000000001", "A1B2C3D4000000000000000000000002",
				"A1B2C3D4000000000000000000000003", "A1B2C3D4000000000000000000000004" };
		String[] types = { "BracketProduct", "MachinedPart", "Drawing", "Document" };
		// After the physical id, type, name and revision comes the XID that the XID lookup below
		// resolves, then attribute name and value pairs; XPGExternalID is the attribute the
		// external ID lookup searches.
		StandInServer.addObject("20001.1.1", pids[0], types[0], "prd-001", "A", "0a0b0c01", "PLMEntity.V_Name", "Bracket assembly",
				"PLMEntity.V_discipline", "Design", "XPGExternalID", "EXT-001");
		StandInServer.addObject("20001.1.2", pids[1], types[1], "prt-002", "B", "0a0b0c02", "UniqueID", "ERP-002");
		// Drawing is in neither hierarchy; the tests expect such an object, with discipline
		// Drafting and not once instantiable, to get STANDALONE_OR_SHARED_DRAFTING.
		StandInServer.addObject("20001.1.3", pids[2], types[2], "drw-003", "A", "0a0b0c03", "PLMEntity.V_discipline", "Drafting",
				"PLMCoreRepReference.V_isOnceInstantiable", "false", "XPGExternalID", "EXT-003");
		StandInServer.addObject("20001.1.4", pids[3], types[3], "doc-004", "1", "0a0b0c04");
		Context context = new Context("vplm");

		System.out.println("== Exchange type and event of each object");
		for (int i = 0; i < pids.length; i++) {
			String identifier = XPGEventUtil.getObjectTypeStringIdentifier(context, pids[i], types[i]);
			System.out.println(types[i] + ": " + identifier + ", supported " + XPGEventUtil.isObjectTypeSupportedForXpdmExchange(identifier)
					+ ", event " + XPGEventUtil.getEventName(identifier));
		}

		System.out.println("== Objects that can be exchanged");
		// A LinkedHashSet keeps insertion order, so keptIds stays aligned with keptTypes when both
		// become arrays for sendEvent.
		HashSet<String> keptIds = new LinkedHashSet<String>();
		List<String> keptTypes = new ArrayList<String>();
		StringBuilder eventName = new StringBuilder();
		boolean removed = XPGEventUtil.filterNonSupportedObjs(context, new LinkedHashSet<String>(List.of(pids)), List.of(types),
				keptIds, keptTypes, eventName);
		System.out.println("kept " + keptIds + " of types " + keptTypes + ", event " + eventName + ", one removed: " + removed);
		System.out.println("Drawing once instantiable: " + XPGEventUtil.isOnceInstantiable(context, new BusinessObject(pids[2])));
		StringBuilder description = new StringBuilder("Event of");
		// The description is appended after the existing text, e.g. Event of "Bracket assembly"
		// with name "prd-001" and revision "A" of type "BracketProduct".
		XPGEventUtil.getEventDescriptionFromPID(context, pids[0], description);
		System.out.println(description);

		System.out.println("== External IDs and XIDs to physical IDs and types");
		// Two ids held in XPGExternalID, one held only in UniqueID, and one that no object has,
		// which the tests show yields empty results.
		for (String[] externalIds : new String[][] { { "EXT-001", "EXT-003" }, { "ERP-002" }, { "EXT-404" } }) {
			print(context, externalIds, null);
		}
		print(context, null, new String[] { "0a0b0c01", "0a0b0c02" });

		System.out.println("== Event sent to the gateway");
		Properties customP = new Properties();
		customP.setProperty("Comment", "Released by the example");
		customP.setProperty("EventId", "set by the gateway, so filtered out");
		StringBuilder eventId = new StringBuilder();
		try {
			XPGEventUtil.sendEvent(eventName.toString(), keptIds.toArray(new String[0]), keptTypes.toArray(new String[0]),
					"Designer", "SiteB", customP, eventId);
			System.out.println("event " + eventName + " sent" + ((eventId.length() > 0) ? ", event ID " + eventId : ""));
		} catch (XPGServerException e) {
			System.out.println("event " + eventName + " not sent: " + e.getMessage());
			// Exit status 1 tells the caller the event was not taken.
			System.exit(1);
		}
	}

	private static void print(Context context, String[] externalIds, String[] xids) throws Exception {
		HashSet<String> physicalIds = new LinkedHashSet<String>();
		List<String> types = new ArrayList<String>();
		XPGEventUtil.getPIDsAndTypesFromExtIDsAndXIDs(context, externalIds, "XPGExternalID", xids, physicalIds, types);
		// Echoes whichever input was given, the external IDs when present, else the XIDs.
		System.out.println(String.join(",", (null != externalIds) ? externalIds : xids) + " -> " + physicalIds + " " + types);
	}
}
