/*
 * Hero subclass for the protagonist that adds two clear counters, a marriage count and a
 * popularity value kept between 0 and 200.
 */
package mhx.common;

/**
 * シナリオ中の主人公の状態を保持するためのクラス。
 */
public class Player extends Hero {
	/**
	 * このゲームが達成済みかの回数
	 */
	private int clearCount ;
	/**
	 * A second clear counter, set and read separately from clearCount; it starts at 0 like the
	 * other counters.
	 */
	private int clearCountShort ;
	/**
	 * 人気度（0～200）
	 */
	private int ninki;
	/**
	 * このゲームでの結婚経験数
	 */
	private int coupleCount;

	/**
	 * 主人公クラスコンストラクタ
	 */
	public Player(int ID) {
		super(ID);
	}
	public int getClearCount() {
		return clearCount;
	}
	public void setClearCount(int clearCount) {
		this.clearCount = clearCount;
	}
	public int getCoupleCount() {
		return coupleCount;
	}
	public void setCoupleCount(int coupleCount) {
		this.coupleCount = coupleCount;
	}
	public int getNinki() {
		return ninki;
	}
	public void setNinki(int ninki) {
		// Clamps in two steps: 250 becomes 200, -5 becomes 0, and 120 stays 120.
		this.ninki = Math.max(0,ninki);
		this.ninki = Math.min(200,this.ninki);
	}
	public int getClearCountShort() {
		return clearCountShort;
	}
	public void setClearCountShort(int clearCountShort) {
		this.clearCountShort = clearCountShort;
	}
}
