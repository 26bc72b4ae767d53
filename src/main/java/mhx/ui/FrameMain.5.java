package mhx.ui;
import java.awt.HeadlessException;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import mhx.common.FUNCTIONS;
import mhx.common.GameStatus;
import mhx.common.Hero;
import mhx.common.HeroVector;
import mhx.common.Item;
import mhx.common.Mission;
import mhx.common.Player;
import mhx.common.Scene;
import mhx.common.Team;
import mhx.logic.MainLogic;
import mhx.logic.UtilLogic;
import mhx.util.IOData;
import mhx.util.MusicPlayerWrapper;
import mhx.util.UIUtility;
import org.w3c.dom.Element;

public class FrameMain extends JFrame {
    //
    //共通変数
    private String parmNowMusic = "";
    private String parmNowCGFile = "";
    private GameStatus gameStatus = new GameStatus();
    private MusicPlayerWrapper musicPlayer = new MusicPlayerWrapper();


    //
    //進行状況
    private int parmTextIndex = 0;
    private int parmCaseCount = 0;
    private int parmOshaberiIndex = 0;
    private Hero parmOshaberiHero = new Hero();
    /**
     * 2 marks conversation mode, and 1 is set when a conversation ends.
     */
    private int parmPageMode = 0;
    private Vector logTextVector = new Vector();

    private int nestLevel = 0;
    private int parmElementIndex = 0;
    private Scene parmNowScene = new Scene(1);
    Hero parmSelectedHero = new Hero();
    

    //
    //シェアウェアキー
	private boolean isKeyRead = false;
	private String keyCode = "";

	//
	//フラグ関連
    public boolean isCancelable = true;
    public boolean isMovable = true;
    private Player parmPlayer = new Player(1);

    //
    //マスタデータ
    private HeroVector allHeroVector = new HeroVector();
    private Vector allTeamVector = new Vector();
    private Vector allSceneVector = new Vector();

    private MainLogic mainLogic = new MainLogic();
    private JButton btnBack;
    private JButton btnNext;
    private JButton btnEsc;
    private JLabel dspCharCG1;
    private JLabel dspVisualScene;
//---------------------------------------------------------------------------
  private void startOshaberi(Hero aTargetHero){
      isCancelable = true;
      //対話開始に初期化
      parmOshaberiIndex = -1;

    //音楽制御
    if (parmNowMusic == null || !parmNowMusic.equals(aTargetHero.getBgmFileName())) {
        musicPlayer.play("Blank");
        parmNowMusic = aTargetHero.getBgmFileName();
        // Volume 5 is used when the hero's own volume is 0 or less.
        int l_iVolume = 5;
        if(aTargetHero.getBgmVolume() > 0){
          l_iVolume = aTargetHero.getBgmVolume();
        }
        musicPlayer.play(parmNowMusic, l_iVolume);
    }

      //会話相手のキャラを取得
      parmOshaberiHero = getAutoTeamMember(aTargetHero);
      showHeroImage(parmSelectedHero);
      // Friendship is directional: each hero keeps its own value toward the other, so the two
      // reads can differ.
      int l_mefriendShip = aTargetHero.getFriendShip(parmOshaberiHero.getID());
      int l_youfriendShip = parmOshaberiHero.getFriendShip(aTargetHero.getID());

      //好感度で会話を変える
      if (l_mefriendShip > 65 && l_youfriendShip > 65){
          extDspText(parmOshaberiHero.getCallName() + "と" + aTargetHero.getCallName() + "が仲良さそうに話している。");
      }else  if (l_mefriendShip < 40){
          extDspText(parmOshaberiHero.getCallName() + "が" + aTargetHero.getCallName() + "に話しかけたが、相手は嫌がっているようだ。");
      }else  if (l_mefriendShip > 60){
          extDspText(parmOshaberiHero.getCallName() + "が" + aTargetHero.getCallName() + "に話しかけたが、" + aTargetHero.getCallName() +  "は友好的だ。");
      }else{
          extDspText(parmOshaberiHero.getCallName() + "と" + aTargetHero.getCallName() + "が他愛もない話をしている。");
      }

      //対話モード
      parmPageMode = 2;
      //前へボタン使用不可！！
      btnBack.setEnabled(false);
      // During a main mission, talking clears the target's performed flag.
      if(parmPlayer.getNowMission()!=null &&parmPlayer.getNowMission().isMainMission()){
        aTargetHero.setPerformed(false);
      }

  }

