/*
 * Marks text items as tags or not; SceneTag always answers true.
 */
package mhx.common;

public interface ITagText {
	public boolean isTag();
}
