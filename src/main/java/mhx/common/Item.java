/*
 * Holds an integer id, set to zero at construction, which getID returns.
 */
package mhx.common;

public class Item {
	private int id = 0;
	public Item(){
	}
	public int getID() {
		return id;
	}
}