  private void endOshaberi(){
    // Only the partner's friendship toward the selected hero rises. The reverse direction is left
    // unchanged.
    parmOshaberiHero.upFriendShip(parmSelectedHero.getID(), 1); //まづ会話を勧めるキャラは好意を持つ＋１
  }

  private void continueOshaberi(){

      isCancelable = true;
      btnEsc.setEnabled(true);

      // The conversation ends only when the index has passed both line lists, so the longer list
      // sets its length and the shorter one repeats.
      if (parmOshaberiIndex >=parmSelectedHero.getSerifVector().size() && parmOshaberiIndex >=parmOshaberiHero.getSerifVector().size()){
          //対話終了
          parmPageMode = 1;
          btnNext.setEnabled(false);
          isMovable = true;
      }else{
          // Each hero's line list wraps on its own. With 3 lines for the partner and 5 for the
          // selected hero, index 4 uses line 4 % 3 = 1 from the partner and line 4 from the
          // selected hero.
          int l_1tIndex = parmOshaberiIndex;
          int l_2tIndex = parmOshaberiIndex;
          if (parmOshaberiIndex >=parmOshaberiHero.getSerifVector().size()){
              l_1tIndex = parmOshaberiIndex % parmOshaberiHero.getSerifVector().size();
          }

          if (parmOshaberiIndex >=parmSelectedHero.getSerifVector().size()){
              l_2tIndex = parmOshaberiIndex % parmSelectedHero.getSerifVector().size();
          }

          String l_1tmpstr = parmOshaberiHero.getCallName() + parmOshaberiHero.getSerifVector().elementAt(l_1tIndex);
          String l_2tmpstr = parmSelectedHero.getCallName() + parmSelectedHero.getSerifVector().elementAt(l_2tIndex);

          extDspText(l_1tmpstr + "\n" + l_2tmpstr);
          //チャットログ更新
          logTextVector.addElement(l_1tmpstr + "\n" + l_2tmpstr);


      }
  }

    /**Exit the Application*/
    private void exitForm(WindowEvent evt) {
        System.exit(0);
    }
//=============================================================================
//  スクリプト処理部
//=============================================================================
	private Item getItem(int aID, Vector aAllItemVector) {
		for (int i = 0; i < aAllItemVector.size(); i++) {
			Item reItem = (Item) aAllItemVector.elementAt(i);
			if (aID == reItem.getID()) {
				return reItem;
			}
		}
		// A missing id gives a new Item rather than null, so callers need no null check.
		return new Item();

	}
	private Scene getScene(int aID) {
		for (int i = 0; i < allSceneVector.size(); i++) {
			Scene reScene = (Scene) allSceneVector.elementAt(i);
			if (aID == reScene.getID()) {
				return reScene;
			}
		}
		// A missing id gives Scene(0) rather than null.
		return new Scene(0);
	}

