package mhx.ui;

import java.awt.CardLayout;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.StringTokenizer;
import java.util.Vector;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import mhx.common.CONST_SCN;
import mhx.common.CodeConvert;
import mhx.common.FUNCTIONS;
import mhx.common.GameStatus;
import mhx.common.Hero;
import mhx.common.HeroVector;
import mhx.common.MissionShort;
import mhx.common.Phase;
import mhx.common.Player;
import mhx.common.Scene;
import mhx.common.Team;
import mhx.logic.MainLogic;
import mhx.logic.UtilLogic;
import mhx.util.IOData;
import mhx.util.MusicPlayerWrapper;
import mhx.util.TextUtility;
import mhx.util.UIUtility;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Main game window. It keeps the game state and the hero, team, scene and mission lists, switches
 * screens through card layouts and steps through scenario elements.
 */
public class FrameMain extends JFrame {
    private String parmNowMusic = "";
    private GameStatus gameStatus = new GameStatus();
    private MusicPlayerWrapper musicPlayer = new MusicPlayerWrapper();

    private int parmTextIndex = 0;
    private int tmpPropTextIndex = 0;
    private int parmPageMode = 0;

    private Vector logTextVector = new Vector();

    private int nestLevel = 0;

    private NodeList parmNodeList = null;
    private Element parmNestElement = null;
    private int parmElementIndex = 0;

    public boolean isMovable = true;

    private Vector allMissionVector = new Vector();

    private String parmMode = "";

    // カード使用後の処理モード
    private int cardAfterMode = 0;
    private HashMap jumpIdMap = new HashMap();
    DBattleCard dCard = new DBattleCard();
    boolean isNewCardUsed = false;

    private Player parmPlayer = new Player(1);
    private PaneCharCard paneCharCard;

    private HeroVector allHeroVector = new HeroVector();

    private Vector allTeamVector = new Vector();
    private Vector allSceneVector = new Vector();

    private MainLogic mainLogic = new MainLogic();
    CONST_SCN parmConstScn = new CONST_SCN();
    Phase parmNowFace = new Phase();
    private int parmLevel = 0;

    private ArrayList parmMissionList = new ArrayList();


