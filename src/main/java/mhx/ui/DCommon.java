/*
 * General-purpose dialog with OK and Cancel buttons at the bottom, a graphic label on the left and
 * a replaceable main component in a central scroll pane. The constructor calls jbInit and then
 * pack, so subclasses override jbInit, call super first, and then install their own component with
 * setMainComp. Both buttons only hide the dialog.
 */
package mhx.ui;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * 汎用的なダイアログボックス
 */
public class DCommon extends JDialog {
    JPanel panel1 = new JPanel();
    BorderLayout borderLayout1 = new BorderLayout();
    JPanel paneBtn = new JPanel();
    JButton btnOK = new JButton();
    JButton btnCancel = new JButton();
    JScrollPane jScrollPane1 = new JScrollPane();
    /**
     * An empty placeholder panel that stays in the viewport until setMainComp is called.
     */
    JComponent compMain = new JPanel();
    int logNum = 0;
    JLabel dspGraphic = new JLabel();
    private long closeTime = 0;
    private long openTime = 0;

    public DCommon(Frame frame, String title, boolean modal) {
        super(frame, title, modal);
        try {
            jbInit();
            pack();
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    public void setMainComp(JComponent comp){
        compMain = comp;
        // A JViewport holds a single view, so adding a component replaces whatever component was
        // shown before.
        jScrollPane1.getViewport().add(compMain,0);
    }

    public DCommon() {
        this(null, "", false);
    }
    void jbInit() throws Exception {
        panel1.setLayout(borderLayout1);
        btnOK.setText("OK");
        btnOK.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                btnOK_actionPerformed(e);
            }
        });
        btnCancel.setText("Cancel");
        btnCancel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                btnCancel_actionPerformed(e);
            }
        });
        dspGraphic.setText("");
        this.getContentPane().add(panel1);
        panel1.add(paneBtn, BorderLayout.SOUTH);
        paneBtn.add(btnOK, null);
        paneBtn.add(btnCancel, null);
        panel1.add(jScrollPane1, BorderLayout.CENTER);
        panel1.add(dspGraphic, BorderLayout.WEST); //グラフィック用はここを使う
        // Field initializers of this class run before its constructor calls jbInit, so compMain is
        // already the placeholder panel here.
        jScrollPane1.getViewport().add(compMain, null);
    }
    void btnOK_actionPerformed(ActionEvent event){
        setVisible(false);
    }
    void btnCancel_actionPerformed(ActionEvent event){
        setVisible(false);
    }

    public void setGraphic(String[] imgs){
    }

    void resetEnable(){
    }

    public long getCloseTime() {
        return closeTime;
    }

    public void setCloseTime(long closeTime) {
        this.closeTime = closeTime;
    }

    public JPanel getPanel1() {
        return panel1;
    }

    /**
     * Replacing the field does not change the panel already added to the content pane.
     */
    public void setPanel1(JPanel panel1) {
        this.panel1 = panel1;
    }

    public JPanel getPaneBtn() {
        return paneBtn;
    }
}
