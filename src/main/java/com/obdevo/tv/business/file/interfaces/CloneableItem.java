/*
 * Marks items as copyable through a public clone method that returns a plain Object.
 */
package com.obdevo.tv.business.file.interfaces;

public interface CloneableItem extends Cloneable
{
	Object clone();
}