    /**
     * Opens the card dialog for the selected hero and card, then settles the result according to
     * cardAfterMode, which the caller sets beforehand.
     */
    public void useCard(String inAbility, int inNeedValue) {
        paneFight.setPhase(0);
        dCard.getPaneCard().setParmPlayer(parmPlayer);
        dCard.getPaneCard().setSelectedHero(paneCharCard.getSelectedHero(),
                                            paneCharCard.getSelectedCard(), inAbility);
        dCard.getPaneCard().setCard(paneCharCard.getSelectedCard(), 0);
        dCard.setMode(0);
        dCard.setLocation(200, 100);
        // Because the dialog is modal, setVisible returns only after it closes, so the checks
        // below run on the finished card.
        dCard.setModal(true);
        dCard.setVisible(true);
        paneCharCard.setStatus(0);

        // Modes 1, 2, 3 and 9 hand the result to their judge method and reset the mode to 0.
        if (cardAfterMode == 1) {
            judgeTeamAfterCard(inAbility, inNeedValue);
            cardAfterMode = 0;
            return;
        }
        if (cardAfterMode == 2) {
            judgeTalkAfterCard(inAbility, inNeedValue);
            cardAfterMode = 0;
            return;
        }
        if (cardAfterMode == 3) {
            judgeAllAfterCard(inAbility, inNeedValue);
            cardAfterMode = 0;
            return;
        }
        if (cardAfterMode == 9) {
            judgeTeamAfterCard2(inAbility, inNeedValue);
            cardAfterMode = 0;
            return;
        }
        if (cardAfterMode == 12) {
            // 短期ミッションの課題判定
            if (judgeAllAfterCard(inAbility, inNeedValue)) {
                UIUtility.showInformationMessage(this, "課題に成功した");
                MissionShort nowMission = (MissionShort) parmPlayer.getNowMission();
                if (nowMission.getHero() != null && nowMission.getHero().getCallName().length() > 0) {
                    // The gain is the mission level plus 5, so a level 3 mission raises friendship
                    // by 8.
                    int tmpUpValue = nowMission.getLevel() + 5;
                    nowMission.getHero().upFriendShip(paneCharCard.getSelectedHero().getID(), tmpUpValue);
                    JOptionPane.showMessageDialog(this,
                                                  nowMission.getHero().getCallName() + "の" +
                                                  paneCharCard.getSelectedHero().getCallName() +
                                                  "に対する好意が" + tmpUpValue + "上がった");
                }
                endShortMission(1);
            } else {
                UIUtility.showInformationMessage(this, "課題に失敗した");
                endShortMission(0);
            }
            return;
        }
        if (cardAfterMode == 21) {
            // 遺跡の近道
            if (judgeAfterCard(inAbility, inNeedValue)) {
                UIUtility.showInformationMessage(this, "近道を発見した。");
                // Math.random() * 3.0 lies in [0, 3), so the cast gives 0 to 2 and the shortcut
                // adds 2, 3 or 4 levels.
                int tmpUpLevel = (int) (Math.random() * 3.0) + 2;
                parmLevel += tmpUpLevel;
            } else {
                UIUtility.showInformationMessage(this, "気のせいか･･･");
            }
            cardAfterMode = 0;
            checkRuin();
            return;
        }
        // Every mode not handled above except 22 and 23, mode 0 included, is taken as a card check
        // inside the scenario.
        if (cardAfterMode != 22 && cardAfterMode != 23) {
            // シナリオ中のカード判定
            isNewCardUsed = true;
            // The current scenario element becomes the nest element and the child index restarts
            // at 0 before diverge runs.
            parmNestElement = (Element) parmNodeList.item(parmTextIndex);
            parmNestElement.getElementsByTagName("*").getLength();
            parmElementIndex = 0;
            try {
                // A passed check takes branch 1 and a failed one branch 2, while plain if tags use
                // 1 and 0.
                if (judgeCard(inAbility, inNeedValue)) {
                    diverge(1);
                } else {
                    diverge(2);
                }
            } catch (Exception e) {
                JOptionPane.showMessageDialog(this, e.getMessage(),
                                              "シナリオファイルエラー",
                                              JOptionPane.ERROR_MESSAGE);
                e.printStackTrace();
            }
            // When a jump happened the text index is left as it is and the flag is cleared;
            // otherwise the scenario moves on to the next element.
            if (mainLogic.isJumpFlag()) {
                mainLogic.setJumpFlag(false);
            } else {
                parmTextIndex++;
            }
            changeMode("main");
            resetCompEnable();
            return;
        }

        // 遺跡の罠
        if (judgeAfterCard(inAbility, inNeedValue)) {
            UIUtility.showInformationMessage(this, "その罠はかわした。");
            cardAfterMode = 0;
            checkRuin();
        } else {
            UIUtility.showInformationMessage(this,
                                             "遺跡の外に逃げ帰った。\n" + parmPlayer.getCallName() +
                                             "の人気が1下がった。");
            parmLevel = 0;
            musicPlayer.play("Blank");
            parmNowMusic = "Blank";
            parmPlayer.setNinki(parmPlayer.getNinki() - 1);
            mainLogic.upTeamFriendship(parmPlayer.getTeam(), allHeroVector, -1);
            cardAfterMode = 0;
            btnEscActionPerformed(null);
        }
    }

