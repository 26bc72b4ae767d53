package mhx.ui;
import java.awt.CardLayout;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.io.IOException;
import java.util.Properties;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextPane;
import javax.swing.JToggleButton;
import mhx.common.CodeConvert;
import mhx.common.FUNCTIONS;
import mhx.common.GameStatus;
import mhx.common.HeroVector;
import mhx.common.MissionParent;
import mhx.common.MissionShort;
import mhx.common.Player;
import mhx.common.Scene;
import mhx.util.IOData;
import mhx.util.MusicPlayerWrapper;
import mhx.util.UIUtility;

public class FrameMain extends JFrame
{
  private String parmNowMusic   = "";//現在の音楽（セーブロードで使う）
  private String parmNowCGFile  = "";//現在のCG（セーブロードで使う）
  private GameStatus gameStatus = new GameStatus(); //セーブロード対象

  private MusicPlayerWrapper musicPlayer = new MusicPlayerWrapper();

  private int parmTextIndex     = 0;                //現在のテキストファイル読み込み位置
  private int tmpPropTextIndex  = 0;      //一時作業用。ロード後テキストファイル読み込み位置を待避しておく
  private int parmLogIndex      = 0;                //logTextVectorのカウント用
  private int parmPageMode      = 0;
  private Vector logTextVector  = new Vector();     //現在のシーンの出力済みログが残っている
  private Scene parmNowScene    = new Scene(1);
  public boolean isCancelable   = true;             //キャンセル可能（ボタン使用可能）
  public boolean isMovable      = true;             //移動可能（マップ使用可能）
  private Vector allMissionVector    = new Vector();     //全MissionShortVo保存

  //現在の主人公情報を保存する
  private Player parmPlayer     = new Player(1);
  //パネル
  private PaneCharCard paneCharCard;
  private HeroVector allHeroVector       = new HeroVector();//全HeroVo保存

  private int parmLevel         = 0;
  CardLayout cLayoutMain;
  private JButton btnBack;
  private JButton btnNext;
  private JButton btnSkip;
  private JButton btnEsc;
  private JToggleButton btnClear;

  private JLabel dspMsg;
  private JTextPane dspGuide;
  private JLabel dspTime;
  private JLabel dspCharCG1;
  private JLabel dspVisualScene;
  private PaneText dspText;
  private PaneShadeLayer layerShade;

  private JCheckBoxMenuItem mnBGM;
  private JCheckBoxMenuItem mnGuide;

  PaneMAP paneMap;
  TableChar paneTable  = new TableChar();

  //未実装入り
  private void menuEvent(String temp){
    JOptionPane.showMessageDialog(this,"現在" + temp + "はできません","MHS-X",JOptionPane.INFORMATION_MESSAGE);
  }

  //MainCardLayout表示内容切り換え
  //MAP、Visual、Table、Info、戻るボタン用。
  public void backPane() {
    cLayoutMain.show(this.getContentPane(), "main");
    //フォーカスを外す
    btnClear.grabFocus();
  }

  public void changePane(String pName) {
    cLayoutMain.show(this.getContentPane(), pName);
    //フォーカスを外す
    btnClear.grabFocus();
  }

  //以下、メニューイベントに対する処理

  //Table
  private void mnHeroInfoActionPerformed(ActionEvent e) {
    // Moves focus onto btnClear so the control just used does not keep it.
    btnClear.grabFocus();//フォーカスを外す
    paneTable.setInit(0);
    paneTable.dspHero();
    changePane("TABLE");
  }
  private void mnFriendInfoActionPerformed(ActionEvent e) {
    btnClear.grabFocus();//フォーカスを外す
    paneTable.setInit(10);
    paneTable.dspFriend();
    changePane("TABLE");
  }

  private void mnCardInfoActionPerformed(ActionEvent e) {
    DCards dCard = new DCards();
    dCard.initNext();
    dCard.setSelectable(false);//選択しない
    dCard.setMessage("手持ちのカード");
    dCard.setCardVector(paneCharCard.getCardVector());
    dCard.setVisible(true);
  }

