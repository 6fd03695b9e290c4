/* Stand-in for the ENOVIA server API (knowledge dictionary), which can't be had here: only the members that Back end calls. */
package com.dassault_systemes.knowledge_itfs;

import matrix.db.Context;

public interface IKweDictionary {

	/** The type of that name, or null if the dictionary does not have it */
	IKweType findType(Context context, String name);
}
