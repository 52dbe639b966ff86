/*
 * Declares only a TAG string set to the class's simple name.
 */
package com.dorridor.primaryzsd.global;

public class UpdateUserInfoService {
	private static final String TAG= UpdateUserInfoService.class.getSimpleName();
}
