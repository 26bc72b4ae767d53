/*
 * Skill record holding a name, a numeric value and several text fields. The constructors chain
 * down to the four-argument one, which fills name, value, mark and remark. skillComment,
 * normalComment and fightComment keep their empty defaults and change only through setters.
 */
package mhx.common;

public class Skill {
	String skillName = new String();
	int skillValue = 0;
	String skillComment = "";
	String mark ="";
	String remark="";
	private String normalComment = "";
	private String fightComment = "";
	/**
	 * @return mark を戻します。
	 */
	public String getMark() {
		return mark;
	}
	/**
	 * @param mark mark を設定。
	 */
	public void setMark(String mark) {
		this.mark = mark;
	}
	/**
	 * @return skillComment を戻します。
	 */
	public String getSkillComment() {
		return skillComment;
	}
	/**
	 * @param skillComment skillComment を設定。
	 */
	public void setSkillComment(String skillComment) {
		this.skillComment = skillComment;
	}
	public Skill() {
		this("",0);
	}
	public Skill(String name,int value) {
		// Passes null for both comment and remark, so mark and remark become null and replace
		// their empty-string defaults; the no-argument constructor goes through here too.
		this(name,value,null,null);
	}
	public Skill(String name,int value,String comment) {
		// One text fills both mark and remark.
		this(name,value,comment,comment);
	}
	public Skill(String name,int value,String comment,String remark) {
		this.skillName = name;
		this.skillValue = value;
		// The comment argument is stored as mark, not as skillComment.
		this.mark=comment;
		this.remark = remark;

	}

	/**
	 * @return skillName を戻します。
	 */
	public String getSkillName() {
		return skillName;
	}
	/**
	 * @return skillValue を戻します。
	 */
	public int getSkillValue() {
		return skillValue;
	}
	/**
	 * @param skillName skillName を設定。
	 */
	public void setSkillName(String skillName) {
		this.skillName = skillName;
	}
	/**
	 * @param skillValue skillValue を設定。
	 */
	public void setSkillValue(int skillValue) {
		this.skillValue = skillValue;
	}
	public String getRemark() {
		return remark;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	public String getFightComment() {
		return fightComment;
	}
	public void setFightComment(String fightComment) {
		this.fightComment = fightComment;
	}
	public String getNormalComment() {
		return normalComment;
	}
	public void setNormalComment(String normalComment) {
		this.normalComment = normalComment;
	}
}
