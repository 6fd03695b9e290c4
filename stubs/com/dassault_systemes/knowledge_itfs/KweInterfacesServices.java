/* Stand-in for the ENOVIA server API, which can't be had here: only the members that Back end calls, answering from StandInServer's data. */
package com.dassault_systemes.knowledge_itfs;

import matrix.db.StandInServer;

public class KweInterfacesServices {

	/** A type of the dictionary, whose father is looked up when asked for */
	private static class DictionaryType implements IKweType {

		private final String mName;

		DictionaryType(String name) {
			mName = name;
		}

		public String getName() {
			return mName;
		}

		public IKweType getFatherType() {
			String father = StandInServer.dictionaryFather(mName);
			return (null != father) ? new DictionaryType(father) : null;
		}
	}

	/** The dictionary */
	public static IKweDictionary getKweDictionary() {
		return (context, name) -> StandInServer.isDictionaryType(name) ? new DictionaryType(name) : null;
	}
}