    /**
     * Evaluates the if element at parmTextIndex. The char, item and flag types branch here.
     * Dialog, skill, card and fight return early without calling diverge, and attack always takes
     * branch 0.
     */
    private Scene doIfScript_new(Scene wrkTextVector) throws Exception {
        Element tmpElementItem = wrkTextVector.getTagTextElement(parmTextIndex);
        boolean ifResult = false;

        // Cleared here; useCard sets it again when a scenario card check runs.
        isNewCardUsed = false;
        String tmpIfType = tmpElementItem.getAttribute("type");
        String tmpIfStr = tmpElementItem.getAttribute("jump");

        // branchIDがあるときだけジャンプ先を記録する
        if (tmpIfStr != null && FUNCTIONS.extParseInt(tmpIfStr) > 0) {
            // branchID関係の整理　もし、elseタグが存在するor存在しないなら自タグ内のjump=""、elseタグ内のjump=""を設定
            jumpIdMap.put("if",tmpIfStr);

            // elseタグを探してjump=""を取り出す
            Element tmpElseItem  = searchElseTag(tmpElementItem);
            if (tmpElseItem != null) {
                tmpIfStr = tmpElseItem.getAttribute("jump");
                jumpIdMap.put("else",tmpIfStr);

            }

            // special_if
            Element tmpSpecialItem = searchTag(tmpElementItem, "special");
            if (tmpSpecialItem != null) {
                tmpIfStr = tmpSpecialItem.getAttribute("jump");
                jumpIdMap.put("special",tmpIfStr);
            }
        }

        // Raised for every if type, including those that return early below.
        nestLevel++;
        if (tmpIfType.equalsIgnoreCase("char")) {
            int tmpHeroID = FUNCTIONS.extParseInt(tmpElementItem.getAttribute("id"));
            // True when the hero with this id is on the player's team, compared by team ID.
            if (allHeroVector.getHero(tmpHeroID).getTeam().getID() ==
                parmPlayer.getTeam().getID()) {
                ifResult = true;
            } else {
                ifResult = false;
            }
        } else if (tmpIfType.equalsIgnoreCase("item")) {

            int tmpItemID = FUNCTIONS.extParseInt(tmpElementItem.getAttribute("id"));

            // contains compares by equals, so the item id matches by value.
            if (parmPlayer.getItemVector().contains(new Integer(tmpItemID)) == true) {
                ifResult = true;
            } else {
                ifResult = false;
            }
        } else if (tmpIfType.equalsIgnoreCase("flag")) {

            String tmpFlagID = tmpElementItem.getAttribute("name");
            Boolean tmpResult = (Boolean) gameStatus.getFlagMap().get(tmpFlagID);
            // A flag that was never set counts as false.
            if (tmpResult != null) {
                ifResult = tmpResult.booleanValue();
            } else {
                ifResult = false;
            }
        } else if (tmpIfType.equalsIgnoreCase("attack")) {
            // attackは判定せずに分岐する
        } else if (tmpIfType.equalsIgnoreCase("dialog")) {
            doDialogIfScript_new(tmpElementItem.getAttribute("message"));
            return wrkTextVector;
        } else if (tmpIfType.equalsIgnoreCase("skill")) {
            UIUtility.showSkillDialog(this, this.parmPlayer.getSkillVector());
            return wrkTextVector;

        } else if (tmpIfType.equalsIgnoreCase("card")) {
            // The ability is the first non-empty attribute among attack, block, inform, speed and
            // talk, and that attribute's value becomes the needed value passed on.
            String tmpAbility = getCheckingAbility(tmpElementItem);
            if (tmpAbility == null) {
                String fName = "ini/" + this.parmPlayer.getNowMission().getTitle() +
                    ".xml";
                JOptionPane.showMessageDialog(this,
                                              "ifタグに未定義のアトリビュート",
                                              "シナリオファイルエラー:" + fName, JOptionPane.ERROR_MESSAGE);
            }

            int tmpNeedLuck = FUNCTIONS.extParseInt(tmpElementItem.getAttribute(
                tmpAbility));
            String tmpCharName = tmpElementItem.getAttribute("char");
            String tmpGuestName = tmpElementItem.getAttribute("guest");
            String tmpExceptName = tmpElementItem.getAttribute("except");

            // Mode 0 makes the later useCard treat the result as a scenario card check.
            cardAfterMode = 0;
            doCardIfScript(tmpAbility, tmpNeedLuck, tmpCharName, tmpGuestName,
                           tmpExceptName);
            return wrkTextVector;


        } else if (tmpIfType.equalsIgnoreCase("fight")) {
            int tmpEnemyID = FUNCTIONS.extParseInt(tmpElementItem.getAttribute(
                "id"));
            String tmpCharName = tmpElementItem.getAttribute("char");
            String tmpEnemyName = tmpElementItem.getAttribute("enemy");
            String tmpGuestName = tmpElementItem.getAttribute("guest");
            String tmpExceptName = tmpElementItem.getAttribute("except");

            cardAfterMode = 0;
            // A guest or except attribute picks the five-argument fight, char or enemy picks the
            // three-argument one, and otherwise only the enemy id is passed.
            if ((tmpGuestName != null && tmpGuestName.length() > 0) ||
                (tmpExceptName != null && tmpExceptName.length() > 0)) {
                doFight(tmpEnemyID, tmpCharName, tmpEnemyName, tmpGuestName,
                        tmpExceptName);
            } else if (tmpCharName != null && tmpCharName.length() > 0) {
                doFight(tmpEnemyID, tmpCharName, tmpEnemyName);
            } else if (tmpEnemyName != null && tmpEnemyName.length() > 0) {
                doFight(tmpEnemyID, tmpCharName, tmpEnemyName);
            } else {
                doFight(tmpEnemyID);
            }

            return wrkTextVector;

        }

        if (ifResult == true) {
            diverge(1);
        } else {
            diverge(0);
        }

        return wrkTextVector;
    }

