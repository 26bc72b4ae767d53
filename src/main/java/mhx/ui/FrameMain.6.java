package mhx.ui;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JToggleButton;

import mhx.common.CONST_SCN;
import mhx.common.FUNCTIONS;
import mhx.common.Hero;
import mhx.common.HeroVector;
import mhx.common.Phase;
import mhx.common.Player;
import mhx.common.Scene;
import mhx.common.Team;
import mhx.logic.MainLogic;
import mhx.logic.UtilLogic;
import mhx.util.IOData;
import mhx.util.UIUtility;

import org.w3c.dom.DOMException;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

// The main game window: team membership, fights, card selection and script branching.
public class FrameMain extends JFrame {
    private int parmTextIndex = 0;
    private int parmLogIndex = 0;
    private Vector logTextVector = new Vector();
    private int nestLevel = 0;
    private NodeList parmNodeList = null;
    private Element parmNestElement = null;
    private int parmElementIndex = 0;
    private Scene parmNowScene = new Scene(1);
    private Vector allMissionVector = new Vector();
    private String parmMode = "";
    private int cardAfterMode = 0;
    private HashMap jumpIdMap = new HashMap();
    boolean isNewCardUsed = false;
    private Player parmPlayer = new Player(1);
    private PaneCharCard paneCharCard;

    private HeroVector allHeroVector = new HeroVector();

    private MainLogic mainLogic = new MainLogic();

    CONST_SCN parmConstScn = new CONST_SCN();
    Phase parmNowFace = new Phase();

    private JButton btnBack;

    private JButton btnNext;

    private JButton btnSkip;

    private JButton btnEsc;

    private JToggleButton btnClear;

    private JLabel dspMsg;

    private JLabel dspCharCG1;

    private PaneText dspText;

    private JMenuItem mnHeroInfo;

    private JMenuItem mnFriendInfo;

    private JMenuItem mnCardInfo;

     private JMenuItem mnTeam;

    private JMenuItem mnFormation;

    private JMenuItem mnLoad;

    private JMenuItem mnSave;

    private JMenuItem mnStart;

    private JPanel paneCardControl;

    private PaneFight paneFight;

