/*
 * A small fixed-size, non-resizable window asking the user to wait: a blue panel fills the content
 * pane and holds one centered label. The constructor builds it through jbInit. Any exception there
 * is printed, and the dialog is still returned, possibly only partly built.
 */
package mhx.ui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Frame;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class DWait extends JDialog {
  public DWait(Frame frame, String title, boolean modal) {
    super(frame, title, modal);

    try {
      jbInit();
    }
    catch(Exception e) {
      e.printStackTrace();
    }
  }

  JPanel jPanel1 = new JPanel();
  JLabel jLabel1 = new JLabel();
  BorderLayout borderLayout1 = new BorderLayout();
  private void jbInit() throws Exception {
    this.setBounds(300, 200, 500, 400);
    jLabel1.setToolTipText("");
    jLabel1.setHorizontalAlignment(SwingConstants.CENTER);
    jLabel1.setText("しばらくお待ち下さい・・・");
    jPanel1.setLayout(borderLayout1);
    jPanel1.setBackground(Color.blue);
    jPanel1.add(jLabel1, BorderLayout.CENTER);
    this.getContentPane().add(jPanel1, BorderLayout.CENTER);
    // This replaces whatever title the constructor passed to the superclass.
    this.setTitle("MHS-X");
    this.setResizable(false);
  }
}