    /**
     * Returns the ability name by that fixed priority, or null when none of the attributes is set.
     */
    private String getCheckingAbility(Element tmpElementItem) {
        if (tmpElementItem.getAttribute("attack").length() > 0) {
            return "attack";
        } else if (tmpElementItem.getAttribute("block").length() > 0) {
            return "block";
        } else if (tmpElementItem.getAttribute("inform").length() > 0) {
            return "inform";
        } else if (tmpElementItem.getAttribute("speed").length() > 0) {
            return "speed";
        } else if (tmpElementItem.getAttribute("talk").length() > 0) {
            return "talk";
        } else {
            return null;
        }

    }

    private Scene doSelectScript(Scene wrkTextVector) {

        return wrkTextVector;

    }

    /**
     * Removes the elements from intStart up to but not including intEnd. Each removal shifts the
     * rest left, so removing at intStart every time is needed. For example, start 2 and end 5
     * removes the elements first found at 2, 3 and 4. Nothing is removed when intEnd is not above
     * intStart.
     */
    private void removeElements(int intStart,int intEnd, Vector wrkVec) {
        for (int i = intStart; i < intEnd; i++) {
            wrkVec.removeElementAt(intStart);
        }

    }

    /**
     * Returns the first index at or after inStart whose entry has "case" in characters 1 to 4 and
     * whose second ':'-separated token parses to inCaseId, or -1.
     */
    private int searchCaseIndex(Vector inWrkVec,int inStart,int inCaseId) {

        for (int i = inStart; i < inWrkVec.size();i ++) {
            String tmpCase = inWrkVec.elementAt(i).toString();

            // The length check keeps substring(1, 5) from throwing on short entries.
            if (tmpCase.length() > 4 &&
                tmpCase.substring(1,5).equalsIgnoreCase("case") ) {
                StringTokenizer tmpTokenizer = new StringTokenizer(tmpCase,":");
                FUNCTIONS.extNextToken(tmpTokenizer);
                String tmpParmCaseId = FUNCTIONS.extNextToken(tmpTokenizer);

                if (FUNCTIONS.extParseInt(tmpParmCaseId) == inCaseId) {
                    return i;
                }

            }
        }

        return -1;

    }

