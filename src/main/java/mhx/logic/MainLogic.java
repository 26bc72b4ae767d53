/*
 * Game-side logic that keeps a jump flag and a list of scenes waiting to be marked cleared, and
 * otherwise works on hero and team vectors passed in by the caller. Scenes queued with
 * addClearScene stay pending until clearScene or clearClearScene marks each one cleared and
 * empties the list. The other methods move leaders back to their own teams, raise friendship
 * values, and update the introduced and performed flags on heroes.
 */
package mhx.logic;

import java.util.Vector;

import mhx.common.Hero;
import mhx.common.Scene;
import mhx.common.Team;

/**
 * 各種ロジック（メイン側ロジック）を実装したクラス
 * 
 */
public class MainLogic {

	/**
	 * ジャンプフラグ.
	 */
	private boolean jumpFlag;

	/**
	 * クリア後のシーンベクター.
	 */
	private Vector clearSceneVector = new Vector();

	/**
	 * クリア後のシーンベクターに存在するシーンを追加する
	 * 
	 * @param temp
	 */
	public void addClearScene(Scene temp) {
		// No duplicate check is made, so a scene added twice is simply marked cleared twice later.
		this.clearSceneVector.add(temp);
	}

	/**
	 * チームリーダーをチームに戻す(入れ替わっているヒーローを元に戻す)
	 * 
	 * @param teamVec
	 * @param heroVec
	 * @return String
	 */
	public String resetTeamLeader(Vector teamVec, Vector heroVec) {
		// 各チームのリーダーがリーダーでなくなっている場合、リーダーに戻す
		StringBuffer buf = new StringBuffer();
		// For each team, heroes whose ID equals the leader's ID but whose current team ID differs
		// are moved back. The result is one message line per moved hero joined by "\n", or an
		// empty string when nothing moved.
		for (int i = 0; i < teamVec.size(); i++) {
			Team temp = (Team) teamVec.elementAt(i);
			// cancel company
			if (temp.getLeader() == null || temp.getLeader().getID() == 0) {
				continue;
			}
			// leaderのIDからリーダートヒーローを探す
			for (int j = 0; j < heroVec.size(); j++) {
				Hero leaderHero = (Hero) heroVec.elementAt(j);
				// GST と　リーダーは替えない
				if (leaderHero.getID() == 1 || leaderHero.isLeader()) {
					continue;
				}
				// Example: team 3 has leader ID 7 and hero 7 sits in team 5, so hero 7 gets
				// setTeam(team 3) and a return message is appended. Heroes with ID 1 or with
				// isLeader() true were skipped above.
				if (temp.getLeader().getID() == leaderHero.getID()
						&& temp.getID() != leaderHero.getTeam().getID()) {
					leaderHero.setTeam(temp);
					buf.append(leaderHero.getName() + "は自分のチームに戻った" + "\n");
				}
			}
		}
		return buf.toString();
	}

	/**
	 * TeamWorkを上げる
	 * 
	 * @param teamVec
	 * @param hero
	 * @param val
	 */
	public void upTeamWork(Vector teamVec, Hero hero, int val) {
		// Each element of teamVec is cast to Hero and raises its friendship toward hero's ID by
		// val; a non-Hero element throws ClassCastException.
		for (int i = 0; i < teamVec.size(); i++) {
			Hero temp = (Hero) teamVec.elementAt(i);
			temp.upFriendShip(hero.getID(), val);
		}
	}

	/**
	 * クリア後のシーンベクターにあるシーンを全てクリア済みとし、ベクターをクリアする
	 */
	public void clearClearScene() {
		// Scenes are marked before the list is emptied; clearing first would leave the queued
		// scenes unmarked.
		for (int i = 0; i < clearSceneVector.size(); i++) {
			Scene temp = (Scene) clearSceneVector.elementAt(i);
			temp.setCleared(true);
		}
		this.clearSceneVector.clear();
	}

	/**
	 * 対象のシーンのクリアをTrueとする.<br>
	 * クリア後のシーンベクターにあるシーンのクリアもTrueとする.
	 * 
	 * @param scene
	 */
	public void clearScene(Scene scene) {
		// The given scene is marked cleared even when it is not in the pending list.
		scene.setCleared(true);
		clearClearScene();
	}

	// ===================================================================
	// etc.
	// ===================================================================

	/**
	 * @return Returns the jumpFlag.
	 */
	public boolean isJumpFlag() {
		return jumpFlag;
	}