	private int parmIfCount=0;
    /**
     * Runs one script element. Tag names match case-insensitively, and else, fight, face and
     * unknown tags do nothing. The given scene is returned unchanged even after a jump, which only
     * replaces parmNowScene.
     */
    private Scene doScript_new(Scene aScene, Element aElement) throws Exception {

        String execElementID = "";
        try {

			if (aElement.getTagName().equalsIgnoreCase("if")) {
				doIfScript_new(aScene);
			} else if (aElement.getTagName().equalsIgnoreCase("else")) {
			} else if (aElement.getTagName().equalsIgnoreCase("endif")) {
				parmIfCount--;
			} else if (aElement.getTagName().equalsIgnoreCase("jump")) {
				//シーンクリア
				mainLogic.addClearScene(parmNowScene);
				int l_jumpID = Integer.parseInt(aElement.getAttribute("id"));
				//シーン再設定
				parmNowScene = getScene(l_jumpID);
				//初期化
				parmTextIndex = 0;
				parmElementIndex = 0;
				nestLevel = 0;
                                mainLogic.setJumpFlag(true);
				resetCompEnable();
			} else if (aElement.getTagName().equalsIgnoreCase("image")) {
				//get タグ内容
				String l_charValue = aElement.getAttribute("char");
				String l_fileValue = aElement.getAttribute("file");
				//image ＤＩＳＣ　上記２つ方式排他（どっちグラフィック１つのみ必要を）
				if (l_charValue != null && l_charValue.length() > 0) {
					Hero l_tmpHero = getHero(Integer.parseInt(l_charValue));
					if (l_tmpHero.getImage() != null && l_tmpHero.getImage().length() > 0) {
						dspCharCG1.setIcon(new ImageIcon("img/_s/" + l_tmpHero.getImage() + "_s.jpg"));
						dspCharCG1.setVisible(true);
					} else {
						dspCharCG1.setIcon(null);
						dspCharCG1.setText("");
					}
				} else if(l_fileValue!=null&&l_fileValue.length() >0){
					// The extension is everything after the first dot, so "a.b.dat" gives "b.dat"
					// rather than "dat" and is loaded as a plain file.
					String l_ext = l_fileValue.substring(l_fileValue.indexOf(".")+1, l_fileValue.length());
					ImageIcon l_icon = new ImageIcon(IOData.getImage("img/_i/" + l_fileValue));
					// Only ".dat" files are read through IOData.getImage. Any other extension is
					// loaded straight from the img/_i/ path.
					if(!"dat".equals(l_ext)){
						l_icon = new ImageIcon("img/_i/" + l_fileValue);
					}
					// The image is scaled to the 640x480 view with hint 4, which is
					// Image.SCALE_SMOOTH.
					l_icon.setImage(l_icon.getImage().getScaledInstance(640, 480, 4));
					parmNowCGFile = l_fileValue;
					dspVisualScene.setIcon(l_icon);;

				}else {
					dspVisualScene.setIcon(null);
				}
			} else if (aElement.getTagName().equalsIgnoreCase("check")) {
				if ("key".equals(aElement.getAttribute("type"))) {
					// Without the key, movement and cancel are re-enabled and nesting is reset,
					// the same state a break of type scene sets.
					if (!this.checkShareKey()) {
						isMovable = true;
						isCancelable = true;
						resetCompEnable();
						nestLevel = 0;
					}
				}


			} else if (aElement.getTagName().equalsIgnoreCase("select")) {
				doSelectScript(aScene);
			} else if (aElement.getTagName().equalsIgnoreCase("time")) {
				resetHeroAction();
				resetList(parmPlayer.getPlace());
			} else if (aElement.getTagName().equalsIgnoreCase("startmission")) {

				String l_tmp = aElement.getAttribute("name");
				parmNowScene.setMission(new Mission(l_tmp));
				parmPlayer.setNowMission(parmNowScene.getMission());

				resetHeroAction();
				startMission(1);
				resetList(parmPlayer.getPlace());
				resetCompEnable();

			} else if (aElement.getTagName().equalsIgnoreCase("theme")) {

				String l_tmpChar = aElement.getAttribute("char");
				String l_tmpMusic = aElement.getAttribute("music");
				String l_tmpVol = aElement.getAttribute("volume");
				String l_tmpType = aElement.getAttribute("type");
				String l_tmpTitle = aElement.getAttribute("title");

				int l_tmpVol2 = 5;
				// A missing music attribute falls back to a fixed track, and the volume defaults
				// to 5.
				if (l_tmpMusic == null || l_tmpMusic.length() <= 0) {
					l_tmpMusic = "nobasita.mp3";
				}
				if (l_tmpVol != null && l_tmpVol.length() > 0) {
					l_tmpVol2 = FUNCTIONS.extParseInt(l_tmpVol);
				}

				if (l_tmpChar != null && l_tmpChar.length() > 0) {
					this.doTheme(getHero(Integer.parseInt(l_tmpChar)), l_tmpMusic, l_tmpVol2, l_tmpType, l_tmpTitle);
				} else {
					this.doTheme(parmPlayer, l_tmpMusic, l_tmpVol2, l_tmpType, l_tmpTitle);
				}


			} else if (aElement.getTagName().equalsIgnoreCase("ending")) {
				doEnding("vibrationheart.mp3");
			} else if (aElement.getTagName().equalsIgnoreCase("case")) {
				parmCaseCount++;
			} else if (aElement.getTagName().equalsIgnoreCase("endselect")) {
				parmCaseCount = 0;
			} else if (aElement.getTagName().equalsIgnoreCase("team")) {
                               doTeamScript(aScene, aElement);
			} else if (aElement.getTagName().equalsIgnoreCase("card")) {
                changeMode("card");
			} else if (aElement.getTagName().equalsIgnoreCase("fight")) {
			} else if (aElement.getTagName().equalsIgnoreCase("flag")) {
                String tag = "";
                tag = aElement.getAttribute("name");
				// Only the exact string "1" stores true. Any other value, including an empty one,
				// stores false.
				boolean l_falg = "1".equals(aElement.getAttribute("value"));
				gameStatus.getFlagMap().put(tag, new Boolean(l_falg));
			} else if (aElement.getTagName().equalsIgnoreCase("hint")) {
				checkHint(Integer.parseInt(aElement.getAttribute("id")));
			} else if (aElement.getTagName().equalsIgnoreCase("status")) {
				String l_type = aElement.getAttribute("type");
				int l_value = FUNCTIONS.extParseInt(aElement.getAttribute("value"));
				if ("popular".equalsIgnoreCase(l_type)) {
					parmPlayer.setNinki(parmPlayer.getNinki() + l_value);
					// A value of 0 takes the else branch and shows the "lowered" message.
					if(l_value>0){
						JOptionPane.showMessageDialog(this, parmPlayer.getCallName() + "の人気が" + l_value + "上がった");
					}else{
						JOptionPane.showMessageDialog(this, parmPlayer.getCallName() + "の人気が" + l_value + "下がった");
					}

				}
			} else if (aElement.getTagName().equalsIgnoreCase("friend")) {
				int l_heroID = Integer.parseInt(aElement.getAttribute("id"));
				int l_targetID = Integer.parseInt(aElement.getAttribute("secondid"));
				int l_value = Integer.parseInt(aElement.getAttribute("value"));
				//好感度を更新
				getHero(l_heroID).upFriendShip(getHero(l_targetID).getID(), l_value);
			} else if (aElement.getTagName().equalsIgnoreCase("music")) {

				if (parmNowMusic == null || !parmNowMusic.equals(aElement.getAttribute("name"))) {
					musicPlayer.play("Blank");
					parmNowMusic = aElement.getAttribute("name");
					int l_volume = 5;
					String l_tmp = aElement.getAttribute("volume");
					if (l_tmp != null && l_tmp.length() > 0) {
						l_volume = FUNCTIONS.extParseInt(l_tmp);
					}

					musicPlayer.play(parmNowMusic, l_volume);
				}
			} else if (aElement.getTagName().equalsIgnoreCase("dialog")) {
				UIUtility.showTextAreaDialog(this, aElement.getAttribute("message"), aElement.getAttribute("text"));
			}		else if (aElement.getTagName().equalsIgnoreCase("intro")) {
				int l_tmpheroID = 0;
				String l_type = aElement.getAttribute("type");
				// The id attribute takes precedence over char. When both are empty, nobody is
				// introduced.
				if ( aElement.getAttribute("id") != null && aElement.getAttribute("id").length() > 0) {
					String l_ids = aElement.getAttribute("id");
					this.doIntroduce(l_ids,l_type);
				} else if ( aElement.getAttribute("char") != null && aElement.getAttribute("char").length() > 0) {
					String l_ids = aElement.getAttribute("char");
					this.doIntroduce(l_ids,l_type);
				}
			} else if (aElement.getTagName().equalsIgnoreCase("lost")) {
				int l_tmpheroID = 0;
				if ( aElement.getAttribute("id") != null && aElement.getAttribute("id").length() > 0) {
					// The id attribute is parsed strictly and throws on bad text. The char
					// attribute goes through extParseInt. A result of 0 skips the tag.
					l_tmpheroID = Integer.parseInt(aElement.getAttribute("id"));
				} else {
					l_tmpheroID = FUNCTIONS.extParseInt(aElement.getAttribute("char"));
				}
				if(l_tmpheroID!=0){
					String l_type = aElement.getAttribute("type");
					Hero l_hero = getHero(l_tmpheroID);
					// Type mission keeps the hero introduced but off stage. Any other type removes
					// the hero fully, including the team.
					if("mission".equalsIgnoreCase(l_type)){
						l_hero.setPerformed(false);
						l_hero.setIntroduced(true);
					}else{
						JOptionPane.showMessageDialog(this, l_hero.getCallName() + "が退場した");
						l_hero.setPerformed(false);
						l_hero.setIntroduced(false);
						l_hero.setTeam(new Team(0));
						resetCharCard();
					}
						resetHeroAction();
						resetList(parmPlayer.getPlace());
				}
			} else if (aElement.getTagName().equalsIgnoreCase("face")) {
			} else if (aElement.getTagName().equalsIgnoreCase("experience")) {
				String l_tmpvalue = aElement.getAttribute("value");
				String l_tmpchar = aElement.getAttribute("char");

				int l_exp = 0;
				if (l_tmpchar != null && !"".equals(l_tmpchar)) {
					l_exp = FUNCTIONS.extParseInt(l_tmpvalue);
					upExperience(getHero(FUNCTIONS.extParseInt(l_tmpchar)), l_exp);
				} else {
					upTeamExperient(FUNCTIONS.extParseInt(l_tmpvalue), parmPlayer.getTeam());
				}
			}else if (aElement.getTagName().equalsIgnoreCase("skill")) {
                String l_name = aElement.getAttribute("name");
                String l_value = aElement.getAttribute("value");
                String l_mark = aElement.getAttribute("mark");
                Hero l_hero = this.getHero(Integer.parseInt(aElement.getAttribute("char")));
                // Value "0" removes the skill. Any other value must parse as an int.
                if (!"0".equals(l_value)) {
                    if (l_hero.addSkill(l_name, Integer.parseInt(l_value), l_mark)) {
                        UIUtility.showInformationMessage(this, l_hero.getCallName() + "が" + l_name + "の能力に目覚めた");
                    }
                }else{
                    if(l_hero.lostSkill(l_name)){
                        UIUtility.showInformationMessage(this, l_hero.getCallName() + "が" + l_name + "の能力を失った");
                    }
                }
            }else  if (aElement.getTagName().equalsIgnoreCase("mode")) {
				// Only type read turns cancelling off. Nothing here turns it back on; that happens
				// elsewhere in this class.
				if(aElement.getAttribute("type").equals("read")){
					isCancelable = false;
				}
			} else if (aElement.getTagName().equalsIgnoreCase("end")) {
				String l_type = aElement.getAttribute("type");
				if("game".equals(l_type)){
					gameStatus.setGameOver(true);
				}else if("clear".equals(l_type)){
					doEnding(true);
				}else if("scene".equals(l_type)){
                    //シーンクリア
					mainLogic.clearScene(parmNowScene);
				}
			} else if (aElement.getTagName().equalsIgnoreCase("endscene")) {
                //シーンクリア
				mainLogic.clearScene(parmNowScene);
			} else if (aElement.getTagName().equalsIgnoreCase("break")) {
				String l_type = aElement.getAttribute("type");
				String l_mflag = aElement.getAttribute("flag");//1:シーンクリア
				if("scene".equals(l_type)){
					isMovable = true;
					isCancelable = true;
					resetCompEnable();
				}
                // Flag "1" clears the scene whatever the type is.
                if("1".equals(l_mflag)){
                    //シーンクリア
                    mainLogic.clearScene(parmNowScene);
                }

                nestLevel = 0;

			} else if (aElement.getTagName().equalsIgnoreCase("endflag")) {
				saveMissionInfo();
			} else if (aElement.getTagName().equalsIgnoreCase("endmission")) {

				String l_value = aElement.getAttribute("value");
				// "1" counts a clear and applies the main-mission change, "2" changes nothing, and
				// anything else calls upDownbyMission(0). The leader reset and save run in every
				// case.
				if("1".equals(l_value)) {

					parmPlayer.setClearCount(parmPlayer.getClearCount() + 1);
					//人気アップダウン
					upDownbyMainMission(parmPlayer.getNowMission(), 1);

				} else if ("2".equals(l_value)) {
				} else {
					upDownbyMission(0);
				}
				//チームのリーダーを更新する
				String l_falgStr = mainLogic.resetTeamLeader(allTeamVector, allHeroVector);
				if (l_falgStr.length() > 0) {
					UIUtility.showInformationMessage(this, l_falgStr);
				}

				saveMissionInfo();
				// The current mission is assumed to be set here; the mission title is then
				// cleared.
				parmPlayer.getNowMission().setTitle("");
				parmPlayer.setNowFaceID(0);
				resetMission(2);
			}
		} catch (NumberFormatException e) {
			throw e;
		} catch (HeadlessException e) {
			throw e;
		} catch (Exception e) {
			if(execElementID.length() > 0){
				JOptionPane.showMessageDialog(this, e.getMessage(), "タグ<" + execElementID + ">の処理エラー", JOptionPane.ERROR_MESSAGE);
			}
			throw e;
		}
		return aScene;
	}




