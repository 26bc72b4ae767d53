/*
 * Base record for missions, shared by Mission and MissionShort: a title, a level, an ID, a type
 * string and a main-mission flag, each read and replaced through plain getters and setters. The
 * TYPE_ constants are the type strings the code defines, but setType stores any string without
 * checking it against them.
 */
package mhx.common;

/**
 * ミッションの親クラス
 *
 */
public class MissionParent {
	public final static String TYPE_ATHLETE="ATHLETE";
	public final static String TYPE_BALL="BALL";
	public final static String TYPE_MARTIAL="MARTIAL";
	public final static String TYPE_SCOUT="SCOUT";
	public final static String TYPE_BATTLE="BATTLE";
	public final static String TYPE_GYM="GYM";
	public final static String TYPE_MUSIC="MUSIC";
	public final static String TYPE_TEST="TEST";
	public final static String TYPE_MAIN="MAIN";
	public final static String TYPE_VOLUNTEER="VOLUNTEER";
	public final static String TYPE_HELP="HELP";
	public final static String TYPE_REPORT="REPORT";
	private String title ="";
	private int level = 0;
	/**
	 * Stays empty until setType is called, so it then matches none of the TYPE_ constants.
	 */
	private String type ="";
	private int id =0;
	/**
	 * Mission's constructor keeps this true and MissionShort's sets it false.
	 */
	private boolean isMainMission = true;
	/**
	 * ミッションの種類を返す
	 * @return ミッションの種類
	 */
	public String getType() {
		return type;
	}
	/**
	 * ミッションの種類を登録する
	 * @param type 種類
	 */
	public void setType(String type) {
		this.type = type;
	}
	/**
	 * 指定したタイトルを使用してミッションを作成する
	 * @param title タイトル文字列
	 */
	public MissionParent(String title){
		this.title = title;
	}
	/**
	 * タイトルを返す
	 * @return タイトル文字列
	 */
	public String getTitle() {
		return title;
	}
	/**
	 * 指定したタイトルをセットする
	 * @param title 指定するタイトル
	 */
	public void setTitle(String title) {
		this.title = title;
	}
	public int getLevel() {
		return level;
	}
	public void setLevel(int level) {
		this.level = level;
	}
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}

	public boolean isMainMission(){
		return isMainMission;
	}
	public void setMainMission(boolean isMain){
		this.isMainMission = isMain;
	}

}
