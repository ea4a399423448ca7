/*
 * Unit of background work; the value execute returns becomes the result given to the callback.
 */
package com.obdevo.tv.business;

public interface Task {

	Object execute();
}
