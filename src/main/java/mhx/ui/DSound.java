/*
 * Builds a dialog body with a "Sound On" check box and a volume slider in a flow-layout panel,
 * shown in the inherited scroll pane's viewport, and relabels the inherited button "Close".
 */
package mhx.ui;

import java.awt.FlowLayout;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JSlider;

public class DSound extends DClose {

  private JPanel pane;
  private JSlider sldVolume;
  private JCheckBox chkOn;

  /**
   * Component initialization.
   */
  void jbInit() throws Exception {
    // The superclass setup runs first, before the inherited jScrollPane1 and jButton1 are used
    // below.
    super.jbInit();

    pane = new JPanel();
    sldVolume = new JSlider();
    chkOn = new JCheckBox();

    this.jScrollPane1.getViewport().add(pane, null);
    jButton1.setText("Close");
    pane.setLayout(new FlowLayout());
    chkOn.setText("Sound On");
    pane.add(chkOn);
    pane.add(sldVolume);

  }

}
