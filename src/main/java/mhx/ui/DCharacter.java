/*
 * Dialog that shows one hero's details in a PaneCharacter, with a Close button below it that only
 * hides the dialog. setData must be called to fill the pane and give the window its 530x460 size.
 */
package mhx.ui;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

import mhx.common.Hero;

/**
 * キャラクタ情報表示ダイアログ
 */
public class DCharacter extends JDialog {
    JPanel panel1 = new JPanel();
    BorderLayout borderLayout1 = new BorderLayout();
    PaneCharacter paneHero = new PaneCharacter();
    JPanel jPanel1 = new JPanel();
    JButton btnClose = new JButton();

    public DCharacter() {
        try {
            jbInit();
        } catch(Exception e) {
            e.printStackTrace();
        }
    }
    private void jbInit() throws Exception {
        panel1.setLayout(borderLayout1);

        btnClose.setText("Close");
        // The adapter forwards clicks to btnClose_actionPerformed, which hides the dialog without
        // disposing it, so the dialog can be shown again.
        btnClose.addActionListener(new DCharacter_btnClose_actionAdapter(this));
        panel1.add(paneHero, BorderLayout.CENTER);
        this.getContentPane().add(panel1, BorderLayout.CENTER);
        panel1.add(jPanel1, BorderLayout.SOUTH);
        jPanel1.add(btnClose, null);
    }
    void setData(Hero hero, Vector heroes){
        // The pane receives both the hero and the full hero list, and setCompVisible is called
        // after the data is in place.
        paneHero.setData(hero,heroes);
        paneHero.setCompVisible();
        this.setSize(new Dimension(530,460));
    }
    void btnClose_actionPerformed(ActionEvent event){
        setVisible(false);
    }
}
