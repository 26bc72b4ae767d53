/*
 * Main-mission record that adds a clear state, a face value starting at 1 and a list of heroes to
 * MissionParent.
 */
package mhx.common;

import java.util.ArrayList;

public class Mission extends MissionParent {
	private boolean isClear=false;
	private int face = 1;
	private ArrayList heroList = new ArrayList();
	public Mission(String name){
		super(name);
		// Marks it as a main mission, the opposite of what MissionShort sets.
		setMainMission(true);
	}
	/**
	 * 達成状況を返す
	 * @return 達成状況
	 */
	public boolean isClear() {
		return isClear;
	}

	public void setClear(boolean isClear) {
		this.isClear = isClear;

	}
	public int getFace() {
		return face;
	}
	public void setFace(int face) {
		this.face = face;
	}
	public void addHero(Hero hero){
		// Duplicates are kept; removeHero drops only the first equal entry and does nothing if
		// none is found.
		heroList.add(hero);
	}
	public void removeHero(Hero hero){
		heroList.remove(hero);
	}

	public ArrayList getHeroList() {
		return heroList;
	}
}
