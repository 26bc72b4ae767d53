/*
 * Swing panel that shows hero data in a read-only table, with a bottom bar holding a mode label, a
 * combo box and a Return button. setParam must supply the FrameMain first, because dspHero,
 * dspFriend and the Return handler all go through it. setInit records the mode and, for mode 0,
 * fills the table with one stats row per introduced hero. dspFriend builds rows of each hero's
 * closest friends and enemies through createFriendVector and then toNameFriendVector. Every fill
 * installs a new table model, so no rows carry over between calls.
 */
package mhx.ui;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

import mhx.common.FUNCTIONS;
import mhx.common.Hero;
import mhx.common.Team;
import mhx.logic.UtilLogic;

public class TableChar extends JPanel {
    BorderLayout borderLayout1 = new BorderLayout();
    JPanel jPanel1 = new JPanel();
    JButton jButton1 = new JButton();
    JScrollPane jScrollPane1 = new JScrollPane();
    JTable jTable1 = new JTable();
    /**
     * Assigned only by setParam and null until then; every table fill and the Return button
     * dereference it.
     */
    FrameMain parent;

    int parmMode = 0;
    //パラメータ
    Vector allDaimyouVector = new Vector();

    JComboBox cmbMenu = new JComboBox();
    JLabel dspMode = new JLabel();

