/*
 * Pairs an object ID with x and y; x and y are static, so every instance shares them.
 */
package com.cynono;

public class GameObject {
	public static int x = 0;
	public static int y = 0;
	G.ObjectID objId = null;
}
