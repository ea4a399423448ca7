/*
 * Single-method callback that receives a task's result as an untyped Object, which may be null.
 */
package com.obdevo.tv.business;

public interface ResultCallback {

	void onResult(Object result);
}
