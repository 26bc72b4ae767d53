/*
 * Static helpers over hero, team, card and mission objects. The filters build new vectors in input
 * order and leave the input untouched, except orderHeroVector, which also reorders its argument in
 * place. Other helpers build a shuffled 24-card reset deck from a fresh initial deck, generate
 * random short missions, classify mark and skill strings case-insensitively, and pick a place for
 * a hero. Missions needing a partner draw from the visible-team and visible-hero filters and fall
 * back to a report mission when those are empty.
 */
package mhx.logic;

import java.util.ArrayList;
import java.util.Vector;

import mhx.common.Card;
import mhx.common.CodeConvert;
import mhx.common.Hero;
import mhx.common.MissionParent;
import mhx.common.MissionShort;
import mhx.common.Team;

/**
 * ユーティリティーロジックを実装したクラス
 * 
 */
public class UtilLogic {

	/**
	 * Keeps only introduced heroes, in their original order.
	 */
	public static Vector toIntroHeroVector(Vector heroVec) {
		Vector vector = new Vector();
		for (int i = 0; i < heroVec.size(); i++) {
			Hero hero = (Hero) heroVec.elementAt(i);
			if (hero.isIntroduced()) {
				vector.addElement(hero);
			}
		}
		return vector;
	}

	/**
	 * 新しくReset Deckを作る
	 * 
	 * @return
	 */
	public static Vector createResetDeck() {
		// Draws a random card from the shrinking initial deck and removes it each time, so every
		// card appears exactly once in random order: the first draw picks from 24, the next from
		// 23, and so on.
		Vector resetVec = new Vector();
		Vector initDeckVec = getInitDeck();
		int num = initDeckVec.size();
		for (int i = 0; i < num; i++) {
			int index = (int) (Math.random() * initDeckVec.size());
			resetVec.addElement(initDeckVec.elementAt(index));
			initDeckVec.removeElementAt(index);
		}
		return resetVec;
	}

	/**
	 * 初期デックを作る.Reset Deckのモトネタを作る.
	 * 
	 * @return
	 */
	private static Vector getInitDeck() {
		// Four kinds with values 1–6 give 24 cards. A new list is built on every call, so the
		// removals in createResetDeck never affect a later deck.
		Vector initDeckVec = new Vector();
		// ATTACK
		for (int i = 1; i <= 6; i++) {
			initDeckVec.addElement(new Card("Attack", i));
		}
		// BLOCK
		for (int i = 1; i <= 6; i++) {
			initDeckVec.addElement(new Card("Block", i));
		}
		// SPECIAL
		for (int i = 1; i <= 6; i++) {
			initDeckVec.addElement(new Card("Special", i));
		}
		// INFORM
		for (int i = 1; i <= 6; i++) {
			initDeckVec.addElement(new Card("Inform", i));
		}
		return initDeckVec;
	}

	// ===================================================================
	// Mission
	// ===================================================================

	/**
	 * ミッションを生成するロジック
	 * 
	 * @return MissionParent
	 */
	public static MissionParent createMission() {
		// Types 0 and 2 have no branch of their own and fall to TEST, so TEST comes up with
		// probability 2/7 and each other type with 1/7. maxTurn is 1–10 plus a level of 1–5,
		// giving 2–15.
		int type = (int) (Math.random() * 7); // 0-6
		int level = (int) (Math.random() * 5) + 1; // 1-5
		int maxTurn = ((int) (Math.random() * 10) + 1) + level; // 2-15
		MissionParent mission = null;
		if (type == 1) {
			// SCOUT
			MissionShort temp = new MissionShort("");
			temp.setLevel(level);
			temp.setTitle("探索");
			temp.setType("SCOUT");
			temp.setMaxTurn(maxTurn);
			temp.setExplan("遺跡からアイテムを入手せよ！");
			mission = temp;
		} else if (type == 3) {
			// ATHLETE
			MissionShort temp = new MissionShort("");
			temp.setLevel(level);
			temp.setTitle("体育");
			temp.setType("ATHLETE");
			temp.setMaxTurn(maxTurn);
			temp.setExplan("陸上で好成績を修めろ！");
			mission = temp;
		} else if (type == 4) {
			// BALL
			MissionShort temp = new MissionShort("");
			temp.setLevel(level);
			temp.setTitle("体育");
			temp.setType("BALL");
			temp.setMaxTurn(maxTurn);
			temp.setExplan("球技で好成績を修めろ！");
			mission = temp;
		} else if (type == 5) {
			// MARTIAL
			MissionShort temp = new MissionShort("");
			temp.setLevel(level);
			temp.setTitle("体育");
			temp.setType("MARTIAL");
			temp.setMaxTurn(maxTurn);
			temp.setExplan("格闘技で好成績を修めろ！");
			mission = temp;
		} else if (type == 6) {
			// MUSIC
			MissionShort temp = new MissionShort("");
			temp.setLevel(level);
			temp.setTitle("舞台");
			temp.setType("MUSIC");
			temp.setMaxTurn(maxTurn);
			temp.setExplan("発表会で好成績を修めろ！");
			mission = temp;
		} else {
			// TEST
			MissionShort temp = new MissionShort("");
			temp.setLevel(level);
			temp.setTitle("テスト");
			temp.setType("TEST");
			temp.setMaxTurn(maxTurn);
			temp.setExplan("テストがあるので、それまで勉強会！");
			mission = temp;
		}
		// Every branch assigns mission, so it is non-null here.
		mission.setMainMission(false);
		return mission;
	}

