/*
 * Base dialog with one button: a scroll pane in the centre, an OK button at the bottom and a
 * graphic label on the left. The constructor calls jbInit before pack, so subclasses override
 * jbInit, call super first, and then fill the scroll pane. OK only hides the dialog. setReport
 * stores a log and a start index, then calls the empty resetEnable hook.
 */
package mhx.ui;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class DClose extends JDialog {
    JPanel panel1 = new JPanel();
    BorderLayout borderLayout1 = new BorderLayout();
    JPanel jPanel1 = new JPanel();
    JButton jButton1 = new JButton();
    JScrollPane jScrollPane1 = new JScrollPane();
    Vector log = new Vector();
    int logNum = 0;
    JLabel dspGraphic = new JLabel();
    private long closeTime = 0;
    private long openTime = 0;

    public DClose(Frame frame, String title, boolean modal) {
        super(frame, title, modal);
        try {
            // Any subclass override runs here, before the subclass's own field initializers have
            // run.
            jbInit();
            pack();
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    public DClose() {
        // No owner frame, an empty title and non-modal.
        this(null, "", false);
    }
    void jbInit() throws Exception {
        panel1.setLayout(borderLayout1);
        jButton1.setText("OK");
        jButton1.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jButton1_actionPerformed(e);
            }
        });
        dspGraphic.setText("");
        this.getContentPane().add(panel1);
        panel1.add(jPanel1, BorderLayout.SOUTH);
        jPanel1.add(jButton1, null);
        panel1.add(jScrollPane1, BorderLayout.CENTER);
        panel1.add(dspGraphic, BorderLayout.WEST); //グラフィック用はここを使う
    }
    void jButton1_actionPerformed(ActionEvent event){
        setVisible(false);
    }

    /**
     * Starts reporting at log index 0.
     */
    public void setReport(Vector log){
        this.setReport(log,0);
    }

    public void setReport(Vector log,int logNum){
        this.log = log;
        this.logNum = logNum;
        resetEnable();
    }

    /**
     * Empty here; subclasses supply any image display.
     */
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
}
