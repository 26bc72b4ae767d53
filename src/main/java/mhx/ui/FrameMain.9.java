package mhx.ui;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import mhx.common.Card;
import mhx.common.CodeConvert;
import mhx.common.FUNCTIONS;
import mhx.common.GameStatus;
import mhx.common.Hero;
import mhx.common.HeroVector;
import mhx.common.Mission;
import mhx.common.MissionParent;
import mhx.common.MissionShort;
import mhx.common.Player;
import mhx.common.Scene;
import mhx.common.Team;
import mhx.logic.MainLogic;
import mhx.logic.UtilLogic;
import mhx.logic.factory.TeamFactory;
import mhx.util.IOData;
import mhx.util.MusicPlayerWrapper;
import mhx.util.UIUtility;

public class FrameMain extends JFrame {

	private String parmNowMusic=""; //現在演奏中の曲名
    //プレイ中状態
    private GameStatus gameStatus=new GameStatus();
    //音楽プレイヤー
    private MusicPlayerWrapper musicPlayer = new MusicPlayerWrapper();
  //ページ状態：0=通常、1=アビリティ中、2=戦闘中、3=遺跡探索中
    private int parmPageMode = 0;
    //テキスト出力したvector
    private Vector logTextVector = new Vector();

    //人物情報データ組み込み
    private DCharacter dChar = new DCharacter();

    private Vector allMissionVector=new Vector();

    /**
     * Set just before each card script or fight. Values used here are 0, 3, 12 and 21–24.
     */
    private int cardAfterMode=0;

    private Player parmPlayer = new Player(1); //プレイヤー
    private PaneCharCard paneCharCard; //キャラカード配置パネル
    private HeroVector allHeroVector = new HeroVector();   //HERO登録するベクター
    private Vector allTeamVector = new Vector(); //チーム登録するベクター
    private Vector heroListVector=new Vector(); //そのエリアで表示するHEROリスト
    private Vector allSceneVector = new Vector(); //シーン（メッセージ）登録するベクター
    private MainLogic mainLogic = new MainLogic(); //メインロジック
    private Vector cardVector=new Vector(); //カード束
    private int parmLevel=0; //現在階層
    private ArrayList parmMissionList=new ArrayList(); //現在受託出来るミッションリスト

    //コンポーネント設定
    private javax.swing.JButton btnBack;
    private javax.swing.JButton btnNext;
    private javax.swing.JButton btnEsc;
    private javax.swing.JToggleButton btnClear;
    private javax.swing.JLabel dspMsg;
    private javax.swing.JLabel dspTime;
    private javax.swing.JLabel dspCharCG1;
    private PaneText dspText; //表示文字出力層
    private javax.swing.JList listCommand;

    private JPanel paneCardControl; //カード操作層
    private PaneFight paneFight; //戦闘層のパネル

    private javax.swing.JLabel dspCharName;
    private javax.swing.JLabel lblDesigner;
    private javax.swing.JLabel dspDesigner;
    private javax.swing.JLabel dspStuffRoll;
    PaneMAP paneMap; //マップパネル
    
    
    

    public void resetDeck(){ //デッキをリセット
    	this.cardVector= UtilLogic.createResetDeck();
    }

    private void resetPaneCard(){ //カード類表面を全面リセット
    	
      	// Deals the top five cards into the five card panes and removes them from the deck, so the
      	// deck must hold at least five cards.
      	for(int i=0;i<5;i++){
      		Card c=(Card)cardVector.elementAt(0);
   			paneCharCard.getPaneCard(i).setCard(c);
   			cardVector.removeElementAt(0);  	
      	}

      	
      	resetCharCard();
    }
    private void resetCharCard(){ //ヒロインカードのみリセット
    	//プレイヤーのチームに置き換える
    	   setCharCard(UtilLogic.orderHeroVector(getTeamMember(parmPlayer.getTeam(),null)));
    }

    private void setCharCard(Vector heroVector){ //ヒロインカードセット
    	// Always fills three slots on both the main and the fight card panes, so they stay in
    	// step. Missing heroes leave a slot empty (null), and heroes past the third are not shown.
    	int maxChar=3;
    	for(int i=0;i<maxChar;i++){
         	if(i<heroVector.size()){
         		Hero hero=(Hero)heroVector.elementAt(i);
         		paneCharCard.setHero(hero,i);
         		paneFight.getPaneCharCard().setHero(hero,i);
        	}else{
        		paneCharCard.setHero(null,i);
         		paneFight.getPaneCharCard().setHero(null,i);
        	}
    	} 	   	
    }