  //人気、節等
  private void mnPlayerInfoActionPerformed(ActionEvent e) {
    btnClear.grabFocus();//フォーカスを外す
    StringBuffer msg = new StringBuffer();
    msg.append("人気：" + parmPlayer.getNinki() + "\n");
    // The number of main missions is fixed at 8.
    msg.append("メインミッション達成数：" + parmPlayer.getClearCount() + " / 8\n");
    msg.append("ショートミッション達成数：" + parmPlayer.getClearCountShort() + "\n");
    msg.append("現在の所属チーム：" + parmPlayer.getTeam().getName() + "（チームワーク" + parmPlayer.getTeam().getTeamWork() + "）\n");

    UIUtility.showInformationMessage(this, msg.toString());
  }

  private void mnMissionInfoActionPerformed(ActionEvent e) {
    btnClear.grabFocus();
    StringBuffer msg = new StringBuffer();
    MissionParent mission = parmPlayer.getNowMission();
    if(mission == null || mission.getTitle() == null || mission.getTitle().length() <= 0) {
      msg.append("現在何のミッションも抱えていない");
      UIUtility.showInformationMessage(this, msg.toString(),"現在のミッション");
      return;
    }

    if(mission.isMainMission()) msg.append("Mission:" + mission.getTitle() + "\n");
    else {
      MissionShort mi = (MissionShort )mission;
      msg.append("ショートミッション" + "\n");
      msg.append("ミッション名：" + mi.getTitle() + "\n");
      msg.append("レベル：" + mi.getLevel() + "\n");
      msg.append("内容：" + mi.getExplan() + "\n");
    }
    UIUtility.showInformationMessage(this, msg.toString(),"現在のミッション");
  }

  //リターン
  private void mnReturnActionPerformed(ActionEvent e) {
    boolean hantei = (UIUtility.showQuestionMessage(this, "元のチームに復帰する？") == JOptionPane.YES_OPTION);
    if(hantei) {
      // Returning moves the player back into team 1 and restores the cards.
      putTeamMember(getTeam(1), parmPlayer);
      //カードを元に戻す
      resetCharCard();
    }
  }

  //陣形
  private void mnFormationActionPerformed(ActionEvent e) {
    DFormation dForm = new DFormation();
    dForm.setHeroVector(getTeamMember(parmPlayer.getTeam(),null));
    dForm.setVisible(true);
  }

  //config compornent setting
  private void mnBGMActionPerformed(ActionEvent e) {
    btnClear.grabFocus();//フォーカスを外す
    if (mnBGM.isSelected()) {
      musicPlayer.setSoundOn(true);
      musicPlayer.play(parmNowMusic);
    } else {
      musicPlayer.setSoundOn(false);
      // With sound off an empty name is played, but parmNowMusic is kept so switching sound back
      // on resumes it.
      musicPlayer.play("");
    }
  }

  private void mnGuideActionPerformed(ActionEvent e) {
    btnClear.grabFocus();//フォーカスを外す
    if (mnGuide.isSelected()) {
      // Phase 0 restarts the tips from the first one; -1 turns the guide off.
      gameStatus.setGuidePhase(0);
    } else {
      gameStatus.setGuidePhase(-1);
    }
    paneMap.initGuide(gameStatus.getGuidePhase(), dspGuide);
  }

  private void mnVersionActionPerformed(ActionEvent e) {
    UIUtility.showInformationMessage(this,"Mutant\n　HighSchool\n　　X!\n...version 1.2.1.1");
  }

  private void mnKeyboardActionPerformed(ActionEvent e) {
    StringBuffer msg = new StringBuffer();
    msg.append("Esc　Esc,BKSP\n");
    msg.append("Clr　Space\n");
    msg.append("＜　←\n");
    msg.append("＞　→\n");
    msg.append("＞＞　↓\n");
    UIUtility.showInformationMessage(this,msg.toString());
  }