	/**
	 * Keeps performed heroes and always drops ID 1.
	 */
	private static Vector toVisibleHeroVector(Vector heroVec) {
		Vector vector = new Vector();
		for (int i = 0; i < heroVec.size(); i++) {
			Hero hero = (Hero) heroVec.elementAt(i);
			if (hero.isPerformed() && hero.getID() != 1) {
				vector.addElement(hero);
			}
		}
		return vector;
	}

	/**
	 * シナリオ中のみでベクターに格納する
	 * 
	 * @param teamVec
	 * @return Vector
	 */
	public static Vector toVisibleTeamVector(Vector teamVec) {
		// A team is kept when its leader is performed, has a non-empty name and is not ID 1. Each
		// team must have a non-null leader, or getLeader().isPerformed() throws
		// NullPointerException.
		Vector vector = new Vector();
		for (int i = 0; i < teamVec.size(); i++) {
			Team team = (Team) teamVec.elementAt(i);
			Hero hero = team.getLeader();
			if (hero.isPerformed() && hero.getName().length() > 0 && hero.getID() != 1) {
				// シナリオ中のみでベクターに格納する
				vector.addElement(team);
			}
		}
		return vector;
	}

	/**
	 * 敵だけのベクター
	 * 
	 * @param vector
	 * @return
	 */
	public static Vector toEnemyTeamVector(Vector vector) {
		// Same test as toVisibleTeamVector, plus teams 10 and 11 kept regardless of their leader.
		// The else-if adds such a team once even when its leader also passes.
		Vector enemyVec = new Vector();
		for (int i = 0; i < vector.size(); i++) {
			Team team = (Team) vector.elementAt(i);
			Hero hero = team.getLeader();
			if (hero.isPerformed() && hero.getName().length() > 0 && hero.getID() != 1) {
				// シナリオ中のみでベクターに格納する
				enemyVec.addElement(team);
			} else if (team.getID() == 10 || team.getID() == 11) {
				enemyVec.addElement(team);
			}
		}
		return enemyVec;
	}