    private boolean checkShareKey() {

        // Once the key has been read, no dialog is shown and the script continues.
        if (this.isKeyRead) {
            return true;
        }

        UIUtility.showTextAreaDialog(this,"ここから先は、シェアウェアキーがないと進めません。\n" +
        		"マニュアルの「シェアウェアについて」の手順に従って、シェアウェアキーをお送りください。\n",
        		"（キーコード:" + this.keyCode + "）");
        return false;
    }
    
	private void doIntroduce(String aIdsChars,String aType) {
		StringBuffer result = new StringBuffer();
		// Ids are comma separated. Entries that parse to 0 are skipped, so "3,0,5" introduces
		// heroes 3 and 5.
		String[] tmpCharId =aIdsChars.split(",");
		for (int j = 0;j<tmpCharId.length;j++){
			int l_WORKtmpheroID =  FUNCTIONS.extParseInt(tmpCharId[j]);
			if(l_WORKtmpheroID!=0){
				Hero l_hero = this.getHero(l_WORKtmpheroID);
				l_hero.setPlace(UtilLogic.getHeroPlace(l_hero, true));
				if("mission".equalsIgnoreCase(aType)){
					l_hero.setPerformed(true);
				}else{
		            // Only heroes not already on stage are announced. Type mission never shows an
		            // announcement.
		            if (!l_hero.isPerformed()) {
		            	result.append(l_hero.getCallName() + "が登場した\n");
		            }
					l_hero.setIntroduced(true);
					l_hero.setPerformed(true);
				}

			}

		}
        // At most one dialog lists every hero who appeared.
        if(result.toString().length()>0){
        	JOptionPane.showMessageDialog(this, result.toString());
    	}
	}
	
	public boolean readShereKey() {
		String keyInfo = IOData.readShereKey();
		// Only an exact match unlocks. Otherwise the value read is kept in keyCode and shown again
		// by checkShareKey.
		if ("MHS-X".equals(keyInfo)) {
			this.isKeyRead = true;
			return true;
		} else {
			this.isKeyRead = false;
			this.keyCode = keyInfo;
			UIUtility.showTextAreaDialog(this,"シェアウェアキーがありません。\n" +
					"最後までプレイするためには、マニュアルの「シェアウェアについて」の手順に従って、キーを手に入れる必要があります。\n",
					"（キーコード:" + keyInfo + "）");
			return false;
		}
	}
}
