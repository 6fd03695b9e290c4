/* Stand-in for the ENOVIA server API (knowledge dictionary), which can't be had here: only the members that Back end calls. */
package com.dassault_systemes.knowledge_itfs;

public interface IKweType {

	String getName();

	/** The father type in the dictionary, or null */
	IKweType getFatherType();
}