    /**
     * Added IDs are inserted at the front one by one, so the last listed ends up first: "2,5"
     * gives 5,2,... IDs already present and IDs parsed as 0 are skipped. Removal never takes the
     * vector below one member.
     */
    private Vector createTmpTeamVector(Vector heroVector,String addChar,String removeChar) { //一時的なチームvector作成
    	Vector v=UtilLogic.orderHeroVector(heroVector);
    	if(addChar!=null){
    		String[] idChar=addChar.split(",");
        	for(int i=0;i<idChar.length;i++){
        		int id=FUNCTIONS.extParseInt(idChar[i]);
        		if(id!=0){
        			Hero h=getHero(id);
        			if(v.contains(h)) continue;
        			v.insertElementAt(h,0);
        		}
        	}
    	}
    	if(removeChar!=null){
    		String[] idChar=removeChar.split(",");
        	for(int i=0;i<idChar.length;i++){
        		int id=FUNCTIONS.extParseInt(idChar[i]);
        		if(id!=0){
        			if(v.size()<=1) continue;
        			v.remove(getHero(id));
        		}
        	}
    	}
		return v;
	}
    private void setCharCard(String idList,Vector allHeroVector){ //ヒロインカードセット idListに設定したヒロインを加えてカードセットする
    	// A null or empty ID list falls back to the player's own team.
    	if(idList==null || idList.length()<=0){
    		resetCharCard();
    		return;
    	}
    	Vector v=createTmpTeamVector(allHeroVector,idList,null);
    	setCharCard(v);
    }



    private boolean checkScene(Hero hero){ //ヒロインが当ターン登場するかチェック
    	for(int i=0;i<allSceneVector.size();i++){
    		Scene s=(Scene)allSceneVector.elementAt(i);
    		// A hero appears this turn only if some scene has her ID and the player's current face
    		// ID.
    		if(s.getHero().getID()==hero.getID() && parmPlayer.getNowFaceID()==s.getFace()){
    			return true;
    		}
    	}
    	return false;
    }

    /**
     * Mode 1 keeps the performed flags and neither resets actions nor adds a mission. Other modes
     * (2 after a failed mission) do both.
     */
    private void resetMission(int mode){ //ミッションのリセット
      	//すべてのシーンを読み込み
    	logTextVector=new Vector();
    	try{
    		// If reading fails, the dialog is shown and the previous scene vector is kept, as the
    		// assignment never happens.
    		allSceneVector = IOData.readFirstScenes(allHeroVector);
    	}catch(Exception e){
    		JOptionPane.showMessageDialog(this,e.getMessage(),"シナリオファイルエラー:"+"ini/first.xml",JOptionPane.OK_OPTION);
    		e.printStackTrace();
    	}
    	
    	//クリア済みミッションのシーンを削除
    	for(int i=0;i<allMissionVector.size();i++){
    		Mission m=(Mission)allMissionVector.elementAt(i);
    		if(m.isClear()){
    			// Walks backwards because elements are removed while scanning. Scenes match
    			// cleared missions by title, ignoring case.
    			for(int j=allSceneVector.size()-1;j>=0;j--){
    				Scene s=(Scene)allSceneVector.elementAt(j);
    				if(s.getMission().getTitle().equalsIgnoreCase(m.getTitle())){
    					allSceneVector.removeElementAt(j);
    				}
    			}
    		}
    	}

      //キャラクター初期化
      if(mode!=1){
	      for(int i=0;i<allHeroVector.size();i++){
	    	  Hero hero = (Hero)allHeroVector.elementAt(i);
	    	  if(hero.isIntroduced()){
	     	    hero.setPerformed(true);
	    	  }else{
	    		  hero.setPerformed(false);
	    	  }
	      }
      	  }
      	  //シーン場所セット
      	  arrangeCharScene();
          if(mode!=1){
         	//行動リセットとミッション追加
         	resetHeroAction();
         	   parmMissionList.add(UtilLogic.createMission(allTeamVector,allHeroVector));
     	  }
          paneMap.resetPlaceColor(parmPlayer.getPlace());
          resetList(parmPlayer.getPlace());
          dspMsg.setText(""); 
          dspText.setText("");
       //待機モードで初期化
       resetCompEnable();
    }

