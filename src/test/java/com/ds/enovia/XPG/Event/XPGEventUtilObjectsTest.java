/*
 * Adds types and six objects to StandInServer once, then checks what XPGEventUtil gives for them:
 * exchange identifiers and event names, the filter of exchangeable objects, once-instantiable
 * flags, the event description, and the lookups from external IDs and XIDs to physical ids and
 * types. The lookup tests compare results through paired(), which zips the filled set and list by
 * position.
 */
package com.ds.enovia.XPG.Event;

import static com.ds.enovia.XPG.Event.XPGEventUtil.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import matrix.db.BusinessObject;
import matrix.db.Context;
import matrix.db.StandInServer;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/* Exchange types, events, the filter, descriptions and the ID lookups, on objects and types of the ENOVIA stand-in */
class XPGEventUtilObjectsTest {

	private static final Context context = new Context("vplm");

	/**
	 * Runs once before the tests; the objects live in StandInServer's static data, so each test
	 * sees all of them.
	 */
	@BeforeAll
	static void addObjects() {
		StandInServer.addSchemaType("Part");
		StandInServer.addSchemaType("MechanicalPart", "Part");
		StandInServer.addSchemaType("MachinedPart", "MechanicalPart");
		StandInServer.addSchemaType("Document");
		StandInServer.addDictionaryType("BracketProduct", "VPMReference");
		// P1 carries the V_Name used by the description test and the external ID EXT-PRD.
		StandInServer.addObject("1.1", "P1", "BracketProduct", "prd-1", "A", "0a01", "PLMEntity.V_Name", "Bracket", "XPGExternalID", "EXT-PRD");
		StandInServer.addObject("1.2", "P2", "BracketProduct", "prd-2", "A", "0a02");
		// P3 and P6 share a type and differ only by UniqueID, to check that each resolved id keeps
		// its own type.
		StandInServer.addObject("1.3", "P3", "MachinedPart", "prt-3", "B", "0a03", "UniqueID", "ERP-3");
		StandInServer.addObject("1.4", "P4", "Drawing", "drw-4", "A", "0a04", "PLMEntity.V_discipline", "Drafting",
				"PLMCoreRepReference.V_isOnceInstantiable", "false", "XPGExternalID", "EXT-DRW");
		// P5 is once instantiable, and the tests expect it to get NOTSUPPORTED and be filtered
		// out.
		StandInServer.addObject("1.5", "P5", "Document", "doc-5", "1", "0a05", "PLMCoreRepReference.V_isOnceInstantiable", "true");
		StandInServer.addObject("1.6", "P6", "MachinedPart", "prt-6", "C", "0a06", "UniqueID", "ERP-6");
	}

	@Test
	void findsTheExchangeTypeAndEventOfAnObject() {
		// The type comes with an x/ prefix and still maps to VPMReference.
		assertEquals("VPMReference", getObjectTypeStringIdentifier(context, "P1", "x/BracketProduct"));
		assertEquals("PRODUCTMirror", getEventName("VPMReference"));
		assertEquals("Part", getObjectTypeStringIdentifier(context, "P3", "MachinedPart"));
		assertEquals("mirrorEBOM", getEventName("Part"));
		assertEquals(STANDALONE_OR_SHARED_DRAFTING, getObjectTypeStringIdentifier(context, "P4", "Drawing"));
		assertEquals("NOTSUPPORTED", getObjectTypeStringIdentifier(context, "P5", "Document"));
		// An unknown physical id gives NOTSUPPORTED even with a supported type.
		assertEquals("NOTSUPPORTED", getObjectTypeStringIdentifier(context, "unknown", "VPMReference"));
		/* Model only with XPG_ACTIVATE_CONFIG */
		assertFalse(isObjectTypeSupportedForXpdmExchange("Model"));
	}

	@Test
	void filtersOutTheObjectsThatCannotBeExchanged() {
		HashSet<String> keptIds = new LinkedHashSet<String>();
		List<String> keptTypes = new ArrayList<String>();
		StringBuilder eventName = new StringBuilder();
		// true because P5 is dropped; the kept ids and types keep their input order.
		assertTrue(filterNonSupportedObjs(context, new LinkedHashSet<String>(List.of("P1", "P2", "P5")),
				List.of("BracketProduct", "BracketProduct", "Document"), keptIds, keptTypes, eventName));
		// Set equality ignores order, so order is checked by the list on the next line.
		assertEquals(Set.of("P1", "P2"), keptIds);
		assertEquals(List.of("BracketProduct", "BracketProduct"), keptTypes);
		assertEquals("PRODUCTMirror", eventName.toString());
	}

	@Test
	void tellsWhetherAnObjectIsOnceInstantiable() throws Exception {
		assertFalse(isOnceInstantiable(context, new BusinessObject("P4")));
		assertTrue(isOnceInstantiable(context, new BusinessObject("P5")));
	}

	@Test
	void describesTheObjectOfAnEvent() throws Exception {
		StringBuilder description = new StringBuilder();
		getEventDescriptionFromPID(context, "P1", description);
		assertEquals(" \"Bracket\" with name \"prd-1\" and revision \"A\" of type \"BracketProduct\"", description.toString());
	}

	/* Each physical id with the type at its place in the list, as filterNonSupportedObjs pairs them */
	private static Map<String, String> paired(HashSet<String> physicalIds, List<String> types) {
		// Unequal sizes fail the test here, before the zip would run out of types.
		assertEquals(physicalIds.size(), types.size());
		Map<String, String> pairs = new HashMap<String, String>();
		Iterator<String> itTypes = types.iterator();
		// Relies on the set iterating in insertion order, as a LinkedHashSet does, so each id
		// meets the type added with it.
		for (String physicalId : physicalIds) {
			pairs.put(physicalId, itTypes.next());
		}
		return pairs;
	}

	private static void assertResolved(Map<String, String> typeOfEachId, String... externalIds) throws Exception {
		HashSet<String> foundIds = new LinkedHashSet<String>();
		List<String> foundTypes = new ArrayList<String>();
		// The input set is a plain HashSet, so result order may vary; comparing maps makes the
		// check order-free.
		getPIDsandTypesFromExternalID(context, new HashSet<String>(List.of(externalIds)), "XPGExternalID", foundIds, foundTypes);
		assertEquals(typeOfEachId, paired(foundIds, foundTypes));
	}

	@Test
	void resolvesExternalIdsByTheMappingTableElseByTheUniqueIdOfParts() throws Exception {
		assertResolved(Map.of("P1", "BracketProduct", "P4", "Drawing"), "EXT-PRD", "EXT-DRW");
		/* two Parts of one type keep a type each */
		assertResolved(Map.of("P3", "MachinedPart", "P6", "MachinedPart"), "ERP-3", "ERP-6");
		/* an id with a quote is passed over, an unknown one is not found */
		assertResolved(Map.of(), "EXT'PRD", "EXT-404");
	}

	@Test
	void resolvesExchangeIds() throws Exception {
		HashSet<String> physicalIds = new LinkedHashSet<String>();
		List<String> types = new ArrayList<String>();
		// No external IDs and no attribute name, only XIDs; 0A01 finds P1, whose XID is 0a01, so
		// the XID match is expected to ignore case.
		getPIDsAndTypesFromExtIDsAndXIDs(context, null, null, new String[] { "0A01", "0a03", "0a04" }, physicalIds, types);
		assertEquals(Map.of("P1", "BracketProduct", "P3", "MachinedPart", "P4", "Drawing"), paired(physicalIds, types));
	}
}
