package mhx.ui;
import java.util.Vector;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import mhx.common.Card;
import mhx.common.Hero;
import mhx.common.HeroVector;
import mhx.common.Mission;
import mhx.common.MissionParent;
import mhx.common.Player;
import mhx.common.Scene;
import mhx.common.Team;
import mhx.logic.MainLogic;
import mhx.logic.UtilLogic;
import mhx.util.MusicPlayerWrapper;
import mhx.util.UIUtility;
import org.w3c.dom.Element;

/**
 * Main game frame. It holds the player, the current scene, the deck and the hand, and runs the
 * card checks and the fight results.
 */
public class FrameMain extends JFrame {

	// ﾜｰｸ
	private String parmNowMusic = "";
	private MusicPlayerWrapper musicPlayer = new MusicPlayerWrapper();
	private int parmTextIndex = 0;
	private Hero parmOshaberiHero = new Hero();
	private Vector logTextVector = new Vector();
	private Scene parmNowScene = new Scene(1);
	Hero parmSelectedHero = new Hero();
	private int cardAfterMode = 0;
	boolean isNewCardUsed = false;
	private Player parmPlayer = new Player(1);
	private PaneCharCard paneCharCard = null;
	private HeroVector allHeroVector = new HeroVector();
	private MainLogic mainLogic = new MainLogic(); // ロジッククラス
	private Vector cardVector = new Vector();

	private int parmLevel = 0;

	private JButton btnNext;

	private PaneFight paneFight;