    private Vector resetHeroListVector(String place){ //ヒロインリストデータの設定のみ
    	heroListVector.removeAllElements();
        for(int i=0;i<allHeroVector.size();i++){
      	    Hero hero=(Hero)allHeroVector.elementAt(i);
      	    // During a mission only heroes with performed=true are listed, otherwise only
      	    // introduced ones. The player's own character is never listed.
      	    if(parmPlayer.getNowMission().getTitle()!=null && parmPlayer.getNowMission().getTitle().length()>0){ //クエスト中の場合はperform=trueの者のみ表示
              if(hero.isPerformed() && hero.getPlace().equals(place) && hero.getID()!=parmPlayer.getID()){
            	    heroListVector.addElement(hero);
              }
      	    }else{
              if(hero.isIntroduced() && hero.getPlace().equals(place) && hero.getID()!=parmPlayer.getID()){
             	    heroListVector.addElement(hero);
              }
      	    }
      }
        return heroListVector;
    }
    private void resetList(String Place){ //キャラクターリスト表示リセット
        resetHeroListVector(Place);
    	listCommand.setListData(toNameList(heroListVector));
    }

    public void decMaxTurns() { //ミッションのステップ残り時間を減らす
    	// Walks backwards so that remove(i) does not skip the next element. A mission with 1 turn
    	// left drops to 0 and is removed on this call.
    	for(int i=parmMissionList.size()-1;i>=0;i--){
    		MissionShort m=(MissionShort)parmMissionList.get(i);
    		m.setMaxTurn(m.getMaxTurn()-1);
    		if(m.getMaxTurn()<=0){
    			// 期限切れ
    			parmMissionList.remove(i);
    		}
    	}
	}

	public void changePlace(String Place){ //キャラクター場所変更
    	   // Any move makes the game count as unsaved.
    	   gameStatus.setSaved(false);//未保存状態にする
    	   btnClear.grabFocus();
		   dspCharCG1.setIcon(null);
    	   parmPlayer.setPlace(Place);
    	   paneMap.resetPlaceColor(Place);
    	   resetList(Place); 
    	   //メインミッション中以外はturnを進める
           if(parmPlayer.getNowMission()==null || !parmPlayer.getNowMission().isMainMission() || parmPlayer.getNowMission().getTitle()==null){
      		   gameStatus.setTotalTurn(gameStatus.getTotalTurn()+1);
       		   dspTime.setText(CodeConvert.toTime(gameStatus.getTotalTurn()));
           }
           //ゲーム進行状況によるイベント
           if(gameStatus.getTotalTurn()/4>=30){
        	   doEnding("blanca.mp3");
        	   doEnding(false);
        	   return;
           }
           //ミッション中はステップ更新とか
           if(parmPlayer.getNowMission()!=null && !parmPlayer.getNowMission().isMainMission() && parmPlayer.getNowMission().getTitle()!=null){
         	  parmPlayer.setNowFaceID(parmPlayer.getNowFaceID()+1);
         	  MissionShort m=(MissionShort)parmPlayer.getNowMission();
         	  dspMsg.setText(parmPlayer.getNowMission().getTitle()+"挑戦中（"+parmPlayer.getNowFaceID()+"/"+m.getMaxTurn()+"ターン）");
             //最終ステップに来たらミッション強制終了
         	  if(parmPlayer.getNowFaceID()>m.getMaxTurn()){
         		  doShortMission(m);
         		  return;
         	  }        
           }
         //メインミッション中以外はミッション時間減らす
           if(parmPlayer.getNowMission()==null || !parmPlayer.getNowMission().isMainMission() || parmPlayer.getNowMission().getTitle()==null){
      		  decMaxTurns();
           }
           if(parmPlayer.getNowMission()!=null && !parmPlayer.getNowMission().isMainMission()){
                 //報告ミッション
                 MissionShort m=(MissionShort)parmPlayer.getNowMission();
               // Only offered in the classroom. The difficulty is passed to the card script raised
               // by 7.
               if("REPORT".equals(parmPlayer.getNowMission().getType()) && Place.equals("教室")){
            		  int res=UIUtility.showQuestionMessage(this,"課題を提出しますか？（難度："+m.getLevel()+"）");
            	      if(res==JOptionPane.OK_OPTION){
            	 	       cardAfterMode=12;
            	 	       doCardIfScript("Inform",m.getLevel()+7);
            	      }
               }
           }
           //特殊イベント
           boolean bDone=doPlaceEvent(Place);
           gameStatus.setTurn(gameStatus.getTurn()+1);
           // Runs every sixth move (turns 6, 12, 18...), before the bDone return, so hero actions
           // reset and a new mission is offered even when a place event fired.
           if(gameStatus.getTurn()%6==0){
        	   resetHeroAction();
       	       parmMissionList.add(UtilLogic.createMission(allTeamVector,allHeroVector));
           }
           if(bDone) return;    //他のイベント発動時は以後処理しない

           if("掲示板".equals(Place)){                //掲示板...ミッションセット
           		Hero hero=(Hero)allHeroVector.elementAt(3);
           		   showMissions();
           }
           if("特捜部".equals(Place)){                //特捜部...ミッションセット
        		Hero hero=(Hero)allHeroVector.elementAt(3);
        		   showMissions();
        }
           if("遺跡".equals(Place)){                //遺跡...罠・戦闘イベント
        	 		// Each move into the ruins goes one level deeper. Moving to any other place
        	 		// resets the depth to 0 in the else branch. "Blank" is played first so the new
        	 		// track starts from a stopped player.
        	 		parmLevel++;
        	 		musicPlayer.play("Blank");
        	 		parmNowMusic="tam-g03.mp3";
        	 		musicPlayer.play(parmNowMusic);
        		    doRuinEvent();
           }else{
        	   parmLevel=0; //遺跡以外では階層をリセット
           }
           if("格技場".equals(Place)){                //格技場...ランダムで戦闘発動
               doFightTest();
           }
       }