    /**
     * Returns the first index at or after inStart whose entry has "endselect" in characters 1 to
     * 9, or -1.
     */
    private int searchCaseEndIndex(Vector inWrkVec,int inStart,int inCaseId) {

        for (int i = inStart; i < inWrkVec.size();i ++) {
            String tmpCase = inWrkVec.elementAt(i).toString();

            if (tmpCase.length() >= 10 &&
                tmpCase.substring(1,10).equalsIgnoreCase("endselect")) {
                return i;
            }
        }

        return -1;

    }

      CardLayout cLayout;
      CardLayout cLayoutMain;


      private JLabel dspMsg;
      private JLabel dspTime;
      private JLabel dspCharCG1;
      private JCheckBoxMenuItem mnBGM;
      private JCheckBoxMenuItem mnGuide;

      private JPanel paneCardControl;
      private PaneFight paneFight;
      private JPanel paneCommon;
      private JPanel paneOpening;
      private JLabel dspOpening;
      private JLabel dspCharName;
      private JLabel lblDesigner;
      private JLabel dspDesigner;
      private JLabel dspStuffRoll;

      PaneMAP paneMap;
      TableChar paneTable = new TableChar();



    private void initCommon() {

        isMovable = true;
    }

    /**
     * The content pane and paneCommon must use CardLayout, as the casts below assume. The names
     * given to add are the keys later passed to show.
     */
    private void initDisplay() {
        this.setLocation(12,12);
        this.setSize(800, 600);

      paneMap = new PaneMAP();
      paneMap.setParentFrame(this);
      paneCommon.add(paneMap,"MAP");
      getContentPane().add(paneTable,"TABLE");
      getContentPane().add(paneFight,"FIGHT");

      paneOpening.add(dspStuffRoll);
      paneOpening.add(dspOpening);
      paneOpening.add(dspCharName);
      paneOpening.add(lblDesigner);
      paneOpening.add(dspDesigner);
      getContentPane().add(paneOpening,"OPENING");



      cLayoutMain = (CardLayout)getContentPane().getLayout();
      cLayout = (CardLayout)paneCommon.getLayout();
      cLayout.show(paneCommon,"MAP");

        paneTable.setParam(this);
        

        paneCharCard = new PaneCharCard(this);
        paneCardControl.add(paneCharCard);
        paneCardControl.setVisible(false);

    }

    private Vector toNameList(Vector aVector) {
        Vector rtnList = new Vector();
        for (int i = 0; i < aVector.size();i++) {
            rtnList.addElement(TextUtility.getSeimei((Hero)aVector.elementAt(i)));

        }

        return rtnList;

    }


    // 共通初期化
    private void initData(int opt) throws Exception {

      // Rebuilds shared state. opt 0 reloads the heroes and links them to teams. opt 0 and 10
      // reset the turn count, sound and guide, and opt 10 then switches to main mode. Other values
      // keep the current hero list.
      gameStatus= new GameStatus();

        mainLogic = new MainLogic();
        musicPlayer.setSoundOn(true);

        parmMissionList.clear();
        tmpPropTextIndex = 0;
        parmPageMode = 0;
        dspCharCG1.setIcon(null);

        // 画面クリア
        extDspText("");

        if (opt == 0) {
            this.initHeroVector();
        }

        this.initTeamVector(); //チームは全てのタイミングでリセット

        if (opt == 0) {
            this.initHeroTeam(); //チーム関係は新規開始時のみ設定する
        }

        mainLogic.initHeroes(allHeroVector);


            // ミッションコピー
            IOData.copyFile("ini/Mission.dat","ini/img_Mission.dat");
            // ミッションファイル読み込み
            allMissionVector = IOData.readMissionInfo();

        this.logTextVector = new Vector();

        if (opt == 0 || opt == 10) {
          gameStatus.setTotalTurn(0);
            dspTime.setText(CodeConvert.toTime(gameStatus.getTotalTurn()));

            musicPlayer.setSoundOn(true);
            mnBGM.setSelected(true);
            gameStatus.setGuidePhase(0);
            mnGuide.setSelected(true);
        }



        if (opt == 10) {
            this.parmMode = "main";
            changeMode("main");
        }
    }