    public TableChar() {
        try {
            jbInit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called once from the constructor: the table sits in a scroll pane at CENTER, and the label,
     * combo box and button sit left to right in the SOUTH panel. The table is disabled so rows
     * can't be selected or edited; dspHero and dspFriend later replace the resize mode set here.
     */
    private void jbInit() throws Exception {
        this.setLayout(borderLayout1);
        jButton1.setText("Return");
        jButton1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jButton1_actionPerformed(e);
            }
        });
        cmbMenu.setVisible(true);
        cmbMenu.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                cmbMenu_actionPerformed(e);
            }
        });
        dspMode.setText("一覧");
        this.add(jPanel1, BorderLayout.SOUTH);
        jPanel1.add(dspMode, null);
        jPanel1.add(cmbMenu, null);
        jPanel1.add(jButton1, null);
        this.add(jScrollPane1, BorderLayout.CENTER);
        jScrollPane1.getViewport().add(jTable1, null);

        jTable1.setEnabled(false);
        jTable1.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
    }

    // 先頭に空要素を加える
    void sortTeam(Vector selVector){
        // The loop exits on its first pass, so st stays 0 and the blank string always goes to
        // index 0; on an empty vector index 0 equals the size, so the insert still succeeds.
        String sel = "";
        int st = 0;
        for(st=0;st<selVector.size();st++){
            break;
        }

        selVector.insertElementAt(sel,st);
        return;
    }

    void dspHero() {
        dspHero("",new Team(0));
    }

    /**
     * Rows follow the order of parent.getAllHeroVector(), with every number turned into a String,
     * and a row is kept only when its hero is introduced; the order of tableName and of each row's
     * cells must stay in step.
     */
    void dspHero(String parmMode,Team parmTeam) {
        Vector tableData = new Vector();
        Vector tableName = new Vector();
        tableName.addElement("名前");
        tableName.addElement("レベル");
        tableName.addElement("攻撃");
        tableName.addElement("防御");
        tableName.addElement("敏捷");
        tableName.addElement("教養");
        tableName.addElement("魅力");
        tableName.addElement("チーム");

        Vector allHeros = parent.getAllHeroVector();
        for (int i = 0; i < allHeros.size(); i++) {
            Vector menuData = new Vector();
            Hero dataHero = (Hero) allHeros.elementAt(i);

            //表示用のVectorに設定していく
            menuData.addElement(dataHero.getSeimei());
            menuData.addElement(String.valueOf(dataHero.getLevel()));
            menuData.addElement(String.valueOf(dataHero.getAttack()));
            menuData.addElement(String.valueOf(dataHero.getBlock()));
            menuData.addElement(String.valueOf(dataHero.getDex()));
            menuData.addElement(String.valueOf(dataHero.getIntelligence()));
            menuData.addElement(String.valueOf(dataHero.getCharm()));

            //チームVectorに加える
            if(dataHero.getTeam() != null){
                menuData.addElement(FUNCTIONS.extString(dataHero.getTeam().getName()));
            }else{
                menuData.addElement("なし");
            }
            if (dataHero.isIntroduced()) {
                tableData.addElement(menuData);
            }
        }
        // DefaultTableModel pads or trims each row to the eight column names.
        jTable1.setModel(new DefaultTableModel(tableData, tableName));
        jTable1.setSize(800, 600);

        jTable1.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);

    }

    void dspFriend() {
        dspFriend(null);
    }

    /**
     * Returns up to three friends followed by up to three enemies of parmHero, chosen from
     * parmHeroVector and skipping parmHero itself by ID. Friendship of 50 and above counts as a
     * friend, below 50 as an enemy. Each pass keeps its list sorted by inserting a candidate in
     * front of the first entry it beats, or appending when there is room, then dropping any fourth
     * entry.
     */
    private Vector createFriendVector(Hero parmHero ,Vector parmHeroVector){
        Vector resultVector = new Vector();
        Vector resultEnemyVector = new Vector();
        //キャラの基準親友値が一番大きい者から３人を設定する
        for (int i1 = 0; i1 < parmHeroVector.size(); i1++) {
            Hero dataHero = (Hero)parmHeroVector.elementAt(i1);

            //対象の友人値を取得する
            int baseFSValue = parmHero.getFriendShip(dataHero.getID());

            //一番大きい値を設定
            boolean blnAdd = false;
            int vCount = resultVector.size();
            for(int i2=0;i2<vCount;i2++){
                Hero compHero = (Hero)resultVector.elementAt(i2);
                int compFSValue = parmHero.getFriendShip(compHero.getID());
                // Example with values A=80, B=60, C=90, D=70 in that order: A and B are appended
                // as [A,B], C beats A giving [C,A,B], D beats B giving [C,A,D,B], and the trim
                // leaves [C,A,D]. Beating is strict, so among equal values the earlier hero stays
                // first.
                if(baseFSValue >= 50 && baseFSValue > compFSValue && dataHero.getID() != parmHero.getID()){
                    resultVector.insertElementAt(dataHero,i2);
                    blnAdd = true;
                    break;
                }
            }
            // blnAdd keeps a hero inserted above from also being appended here.
            if(resultVector.size() < 3){
                //今のインデックスに加える
                if(baseFSValue >= 50 && dataHero.getID() != parmHero.getID() && blnAdd != true){
                    resultVector.addElement(dataHero);
                    blnAdd = true;
                }
            }
            //サイズをオーバーしている場合は消す
            if(resultVector.size() > 3){
                resultVector.removeElementAt(3);
            }
        }

        for (int i1 = 0; i1 < parmHeroVector.size(); i1++) {
            Hero dataHero = (Hero)parmHeroVector.elementAt(i1);

            //対象の友人値を取得する
            int baseFSValue = parmHero.getFriendShip(dataHero.getID());

            //一番小さい値を設定
            boolean blnAdd = false;
            int vCount = resultEnemyVector.size();
            for(int i2=0;i2<vCount;i2++){
                Hero compHero = (Hero)resultEnemyVector.elementAt(i2);
                int compFSValue = parmHero.getFriendShip(compHero.getID());
                // Mirrors the friend pass with the comparison reversed, so the list runs from the
                // lowest value up; values 10, 40, 5 give [5,10,40].
                if(baseFSValue < 50 && baseFSValue < compFSValue && dataHero.getID() != parmHero.getID()){
                    resultEnemyVector.insertElementAt(dataHero,i2);
                    blnAdd = true;
                    break;
                }
            }
            if(resultEnemyVector.size() < 3){
                //今のインデックスに加える
                if(baseFSValue < 50 && dataHero.getID() != parmHero.getID() && blnAdd != true){
                    resultEnemyVector.addElement(dataHero);
                    blnAdd = true;
                }
            }
            //サイズをオーバーしている場合は消す
            if(resultEnemyVector.size() > 3){
                resultEnemyVector.removeElementAt(3);
            }
        }
        //結合
        resultVector.addAll(resultEnemyVector);
        return resultVector;
    }

    /**
     * Each hero becomes its name plus parmBaseHero's friendship value in brackets, e.g. a value of
     * 80 gives Name(80); order is kept.
     */
    private Vector toNameFriendVector(Vector parmHero, Hero parmBaseHero){
        Vector resultVector = new Vector();
        for (int i1 = 0; i1 < parmHero.size(); i1++) {
            Hero dataHero = (Hero)parmHero.elementAt(i1);

            //名前と親友度を設定
            resultVector.addElement(dataHero.getSeimei() + "(" + parmBaseHero.getFriendShip(dataHero.getID()) + ")");
        }
        return resultVector;
    }

    /**
     * Each hero from UtilLogic.toIntroHeroVector is taken in turn as the base and compared against
     * that whole list. A row is the base hero's name followed by its named friends and enemies,
     * and is kept only when the base hero is introduced.
     */
    void dspFriend(Team parmTeam) {
        Vector tableData = new Vector();
        Vector tableName = new Vector();
        tableName.addElement("名前");
        tableName.addElement("友人1");
        tableName.addElement("友人2");
        tableName.addElement("友人3");
        tableName.addElement("敵1");
        tableName.addElement("敵2");
        tableName.addElement("敵3");

        Vector allHeros = parent.getAllHeroVector();

        //キャラの基準親友値が一番大きい者から３人を設定する
        allHeros = UtilLogic.toIntroHeroVector(allHeros);
        for (int i1 = 0; i1 < allHeros.size(); i1++) {
            Hero baseHero = (Hero)allHeros.elementAt(i1);

            //友人を設定する
            Vector result = createFriendVector(baseHero,allHeros);
            result = toNameFriendVector(result, baseHero);

            //先頭に名前を加える
            result.insertElementAt(baseHero.getSeimei(), 0);

            if (baseHero.isIntroduced()) {
                tableData.addElement(result);
            }
        }
        // Rows shorter than the seven columns get empty trailing cells from the model's padding.
        jTable1.setModel(new DefaultTableModel(tableData, tableName));
        jTable1.setSize(1000, 600);
        jTable1.setEnabled(false);

        jTable1.setAutoResizeMode(JTable.AUTO_RESIZE_NEXT_COLUMN);
    }

    /**
     * Returns a new empty vector whatever the arguments.
     */
    Vector toTableVector(Vector parmVector,Team parmTeam){
        return new Vector();
    }

    void jButton1_actionPerformed(ActionEvent e) {
        parent.backPane();
    }

    public void setParam(FrameMain parmFrame) {
        parent = parmFrame;
    }

    public void setRecord(Hashtable parmRecord) {
    }

    /**
     * 初期化／モード設定
     */
    public void setInit(int parmMode) {
        //モード設定
        this.parmMode = parmMode;

        //コンボボックスクリア
        cmbMenu.removeAllItems();
        // The combo box is cleared and shown here, then a mode branch may hide it, and the final
        // two statements hide it and the label for every mode.
        cmbMenu.setVisible(true);
        allDaimyouVector.removeAllElements();

        // Only mode 0 refills the table; the other branches change just the label text, so the
        // table keeps its previous model.
        Vector allYear = new Vector();

        //モード振り分け
        if (parmMode == 0) {
            //パラメータ
            dspMode.setText("ヒーロー情報");
            cmbMenu.setVisible(false);
            //今年度チーム表示
            dspHero();
        }
        else if (parmMode == 1) {
            //パラメータ
            dspMode.setText("");
        }
        else if (parmMode == 2) {
            //武将一覧
            dspMode.setText("武将一覧（大名別）");
        }
        else if (parmMode == 10) {
            //関係設定へ
            //友人関係表示処理
            dspMode.setText("友人関係（全員）");
            cmbMenu.setVisible(false);
        }
        else if (parmMode == 11) {
            //国一覧
            dspMode.setText("国一覧（大名別）");
        }
        else {
            //パラメータ
            dspMode.setText("大名一覧");
            cmbMenu.setVisible(false);
        }

        //表示しない
        dspMode.setVisible(false);
        // These run after the branch, so the label text chosen above is never shown.
        cmbMenu.setVisible(false);
    }

    /**
     * Returns at once when the combo box model is empty; with items present the method also ends
     * without further action.
     */
    void cmbMenu_actionPerformed(ActionEvent e) {
        if(cmbMenu.getModel().getSize() <= 0) {
            return;
        }
    }
}
