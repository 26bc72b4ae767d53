/*
 * One scene of the plot: its ID, the sub-hero and mission it belongs to, a cleared flag, face and
 * type values, and the DOM NodeList of its tagged text. getTagTextElement reads that list by
 * index, so setNodeList must be called before it.
 */
package mhx.common;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * タグテキスト列のシーンプロット単位
 */
public class Scene{
	private int ID =0;
	private Hero hero = new Hero();
	private Mission mission = new Mission("");
	private boolean isCleared = false;
	private int face =0;
	/**
	 * Null until setNodeList is called, so getNodeList can return null.
	 */
	private NodeList nodeList;
	private int type =0;
	/**
	 * シーンクラスコンストラクタ
	 */
	public Scene() {
		this(0);
	}
	/**
	 * シーンクラスコンストラクタ
	 */
	public Scene(int ID) {
		this.ID = ID;
		type =0;
	}

	/**
	 * サブ主人公の取得
	 */
	public Hero getHero() {
		return hero;
	}
	/**
	 * 自ID番号の取得
	 */
	public int getID() {
		return ID;
	}

	/**
	 * 所属するミッションの取得
	 */
	public Mission getMission() {
		return mission;
	}


	/**
	 * サブ主人公の設定
	 */
	public void setHero(Hero hero) {
		this.hero = hero;
	}
	/**
	 * 自ID番号の指定
	 */
	public void setID(int id) {
		ID = id;
	}

	/**
	 * 所属するミッションの設定
	 */
	public void setMission(Mission mission) {
		this.mission = mission;
	}
	/**
	 * 達成状況を返す
	 */
	public boolean isCleared() {
		return isCleared;
	}
	/**
	 * 達成状況を設定する
	 */
	public void setCleared(boolean isCleared) {
		this.isCleared = isCleared;
	}
	/**
	 * テキストと自画像の表示位置のデータを返す
	 */
	public int getFace() {
		return face;
	}
	/**
	 * テキストと自画像の表示位置のデータを設定する
	 */
	public void setFace(int face) {
		this.face = face;
	}
	/**
	 * テキストタグDOMデータを取得する
	 */
	public Element getTagTextElement(int index){
		// An index at or past the length returns null. A negative index reaches item(), which by
		// DOM rules returns null for it. If nodeList is unset, this line throws
		// NullPointerException.
		if(index >=nodeList.getLength())
			return null;
		return (Element) nodeList.item(index);
	}
	/**
	 * シーンプロットのテキストデータのNode配列を返す
	 */
	public NodeList getNodeList() {
		return nodeList;
	}
	/**
	 * テキストデータのNode配列を登録する
	 */
	public void setNodeList(NodeList nodeList) {
		this.nodeList = nodeList;
	}
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
}
