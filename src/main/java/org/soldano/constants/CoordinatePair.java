package org.soldano.constants;

/**
 * A chunk's x and z.
 */
public class CoordinatePair {
	private int x;
	private int z;

	public CoordinatePair(int x, int z) {
		this.x = x;
		this.z = z;
	}

	public int getX() {
		return x;
	}

	public int getZ() {
		return z;
	}
}