  private void mnManualActionPerformed(ActionEvent e) {
    String[] command = new String[]{"C:/Program Files/Internet Explorer/iexplore.exe","http://mhx-manual.example/game/mhx/manual/manual.htm"};
    try {
      Runtime.getRuntime().exec(command);
    } catch(java.io.IOException ex) {
      ex.printStackTrace();
      String msg = "Internet Exploler"
        + "が見つかりません。"
        + "\nお使いのブラウザを立ち上げて以下のアドレスを入力してください。";

      UIUtility.showTextAreaDialog(this, msg,
          "http://mhx-manual.example/game/mhx/manual/manual.htm");
    }
  }

  private void mnExitActionPerformed(ActionEvent e) {
    btnClear.grabFocus();//フォーカスを外す
    int res = -1;
    // Exit asks with a stronger warning while the current state is unsaved.
    if (!gameStatus.isSaved()) {
        res = JOptionPane.showConfirmDialog(this, "セーブされていません。\nゲームを終了しますか？",
        "MHS-X", JOptionPane.OK_CANCEL_OPTION);
    } else {
        res = JOptionPane.showConfirmDialog(this, "ゲームを終了しますか？", "MHS-X", JOptionPane.OK_CANCEL_OPTION);
    }
    if (res == JOptionPane.OK_OPTION) {
      setVisible(false);
      System.exit(0);
    }
  }

  private void mnStartActionPerformed(ActionEvent e,int from){
    btnClear.grabFocus();//フォーカスを外す
    StartUp su = new StartUp();
    try {
      su.setInit(0);
      su.setVisible(true);
      // If the dialog is cancelled at program start (from == 0), the application exits. From the
      // menu it just returns.
      if(su.getStatus() == false) {if(from == 0) System.exit(0); return;}
      initCommon();
      // Mode 0 starts a new game; any other mode loads the chosen save.
      if(su.getMode() == 0) {
        initData(0);
        initMusic();
        resetMission(0);
        resetDeck();
        resetPaneCard();
      }
      else{
        initData(10);
        startLoadLogic(su.getFileName());
      }
      resetCompEnable();
    }catch(Exception ex){
      UIUtility.showInformationMessage(this, ex.getMessage());
      ex.printStackTrace();
    }
  }

