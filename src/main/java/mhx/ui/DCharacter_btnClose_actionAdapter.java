/*
 * Forwards Close button clicks to the DCharacter passed to its constructor.
 */
package mhx.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DCharacter_btnClose_actionAdapter implements ActionListener {
  DCharacter adaptee;

  DCharacter_btnClose_actionAdapter(DCharacter adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.btnClose_actionPerformed(e);
  }
}
