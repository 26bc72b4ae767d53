/*
 * Holds the full state of one character: ability stats, level, experience and hit points, place,
 * skills, friendship values toward other characters, team, current mission and face ID, scenes,
 * items, voice, image and designer data. Most members store and return references as given, so the
 * collections handed out are the live ones. Skill lookups scan skillVector in insertion order.
 * Friendship values sit in friendTable as decimal strings, with 50 as the default. upExperience
 * raises level and hit points together, and getExtScene picks from allSceneVector by face ID.
 */
package mhx.common;

import java.util.Hashtable;
import java.util.Vector;

import mhx.logic.factory.SkillFactory;

public class Hero {
	// 氏名(ファミリーネーム、名前)
	private String name = "";
	/**
	 * Family name; getSeimei appends it after name only when it is non-empty.
	 */
	private String SirName = "";
	private String englishName = "";
	// 各能力値
	private int attack = 0;
	private int block = 0;
	private int dex = 0;
	private int charm = 0;
	private int intelligence = 0;
	
	// ID
	private int ID = 0;
	// 行動する順番
	private int order = 0;
	// 年齢
	private int age = 15;
	// レベル
	private int level = 1;
	// 経験値
	private int experience = 0;
	// 体力
	private int hitPoint = 10;
	private int maxHitPoint = 10;
	private String place = "教室";
	private boolean isIntroduced = true;
	private boolean isPerformed = true; // 行動が済んでいるかどうか
	private boolean is2face = true;
	private boolean isEnable = true;
	private boolean isFeintable = true;
	private boolean isSkillable = true;

	// 使用中のスキル
	private Skill usingSkill = null;
	
	// スキル
	private Vector skillVector = new Vector();
	/**
	 * Maps the target's code, as a decimal string, to a friendship value also stored as a decimal
	 * string; a missing key reads as 50.
	 */
	private Hashtable friendTable = new Hashtable();
	/**
	 * The constructor replaces this with a fresh Team(0); isLeader compares this hero's ID with
	 * that team's leader.
	 */
	private Team team;
	//　制作者データ
	private String callName = "";
	private String designer = "";
	private String bgmFileName = ""; // BGMファイル
	private int bgmVolume = 5;
	private MissionParent nowMission;
	private int nowFaceID;
	private Vector pastMissionVector = new Vector();
	// アイテム
	private Vector itemVector = new Vector();
	// 全シーン
	private Vector allSceneVector = new Vector();
	private Vector serifVector;
	private String callVoice;
	private String comment;
	//　画像音声情報指定
	private String image;

	private int sex = 1;

	// かばっているヒーロー
	private Hero coveringHero;
	/**
	 * getClone does not carry this over and sets it to 0 instead.
	 */
	private int flySpeed;
	// 防御するときのシーケンス
	private int blockSequence = 0;

	// 学校での配置場所名
	private String[] placeArray;

	// コンストラクタ
	public Hero() {
		this(0);
	}

	/**
	 * Sets most fields back to their initializer values and gives the hero a fresh Team(0), a
	 * Mission("") and empty collections. experience, order, callName, the BGM settings,
	 * isFeintable, isSkillable and usingSkill keep their field initializers, and placeArray stays
	 * null.
	 */
	public Hero(int pID) {
		name = "";
		SirName = "";
		attack = 0;
		block = 0;
		dex = 0;
		charm = 0;
		intelligence = 0;
		ID = pID;
		age = 15;
		level = 1;
		hitPoint = 10;
		maxHitPoint = 10;
		place = "教室";
		isIntroduced = true;
		isPerformed = true;
		is2face = true;
		skillVector = new Vector();
		friendTable = new Hashtable();
		team = new Team(0);
		nowMission = new Mission("");
		nowFaceID = 0;
		pastMissionVector = new Vector();
		itemVector = new Vector();
		allSceneVector = new Vector();
		serifVector = new Vector();
		callVoice = "";
		comment = "";
		image = "";
		coveringHero = null;
		flySpeed = 0;
		blockSequence = 0;
		isEnable = true;
		englishName = "";
		sex = 1;  // 性別
		designer = "";
	}