    private void initHeroVector() throws Exception {
        allHeroVector = IOData.readHeroVectorXML("ini/hero.xml");
    }

    private void initTeamVector() throws Exception {
        allTeamVector = IOData.readTeamVector();

    }

    /**
     * Swaps each hero's team for the loaded Team of the same ID, and each leader for the loaded
     * Hero, so both sides share the same objects. An unknown team ID gives a fresh Team(0).
     */
    private void initHeroTeam() {
        // ヒーローにチーム設定
        for (int i = 0; i < allHeroVector.size(); i++) {
            Hero hr = (Hero) allHeroVector.elementAt(i);

            hr.setTeam(getTeam(hr.getTeam().getID()));

        }

        // チームにヒーロー設定
        for (int i = 0; i < allTeamVector.size(); i++) {
            Team tm = (Team) allTeamVector.elementAt(i);
            if (tm.getLeader() != null) {
                tm.setLeader(getHero(tm.getLeader().getID()));
            }
        }


        // The hero with ID 1 must be a Player; the new Hero() returned when it is missing would
        // fail the cast.
        parmPlayer = (Player) this.getHero(1);

    }

  /**
   * Linear search by ID that never returns null; an unknown ID yields a new Team(0).
   */
  private Team getTeam(int inTeamId) {
    for (int idxTeamVector = 0; idxTeamVector < allTeamVector.size();
         idxTeamVector++) {
      Team aTeam = (Team) allTeamVector.elementAt(idxTeamVector);
      if (aTeam.getID() == inTeamId) {
        return aTeam;
      }
    }

    return new Team(0);
  }

    /**
     * Same for heroes: an unknown ID yields a new, unlinked Hero.
     */
    public Hero getHero(int inCharID) {

        for (int i = 0; i < allHeroVector.size(); i++) {
            Hero hr = (Hero) allHeroVector.elementAt(i);
            if (hr.getID() == inCharID) {
                return hr;
            }
        }
        return new Hero();
    }

    // 出演済のヒーローの居場所を更新する
    private void resetHeroAction() {
        // Only heroes that have already performed are moved. A mission counts as started when it
        // and its title are non-null.
        boolean isMissionStart = false;

        if (parmPlayer.getNowMission() != null &&
            parmPlayer.getNowMission().getTitle() != null) {
            isMissionStart = true;
        }

        for (int i = 0; i < allHeroVector.size(); i++) {
            Hero hr = (Hero) allHeroVector.elementAt(i);

            if (hr.isPerformed() == true) {
                hr.setPlace(UtilLogic.getHeroPlace(hr, isMissionStart));
            }

        }

    }


    private void startMission(int inMission) {
        // The face ID is set first because arrangeCommonScene and the face table use it to pick
        // scenes.
        parmPlayer.setNowFaceID(inMission);

        // 共通シーン配置
        arrangeCommonScene();
        try {
            // A new mission reads hero ids for act 1. On an error the message is shown and
            // parmNowFace can keep its previous value.
            mainLogic.updateHeroPerform(allHeroVector,
                                        IOData.getHeroIds(parmPlayer.
                getNowMission().getTitle(), 1));
            this.parmConstScn.makeFaceTable(parmPlayer.getNowMission());
            // An empty face table leaves a blank Phase.
            if (parmConstScn.faceTable.size() > 0) {
                parmNowFace = parmConstScn.getNewFace(parmPlayer.getNowFaceID());
            } else {
                parmNowFace = new Phase();
            }

        } catch (Exception fne) {
            JOptionPane.showMessageDialog(this,
                                          fne.getMessage(),
                                          "ミッションファイルエラー:mission.xml",
                                          JOptionPane.ERROR_MESSAGE);
            fne.printStackTrace();
        }

        dspMsg.setText("Act" + parmPlayer.getNowFaceID());

    }

