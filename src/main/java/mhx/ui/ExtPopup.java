package mhx.ui;

import javax.swing.JPopupMenu;

/**
 * 右クリック用ポップアップ共通クラスです。
 */
public class ExtPopup extends JPopupMenu {
  /**
   * 追加メニューの実装
   */
  void addMenuItem() {
  
  }
}
