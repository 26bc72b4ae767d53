/*
 * Vector of tag-text items labelled with the scene ID and mission title they belong to.
 */
package mhx.common;

import java.util.Vector;

public class TagTextVector extends Vector {
	private int sceneID ;
	/**
	 * Null until set.
	 */
	private String missionTitle;
	public String getMissionTitle() {
		return missionTitle;
	}
	public void setMissionTitle(String missionTitle) {
		this.missionTitle = missionTitle;
	}
	public int getSceneID() {
		return sceneID;
	}
	public void setSceneID(int sceneID) {
		this.sceneID = sceneID;
	}
}
