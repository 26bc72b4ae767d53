/*
 * Static helpers that open dialogs and return the user's choice, most of them JOptionPane dialogs
 * titled MHS-X by default. The list, skill and mission pickers build their content component first
 * and read its selection after the dialog returns. showListDialog and showPermanentDialog reopen
 * themselves by recursion until something is selected, while the skill and mission pickers return
 * null on cancel or when nothing is selected.
 */
package mhx.util;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextPane;

import mhx.common.MissionParent;
import mhx.common.Skill;
import mhx.ui.DCards;
import mhx.ui.DList;
import mhx.ui.SkillList;

/**
 * UIに関わるユーティリティクラス
 *
 */
public class UIUtility {

    /**
     * カード系ダイアログ
     * @param dialog Component 親ダイアログ
     * @param msg String メッセージ
     * @return int 選択値(OK)
     */
    public static int showCardDialog(Component dialog,String msg){
        // Returns the index of the chosen button: 0 for OK, 1 for discarding the card, 2 for
        // Cancel, or JOptionPane.CLOSED_OPTION (-1) when the window is closed.
        return JOptionPane.showOptionDialog(dialog,
                msg,
                "MHS-X",
                JOptionPane.YES_NO_CANCEL_OPTION,
                JOptionPane.QUESTION_MESSAGE,
                null,
                new String[]{ "OK", "カードを捨てる", "Cancel"},
                null);
    }
    
    /**
     * 質問までのダイアログ
     * @param dialog Component 親ダイアログ
     * @param msg String メッセージ
     * @return int 選択値(OK)
     */
    public static int showQuestionMessage(Component dialog,String msg){
      // Returns OK_OPTION (0), CANCEL_OPTION (2), or CLOSED_OPTION (-1) when the window is closed.
      return JOptionPane.showConfirmDialog(dialog, msg, "MHS-X", JOptionPane.OK_CANCEL_OPTION);
    }
    
    /**
     * 選択までのダイヤログ
     * @param dialog Component
     * @param msg String
     */
    public static void showInformationMessage(Component dialog,String msg){
      showInformationMessage(dialog,msg,"MHS-X");
    }
    
    /**
     * Same information dialog as above, with the caller's header as the window title.
     */
    public static void showInformationMessage(Component dialog,String msg,String header){
      JOptionPane.showMessageDialog(dialog,msg,header,JOptionPane.INFORMATION_MESSAGE);
    }

    /**
     * TextAreaのダイアログ
     * @param dialog Component
     * @param title String
     * @param msg String
     */
    public static void showTextAreaDialog(Component dialog,String title,String msg){
        // The title sits in a bold, light-gray pane above the message text.
        JPanel l = new JPanel();
        JTextPane tp = new JTextPane();
        JTextArea ja = new JTextArea();
        tp.setBackground(Color.LIGHT_GRAY);
        tp.setFont(new Font("Dialog", Font.BOLD, 12));
        tp.setText(title);
        ja.setText(msg);
        l.setLayout(new BorderLayout());
        l.add(tp,BorderLayout.NORTH);
        l.add(ja,BorderLayout.CENTER);
        JOptionPane.showMessageDialog(dialog,
                l,
                "MHS-X",
                JOptionPane.INFORMATION_MESSAGE);
    }

    /**
     * リスト選択ダイアログ
     * @param dialog Component 親ダイアログ
     * @param candVec Vector 候補生成ベクタ
     * @param title String タイトル
     * @return int インデックス
     */
    public static int showListDialog(Component dialog,Vector candVec,String title){
        final JList jl = new JList();
        JPanel l = new JPanel();
        JLabel label = new JLabel();

        l.add(jl, BorderLayout.CENTER);
        label.setText(title);
        l.add(label, BorderLayout.NORTH);
        jl.setListData(candVec);
        JOptionPane.showMessageDialog(dialog,
                l,
                "MHS-X",
                JOptionPane.PLAIN_MESSAGE);
        // Closing with nothing selected reopens the same dialog by recursion, so the call returns
        // only with an index into candVec; an empty candVec offers nothing to select and keeps
        // reopening.
        if (jl.getSelectedIndex() == -1) {
            return showListDialog(dialog,candVec,title);
        }else{
            return jl.getSelectedIndex();
        }
    }
    
    /**
     * カード選択ダイアログ（選択されるまで繰り返す）
     * @param list DCards 親ダイアログ
     */
    public static void showPermanentDialog(DCards list){
        list.setVisible(true);
        // setVisible is called again until the card pane reports a selected card.
        if(list.getPaneCards().getSelectedCard() == null){
            showPermanentDialog(list);
        }
    }
    
    /**
     * スキル選択ダイアログ
     * @param dialog Component 親ダイアログ
     * @param vec Vector スキル候補
     * @return Skill 選択スキル
     */
    public static Skill showSkillDialog(Component dialog,Vector vec){
        //候補以外を選択できないように
        final SkillList list = new SkillList();
        list.setSkillVector(vec);
        list.setMode(1);
        // Closing the window gives CLOSED_OPTION rather than CANCEL_OPTION, so in that case only
        // an empty selection leads to null.
        if(JOptionPane.showConfirmDialog(dialog,
                list,
                "MHS-X",
                JOptionPane.OK_CANCEL_OPTION) == JOptionPane.CANCEL_OPTION || list.getSelectedIndex() == -1){
            return null;
        }else{
            return list.getSelectedSkill();
        }
        
    }

    /**
     * ミッション選択ダイアログ 
     * @param dialog Component(実行されません)
     * @param list List ミッション情報 
     * @return MissionParent
     */
    public static MissionParent showMissionDialog(Component dialog,List list){
        final DList l = new DList();
        l.setList(list);
        l.setSize(300, 400);
        //OKを押すまで継続
        l.setModal(true);
        // Status and selection are read after setVisible returns; the index is applied to the same
        // list passed to setList, so DList must keep that list's order.
        l.setVisible(true);
        // 2 はキャンセル
        if(l.getStatus() == 2 || l.getSelectedIndex() == -1)
            return null;
        else{
            return ((MissionParent)list.get(l.getSelectedIndex()));
        }
    }
    
    /**
     * Maps each MissionParent to its title in order; an element of any other type throws
     * ClassCastException.
     */
    private static List toNameList(List dataList){
        List resultList = new ArrayList();
        for(int i = 0;i < dataList.size();i++){
            MissionParent m = (MissionParent)dataList.get(i);
            resultList.add(m.getTitle());
        }
        return resultList;
    }

}
