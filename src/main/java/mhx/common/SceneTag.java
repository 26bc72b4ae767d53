/*
 * Value holder for one equal tag that implements ITagText with isTag fixed at true. Every field is
 * read and replaced on its own through its getter and setter, with no checks.
 */
package mhx.common;

/**
 * シーンプロット文字列を2重配列に分割する区切りの情報を保持するクラス
 * シーン文字列の<equal>タグの範囲の情報を保持する
 */
public class SceneTag implements ITagText{
	/**
	 * Only tagName starts as an empty string; objectName and secondTagName start null and the int
	 * fields start at 0.
	 */
	private String tagName="";
	/**
	 * equal is stored as given; nothing here limits its range.
	 */
	private int equal,objectID;
	private String objectName;
	private String secondTagName;
	private int secondObjectID;
	/**
	 * Constant true, so every SceneTag counts as a tag.
	 */
	public boolean isTag(){
		return true;
	}

	/**
	 * @return Returns the secondObjectID.
	 */
	public int getSecondObjectID() {
		return secondObjectID;
	}
	/**
	 * @param secondObjectID The secondObjectID to set.
	 */
	public void setSecondObjectID(int secondObjectID) {
		this.secondObjectID = secondObjectID;
	}
	/**
	 * @return Returns the secondTagName.
	 */
	public String getSecondTagName() {
		return secondTagName;
	}
	/**
	 * @param secondTagName The secondTagName to set.
	 */
	public void setSecondTagName(String secondTagName) {
		this.secondTagName = secondTagName;
	}
	/**
	 * イコールタグの区切り状態を返す
	 */
	public int getEqual() {
		return equal;
	}
	/**
	 * イコールタグの区切り状態をセットする
	 */
	public void setEqual(int equal) {
		this.equal = equal;
	}
	/**
	 * イコールタグ内の比較対象のオブジェクトのIDを返す。
	 */
	public int getObjectID() {
		return objectID;
	}
	/**
	 * イコールタグ内の比較対象のオブジェクトのIDを登録する。
	 */
	public void setObjectID(int objectID) {
		this.objectID = objectID;
	}
	/**
	 * イコールタグで指定されているタグの名前を返す。
	 */
	public String getTagName() {
		return tagName;
	}
	/**
	 * イコールタグで指定されているタグの名前を登録する。
	 */
	public void setTagName(String tagName) {
		this.tagName = tagName;
	}
	/**
	 * イコールタグの中の比較対象のオブジェクトの名前を返す。
	 */
	public String getObjectName() {
		return objectName;
	}
	/**
	 * イコールタグの中の比較対象のオブジェクトの名前を登録する。
	 */
	public void setObjectName(String objectName) {
		this.objectName = objectName;
	}
}