	public static MissionParent createMission(Vector teamVec, Vector heroVec) {
		// Type 0 has no branch and becomes REPORT. Level is 1–6, so maxTurn is 1–10 plus level,
		// giving 2–16.
		int type = (int) (Math.random() * 5); // 0-4
		int level = (int) (Math.random() * 6) + 1; // 1-6
		int maxTurn = ((int) (Math.random() * 10) + 1) + level; // 2-16
		Vector enemyVec = toVisibleTeamVector(teamVec);
		Vector allyVec = toVisibleHeroVector(heroVec);
		MissionParent mission = null;
		if (type == 1) {
			// SCOUT 1
			MissionShort temp = new MissionShort("");
			// The scout mission adds 2 to the level, giving a range of 3–8.
			temp.setLevel(level + 2);
			temp.setTitle("探索");
			temp.setType("SCOUT");
			temp.setMaxTurn(maxTurn);
			temp.setExplan("遺跡からアイテムを入手せよ！");
			mission = temp;
		} else if (type == 2) {
			// BATTLE 2
			MissionShort temp = new MissionShort("");
			// Battle ignores level and draws its own 3–5. With no visible team it becomes a report
			// mission that keeps this enemy level.
			int enemyLevel = (int) (Math.random() * 3) + 3; // 3-5
			temp.setLevel(enemyLevel);
			temp.setTitle("バトル");
			temp.setType("BATTLE");
			temp.setMaxTurn(maxTurn);
			if (enemyVec.size() > 0) {
				Team enemy = (Team) enemyVec.elementAt((int) (Math.random()
						* enemyVec.size()));
				temp.setTeam(enemy);
				temp.setExplan(enemy.getName() + "のチーム（リーダー："
						+ enemy.getLeader().getCallName() + "）を倒せ！");
				mission = temp;
			} else {
				temp.setLevel(enemyLevel);
				temp.setTitle("レポート");
				temp.setType("REPORT");
				temp.setMaxTurn(maxTurn);
				temp.setExplan("教室に行って課題を提出。");
				mission = temp;
			}
		} else if (type == 3) {
			// HELP
			MissionShort temp = new MissionShort("");
			temp.setLevel(level);
			temp.setTitle("お手伝い");
			temp.setType("HELP");
			temp.setMaxTurn(maxTurn);
			// The ally is drawn uniformly from performed heroes other than ID 1; with none, the
			// mission turns into a report.
			if (allyVec.size() > 0) {
				Hero ally = (Hero) allyVec.elementAt((int) (Math.random() * allyVec
						.size()));
				temp.setHero(ally);
				temp.setExplan("" + ally.getSeimei() + "に会って、地味な作業を手伝う。");
				mission = temp;
			} else {
				temp.setLevel(level);
				temp.setTitle("レポート");
				temp.setType("REPORT");
				temp.setMaxTurn(maxTurn);
				temp.setExplan("教室に行って課題を提出。");
				mission = temp;
			}
		} else if (type == 4) {
			// VOLUNTEER
			MissionShort temp = new MissionShort("");
			temp.setLevel(level);
			temp.setTitle("ボランティア");
			temp.setType("VOLUNTEER");
			temp.setMaxTurn(maxTurn);
			if (allyVec.size() > 0) {
				Hero hero = (Hero) allyVec.elementAt((int) (Math.random() * allyVec.size()));
				temp.setHero(hero);
				temp.setExplan("" + hero.getSeimei() + "を手伝って社会奉仕。");
				mission = temp;
			} else {
				// Only title, type and text change here; level and maxTurn were already set for
				// the volunteer mission.
				temp.setTitle("レポート");
				temp.setType("REPORT");
				temp.setExplan("教室に行って課題を提出。");
				mission = temp;
			}
		} else {
			// REPORT
			MissionShort temp = new MissionShort("");
			temp.setLevel(level);
			temp.setTitle("レポート");
			temp.setType("REPORT");
			temp.setMaxTurn(maxTurn);
			temp.setExplan("教室に行って課題を提出。");
			mission = temp;
		}
		mission.setMainMission(false);
		return mission;
	}

	/**
	 * ヒーロートベクターを行動順にソートしたベクターを返す.<br>
	 * 引数ヒーローベクターもソートする
	 * 
	 * @param vector
	 * @return Vector
	 */
	public static Vector orderHeroVector(Vector vector) {
		// Selection sort: each pass scans the remaining heroes for the smallest getOrder, removes
		// it and appends it. Ties go to the earliest hero because the comparison is strict.
		// Example: orders [3,1,2] yield [1,2,3].
		Vector newVec = new Vector();
		int num = vector.size();
		for (int i = num - 1; i >= 0; i--) {
			int order = -1;
			Hero target = null;
			for (int j = 0; j < vector.size(); j++) {
				Hero temp = (Hero) vector.elementAt(j);
				if (order == -1 || temp.getOrder() < order) {
					order = temp.getOrder();
					target = temp;
				}
			}
			if (target != null) {
				vector.remove(target);
				newVec.addElement(target);
			}
		}
		// ソートした新ベクターと元ベクターを入れ替え
		vector.removeAllElements();
		for (int i = 0; i < newVec.size(); i++) {
			vector.addElement(newVec.elementAt(i));
		}
		return newVec;
	}

	// ===================================================================
	// mark
	// ===================================================================

	/**
	 * 攻撃マーク
	 * 
	 * @param mark
	 * @return boolean
	 */
	public static boolean isAttackMark(String mark) {
		// equalsIgnoreCase returns false for null, so a null mark is never an attack mark; the
		// same holds for every mark and skill check below.
		return "Shoot".equalsIgnoreCase(mark) || "Attack".equalsIgnoreCase(mark)
				|| "Berserk".equalsIgnoreCase(mark);
	}

	/**
	 * 付加マーク
	 * 
	 * @param mark
	 * @return boolean
	 */
	public static boolean isInformMark(String mark) {
		// The speed and talk checks below use subsets of this list; "Block", used by
		// isFightBlockMark, is not in it.
		return "inform".equalsIgnoreCase(mark) || "Speed".equalsIgnoreCase(mark)
				|| "Parallel".equalsIgnoreCase(mark) || "Fly".equalsIgnoreCase(mark)
				|| "Dominate".equalsIgnoreCase(mark) || "Confuse".equalsIgnoreCase(mark)
				|| "Vision".equalsIgnoreCase(mark) || "Seal".equalsIgnoreCase(mark);
	}

