/*
 * Runs a modal dialog for starting a new game, choosing a saved game to load, or choosing a name
 * to save under. setInit(mode) sets up the controls for one of these uses. dspFiles reads the
 * saved-data properties into fileData and lists one row per save. Picking a row copies its name
 * into the text field. OK checks the input for the current mode, sets status and fileName, and
 * hides the dialog, so the caller reads getStatus and getFileName after setVisible returns.
 */
package mhx.ui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Enumeration;
import java.util.Properties;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

import mhx.common.CodeConvert;
import mhx.common.FUNCTIONS;
import mhx.util.IOData;
import mhx.util.UIUtility;

/**
 * スタートアップダイアログ
 * ＜機能＞
 * ・最初からゲーム開始
 * ・ファイルから読み込み
 * ・保存先ファイル名選択（上書き確認あり）
 * ・ファイル削除
 * ＜表示モード＞
 * ・最初からゲーム開始（デフォルト）
 * ・途中から開始
 *   (0:開始 1:ファイル選択 2:保存先選択)
 */
public class StartUp extends JDialog {
    JPanel        jPanel1     = new JPanel();
    JPanel        jPanel2     = new JPanel();
    JButton       cmdOK       = new JButton();
    JRadioButton  chkInit     = new JRadioButton();
    JRadioButton  chkLoad     = new JRadioButton();
    JLabel        dspMsg      = new JLabel();
    JTextField    impNewFile  = new JTextField();
    JLabel        lblNewFile  = new JLabel();
    JButton       cmdCancel   = new JButton();
    /**
     * Stays false unless OK completes. Cancel also sets it false, so the caller can tell how the
     * dialog closed.
     */
    private boolean status    = false;
    private String fileName   = "";             // データファイル出力先のファイル名
    private int    turn       = 1;
    /**
     * Modes 10, 11 and 12 are handled like 0, 1 and 2 in the OK and validation paths.
     */
    private int    mode       = 0;              // 0:開始 1:ファイル選択 2:保存先選択
    JButton cmdDel = new JButton();
    private String parmString = "";             // パラメータ文字列
    /**
     * Last data read by dspFiles; checkDupro looks here for an existing save name.
     */
    private Properties fileData = new Properties();      // 現在のファイルデータ
    JList listFiles = new JList();
    JScrollPane jScrollPane2 = new JScrollPane();
    JLabel jLabel1 = new JLabel();
    JLabel jLabel2 = new JLabel();
    /**
     * コンストラクタ
     */
    public StartUp() {
        super();
        try {
            jbInit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * コンポーネントの属性セット
     * @throws Exception GUI構築に失敗した場合
     */
    private void jbInit() throws Exception {
        cmdOK.setText("OK");
        cmdOK.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                cmdOK_actionPerformed(e);
            }
        });
        chkInit.setSelected(true);
        chkInit.setText("最初から");
        chkInit.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                chkInit_actionPerformed(e);
            }
        });
        chkLoad.setText("途中から");
        chkLoad.setPreferredSize(new Dimension(100, 17));
        chkLoad.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                chkLoad_actionPerformed(e);
            }
        });
        dspMsg.setMinimumSize(new Dimension(100, 17));
        dspMsg.setPreferredSize(new Dimension(240, 17));
        dspMsg.setText("ファイルを選択して下さい");
        impNewFile.setPreferredSize(new Dimension(100, 21));
        lblNewFile.setText("ファイル名");
        cmdCancel.setText("Cancel");
        cmdCancel.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                cmdCancel_actionPerformed(e);
            }
        });
        cmdDel.setText("ファイル削除");
        cmdDel.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                cmdDel_actionPerformed(e);
            }
        });
        jLabel1.setPreferredSize(new Dimension(66, 17));
        jLabel1.setText("選択中");
        jLabel2.setPreferredSize(new Dimension(51, 17));
        this.getContentPane().add(jPanel1, BorderLayout.NORTH);
        jPanel1.setPreferredSize(new Dimension(260, 60));
        jPanel1.add(dspMsg, null);
        jPanel1.add(lblNewFile, null);
        jPanel1.add(impNewFile, null);
        jPanel1.add(jLabel1, null);
        this.getContentPane().add(jPanel2, BorderLayout.SOUTH);
        jPanel2.setPreferredSize(new Dimension(260, 70));
        jPanel2.add(chkInit, null);
        jPanel2.add(chkLoad, null);
        jPanel2.add(jLabel2, null);
        jPanel2.add(cmdOK, null);
        jPanel2.add(cmdCancel, null);
        jPanel2.add(cmdDel, null);
        this.getContentPane().add(jScrollPane2, BorderLayout.CENTER);
        // Both mouse release and key release copy the selected row's name into the text field. The
        // key listener passes null because the handler never reads its event.
        listFiles.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseReleased(MouseEvent e) {
                listFilesMouseClicked(e);
            }
        });
        listFiles.addKeyListener(new KeyAdapter() {
            public void keyReleased(KeyEvent e) {
                listFilesMouseClicked(null);
            }
        });
        jScrollPane2.setPreferredSize(new Dimension(120, 200));
        jScrollPane2.getViewport().add(listFiles, null);
        // RadioButton
        ButtonGroup bg = new ButtonGroup();
        bg.add(chkInit);
        bg.add(chkLoad);
    }

    /**
     * 初期化
     * @param mode int [0:最初からゲーム開始 1,11:途中から開始(要ファイル選択) 2:保存先選択]
     * @throws Exception ファイル一覧の読込に失敗した場合
     */
    public void setInit(int mode) throws Exception {
        this.setSize(280, 320);
        this.setResizable(false);
        // Because the dialog is made modal before it is shown, setVisible(true) blocks the caller
        // until OK or Cancel hides the dialog.
        this.setModal(true);
        this.mode = mode;
        // Any value other than 1, 11 or 2 takes the start branch, including 10 and 12.
        if (mode != 1 && mode != 11 && mode != 2) {
            // 開始
            this.setTitle("Mutant High School X");               // タイトル
            impNewFile.setEditable(false);
            impNewFile.setBackground(Color.LIGHT_GRAY);
            // With 最初から preselected in jbInit, this blanks the labels, empties the list and
            // disables delete.
            this.chkChanged();
        } else if (mode == 1 || mode == 11) {
            // 途中から
            this.setTitle("読込");
            chkInit.setEnabled(false);
            chkLoad.setEnabled(false);
            dspMsg.setText("ファイルを選択して下さい");
            lblNewFile.setText("ファイル名");
            impNewFile.setEditable(false);
            impNewFile.setBackground(Color.LIGHT_GRAY);
            jScrollPane2.setVisible(true);
            // A read failure here is passed on to the caller of setInit.
            this.dspFiles();
        } else {
            // 保存先選択
            this.setTitle("保存");
            chkInit.setEnabled(false);
            chkLoad.setEnabled(false);
            dspMsg.setText("ファイル名を入力または選択して下さい");
            // Unlike load mode, the text field stays editable so a new save name can be typed.
            jScrollPane2.setVisible(true);
            this.dspFiles();
        }
    }

    /**
     * パラメータ重複チェック
     * @return boolean
     */
    boolean checkDupro() {
        String str = impNewFile.getText();
        // A save exists when its name plus ".heroName" is a key; for example, "abc" is looked up
        // as "abc.heroName".
        if (fileData.containsKey(str + ".heroName") == true) {
            int res = JOptionPane.showConfirmDialog(this, "ファイル" + str + "を上書きしますか？", "Save", JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE);
            // Only OK lets the overwrite go ahead; Cancel or closing the dialog stops the save.
            if (res != JOptionPane.OK_OPTION) {
                return false;
            }
        }
        return true;
    }

    /**
     * 文字列チェック
     * @return boolean
     */
    boolean checkString() {
        // A new game (mode 0 or 10) needs no file name, so only the other modes reject an empty
        // field.
        if (mode != 0 && mode != 10) {
            // 最低限のバリデーション
            if (impNewFile.getText().length() <= 0) {
                String str = "ファイル名を入力または選択して下さい";
                JOptionPane.showMessageDialog(this, str, "WARNING", JOptionPane.WARNING_MESSAGE);
                return false;
            }
        }
        if (mode == 2 || mode == 12) {
            // 保存モード
            // 使用できない文字のチェック
            String str = impNewFile.getText();
            // Commas and dots are refused because list rows are split at the first comma and
            // property keys at the first dot.
            if (str.indexOf(",") >= 0 || str.indexOf(".") >= 0 || str.indexOf("/") >= 0 || str.indexOf("\\") >= 0) {
                str = "ファイル名に不適切な文字列が含まれています";
                JOptionPane.showMessageDialog(this, str, "WARNING", JOptionPane.WARNING_MESSAGE);
                return false;
            } else {
                return true;
            }
        }
        return true;
    }

    /**
     * OKボタン クリック処理（ファイル選択後はモード変更）
     * @param e ActionEvent
     */
    void cmdOK_actionPerformed(ActionEvent e) {
        // Before validation, the radio choice turns start mode 0 into 1, or 10 into 11, and back
        // again after a warning. Only the start dialog leaves the radios enabled.
        if (mode == 0 || mode == 1 && chkInit.isEnabled()) {
            // Java's && binds tighter than ||, so this branch runs for mode 0, or for mode 1 only
            // while the radios are enabled.
            if (chkInit.isSelected()) {
                mode = 0;
            } else {
                mode = 1;
            }
        } else if (mode == 10 || mode == 11 && chkInit.isEnabled()) {
            if (chkInit.isSelected()) {
                mode = 10;
            } else {
                mode = 11;
            }
        }
        // If validation fails, the dialog stays open and status keeps its previous value.
        if (checkString() == true) {
            // モードに応じて確定処理
            if (mode == 1 || mode == 11) {
                parmString.indexOf(",");
                // For loading, the name is taken as shown in the field; it came from a list row,
                // since the field is not editable.
                fileName = impNewFile.getText();
                status = true;
                this.setVisible(false);
            } else if (mode == 2 || mode == 12) {
                fileName = impNewFile.getText();
                // The dialog closes only if the name is new or the user agrees to overwrite;
                // otherwise it stays open for another name.
                if (this.checkDupro()==true) {
                    status = true;
                    this.setVisible(false);
                }
            } else {
                // This branch covers the start modes; the field is empty here, so fileName ends up
                // as "".
                int res = JOptionPane.showConfirmDialog(this, "ゲームを始めますか？", "MHS-X", JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE);
                if (res == JOptionPane.OK_OPTION) {
                    fileName = impNewFile.getText();
                    status = true;
                    this.setVisible(false);
                }
            }
        }
    }

    /**
     * キャンセル
     * @param e ActionEvent
     */
    void cmdCancel_actionPerformed(ActionEvent e) {
        status = false;
        this.setVisible(false);
    }

    /**
     * モード選択変更
     * @param e ActionEvent
     */
    void chkInit_actionPerformed(ActionEvent e) {
        chkChanged();
    }

    /**
     * モード選択変更
     * @param e ActionEvent
     */
    void chkLoad_actionPerformed(ActionEvent e) {
        chkChanged();
    }

    /**
     * モード選択変更 実処理
     */
    void chkChanged() {
        // Clearing the field keeps a name chosen under the other radio from being carried over.
        impNewFile.setText("");
        if (chkInit.isSelected()) {
            // Full-width spaces blank the label text without removing the label from the layout.
            lblNewFile.setText("\u3000\u3000\u3000\u3000\u3000");
            dspMsg.setText("\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000");
            cmdDel.setEnabled(false);
            listFiles.setListData(new Vector());
        } else {
            lblNewFile.setText("ファイル名");
            dspMsg.setText("ファイルを選択して下さい");
            // Errors are shown in a dialog instead of being thrown, because this runs from a radio
            // button listener.
            try {
                this.dspFiles();
            } catch (Exception e) {
                UIUtility.showInformationMessage(this, e.getMessage());
                e.printStackTrace();
            }
            // Delete is enabled only for the load radio, since the start radio leaves no list to
            // delete from.
            cmdDel.setEnabled(true);
        }
    }

    /**
     * プロパティよりファイル名(ID)リスト生成.
     * @param prop プロパティオブジェクト
     * @return Vector
     */
    Vector toFileNameList(Properties prop) {
        Vector out = new Vector();
        Enumeration e = prop.keys();
        StringBuffer sb = null;
        String key = null;
        String hero = null;
        while (e.hasMoreElements()) {
            key = e.nextElement().toString();
            // Each key is compared from its first dot onward, so "abc.heroName" marks a save
            // called "abc" while "abc.turn" is skipped.
            if (key.substring(key.indexOf(".")).equals(".heroName")) {
                hero = key.substring(0, key.indexOf("."));
                sb = new StringBuffer();
                sb.append(hero);
                // Each row reads "name, day, mission". The day is converted from the stored turn,
                // and a missing mission appears as "null".
                sb.append(", " + CodeConvert.toDay(FUNCTIONS.extParseInt(prop.getProperty(hero + ".turn"))));
                sb.append(", " + prop.getProperty(hero + ".mission"));
                out.addElement(sb.toString());
            }
        }
        // Rows follow the property table's key enumeration order, which is not sorted.
        return out;
    }

    /**
     * 保存済みのファイル一覧を表示
     * @throws Exception ファイルの読込に失敗した場合
     */
    void dspFiles() throws Exception {
        // fileData is replaced on every refresh, so later overwrite checks see the files currently
        // stored.
        fileData = IOData.readPropertyFile();
        Vector ids = this.toFileNameList(fileData);
        listFiles.setListData((Vector) ids.clone());
    }

    /**
     * ファイル削除 アクション
     * @param e ActionEvent
     */
    void cmdDel_actionPerformed(ActionEvent e) {
        int res = 0;
        // Deleting is allowed in load and save modes, or in start mode when 途中から is selected.
        if ((mode == 1 || mode == 2 || mode == 11) || (chkInit.isSelected() == false)) {
            if (listFiles.getSelectedIndex() < 0) {
                JOptionPane.showMessageDialog(this, "ファイルを選択して下さい", "File Delete", JOptionPane.WARNING_MESSAGE);
                return;
            }
            // The list allows several rows to be selected, so every selected row is deleted
            // together.
            Object[] filesSelected = listFiles.getSelectedValues();
            if (filesSelected.length == 1) {
                String work = filesSelected[0].toString();
                // The confirmation names only the part before the first comma, for example "abc"
                // from "abc, day, mission".
                String str = work.substring(0, work.indexOf(","));
                res = JOptionPane.showConfirmDialog(this, str + "を削除します。よろしいですか？", "File Delete", JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE);
            } else {
                res = JOptionPane.showConfirmDialog(this, "選択されたファイルを全て削除します。よろしいですか？", "File Delete", JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE);
            }
            if (res != JOptionPane.OK_OPTION) {
                return;
            }
            // The whole row strings are passed on, not just the names.
            IOData.delFile(filesSelected);
            impNewFile.setText("");
            JOptionPane.showMessageDialog(this, "削除しました。", "INFORMATION", JOptionPane.INFORMATION_MESSAGE);
            try {
                // Reloading refreshes both the list and fileData, so a deleted name no longer
                // counts as a save to overwrite.
                this.dspFiles();
            } catch (Exception ex) {
                UIUtility.showInformationMessage(this, ex.getMessage());
                ex.printStackTrace();
            }
        }
    }

    /**
     * ステータス取得
     * @return boolean (true:OKボタンでCLOSE  false:CANCELボタンでCLOSE)
     */
    public boolean getStatus() {
        return status;
    }

    /**
     * ファイル名取得
     * @return String
     */
    public String getFileName() {
        // Holds the text field's content at the moment OK was accepted; it is "" if OK never
        // completed.
        return fileName;
    }

    /**
     * 選択されたファイル名を入力欄に反映
     * @param e MouseEvent
     */
    private void listFilesMouseClicked(MouseEvent e) {
        // Returns early when no row is selected, for example after the list was emptied.
        if (listFiles.getSelectedValue() == null) {
            return;
        }
        String str = listFiles.getSelectedValue().toString();
        // Takes the save name before the first comma, so "abc, day, mission" becomes "abc".
        impNewFile.setText(str.substring(0, str.indexOf(",")));
    }
	/**
	 * @return mode を戻します。
	 */
	public int getMode() {
		return mode;
	}
	/**
	 * @param mode を設定。
	 */
	public void setMode(int mode) {
		// This skips the control setup done by setInit, so the radios and labels may no longer
		// match the mode.
		this.mode = mode;
	}
}