	/**
	 * result 1 means a win; any other value is a loss. cardAfterMode picks the follow-up: 3 and 13
	 * are mission fights, 24 is a ruin fight, and anything else is a plain fight.
	 */
	public void endFight(int result){
		resetCharCard();		

		//ミッション以外の戦闘ではチームメンバーの友情が変わる
		if (cardAfterMode != 3 && cardAfterMode != 13) {
			// Team-work changes only outside mission fights. Mission fights change it through
			// upDownbyMission instead.
			Vector tv = getTeamMember(parmPlayer.getTeam(), null);
			if(result == 1){
				mainLogic.upTeamWork(tv, parmPlayer, 1);
				UIUtility.showInformationMessage(this, "チームメンバーの" 
						+ parmPlayer.getCallName()+"に対する友情が上がった！");
			}else{
				mainLogic.upTeamWork(tv, parmPlayer, -4);
				UIUtility.showInformationMessage(this, "チームメンバーの" 
						+ parmPlayer.getCallName()+"に対する友情が下がった。");
			}
		}
		
		if (cardAfterMode == 3
				|| cardAfterMode == 13) {
			judgeAfterFight(result);
			//失敗、またはモード13の場合
			if((result != 1 || cardAfterMode == 13) && parmPlayer.getNowMission().getTitle() != null){
				UIUtility.showInformationMessage(this, parmPlayer.getNowMission().getTitle()+ 
						((result==1)? "は成功に終わった":"は失敗に終わった"));
			}

			// The end-of-mission message and endShortMission both run on a loss, or always in mode
			// 13, and only while a titled mission is active.
			if((result != 1 || cardAfterMode == 13) && parmPlayer.getNowMission().getTitle() != null){
				endShortMission(result);
			}

			// "Blank" is played before parmNowMusic is played again.
			musicPlayer.play("Blank");
			musicPlayer.play(parmNowMusic);
		}else if(cardAfterMode == 24){
			judgeAfterFight(result);
			if(result != 1){
				UIUtility.showInformationMessage(this, "遺跡の外に逃げ帰った。");
				parmLevel=0;
				musicPlayer.play("Blank");
				parmNowMusic = "Blank";
				btnEscActionPerformed(null);
			}else{
				// The mode is cleared before checkRuin runs, so it does not see mode 24.
				cardAfterMode = 0;
				checkRuin();
			}
		}else{ // 戦闘だけ
			try {
				isNewCardUsed = true;
				diverge(result);
			} catch (Exception e) {
				javax.swing.JOptionPane.showMessageDialog(this, e.getMessage(), "シナリオファイルエラー", javax.swing.JOptionPane.ERROR_MESSAGE);
				e.printStackTrace();
			}
			parmTextIndex++;
		}
		// The mode is always cleared here. After that, the five cards from the fight pane's hand
		// are copied back into the main hand.
		cardAfterMode = 0;
		
		/*
		 * 戦闘画面のカードを反映させる
		 */
		for(int i = 0; i < 5 ; i++) paneCharCard.getPaneCard(i).setCard(paneFight.getPaneCharCard().getPaneCard(i).getCard());

		changeMode("main");
		resetCompEnable();
		
	}
	public void addCard(){
		// This needs at least one card in cardVector. The top card replaces the selected hand
		// slot.
		Card oneCard = (Card)cardVector.elementAt(0);
		paneCharCard.getPaneCard(paneCharCard.getSelectedIndex()).setCard(oneCard); 
		cardVector.removeElementAt(0);
		// The deck is refilled as soon as it runs out, so the next draw always has a card.
		if(cardVector.size() <= 0) resetDeck();
	}
	private boolean judgeCard(String judgeMark, int value){
		// The card and hero are captured before addCard replaces the selected slot. The check
		// therefore uses the card being played, not the new one.
		Card selectedCard = paneCharCard.getSelectedCard();
		Hero selectedHero = paneCharCard.getSelectedHero();
		int randomValue = 0;

		//ｶｰﾄﾞをめくる
		addCard();


		if(judgeMark.equalsIgnoreCase("attack")){
			// Stat plus level minus one. For example, attack 4 at level 2 gives 5.
			randomValue = (selectedHero.getAttack() + selectedHero.getLevel()) -1;
		}else if(judgeMark.equalsIgnoreCase("block")){
			randomValue = (selectedHero.getBlock() + selectedHero.getLevel()) -1;
		}else if(judgeMark.equalsIgnoreCase("inform")){
			randomValue = (selectedHero.getIntelligence() + selectedHero.getLevel()) -1;
		}else if(judgeMark.equalsIgnoreCase("study")){
			randomValue = (selectedHero.getIntelligence() + selectedHero.getLevel()) -1;
		}else if(judgeMark.equalsIgnoreCase("speed")){
			randomValue = (selectedHero.getDex() + selectedHero.getLevel()) -1;
		}else if(judgeMark.equalsIgnoreCase("talk")){
			randomValue = selectedHero.getCharm();
		}else if(judgeMark.equalsIgnoreCase("team")){
			// Every 30 popularity adds 1. For example, charm 3 with 95 popularity gives 6.
			randomValue = (selectedHero.getCharm()) + (parmPlayer.getNinki() / 30);
		}else{ //その他の場合
			randomValue = selectedHero.getLevel() - 1;
		}

		//固有ｽｷﾙ加算
		if(selectedHero.getUsingSkill() != null 
				&& judgeMark.equalsIgnoreCase(selectedHero.getUsingSkill().getRemark())){
			// The chain is if/else, so at most one skill bonus is added.
			randomValue += selectedHero.getUsingSkill().getSkillValue();
		}
		else if(selectedHero.getUsingSkill() != null 
				&& (judgeMark.equalsIgnoreCase("talk") || judgeMark.equalsIgnoreCase("team"))
				&& UtilLogic.isTalkMark(selectedHero.getUsingSkill().getRemark())){
			randomValue += selectedHero.getUsingSkill().getSkillValue();
		}
		else if(selectedHero.getUsingSkill() != null
				&& (judgeMark.equalsIgnoreCase("inform"))
				&& UtilLogic.isInformMark(selectedHero.getUsingSkill().getRemark())){
			randomValue += selectedHero.getUsingSkill().getSkillValue();
		}
		else if(selectedHero.getUsingSkill() != null
				&& (judgeMark.equalsIgnoreCase("attack"))
				&& UtilLogic.isAttackMark(selectedHero.getUsingSkill().getRemark())){
			randomValue += selectedHero.getUsingSkill().getSkillValue();
		}
		
		
		//ｶｰﾄﾞ加算
		if(judgeMark.equalsIgnoreCase(selectedCard.getMark())
				|| selectedCard.getMark().equalsIgnoreCase("special")
				|| selectedCard.getMark().equalsIgnoreCase("permanent")){
			// Cards marked "special" or "permanent" add their sequence to any check.
			randomValue += selectedCard.getSequence();
		}
		else if(judgeMark.equalsIgnoreCase("attack")
				&& UtilLogic.isAttackMark(selectedCard.getMark())){
			randomValue += selectedCard.getSequence();
		}else if(judgeMark.equalsIgnoreCase("speed")
				&& UtilLogic.isSpeedMark(selectedCard.getMark())){
			randomValue += selectedCard.getSequence();
		}else if(judgeMark.equalsIgnoreCase("inform")
				&& UtilLogic.isInformMark(selectedCard.getMark())){
			randomValue += selectedCard.getSequence();
		}else if(judgeMark.equalsIgnoreCase("talk")
				&& UtilLogic.isTalkMark(selectedCard.getMark())){
			randomValue += selectedCard.getSequence();
		}else if(judgeMark.equalsIgnoreCase("team")
				&& UtilLogic.isTalkMark(selectedCard.getMark())){
			randomValue += selectedCard.getSequence();
		}

		// The check passes when the total reaches value, so ties pass.
		if(randomValue >= value) return true;
		return false;
	}