    private void loadMission(int inMission) {
        parmPlayer.setNowFaceID(inMission);

        // 共通シーン配置
        arrangeCommonScene();
        try {

            // Loading reads hero ids for the saved act rather than act 1.
            mainLogic.updateHeroPerform(allHeroVector,
                                        IOData.getHeroIds(parmPlayer.
                getNowMission().getTitle(), inMission));
            this.parmConstScn.makeFaceTable(parmPlayer.getNowMission());
            if (parmConstScn.faceTable.size() > 0) {
                parmNowFace = parmConstScn.getNewFace(parmPlayer.getNowFaceID());
            } else {
                parmNowFace = new Phase();
            }

        } catch (Exception fne) {
            JOptionPane.showMessageDialog(this,
                                          fne.getMessage(),
                                          "ミッションファイルエラー:mission.xml",
                                          JOptionPane.ERROR_MESSAGE);
            fne.printStackTrace();
        }

        dspMsg.setText("Act" + parmPlayer.getNowFaceID());

    }

    /**
     * The first pass links each hero to scenes of the current face. The second pass gives scenes
     * of any face to heroes for whom checkScene is false. The player never receives a scene.
     */
    private void arrangeCharScene() {
         // このタイミングでシーン:キャラ紐づけをする。
        for (int i = 0; i < allSceneVector.size(); i++) {
            Scene workSceneVO = (Scene)allSceneVector.elementAt(i);

            for (int j = 0; j < this.allHeroVector.size();j++) {
                Hero workHeroVO = (Hero) allHeroVector.elementAt(j);
                if (workHeroVO.getID() == workSceneVO.getHero().getID()) {
                    if (workSceneVO.getFace() == parmPlayer.getNowFaceID()) {
                       if (workHeroVO.getID() != this.parmPlayer.getID()) {
                            workHeroVO.getAllSceneVector().add(workSceneVO);
                       }
                    }
                }
            }
        }

        for (int i = 0; i < allSceneVector.size(); i++) {
            Scene workSceneVO = (Scene) allSceneVector.elementAt(i);

            for (int j = 0; j < this.allHeroVector.size(); j++) {

                Hero workHeroVO = (Hero) allHeroVector.elementAt(j);


                if (workHeroVO.getID() == workSceneVO.getHero().getID()) {

                    // 紐づいたものはすでにあるので表示しない
                    if (checkScene(workHeroVO) == false) {
                        if (workHeroVO.getID() != this.parmPlayer.getID()) {
                            workHeroVO.getAllSceneVector().add(workSceneVO);
                        }

                    }
                }
            }
        }
    }

