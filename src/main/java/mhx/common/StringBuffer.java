/*
 * Holder that ties a text string to an ID, a scene, a mission and an image hero. Inside package
 * mhx.common the simple name StringBuffer resolves to this class, not to java.lang.StringBuffer.
 */
package mhx.common;

/**
 * バッファオブジェクト。
 * 本文テキストやシーン情報やミッション情報を保持しておく。
 *
 */
public class StringBuffer {
	/** 自分の文字列ID */
	private int ID = 0;
	/** 本文テキストの属するシーン */
	private Scene scene =new Scene();
	/**
	 * Mission, scene and image hero start as new objects, not null.
	 */
	private Mission mission=new Mission("");
	private Hero imgHero = new Hero();
	private String text = new String(); 

	public int getID() {
		return ID;
	}
	public void setID(int id) {
		ID = id;
	}
	public Hero getImgHero() {
		return imgHero;
	}
	public void setImgHero(Hero imgHero) {
		this.imgHero = imgHero;
	}
	public Mission getMission() {
		return mission;
	}
	public void setMission(Mission mission) {
		this.mission = mission;
	}
	public Scene getScene() {
		return scene;
	}
	public void setScene(Scene scene) {
		this.scene = scene;
	}
	public String getText() {
		return text;
	}
	public void setText(String text) {
		this.text = text;
	}
	
}