	private void judgeAfterFight(int result){
		if(result == 1){ //成功
			parmPlayer.setNinki(parmPlayer.getNinki()+ 3);
			javax.swing.JOptionPane.showMessageDialog(this, parmPlayer.getCallName() + "の人気が" + 3 + "上がった");
			mainLogic.upTeamFriendship(parmPlayer.getTeam(), allHeroVector, 2);
		}else{//失敗
			parmPlayer.setNinki(parmPlayer.getNinki() - 3);
			javax.swing.JOptionPane.showMessageDialog(this, parmPlayer.getCallName() + "の人気が" + 3 + "下がった");
			mainLogic.upTeamFriendship(parmPlayer.getTeam(), allHeroVector, -3);
		}
	}	

	private boolean judgeAfterCard(String judgeMark, int value){
		boolean isJudge = false;
		int randomValue = 0;
		if(judgeCard(judgeMark, value)){	//判定に成功したら。
			// The reward grows by 20 per point of difficulty. A value of 7 gives 40, 10 gives 100,
			// and values below 5 give a negative amount.
			randomValue = 40 + (value - 7) * 20;
			javax.swing.JOptionPane.showMessageDialog(this, paneCharCard.getSelectedHero().getCallName() + "に経験値" + randomValue);
			upExperience(paneCharCard.getSelectedHero(),randomValue);
			isJudge = true;

		}//判定成功
		resetCharCard();
		changeMode("main");
		resetCompEnable();
		return isJudge;
	}

	private boolean judgeAllAfterCard(String judgeMark, int value){
		boolean isJudge = false;
		isJudge = judgeAfterCard(judgeMark, value);
		// The default gain is 5. During a mission with a level, it is level + 3, so level 4 gives
		// 7.
		int n = 5;

		//仕事中なら、ミッションのレベルに応じる。
		if(parmPlayer.getNowMission() != null 
				&& parmPlayer.getNowMission().getTitle() != null
				&& parmPlayer.getNowMission().getLevel() > 0
		) n = parmPlayer.getNowMission().getLevel() + 3;


		if(isJudge){
			//人気があがる
			parmPlayer.setNinki(parmPlayer.getNinki()+ n);
			javax.swing.JOptionPane.showMessageDialog(this, parmPlayer.getCallName() + "の人気が" + n + "上がった");
			mainLogic.upTeamFriendship(parmPlayer.getTeam(), allHeroVector, 1);
		}else{//失敗
			// Popularity drops only when the player made the attempt. Team friendship drops either
			// way.
			if(paneCharCard.getSelectedHero().getID() == parmPlayer.getID()){//自分で挑戦したら
				//人気が下がる
				parmPlayer.setNinki(parmPlayer.getNinki() - 5);
				javax.swing.JOptionPane.showMessageDialog(this, parmPlayer.getCallName() + "の人気が" + 5 + "下がった");				
			}
			mainLogic.upTeamFriendship(parmPlayer.getTeam(), allHeroVector, -1);
		}//判定失敗
		return isJudge;
	}	

