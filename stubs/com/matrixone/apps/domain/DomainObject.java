/* Stand-in for the ENOVIA server API, which can't be had here: only the members that Back end calls, answering from StandInServer's data. */
package com.matrixone.apps.domain;

import com.matrixone.apps.domain.util.MapList;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import matrix.db.Context;
import matrix.db.StandInServer;
import matrix.util.MatrixException;
import matrix.util.SelectList;

public class DomainObject implements DomainConstants {

	/* The one form of where clause that the stand-in reads */
	private static final Pattern WHERE = Pattern.compile("attribute\\[([^\\]]+)\\] match '([^']*)'");

	/**
	 * Finds the objects of a type (with its sub-types when expandType) whose name and revision match and, when a
	 * where clause is given, whose attribute matches: attribute[NAME] match 'VALUE', with * and ? as wildcards.
	 * The stand-in's objects have no owner and one vault: those patterns are not used.
	 */
	public static MapList findObjects(Context context, String type, String name, String revision, String owner,
			String vault, String where, boolean expandType, SelectList selects) throws MatrixException {
		String attribute = null;
		Pattern value = null;
		if (null != where && !where.isEmpty()) {
			Matcher matcher = WHERE.matcher(where.trim());
			if (!matcher.matches()) throw new MatrixException("Where clause not understood: " + where);
			attribute = matcher.group(1);
			value = wildcards(matcher.group(2));
		}
		MapList found = new MapList();
		for (StandInServer.StoredObject obj : StandInServer.objects()) {
			boolean typeMatches = "*".equals(type) || obj.type.equals(type) || (expandType && StandInServer.isKindOf(obj.type, type));
			if (!typeMatches || !wildcards(name).matcher(obj.name).matches() || !wildcards(revision).matcher(obj.revision).matches()) continue;
			if (null != attribute && (!obj.attributes.containsKey(attribute) || !value.matcher(obj.attributes.get(attribute)).matches())) continue;
			Map<String, String> selected = new HashMap<String, String>();
			for (String selectable : selects) {
				selected.put(selectable, obj.select(selectable));
			}
			found.add(selected);
		}
		return found;
	}

	private static Pattern wildcards(String pattern) {
		StringBuilder regex = new StringBuilder();
		for (char c : pattern.toCharArray()) {
			if ('*' == c) regex.append(".*");
			else if ('?' == c) regex.append('.');
			else regex.append(Pattern.quote(String.valueOf(c)));
		}
		return Pattern.compile(regex.toString());
	}
}
