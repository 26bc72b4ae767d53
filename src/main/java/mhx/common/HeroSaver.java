/*
 * Holds a character's data as plain fields with getters and setters and no other logic: names,
 * ability stats, ID, age, level, hit points, place, status flags, skills, friendship table, team,
 * current and past missions, face ID, items, voices, comment and image. The simple fields it
 * shares with Hero start at the same defaults. The reference fields team, nowMission, the voices,
 * comment and image start null, where Hero's constructor fills them in. Collections are handed out
 * and taken in by reference.
 */
package mhx.common;

import java.util.Hashtable;
import java.util.Vector;

public class HeroSaver{
    //氏名、（ファミリーネーム、名前）
    private String name = "";
    private String SirName = "";
    //各能力値
    private int attack = 0;
    /**
     * The ability stats all start at 0.
     */
    private int block = 0;
    private int dex = 0;
    private int charm = 0;
    private int intelligence = 0;

    //ID
    private int ID = 0;
    //年齢
    private int age = 15;
    //レベル
    private int level = 1;
    //体力
    private int hitPoint = 10;
    private int maxHitPoint = 10;
    private String place = "教室";
    /**
     * All three status flags start true, as in Hero.
     */
    private boolean isIntroduced = true;
    private boolean isPerformed = true;//行動が済んでいるかどうか
    private boolean is2face = true;
    //スキル
    private  Vector skillVector = new Vector();
    private Hashtable friendTable = new Hashtable();
    /**
     * Null until setTeam is called; no Team is created here.
     */
    private Team team;
        /**
         * Declared as Mission while Hero's nowMission is a MissionParent, so a value read from
         * Hero.getNowMission needs a cast before setNowMission accepts it.
         */
        private Mission nowMission;
        /**
         * Has no initializer and so holds the Java default 0.
         */
        private int nowFaceID;
        private Vector pastMissionVector = new Vector();
    //アイテム
    private Vector itemVector = new Vector();
    //サウンド情報
    private String firstVoice;
    private String callVoice;
    private String comment;
    //画像指定
    private String image;

    /**
     * Does nothing; every field takes its initializer value or the Java default.
     */
    public HeroSaver() {
    }


    public int getAge(){
        return age;
    }

    public int  getAttack(){
        return attack;
    }

    public int  getBlock(){
        return block;
    }

    public void setAge(int code){
        age = code;
    }

    public void setAttack(int code){
        attack = code;
    }

    public void setBlock(int code){
        block = code;
    }

    /**
     * May return null, since callVoice has no initializer.
     */
    public String getCallVoice() {
        return callVoice;
    }

    public int getCharm() {
        return charm;
    }

    public String getComment() {
        return comment;
    }

    public int getDex() {
        return dex;
    }

    public String getFirstVoice() {
        return firstVoice;
    }

    public Hashtable getFriendTable() {
        // Returns the live table, so changes the caller makes stay in this object.
        return friendTable;
    }

    public int getHitPoint() {
        return hitPoint;
    }

    public int getID() {
        return ID;
    }

    public String getImage() {
        return image;
    }

    public int getIntelligence() {
        return intelligence;
    }

    public boolean isIs2face() {
        return is2face;
    }

    public boolean isIntroduced() {
        return isIntroduced;
    }

    public boolean isPerformed() {
        return isPerformed;
    }

    public Vector getItemVector() {
        return itemVector;
    }

    public int getLevel() {
        return level;
    }

    public int getMaxHitPoint() {
        return maxHitPoint;
    }

    public String getName() {
        return name;
    }

    public int getNowFaceID() {
        return nowFaceID;
    }

    public Mission getNowMission() {
        // Null unless setNowMission has been called.
        return nowMission;
    }

    public Vector getPastMissionVector() {
        return pastMissionVector;
    }

    public String getPlace() {
        return place;
    }

    public String getSirName() {
        return SirName;
    }

    public Vector getSkillVector() {
        // The live Vector, shared with whoever passed it to setSkillVector.
        return skillVector;
    }

    public Team getTeam() {
        return team;
    }

    public void setCallVoice(String callVoice) {
        this.callVoice = callVoice;
    }

    public void setCharm(int charm) {
        this.charm = charm;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setDex(int dex) {
        this.dex = dex;
    }

    public void setFirstVoice(String firstVoice) {
        this.firstVoice = firstVoice;
    }

    /**
     * Keeps the given reference rather than copying it, so later edits through either holder
     * affect both.
     */
    public void setFriendTable(Hashtable friendTable) {
        this.friendTable = friendTable;
    }

    public void setHitPoint(int hitPoint) {
        this.hitPoint = hitPoint;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setIntelligence(int intelligence) {
        this.intelligence = intelligence;
    }

    public void setIs2face(boolean is2face) {
        this.is2face = is2face;
    }

    public void setIntroduced(boolean isIntroduced) {
        this.isIntroduced = isIntroduced;
    }

    public void setItemVector(Vector itemVector) {
        this.itemVector = itemVector;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setMaxHitPoint(int maxHitPoint) {
        this.maxHitPoint = maxHitPoint;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNowFaceID(int nowFaceID) {
        this.nowFaceID = nowFaceID;
    }

    public void setNowMission(Mission nowMission) {
        this.nowMission = nowMission;
    }

    /**
     * Same reference handling as the other collection setters.
     */
    public void setPastMissionVector(Vector pastMissionVector) {
        this.pastMissionVector = pastMissionVector;
    }

    public void setPlace(String place) {
        this.place = place;
    }

    public void setPerformed(boolean isPerformed) {
        this.isPerformed = isPerformed;
    }

    public void setSirName(String SirName) {
        this.SirName = SirName;
    }

    public void setSkillVector(Vector skillVector) {
        this.skillVector = skillVector;
    }

    /**
     * Stores the reference; a null team is accepted and later returned as is.
     */
    public void setTeam(Team team) {
        this.team = team;
    }


 }
