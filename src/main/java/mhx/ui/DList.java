/*
 * Dialog for choosing a mission from a MissionList. When the selection changes by mouse or by key,
 * a dark text pane shows details of the selected mission. OK sets status 0 and Cancel sets status
 * 2, and both only hide the dialog. setList passes the missions straight to the list component,
 * and callers read getStatus and getSelectedIndex after the dialog closes.
 */
package mhx.ui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;

import mhx.common.MissionParent;
import mhx.common.MissionShort;

/**
 * 縦リスト選択用ダイアログ。
 */
public class DList extends JDialog {
    JPanel panel1 = new JPanel();
    BorderLayout borderLayout1 = new BorderLayout();
    JPanel jPanel1 = new JPanel();
    JButton btnOK = new JButton();
    JButton btnCancel = new JButton();
    JScrollPane jScrollPane1 = new JScrollPane();
    MissionList    jList    = new MissionList();
    JTextPane dspText = new JTextPane();
    /**
     * 0 after OK and 2 after Cancel; closing by the window frame leaves it unchanged.
     */
    private int status = 0;
    JLabel dspGraphic = new JLabel();

    public DList(Frame frame, String title, boolean modal) {
        super(frame, title, modal);
        try {
            jbInit();
            pack();
        } catch(Exception e) {
            e.printStackTrace();
        }
    }
    public DList() {
        this(null, "", false);
    }
    void jbInit() throws Exception {
        panel1.setLayout(borderLayout1);
        btnOK.setText("OK");
        btnOK.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jButton1_actionPerformed(e);
            }
        });
        btnCancel.setText("Cancel");
        btnCancel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jButton2_actionPerformed(e);
            }
        });
        jList.addMouseListener(new MouseAdapter(){
            // The release event is used because the list has already changed its selection on the
            // press.
            public void mouseReleased(MouseEvent event){
                jListMouseClicked(event);
            }
        });
        jList.addKeyListener(new KeyAdapter(){
            public void keyReleased(KeyEvent event){
                // The handler never reads its event argument, so null is passed. Any key release,
                // arrow keys included, refreshes the detail text.
                jListMouseClicked(null);
            }
        });

        jPanel1.setPreferredSize(new Dimension(200,180));
        dspText.setPreferredSize(new Dimension(295,140));
        dspText.setBackground(Color.black);
        dspText.setForeground(Color.WHITE);

        dspGraphic.setText("");
        this.getContentPane().add(panel1);
        panel1.add(jPanel1, BorderLayout.SOUTH);
        jPanel1.add(dspText,null);
        jPanel1.add(btnOK, null);
        jPanel1.add(btnCancel, null);
        panel1.add(jScrollPane1, BorderLayout.CENTER);
        panel1.add(dspGraphic, BorderLayout.WEST); //グラフィック用はここを使う
        jScrollPane1.getViewport().add(jList, null);
        this.setResizable(false);
    }

    void jButton1_actionPerformed(ActionEvent event){
        status = 0;
        setVisible(false);
    }

    void jButton2_actionPerformed(ActionEvent event){
        status = 2;
        setVisible(false);
    }

    public void setGraphic(String[] imgs){
    }

    void resetEnable(){
    }
    public int getStatus() {
        return status;
    }
    public void setStatus(int status) {
        this.status = status;
    }
    public void setList(List list){
        jList.setMissionList(list);
    }

    private static String[] toNameArray(List list){
        String[] result = new String[list.size()];
        for (int i = 0; i < list.size(); i++) {
            MissionParent m = (MissionParent)list.get(i);
            result[i] = m.getTitle();
        }
        return result;
    }

    private void jListMouseClicked(MouseEvent event) {
        MissionParent selected = jList.getSelectedMission();
        // With no selection, the text from the previous selection is left as it is.
        if(selected == null){
            return;
        }
        // Any mission that is not the main one is cast to MissionShort, so the list must hold only
        // that type for side missions. It shows the explanation, then the difficulty level and the
        // maximum turn count in parentheses on the next line.
        if (!selected.isMainMission()) {
            MissionShort ms = (MissionShort)selected;
            dspText.setText(ms.getExplan() + "\n（難易度：" + ms.getLevel() + "／残りターン" + ms.getMaxTurn() + "）");
        }
        else {
            dspText.setText("メインシナリオ：" + selected.getTitle());
        }
    }
    /**
     * Delegates to MissionList, so the index refers to the list passed to setList.
     */
    public int getSelectedIndex(){
        return jList.getSelectedIndex();
    }
}