	/**
	 * @param jumpFlag
	 *            The jumpFlag to set.
	 */
	public void setJumpFlag(boolean jumpFlag) {
		this.jumpFlag = jumpFlag;
	}

	// ===================================================================
	// 仮
	// ===================================================================
	/**
	 * 仮
	 */
	public static void placeholder() {

	}

	/**
	 * スキル選択ロジック
	 */
	public static void selectSkillLogic() {

	}

	/**
	 * ヒーローが登場しているかどうかの情報を更新する
	 * 
	 * @param vector
	 */
	public void updateHeroPerform(Vector vector) {
		// Passing null selects the mode where performed simply mirrors introduced.
		updateHeroPerform(vector, null);
	}

	/**
	 * ヒーローが登場しているかどうかの情報を更新する
	 * 
	 * @param vector
	 * @param newIDs
	 */
	public void updateHeroPerform(Vector vector, int[] newIDs) {
		// 全員もしくはnewIDに記憶があるヒーロー -> TRUE それ以外 -> FALSE
		if (newIDs == null) {
			for (int i = 0; i < vector.size(); i++) {
				Hero temp = (Hero) vector.elementAt(i);
				if (temp.isIntroduced()) {
					temp.setPerformed(true);
				} else {
					temp.setPerformed(false);
				}
			}
			return;
		}
		for (int i = 0; i < vector.size(); i++) {
			Hero temp = (Hero) vector.elementAt(i);
			if (checkId(temp.getID(), newIDs)) {
				temp.setIntroduced(true);
				temp.setPerformed(true);
			} else {
				temp.setPerformed(false);
			}
		}
	}

	/**
	 * ID が含まれているかどうかのチェック
	 * 
	 * @param id
	 * @param newIDs
	 * @return boolean
	 */
	private boolean checkId(int id, int[] newIDs) {
		// Linear scan; an empty array matches nothing and returns false.
		for (int i = 0; i < newIDs.length; i++) {
			if (newIDs[i] == id) {
				return true;
			}
		}
		return false;
	}

	/**
	 * ヒーローIDからベクターヒーローを取得する
	 * 
	 * @param id
	 * @param heroVec
	 * @return Hero
	 */
	private static Hero getHero(int id, Vector heroVec) {
		// Returns null when no hero has the ID, unlike the UtilLogic.getHero instance method,
		// which returns a new Hero.
		for (int i = 0; i < heroVec.size(); i++) {
			Hero temp = (Hero) heroVec.elementAt(i);
			if (temp.getID() == id) {
				return temp;
			}
		}
		return null;
	}

	/**
	 * ヒーロー間の友好度の初期化<br>
	 * 友好度が50の組み合わせに50を設定し直す
	 */
	public void initHeroes(Vector heroVec) {
		// Visits every ordered pair, including each hero paired with itself, and calls
		// setFriendShip with 50 only where getFriendShip already returns 50.
		for (int i = 0; i < heroVec.size(); i++) {
			Hero hero1 = (Hero) heroVec.elementAt(i);
			for (int j = 0; j < heroVec.size(); j++) {
				Hero hero2 = (Hero) heroVec.elementAt(j);
				if (hero1.getFriendShip(hero2.getID()) == 50) {
					hero1.setFriendShip(hero2.getID(), 50);
				}
			}
		}
	}

	/**
	 * チーム通信試験後の処理 個別通信値を個別上昇値分上げる 全体通信値も上げる
	 * 
	 * @param mainTeam
	 * @param heroVec
	 * @param difVal
	 */
	public void upTeamFriendship(Team mainTeam, Vector heroVec, int difVal) {
		// 全体通信値を上昇値分増やす
		mainTeam.upTeamWork(difVal);
		// 通信値上昇フラグをチームIDより同じ値に設定する
		for (int i = 0; i < heroVec.size(); i++) {
			// For each ordered pair sharing a nonzero team ID, friendship rises by difVal and is
			// capped at 100, so 95 plus 10 gives 100. Team ID 0 is left out, and no lower bound is
			// applied.
			Hero hero1 = (Hero) heroVec.elementAt(i);
			for (int j = 0; j < heroVec.size(); j++) {
				Hero hero2 = (Hero) heroVec.elementAt(j);
				if (hero1.getTeam().getID() != 0
						&& hero1.getTeam().getID() == hero2.getTeam().getID()) {
					int curFriendShip = hero1.getFriendShip(hero2.getID());
					curFriendShip = Math.min(100, curFriendShip + difVal);
					hero1.setFriendShip(hero2.getID(), curFriendShip);
				}
			}
		}
	}


}
