/*
 * Entry point: builds the main window FrameMain and shows it.
 */
package mhx;

import mhx.ui.FrameMain;

public class Apl1{
  //コンストラクタ
    public Apl1() {}
  //メインメソッド
    public static void main(String[] args){
        FrameMain frmMain = new FrameMain();
        frmMain.show();
    }
}
