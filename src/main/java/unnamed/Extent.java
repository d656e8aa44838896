/*
 * Keeps no state; the constructor ignores both coordinates.
 */
package unnamed;

public final class Extent {
	public Extent(short x, short y) {
	}
}
