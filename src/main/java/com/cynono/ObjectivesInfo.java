/*
 * Process-wide static state: one int and three boolean flags, initially zero and false.
 */
package com.cynono;

public class ObjectivesInfo {
	
	public static int nGroup = 0;
	
	public static boolean bObj1 = false;
	public static boolean bObj2 = false;
	public static boolean bObj3 = false;
	
}
