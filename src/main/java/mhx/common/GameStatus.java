/*
 * Holds game-wide progress: total and current turn, the current action phase, scenario flags, and
 * the game-over and saved states. Every member is a plain get or set; getFlagMap hands out the
 * live map, so callers edit flags in place.
 */
package mhx.common;

import java.util.HashMap;

public class GameStatus{
	// 合計ターン数
	private int totalTurn;
	// 今ターン
	private int turn;
	// 現在の行動段階
	private int guidePhase;
	// シナリオフラグ
	private HashMap flagMap = new HashMap();
	// ゲーム終了？
	private boolean isGameOver;
	// 保存ステータス
	private boolean isSaved;
	
	/**
	 * Only isGameOver is set explicitly; the ints start at 0 and isSaved at false.
	 */
	public GameStatus() {
		this.isGameOver = false;
	}

	public int getTotalTurn() {
		return totalTurn;
	}

	public void setTotalTurn(int totalTurn) {
		this.totalTurn = totalTurn;
	}

	public HashMap getFlagMap() {
		return flagMap;
	}

	public void setFlagMap(HashMap flagMap) {
		this.flagMap = flagMap;
	}

	public int getTurn() {
		return turn;
	}

	public void setTurn(int turn) {
		this.turn = turn;
	}

	public int getGuidePhase() {
		return guidePhase;
	}

	public void setGuidePhase(int guidePhase) {
		this.guidePhase = guidePhase;
	}

	public boolean isGameOver() {
		return isGameOver;
	}

	public void setGameOver(boolean isGameOver) {
		this.isGameOver = isGameOver;
	}

	public boolean isSaved() {
		return isSaved;
	}

	public void setSaved(boolean isSaved) {
		this.isSaved = isSaved;
	}
}
