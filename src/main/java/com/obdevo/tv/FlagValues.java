/*
 * Shared boxed Integer constants for on (1) and off (0); the fields are public and not final.
 */
package com.obdevo.tv;

public class FlagValues {
	public static Integer ON = Integer.valueOf(1);
	public static Integer OFF = Integer.valueOf(0);


}