	/**
	 * スピードに関わる付加マーク
	 * 
	 * @param mark
	 * @return boolean
	 */
	public static boolean isSpeedMark(String mark) {
		return "inform".equalsIgnoreCase(mark) || "Speed".equalsIgnoreCase(mark)
				|| "Parallel".equalsIgnoreCase(mark) || "Fly".equalsIgnoreCase(mark);
	}

	/**
	 * ファイティングスキルのスピードに影響するマーク
	 * 
	 * @param mark
	 * @return boolean
	 */
	public static boolean isFightSpeedMark(String mark) {
		return "Speed".equalsIgnoreCase(mark);
	}

	/**
	 * ファイティングスキルのブロックに影響するマーク
	 * 
	 * @param mark
	 * @return boolean
	 */
	public static boolean isFightBlockMark(String mark) {
		return "Speed".equalsIgnoreCase(mark) || "Block".equalsIgnoreCase(mark);
	}

	/**
	 * トークに関わる付加マーク
	 * 
	 * @param mark
	 * @return boolean
	 */
	public static boolean isTalkMark(String mark) {
		return "inform".equalsIgnoreCase(mark) || "Confuse".equalsIgnoreCase(mark)
				|| "Dominate".equalsIgnoreCase(mark);
	}

	/**
	 * パーメントマークか
	 * 
	 * @param skill
	 * @return boolean
	 */
	public static boolean isPermentSkill(String skill) {
		// Compares against four fixed skill names ignoring case; any other string, or null, gives
		// false.
		return "永続A".equalsIgnoreCase(skill) || "永続B".equalsIgnoreCase(skill)
				|| "永続I".equalsIgnoreCase(skill) || "敵永続".equalsIgnoreCase(skill);
	}

	// ===================================================================
	// Hero Util
	// ===================================================================

	/**
	 * ID→Vector-Heroを返す
	 * 
	 * @param id
	 * @param vector
	 * @return Hero
	 */
	public Hero getHero(int id, Vector vector) {
		// Returns a new default Hero instead of null when no ID matches, so callers always get a
		// non-null object.
		for (int i = 0; i < vector.size(); i++) {
			Hero temp = (Hero) vector.elementAt(i);
			if (temp.getID() == id) {
				return temp;
			}
		}
		return new Hero();
	}

	/**
	 * モンスターのヒーローだけのVectorを返す
	 * 
	 * @param heroVec
	 * @return Vector
	 */
	public static Vector toMonsterVector(Vector heroVec) {
		Vector vector = new Vector();
		for (int i = 0; i < heroVec.size(); i++) {
			Hero temp = (Hero) heroVec.elementAt(i);
			// Only IDs 61, 62 and 63 are kept, in input order.
			if (temp.getID() == 61 || temp.getID() == 62 || temp.getID() == 63) {
				vector.addElement(temp);
			}
		}
		return vector;
	}

	/**
	 * ヒーローの出現場所を返す
	 * 
	 * @param hero
	 * @param error
	 *            その他を排除するかどうか
	 * @return String
	 */
	public static String getHeroPlace(Hero hero, boolean error) {
		// With error true, the place is picked from the hero's places excluding "その他". If none
		// remain, it uses CodeConvert.toPlace(0, n) with n from 0 to 3. With error false, any
		// listed place can be picked, including "その他", and the fallback range for n is 0 to 5.
		String place;
		if (error) {
			Object[] obj = removeOtherPlace(hero.getPlaceArray());
			if (obj != null && obj.length > 0) {
				place = (String) obj[(int) (Math.random() * obj.length)];
			} else {
				place = CodeConvert.toPlace(0, (int) (Math.random() * 4));
			}
		} else {
			int max = 6;
			if (hero.getPlaceArray() != null && hero.getPlaceArray().length > 0) {
				// heroの場所から選ぶ
				int index = (int) (Math.random() * hero.getPlaceArray().length);
				place = hero.getPlaceArray()[index];
			} else {
				// 全ての場所からランダムに選ぶ
				place = CodeConvert.toPlace(0, (int) (Math.random() * max));
			}
		}
		return place;
	}

	private static Object[] removeOtherPlace(String[] stringArr) {
		// Returns null for a null or empty array. If every entry is "その他", the result is an empty
		// array, which the caller treats like null.
		if (stringArr == null || stringArr.length <= 0) {
			return null;
		}
		ArrayList list = new ArrayList();
		for (int i = 0; i < stringArr.length; i++) {
			if (!"その他".equals(stringArr[i])) {
				list.add(stringArr[i]);
			}
		}
		return list.toArray();
	}


}