    private void doFightTest() { //強制戦闘テスト
    	Vector enemyTeams=UtilLogic.toEnemyTeamVector(allTeamVector);

		if(enemyTeams.size()>0){
    		//敵チーム
        	Team teamEnemy=(Team)enemyTeams.elementAt( (int)(Math.random()*enemyTeams.size()) );
        	// A team with no members present gives no fight.
        	if(getTeamMember(teamEnemy,null).size()<=0){
         	   UIUtility.showInformationMessage(this,"しかし、今は誰もいない");
               return;
        	}
        	UIUtility.showInformationMessage(this,teamEnemy.getName()+"のチームが敵として立ちはだかった！");

        	cardAfterMode=3;
        	resetCharCard(); //ヒロインカードリセット
        	doFightCore(getTeamMember(getTeam(teamEnemy.getID()),null) , getTeamMember(parmPlayer.getTeam(),null) );
		}else{
			UIUtility.showInformationMessage(this,"しかし、今は誰もいない");
		}
	}

     //----------------------------------------------------------
     /**
      * 遺跡探索の達成判定
      *
      */
	private void checkRuin() {
		if(parmPlayer.getNowMission()==null){
			refreshRuin();
			return;
		}
		MissionShort missionShort=new MissionShort("");
		if(parmPlayer.getNowMission().isMainMission()){
			boolean bDoneMeno=false;
   		   Object obj=gameStatus.getFlagMap().get("遺跡へ");
     	   if(obj!=null) bDoneMeno=((Boolean)obj).booleanValue();
			// A missing "遺跡へ" flag counts as false. Mission 9 needs depth 7 and mission 10 depth
			// 5, both at step 3. Mission 9 sets depth to 0 and so stops at the parmLevel<=0 check
			// below. Mission 10 keeps its depth and runs on into the later checks.
			if(parmPlayer.getNowMission().getId()==9 && parmPlayer.getNowFaceID()==3 && bDoneMeno && parmLevel>=7){
				int tempexp=10000;
			  	JOptionPane.showMessageDialog(this,"アメノヌボコの鞘を見つけた！\n"+parmPlayer.getCallName()+"のチームに経験値"+tempexp);
		  		upTeamExperient(tempexp,parmPlayer.getTeam());
		  		checkHint(3);
		  	  	parmLevel=0;
		  	  	parmPageMode=0;
		        resetCompEnable(); //待機モードに
			}else if(parmPlayer.getNowMission().getId()==10 && parmPlayer.getNowFaceID()==3 && bDoneMeno && parmLevel>=5){
				int tempexp=10000;
			  	JOptionPane.showMessageDialog(this,"遺跡の探索に成功し、"+parmPlayer.getCallName()+"のチームに経験値"+tempexp);
		  		upTeamExperient(tempexp,parmPlayer.getTeam());
		  		checkHint(3);
		  	  	parmPageMode=0;
		        resetCompEnable(); //待機モードに
			}else{
				refreshRuin();
				return;
			}
		}else{
			missionShort=(MissionShort)parmPlayer.getNowMission();
		}
		if(parmLevel<=0){
			parmPageMode=0; //ページ状態：0=通常
	        resetCompEnable(); //待機モードに
			return;
		}
		if(missionShort!=null && missionShort.getType().equalsIgnoreCase("SCOUT")&& parmLevel>=missionShort.getLevel()){
			//遺跡調査クエスト達成
			int tempexp=missionShort.getLevel()*100;
		  	JOptionPane.showMessageDialog(this,"遺跡の探索に成功し、"+parmPlayer.getCallName()+"のチームに経験値"+tempexp);
	  		upTeamExperient(tempexp,parmPlayer.getTeam());
		  	parmPlayer.setNinki(parmPlayer.getNinki()+(missionShort.getLevel()+5));
		  	JOptionPane.showMessageDialog(this,parmPlayer.getCallName()+"の人気が"+(missionShort.getLevel()+5)+"上がった");
		  	mainLogic.upTeamFriendship(parmPlayer.getTeam(),allHeroVector,1);
		  	//遺跡調査クエスト確定
		  	parmPageMode=0; //ページ状態：0=通常
	        resetCompEnable(); //待機モードに
			endShortMission(1);
			return;
		}
		refreshRuin();
		
	}
     //----------------------------------------------------------
     /**
      * 遺跡探索継続
      *
      */
	private void refreshRuin() {
		dspCharCG1.setIcon(new ImageIcon("img/_s/haikyo_s.jpg"));
		dspCharCG1.setVisible(true);
		String dspText="第"+parmLevel+"階層：";
		
      	// Page mode 3 enables only Next and Esc, so Back cannot be used while exploring.
      	parmPageMode=3; //ページ状態：3=遺跡探索中
      	extDspText(dspText+"\n＞ボタンで、探索を継続。\nEscボタンで中断。");
         btnNext.setEnabled(true);
         btnEsc.setEnabled(true);
         btnBack.setEnabled(false);
         resetCompVisible(); //コンポーネント表示
	}
     //----------------------------------------------------------
     /**
      * 遺跡イベントを起こす
      *
      */
    void doRuinEvent() {
		dspCharCG1.setIcon(new ImageIcon("img/_s/haikyo_s.jpg"));
		dspCharCG1.setVisible(true);
		// rand is 0 to 7. 1–2 inform, 3–4 block and 5–6 speed each come up 2 times in 8; 7 gives
		// monsters and 0 a team fight, each 1 in 8.
		int rand=(int)(Math.random()*8);
    	// 0–4 plus the current depth. At depth 3 the script value 7+tempDamage is 10 to 14.
    	int tempDamage=(int)(Math.random()*5)+parmLevel;
    	String dspText="第"+parmLevel+"階層：";
    	if(rand==1 || rand==2){
    		UIUtility.showInformationMessage(this,dspText+"何かこの部屋は怪しい。");
    		cardAfterMode=21;
    		doCardIfScript("inform",7+tempDamage);
       	}else if(rand==3 || rand==4){ //バリア
    		UIUtility.showInformationMessage(this,dspText+"遺跡の罠が発動した！");
    		cardAfterMode=22;
    		doCardIfScript("block",7+tempDamage);
       	}else if(rand==5 || rand==6){ //速攻
       		UIUtility.showInformationMessage(this,dspText+"遺跡の罠が発動した！");
       		cardAfterMode=23;
       		doCardIfScript("speed",7+tempDamage);
       	}else if(rand==7){                                  //モンスター
        		Vector enemyTeamHeroVector=TeamFactory.createMonsterTeam(allHeroVector);
            	cardAfterMode=24;
            	doFightCore(enemyTeamHeroVector, getTeamMember(parmPlayer.getTeam(),null));
           }else{ //並の戦闘発動
           		Vector enemyTeams=UtilLogic.toEnemyTeamVector(allTeamVector);

           		if(enemyTeams.size()>0){
               		//敵チーム
               	Team team=(Team)enemyTeams.elementAt( (int)(Math.random()*enemyTeams.size()) );
               	// In the ruins an empty enemy team is replaced by a monster team rather than
               	// skipping the fight.
               	if(getTeamMember(team,null).size()<=0){
               		Vector enemyTeamHeroVector=TeamFactory.createMonsterTeam(allHeroVector);
                   	cardAfterMode=24;
                   	doFightCore(enemyTeamHeroVector, getTeamMember(parmPlayer.getTeam(),null));
               		return;
               		}
               	UIUtility.showInformationMessage(this,dspText+team.getName()+"のチームが敵として立ちはだかった！");
               	cardAfterMode=24;
               	doFight(team.getID());
               	}else{ //雑魚モンスターを作る
           		Vector enemyTeamHeroVector=TeamFactory.createMonsterTeam(allHeroVector);
               	cardAfterMode=24;
               	doFightCore(enemyTeamHeroVector, getTeamMember(parmPlayer.getTeam(),null));
           	}
        }
	}
     //----------------------------------------------------------
     /**
      * ミッションを未解決のまま終了する
      *
      */
    