    private void arrangeCommonScene() {
        for (int i = 0; i < allHeroVector.size();i++) {
            Hero aHero = (Hero)allHeroVector.elementAt(i);
            // Lists are cleared first so a repeated arrange does not pile up old scenes.
            aHero.getAllSceneVector().removeAllElements();
        }


        try {
            allSceneVector = IOData.readScenarioXML(parmPlayer.getNowMission().getTitle(), allHeroVector);
        } catch (Exception fne) {
            String fName = "ini/" + parmPlayer.getNowMission().getTitle() + ".xml";
            JOptionPane.showMessageDialog(this,
                                          fne.getMessage(), "シナリオファイルエラー:" + fName,
                                          JOptionPane.ERROR_MESSAGE);
            fne.printStackTrace();
        }

        // このタイミングでシーン:キャラ紐づけをする。
        arrangeCharScene();

        int tmpNewHeroIdx = 0;
        // A common scene, one whose hero ID is 0, goes to at most two heroes.
        int tmpMaxHeroAmount = 2;
        int tmpCurHeroNum = 0;


        // Each scene gets four passes. The first two need the current face or face 0, checkScene
        // false and a hero both introduced and performed; the last two need only an introduced
        // hero. Each pair scans from tmpNewHeroIdx to the end and then from 0, so with six heroes
        // and index 4 the order is 4, 5, 0, 1, 2, 3.
        for (int i = 0; i < allSceneVector.size(); i++) {
            Scene workSceneVO = (Scene)allSceneVector.elementAt(i);
            for (int j = tmpNewHeroIdx; j < allHeroVector.size();j++) {
                if (tmpCurHeroNum >= tmpMaxHeroAmount) {
                    tmpNewHeroIdx = j + 1;
                    break;
                }

                Hero workHeroVO = (Hero) allHeroVector.elementAt(j);
                if (workSceneVO.getHero().getID() == 0) {
                    if (workSceneVO.getFace() == parmPlayer.getNowFaceID() ||
                        workSceneVO.getFace() == 0) {

                        // すでにシーンが配置されているならはずす
                        if (checkScene(workHeroVO) == false) {

                            if (workHeroVO.isIntroduced()) { // 紹介ずみ
                                if (workHeroVO.isPerformed()) { // 出演済
                                    if (workHeroVO.getID() != this.parmPlayer.getID()) {
                                        workHeroVO.getAllSceneVector().add(workSceneVO);
                                        tmpCurHeroNum++;
                                    }

                                }

                            }
                        }

                    }

                }

            }
            for (int j = 0; j < tmpNewHeroIdx; j++) {
                if (tmpCurHeroNum >= tmpMaxHeroAmount) {
                    break;
                }

                Hero workHeroVO = (Hero) allHeroVector.elementAt(j);
                if (workSceneVO.getHero().getID() == 0) {
                    if (workSceneVO.getFace() == parmPlayer.getNowFaceID() ||
                        workSceneVO.getFace() == 0) {

                        // すでにシーンが配置されているならはずす
                        if (checkScene(workHeroVO) == false) {

                            if (workHeroVO.isIntroduced()) { // 紹介ずみ
                                if (workHeroVO.isPerformed()) { // 出演済
                                    if (workHeroVO.getID() != this.parmPlayer.getID()) {
                                        workHeroVO.getAllSceneVector().add(workSceneVO);
                                        tmpCurHeroNum++;
                                        tmpNewHeroIdx = j + 1;
                                    }

                                }

                            }
                        }

                    }

                }

            }
            for (int j = tmpNewHeroIdx; j < allHeroVector.size();j++) {
                if (tmpCurHeroNum >= tmpMaxHeroAmount) {
                    break;
                }

                Hero workHeroVO = (Hero) allHeroVector.elementAt(j);
                if (workSceneVO.getHero().getID() == 0) {

                    if (workHeroVO.isIntroduced()) { // 紹介ずみ
                        if (workHeroVO.getID() != this.parmPlayer.getID()) {
                            workHeroVO.getAllSceneVector().add(workSceneVO);
                            tmpCurHeroNum++;
                            tmpNewHeroIdx = j + 1;
                        }

                    }

                }

            }


            for (int j = 0; j < tmpNewHeroIdx; j++) {
                if (tmpCurHeroNum >= tmpMaxHeroAmount) {
                    break;
                }

                Hero workHeroVO = (Hero) allHeroVector.elementAt(j);
                if (workSceneVO.getHero().getID() == 0) {

                    if (workHeroVO.isIntroduced()) { // 紹介ずみ
                        if (workHeroVO.getID() != this.parmPlayer.getID()) {
                            workHeroVO.getAllSceneVector().add(workSceneVO);
                            tmpCurHeroNum++;
                            tmpNewHeroIdx = j + 1;
                        }

                    }

                }

            }
            // The count restarts for each scene while tmpNewHeroIdx carries over, so the next
            // scene starts after the last hero served.
            tmpCurHeroNum = 0;
        }

    }
}