    /**
     * Returns true only when this call recorded a new hint. Independently of that, reaching the
     * hint maximum advances the Act once per call, up to the last face ID. A failure to load the
     * hero IDs is printed and does not undo the Act change.
     */
    private boolean checkHint(int auto) {
        boolean ret = false;

        if (!parmNowFace.checkHint(auto)) {
            parmNowFace.setHint(auto);
            JOptionPane.showMessageDialog(this, "ヒントが増えた。\n（現在のヒント数" + parmNowFace.getHintCount() + "）");
            ret = true;
        }
        // The Act advances only while the face ID is below the maximum, so a completed final Act
        // never steps past getMaxFaceID().
        if(parmNowFace.getHintCount() >= parmNowFace.getMaxHint() && parmPlayer.getNowFaceID() < parmConstScn.getMaxFaceID()) {
            parmPlayer.setNowFaceID(parmPlayer.getNowFaceID() + 1);
            parmNowFace = parmConstScn.getNewFace(parmPlayer.getNowFaceID());
            JOptionPane.showMessageDialog(this, "ミッションがAct" + parmPlayer.getNowFaceID() + "に進んだ");
            arrangeCommonScene();
            dspMsg.setText("Act" + parmPlayer.getNowFaceID());
            try {
                mainLogic.updateHeroPerform(allHeroVector, IOData.getHeroIds(parmPlayer.getNowMission().getTitle(), parmPlayer.getNowFaceID()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return ret;

    }

    private void showHeroImage(Hero hero) {
        if(hero == null || hero.getImage() == null || hero.getImage().length() <= 0) {
            dspCharCG1.setIcon(null);
        } else {
            // The file name is built from the hero's image name; for example "abc" becomes
            // "img/_s/abc_s.jpg".
            dspCharCG1.setIcon(new ImageIcon("img/_s/" + hero.getImage() + "_s.jpg"));
            dspCharCG1.setVisible(true);
        }
    }

    /**
     * The steps run in order: write the temporary file, copy it over the mission data file, then
     * reload the list so allMissionVector matches what was just saved.
     */
    private void saveMissionInfo() {
        IOData.saveMissionInfo("test", parmPlayer.getNowMission());
        IOData.copyFile("ini/ms_test.tmp", "ini/img_Mission.dat");
        allMissionVector = IOData.readMissionInfo(); 
    }


    /**
     * Once parmMode is "ending" it is never overwritten here. "badending" clears the text and
     * resets the scene but also keeps parmMode. In every case the mode argument still picks which
     * controls are enabled.
     */
    public void changeMode(String mode) {
        if ("ending".equalsIgnoreCase(parmMode)) {

        } else if ("badending".equalsIgnoreCase(parmMode)) {
             extDspText("");
             parmNowScene = new Scene();
        } else {
            parmMode = mode;
        }
        // Card mode locks every menu and navigation button until another mode is entered, so the
        // player can only act through the card pane.
        if (mode.equals("card")) {
            mnLoad.setEnabled(false);
            mnSave.setEnabled(false);
            mnStart.setEnabled(false);
            mnFriendInfo.setEnabled(false);
            mnCardInfo.setEnabled(false);
            mnHeroInfo.setEnabled(false);
            mnTeam.setEnabled(false);
            mnFormation.setEnabled(false);

            paneCharCard.initCheck();
            paneCardControl.setVisible(true);
            btnBack.setEnabled(false);
            btnNext.setEnabled(false);
            btnClear.setEnabled(false);
            btnEsc.setEnabled(false);
            btnSkip.setEnabled(false);
        } else if(mode.equals("fight")) {
            mnLoad.setEnabled(false);
            mnSave.setEnabled(false);
            mnStart.setEnabled(false);
            mnFriendInfo.setEnabled(false);
            mnCardInfo.setEnabled(false);
            mnHeroInfo.setEnabled(false);
            mnTeam.setEnabled(false);
            mnFormation.setEnabled(false);

            paneFight.initFight();
            changePane("FIGHT");

        } else if("opening".equals(mode) || "badending".equals(mode)) {
            mnLoad.setEnabled(false);
            mnSave.setEnabled(false);
            mnStart.setEnabled(false);
            mnFriendInfo.setEnabled(false);
            mnCardInfo.setEnabled(false);
            mnHeroInfo.setEnabled(false);
            mnTeam.setEnabled(false);
            mnFormation.setEnabled(false);
        } else {
            mnLoad.setEnabled(true);
            mnSave.setEnabled(true);
            mnStart.setEnabled(true);
            mnFriendInfo.setEnabled(true);
            mnCardInfo.setEnabled(true);
            mnHeroInfo.setEnabled(true);
            mnTeam.setEnabled(true);
            mnFormation.setEnabled(true);

            paneCardControl.setVisible(false);
            paneFight.setVisible(false);
            changePane("main");

        }

    }

    /**
     * Membership is compared by hero ID, not by object identity.
     */
    private boolean isTeamMember(Team team, Hero hero) {
        Vector v = getTeamMember(team, null);

        for (int i = 0; i < v.size(); i++) {
            Hero h = (Hero) v.elementAt(i);

            if (hero.getID() == h.getID()) {
                return true;
            }
        }
        return false;
    }

    /**
     * A hero matching playerTxt by ID is left out; null leaves nobody out.
     */
    private Vector getTeamMember(Team team, Hero playerTxt) {
        Vector result = new Vector();
        for (int i = 0; i < allHeroVector.size(); i++) {
            Hero h = (Hero) allHeroVector.elementAt(i);
            if (h.getTeam().getID() == team.getID()) {
                if (playerTxt == null || h.getID() != playerTxt.getID()) {
                    result.addElement(h);
                }
            }
        }
        return result;
    }

    /**
     * Picks a random teammate other than the given hero, or returns null when none is left.
     * Math.random() is below 1, so the index stays within 0..c-1.
     */
    private Hero getAutoTeamMember(Hero hero) {
        Vector v = getTeamMember(parmPlayer.getTeam(), hero);
        int c = v.size();
        if (c == 0) {
            return null;

        }

        return (Hero) v.elementAt((int) (Math.random() * c));
    }

    private int countTeamMember(Team team) {
        int c = 0;
        for (int i = 0; i < allHeroVector.size(); i++) {
            Hero h = (Hero) allHeroVector.elementAt(i);
            if (h.getTeam().getID() == team.getID()) {
                c++;
            }
        }
        return c;
    }

    /**
     * The experience is divided by at most 3, yet every member receives that share. For example,
     * 100 exp for a team of 5 gives each member 33. An empty team divides by zero, but no hero
     * then matches, so nothing is applied. Team 0 never gains experience.
     */
    private void upTeamExperient(int exp, Team team) {
        int c = countTeamMember(team);
        c = Math.min(c, 3);
        double tmpExp = (double) (exp) / c;
        for (int i = 0; i < allHeroVector.size(); i++) {
            Hero h = (Hero) allHeroVector.elementAt(i);
            if (h.getTeam().getID() == team.getID()) {
                if (team.getID() != 0) {

                    upExperience(h, (int)tmpExp);
                }

            }
        }
    }

    private void upExperience(Hero h, int exp) {
        if(h.upExperience(exp)) {
            UIUtility.showInformationMessage(this, h.getCallName() + "がレベルアップした！");
        }

    }

    /**
     * Each team member's teamwork against the enemies drops by 5 before every fight.
     */
    private void doFight(Vector enemyVt, Vector teamList) {
        for (int i = 0; i < teamList.size(); i++) {
            Hero h = (Hero) teamList.elementAt(i);
            mainLogic.upTeamWork(enemyVt, h, -5);
        }
        doFightCore(enemyVt, teamList);
    }

    private void doFightCore(Vector enemyVt, Vector teamList) {
        Vector initDeckVector = UtilLogic.createResetDeck();

        paneFight.setEnemyDeck(initDeckVector);
        paneFight.initTeamMember(teamList, enemyVt);


        paneFight.setEnemyChars(enemyVt);
        // The five selected cards are copied into the fight pane before switching to fight mode,
        // because that switch calls initFight.
        for (int i = 0; i < 5; i++) {
            paneFight.getPaneCharCard().getPaneCard(i).setCard(paneCharCard.getPaneCard(i).getCard());
        }

        changeMode("fight");
    }

    private void doFight(int mode, String cardType, String enemyMode, String a, String b) {
        Vector andCardVt = new Vector();

        // A set filter string takes priority over cardType. Without either, the whole player team
        // is used with null filters.
        if (!FUNCTIONS.isNullString(a)) {
            andCardVt = getTeamMember(parmPlayer.getTeam(), null);
            andCardVt = createTmpTeamVector(andCardVt, a, b);

            setCharCard(andCardVt);
        } else if (!FUNCTIONS.isNullString(cardType)) {
            setCharCard(cardType, andCardVt);
        } else {
            andCardVt = getTeamMember(parmPlayer.getTeam(), null);
            andCardVt = createTmpTeamVector(andCardVt, a, b);
            setCharCard(andCardVt);
        }

        Vector teamList = new Vector();


        // Mode 0 or less reads enemyMode as comma-separated hero IDs, and entries that parse to 0
        // are skipped; "3,0,7" yields heroes 3 and 7. A positive mode takes the whole team with
        // that ID.
        if (mode <= 0) {
            String[] es = enemyMode.split(",");
            for (int i = 0; i < es.length; i++) {
                int id = FUNCTIONS.extParseInt(es[i]);
                if (id != 0) {
                    teamList.add(getHero(id));
                }
            }

        } else {
            Team team = getTeam(mode);
            teamList = getTeamMember(team, null);

        }

        Vector enemyVt = UtilLogic.orderHeroVector(teamList);
        doFight(enemyVt, andCardVt);

    }

    private void doFight(int mode, String cardType, String enemyMode) {
        doFight(mode, cardType, enemyMode, null, null);
    }

    /**
     * enemyMode is null here, so this overload fits only a positive mode.
     */
    private void doFight(int mode) {
        doFight(mode, null, null);
    }
    private void doPlayerTeamEvent(Hero h) {
        Hero hero = h;
        Team team = parmPlayer.getTeam();
        if(team == null) {
            UIUtility.showInformationMessage(this, parmPlayer.getCallName() +
                    "はチームに所属していないので誘えない。");
            return;
        } else if(hero.isLeader()) {
            UIUtility.showInformationMessage(this, hero.getCallName() +
                    "はチームリーダーなので誘えない。");
            return;
        } else if(hero.getTeam().getID() == team.getID()) {
            UIUtility.showInformationMessage(this, hero.getCallName() +
                    "は既にチームメイトなので誘えない。");
            return;
        }
        int result = JOptionPane.showConfirmDialog(this, hero.getCallName() + "を誘いますか？", "MHS-X", JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE);
        if(result == JOptionPane.CANCEL_OPTION) {
            return;
        }
        // Two uniform values in [0,6) plus 5, truncated, give 5..16, and the floor raises that to
        // 8..16. For example, 1.3 + 2.9 + 5 = 9.2 gives 9.
        int i = (int)(Math.random() * 6.0 + Math.random() * 6.0) + 5;
        i = Math.max(i, 8);
        // Set before doCardIfScript, which switches to card mode.
        cardAfterMode = 1;
        doCardIfScript("team", i);

    }

    private Scene doTeamScript(Scene scene, Element tag) throws Exception {
        Team team = parmPlayer.getTeam();
        // A missing or empty "id" attribute means the player's own team. The "char" attribute must
        // hold an integer, or parseInt throws to the caller.
        if(tag.getAttribute("id") != null && !"".equals(tag.getAttribute("id"))) {
            team = getTeam(FUNCTIONS.extParseInt(tag.getAttribute("id")));
        }

        new Hero();
        putTeamMember(team, getHero(Integer.parseInt(tag.getAttribute("char"))));
        resetCharCard();
        return scene;
    }

    /**
     * Removes only the last entry matching by ID and changes the given vector in place.
     */
    private Vector removeHero(Vector vt, Hero h) {
        for(int i = vt.size() - 1; i >= 0; i--) {
            Hero hero = (Hero)vt.elementAt(i);
            if(hero.getID() == h.getID()) {
                vt.remove(i);
                break;
            }
        }
        return vt;
    }

    private void putTeamMember(Team team, Hero h) {
        // The limit of 6 applies only to the player's team. The leader and the player are never
        // offered for removal.
        if(team.getID() == parmPlayer.getTeam().getID() && countTeamMember(team) >= 6) {
            Vector vt = getTeamMember(team, team.getLeader());
            vt = removeHero(vt, parmPlayer);
            Vector nameVt = toNameList(vt);
            int result = UIUtility.showListDialog(this, nameVt,
                    "チームの人数が最大に達しています。" + h.getCallName() + "の代わりに外すメンバーを選んでください");
            // A negative result means nothing was chosen, and the team stays unchanged.
            if(result >= 0) {
                Hero changeHero = (Hero)vt.elementAt(result);
                changeHero.setTeam(getTeam(0));
                // The removed member moves to team 0 and loses 3 friendship toward the player.
                changeHero.setFriendShip(parmPlayer.getID(), changeHero.getFriendShip(parmPlayer.getID()) - 3);
                JOptionPane.showMessageDialog(this, changeHero.getCallName() + "が無所属となった");
                if(h.getTeam().getID() != team.getID()) {
                    JOptionPane.showMessageDialog(this, h.getCallName() + "が" + team.getName() + "のグループに入った");
                    h.setTeam(team);
                }
            } else {
                JOptionPane.showMessageDialog(this, h.getCallName() + "の勧誘を中止した");

            }
        } else {
            if(h.getTeam().getID() != team.getID()) {
                JOptionPane.showMessageDialog(this, h.getCallName() + "が" + team.getName() + "のグループに入った");
                h.setTeam(team);
            }
        }

    }

    private boolean checkKaisan(Hero hero) {
        if(!hero.isLeader()) {
            return false;
        } else {
            // The leader's own team is reset inside the loop, so keep the original id
            int teamId = hero.getTeam().getID();
            for(int i = 0; i < allHeroVector.size(); i++) {
                Hero h = (Hero)allHeroVector.elementAt(i);
                if(h.getTeam().getID() == teamId) {
                    h.setTeam(new Team(0));
                }
            }
            return true;
        }

    }



    /**
     * Any answer other than Yes, including closing the dialog, takes the else branch.
     */
    private void doDialogIfScript_new(String msg) throws Exception {
        int id = parmTextIndex;
        parmNestElement = (Element) parmNodeList.item(parmTextIndex);
        NodeList nodeList = parmNestElement.getElementsByTagName("*");
        int length = nodeList.getLength();
        parmElementIndex = 0;

        int confirm;
        confirm = JOptionPane.showConfirmDialog(this, msg, "MHS-X", JOptionPane.YES_NO_OPTION,
                JOptionPane.QUESTION_MESSAGE);
        if(confirm == JOptionPane.YES_OPTION) {
            diverge(1);
        } else {
            diverge(0);
        }
    }

    private void doCardIfScript(String mode, int value) {
        doCardIfScript(mode, value, null, null, null);
    }

    private void doCardIfScript(String mode, int value, String faceVt, String except, String against) {
        Vector beforeChkVt = new Vector();
        Vector result = null;
        // A faceVt string replaces the player's team as the starting list. Both paths are then
        // filtered by except and against.
        if(!FUNCTIONS.isNullString(faceVt)) {
            beforeChkVt = createTmpTeamVector(beforeChkVt, faceVt, null);
            result = beforeChkVt;
        } else {
            beforeChkVt = getTeamMember(parmPlayer.getTeam(), null);
            result = beforeChkVt;
        }

        result = createTmpTeamVector(result, except, against);
        setCharCard(result);
        paneCharCard.setCheckPattern(mode, value);
        changeMode("card");
    }

    private Element searchElseTag(Element e) {
        return searchTag(e, "else");
    }

    /**
     * Returns the first descendant in document order whose tag matches case-insensitively, or
     * null.
     */
    private Element searchTag(Element e, String tag) {
        Element result = null;
        NodeList nests = e.getElementsByTagName("*");
        int len = nests.getLength();

        for(int i = 0; i < len; i++) {
            Element now = (Element)nests.item(i);
            if(now.getTagName().equalsIgnoreCase(tag)) {
                result = now;
                break;
            }
        }


        return result;
    }

    /**
     * Moves to the start of the target scene and forgets all pending jump targets. The jump flag
     * tells btnNextLogic not to step past index 0.
     */
    private void jumpAfterDiverge(int id, int result) {
        parmNowScene = getScene(id);
        parmTextIndex = 0;
        parmElementIndex = 0;
        nestLevel = 0;
        jumpIdMap.clear();
        mainLogic.setJumpFlag(true);
        // After a new card was used, the new scene advances at once, then the index steps back by
        // one.
        if(isNewCardUsed) {
            btnNextLogic();
            isNewCardUsed = false;
            parmTextIndex--;
        }

    }

    /**
     * Stops on a shown text, an image with a file, a null item, a cleared scene, or an index past
     * the list. A script error is shown with the scenario path and the loop goes on with the next
     * tag.
     */
    private void btnNextLogic() {
        Element e;
        int len;
        mainLogic.setJumpFlag(false);
        // Runs script tags until a text is shown or an image with a file is reached
        do {
            parmNodeList = parmNowScene.getNodeList();
            len = parmNodeList.getLength();
            if (parmTextIndex > len || parmNowScene.isCleared() == true) {
                break;
            }

            e = (Element) parmNodeList.item(parmTextIndex);
            if (e == null) {
                dspText.setText("");
                parmTextIndex = parmTextIndex + 1;
                parmTextIndex = FUNCTIONS.toLimit(parmTextIndex, len, 0);
                break;
            } else if (e.getTagName().equalsIgnoreCase("text")) {
                // Requires a text tag whose first child holds the text. Tabs are removed after
                // trimming, so inner tabs vanish as well.
                String tmpText = e.getFirstChild().getNodeValue().trim().replaceAll("\t", "");
                extDspText(tmpText);
                logTextVector.addElement(tmpText);
                parmTextIndex = parmTextIndex + 1;
                parmTextIndex = FUNCTIONS.toLimit(parmTextIndex, len, 0);
                parmLogIndex = logTextVector.size() - 1;
                break;
            }

            try {
                doScript_new(parmNowScene, e);
                checkNextTag(parmTextIndex, parmNodeList);
            } catch (DOMException de) {
                String mpath = "ini/" + parmPlayer.getNowMission().getTitle() + ".xml";
                JOptionPane.showMessageDialog(this, de.getMessage(), "シナリオファイル読み取りエラー:" + mpath,
                        JOptionPane.ERROR_MESSAGE);
                de.printStackTrace();
            } catch (Exception e1) {
                String mpath = "ini/" + parmPlayer.getNowMission().getTitle() + ".xml";
                JOptionPane.showMessageDialog(this, e1.getMessage() +
                        "\n（シーン：" + parmNowScene.getID() + "）", "シナリオファイルエラー:" + mpath, JOptionPane.ERROR_MESSAGE);
                e1.printStackTrace();
            }
            // A script that jumped has already set parmTextIndex, so it is not advanced again.
            if (mainLogic.isJumpFlag()) {
                mainLogic.setJumpFlag(false);
            } else {
                parmTextIndex = parmTextIndex + 1;
            }

            if (e.getTagName().equalsIgnoreCase("end")) {

                // An end tag of type "clear" restarts the scene from its first tag.
                if ("clear".equalsIgnoreCase(e.getAttribute("type"))) {
                    parmTextIndex = 0;
                }

            }
            String imgFile = e.getAttribute("file");
            if (e.getTagName().equalsIgnoreCase("image") && imgFile != null && !imgFile.equalsIgnoreCase("")) {
                break;
            }
        } while (true);

    }

    /**
     * A result of 1 follows the yes branch, and any other value follows the no branch. Stored jump
     * IDs are checked first: "special" only when the selected hero is using a skill, then "if",
     * then "else" on the no side. Inside a branch, leaving it moves parmTextIndex forward by
     * length + 1; index 10 with length 4 becomes 15.
     */
    public void diverge(int result) throws Exception {

        parmNestElement = (Element) parmNodeList.item(parmTextIndex);
        NodeList nodeList = parmNestElement.getElementsByTagName("*");
        int length = nodeList.getLength();
        parmElementIndex = 0;

        if (result == 1) {
            if(jumpIdMap.get("special") != null && !"".equals(jumpIdMap.get("special")) && paneCharCard.getSelectedHero().getUsingSkill() != null) {
                mainLogic.addClearScene(parmNowScene);
                jumpAfterDiverge(Integer.parseInt(jumpIdMap.get("special").toString()), result);

            } else if(jumpIdMap.get("if") != null && !"".equals(jumpIdMap.get("if"))) {
                mainLogic.addClearScene(parmNowScene);
                jumpAfterDiverge(Integer.parseInt(jumpIdMap.get("if").toString()), result);

            } else {
                while (true) {
                    if (nestLevel <= 0) {
                        nodeList = parmNowScene.getNodeList();
                        length = nodeList.getLength();
                    }

                    Element e2 = (Element) nodeList.item(parmElementIndex);
                    if (e2 == null) {
                        nestLevel--;
                        nestLevel = Math.max(nestLevel, 0);
                        parmTextIndex = parmTextIndex + length + 1;
                        break;
                    } else if (e2.getTagName().equalsIgnoreCase("else")) {
                        nestLevel--;
                        nestLevel = 0;
                        nestLevel = Math.max(nestLevel, 0);
                        parmTextIndex = parmTextIndex + length + 1;
                        break;
                    }

                    // The loop ends only on a null item, an else tag, or doElement returning true.
                    // A jump tag that returns false is run again at the same index unless
                    // doElement moves parmElementIndex.
                    boolean retFlag = doElement(e2);

                    if (retFlag) {
                        checkNextTag(parmElementIndex, nodeList);
                        break;
                    } else if (e2.getTagName().equalsIgnoreCase("jump")) {
                        ;
                    } else {
                        parmElementIndex = parmElementIndex + 1;
                    }
                }
            }
        } else {
            if(jumpIdMap.get("if") != null && !"".equals(jumpIdMap.get("if"))) {
                if(jumpIdMap.get("else") != null && !"".equals(jumpIdMap.get("else"))) {
                    mainLogic.addClearScene(parmNowScene);
                    jumpAfterDiverge(Integer.parseInt(jumpIdMap.get("else").toString()), result);
                } else {
                    // Without an "else" target the tag is simply stepped over. The map is cleared
                    // either way.
                    parmTextIndex++;
                }
                jumpIdMap.clear();
            } else {
                // Skips ahead to the else tag. When none exists, the index ends at length.
                for(int i = 0; i < length; i++) {
                    Element e = (Element)nodeList.item(parmElementIndex);
                    if(e.getTagName().equalsIgnoreCase("else")) {
                        break;
                    }
                    parmElementIndex++;
                }
                while (true) {
                    if (nestLevel <= 0) {
                        nodeList = parmNowScene.getNodeList();
                        length = nodeList.getLength();
                    }

                    if (parmElementIndex > length) {

                        nestLevel--;
                        nestLevel = Math.max(nestLevel, 0);
                        parmTextIndex = parmTextIndex + length + 1;
                        break;
                    }

                    Element e2 = (Element) nodeList.item(parmElementIndex);
                    if (e2 == null) {
                        nestLevel--;
                        nestLevel = Math.max(nestLevel, 0);
                        parmTextIndex = parmTextIndex + length + 1;
                        break;
                    }

                    boolean retFlag = doElement(e2);

                    if (retFlag) {
                        checkNextTag(parmElementIndex, nodeList);
                        break;
                    } else if (e2.getTagName().equalsIgnoreCase("jump")) {
                        ;
                    } else {
                        parmElementIndex = parmElementIndex + 1;
                    }

                }

            }

        }

    }

}
