/*
 * Stores a width-by-height grid of byte cells addressed as (x, y), set from ints or booleans,
 * cleared to -1 by d(), and rendered as text by toString.
 */
package com.google.a.b.b;

import java.lang.reflect.Array;

public final class b_2 {
	private final byte[][] a;
	private final int b;
	private final int c;

	public b_2(int width, int height) {
		// Dimensions are given as height then width, so the first index is the row y and a[y][x]
		// is the cell in column x.
		this.a = (byte[][]) Array.newInstance(byte.class, height, width);
		this.b = width;
		this.c = height;
	}

	public final int a() {
		return this.c;
	}

	public final int b() {
		return this.b;
	}

	public final byte a(int x, int y) {
		return a[y][x];
	}

	public final byte[][] c() {
		return a;
	}
	public final void a(int x,int y,int z) {
		this.a[y][x] = (byte)z;
	}
	
	public final void a(int x, int y, boolean value) {
		this.a[y][x] = (byte) (value ? 1 : 0);
	}

	public final void d() {
		for (int y = 0; y < this.c; y++) {
			for (int x = 0; x < this.b; x++) {
				this.a[y][x] = (byte) -1;
			}
		}
	}
	
	@Override
	public final String toString() {
		StringBuilder result = new StringBuilder(2 * this.b * this.c + 2);
		for (int y = 0; y < this.c; y++) {
			for (int x = 0; x < this.b; x++) {
				// Only 0 and 1 print as digits; the -1 written by d() and any other value print as
				// two blanks.
				switch (this.a[y][x]) {
				case (byte) 0:
					result.append(" 0");
					break;
				case (byte) 1:
					result.append(" 1");
					break;
				default:
					result.append("  ");
					break;
				}
			}
			result.append('\n');
		}
		return result.toString();
	}
}
