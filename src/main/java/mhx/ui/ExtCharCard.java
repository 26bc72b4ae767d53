package mhx.ui;

public class ExtCharCard extends PaneCharCard {

  /**
   * コンストラクタ
   */
  ExtCharCard() {}

  /**
   * コンストラクタ
   * @param parent FrameMain
   */
  public ExtCharCard(FrameMain parent) {
    super(parent);
    // A null background makes this panel paint with its parent container's background.
    this.setBackground(null);
  }
  
}