	private void judgeTalkAfterCard(String judgeMark, int value){
		int randomValue = 0;

		if(judgeCard(judgeMark, value)){	//判定に成功したら。

			// Each 10 points of friendship above 50 raises the second check by 1, and the raise
			// never goes below 0. Friendship 80 gives +3. Each judgeCard call draws a card, so
			// this check uses the card just drawn.
			randomValue = (parmSelectedHero.getFriendShip(paneCharCard.getSelectedHero().getID()) - 50)/ 10; //補正値
			if(randomValue < 0) randomValue = 0;

			if(judgeCard(judgeMark, value + randomValue)){
				parmSelectedHero.upFriendShip(paneCharCard.getSelectedHero().getID(), 3);
				paneCharCard.getSelectedHero().upFriendShip(parmSelectedHero.getID(), 3);
				javax.swing.JOptionPane.showMessageDialog(this, parmSelectedHero.getCallName() + "の" 
					+ paneCharCard.getSelectedHero().getCallName()+"との友情が" + 3 + "上がった");
			}
			else{
				javax.swing.JOptionPane.showMessageDialog(this, "話は楽しかったが、これ以上簡単に友情は上がらない");				
			}

		}else{
			parmSelectedHero.upFriendShip(paneCharCard.getSelectedHero().getID(), -2);
			paneCharCard.getSelectedHero().upFriendShip(parmSelectedHero.getID(), -2);
			javax.swing.JOptionPane.showMessageDialog(this, parmSelectedHero.getCallName() + "の" 
					+ paneCharCard.getSelectedHero().getCallName()+"との友情が" + 2 + "下がった");

		}

		resetCharCard();
		changeMode("main");
		resetCompEnable();
	}

	private void judgeTeamAfterCard(String judgeMark, int value){
		int randomValue = 0;
		Hero invitationHero = parmSelectedHero;
		Team playerTeam = parmPlayer.getTeam();
		String strMes = "";

		if(!judgeCard(judgeMark, value)){	//判定に失敗したら。
			strMes = invitationHero.getCallName() + "はグループへの加入を断った";

			UIUtility.showInformationMessage(this, strMes);
			parmSelectedHero.upFriendShip(parmPlayer.getID(), -3);
			parmPlayer.upFriendShip(parmSelectedHero.getID(), -2);
			javax.swing.JOptionPane.showMessageDialog(this, parmSelectedHero.getCallName() + "の" 
					+ parmPlayer.getCallName()+"との友情が" + 3 + "下がった");	
		}else{//	メンバー追加
			Hero invitedHero = paneCharCard.getSelectedHero();

			randomValue = invitationHero.getFriendShip(invitedHero.getID());

			// Math.random()*60 truncates to 0..59, so friendship of 60 or more always succeeds.
			if(randomValue > (int)(Math.random() * 60.0)){
				putTeamMember(playerTeam, invitationHero);
			}else{
				parmPlayer.upFriendShip(parmSelectedHero.getID(), 2);

				strMes = "感触は悪くなかった。（友情は上がった）\nが、" + invitationHero.getCallName() + "はグループへの加入を断った。\n"
					+ "「" + invitationHero.getCallName() + "は" + invitedHero.getCallName() + "とも"
					+"ともと仲良くなかったもんな･･･」"; 

				UIUtility.showInformationMessage(this, strMes);
			}
		}

		resetCharCard();
		changeMode("main");
		resetCompEnable();
		btnNext.setEnabled(false);
	}

