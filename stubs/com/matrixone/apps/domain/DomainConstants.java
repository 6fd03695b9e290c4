/* Stand-in for the ENOVIA server API, which can't be had here: only the members that Back end calls, answering from StandInServer's data. */
package com.matrixone.apps.domain;

public interface DomainConstants {

	String SELECT_TYPE = "type";
	String SELECT_ID = "id";
	String TYPE_PART = "Part";
}
