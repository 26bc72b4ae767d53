/*
 * Holds a red, centered, opaque prompt label asking the user to pick a character, and hides that
 * label as soon as the mouse moves.
 */
package mhx.ui;

import java.awt.event.MouseEvent;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class PaneAllCharCard  extends JPanel {
	JLabel lblMsg;
	
	public static int MESSAGE_CHAR = 0;
	public static int MESSAGE_CARD = 1;
	
	protected void initComponents(){
			lblMsg = new JLabel();
			lblMsg.setForeground(java.awt.Color.red);
			lblMsg.setOpaque(true);
			lblMsg.setHorizontalAlignment(SwingConstants.CENTER);
			lblMsg.setText("キャラクターを選択せよ");
			
			// The label gets its own listener too, because mouse motion over the label goes to the
			// label rather than to this panel.
			addMouseMotionListener(new java.awt.event.MouseMotionAdapter() {
				public void mouseMoved(MouseEvent e) {
					lblMsg.setVisible(false);
				}
			});			
			lblMsg.addMouseMotionListener(new java.awt.event.MouseMotionAdapter() {
				public void mouseMoved(MouseEvent e){
					lblMsg.setVisible(false);					
				}
			});
	
}
	public JLabel getLblMsg() {
		return lblMsg;
	}
	public void setLblMsg(JLabel lblMsg) {
		this.lblMsg = lblMsg;
	}

}
