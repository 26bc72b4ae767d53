/*
 * Shows a list of skills and describes them on click. setSkillVector keeps the given Vector of
 * Skill objects and fills the list with one display row per skill, in the same order. Because row
 * N always stands for element N of that Vector, the click handler and the getSelected methods can
 * look a skill up by the list index alone. The mode field decides which mouse buttons open the
 * description dialog.
 */
package mhx.ui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.JList;

import mhx.common.Skill;
import mhx.util.UIUtility;

/**
 * 技能選択用リスト
 */
public class SkillList extends JList {

    /**
     * Holds the Skill objects behind the rows; its indices must match the list rows, which only
     * setSkillVector keeps true.
     */
    private Vector skillVector = new Vector();      // 技能情報の解析結果保持用
    /**
     * Not range-checked, so any non-zero value acts like selection mode.
     */
    private int    mode        = 0;                 // 0:説明表示モード, 1:選択モード

    /**
     * 新しくインスタンスを生成
     */
    public SkillList() {
        // 通常モードはマウスクリック時の挙動
        this.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                listMouseClicked(e);
            }
        });
    }

    // マウスクリック時の挙動（説明表示モード以外では中ボタンのみ説明表示）
    private void listMouseClicked(MouseEvent e) {
        if (mode != 0 && e.getButton() != MouseEvent.BUTTON2) {
            return;
        }
        // The clicked row is described: a middle click does not move the selection.
        int index = this.locationToIndex(e.getPoint());
        // locationToIndex gives -1 only for an empty list; a click below the last row still maps
        // to the nearest row.
        if (index < 0) {
            return;
        }
        // The index from the view is used directly on skillVector because setSkillVector built
        // exactly one row per element.
        Skill skill = (Skill) skillVector.elementAt(index);
        String message = skill.getSkillComment();
        String plusCard = skill.getMark();
        String usedCard = skill.getRemark();
        if (plusCard != null && plusCard.length() > 0) {
            // Only the first character of the mark is shown; for example, mark "A" puts "(S+Aカード)"
            // in front of the comment.
            message = "(S+" + plusCard.charAt(0) + "カード)" + message;
        }
        message += "\n通常時：" + skill.getNormalComment();
        message += "\n戦闘時：" + skill.getFightComment();
        // The remark line is added only when it is non-empty and differs from the mark, ignoring
        // case; mark "a" with remark "A" adds nothing.
        if (usedCard != null && usedCard.length() > 0 && !usedCard.equalsIgnoreCase(plusCard)) {
        	message += "\n(" + usedCard + "カード扱い)";
        }
        UIUtility.showInformationMessage(this, message);
    }

    /**
     * 情報をセット.
     * @param vec Vector
     */
    public void setSkillVector(Vector vec) {
        int i;
        this.skillVector = vec;
        Vector out = new Vector();
        Skill skill;
        // 表示用Vectorに置き換え
        for (i = 0; i < vec.size(); i++) {
            skill = (Skill) vec.elementAt(i);
            // A 変身 skill is listed by name only; any other skill shows "name = value".
            if (!"変身".equals(skill.getSkillName())) {
	            out.addElement(skill.getSkillName() +
	                           " = " +
	                           skill.getSkillValue());
            } else {
            	out.addElement(skill.getSkillName());
            }
        }
        this.setListData(out);
    }
    /**
     * 選択された技能情報オブジェクトを返す
     * @return Skill
     */
    public Skill getSelectedSkill() {
        // With nothing selected this returns null, while getSelectedSkillName returns "" instead.
        if (this.getSelectedIndex() == -1) {
            return null;
        }
        return (Skill) skillVector.elementAt(this.getSelectedIndex());
    }
    /**
     * 選択された技能情報オブジェクトの技能名を返す
     * @return String
     */
    public String getSelectedSkillName() {
        if (this.getSelectedIndex() == -1) {
            return "";
        }
        return ((Skill) skillVector.elementAt(this.getSelectedIndex())).getSkillName();
    }
	/**
	 * モードの取得
	 * @return 0:説明表示モード, 1:選択モード
	 */
	public int getMode() {
		return mode;
	}
	/**
	 * モードの設定
	 * @param mode 0:説明表示モード, 1:選択モード
	 */
	public void setMode(int mode) {
		this.mode = mode;
	}
}