	public int getID() {
		return ID;
	}

	public String getName() {
		return name;
	}

	public String getSirName() {
		return SirName;
	}

	public Vector getSkillVector() {
		return skillVector;
	}

	public Skill getSkill(String skillName) {
		Skill skill;
		// Exact, case-sensitive match on skill name in vector order; the first hit wins, and null
		// means none. skillName must be non-null because equals is called on it.
		for (int i = 0; i < this.skillVector.size(); i++) {
			skill = (Skill) this.skillVector.get(i);
			if (skillName.equals(skill.getSkillName())) {
				return skill;
			}
		}
		return null;
	}

	//スキルを捨てる。
	public boolean lostSkill(String skillName){
		Skill skill;
		skill = getSkill(skillName);
		if(skill != null){
			// Vector.remove(Object) drops the first element equal to the found skill; when no name
			// matches, nothing changes and false is returned.
			skillVector.remove(skill);
			return true;
		}
		return false;
	}
	
	/** スキルを追加する。
	 *
	 * @param mark String マーク
	 * @param sequence int シーケンス
	 * @param skillName String 付加されるスキル名
	 */
	public boolean addSkill(String mark, int sequence,String skillName){
		if (getSkill(mark) == null) {
			// SkillFactory builds the skill from mark, sequence and name, and it goes to the end
			// of skillVector, so earlier skills still win in lookups that take the first match.
			Skill skill = SkillFactory.createSkill(mark, sequence, skillName);
			skillVector.add(skill);
			return  true;
		}
		return false;
	}