	private void judgeTeamAfterCard2(String judgeMark, int value){
		int randomValue = 0;
		Hero invitationHero = parmOshaberiHero;
		Hero invitedHero = parmSelectedHero;
		Team playerTeam = parmOshaberiHero.getTeam();
		String strMes = "";

		// Here a passed check means the invitation is refused.
		if(judgeCard(judgeMark, value)){	//判定に成功したら。

			strMes = invitedHero.getCallName() + "は" + invitationHero.getCallName() + "グループへの加入を断った";

			UIUtility.showInformationMessage(this, strMes);

			parmSelectedHero.upFriendShip(parmOshaberiHero.getID(), -3);
			parmOshaberiHero.upFriendShip(parmSelectedHero.getID(), -2);
			javax.swing.JOptionPane.showMessageDialog(this, parmSelectedHero.getCallName() + "と" 
					+ parmOshaberiHero.getCallName()+"の友情が下がった");	
		}else{//メンバー追加
			// Friendship plus two draws of 0..49 each. Joining needs 100, so friendship 60 needs
			// the two draws to total at least 40.
			randomValue = invitedHero.getFriendShip(invitationHero.getID())+(int)(Math.random()*50.0+Math.random()*50.0);
			if(randomValue >= 100){
				putTeamMember(playerTeam, invitedHero);
			}else{
				strMes = invitedHero.getCallName() + "は" + invitationHero.getCallName() + "グループへの加入を断った。\n"
					+ "「" + invitationHero.getCallName() + "とは最近仲良くなかったからな･･･」"; 

				UIUtility.showInformationMessage(this, strMes);
			}
		}

		resetCharCard();
		changeMode("main");
		resetCompEnable();
		btnNext.setEnabled(false);
	}

	private boolean doElement(org.w3c.dom.Element engineElement) throws Exception{
		String nextScene = "";
		String textValue = "";

		// An image tag with a non-empty file returns true. Any other non-text tag runs as script
		// and returns false. Text is shown, logged and returns true.
		if(engineElement.getTagName().equalsIgnoreCase("image")){
			nextScene = engineElement.getAttribute("file");
			if(nextScene == null || nextScene.equalsIgnoreCase("")){
			} else{
				doScript_new(parmNowScene, engineElement);
				return true;
			}
		} //if

		//テキスト以外はスクリプトとして処理する
		if(!engineElement.getTagName().equalsIgnoreCase("text") ){
			doScript_new(parmNowScene, engineElement);
			return false;
		}

		// Tabs are removed from the text before it is shown or logged.
		textValue = engineElement.getFirstChild().getNodeValue().trim().replaceAll("\t","");

		extDspText(textValue);

		logTextVector.addElement(textValue);
		return true;

	}


	private void endShortMission(int isSuccess){

		if(isSuccess == 1){
			parmPlayer.setClearCountShort(parmPlayer.getClearCountShort() + 1);
		}
		// This must run before endShortMission(), which replaces the current mission that
		// upDownbyMission reads.
		upDownbyMission(isSuccess);
		endShortMission();
	}
	private void upDownbyMainMission(MissionParent mp, int isSuccess){
		int level = 3;
		// A mission with no level is given level 3 before upDownbyMission uses it. At level 3 that
		// means 2400 experience on success.
		if(parmPlayer.getNowMission().getLevel() <= 0){ 
			parmPlayer.getNowMission().setLevel(level);
		}
		// The popularity gain comes from the parent mission's level plus 8, not from the current
		// mission.
		level = mp.getLevel()+8;

		parmPlayer.setNinki(parmPlayer.getNinki()+ level);
		UIUtility.showInformationMessage(this, "ミッション達成！\n人気が" + level + "上がった");
		upDownbyMission(isSuccess);
	}//upDownbyMainMission

	private void upDownbyMission(int isSuccess){
		Vector tv = getTeamMember(parmPlayer.getTeam(), null);
		if(isSuccess == 1){
			upTeamExperient(parmPlayer.getNowMission().getLevel() * 800, parmPlayer.getTeam());
			mainLogic.upTeamWork(tv, parmPlayer, 1);
			UIUtility.showInformationMessage(this, "チームメンバーの" 
					+ parmPlayer.getCallName()+"に対する友情が上がった！");
		}else{//失敗
			mainLogic.upTeamWork(tv, parmPlayer, -4);
			UIUtility.showInformationMessage(this, "チームメンバーの" 
					+ parmPlayer.getCallName()+"に対する友情が下がった。");
		}	
	}

	private void endShortMission(){
		// This clears the mode, the mission and the face, then calls resetMission(2).
		cardAfterMode = 0;
		parmPlayer.setNowMission(new Mission(null));
		parmPlayer.setNowFaceID(0);
		resetMission(2);
	}
}