  private void mnLoadActionPerformed(java.awt.event.ActionEvent evt){
    btnClear.grabFocus();//フォーカスを外す
    // JOptionPane.OK_OPTION and YES_OPTION are both 0, so a Yes answer passes this check.
    boolean okCancel = UIUtility.showQuestionMessage(this,"ロードしますか？") == JOptionPane.OK_OPTION;
    if (!okCancel)
      return;

    // Start up process.
    StartUp startup = new StartUp();

    try {
      startup.setInit(11);
      startup.setVisible(true);
      if (startup.getStatus()) {
        this.initCommon();
        this.initData(11/* Load mode */);
        this.startLoadLogic(startup.getFileName());
        this.resetCompEnable();
      }
    } catch (Exception e) {
      UIUtility.showInformationMessage(this, e.getMessage());
      e.printStackTrace();
    }
  }
  private void resetGuide(){
    resetGuide(0,0);
  }
  private void resetGuide(int x,int y){
    paneMap.initGuide(gameStatus.getGuidePhase(), dspGuide);
    // Each call shows the next tip and advances the phase 0→1→2→3, then back to 0. Phase -1 hides
    // the guide. Only phase 0 uses a fixed position; the rest use x,y.
    if(gameStatus.getGuidePhase() == 0){
      dspGuide.setBounds(200,350,400,50);
      dspGuide.setText("ゲームの序盤は、とにかく人と会って会話してみよう");
      dspGuide.setVisible(true);
      gameStatus.setGuidePhase(gameStatus.getGuidePhase()+1);
    }
    else if(gameStatus.getGuidePhase() == 1){
      dspGuide.setBounds(x,y,400,50);
      dspGuide.setText("文章は、最後まで読む事によって新たな展開が生まれる事もあるので注意");
      dspGuide.setVisible(true);
      gameStatus.setGuidePhase(gameStatus.getGuidePhase()+1);
    }
    else if(gameStatus.getGuidePhase() == 2){
      dspGuide.setBounds(x,y,400,50);
      dspGuide.setText("人と会っている内に、事件に巻き込まれる事がある。\n引き受けるかどうか慎重に判断しよう");
      dspGuide.setVisible(true);
      gameStatus.setGuidePhase(gameStatus.getGuidePhase()+1);
    }
    else if(gameStatus.getGuidePhase() == 3){
      dspGuide.setBounds(x,y,400,50);
      dspGuide.setText("Config⇒Guideで、この初心者用ガイドのオンオフができる");
      dspGuide.setVisible(true);
      gameStatus.setGuidePhase(0);
    }
    else{
      dspGuide.setVisible(false);
    }
  }
  //途中セーブデータをロードする時実行
  private void startLoadLogic(String fl) throws Exception{
      //BGM
    initMusic();
    // Heroes must be read before loadPropertyFile, which looks up parmPlayer with getHero by the
    // saved heroID.
    this.allHeroVector      = IOData.readHeroVectorXML("save/" + fl + "/_char.xml");
    loadPropertyFile(fl);
    dspTime.setText(CodeConvert.toTime(gameStatus.getTotalTurn()));
    resetGuide();
    //BGM
    musicPlayer.play(parmNowMusic);

    //mission
    IOData.copyFile("save/" + fl  + "/_mission.dat","ini/img_Mission.dat");
    initHeroTeam();
    // This runs after loadPropertyFile has replaced parmPlayer, so the saved player data is
    // written into that object.
    IOData.readPlayerData("save/" + fl + "/_player.xml",parmPlayer);
    IOData.readStatusData("save/" + fl + "/_status.xml", gameStatus);
    logTextVector  = IOData.readLog("save/" + fl + "/_log.xml");
    // Points at the last restored log entry, so the whole saved log counts as already read. An
    // empty log gives -1.
    parmLogIndex=logTextVector.size()-1;
    // Reads the working file ini/img_Mission.dat, which this load has just overwritten with the
    // save's _mission.dat. Saving copies it back the other way.
    this.allMissionVector   = IOData.readMissionInfo();
    resetHeroAction();
    parmNowScene = new Scene(1);
    isMovable = true;
    //テキスト、ミッションとシーン
    if(parmPlayer.getNowMission() != null && parmPlayer.getNowMission().getTitle() != null) {
      if(parmPlayer.getNowMission().isMainMission()){
        // A main mission resumes inside its saved scene. Map movement and cancel end up off, and
        // the text layer is shown, not cleared.
        loadMission(parmPlayer.getNowFaceID());
        parmNowScene = IOData.readSavedScene("save/" + fl + "/_scene.xml");
        isMovable   = false;
        isCancelable= true;
        isCancelable= false;
        btnClear.setSelected(false);
        dspFirstText(parmNowScene);
      }else {
        MissionShort mis = (MissionShort) parmPlayer.getNowMission();
        // For a short mission the face ID field is shown as the turns used, e.g. "3/10ターン" when
        // getNowFaceID() is 3 and getMaxTurn() is 10.
        dspMsg.setText(parmPlayer.getNowMission().getTitle() + "挑戦中（" + parmPlayer.getNowFaceID() + "/" + mis.getMaxTurn() + "ターン）");
        // Rebinds the mission's hero and team by ID to the objects this frame looks up, in place
        // of the ones read from the save.
        mis.setHero(getHero(mis.getHero().getID()));
        mis.setTeam(getTeam(mis.getTeam().getID()));
        dspText.setText("");
      }
    }else {
      resetMission(1);
      dspText.setText("");
    }
    paneMap.resetPlaceColor(parmPlayer.getPlace());
    resetList(parmPlayer.getPlace());
    //btn
    resetCompEnable();
    changePane("main");
    //DECK
    resetDeck();
    //CARD
    resetPaneCard();
    // tmpPropTextIndex holds the saved text position only during a load; it is cleared once the
    // load finishes.
    tmpPropTextIndex = 0;
  }

