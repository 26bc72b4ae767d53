/*
 * Hashtable that already holds one entry, an empty key with an empty value, once built.
 */
package mhx.common;

import java.util.Hashtable;

public class PlaceTable extends Hashtable {
	public PlaceTable(){
		this.put("","");
	}
}
