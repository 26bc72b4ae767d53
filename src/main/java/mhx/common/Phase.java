package mhx.common;

import java.util.ArrayList;
import java.util.Hashtable;

/**
 * 決戦フェイズのステータスを保持するクラス
 * 完了済みシーンや完了済みヒントの状態を保持する。
 *
 */
public class Phase {
	/** シーンの進行状態を保持するハッシュテーブル */
	private Hashtable flgTable = new Hashtable();
	/** 起動しているヒントのフラグ */
	private ArrayList hintArray = new ArrayList();
	/**
	 * Replaces the list with max entries, all off, so earlier setHint calls are lost. maxHint is
	 * not changed here.
	 */
	public void initHintArray(int max){
		hintArray = new ArrayList(max);
		for(int i=0;i<max;i++){
			hintArray.add(new Boolean(false));
		}
	}
	/**
	 * 起動しているヒントの個数を返す
	 * @return ヒント起動数
	 */
	public int getHintCount(){
		// Counts entries set to true; before initHintArray the list is empty and this returns 0.
		int count = 0;
		for(int i=0;i<hintArray.size();i++){
			if(((Boolean)hintArray.get(i)).booleanValue())
				count ++;
		}
		return count;
	}
	/**
	 * @return Returns the flgTable.
	 */
	public Hashtable getFlgTable() {
		return flgTable;
	}
	/**
	 * 指定したIDのヒントが起動済みかを検出する
	 * @param hintID 検出するヒントID
	 * @return ヒントの読み込み状態
	 */
	public boolean checkHint(int hintID){
		// Only IDs past the end are rejected here; a negative ID goes on to get and throws.
		if(hintID >= hintArray.size()){
			System.out.println("ヒントID指定ミス");
			return false;
		}
		return ((Boolean)hintArray.get(hintID)).booleanValue();
	}
	/**
	 * @return Returns the maxHint.
	 */
	public int getMaxHint() {
		return maxHint;
	}
	/**
	 * 完了済みシーンのフラグテーブルを登録する
	 * @param flgTable セットするフラグテーブル
	 */
	public void setFlgTable(Hashtable flgTable) {
		this.flgTable = flgTable;
	}
	/**
	 * ヒントを起動状態にする。
	 * @param hint ヒントID
	 */
	public void setHint(int hint){
		if(hint >= hintArray.size()){
			System.out.println("ヒントID指定ミス");
			return;
		}
		hintArray.set(hint,new Boolean(true));
	}
	/**
	 * ヒントの最大値を登録する
	 * @param maxHint ヒントの最大値インデックス
	 */
	public void setMaxHint(int maxHint) {
		this.maxHint = maxHint;
	}
	private int maxHint;
	/**
	 * Replaces any flag already stored under the same tag name.
	 */
	public void setFlag(String tagName,boolean flg){
		flgTable.put(tagName,new Boolean(flg));
	}
}
