/*
 * Mission record for sub and IF missions that extends MissionParent with an explanation, a
 * composition list, a turn limit, one team and one hero, and marks itself as not main.
 */
package mhx.common;

import java.util.ArrayList;
import java.util.List;

/**
 * サブミッション・IFミッションでのミッションクラス
 */
public class MissionShort extends MissionParent{
	private String explan = "";
	private java.util.List kouseiList = new ArrayList();
	private int maxTurn=0;
	/**
	 * Team and hero start as new objects rather than null.
	 */
	private Team team= new Team();
	private Hero hero = new Hero();
	public Hero getHero() {
		return hero;
	}
	public void setHero(Hero hero) {
		this.hero = hero;
	}
	public Team getTeam() {
		return team;
	}
	public void setTeam(Team team) {
		this.team = team;
	}
	public MissionShort(String name){
		super(name);
		setMainMission(false);
	}
	/**
	 * ミッション構成リストを取得する
	 * @return ミッション構成リスト
	 */
	public java.util.List getKouseiList() {
		return kouseiList;
	}
	/**
	 * ミッション構成リストを登録する
	 * @param list ミッション構成リスト
	 */
	public void setKouseiList(java.util.List list) {
		// Stores the caller's list itself, so later changes made through either reference are seen
		// by both.
		this.kouseiList = list;
	}
	/**
	 * ミッション説明文を取得する
	 * @return ミッション説明文
	 */
	public String getExplan() {
		return explan;
	}
	/**
	 * ミッション説明文を登録する
	 * @param explan 説明文
	 */
	public void setExplan(String explan) {
		this.explan = explan;
	}

	public int getMaxTurn() {
		return maxTurn;
	}

	public void setMaxTurn(int maxTurn) {
		this.maxTurn = maxTurn;
	}

}