  //セーブ処理、必要な保存先を選ばせる
  private void mnSaveActionPerformed(java.awt.event.ActionEvent evt) {
    btnClear.grabFocus();//フォーカスを外す
    StartUp su = new StartUp();
    try{
      su.setInit(2);
      su.setVisible(true);
      if(!su.getStatus()) return;
      //保存先ファイル名が取得できたので、ここで保存処理開始
      IOData.makeDir("save/" + su.getFileName());
      IOData.saveHeroXML(su.getFileName(), allHeroVector);
      IOData.savePlayerData(su.getFileName(), parmPlayer);
      savePropertyFile(su.getFileName());

      IOData.saveGameStatusXML(su.getFileName(), gameStatus);

      IOData.copyFile("ini/img_Mission.dat", "save/" + su.getFileName() + "/_mission.dat");
      IOData.saveNowScene(su.getFileName(), this.parmNowScene);
      IOData.saveLog(su.getFileName(), this.logTextVector);

      UIUtility.showInformationMessage(this,"セーブ完了しました");
      // Set only after every file is written; if any step throws, the flag keeps its old value and
      // exit still warns.
      gameStatus.setSaved(true);
    }catch(Exception ex){
      UIUtility.showInformationMessage(this, ex.getMessage());
      ex.printStackTrace();
    }
  }

  private void loadPropertyFile(String fl) throws Exception {
    Properties prop = IOData.readPropertyFile();
    // The hero with the saved heroID must be a Player, or the cast throws. A missing key makes
    // parseInt throw NumberFormatException.
    parmPlayer = (Player)getHero(Integer.parseInt(prop.getProperty(fl + ".heroID")));
    //size
    int hgh = Integer.parseInt(prop.getProperty(fl + ".height"));
    setSize(Integer.parseInt(prop.getProperty(fl + ".width")), hgh);
    gameStatus.setTotalTurn(FUNCTIONS.extParseInt(prop.getProperty(fl+".turn")));
    String temp = prop.getProperty(fl + ".sound");
    //CONFIG
    if("true".equals(temp)){
      this.musicPlayer.setSoundOn(true);
      mnBGM.setSelected(true);
    }else {
      this.musicPlayer.setSoundOn(false);
      mnBGM.setSelected(false);
    }
    parmNowMusic = prop.getProperty(fl + ".bgm");
    gameStatus.setGuidePhase(FUNCTIONS.extParseInt(prop.getProperty(fl + ".guide")));
    // Phase -1 means the guide is off; any value of 0 or more means on.
    if(FUNCTIONS.extParseInt(prop.getProperty(fl + ".guide")) >= 0) mnGuide.setSelected(true);
    else mnGuide.setSelected(false);
    tmpPropTextIndex = FUNCTIONS.extParseInt(prop.getProperty(fl + ".textIndex"));

    //cg
    parmNowCGFile = prop.getProperty(fl+ ".cg");
    if(!FUNCTIONS.isNullString(parmNowCGFile)) {
      //拡張子による処理判断
      String fExt = parmNowCGFile.substring(parmNowCGFile.indexOf(".")+1,parmNowCGFile.length());
      ImageIcon ic = new ImageIcon(IOData.getImage("img/_i/" + parmNowCGFile));
      if (!"dat".equals(fExt))//通常ファイル読み込み処理
      ic = new ImageIcon("img/_i/" + parmNowCGFile);
      // Always scaled to 640x480, whatever the source size.
      ic.setImage(ic.getImage().getScaledInstance(640, 480, Image.SCALE_SMOOTH));
      dspVisualScene.setIcon(ic);
    }else dspVisualScene.setIcon(null);
  }