    private void doShortMission(MissionShort m){
        // Giving up costs 5 popularity and 3 team friendship. The mission is cleared and the step
        // counter set to 0. resetMission(2) then reloads scenes, resets actions and offers a new
        // mission.
        parmPlayer.setNinki(parmPlayer.getNinki()-5);
        JOptionPane.showMessageDialog(this,
    		m.getTitle()+"は未解決のまま終了した。\n"+parmPlayer.getCallName()+"の人気が5下がった");
        mainLogic.upTeamFriendship(parmPlayer.getTeam(),allHeroVector,-3);
        cardAfterMode=0;
        parmPlayer.setNowMission(new Mission(null));
        parmPlayer.setNowFaceID(0);
        resetMission(2);
    	return;
    }

	private void showMissions() {
		//全タイトル
		toTitleVector(parmMissionList);
		MissionParent m=UIUtility.showMissionDialog(this,parmMissionList);
		if(m!=null){
			//他のミッション継続中の確認
		   if(parmPlayer.getNowMission()!=null && !FUNCTIONS.isNullString(parmPlayer.getNowMission().getTitle())){
			     int options=UIUtility.showQuestionMessage(this,"現在、他のミッションを継続中だが、引き受ける？");
	 	      	if(options!=JOptionPane.OK_OPTION){
	 	      		return;
	 	      	}
	 	        	 //人気をペナルティとして引き落とす
	 	        	 parmPlayer.setNinki(parmPlayer.getNinki()-5);
	 	  			 JOptionPane.showMessageDialog(this,parmPlayer.getCallName() +"の人気が5下がった");
		}
			  if(m!=null){
	    	   parmPlayer.setNowMission(m);
	    	   parmPlayer.setNowFaceID(0);
		 	   mainLogic.updateHeroPerform(allHeroVector); //行動可能ヒロインを更新
	    	   extDspText(m.getTitle()+"に挑戦する事にした。");
		 	   dspMsg.setText(m.getTitle()+"挑戦中");
			   // Once taken, a mission is no longer offered.
			   parmMissionList.remove(m);
			}
		}
	}


	private Vector toTitleVector(List mList){
		Vector ret=new Vector();
		for(int i=0;i<parmMissionList.size();i++){
			ret.addElement(((MissionParent)parmMissionList.get(i)).getTitle());
		}
		return ret;
	}
	

    public JPanel getPaneCardControl() {
		return paneCardControl;
	}
    public DCharacter getCharDialog(){
 	   return dChar;
    }

	public Vector getAllHeroVector() {
		return allHeroVector;
	}
	
public PaneFight getPaneFight(){
	return paneFight;
}
	
	public Vector getCardVector() {
		return cardVector;
	}

	public JLabel getDspCharName() {
		return dspCharName;
	}


	public JLabel getDspDesigner(){
		return dspDesigner;
	}
	public JLabel getDspStuffRoll(){
		return dspStuffRoll;
	}
	public JLabel getLblDesigner() {
		return lblDesigner;
	}
	public Player getParmPlayer() {
		return parmPlayer;
	}
	public void setParmPlayer(Player parmPlayer) {
		this.parmPlayer = parmPlayer;
	}


}
