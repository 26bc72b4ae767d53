/*
 * Dialog for reordering heroes. setHeroVector sorts the heroes with UtilLogic.orderHeroVector,
 * keeps that vector and lists each hero's getSeimei value. The up and down buttons move the
 * selected hero within the vector, rebuild the list and keep the moved hero selected. OK writes
 * each hero's position back through setOrder and sets status 0, while Cancel sets status 2 without
 * writing any order. Callers read getStatus after the dialog hides.
 */
package mhx.ui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;

import mhx.common.Hero;
import mhx.logic.UtilLogic;

/**
 * 並び順を編成するダイアログボックス。
 * 上下ボタンがある。
 */
public class DFormation extends JDialog {
    JPanel panel1 = new JPanel();
    BorderLayout borderLayout1 = new BorderLayout();
    JPanel jPanel1 = new JPanel();
    JButton btnOK = new JButton();
    JButton btnCancel = new JButton();
    JScrollPane jScrollPane1 = new JScrollPane();
    JList    jList    = new JList();
    JTextPane dspText = new JTextPane();
    /**
     * 0 after OK and 2 after Cancel. Closing by the window frame leaves the value as it was, and
     * its starting value is 0, the same as OK.
     */
    private int status = 0;
    JPanel paneControl = new JPanel();
    JButton btnUp = new JButton();
    JButton btnDown = new JButton();
    private Vector heroVector = new Vector();

    public DFormation(Frame frame, String title, boolean modal) {
        super(frame, title, modal);
        try {
            jbInit();
            pack();
        } catch(Exception e) {
            e.printStackTrace();
        }
    }
    public DFormation() {
        this(null, "", false);
    }
    void jbInit() throws Exception {
        panel1.setLayout(borderLayout1);
        btnUp.setText("▲");
        btnUp.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                btnUp_actionPerformed(e);
            }
        });
        btnDown.setText("▼");
        btnDown.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                btnDown_actionPerformed(e);
            }
        });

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
            public void mouseClicked(MouseEvent event){
                jListMouseClicked(event);
            }
        });
        jScrollPane1.setPreferredSize(new Dimension(140,160));
        paneControl.setPreferredSize(new Dimension(80,160));
        jPanel1.setPreferredSize(new Dimension(260,80));
        dspText.setPreferredSize(new Dimension(250,40));
        dspText.setBackground(Color.black);
        dspText.setForeground(Color.WHITE);
        this.getContentPane().add(panel1);
        paneControl.add(btnUp);
        paneControl.add(btnDown);
        panel1.add(jPanel1, BorderLayout.SOUTH);
        jPanel1.add(dspText,null);
        jPanel1.add(btnOK, null);
        jPanel1.add(btnCancel, null);
        panel1.add(jScrollPane1, BorderLayout.CENTER);
        panel1.add(paneControl, BorderLayout.EAST);
        jScrollPane1.getViewport().add(jList, null);
        this.setResizable(false);
    }

    /**
     * With the hero at index 2 selected among five, it is removed and reinserted at index 1, and
     * the selection follows it to 1. No selection (-1) or index 0 returns.
     */
    void btnUp_actionPerformed(ActionEvent event){
        if(jList.getSelectedIndex() <= 0){
            return;
        }
        int index = jList.getSelectedIndex();
        Hero hero = (Hero)heroVector.elementAt(index);
        heroVector.remove(index);
        heroVector.insertElementAt(hero, index - 1);
        // setListData installs a new model, which clears the selection, so the moved hero is
        // selected again on the next line.
        jList.setListData(toNameArray(heroVector));
        jList.setSelectedIndex(index-1);
    }
    void btnDown_actionPerformed(ActionEvent event){
        if(jList.getSelectedIndex() < 0 ||
           jList.getSelectedIndex() > heroVector.size() - 2){
            return;
        }
        int index = jList.getSelectedIndex();
        Hero hero = (Hero) heroVector.elementAt(index);
        heroVector.remove(index);
        heroVector.insertElementAt(hero, index + 1);
        jList.setListData(toNameArray(heroVector));
        jList.setSelectedIndex(index+1);
    }

    void jButton1_actionPerformed(ActionEvent event){
        // Order values become 0 to n-1, matching the list positions shown when OK is pressed.
        for (int i = 0; i < heroVector.size(); i++) {
            Hero hero = (Hero)heroVector.elementAt(i);
            hero.setOrder(i);
        }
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
    public void setHeroVector(Vector heroes){
        // The list and the up and down buttons work on the vector returned here, so list index i
        // always refers to heroVector element i.
        heroes = UtilLogic.orderHeroVector(heroes);
        heroVector = heroes;
        jList.setListData(toNameArray(heroes));
    }

    private static String[] toNameArray(Vector heroes){
        String[] result = new String[heroes.size()];
        for (int i = 0; i < heroes.size(); i++) {
            Hero hero = (Hero)heroes.elementAt(i);
            result[i] = hero.getSeimei();
        }
        return result;
    }

    /**
     * Only mouse clicks update the hint text; moving the selection with the keyboard leaves the
     * previous text in place.
     */
    private void jListMouseClicked(MouseEvent event) {
        //選択が外れている場合は何もしない
        if(jList.getSelectedIndex() < 0){
            return;
        }
        Hero hero = (Hero)heroVector.elementAt(jList.getSelectedIndex());
        // The hint uses getName, while the list entries use getSeimei.
        dspText.setText("矢印ボタンで" + hero.getName() + "の順番を変更");
    }
    public int getSelectedIndex(){
        return jList.getSelectedIndex();
    }
}