  //プロパティファイルに設定情報を保存するためのメソッド
  private void savePropertyFile(String fl) throws Exception {
    Properties prop = IOData.readPropertyFile();
    prop.setProperty(fl + ".heroID", String.valueOf(parmPlayer.getID()));
    prop.setProperty(fl + ".heroName", parmPlayer.getName());
    prop.setProperty(fl + ".turn", String.valueOf(gameStatus.getTotalTurn()));

    if(parmPlayer.getNowMission().getTitle()==null) prop.setProperty(fl + ".mission", "");
    else
    prop.setProperty(fl + ".mission", parmPlayer.getNowMission().getTitle());

    //Size
    prop.setProperty(fl + ".width",String.valueOf(getWidth()));
    prop.setProperty(fl + ".height",String.valueOf(getHeight()));
    //CONFIG
    prop.setProperty(fl + ".bgm", parmNowMusic);
    prop.setProperty(fl + ".sound", String.valueOf(musicPlayer.isSoundOn()));
    prop.setProperty(fl + ".guide", String.valueOf(gameStatus.getGuidePhase()));
    // Saved from parmTextIndex and read back into tmpPropTextIndex on load.
    prop.setProperty(fl + ".textIndex", String.valueOf(parmTextIndex));

    //cg
    if(dspVisualScene.getIcon() != null) {
      // The CG name is kept only while an image is displayed. Otherwise an empty value is stored,
      // and on load it clears the icon.
      prop.setProperty(fl + ".cg", String.valueOf(parmNowCGFile));
    }
    else prop.setProperty(fl + ".cg", "");
    IOData.savePropertyFile(prop);
  }
  private void extDspText(String str){
    dspText.setText(str);
  }

  //ボタンイベント処理

  //Escボタン
  private void btnEscActionPerformed(java.awt.event.ActionEvent evt) {
    // Leaving page mode 3 resets the level and disables Next before the normal Esc handling.
    if (parmPageMode == 3) {
      parmLevel = 0;
      parmPageMode = 0;
      btnNext.setEnabled(false);
    }
    isMovable = true;
    resetCompEnable();
    btnClear.grabFocus();
  }
  //Clearボタン　-　テキスト等を隠す
  private void btnClearActionPerformed(ActionEvent evt) {
    if (btnClear.isSelected()) {
      layerShade.setVisible(false);
      dspText.setVisible(false);
      dspCharCG1.setVisible(false);
    } else {
      layerShade.setVisible(true);
      dspText.setVisible(true);
      dspCharCG1.setVisible(true);
    }
    btnClear.grabFocus();
  }
  //スキップボタン　-　ログの最後まで飛ばす
  private void btnSkipActionPerformed(ActionEvent evt) {
    // Skip acts only in page mode 1 and jumps to the last log entry. It needs at least one entry,
    // since elementAt(-1) throws.
    if (parmPageMode == 1) {
      //全ての会話を既読にする
      parmLogIndex = logTextVector.size()-1;
      parmPageMode = 0;
      extDspText(logTextVector.elementAt(logTextVector.size()-1).toString());
      dspPageMode();
      resetCompEnable();
    }
    btnClear.grabFocus();
  }
  //キーイベント処理
  private void keyPressedEvent(java.awt.event.KeyEvent evt) {
    // Keys act only when the matching button is enabled, so the keyboard follows the same state as
    // the buttons. Esc and Backspace are equivalent.
    if(evt.getKeyCode()==KeyEvent.VK_ESCAPE && btnEsc.isEnabled()){
      btnEscActionPerformed(null);
    }
    else if(evt.getKeyCode()==KeyEvent.VK_BACK_SPACE && btnEsc.isEnabled()){
      btnEscActionPerformed(null);
    }
    else if(evt.getKeyCode()==KeyEvent.VK_RIGHT && btnNext.isEnabled()){
      btnNextActionPerformed(null);
    }
    else if(evt.getKeyCode()==KeyEvent.VK_LEFT && btnBack.isEnabled()){
      btnBackActionPerformed(null);
    }
    else if(evt.getKeyCode()==KeyEvent.VK_DOWN && btnSkip.isEnabled()){
      btnSkipActionPerformed(null);
    }
    else if(evt.getKeyCode()==KeyEvent.VK_TAB){
      // Tab does not move through controls; it returns focus to btnClear.
      btnClear.grabFocus();
    }
  }
}
