package mhx.ui;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.util.Vector;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.JToggleButton;
import mhx.common.FUNCTIONS;
import mhx.common.GameStatus;
import mhx.common.Hero;
import mhx.common.HeroVector;
import mhx.common.MissionShort;
import mhx.common.Player;
import mhx.common.Scene;
import mhx.logic.MainLogic;
import mhx.logic.VisualThread;
import mhx.util.MusicPlayerWrapper;
import mhx.util.UIUtility;

import org.w3c.dom.DOMException;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class FrameMain extends JFrame{

	private GameStatus gameStatus = new GameStatus();
	private JMenuItem jMenuItem4;
    private JMenuItem jMenuItem5;
    private JPopupMenu jPopupMenu1;

	//シーン描画用
	private VisualThread openingThread;
	private MusicPlayerWrapper musicPlayer = new MusicPlayerWrapper();
	//ページループ変数
	private int parmTextIndex = 0;      //再生中のノード位置
	private int parmCaseCount = 0;		//ケースのIf数
	private int parmLogIndex = 0;
	private int parmOshaberiIndex = 0;	//おしゃべりのタグ読み込みポインタ
	private Hero parmOshaberiHero = new Hero();	//おしゃべり対象の保持ヘロイン
	/**
	 * 0 normal, 1 recollection, 2 chat, 3 dungeon dive.
	 */
	private int parmPageMode = 0;
	@SuppressWarnings("unchecked")
	private Vector logTextVector = new Vector();
	private int nestLevel = 0;
	private NodeList parmNodeList = null;
	private Element parmNestElement = null;
	private int parmElementIndex = 0;
	private Scene parmNowScene = new Scene(1);
	private DCharacter dChar = new DCharacter();

	//シーンループ変数
	Hero parmSelectedHero = new Hero();	//選択したヒロイン
  	public boolean isCancelable = true;
  	public boolean isMovable = true;
	private String parmMode = "";
	/**
	 * Set to 2 for talk, 3 for block and fight, and 9 for scout events.
	 */
	private int cardAfterMode = 0;	//カードの後処理モード
	private Player parmPlayer = new Player(1);
	private HeroVector allHeroVector = new HeroVector();
	@SuppressWarnings("unchecked")
	private Vector heroListVector = new Vector();
	private MainLogic mainLogic = new MainLogic();
    private int parmLevel = 0; //迷宮階層

    //GUIコンポーネント宣言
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
    private JScrollPane jScrollPane1;
    private PaneText dspText;
	private PaneShadeLayer layerShade;
    private JList listCommand;
	private PaneFight paneFight;    //バトル画面
	PaneMAP paneMap;

	private void btnNextActionPerformed(ActionEvent evt) {
	   	//保存可能状態に移行
		gameStatus.setSaved(false);
	   	//クリアボタンをデフォルトに
	   	btnClear.setEnabled(true);
	   	btnClear.setSelected(false);
	   	btnClear.grabFocus();

	   	try{
	   		//回想モードから復帰
			if(((this.parmPageMode == 1) && (this.parmLogIndex>=(this.logTextVector.size()-1))) ){	//回想モードでテキストの一番最後の場合
            	//解除モードへ
					this.parmLogIndex++;
					this.parmPageMode = 0;
					this.dspPageMode();
	   		}else if(((this.parmPageMode == 1) && (this.parmLogIndex<(this.logTextVector.size()-1))) ){
	   		    this.parmLogIndex++;
	   		    extDspText(logTextVector.elementAt(this.parmLogIndex).toString());
	   		    //パネル再配置
	   		    resetCompVisible();
	   		    return;
	   		}else if((this.parmPageMode == 2)){		//おしゃべりモード
	   			//おしゃべり処理
	   			parmOshaberiIndex++;
	   			continueOshaberi();
	   		    resetCompVisible();
	   			return;
	   		}else if((this.parmPageMode == 3)){		//どこまで潜る
	   			// Each press goes one dungeon level deeper.
	   			parmLevel++;
	   			doRuinEvent();
	   			return;
	   		}

			//NestのElement一覧を取得
			NodeList elements = null;
			int nestElementCount = 0;
			if((nestLevel > 0)){
			    //エレメントを取得
			    elements = this.parmNestElement.getElementsByTagName("*");
			    nestElementCount = elements.getLength();
			}
			// Nested children run one per step. The index moves before each read, so it always
			// points at the child just run. When the children run out or an else tag is reached,
			// one nest level is closed and the outer position skips the nested block.
			while((nestLevel > 0)){	//入れ子の要素を実行
			    this.parmElementIndex++;
			    //子要素終了時の処理
			    if (this.parmElementIndex >= nestElementCount) {
			        //親タグに戻る
			        nestLevel--;
			        nestLevel = Math.max(nestLevel, 0);
			        parmTextIndex += nestElementCount;
			        break;
			    }

			    Element childElement = (Element) elements.item(this.parmElementIndex);
			    if(childElement.getTagName().equalsIgnoreCase("else")){
			        //elseタグ判定
			        //親タグに戻る
			        nestLevel--;
			        nestLevel = Math.max(nestLevel, 0);
			        parmTextIndex+= nestElementCount;
			        break;
			    }
			    //命令処理
			    boolean isJump = doElement(childElement);
			    //次のノードチェック
			    if(isJump){

			    	checkNextTag(parmElementIndex,elements);
			        return;
			    }
			}

	   		//ノードリスト初期化
			parmNodeList = this.parmNowScene.getNodeList();
			// With no node list or a cleared scene, movement is allowed again. Returning here also
			// skips the end-page handling at the bottom.
			if((this.parmNodeList==null)||(this.parmNowScene.isCleared())){
				isMovable = true;
				this.resetCompEnable();
				return;
			}
			int textMax = parmNodeList.getLength();

			Element childElement;
			String imageFileName;
			do{
				//終了判定
				if(((parmTextIndex>textMax)||(this.parmNowScene.isCleared()))) break;
				//ノード取得
				parmNodeList = this.parmNowScene.getNodeList();
                // The list and its length are read again on each pass, so textMax follows whatever
                // list the scene holds after the previous command.
                textMax = parmNodeList.getLength();
				childElement = (Element)parmNodeList.item(parmTextIndex);
				if(childElement==null){
					//要素なし
					dspText.setText("");
					this.logTextVector.addElement("");
					parmTextIndex++;
					//ロジックパラメータにコマンドインデックスを渡す
					parmTextIndex = FUNCTIONS.toLimit(parmTextIndex,textMax,0);
					break;
				}else if(childElement.getTagName().equalsIgnoreCase("text")){
					//テキスト文字
					String wkText = childElement.getFirstChild().getNodeValue().trim().replaceAll("\t","");
					extDspText(wkText);
					this.logTextVector.addElement(wkText);
					parmTextIndex++;
					//ロジックパラメータにコマンドインデックスを渡す
					parmTextIndex = FUNCTIONS.toLimit(parmTextIndex,textMax,0);
					//ログインデックスを最新化
					this.parmLogIndex = this.logTextVector.size()-1;
					break;
				}else{
					//命令処理
					this.doScript_new(parmNowScene,childElement);
					checkNextTag(parmTextIndex,parmNodeList);
					//ジャンプしていなかったら次のインデックス
					if (!parmMode.equals("card") && !parmMode.equals("fight")){
						if(mainLogic.isJumpFlag()){
							//カードモードじゃないがジャンプした場合
							mainLogic.setJumpFlag(false);
						}else{
							//カードモード以外且つジャンプタグではない場合
							parmTextIndex++;
						}
					}
					// An end tag with type="clear" rewinds the scene to its first node.
					if(childElement.getTagName().equalsIgnoreCase("end") &&
								"clear".equalsIgnoreCase(childElement.getAttribute("type"))){
						parmTextIndex = 0;
					}
					// The command opened a nested block, so stop here and let the next press run
					// its children.
					if((nestLevel>0)) break;
					imageFileName = childElement.getAttribute("file");
				}
				//ファイル指定のあるimageタグまで進める
			}while((!childElement.getTagName().equalsIgnoreCase("image")||imageFileName==null||imageFileName.equalsIgnoreCase("")));
		}catch(DOMException e){
			//未読み込み
			String fileName = "ini/" + parmPlayer.getNowMission().getTitle() + ".xml";
			JOptionPane.showMessageDialog(this,e.getMessage(),"シナリオファイル読み取りエラー:" + fileName,JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
		}catch(Exception e){
			String fileName = "ini/" + parmPlayer.getNowMission().getTitle() + ".xml";
			JOptionPane.showMessageDialog(this,e.getMessage(),"シナリオファイルエラー:" + fileName,JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
		}
		//コンポーネントリセット
		this.resetCompEnable();

		//エンドページだったらノードリストのリセット
		if(this.isEndPage()){
			mainLogic.clearScene(this.parmNowScene);
			isMovable = true;
			this.parmNowScene = new Scene();
			parmTextIndex = 0;
		}else{
			if("fight".equals(parmMode)){
				paneFight.checkEndFightBefore();
			}
		}
	}

	/**
	 * 次のタグの範囲チェック
	 */
	private void checkNextTag(int nodeIndex, NodeList nextNodeList)throws Exception{
		if(nodeIndex>=nextNodeList.getLength()) return;
	}


	//**画面インターフェース関数
	//フェーズ表示書き換えファンクション
	private void dspPhase(int parmFaceID){
		if(parmFaceID>0){
			dspMsg.setText("Act"+parmFaceID);
		}else{
			dspMsg.setText("");
		}
	}

	//ページモード表示切替
	private void dspPageMode(){
		// Any mode other than 0 gets the recollection label and colours.
		if(this.parmPageMode==0){
			dspPhase(this.parmPlayer.getNowFaceID());
			dspText.setBackground(new Color(0,0,153));
			dspText.setForeground(Color.WHITE);
		}else{
			dspMsg.setText("回想モード");
			dspText.setBackground(new Color(0,0,100));
			dspText.setForeground(Color.RED);
		}
	}

    private void btnBackActionPerformed(ActionEvent evt) {
    	//**テキストを一つ戻す
	   	//クリアボタンをデフォルトに
	   	btnClear.setEnabled(true);
	   	btnClear.setSelected(false);
		btnClear.grabFocus();


    	// From normal or chat mode, recollection starts at the last entry if movable. If not, it
    	// starts one earlier, because the last entry is the text on screen. With 5 entries that is
    	// index 4 or 3.
    	if((this.parmPageMode==0)||(this.parmPageMode==2)){
    		if(isMovable){
    			this.parmPageMode = 1;
    			this.parmLogIndex = logTextVector.size()-1;
    		}else{
    			this.parmPageMode = 1;
    			this.parmLogIndex = logTextVector.size()-2;
    		}
    	}else{
    		this.parmLogIndex--;
    	}

    	//再度移動禁止
    	isMovable = false;

    	// The index can drop below 0, for example a single entry while not movable gives -1.
    	// Nothing is shown then.
    	if(this.parmLogIndex>=0) extDspText(this.logTextVector.elementAt(parmLogIndex).toString());
    	//モード説明表示
    	this.dspPageMode();

    	//**コンポーネント設定
    	this.resetCompEnable();

    	//クリアボタンをデフォルトに
      	btnClear.grabFocus();


    }

	private void resetCompVisible() {
		//再配置
    	if((!isMovable)||(this.parmPageMode==3)){	//「いどうできない」or「現在迷宮潜行中」
    	    //移動禁止
    		jScrollPane1.setVisible(false);
    		paneMap.getDspRoom1().setVisible(false);
    		paneMap.getDspRoom2().setVisible(false);
    		paneMap.getDspTaiikukan().setVisible(false);
    		paneMap.getDspRoom4().setVisible(false);
    		paneMap.getDspRoomBBS().setVisible(false);
    		paneMap.getDspRuin().setVisible(false);   //迷宮画像
    		paneMap.getDspGym().setVisible(false);

    		dspTime.setVisible(false);
    		layerShade.setVisible(true);
    		dspText.setVisible(true);
    	}else{
    		//移動可能（描画を移動モードに戻す）
    		jScrollPane1.setVisible(true);
    		paneMap.getDspRoom1().setVisible(true);
    		paneMap.getDspRoom2().setVisible(true);
    		paneMap.getDspTaiikukan().setVisible(true);
    		paneMap.getDspRoom4().setVisible(true);
    		paneMap.getDspRoomBBS().setVisible(true);
    		paneMap.getDspRuin().setVisible(true);   //迷宮画像
    		paneMap.getDspGym().setVisible(true);

    		dspTime.setVisible(true);
    		layerShade.setVisible(false);
    		dspText.setVisible(false);
    		dspCharCG1.setIcon(null);
       		dspCharCG1.setText("");
       		dspVisualScene.setIcon(null);
    	}

	}


	//挙動復帰　ファンクション
	private void resetCompEnable(){

    	//全てを有効
    	listCommand.setEnabled(true);
       	btnBack.setEnabled(true);
       	btnNext.setEnabled(true);
       	btnEsc.setEnabled(false);
    	btnClear.setEnabled(true);
       	paneMap.setPanelEnable(true);

    	//戻るボタン制御
       	if((this.parmLogIndex<=0)) btnBack.setEnabled(false);
    	//スキップボタン制御（回想モードのみ有効）
    	if(this.parmPageMode==1){
    		btnSkip.setEnabled(true);
    	}else{
    		btnSkip.setEnabled(false);
    	}
   		//キャンセルボタン
    	if((this.parmPageMode==0)&&(this.isCancelable)||(this.parmPageMode==2)){
    		btnEsc.setEnabled(true);
    	}
    	//テキスト無しの場合
       	if((this.parmPageMode==0)&&(this.logTextVector.size()<=1)){
       		this.btnBack.setEnabled(false);
       	}
       	//次へボタンを無効に（モード＆移動可能時）
       	if((this.parmPageMode==0)&&(this.isMovable)){
       		this.btnNext.setEnabled(false);
       		this.btnEsc.setEnabled(false);
        	btnClear.setEnabled(false);
       		this.listCommand.setEnabled(true);
       		this.paneMap.setPanelEnable(true);
       	}
       	//カードモード時は操作を無効に
       	if (parmMode.equals("card")) {
       		this.btnBack.setEnabled(false);
       		this.btnNext.setEnabled(false);
       		this.btnEsc.setEnabled(false);
        	btnClear.setEnabled(false);
       		this.listCommand.setEnabled(false);
       		this.paneMap.setPanelEnable(false);
         	//エンディング時は次へを有効
       	} else if (parmMode.equals("ending")) {
       		this.btnNext.setEnabled(true);
       	}

		//パネル配置
		resetCompVisible();
	}

	//見開きの終点判定
	private boolean isEndPage(){
		if(this.parmNowScene.isCleared()){
			return true;
		}else if(parmNowScene.getNodeList()==null){
			return true;
		}else if(parmTextIndex>=parmNowScene.getNodeList().getLength()){
			return true;
		}else if((this.parmCaseCount>0)){
			return false;
		}else{
	   		return false;
		}
	}

	private void jMenu2ActionPerformed(ActionEvent evt) {
	}



	//キャラクターダイアログ表示
	public void showCharDialog(Hero wkHero) {
    	//対象ヒロインがnullの場合は無視
		if(wkHero==null) return;
	    // dChar is rebuilt if it was cleared.
	    if (dChar==null) {
	      dChar = new DCharacter();
	    }
	    dChar.setData(wkHero,this.allHeroVector);
	    dChar.setVisible(true);
	  }

	//**オープニング画像クリック時
	private void dspOpeningMouseClicked(MouseEvent evt) {
		//バッドエンディングならゲームオーバー
		if("badending".equalsIgnoreCase(parmMode)) gameStatus.setGameOver(true);
		// Game over is checked before the mode changes. The restart comes after the return to main
		// mode, and the flag is cleared only after the restart.
		if(gameStatus.isGameOver()){
			UIUtility.showInformationMessage(this, "Game Over...");
		}
		this.openingThread = null;
		//BGM復帰
		this.musicPlayer.play("Blank");
		this.changeMode("main");
		this.resetCompEnable();
		//ゲームオーバー処理
		if(gameStatus.isGameOver()){
			this.mnStartActionPerformed(null, 0);
			gameStatus.setGameOver(false);
		}

	}

	//**コマンドリスト関連イベント
	//リストからコマンド選択しなかった場合は消す
	private void listCommandMouseExited(MouseEvent evt) {
    	//**ガイドを消す
    	this.dspGuide.setVisible(false);
	}

	//コマンドリストマウスホバー
	private void listCommandMouseEntered(MouseEvent evt) {
		 resetGuide(evt.getX()+100,evt.getY());
    }


	//リストの項目を選択
	private void listCommandMouseClicked(MouseEvent evt) {
		btnClear.grabFocus();
		this.dspGuide.setVisible(false);
		//カードモードの場合は無効
		if (parmMode.equals("card")) return;

		//未選択は無視
		if(this.listCommand.getSelectedIndex()<0) return;
    	parmSelectedHero = (Hero)this.heroListVector.elementAt(this.listCommand.getSelectedIndex());
		//ミッション非選択時などがnullとなるので注意
		if((this.parmPlayer.getNowMission()!=null)&&(!this.parmPlayer.getNowMission().isMainMission())){
    		//サブミッションの場合の処理
    		MissionShort wkMS = (MissionShort)this.parmPlayer.getNowMission();
    		//一旦消す
    		this.jMenuItem4.setVisible(false);
    		this.jMenuItem5.setVisible(false);
    		//対象ヒロインの設定
    		if (parmSelectedHero.equals(wkMS.getHero())){
    			//ヒロインへのサブクエスト依頼選択時
    			this.jMenuItem4.setVisible(true);
    		}else if((wkMS.getTeam()!=null)
    				&&(wkMS.getTeam().getID()!=0)
    				&&(wkMS.getTeam().getID()!=1)
    				&&(parmSelectedHero.getTeam().getID()==wkMS.getTeam().getID())
    				){
        		//ヒロインの所属チームへのサブクエスト依頼選択時
    			this.jMenuItem5.setVisible(true);
    		}
    	}else{
    		jMenuItem4.setVisible(false);
    		jMenuItem5.setVisible(false);
    	}


    	if (evt.getClickCount()==2) {
    		//ダブルクリック
    		doHeroEvent();
    	} else {
    		this.jPopupMenu1.show(this.listCommand,evt.getX(),evt.getY());
    	}
	}

	/**
	 *  起きるイベント選択
	 */
	private boolean doPlaceEvent(String tableName){
		boolean eventFlag = false;	//ランダムイベントの判定
		// Half the calls end here with no event.
		if((int)(Math.random()*2)<1) return eventFlag;
		// eventID is 0 to 7.
		int eventID = (int)(Math.random()*8);
		//メインミッション中は戦闘・スカウト以外のイベントを回避
		if((eventID!=3)&&(eventID!=4)&&(this.parmPlayer.getNowMission()!=null)&&(this.parmPlayer.getNowMission().isMainMission())){
			return eventFlag;
		}
		//サブミッション中は会話系イベントを回避
		if((eventID==0)||(eventID==1)||(eventID==5)||(eventID==6)||(eventID==7)){
			if((this.parmPlayer.getNowMission()!=null)&&(!this.parmPlayer.getNowMission().isMainMission())) return eventFlag;
		}
		//起きるイベント
		if((eventID==0)||(eventID==6)){
			//会話イベント
			eventFlag = doTalkEvent(tableName);
		}else if(eventID==1){
			//機嫌の悪い会話イベント
			eventFlag = doTalkBattleEvent(tableName);
		}else if((eventID==2)||(eventID==8)){
			//ブロックイベント
			eventFlag = doBlockEvent(tableName);
		}else if(eventID==3){
			//戦闘イベント
			eventFlag = doFightEvent(tableName);
		}else if(eventID==4){
			//スカウトイベント
			eventFlag = doScoutEvent(tableName);
		}else{
			//その他は会話イベント
			eventFlag = doTalkEvent(tableName);
		}
		return eventFlag;
	}


	//ランダムにヒロインを取得
	private Hero getAutoHero(String tableName){
		//該当ヒロインがいなければ無視
		int heroCount = this.heroListVector.size();
		if(heroCount==0) return null;
		//ランダムヒロイン取得
		int heroIndepId = (int)(Math.random()*heroCount);
		Hero wkHero = (Hero)this.heroListVector.elementAt(heroIndepId);
		return wkHero;
	}
	//会話イベント：minusTemp=判定基準値、eventComment=表示コメント
	private boolean doTalkEvent(String tableName,int minusTemp,String eventComment){
		boolean isEvent = false;
		//**他チームのヒロインならイベント
		parmSelectedHero = this.getAutoHero(tableName);
		if(parmSelectedHero==null) return isEvent;
		if(parmSelectedHero.getTeam().getID()==this.parmPlayer.getTeam().getID()) return isEvent;

		//**画像の表示
		showHeroImage(parmSelectedHero);
		//**コメント表示
		UIUtility.showInformationMessage(this, parmSelectedHero.getSeimei()+"が"+eventComment);

		//連携評価
		this.cardAfterMode = 2;
		//テーブルを開いて連携値取得
    	this.doCardIfScript("talk",minusTemp - this.parmPlayer.getNinki()/40);
    	return true;
	}

	//会話イベント
	private boolean doTalkEvent(String tableName){
		//基準値＝10
		return doTalkEvent(tableName,10,"話しかけてきた");
	}

	//機嫌の悪い会話イベント
	private boolean doTalkBattleEvent(String tableName){
		//基準値＝12
		return doTalkEvent(tableName,12,"話しかけてきたが、機嫌が悪そうだ");
	}

	//スカウトイベント
	private boolean doScoutEvent(String tableName){
		boolean isEvent = false;
		parmOshaberiHero = this.getAutoHero(tableName);	//対象ヒロイン
		if(parmOshaberiHero==null) return isEvent;
		//チームID＝0の場合は無視
		if(parmOshaberiHero.getTeam().getID() == 0) return isEvent;

		//誘われる相手の取得
		parmSelectedHero = this.getAutoTeamMember(null);
		// Leaders cannot be lured away, and having no member to target cancels the event.
		if((parmSelectedHero==null)||(parmSelectedHero.isLeader())) return isEvent;

		//他チームの場合のみ
		if(parmOshaberiHero.getTeam().getID()!= this.parmPlayer.getTeam().getID()){
			//**画像を出す
			showHeroImage(parmOshaberiHero);

        	//**連携コメント
	    	UIUtility.showInformationMessage(this, parmOshaberiHero.getSeimei()+"が"+parmSelectedHero.getSeimei()+"に誘いをかけてきた");

			//連携評価
			this.cardAfterMode = 9;
			//テーブルを開いて連携値取得
	    	this.doCardIfScript("team",(9 - this.parmPlayer.getTeam().getTeamWork()/12) + parmOshaberiHero.getCharm());

			isEvent = true;
		}
		return isEvent;
	}


	/**
	 *  ブロックイベント
	 */
	private boolean doBlockEvent(String tableName){
		boolean isEvent = false;
		parmSelectedHero = this.getAutoHero(tableName);
		if(parmSelectedHero==null) return isEvent;

		//恥じらい値５０未満の時のみ
		if(parmSelectedHero.getFriendShip(1)>=50) return isEvent;

		//他チームの場合のみ
		if(parmSelectedHero.getTeam().getID()!= this.parmPlayer.getTeam().getID()){
			//**連携コメント
        	showHeroImage(parmSelectedHero);
	    	UIUtility.showInformationMessage(this, parmSelectedHero.getSeimei()+"が軽く攻撃してきた");

	    	//カードモード移行を設定（バトル終了時に評価）
	    	this.cardAfterMode = 3;	//戦闘イベント移行
			//テーブルを開いて連携値取得
	    	this.doCardIfScript("block",10);

	    	isEvent = true;
		}
		return isEvent;
	}

	//戦闘イベント
	private boolean doFightEvent(String tableName){
		boolean isEvent = false;
		parmSelectedHero = this.getAutoHero(tableName);
		if(parmSelectedHero==null) return isEvent;

		//ミッション種別毎の発生率調整
		int probability = 0;
		if(this.parmPlayer.getNowMission()!=null&&this.parmPlayer.getNowMission().getTitle()!=null){
			if(this.parmPlayer.getNowMission().isMainMission()){
				//メインミッション
				probability = 2;
			}else{
				//サブミッション
				probability = 1;
			}
		}

		//発生判定用乱数
		int probabilityCheck = (int)(Math.random()*25) + 1;

		if(probability==1){
			//サブミッション時
			//恥じらいを普通に参照
			if(parmSelectedHero.getFriendShip(1) > probabilityCheck+25){
				return isEvent;
			}
		}else if(probability==2){
			//メインミッション時
			//恥じらいを逆に参照
			if((parmSelectedHero.getFriendShip(1) < (100 - probabilityCheck))||
						parmSelectedHero.getFriendShip(1) > probabilityCheck){
				return isEvent;
			}
		}

		//他チームかつチームID＝0以外の場合のみ
		if((parmSelectedHero.getTeam().getID()!= this.parmPlayer.getTeam().getID()) &&
						(parmSelectedHero.getTeam().getID()!= 0)){

			//**画像の表示
			showHeroImage(parmSelectedHero);

			//**コメント表示
			String eventComment = "";
			if(probability>=1){
				eventComment += "「この件からは手を引いてもらおうか･･･」\n" + this.parmPlayer.getNowMission().getTitle() + "を妨害しようと、";
			}else if((probability==2)&&(parmSelectedHero.getFriendShip(1)>70)){
				eventComment += "「この件からは手を引いてもらおう（それがお前のためだ･･･）」\n" + this.parmPlayer.getNowMission().getTitle() + "を妨害しようと、";
			}
	    	UIUtility.showInformationMessage(this, eventComment + parmSelectedHero.getSeimei()+"が攻撃してきた");

	    	//カードモード移行を設定（バトル終了時に評価）
	    	this.cardAfterMode = 3;

	    	//BGM切り替え
	    	this.musicPlayer.play("Blank");
	    	this.musicPlayer.play("bishop_scout.mid");

	    	//即戦闘へ
		    doFight(parmSelectedHero.getTeam().getID());

	    	isEvent = true;
		}
		return isEvent;
	}


	/**
	 * ヒロインイベント
	 */
	private void doHeroEvent(){
		this.parmMode = "main";
		this.isMovable = false;
       	this.isCancelable = true;
    	this.btnClear.setSelected(false);
		showHeroImage(null);
		//ページリセット
		this.parmPageMode = 0;
		this.dspPageMode();
		//イベントシーン取得
		Scene parmEventScene = null;
		int dResID = this.parmPlayer.getNowFaceID();
		parmEventScene = parmSelectedHero.getExtScene(dResID);
		try {
			//対象シーンがない場合はおしゃべり
			if((parmEventScene==null)||(parmEventScene.getID()==0)){
				if(parmSelectedHero.getSerifVector().size()>0){
					//セリフが存在するか
					if((parmSelectedHero.getSerifVector().elementAt(0)!=null)&&
						(!parmSelectedHero.getSerifVector().elementAt(0).equals(""))&&
							(!parmSelectedHero.getSerifVector().elementAt(0).equals("「」"))){
						startOshaberi(parmSelectedHero);
					}else{
				    	this.extDspText(parmSelectedHero.getCallName() + "「何の用？」");
						this.btnNext.setEnabled(false);
					}
				}else{
			    	this.extDspText(parmSelectedHero.getCallName() + "「何の用？」");
					this.btnNext.setEnabled(false);
				}
				// The shown text is logged either way, so Back can return to it.
				this.logTextVector.addElement(this.dspText.getText());
			}else{
				//シーン登録
				dspFirstText(parmEventScene);
				//初発を回想メニューに加える
				this.logTextVector.addElement(this.dspText.getText());
			}
		}catch(DOMException e){
			//未読み込み
			String fileName = "ini/" + parmPlayer.getNowMission().getTitle() + ".xml";
			JOptionPane.showMessageDialog(this,e.getMessage(),"シナリオファイル読み取りエラー:" + fileName,JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
		}catch(Exception e){
			String fileName = "ini/" + parmPlayer.getNowMission().getTitle() + ".xml";
			JOptionPane.showMessageDialog(this,e.getMessage()+"\n（シーン："+parmEventScene.getID()+"）","シナリオファイルエラー:" + fileName,JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
		}
		//**コンポーネント設定
		this.resetCompEnable();

	}
}