	public void setID(int code) {
		ID = code;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setSirName(String code) {
		SirName = code;
	}

	public int getAge() {
		return age;
	}

	public int getAttack() {
		return attack;
	}

	public int getBlock() {
		return block;
	}

	public void setAge(int code) {
		age = code;
	}

	public void setAttack(int code) {
		attack = code;
	}

	public void setBlock(int code) {
		block = code;
	}

	public boolean isIntroduced() {
		return isIntroduced;
	}

	public void setIntroduced(boolean code) {
		isIntroduced = code;
	}

	// チーム
	public Team getTeam() {
		return team;
	}

	public void setTeam(Team code) {
		team = code;
	}

	public String getCallVoice() {
		return callVoice;
	}

	public Vector getSerifVector() {
		return serifVector;
	}

	public String getPlace() {
		return place;
	}

	public void setCallVoice(String code) {
		callVoice = code;
	}

	public void setSerifVector(Vector code) {
		serifVector = code;
	}

	//コード→場所(定数の場所を使う。)
	public void setPlace(String code){
		place = code;
	}

	// 未クリアで、指定フェイスまたはフェイス0のシーンを取得する
	public Scene getExtScene(int pFaceID){
		// Scans in vector order and returns the first uncleared scene whose face is pFaceID or 0;
		// e.g. with scenes [face 2 cleared, face 0, face 2] and pFaceID 2, the face-0 scene is
		// returned.
		for (int i = 0; i < this.allSceneVector.size(); i++){
			Scene resScene = (Scene)this.allSceneVector.elementAt(i);
			if (!resScene.isCleared() && (resScene.getFace() == pFaceID || resScene.getFace() == 0)){
				return resScene;
			}
		}
		// A miss never yields null; callers get a new Scene(0) instead.
		return new Scene(0);
	}

	public Vector getPastMissionVector() {
		return pastMissionVector;
	}

	public String getComment() {
		return comment;
	}

	public boolean isIs2face() {
		return is2face;
	}

	public void setComment(String code) {
		comment = code;
	}

	public void setIs2face(boolean code) {
		is2face = code;
	}

	public Hashtable getFriendTable() {
		return friendTable;
	}

	public Vector getItemVector() {
		return itemVector;
	}

	public MissionParent getNowMission() {
		return nowMission;
	}

	public void setNowMission(MissionParent code) {
		nowMission = code;
	}

	public Vector getAllSceneVector() {
		return allSceneVector;
	}

	public void setAllSceneVector(Vector code) {
		allSceneVector = code;
	}

	public int getCharm() {
		return charm;
	}

	public int getDex() {
		return dex;
	}

	public int getIntelligence() {
		return intelligence;
	}

	public void setCharm(int code) {
		charm = code;
	}

	public void setDex(int code) {
		dex = code;
	}

	public void setIntelligence(int code) {
		intelligence = code;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String pImage) {
		image = pImage;
	}

	public int getNowFaceID() {
		return nowFaceID;
	}

	public void setNowFaceID(int code) {
		nowFaceID = code;
	}

	public boolean isEnable() {
		return isEnable;
	}

	public void setEnable(boolean pValue) {
		isEnable = pValue;
	}

	public int getHitPoint() {
		return hitPoint;
	}

	public int getLevel() {
		return level;
	}

	public void setHitPoint(int pValue) {
		hitPoint = pValue;
	}

	public void setLevel(int pValue) {
		level = pValue;
	}

	public int getMaxHitPoint() {
		return maxHitPoint;
	}

	public void setMaxHitPoint(int pValue) {
		maxHitPoint = pValue;
	}

	public Hero getCoveringHero() {
		return coveringHero;
	}

	public void setCoveringHero(Hero hero) {
		this.coveringHero = hero;
	}

	public int getBlockSequence() {
		return blockSequence;
	}

	public void setBlockSequence(int blockSequence) {
		this.blockSequence = blockSequence;
	}

	public boolean isPerformed() {
		return isPerformed;
	}

	public void setPerformed(boolean isPerformed) {
		this.isPerformed = isPerformed;
	}

	/*
	 * 仲良しメーターを入れる。
	 * @param targetCode int 対象者の番号
	 * @param friendShip int 仲良しメーター数値
	 */
	public void setFriendShip(int targetCode,int friendShip){
		// Stores the value as given; only upFriendShip clamps to 0..100.
		friendTable.put(String.valueOf(targetCode),String.valueOf(friendShip));
	}

	/*
	 * 仲良しメーターを変動させる。
	 * @param iTargetCode int 対象者の番号
	 * @param iValue int 増減させる値
	 */
	public void upFriendShip(int iTargetCode,int iValue){
		// Starts from getFriendShip, so an unknown target counts from 50; the sum is clamped to
		// 0..100, e.g. 95 + 10 stores 100 and 50 - 60 stores 0.
		int mValue = Math.min(Math.max(getFriendShip(iTargetCode) + iValue, 0) ,100);
		friendTable.put(String.valueOf(iTargetCode),String.valueOf(mValue));
	}

	/*
	 * 仲良しメーターを取得
	 * @param iTargetCode int 対象者の番号
	 */
	public int getFriendShip(int iTargetCode){
		Object sOld = friendTable.get(String.valueOf(iTargetCode));
		if(sOld == null){
			// A target with no entry gives 50.
			return 50;
		}
		// Entries must parse as int; a non-numeric value put in through setFriendTable makes
		// parseInt throw NumberFormatException.
		return Integer.parseInt(friendTable.get(String.valueOf(iTargetCode)).toString());
	}

	public String getSeimei(){
		// Without a family name only name is returned; otherwise name and SirName are joined by
		// "・".
		if(getSirName() == null || getSirName().length() <= 0){
			return getName();
		}
		return getName() + "・" + getSirName();
	}

	public int getFlySpeed(){
		return flySpeed;
	}

	public void setFlySpeed(int pflySpeed){
		flySpeed=pflySpeed;
	}



	// リーダーか?;
	public boolean isLeader() {
		// Compares by ID, not object identity, and is false when the team or its leader is null.
		if (team != null && team.getLeader() != null && team.getLeader().getID() == this.getID()) {
			return true;
		}
		return false;
	}

	public void setFriendTable(Hashtable friendTable) {
		this.friendTable = friendTable;
	}

	public void setSkillVector(Vector skillVector) {
		this.skillVector = skillVector;
	}

	public int getExperience() {
		return experience;
	}

	public void setExperience(int experience) {
		this.experience = experience;
	}
	
	public boolean upExperience(int iValue){
		this.experience = this.experience + iValue;
		// The bar is level × 1000, and the excess carries over: at level 2 with 1800, adding 500
		// gives 2300 ≥ 2000, so experience becomes 300 and level becomes 3. At most one level is
		// gained per call, even when the excess passes the next bar.
		if (this.experience >= level * 1000){
			this.experience = this.experience - level * 1000;
			level = level + 1;

			//レベルが上がると最大体力が上昇
			double dValue  = Math.random();
			// Math.random() is in [0, 1), so dValue is in [1, 3) and the increase is 1 or 2;
			// current hit points rise by the same amount.
			dValue = dValue * 2.0 + 1.0;
			int uValue = (int)dValue;
			setMaxHitPoint(getMaxHitPoint() + uValue);
			setHitPoint(getHitPoint() + uValue); //最大体力と同じ

			return true; // レベルが上がった場合はtrue
		}
		return false;
	}

	/*
	 * マークから登録されているスキルを取得する。
	 * 合致するものがない場合は、nullが返る。
	 */
	public Skill searchSkill(String pMark){
		Skill skill;

		// Unlike getSkill, this matches on mark and ignores case; the first match in vector order
		// wins.
		for (int i = 0; i < this.skillVector.size(); i++){
			skill = (Skill)this.skillVector.elementAt(i);
			if (pMark.equalsIgnoreCase(skill.getMark())){
				return skill;
			}
		}
		return null;
	}

	/* 備考から、登録されているスキルを取得する。
	 * 合致するものがない場合は、nullが返る。
	 *
	 */
	public Skill searchSkillByRemark(String pRemark){
		Skill skill;

		//スキルを一つしか持っていない場合、それを使う。
		if (skillVector.size() == 1){
			skill = (Skill)skillVector.elementAt(0);
			return skill;
		}

		for (int n = 0; n < skillVector.size(); n++){
			skill = (Skill)skillVector.elementAt(n);
			if (pRemark.equalsIgnoreCase(skill.getRemark())){
				return skill;
			}
		}
			return null;
	}


	/* 自動スキルを取得する。スキルがない場合はnull
	 * ランダムに選択する。
	 *
	 */

	public Skill getAutoSkill(){
		if(skillVector.size() <= 0){
			return null;
		}
		double randome = Math.random();
		double rMax = skillVector.size();
		// randome is below 1, so rORDER runs 0..size-1; e.g. with 3 skills, 0.7 × 3 = 2.1 picks
		// index 2.
		int rORDER = (int)(randome * rMax);

		return (Skill)skillVector.elementAt(rORDER);
	}
	
	
	/**
	 * ヒーローをクローンコピー
	 * @return Hero
	 */
	public Hero getClone(){
		// Copies stats, ID, age, level, hit points, image, comment, name, callName and sex onto a
		// new Hero. Fields not set here, such as SirName, experience, place, friendTable and
		// scenes, keep the constructor's defaults, and flySpeed is reset to 0.
		Hero clone = new Hero();
		clone.setAge(this.getAge());
		clone.setAttack(this.getAttack());
		clone.setBlock(this.getBlock());
		clone.setCallName(this.getCallName());
		clone.setCharm(this.getCharm());
		clone.setComment(this.getComment());

		clone.setDex(this.getDex());
		clone.setFlySpeed(0);
		clone.setHitPoint(this.getHitPoint());
		clone.setID(this.getID());
		clone.setImage(this.getImage());
		clone.setIntelligence(this.getIntelligence());
		clone.setLevel(this.getLevel());
		clone.setMaxHitPoint(this.getMaxHitPoint());
		clone.setName(this.getName());
		clone.setSex(this.getSex());
		// Passes references, so the clone shares the same skill Vector and Team object with this
		// hero; a skill added or removed on one shows in the other.
		clone.setSkillVector(this.getSkillVector());
		clone.setTeam(this.getTeam());
		
		return clone;
	}

	/** BGMファイル名取得
	 * BGMファイルを取得する
	 */
	public String getBgmFileName() {
		return bgmFileName;
	}

	/** BGMファイル名設定
	 * BGMファイル名を設定する
	 */
	public void setBgmFileName(String bgmFileName) {
		this.bgmFileName = bgmFileName;
	}

	/** BGM音量取得
	 * BGMファイルの音量を取得する
	 */
	public int getBgmVolume() {
		return bgmVolume;
	}

	/** BGM音量設定
	 * BGMファイルの音量を設定する
	 */
	public void setBgmVolume(int bgmVolume) {
		this.bgmVolume = bgmVolume;
	}

	/** 性別取得
	 * 性別を取得する
	 */
	public int getSex() {
		return sex;
	}

	/** 性別設定
	 * 性別を設定する
	 */
	public void setSex(int sex) {
		this.sex = sex;
	}

	/** 行動順番取得
	 * 行動順番を取得する
	 */
	public int getOrder() {
		return order;
	}

	/** 行動順番設定
	 * 行動順番を設定する
	 */
	public void setOrder(int order) {
		this.order = order;
	}

	/**
	 * フェイントできるかどうか
	 * @return boolean
	 */
	public boolean isFeintable(){
		return this.isFeintable;
	}

	/**
	 * フェイントできるかどうかセット
	 * @param b boolean
	 */
	public void setFeintable(boolean b){
		this.isFeintable = b;
	}

	/** 呼び方取得
	 * 呼び方を取得する
	 */
	public String getCallName() {
		return callName;
	}

	/** 呼び方設定
	 * 呼び方を設定する
	 */
	public void setCallName(String callName) {
		this.callName = callName;
	}

	/**
	 * スキルが使用できるかどうかを取得する。
	 * @return boolean
	 */
	public boolean isSkillable(){
		return isSkillable;
	}

	/**
	 * スキルが使用できるかどうかセット
	 * @param b boolean
	 */
	public void setSkillable(boolean b){
		isSkillable = b;
	}

	/**
	 * 英語名取得
	 * @return String
	 */
	public String getEnglishName(){
		return englishName;
	}

	/**
	 * 英語名設定
	 * @param str String
	 */
	public void setEnglishName(String str){
		englishName = str;
	}

	/**
	 * 制作者名
	 * @return String
	 */
	public String getDesigner(){
		return this.designer;
	}

	/**
	 * 制作者
	 * @param str String
	 */
	public void setDesigner(String str){
	  this.designer = str;
	}

	/** 
	 * 配置されている場所名を取得する。学校用
	 * 
	 * @return String[]
	 */
	public String[] getPlaceArray() {
		// Returns null until setPlaceArray is called, since neither constructor sets it.
		return placeArray;
	}
	
	/** 
	 * 配置されている場所名を設定する。学校用
	 * 
	 * @param placeArray String[]
	 */
	public void setPlaceArray(String[] placeArray) {
		this.placeArray = placeArray;
	}
	/**
	 * 使用中のスキルを取得する。
	 * @return Skill
	 */
	public Skill getUsingSkill() {
		return usingSkill;
	}

	/**
	 * 使用中のスキルを設定する。
	 * @param usingSkill Skill
	 */
	public void setUsingSkill(Skill usingSkill) {
		// usingSkill starts null, and within this class only this setter changes it.
		this.usingSkill = usingSkill;
	}
	
}
