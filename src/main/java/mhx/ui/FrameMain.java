/*
 * Runs the game's main window. The constructor asks a start-up dialog for a new game or a save
 * slot, builds the Swing widgets, then loads heroes, teams, missions and scenes into fields that
 * all the handlers read and write. Story scenes are XML node lists played one tag at a time:
 * dspFirstText starts a scene, btnNextActionPerformed continues it on each Next press,
 * doScript_new carries out single tags, and if tags open nested branches that diverge resolves.
 * Card checks and battles are shown by paneCharCard and paneFight; useCard and endFight handle
 * their results, using cardAfterMode to choose what follows and then setting it back to 0. Moving
 * on the map goes through changePlace, which advances turns, short missions and random events, and
 * resetCompEnable is called after most state changes to work out again which buttons and panels
 * are usable.
 */
package mhx.ui;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Graphics;
import java.awt.HeadlessException;
import java.awt.Image;
import java.awt.Shape;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.awt.font.FontRenderContext;
import java.awt.font.TextLayout;
import java.awt.geom.AffineTransform;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.JToggleButton;
import mhx.common.CONST01;
import mhx.common.CONST_SCN;
import mhx.common.Card;
import mhx.common.CodeConvert;
import mhx.common.FUNCTIONS;
import mhx.common.GameStatus;
import mhx.common.Hero;
import mhx.common.HeroVector;
import mhx.common.Item;
import mhx.common.Mission;
import mhx.common.MissionParent;
import mhx.common.MissionShort;
import mhx.common.Phase;
import mhx.common.Player;
import mhx.common.Scene;
import mhx.common.Team;
import mhx.logic.EndingThread;
import mhx.logic.GrandEndingThread;
import mhx.logic.GrandOpeningThread;
import mhx.logic.MainLogic;
import mhx.logic.UtilLogic;
import mhx.logic.VisualThread;
import mhx.logic.factory.TeamFactory;
import mhx.util.IOData;
import mhx.util.MusicPlayerWrapper;
import mhx.util.TextUtility;
import mhx.util.UIUtility;
import org.w3c.dom.DOMException;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * All game state lives in this one frame. The parm* fields, the vectors of heroes, teams, scenes
 * and missions, and the mode flags are shared by the handlers, so what a method does often depends
 * on which mode fields are set when it is called.
 */
@SuppressWarnings("serial")
public class FrameMain extends JFrame {

    /**
     * Name of the track last started. Music tags and startOshaberi compare against it so the same
     * tune is not restarted. It is stored as the slot's bgm property and played again after a load
     * or when Sound is switched back on.
     */
    private String parmNowMusic = "";
    /**
     * File of the full-screen picture last set by an image tag with a file attribute.
     * savePropertyFile stores it only while dspVisualScene still shows an icon, and
     * loadPropertyFile puts it back into the same label.
     */
    private String parmNowCGFile = "";

    //作業データ
    private GameStatus gameStatus = new GameStatus();
    /**
     * The one player for all background music. Its sound-on switch is set by the Sound menu, by
     * initData and by the saved sound property.
     */
    private MusicPlayerWrapper musicPlayer = new MusicPlayerWrapper();
    /**
     * Start-up sequence. The key is read first, so isKeyRead is known before any check tag runs.
     * Then the StartUp dialog is shown, and its status and mode are read right after setVisible
     * returns.
     */
    public FrameMain() {
        super();
        
        readShereKey();
        //起動
        StartUp us = new StartUp();
        try {
            //起動画面（新規・ロード選択）
            us.setInit(0);
            us.setVisible(true);

            // A false status ends the program. Otherwise initCommon runs for both paths before the
            // mode chooses between a new game and a load, and resetCompEnable runs last so the
            // buttons match whatever state setup left.
            if (us.getStatus()) {
                //返却されたら

                //ゲーム開始準備
                initCommon();

                // Mode 0 is a new game; any other value loads the slot named by getFileName.
                if (us.getMode() == 0) {
                    //新規の場合
                    startInit();
                } else {
                    //ロードの場合
                    startLoad(us.getFileName());
                }
                //ボタンなどの利用可不可
                resetCompEnable();
            } else {
                //ステタスがfalseの場合終了する
                System.exit(0);
            }
        } catch (Exception e) {
            //エラー発生の場合
            UIUtility.showInformationMessage(this, e.getMessage());
            // A failure during setup is only reported and printed. The frame is not closed, so it
            // can be left with only part of its widgets or data set up.
            e.printStackTrace();
        }
    }

    //初期化
    private void startInit() throws Exception {
        // The new-game order matters. initComponents creates the labels and menu items that
        // initData writes to. initDisplay creates paneMap, paneCharCard and the layouts that
        // initGuide, resetMission and resetPaneCard use.
        initComponents();
        initData(0); //データ初期化
        initDisplay();
        dspGuide.setVisible(false);
        // The guide starts hidden. initGuide receives the phase of the GameStatus that initData(0)
        // has just created.
        paneMap.initGuide(gameStatus.getGuidePhase(), dspGuide);

        initMusic();
        // Mode 0 clears the log, loads the first scenes, marks introduced heroes as performing and
        // adds one short mission to the offer list.
        resetMission(0); //シナリオ初期表示

        // The deck must be refilled before resetPaneCard, which takes the first five cards from
        // cardVector for the hand.
        resetDeck();
        resetPaneCard();

        //オープニングを再生させる
        doOpening();
    }

    public void testPaint(){
        Graphics g = this.getGraphics();
        paintA(g);
    }

    public void paintA(Graphics g){

        g.setColor(Color.gray);
        g.fillRect(0,0,480,360);

        String[] strings = new String[30];
        strings[0] = "asdflkj;";
        strings[1] = "1"+"asdflkj;";
        strings[2] = "2"+"asdflkj;";
        strings[3] = "3"+"asdflkj;";
        strings[4] = "4"+"asdflkj;";

        g.setFont(new Font("Dialog",Font.BOLD,17));

        int sinaChar = 22;
        int countX = 3;
        for(int i=0;i<15;i++){
            if(strings[i]==null)
                continue;

            g.setColor(Color.black);
            g.drawString(strings[i], countX+2, 1 + sinaChar * i + sinaChar);
            g.setColor(Color.white);
            g.drawString(strings[i], countX, sinaChar*i+sinaChar);

        }

    }

    /**
     * Paints directly without clearing the frame first.
     */
    public void update(Graphics g) {
        paint(g);
    }
    /**
     * Size of the off-screen buffer. It stays 300 by 300 until createBufferImage reads the frame
     * size.
     */
    protected int width = 300, height = 300;
    /**
     * Off-screen image and its Graphics. createBufferImage makes them on first use, and they are
     * left out of serialization.
     */
    protected transient Image image = null;
    protected transient Graphics graphics = null;

    /**
     * The clip is intersected with clipShape, so only pixels inside the text outline are filled.
     * The foreground colour fills them below y 100 and the background colour above it, which gives
     * two-tone lettering.
     */
    protected void drawBar(Graphics g) {
        Graphics2D g2d = (Graphics2D)g;
        g2d.clip(clipShape);

        // 前景色で塗りつぶす。
        g2d.setColor(getForeground());
        g2d.fillRect(0, 100, width, 300);

        // 背景色で塗りつぶす。
        g2d.setColor(getBackground());
        g2d.fillRect(0, 0, width, 100);
    }

    /**
     * Builds the outline of the given text in a 300-point bold serif font. The translation moves
     * it down by ascent minus descent, so the letters start inside the drawing area instead of
     * above y 0.
     */
    private java.awt.Shape createClipShape(String text) {
        // フォントの大きさ、スタイルを指定する。
        Font font = new Font("Serif", Font.BOLD, 300);

        TextLayout textl = new TextLayout(text, font, new FontRenderContext(null, false, false));

        AffineTransform at = new AffineTransform();

        // 描画範囲の指定。
        at.translate(0, textl.getAscent() - textl.getDescent());

        // テキストからクリッピング領域の Shape を生成する。
        return textl.getOutline(at);
    }

    protected Shape clipShape;

    /**
     * Sizes the buffer to the frame and builds the text clip. With a zero width or height it
     * returns and leaves image null, which paintIchijikaihi checks for.
     */
    public void createBufferImage() {

        Dimension dim = getSize();
        width = dim.width;
        height = dim.height;

        if (width == 0 || height == 0) {
            return;
        }

        image = createImage(width, height);
        graphics = image.getGraphics();

        clipShape = createClipShape("ttekitoutesuto");
    }

    /**
     * Builds the buffer on first use and gives up while the frame still has no size. After that it
     * redraws the buffer and copies it to g in one draw.
     */
    public void paintIchijikaihi(Graphics g) {
        if (image == null) {
            createBufferImage();
            if (image == null) {
                return;
            }
        }
        // The buffer's Graphics is reused across calls and clip only ever narrows, so the clip is
        // reset before drawBar intersects it again.
        graphics.setClip(null);
        drawBar(graphics);
        g.drawImage(image, 0, 0, width, height, this);
    }

    /**
     * Same two-tone fill as drawBar, limited to a 100 by 100 box and using the clip passed in.
     */
    private void drawText(Graphics g, java.awt.Shape clipShape) {
        Graphics2D g2d = (Graphics2D) g;

        g2d.clip(clipShape);

        // 前景色で塗りつぶす。
        g2d.setColor(getForeground());
        g2d.fillRect(0, 10, 100, 100);

        // 背景色で塗りつぶす。
        g2d.setColor(getBackground());
        g2d.fillRect(0, 0, 100, 10);

    }

    //ロード
    private void startLoad(String fileName) throws Exception {
        // Load order: initData(1) leaves out reading the hero file and linking heroes to teams,
        // because startLoadLogic reads the heroes from the save and links them itself.
        initComponents();
        initData(1); //データ初期化
        //表示変更
        initDisplay();
        startLoadLogic(fileName);
    }

    public JLabel getDspOpening() {
        return dspOpening;
    }

    /**
     * Credits or title thread started by doTheme and doEnding(String); doTheme picks its concrete
     * type from the theme mode. A click on the opening panel drops the reference.
     */
    private VisualThread openingThread;
    //メニュー
    private JMenuItem jMenuItem1;
    private JMenuItem jMenuItem2;
    private JMenuItem jMenuItem3;
    private JMenuItem jMenuItem4;
    private JMenuItem jMenuItem5;

    /**
     * Action menu shown for a hero in the list. Items 4 and 5 are made visible only during a short
     * mission, depending on which hero was clicked.
     */
    private JPopupMenu jPopupMenu1;
    /** Opens jPopupMenu1 after a single click on the hero list. */
    private javax.swing.Timer popupTimer = new javax.swing.Timer(0, null);

    /**
     * Index in parmNodeList of the next top-level tag to run. It is saved as the slot's textIndex
     * so that a load can resume the scene at the same place.
     */
    private int parmTextIndex = 0;
    /**
     * Saved text index read by loadPropertyFile. The next dspFirstText uses it to resume the scene
     * instead of running it from the start, then sets it back to 0.
     */
    private int tmpPropTextIndex = 0;
    /**
     * Counts case tags; an endselect tag resets it to 0.
     */
    private int parmCaseCount = 0;
    /**
     * Decremented by endif tags.
     */
    private int parmIfCount = 0;
    /**
     * Position in logTextVector of the page shown while recollecting. It is -1 when the log is
     * empty.
     */
    private int parmLogIndex = 0;
    /**
     * Line number in the current chat. startOshaberi sets it to -1, and each Next press increments
     * it before showing a pair of lines.
     */
    private int parmOshaberiIndex = 0;
    private int parmTankenIndex = 0;
    /**
     * Second hero of a chat started by startOshaberi, or the visiting hero in a scout event.
     * judgeTeamAfterCard2 moves heroes into this hero's team.
     */
    private Hero parmOshaberiHero = new Hero();
    /**
     * Page mode that decides what Next, Back, Esc and Skip do: 0 is the normal script, 1 is
     * recollection of logged pages, 2 is a chat between two heroes, and 3 is ruin exploration.
     */
    private int parmPageMode = 0; //ミッション独自のページモード

    //本文ログ
    private Vector logTextVector = new Vector();
    /**
     * Depth of the if blocks being stepped. While it is above 0, Next runs the descendants of
     * parmNestElement instead of the scene's own list.
     */
    private int nestLevel = 0;

    //シーンの先頭から、最初のテキストか停止するタグまでスクリプトを進めて表示する
    private void dspFirstText(Scene sh) {
        // An empty scene shows nothing and gives control back to the map. Otherwise the scene
        // becomes current from its first tag, and tags run until a page of text is shown or a tag
        // that must wait for input is reached.
        if (sh.getNodeList().getLength() <= 0) {
            dspText.setText("");
            isMovable = true;
            return;
        }
        parmNowScene = sh;
        parmTextIndex = 0;
        nestLevel = 0;
        try {

            NodeList nodeList = parmNowScene.getNodeList();
            parmNodeList = nodeList;
            //オートで次のシーンに飛んだ時のインデックス処理
            if (tmpPropTextIndex > 0) {
                // After a load, the saved index resumes the scene at that tag without running the
                // tags before it. The last logged page is shown again in place of new text.
                if (tmpPropTextIndex < parmNodeList.getLength()) {
                    parmTextIndex = tmpPropTextIndex;
                    tmpPropTextIndex = 0;
                    int cnt = logTextVector.size();
                    if (cnt > 0 && logTextVector.elementAt(cnt - 1) != null) {
                        extDspText(logTextVector.elementAt(cnt - 1).toString()); //テキスト表示
                    }
                    return;

                } else {
                    // A saved index at or past the end is moved to the last tag and the last
                    // logged page is shown. The scene is then swapped for a fresh Scene.
                    if( parmNodeList.getLength()>0 ){
                        parmTextIndex = parmNodeList.getLength() - 1;
                        tmpPropTextIndex = 0;
                        //本文更新
                        int cnt = logTextVector.size();
                        if (cnt > 0 && logTextVector.elementAt(cnt - 1) != null) {
                            extDspText(logTextVector.elementAt(cnt - 1).toString()); //テキスト表示
                        }

                    }else{
                        tmpPropTextIndex = 0;
                        return;
                    }

                    parmNowScene = new Scene();
                    return;
                }
            }

            // Runs tags in order from parmTextIndex. Each pass either shows text and stops, stops
            // on a branching tag, or runs the tag and moves on.
            for( ; ; ) {

                //表示するノード
                Element element = (Element) nodeList.item(parmTextIndex); //ノードを読み込む

                //テキスト表示の場合
                if (element.getTagName().equalsIgnoreCase("text")) {
                    //テキストノード
                    String text = element.getFirstChild().getNodeValue().trim().replaceAll("\t", "");

                    // Showing a text page clears the full-screen picture.
                    dspVisualScene.setIcon(null);

                    extDspText(text);
                    resetCompEnable(); //メニューボタン表示調整

                    // parmTextIndex now points past the shown text, so the next Next press carries
                    // on with the tag after it.
                    parmTextIndex++; //インデックス繰り上げる（次の要素に進める）
                    parmTextIndex = FUNCTIONS.toLimit(parmTextIndex, parmNowScene.getNodeList().getLength(), 0);
                    // A text page ends the pass. The branch below also ends it, without running
                    // the tag, for if, jump, select, team, hint, fight and end with type clear.
                    // DOM getAttribute returns an empty string, not null, for an absent attribute,
                    // so every if tag matches there. These tags then run from
                    // btnNextActionPerformed on the next press, where they can wait for input.
                    break;
                } else if ((element.getTagName().equalsIgnoreCase("if") && element.getAttribute("card") != null)
                           ||
                           (element.getTagName().equalsIgnoreCase("if") && element.getAttribute("dialog") != null)
                           ||
                           (element.getTagName().equalsIgnoreCase("jump"))
                           || (element.getTagName().equalsIgnoreCase("select"))
                           || (element.getTagName().equalsIgnoreCase("team"))
                           || (element.getTagName().equalsIgnoreCase("hint"))
                           || (element.getTagName().equalsIgnoreCase("fight"))
                           || (element.getTagName().equalsIgnoreCase("end") &&
                               "clear".equalsIgnoreCase(element.getAttribute("type")))
                           ) {
                    //分岐イベント或いはジャンプが発生する場合はここで止める
                    break;
                } else {
                    // Tags that need no input run at once, and the scan moves to the next tag.
                    if( element.getTagName() != "text" )  {
                        //その他のイベントの場合
                        doScript_new(parmNowScene, element);
                        checkNextTag(parmTextIndex, parmNodeList);
                        parmTextIndex++;
                    }
                }
                // When no text follows the current point, the loop ends at the end of the list.
                if (parmTextIndex >= parmNodeList.getLength())
                    break;
            }
        } catch (DOMException d) {
            //部分的エラーが発生の場合
            String arg;
            // The error title names the scenario file built from the current mission title.
            arg = "ini/" + parmPlayer.getNowMission().getTitle() + ".xml";
            JOptionPane.showMessageDialog(this,
                                          d.getMessage(),
                                          "シナリオファイル読み取りエラー:" + arg,
                                          JOptionPane.OK_OPTION);
            d.printStackTrace();
        } catch (Exception e) {
            String arg;
            arg = "ini/" + parmPlayer.getNowMission().getTitle() + ".xml";
            JOptionPane.showMessageDialog(this,
                                          e.getMessage() + "\n（シーン：" +
                                          parmNowScene.getID() + "）",
                                          "シナリオファイルエラー:" + arg,
                                          JOptionPane.OK_OPTION);
            e.printStackTrace();
        }
    }

    /**
     * Ruin depth. It rises by one on each move into the ruin and on each Next in mode 3, rises
     * further when a shortcut is found, and goes back to 0 on leaving, escaping or finishing.
     */
    private int parmLevel = 0;
    /**
     * Node list of parmNowScene as last read. diverge, useCard and doDialogIfScript_new read the
     * if tag at parmTextIndex from it.
     */
    private NodeList parmNodeList = null;
    /**
     * The if element whose descendants are being stepped; diverge and useCard set it.
     */
    private Element parmNestElement = null;
    /**
     * Index into the descendants of parmNestElement, or into the scene list when nestLevel is 0
     * inside diverge.
     */
    private int parmElementIndex = 0;

    /**
     * Scene being played. Jump tags, endings and the end of a scene replace it.
     */
    private Scene parmNowScene = new Scene(1);

    private DCharacter dChar = new DCharacter();
    Hero parmSelectedHero = new Hero();
    /**
     * Set by readShereKey at start-up; checkShareKey shows its dialog only when this is false.
     */
    private boolean isKeyRead = false;
    /**
     * Text returned by the key read when it does not match. It is shown in the key dialogs.
     */
    private String keyCode = "";
    /**
     * Lets resetCompEnable enable Esc in normal page mode. Read-mode tags, the opening and endings
     * turn it off.
     */
    public boolean isCancelable = true;
    /**
     * True when the player may move on the map. When it is false, resetCompVisible hides the map
     * and list and shows the text layer, and resetCompEnable keeps Next usable.
     */
    public boolean isMovable = true;
    private Vector allMissionVector = new Vector();
    /**
     * Current screen mode, such as main, card, fight, opening, ending or badending. changeMode
     * sets it, except while an ending is shown.
     */
    private String parmMode = "";
    /**
     * Chooses what happens once a card check or battle returns: 1 inviting a hero, 2 a talk event,
     * 3 an event check or battle, 9 a rival scout, 12 a short-mission task, 13 a battle with a
     * short mission's team, 21 a ruin shortcut, 22 and 23 ruin traps, 24 a ruin battle, and 0 a
     * scenario if tag.
     */
    private int cardAfterMode = 0;
    private int checkValue = 0;
    private String checkMode = "";
    /**
     * Scene IDs taken from the current if tag under the keys if, else and special. diverge jumps
     * to them instead of stepping the tag's children, and the map is cleared after a jump.
     */
    private HashMap jumpIdMap = new HashMap();
    DBattleCard dCard = new DBattleCard();
    /**
     * Set when a card or battle result is fed back into diverge. jumpAfterDiverge then runs the
     * target scene at once and clears the flag.
     */
    boolean isNewCardUsed = false;
    /**
     * Placeholder until initHeroTeam or loadPropertyFile replaces it with the player's entry from
     * allHeroVector, so the player is also one of the heroes.
     */
    private Player parmPlayer = new Player(1);
    private PaneCharCard paneCharCard;
    private HeroVector allHeroVector = new HeroVector();
    private Vector allTeamVector = new Vector();
    /**
     * Heroes shown in listCommand, in the same order, so the list's selected index picks the hero
     * from here.
     */
    private Vector heroListVector = new Vector();
    private Vector allItemVector = new Vector();
    private Vector allSceneVector = new Vector();
    private MainLogic mainLogic = new MainLogic();
    CONST_SCN parmConstScn = new CONST_SCN();
    Phase parmNowFace = new Phase();
    private Vector cardVector = new Vector();
    /**
     * Short missions on offer. changePlace adds one every sixth move, decMaxTurns drops those
     * whose time runs out, and showMissions removes the one taken.
     */
    private ArrayList parmMissionList = new ArrayList();
    /**
     * Layouts of paneCommon and of the content pane. Both are null until initDisplay runs.
     */
    CardLayout cLayout;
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
    private JMenu jMenu1;
    private JMenu jMenu2;
    private JMenuBar jMenuBar1;
    private JPanel jPanel1;
    private JScrollPane jScrollPane1;
    private PaneText dspText;
    private PaneShadeLayer layerShade;
    private JList listCommand;
    private JMenuItem mnExit;
    private JMenuItem mnHeroInfo;
    private JMenuItem mnFriendInfo;
    private JMenuItem mnCardInfo;
    private JMenuItem mnPlayerInfo;
    private JMenuItem mnMissionInfo;
    private JMenuItem mnTeam;
    private JMenuItem mnReturn;
    private JMenuItem mnFormation;
    private JMenuItem mnConfig;
    private JMenuItem mnHelp;
    private JCheckBoxMenuItem mnBGM;
    private JCheckBoxMenuItem mnGuide;
    private JMenuItem mnVersion;
    private JMenuItem mnKeyboard;
    private JMenuItem mnManual;
    private JMenuItem mnLoad;
    private JMenuItem mnSave;
    private JMenuItem mnStart;
    private JPanel paneCardControl;
    private PaneFight paneFight;
    private JPanel paneCommon;
    private JPanel paneMain;
    private JPanel paneOpening;
    private JLabel dspOpening;
    private JLabel dspCharName;
    private JLabel lblDesigner;
    private JLabel dspDesigner;
    private JLabel dspStuffRoll;
    PaneMAP paneMap;
    TableChar paneTable = new TableChar();

    /**
     * Counts couples among all heroes and lists them in sb. A pair is checked only from the hero
     * whose ID is not above the other's, so each pair counts once. For heroes 3 and 5, hero 3
     * checks key 5, while hero 5 skips key 3.
     */
    private int countCouple(StringBuffer sb) {

        int cnt = 0;
        for (int i = 0; i < allHeroVector.size(); i++) {
            Hero h1 = (Hero) allHeroVector.elementAt(i);
            for (Enumeration en = h1.getFriendTable().keys(); en.hasMoreElements(); ) {
                String id = en.nextElement().toString();
                if (h1.getID() > FUNCTIONS.extParseInt(id)) {
                    continue;
                }
                // Both friendship values must be at least 70 and the sex values must differ. The
                // pair of IDs 27 and 28 is left out in either order.
                Hero h2 = getHero(FUNCTIONS.extParseInt(id));
                //お互いの友好度が高い異性同士（27と28の組み合わせは除外）
                if (h1.getFriendShip(h2.getID()) >= 70 &&
                    h2.getFriendShip(h1.getID()) >= 70 &&
                    h1.getSex() != h2.getSex() &&
                    !(h1.getID() == 27 &&
                      h2.getID() == 28) &&
                    !(h1.getID() == 28 &&
                      h2.getID() == 27)) {
                    cnt++;
                    sb.append(h1.getSeimei() + "と" + h2.getSeimei() + "\n");
                    // A pair that includes hero 40 gets an extra line after its names.
                    if (h1.getID() == 40 ||
                        h2.getID() == 40) {
                        sb.append(
                            "（でも先生は奥さん一筋なので無理だそうです）\n");
                    }
                }
            }
        }
        return cnt;
    }

    /**
     * Finds heroes whose friendship value for h1 is above 65 and whose sex value is 0, and lists
     * each of them in sb. Returns the one with the highest value (the first found on a tie), or
     * null when there is none. The top one's name is added only when more than one qualifies.
     */
    private Hero searchLover(Hero h1, StringBuffer sb) {
        Hero h2 = null;
        int max = 50;
        int loverCnt = 0;
        int senCnt = 0;
        for (int i = 0; i < allHeroVector.size(); i++) {
            Hero h3 = (Hero) allHeroVector.elementAt(i);
            senCnt = h3.getFriendShip(h1.getID());
            if (senCnt > 65 && h3.getSex() == 0) {
                sb.append(h3.getSeimei() + "\n");
                loverCnt++;
            }
            if (senCnt > 65 &&
                h3.getSex() == 0 &&
                senCnt > max) {
                max = senCnt;
                h2 = h3;
            }
        }
        if (h2 != null && loverCnt > 1) {
            sb.append("（特に" + h2.getSeimei() + "）");
        }
        return h2;
    }

    /**
     * Returns the first scene whose hero has the same ID, or null.
     */
    private Scene getEndScene(Hero heroEnding, Vector vNowScene) {

        for (int i = 0; i < vNowScene.size(); i++) {
            Scene be = (Scene) vNowScene.elementAt(i);
            if (be.getHero().getID() == heroEnding.getID()) {
                return be;
            }
        }
        return null;
    }

    /**
     * Ends the game. It shows popularity, clear counts and couples, then picks an ending scene and
     * switches to the ending or bad-ending mode. The scene belongs to the top admirer from
     * searchLover, or to the player when there is none or that hero has no end scene.
     */
    private void doEnding(boolean isGood) {

        StringBuffer sb = new StringBuffer();
        StringBuffer couple = new StringBuffer();
        int cntCouple = countCouple(couple);
        sb.append("人気：" + parmPlayer.getNinki() + "\n");
        sb.append("メインミッション達成数：" + parmPlayer.getClearCount() +
                  " / 8\n");
        sb.append("ショートミッション達成数：" + parmPlayer.getClearCountShort() + "\n");
        sb.append("カップル成立数：" + cntCouple + "\n");
        UIUtility.showInformationMessage(this, sb.toString());

        if (cntCouple > 0) {
            UIUtility.showInformationMessage(this, "付き合ってる人達：\n" + couple.toString());
        }

        Vector vNowScene = null;
        try {
            // If the end scenes cannot be read, the message is shown and the method returns with
            // nothing changed after the statistics.
            vNowScene = IOData.readEndScenes(allHeroVector);
        } catch (Exception e) {
            UIUtility.showInformationMessage(this, e.getMessage());
            e.printStackTrace();
        }

        if (vNowScene == null) {
            return;
        }

        //エンディング対象者を設定
        //誰かに惚れられていればそのイベント、無ければ自分のエンディング=本編

        sb = new StringBuffer();
        Hero heroEnding = searchLover(parmPlayer, sb);
        Scene endingScene = null;
        if (heroEnding != null) {
            UIUtility.showInformationMessage(this, "自分を気にかけてくれる人：\n" + sb.toString());

            endingScene = getEndScene(heroEnding, vNowScene);
        } else {
            endingScene = getEndScene(parmPlayer, vNowScene);
        }
        if (endingScene == null) {
            endingScene = getEndScene(parmPlayer, vNowScene);
        }

        // The ending scene starts from its first tag with no nesting, and the page mode goes back
        // to normal so Next plays it.
        parmNowScene = endingScene;
        parmTextIndex = 0;
        parmElementIndex = 0;
        nestLevel = 0;

        parmPageMode = 0; //パネル自動送り解除
        dspPageMode();

        // changeMode leaves parmMode alone once it is ending or badending, so the mode is set only
        // if neither is already in effect.
        if (!isGood) {
            changeMode("badending");
        } else {
            changeMode("ending");
        }
        isCancelable = false;

        //初めからで忘れてはいけないこと
        if (isGood) {
            // A good ending prepares a new round: a flag is set in the flag map, every hero except
            // IDs 45 and 37 becomes un-introduced, and resetMission(2) reloads the first scenes. A
            // bad ending un-introduces everyone and does not reload.
            gameStatus.getFlagMap().put("おまけ起動", new Boolean(true));
            for (int i = 0; i < allHeroVector.size(); i++) {
                Hero h = (Hero) allHeroVector.elementAt(i);
                if (h.getID() != 45 &&
                    h.getID() != 37) {
                    h.setIntroduced(false);
                }
            }
            resetMission(2);
        } else {
            for (int i = 0; i < allHeroVector.size(); i++) {
                Hero h = (Hero) allHeroVector.elementAt(i);
                h.setIntroduced(false);
            }
        }

        resetCompEnable();
    }

    /**
     * Plays the given track with sound forced on and starts the end-credits thread with the heroes
     * listed in endcredit.xml.
     */
    private void doEnding(String nowMSNId) {
        musicPlayer.setSoundOn(true);
        musicPlayer.play("");
        musicPlayer.play(nowMSNId);

        //配置リセット

        dspOpening.setIcon(null);
        dspDesigner.setText("");

        GrandEndingThread ge = new GrandEndingThread();
        ge.setFrameMain(this);
        ge.setHeroVector(getCharVector(allHeroVector, "ending0"));
        ge.start();
    }

    /**
     * Returns the heroes whose IDs are listed in the opening or ending credit file, in file order.
     * A read failure leaves the ID list empty and gives an empty vector. An ID not in
     * allHeroVector gives a blank Hero from getHero.
     */
    private Vector getCharVector(Vector v, String mode) {
        Vector vcid = new Vector();
        Vector vChar = new Vector();
        try {
            if ("ending0".equalsIgnoreCase(mode)) {
                vcid = IOData.readCreditCharXML("endcredit.xml");
            } else {
                vcid = IOData.readCreditCharXML("opencredit.xml");
            }
        } catch (Exception e) {
            UIUtility.showInformationMessage(this, e.getMessage());
            e.printStackTrace();
        }

        for (int i = 0; i < vcid.size(); i++) {
            Hero h = getHero(FUNCTIONS.extParseInt(vcid.elementAt(i).toString()));
            vChar.addElement(h);
        }

        return vChar;
    }

    //オープニングを開始
    private void doOpening() {
        // Plays the first scene of type 1 as the opening. When there is none, the game starts on
        // the map.
        Scene sceneOpening = searchSceneType(1);
        if (sceneOpening == null) {
            return;
        }

        // Movement is blocked and recollection is turned off before the first page, and the page
        // is logged so Back can return to it.
        isMovable = false;
        parmPageMode = 0;
        dspPageMode();
        dspFirstText(sceneOpening); //テキスト表示開始
        logTextVector.addElement(dspText.getText());

        //Start
        changeMode("opening");
        // Opening mode disables the file and information menus, and isCancelable false keeps Esc
        // off through the opening.
        isCancelable = false;
        resetCompEnable(); //ボタンの表示

    }

    private Scene searchSceneType(int type) {

        for (int i = 0; i < allSceneVector.size(); i++) {
            Scene s = (Scene) allSceneVector.elementAt(i);
            if (s.getType() == type) {
                return s;
            }
        }
        return null;
    }

    //テーマを再生
    private void doTheme(Hero hero, String id, int sec, String mode,
                         String title) {
        // Starts a track at the given volume and a thread that shows it. opening0 runs the opening
        // credits, ending runs EndingThread, and any other mode runs VisualThread with the title
        // and with the player's team followed by the opening credit list without its first entry.
        musicPlayer.play("");
        musicPlayer.play(id, sec);
        dspOpening.setIcon(null);
        dspDesigner.setText("");

        if ("opening0".equalsIgnoreCase(mode)) {
            openingThread = new GrandOpeningThread();
            openingThread.setFrameMain(this);
            openingThread.setHero(hero);
            //スタッフロールを流す
            openingThread.setHeroVector(getCharVector(allHeroVector, "opening0"));
            openingThread.start();
        } else if ("ending".equalsIgnoreCase(mode)) {
            openingThread = new EndingThread();
            openingThread.setFrameMain(this);
            openingThread.setHero(hero);
            //スタッフロールを流す
            Vector v = getCharVector(allHeroVector, "opening0");
            openingThread.setHeroVector(v);
            openingThread.start();

        } else {
            openingThread = new VisualThread();
            openingThread.setFrameMain(this);
            openingThread.setHero(hero);
            Vector vTeamHero = getTeamMember(parmPlayer.getTeam(), null);

            Vector vv = getCharVector(allHeroVector, "opening0");
            vv.removeElementAt(0); //先頭は除去
            vTeamHero.addAll(vv);
            openingThread.setHeroVector(vTeamHero);
            openingThread.setTitle(title);
            openingThread.start();
        }
    }

    //初期化関連

    private void initMusic() {
        musicPlayer.play("");
    }

    //////////////////////////////////////
    // State information fields ////////////////////////////////////////////

    //////////////////////////////////////
    // Parameter fields ////////////////////////////////////////////////////
    // Each type of field is named according to the initials shown below.
    //   'parm': Parameter field

    /** This method is called to initialize the form.
     */
    @SuppressWarnings("unchecked")
    private void initComponents() {

        // Builds every widget and menu. Components are placed with setBounds on paneMain, whose
        // layout is null. In Swing a component added earlier paints above the ones added later, so
        // the card panel lies over the text, the text over the shade, and the shade over the
        // full-screen picture. The other content-pane cards are added later by initDisplay.
        paneOpening = new javax.swing.JPanel();
        paneOpening.setLayout(null);
        paneOpening.setBackground(Color.black);
        paneOpening.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                dspOpeningMouseClicked(evt);
            }
        });
        dspOpening = new javax.swing.JLabel();
        dspOpening.setBackground(Color.black);
        dspOpening.setBounds(500, 20, 240, 360);
        dspCharName = new javax.swing.JLabel();
        dspCharName.setBackground(Color.black);
        dspCharName.setForeground(Color.white);
        dspCharName.setBounds(480, 400, 340, 40);
        dspCharName.setFont(new java.awt.Font("Book Antiqua", 3, 25));
        lblDesigner = new javax.swing.JLabel();
        lblDesigner.setBackground(Color.black);
        lblDesigner.setForeground(Color.white);
        lblDesigner.setBounds(30, 400, 300, 30);
        lblDesigner.setFont(new java.awt.Font("Book Antiqua", 3, 20));
        lblDesigner.setText("Designer");
        dspDesigner = new javax.swing.JLabel();
        dspDesigner.setBackground(Color.black);
        dspDesigner.setForeground(Color.white);
        dspDesigner.setBounds(30, 440, 300, 40);
        dspDesigner.setFont(new java.awt.Font("Book Antiqua", 3, 25));
        dspStuffRoll = new javax.swing.JLabel();
        dspStuffRoll.setBackground(Color.black);
        dspStuffRoll.setForeground(Color.white);
        dspStuffRoll.setBounds(40, 120, 420, 400);
        dspStuffRoll.setFont(new java.awt.Font("Book Antiqua", 3, 25));
        jPopupMenu1 = new javax.swing.JPopupMenu();
        jMenuItem1 = new javax.swing.JMenuItem();
        jMenuItem2 = new javax.swing.JMenuItem();
        jMenuItem3 = new javax.swing.JMenuItem();
        jMenuItem4 = new javax.swing.JMenuItem();
        jMenuItem5 = new javax.swing.JMenuItem();
        paneMain = new javax.swing.JPanel();
        paneCardControl = new javax.swing.JPanel();
        paneFight = new PaneFight(this);
        dspCharCG1 = new javax.swing.JLabel();
        dspMsg = new javax.swing.JLabel();
        dspGuide = new javax.swing.JTextPane();
        dspTime = new javax.swing.JLabel();
        paneCommon = new javax.swing.JPanel();
        jPanel1 = new javax.swing.JPanel();
        jScrollPane1 = new javax.swing.JScrollPane();
        listCommand = new javax.swing.JList();
        dspVisualScene = new javax.swing.JLabel();
        layerShade = new PaneShadeLayer();
        // The font given here is replaced by the setFont call further down.
        dspText = new PaneText(Color.white, new Font("ＭＳ Ｐ明朝", Font.BOLD, 22));
        btnNext = new javax.swing.JButton();
        btnSkip = new javax.swing.JButton();
        btnBack = new javax.swing.JButton();
        btnEsc = new javax.swing.JButton();
        btnClear = new javax.swing.JToggleButton();
        jMenuBar1 = new javax.swing.JMenuBar();
        jMenu1 = new javax.swing.JMenu();
        mnSave = new javax.swing.JMenuItem();
        mnLoad = new javax.swing.JMenuItem();
        mnStart = new javax.swing.JMenuItem();
        mnExit = new javax.swing.JMenuItem();
        jMenu2 = new javax.swing.JMenu();
        mnTeam = new javax.swing.JMenu();
        mnConfig = new javax.swing.JMenu();
        mnHelp = new javax.swing.JMenu();
        mnHeroInfo = new javax.swing.JMenuItem();
        mnFriendInfo = new javax.swing.JMenuItem();
        mnCardInfo = new javax.swing.JMenuItem();
        mnPlayerInfo = new javax.swing.JMenuItem();
        mnMissionInfo = new javax.swing.JMenuItem();
        mnReturn = new javax.swing.JMenuItem();
        mnFormation = new javax.swing.JMenuItem();
        mnBGM = new javax.swing.JCheckBoxMenuItem();
        mnGuide = new javax.swing.JCheckBoxMenuItem();
        mnVersion = new javax.swing.JMenuItem();
        mnKeyboard = new javax.swing.JMenuItem();
        mnManual = new javax.swing.JMenuItem();

        // The content pane switches between the main, TABLE, FIGHT and OPENING cards; initDisplay
        // reads this layout back as cLayoutMain.
        getContentPane().setLayout(new CardLayout());

        // Closing the window ends the program at once, without the unsaved-game question that the
        // Exit menu asks.
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(java.awt.event.WindowEvent evt) {
                exitForm(evt);
            }
        });

        paneMain.setLayout(null);

        paneCardControl.setLayout(new BorderLayout());
        paneMain.add(paneCardControl);
        paneCardControl.setBounds(40, 120, 660, 300);

        paneFight.setPreferredSize(new Dimension(780, 580));

        paneCommon.setLayout(new CardLayout());

        paneCommon.add(jPanel1, "card2");
        paneCommon.setBounds(10, 10, 700, 500);

        listCommand.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                listCommandMouseClicked(evt);
            }
            public void mouseEntered(java.awt.event.MouseEvent evt) {
                listCommandMouseEntered(evt);
            }
            public void mouseExited(java.awt.event.MouseEvent evt) {
                listCommandMouseExited(evt);
            }
        });
        jScrollPane1.setViewportView(listCommand);

        dspText.setBackground(new java.awt.Color(0, 0, 153));
        dspText.setFont(new java.awt.Font("ＭＳ Ｐ明朝", Font.PLAIN, 18));
        dspText.setForeground(new java.awt.Color(255, 255, 255));
        paneMain.add(dspText);
        dspText.setBounds(20, 30, 660, 460);

        dspCharCG1.setText("");
        dspCharCG1.setBounds(480, 320, 160, 160);
        paneMain.add(dspCharCG1);
        paneMain.add(layerShade);
        layerShade.setBounds(10, 10, 660, 500);
        layerShade.setBackground(Color.lightGray);
        layerShade.setForeground(Color.black);
        // Alpha 128 makes the shade about half transparent over the picture.
        layerShade.setAlpha(128);

        dspVisualScene.setText("");
        dspVisualScene.setBounds(20, 20, 640, 480);
        paneMain.add(dspVisualScene);

        dspGuide.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                dspGuide.setVisible(false);
            }
        });

        // The page buttons do not take focus. Focus stays on btnClear, the only component with the
        // key listener, and handlers call btnClear.grabFocus for the same reason.
        btnNext.setText("＞");
        btnNext.setToolTipText("次ページ");
        btnNext.setFocusable(false);
        btnNext.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnNextActionPerformed(evt);
            }
        });

        btnSkip.setText("＞＞");
        btnSkip.setToolTipText("最新のページ");
        btnSkip.setFocusable(false);
        btnSkip.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnSkipActionPerformed(evt);
            }
        });

        btnClear.setText("Clr");
        btnClear.setToolTipText("文章を消して背景を見る");
        btnClear.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnClearActionPerformed(evt);
            }
        });

        btnEsc.setText("Esc");
        btnEsc.setFocusable(false);
        btnEsc.setToolTipText("文章を途中でキャンセル");
        btnEsc.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnEscActionPerformed(evt);
            }
        });

        // All keyboard control goes through this listener on btnClear; see keyPressedEvent.
        btnClear.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                keyPressedEvent(evt);
            }
        });

        dspMsg.setText("");

        dspGuide.setText("");
        dspGuide.setBackground(new java.awt.Color(250, 250, 200));

        dspTime.setFont(new java.awt.Font("ＭＳ Ｐゴシック", Font.BOLD, 18));
        dspTime.setForeground(new java.awt.Color(255, 255, 255));
        // Shows the turn count of the GameStatus created with the frame; new games and loads write
        // it again.
        dspTime.setText(CodeConvert.toTime(gameStatus.getTotalTurn()));
        dspTime.setToolTipText("30日経過するとゲーム終了");

        dspMsg.setBounds(20, 500, 240, 26);
        dspGuide.setBounds(20, 480, 80, 26);
        dspTime.setBounds(25, 15, 120, 26);
        paneMain.add(dspMsg);
        paneMain.add(dspGuide);
        paneMain.add(dspTime);
        paneMain.add(btnNext);
        btnNext.setBounds(680, 450, 60, 26);
        paneMain.add(btnSkip);
        btnSkip.setBounds(680, 480, 60, 26);

        btnBack.setText("＜");
        btnBack.setToolTipText("前ページ");
        btnBack.setFocusable(false);
        btnBack.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnBackActionPerformed(evt);
            }
        });
        paneMain.add(btnBack);
        btnBack.setBounds(680, 420, 60, 26);
        paneMain.add(btnClear);
        btnClear.setBounds(680, 390, 60, 26);
        paneMain.add(btnEsc);
        btnEsc.setBounds(680, 330, 60, 26);
        paneMain.add(jScrollPane1);
        jScrollPane1.setBounds(620, 10, 150, 150);
        paneMain.add(paneCommon);

        getContentPane().add(paneMain, "main");

        jMenu1.setText("File");

        mnSave.setText("Save");
        mnSave.setToolTipText("セーブ");
        mnSave.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                mnSaveActionPerformed(evt);
            }
        });
        jMenu1.add(mnSave);

        mnLoad.setText("Load");
        mnLoad.setToolTipText("ロード");
        mnLoad.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                mnLoadActionPerformed(evt);
            }
        });
        jMenu1.add(mnLoad);

        mnStart.setText("Start");
        mnStart.setToolTipText("再スタート");
        mnStart.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                // from 1 means cancelling the restart dialog just returns. The game-over path
                // passes 0, which exits.
                mnStartActionPerformed(evt, 1);
            }
        });
        jMenu1.add(mnStart);

        mnExit.setText("Exit");
        mnExit.setToolTipText("終了");
        mnExit.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                mnExitActionPerformed(evt);
            }
        });
        jMenu1.add(mnExit);

        jMenuBar1.add(jMenu1);

        jMenu2.setText("Infomation");
        jMenu2.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenu2ActionPerformed(evt);
            }
        });

        mnTeam.setText("Team");
        mnConfig.setText("Config");
        mnHelp.setText("Help");

        mnHeroInfo.setText("Character");
        mnHeroInfo.setToolTipText("人物情報");
        mnHeroInfo.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                mnHeroInfoActionPerformed(evt);
            }
        });

        mnFriendInfo.setText("Friend");
        mnFriendInfo.setToolTipText("人間関係");
        mnFriendInfo.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                mnFriendInfoActionPerformed(evt);
            }
        });

        mnCardInfo.setText("Card");
        mnCardInfo.setToolTipText("手札内容");
        mnCardInfo.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                mnCardInfoActionPerformed(evt);
            }
        });

        mnPlayerInfo.setText("Player");
        mnPlayerInfo.setToolTipText("プレイヤー情報");
        mnPlayerInfo.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                mnPlayerInfoActionPerformed(evt);
            }
        });

        mnMissionInfo.setText("Mission");
        mnMissionInfo.setToolTipText("現在のミッション");
        mnMissionInfo.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                mnMissionInfoActionPerformed(evt);
            }
        });

        mnReturn.setText("Return");
        mnReturn.setToolTipText("自チームに復帰");
        mnReturn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                mnReturnActionPerformed(evt);
            }
        });

        mnFormation.setText("Formation");
        mnFormation.setToolTipText("チームの編成");
        mnFormation.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                mnFormationActionPerformed(evt);
            }
        });

        mnBGM.setText("Sound");
        mnBGM.setToolTipText("BGMのオンオフ");
        // Sound and Guide start checked. initData and loadPropertyFile set them again from the
        // game state.
        mnBGM.setSelected(true);
        mnBGM.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                mnBGMActionPerformed(evt);
            }
        });
        mnConfig.add(mnBGM);

        mnGuide.setText("Guide");
        mnGuide.setToolTipText("ガイドのオンオフ");
        mnGuide.setSelected(true);
        mnGuide.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                mnGuideActionPerformed(evt);
            }
        });
        mnConfig.add(mnGuide);

        mnVersion.setText("Version");
        mnVersion.setToolTipText("バージョン情報");
        mnVersion.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                mnVersionActionPerformed(evt);
            }
        });
        mnHelp.add(mnVersion);

        mnKeyboard.setText("Keyboard");
        mnKeyboard.setToolTipText("キーボード操作");
        mnKeyboard.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                mnKeyboardActionPerformed(evt);
            }
        });
        mnHelp.add(mnKeyboard);

        mnManual.setText("Manual");
        mnManual.setToolTipText("オンラインマニュアル");
        mnManual.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                mnManualActionPerformed(evt);
            }
        });
        mnHelp.add(mnManual);

        mnTeam.add(mnReturn);
        mnTeam.add(mnFormation);
        jMenu2.add(mnHeroInfo);
        jMenu2.add(mnFriendInfo);
        jMenu2.add(mnCardInfo);
        jMenu2.add(mnPlayerInfo);
        jMenu2.add(mnMissionInfo);
        jMenuBar1.add(jMenu2);
        jMenuBar1.add(mnTeam);
        jMenuBar1.add(mnConfig);
        jMenuBar1.add(mnHelp);
        setJMenuBar(jMenuBar1);

        jMenuItem1.setText("会う");
        jMenuItem1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItem1ActionPerformed(evt);
            }
        });
        jPopupMenu1.add(jMenuItem1);

        jMenuItem3.setText("誘う");
        jMenuItem3.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItem3ActionPerformed(evt);
            }
        });
        jPopupMenu1.add(jMenuItem3);

        jMenuItem2.setText("情報");
        jMenuItem2.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItem2ActionPerformed(evt);
            }
        });
        jPopupMenu1.add(jMenuItem2);

        jMenuItem4.setText("手伝う");
        jMenuItem4.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItem4ActionPerformed(evt);
            }
        });
        jPopupMenu1.add(jMenuItem4);

        jMenuItem5.setText("戦う");
        jMenuItem5.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItem5ActionPerformed(evt);
            }
        });
        jPopupMenu1.add(jMenuItem5);

        // A default thread exists before any theme tag runs, so openingThread is not null.
        openingThread = new VisualThread();
        openingThread.setFrameMain(this);
        pack();
    }

    /**
     * Meet. When the short-mission items are visible for this hero, it acts as Help or Fight
     * instead. Otherwise it opens the hero's scene or a chat.
     */
    private void jMenuItem1ActionPerformed(java.awt.event.ActionEvent evt) {
        dspCharCG1.setIcon(null);

        if (jMenuItem4.isVisible()) {
            this.jMenuItem4ActionPerformed(evt);
            return;
        } else if (jMenuItem5.isVisible()) {
            this.jMenuItem5ActionPerformed(evt);
            return;
        }

        doHeroEvent();  // 会う
        gameStatus.setSaved(false);
    }

    private void jMenuItem2ActionPerformed(java.awt.event.ActionEvent evt) {
        showCharDialog(this.parmSelectedHero);
    }

    /**
     * Invites the selected hero into the player's team through a team card check.
     */
    private void jMenuItem3ActionPerformed(java.awt.event.ActionEvent evt) {
        doPlayerTeamEvent(this.parmSelectedHero);  // 誘う。
        gameStatus.setSaved(false);
    }

    /**
     * Help with a short mission. The card check uses block against the mission level plus 7, so
     * level 2 needs 9. Mode 12 lets useCard end the mission on the result.
     */
    private void jMenuItem4ActionPerformed(java.awt.event.ActionEvent evt) {
        String callName = parmSelectedHero.getCallName();
        String caption = callName + "を手伝う？";
        int ret = UIUtility.showQuestionMessage(this, caption);
        if (ret == JOptionPane.OK_OPTION) {
            MissionShort mission =
                    (MissionShort) parmPlayer.getNowMission();
            cardAfterMode = 12;

            doCardIfScript("block",
                    mission.getLevel() + 7);

            gameStatus.setSaved(false);
        }
    }

    /**
     * Fights the short mission's team. Mode 13 makes endFight end the mission on either result.
     */
    private void jMenuItem5ActionPerformed(java.awt.event.ActionEvent evt) {
        String callName = parmSelectedHero.getCallName();
        String caption = callName + "のチームと戦う？";
        int ret = UIUtility.showQuestionMessage(this, caption);
        if (ret == JOptionPane.OK_OPTION) {
            MissionShort mission =
                    (MissionShort) parmPlayer.getNowMission();
            cardAfterMode = 13;

            musicPlayer.play("Blank");
            musicPlayer.play("bishop_scout.mid");

            // バトル開始。
            doFight(mission.getTeam().getID());

            gameStatus.setSaved(false);
        }
    }

    // ユーザ定義変数の宣言 /////////////////////////////////////////////////



    // 変数宣言終了 /////////////////////////////////////////////////////////

  //現在の主人公情報を保存する
  //パネル

  //未実装入り
  private void menuEvent(String temp){
    // Shows that the named action is not available at the moment.
    JOptionPane.showMessageDialog(this,"現在" + temp + "はできません","MHS-X",JOptionPane.INFORMATION_MESSAGE);
  }

  //MainCardLayout表示内容切り換え
  //MAP、Visual、Table、Info、戻るボタン用。
  public void backPane() {
    // Both switch the content-pane card and give focus back to btnClear so the keys keep working.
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
    btnClear.grabFocus();//フォーカスを外す
    // Init 0 lists heroes and 10 lists friendships; the table is one card of the content pane.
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
    // Shows the hand from paneCharCard in a dialog where no card can be picked.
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
    // Lists popularity, the clear counts, and the player's team with its teamwork.
    StringBuffer msg = new StringBuffer();
    msg.append("人気：" + parmPlayer.getNinki() + "\n");
    msg.append("メインミッション達成数：" + parmPlayer.getClearCount() + " / 8\n");
    msg.append("ショートミッション達成数：" + parmPlayer.getClearCountShort() + "\n");
    msg.append("現在の所属チーム：" + parmPlayer.getTeam().getName() + "（チームワーク" + parmPlayer.getTeam().getTeamWork() + "）\n");

    UIUtility.showInformationMessage(this, msg.toString());
  }

  private void mnMissionInfoActionPerformed(ActionEvent e) {
    btnClear.grabFocus();
    StringBuffer msg = new StringBuffer();
    // No mission, or one with a null or empty title, gives a nothing-in-progress message. A main
    // mission shows its title, and a short one also shows its level and description.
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
    // Moves the player back into the team with ID 1 and rebuilds the hero cards from that team.
    boolean hantei = (UIUtility.showQuestionMessage(this, "元のチームに復帰する？") == JOptionPane.YES_OPTION);
    if(hantei) {
      putTeamMember(getTeam(1), parmPlayer);
      //カードを元に戻す
      resetCharCard();
    }
  }

  //陣形
  private void mnFormationActionPerformed(ActionEvent e) {
    // Opens the formation dialog with the player's team members.
    DFormation dForm = new DFormation();
    dForm.setHeroVector(getTeamMember(parmPlayer.getTeam(),null));
    dForm.setVisible(true);
  }

  //config compornent setting
  private void mnBGMActionPerformed(ActionEvent e) {
    btnClear.grabFocus();//フォーカスを外す
    // Switching sound on resumes parmNowMusic; switching it off turns the player off.
    if (mnBGM.isSelected()) {
      musicPlayer.setSoundOn(true);
      musicPlayer.play(parmNowMusic);
    } else {
      musicPlayer.setSoundOn(false);
      musicPlayer.play("");
    }
  }

  private void mnGuideActionPerformed(ActionEvent e) {
    btnClear.grabFocus();//フォーカスを外す
    // Guide on sets phase 0 and off sets -1, which resetGuide treats as hidden.
    if (mnGuide.isSelected()) {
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
    // Starts a fixed browser executable on the manual address. If it cannot be started, the
    // address is shown in a text dialog so the user can open it by hand.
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
    // The wording of the question depends on whether the game was saved since the last change.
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

  /**
   * Restarts through the start-up dialog; a cancel exits only when from is 0. A new game repeats
   * startInit without building widgets or playing the opening. A load uses initData(10), which
   * resets the turn and settings that startLoadLogic then reads from the slot.
   */
  private void mnStartActionPerformed(ActionEvent e,int from){
    btnClear.grabFocus();//フォーカスを外す
    StartUp su = new StartUp();
    try {
      su.setInit(0);
      su.setVisible(true);
      if(su.getStatus() == false) {if(from == 0) System.exit(0); return;}
      initCommon();
      if(su.getMode() == 0) {
        initData(0);
        paneMap.initGuide(gameStatus.getGuidePhase(), dspGuide);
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
    // Asks for confirmation, then lets the dialog in mode 11 choose a slot.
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
        // Mode 11 resets data like any load but skips the settings part of initData, because the
        // slot supplies the settings.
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
  /**
   * Each call while the guide is on shows the next tip and moves the phase 0, 1, 2, 3 and back to
   * 0; a negative or larger phase hides the guide. The first tip has a fixed position. The others
   * appear at x and y, which listCommandMouseEntered sets 100 pixels right of the pointer.
   */
  private void resetGuide(int x,int y){
    paneMap.initGuide(gameStatus.getGuidePhase(), dspGuide);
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
    // Heroes come from the slot first, because loadPropertyFile looks up the player by hero ID in
    // this list.
    this.allHeroVector      = IOData.readHeroVectorXML("save/" + fl + "/_char.xml");
    loadPropertyFile(fl);
    dspTime.setText(CodeConvert.toTime(gameStatus.getTotalTurn()));
    resetGuide();
    //BGM
    musicPlayer.play(parmNowMusic);

    //mission
    IOData.copyFile("save/" + fl  + "/_mission.dat","ini/img_Mission.dat");
    // Links the loaded heroes to the team objects and sets parmPlayer to hero 1, which
    // readPlayerData then fills from the slot.
    initHeroTeam();
    IOData.readPlayerData("save/" + fl + "/_player.xml",parmPlayer);
    IOData.readStatusData("save/" + fl + "/_status.xml", gameStatus);
    logTextVector  = IOData.readLog("save/" + fl + "/_log.xml");
    // Points at the last loaded page; an empty log gives -1.
    parmLogIndex=logTextVector.size()-1;
    this.allMissionVector   = IOData.readMissionInfo();
    parmNowScene = new Scene(1);
    isMovable = true;
    //テキスト、ミッションとシーン
    if(parmPlayer.getNowMission() != null && !FUNCTIONS.isNullString(parmPlayer.getNowMission().getTitle())) {
      // A main mission reloads the scenes of the saved act and the saved scene, and dspFirstText
      // resumes it at the index read from the properties.
      if(parmPlayer.getNowMission().isMainMission()){
        loadMission(parmPlayer.getNowFaceID());
        parmNowScene = IOData.readSavedScene("save/" + fl + "/_scene.xml");
        isMovable   = false;
        // Taken together, these two lines leave isCancelable false, so Esc stays off while the
        // resumed scene plays.
        isCancelable= true;
        isCancelable= false;
        btnClear.setSelected(false);
        dspFirstText(parmNowScene);
      }else {
        // A short mission shows its step counter. Its hero and team are swapped for the entries in
        // the loaded lists, so later ID and equals checks see the same objects.
        MissionShort mis = (MissionShort) parmPlayer.getNowMission();
        dspMsg.setText(parmPlayer.getNowMission().getTitle() + "挑戦中（" + parmPlayer.getNowFaceID() + "/" + mis.getMaxTurn() + "ターン）");
        mis.setHero(getHero(mis.getHero().getID()));
        mis.setTeam(getTeam(mis.getTeam().getID()));
        dspText.setText("");
      }
    }else {
      // With no mission, mode 1 reloads the first scenes but keeps the loaded log and the
      // performed flags.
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
    // Cleared so that a later dspFirstText starts scenes from their first tag.
    tmpPropTextIndex = 0;
  }

  //セーブ処理、必要な保存先を選ばせる
  private void mnSaveActionPerformed(java.awt.event.ActionEvent evt) {
    // Saves into the slot that the dialog in mode 2 returns. It writes heroes, player, properties,
    // status, the working mission file, the current scene and the log under save/ and the slot
    // name.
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
      // The properties file holds every slot, and each key starts with the slot name.
      savePropertyFile(su.getFileName());

      IOData.saveGameStatusXML(su.getFileName(), gameStatus);

      IOData.copyFile("ini/img_Mission.dat", "save/" + su.getFileName() + "/_mission.dat");
      IOData.saveNowScene(su.getFileName(), this.parmNowScene);
      IOData.saveLog(su.getFileName(), this.logTextVector);

      UIUtility.showInformationMessage(this,"セーブ完了しました");
      // Marks the game saved so Exit asks the plain question. Next, moves and several menu actions
      // clear the mark again.
      gameStatus.setSaved(true);
    }catch(Exception ex){
      UIUtility.showInformationMessage(this, ex.getMessage());
      ex.printStackTrace();
    }
  }

  /**
   * Reads this slot's keys from the shared properties file. heroID, width and height go through
   * Integer.parseInt, so an absent or non-numeric value throws to the caller. The other numbers go
   * through FUNCTIONS.extParseInt.
   */
  private void loadPropertyFile(String fl) throws Exception {
    Properties prop = IOData.readPropertyFile();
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
    // A guide phase of 0 or more leaves Guide checked; a negative phase unchecks it.
    if(FUNCTIONS.extParseInt(prop.getProperty(fl + ".guide")) >= 0) mnGuide.setSelected(true);
    else mnGuide.setSelected(false);
    tmpPropTextIndex = FUNCTIONS.extParseInt(prop.getProperty(fl + ".textIndex"));

    //cg
    parmNowCGFile = prop.getProperty(fl+ ".cg");
    // The extension is the text after the first dot. A dat file is read through IOData.getImage,
    // while any other name, such as a.jpg, is loaded from img/_i/ directly. The picture is scaled
    // to the 640 by 480 view.
    if(!FUNCTIONS.isNullString(parmNowCGFile)) {
      //拡張子による処理判断
      String fExt = parmNowCGFile.substring(parmNowCGFile.indexOf(".")+1,parmNowCGFile.length());
      ImageIcon ic = new ImageIcon(IOData.getImage("img/_i/" + parmNowCGFile));
      if (!"dat".equals(fExt))//通常ファイル読み込み処理
      ic = new ImageIcon("img/_i/" + parmNowCGFile);
      ic.setImage(ic.getImage().getScaledInstance(640, 480, Image.SCALE_SMOOTH));
      dspVisualScene.setIcon(ic);
    }else dspVisualScene.setIcon(null);
  }

  //プロパティファイルに設定情報を保存するためのメソッド
  private void savePropertyFile(String fl) throws Exception {
    // Reads the existing file first so the keys of other slots survive, then overwrites this
    // slot's keys and writes the file back.
    Properties prop = IOData.readPropertyFile();
    prop.setProperty(fl + ".heroID", String.valueOf(parmPlayer.getID()));
    prop.setProperty(fl + ".heroName", parmPlayer.getName());
    prop.setProperty(fl + ".turn", String.valueOf(gameStatus.getTotalTurn()));

    // A null mission title is stored as an empty value.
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
    // The current text index lets loadPropertyFile resume the scene at the same tag.
    prop.setProperty(fl + ".textIndex", String.valueOf(parmTextIndex));

    //cg
    if(dspVisualScene.getIcon() != null) {
      // The picture name is stored only while a full-screen picture is shown.
      prop.setProperty(fl + ".cg", String.valueOf(parmNowCGFile));
    }
    else prop.setProperty(fl + ".cg", "");
    IOData.savePropertyFile(prop);
  }
  /**
   * Every page shown by the script, chat and ruin code goes through here.
   */
  private void extDspText(String str){
    dspText.setText(str);
  }

  //ボタンイベント処理

  //Escボタン
  private void btnEscActionPerformed(java.awt.event.ActionEvent evt) {
    // In ruin mode Esc leaves the ruin: depth goes back to 0, the page mode to normal, and Next is
    // disabled. In every mode it then allows moving, which brings the map back.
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
    // When pressed, it hides the text, shade and small picture so only the full-screen picture
    // stays; when released, it shows them again.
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
    // Works only in recollection: jumps to the newest logged page and returns to normal mode.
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
    // Each key acts only when its button is enabled, so keyboard and mouse follow the same rules.
    // Tab just keeps focus on btnClear.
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
      btnClear.grabFocus();
    }
  }

	//シーン描画用
	//ページループ変数

	//シーンループ変数

    //GUIコンポーネント宣言

	private void btnNextActionPerformed(ActionEvent evt) {
	   	//保存可能状態に移行
		gameStatus.setSaved(false);
	   	//クリアボタンをデフォルトに
	   	btnClear.setEnabled(true);
	   	// Next press. Any press marks the game unsaved and resets Clear. What follows depends on
	   	// the page mode: recollection, chat and ruin are handled first, then any open if block,
	   	// then the scene's top-level tags.
	   	btnClear.setSelected(false);
	   	btnClear.grabFocus();

	   	// In recollection at the newest page, the mode ends and the code falls through to run the
	   	// script. Before the newest page, it only shows the next logged page.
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
	   		    //パネル再配置（＜も戻れる所まで有効に）
	   		    resetCompEnable();
	   		    return;
	   		}else if((this.parmPageMode == 2)){		//おしゃべりモード
	   			//おしゃべり処理
	   			parmOshaberiIndex++;
	   			// Chat mode shows the next pair of lines.
	   			continueOshaberi();
	   		    resetCompVisible();
	   			return;
	   		}else if((this.parmPageMode == 3)){		//どこまで潜る
	   			// Ruin mode goes one level deeper and rolls a new event.
	   			parmLevel++;
	   			doRuinEvent();
	   			return;
	   		}

			//NestのElement一覧を取得
			NodeList elements = null;
			int nestElementCount = 0;
			// getElementsByTagName with * gives every descendant of the if element in document
			// order, not only its direct children.
			if((nestLevel > 0)){
			    //エレメントを取得
			    elements = this.parmNestElement.getElementsByTagName("*");
			    nestElementCount = elements.getLength();
			}
			while((nestLevel > 0)){	//入れ子の要素を実行
			    // parmElementIndex is moved before use, so the child where diverge last stopped is
			    // not run twice.
			    this.parmElementIndex++;
			    //子要素終了時の処理
			    if (this.parmElementIndex >= nestElementCount) {
			        //親タグに戻る
			        nestLevel--;
			        // When the descendants run out, the block is left and parmTextIndex skips all
			        // of them; an if at index 4 with 3 descendants moves to 7.
			        nestLevel = Math.max(nestLevel, 0);
			        parmTextIndex += nestElementCount;
			        break;
			    }

			    Element childElement = (Element) elements.item(this.parmElementIndex);
			    // An else marks the end of the yes branch, so the rest of the block is stepped
			    // over in the same way.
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

			    	// A shown page or picture ends the press. The element index stays put, so the
			    	// next press continues the block.
			    	checkNextTag(parmElementIndex,elements);
			        return;
			    }
			}

	   		//ノードリスト初期化
			mainLogic.setJumpFlag(false);
			parmNodeList = this.parmNowScene.getNodeList();
			// Without a node list, or with a cleared scene, there is nothing to run and the map is
			// given back.
			if((this.parmNodeList==null)||(this.parmNowScene.isCleared())){
				isMovable = true;
				this.resetCompEnable();
				return;
			}
			int textMax = parmNodeList.getLength();

			Element childElement;
			String imageFileName;
			// Runs top-level tags until one of these is reached: an empty slot (blank page), a
			// text page (logged, with the log index moved to it), an if that opened a block, card
			// mode, or an image tag with a file.
			do{
				//終了判定
				if(((parmTextIndex>textMax)||(this.parmNowScene.isCleared()))) break;
				//ノード取得
				parmNodeList = this.parmNowScene.getNodeList();
                // Read again on each pass, because a jump tag replaces parmNowScene.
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
					// The page is logged and parmLogIndex moved to it, so Back starts from here.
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
						// In card or fight mode the index is left on the if tag, which useCard and
						// diverge read back through parmNodeList. A jump has already set the index
						// to 0, so it is not advanced.
						if(mainLogic.isJumpFlag()){
							//カードモードじゃないがジャンプした場合
							mainLogic.setJumpFlag(false);
						}else{
							//カードモード以外且つジャンプタグではない場合
							parmTextIndex++;
						}
					}
					// An end tag of type clear rewinds the index to 0.
					if(childElement.getTagName().equalsIgnoreCase("end") &&
								"clear".equalsIgnoreCase(childElement.getAttribute("type"))){
						parmTextIndex = 0;
					}
					// The command opened a nested block or the cards, so stop here and let the next
					// press run its children, or the card check go on.
					if((nestLevel>0)||parmMode.equals("card")) break;
					// The loop keeps going past image tags that have no file attribute.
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
			// At the end of a scene, the scene is recorded as cleared and replaced by an empty
			// Scene, and the player may move again. Otherwise, during a fight, paneFight is asked
			// to check for an early end.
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
		// Shows the act label for a positive act number, and a blank label otherwise.
		if(parmFaceID>0){
			dspMsg.setText("Act"+parmFaceID);
		}else{
			dspMsg.setText("");
		}
	}

	//ページモード表示切替
	private void dspPageMode(){
		// Mode 0 shows the act and the normal colours. Any other mode shows the recollection label
		// and the darker red-on-blue colours.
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

    /**
     * Back press. From normal or chat mode it enters recollection. When the player may move, the
     * newest page is shown. Otherwise the newest page is the one already on screen, so the one
     * before it is shown; with 5 logged pages that is index 3.
     */
    private void btnBackActionPerformed(ActionEvent evt) {
    	//**テキストを一つ戻す
	   	//クリアボタンをデフォルトに
	   	btnClear.setEnabled(true);
	   	btnClear.setSelected(false);
		btnClear.grabFocus();

    	if((this.parmPageMode==0)||(this.parmPageMode==2)){
    		if(isMovable){
    			this.parmPageMode = 1;
    			this.parmLogIndex = logTextVector.size()-1;
    		}else{
    			this.parmPageMode = 1;
    			this.parmLogIndex = logTextVector.size()-2;
    		}
    	}else{
    		// Already recollecting: go one page further back.
    		this.parmLogIndex--;
    	}

    	//再度移動禁止
    	isMovable = false;

    	// Below index 0 nothing is shown, and resetCompEnable then disables Back.
    	if(this.parmLogIndex>=0) extDspText(this.logTextVector.elementAt(parmLogIndex).toString());
    	//モード説明表示
    	this.dspPageMode();

    	//**コンポーネント設定
    	this.resetCompEnable();

    	//クリアボタンをデフォルトに
      	btnClear.grabFocus();

    }

	/**
	 * Chooses between the map view and the text view. The text view is used when the player may
	 * not move or is in the ruin. Otherwise the map view is used, which also clears both pictures.
	 */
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
       	// Everything is enabled first, and each rule below only changes the controls it names, so
       	// a later rule wins over an earlier one.
       	btnBack.setEnabled(true);
       	btnNext.setEnabled(true);
       	btnEsc.setEnabled(false);
    	btnClear.setEnabled(true);
       	paneMap.setPanelEnable(true);

    	//戻るボタン制御
       	if((this.parmLogIndex<=0)) btnBack.setEnabled(false);
    	//スキップボタン制御（回想モードのみ有効）
    	if(this.parmPageMode==1){
    		// Back is off at the first page, and Skip works only in recollection.
    		btnSkip.setEnabled(true);
    	}else{
    		btnSkip.setEnabled(false);
    	}
   		//キャンセルボタン
    	if((this.parmPageMode==0)&&(this.isCancelable)||(this.parmPageMode==2)){
    		// Esc is on in normal mode when cancelling is allowed, and in chat mode.
    		btnEsc.setEnabled(true);
    	}
    	//テキスト無しの場合
       	if((this.parmPageMode==0)&&(this.logTextVector.size()<=1)){
       		// With at most one logged page, Back has nothing to go back to.
       		this.btnBack.setEnabled(false);
       	}
       	//次へボタンを無効に（モード＆移動可能時）
       	if((this.parmPageMode==0)&&(this.isMovable)){
       		// Normal mode with movement allowed means no script is waiting, so Next, Esc and Clear
       		// go off.
       		this.btnNext.setEnabled(false);
       		this.btnEsc.setEnabled(false);
        	btnClear.setEnabled(false);
       		this.listCommand.setEnabled(true);
       		this.paneMap.setPanelEnable(true);
       	}
       	//カードモード時は操作を無効に
       	if (parmMode.equals("card")) {
       		// During a card check, the page controls, the list and the map are all off until the
       		// result comes back.
       		this.btnBack.setEnabled(false);
       		this.btnNext.setEnabled(false);
       		this.btnEsc.setEnabled(false);
        	btnClear.setEnabled(false);
       		this.listCommand.setEnabled(false);
       		this.paneMap.setPanelEnable(false);
         	//エンディング時は次へを有効
       	} else if (parmMode.equals("ending")) {
       		// During an ending, Next stays on so the ending scene can be paged.
       		this.btnNext.setEnabled(true);
       	}

		//パネル配置
		resetCompVisible();
	}

	//見開きの終点判定
	private boolean isEndPage(){
		// The scene has ended when it is cleared, has no node list, or the index has passed its
		// last tag.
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
	    // One dialog is reused; it is filled with the hero and the full hero list each time.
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
		// A click on the opening or credits panel ends it. A bad ending sets game over. Then the
		// music changes and the main card returns, and on game over the restart dialog opens with
		// from 0, so cancelling it exits.
		if(gameStatus.isGameOver()){
			UIUtility.showInformationMessage(this, "Game Over...");
		}
		this.openingThread = null;
		//BGM復帰
		this.musicPlayer.play("Blank");
		this.changeMode("main");
		this.parmMode = "main";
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
		 // Shows the next guide tip 100 pixels to the right of the pointer.
		 resetGuide(evt.getX()+100,evt.getY());
    }

	//リストの項目を選択
	private void listCommandMouseClicked(MouseEvent evt) {
		// Ignored during card checks or when nothing is selected; otherwise the hero is taken from
		// heroListVector at the list index.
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
    		// In a short mission, Help is offered only for the mission's hero, and Fight only for
    		// a member of the mission's team when that team's ID is neither 0 nor 1. Outside short
    		// missions both are hidden.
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

    	// Stops the pending popup of an earlier click, so a double click opens the scene without a
    	// popup.
    	popupTimer.stop();
    	if (evt.getClickCount()==2) {
    		//ダブルクリック
    		doHeroEvent();
    	} else {
    		// The popup grabs the pointer, and the toolkit then counts the next press as a first
    		// click. So the popup waits out the double-click interval: a second click meets instead.
    		popupTimer = new javax.swing.Timer((Integer) Toolkit.getDefaultToolkit().getDesktopProperty("awt.multiClickInterval"),
    				new java.awt.event.ActionListener() {
    			public void actionPerformed(ActionEvent e) {
    				jPopupMenu1.show(listCommand,evt.getX(),evt.getY());
    			}
    		});
    		// The timer fires once.
    		popupTimer.setRepeats(false);
    		popupTimer.start();
    	}
	}

	/**
	 *  起きるイベント選択
	 */
	private boolean doPlaceEvent(String tableName){
		// Random place event. The event ID is 0 to 7: 0, 5, 6 and 7 are talk, 1 is bad-tempered
		// talk, 2 is block, 3 is battle and 4 is scout. During a main mission only battle and
		// scout are allowed, and during a short mission the talk types are skipped. Returns true
		// when an event took over, and changePlace then stops.
		boolean eventFlag = false;	//ランダムイベントの判定
		// A roll of 0 out of 0 and 1 returns at once, which happens about half the time.
		if((int)(Math.random()*2)<1) return eventFlag;
		int eventID = (int)(Math.random()*8);
		//メインミッション中は戦闘・スカウト以外のイベントを回避
		if((eventID!=3)&&(eventID!=4)&&(this.parmPlayer.getNowMission()!=null)&&(this.parmPlayer.getNowMission().isMainMission())&&!FUNCTIONS.isNullString(this.parmPlayer.getNowMission().getTitle())){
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
		// A random hero from those listed at this place, or null when the list is empty.
		if(heroCount==0) return null;
		//ランダムヒロイン取得
		int heroIndepId = (int)(Math.random()*heroCount);
		return (Hero)this.heroListVector.elementAt(heroIndepId);
	}
	//会話イベント：minusTemp=判定基準値、eventComment=表示コメント
	private boolean doTalkEvent(String tableName,int minusTemp,String eventComment){
		// Only a hero outside the player's team talks. The talk check needs minusTemp minus
		// popularity/40 in integer division, so base 10 with popularity 120 needs 7. Mode 2 sends
		// the result to judgeTalkAfterCard.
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
		// A hero whose team ID is not 0 and not the player's invites a random non-leader from the
		// player's team. The check to resist needs 9 minus teamwork/12 plus the visitor's charm,
		// so teamwork 36 and charm 2 give 8. Mode 9 sends the result to judgeTeamAfterCard2.
		boolean isEvent = false;
		parmOshaberiHero = this.getAutoHero(tableName);	//対象ヒロイン
		if(parmOshaberiHero==null) return isEvent;
		//チームID＝0の場合は無視
		if(parmOshaberiHero.getTeam().getID() == 0) return isEvent;

		//誘われる相手の取得
		parmSelectedHero = this.getAutoTeamMember(null);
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
		// Happens only for a hero whose friendship value for hero 1 is below 50 and who is outside
		// the player's team. The block check needs 10, and mode 3 handles the result.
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
		// The mission type sets how the friendship value for hero 1 damps the event: 0 without a
		// mission, 1 for a short mission, 2 for a main mission.
		boolean isEvent = false;
		parmSelectedHero = this.getAutoHero(tableName);
		if(parmSelectedHero==null) return isEvent;

		//ミッション種別毎の発生率調整
		int probability = 0;
		if(this.parmPlayer.getNowMission()!=null&&!FUNCTIONS.isNullString(this.parmPlayer.getNowMission().getTitle())){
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

		// Short mission: a friendship above the roll plus 25 stops the event; with a roll of 10,
		// anything above 35 stops it.
		if(probability==1){
			//サブミッション時
			//恥じらいを普通に参照
			if(parmSelectedHero.getFriendShip(1) > probabilityCheck+25){
				return isEvent;
			}
		}else if(probability==2){
			//メインミッション時
			//恥じらいを逆に参照
			if((parmSelectedHero.getFriendShip(1) < (100 - probabilityCheck))&&
						parmSelectedHero.getFriendShip(1) > probabilityCheck){
				// Main mission: a friendship strictly between the roll and 100 minus the roll
				// stops it, so only very low or very high values lead to a battle. With a roll of
				// 10, values 11 to 89 stop it.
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
			// The wording changes for a friendship above 70 in a main mission. Without a mission,
			// neither line is added.
			if(probability==1||(probability==2&&parmSelectedHero.getFriendShip(1)<=70)){
				eventComment += "「この件からは手を引いてもらおうか･･･」\n" + this.parmPlayer.getNowMission().getTitle() + "を妨害しようと、";
			}else if((probability==2)&&(parmSelectedHero.getFriendShip(1)>70)){
				eventComment += "「この件からは手を引いてもらおう（それがお前のためだ･･･）」\n" + this.parmPlayer.getNowMission().getTitle() + "を妨害しようと、";
			}
	    	UIUtility.showInformationMessage(this, eventComment + parmSelectedHero.getSeimei()+"が攻撃してきた");

	    	//カードモード移行を設定（バトル終了時に評価）
	    	this.cardAfterMode = 3;

	    	//BGM切り替え
	    	this.musicPlayer.play("Blank");
	    	// The battle starts at once against the hero's whole team, and mode 3 lets endFight
	    	// score it.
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
		// Meeting the selected hero. When getExtScene gives a scene with a non-zero ID for the
		// current act, that scene starts. Otherwise a chat starts if the hero's first line is not
		// null, empty or an empty quote; if it is, a fixed line is shown with Next off.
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
				// The shown page is logged either way, so Back can return to it.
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
			JOptionPane.showMessageDialog(this,e.getMessage()+"\n（シーン："+(parmEventScene==null ? 0 : parmEventScene.getID())+"）","シナリオファイルエラー:" + fileName,JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
		}
		//**コンポーネント設定
		this.resetCompEnable();

	}

    //
    //共通変数

    //
    //進行状況

    //
    //シェアウェアキー

	//
	//フラグ関連

    //
    //マスタデータ

//---------------------------------------------------------------------------
  private void startOshaberi(Hero aTargetHero){
      // Starts a chat between aTargetHero and a random team member. The index is set to -1 because
      // each Next increments it before showing lines.
      isCancelable = true;
      //対話開始に初期化
      parmOshaberiIndex = -1;

    //音楽制御
    if (parmNowMusic == null || !parmNowMusic.equals(aTargetHero.getBgmFileName())) {
        // A different theme for the hero starts at the hero's volume, or at 5 when the hero gives
        // 0 or less.
        musicPlayer.play("Blank");
        parmNowMusic = aTargetHero.getBgmFileName();
        int l_iVolume = 5;
        if(aTargetHero.getBgmVolume() > 0){
          l_iVolume = aTargetHero.getBgmVolume();
        }
        musicPlayer.play(parmNowMusic, l_iVolume);
    }

      //会話相手のキャラを取得
      parmOshaberiHero = getAutoTeamMember(aTargetHero);
      showHeroImage(parmSelectedHero);
      // me is the target's friendship value for the partner and you is the partner's value for the
      // target. The mutual test comes first, so values of 70 and 50 fall through to the above-60
      // line.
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
      // In a main mission the hero is marked as not performing after the chat, which keeps it out
      // of the list while the mission runs.
      if(parmPlayer.getNowMission()!=null &&parmPlayer.getNowMission().isMainMission()&&!FUNCTIONS.isNullString(parmPlayer.getNowMission().getTitle())){
        aTargetHero.setPerformed(false);
      }

  }

  private void endOshaberi(){
    // Ends a chat by raising the partner's friendship value for the selected hero by 1.
    parmOshaberiHero.upFriendShip(parmSelectedHero.getID(), 1); //まづ会話を勧めるキャラは好意を持つ＋１
  }

  private void continueOshaberi(){

      isCancelable = true;
      btnEsc.setEnabled(true);

      // The chat ends when the index has passed both heroes' line lists. The page mode then
      // becomes recollection, Next goes off and moving is allowed.
      if (parmOshaberiIndex >=parmSelectedHero.getSerifVector().size() && parmOshaberiIndex >=parmOshaberiHero.getSerifVector().size()){
          //対話終了
          parmPageMode = 1;
          btnNext.setEnabled(false);
          isMovable = true;
          endOshaberi();
      }else{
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

          // Both lines are shown together and logged as one page.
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
		// An unknown ID gives a blank Item.
		return new Item();

	}
	private Scene getScene(int aID) {
		for (int i = 0; i < allSceneVector.size(); i++) {
			Scene reScene = (Scene) allSceneVector.elementAt(i);
			if (aID == reScene.getID()) {
				return reScene;
			}
		}
		// An unknown ID gives Scene(0).
		return new Scene(0);
	}

    private Scene doScript_new(Scene aScene, Element aElement) throws Exception {

        // Carries out one script tag and returns the scene passed in. NumberFormatException and
        // HeadlessException go straight up. Any other exception is first shown with the tag name
        // and then rethrown, so the caller reports it as well.
        String execElementID = aElement.getTagName();
        try {

			if (aElement.getTagName().equalsIgnoreCase("if")) {
				doIfScript_new(aScene);
			} else if (aElement.getTagName().equalsIgnoreCase("else")) {
			} else if (aElement.getTagName().equalsIgnoreCase("endif")) {
				parmIfCount--;
			} else if (aElement.getTagName().equalsIgnoreCase("jump")) {
				//シーンクリア
				mainLogic.addClearScene(parmNowScene);
				// Jump: the current scene is recorded as cleared, the target scene starts from its
				// first tag with no nesting, and the jump flag tells the caller not to advance the
				// index.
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
				// Image: char shows a hero's small picture, file shows a full-screen picture, and
				// neither clears the full-screen picture.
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
					// Same extension rule as in loadPropertyFile: dat through IOData.getImage,
					// anything else straight from the file.
					String l_ext = l_fileValue.substring(l_fileValue.indexOf(".")+1, l_fileValue.length());
					ImageIcon l_icon = new ImageIcon(IOData.getImage("img/_i/" + l_fileValue));
					if(!"dat".equals(l_ext)){
						l_icon = new ImageIcon("img/_i/" + l_fileValue);
					}
					// The image is scaled to the 640x480 view.
					l_icon.setImage(l_icon.getImage().getScaledInstance(640, 480, Image.SCALE_SMOOTH));
					parmNowCGFile = l_fileValue;
					dspVisualScene.setIcon(l_icon);;

				}else {
					dspVisualScene.setIcon(null);
				}
			} else if (aElement.getTagName().equalsIgnoreCase("check")) {
				if ("key".equals(aElement.getAttribute("type"))) {
					// Without the key, movement and cancel are re-enabled and nesting is reset,
					// the same state a break of type scene sets. The scene stops here uncleared:
					// the check's own empty list takes its place, so no later tag runs and the
					// next meeting stops at the check again.
					if (!this.checkShareKey()) {
						isMovable = true;
						isCancelable = true;
						resetCompEnable();
						nestLevel = 0;
						parmTextIndex = parmNodeList.getLength();
						parmNowScene = new Scene();
						parmNowScene.setNodeList(aElement.getElementsByTagName("*"));
					}
				}

			} else if (aElement.getTagName().equalsIgnoreCase("select")) {
				doSelectScript(aScene);
			} else if (aElement.getTagName().equalsIgnoreCase("time")) {
				// Time: performing heroes move to new places and the list is rebuilt.
				resetHeroAction();
				resetList(parmPlayer.getPlace());
			} else if (aElement.getTagName().equalsIgnoreCase("startmission")) {

				// Starts the named main mission at act 1, loading its scenes, its performers and
				// its act table.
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

				// Defaults are the track nobasita.mp3 and volume 5 when the attributes are empty.
				// The hero is the one named by char, or the player.
				int l_tmpVol2 = 5;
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
				// Starts the end credits.
				doEnding("vibrationheart.mp3");
			} else if (aElement.getTagName().equalsIgnoreCase("case")) {
				// case and endselect only count or reset parmCaseCount.
				parmCaseCount++;
			} else if (aElement.getTagName().equalsIgnoreCase("endselect")) {
				parmCaseCount = 0;
			} else if (aElement.getTagName().equalsIgnoreCase("team")) {
                               doTeamScript(aScene, aElement);
			} else if (aElement.getTagName().equalsIgnoreCase("card")) {
                // Only switches to card mode; the check itself is set up by if tags of type card.
                changeMode("card");
			} else if (aElement.getTagName().equalsIgnoreCase("fight")) {
			} else if (aElement.getTagName().equalsIgnoreCase("flag")) {
                String tag = "";
                tag = aElement.getAttribute("name");
				// Only the value 1 sets the flag true; any other value sets it false.
				boolean l_falg = "1".equals(aElement.getAttribute("value"));
				gameStatus.getFlagMap().put(tag, new Boolean(l_falg));
			} else if (aElement.getTagName().equalsIgnoreCase("hint")) {
				// Registers the hint; enough hints move the mission to the next act.
				checkHint(Integer.parseInt(aElement.getAttribute("id")));
			} else if (aElement.getTagName().equalsIgnoreCase("status")) {
				String l_type = aElement.getAttribute("type");
				int l_value = FUNCTIONS.extParseInt(aElement.getAttribute("value"));
				if ("popular".equalsIgnoreCase(l_type)) {
					parmPlayer.setNinki(parmPlayer.getNinki() + l_value);
					// A change that is not above 0 is reported as a drop.
					if(l_value>0){
						JOptionPane.showMessageDialog(this, parmPlayer.getCallName() + "の人気が" + l_value + "上がった");
					}else{
						JOptionPane.showMessageDialog(this, parmPlayer.getCallName() + "の人気が" + l_value + "下がった");
					}

				}
			} else if (aElement.getTagName().equalsIgnoreCase("friend")) {
				// Raises id's friendship value for secondid by value, which may be negative.
				int l_heroID = Integer.parseInt(aElement.getAttribute("id"));
				int l_targetID = Integer.parseInt(aElement.getAttribute("secondid"));
				int l_value = Integer.parseInt(aElement.getAttribute("value"));
				//好感度を更新
				getHero(l_heroID).upFriendShip(getHero(l_targetID).getID(), l_value);
			} else if (aElement.getTagName().equalsIgnoreCase("music")) {

				// The track changes only when its name differs from parmNowMusic; the volume
				// defaults to 5.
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
				// The id attribute wins over char, and both may list several IDs separated by
				// commas.
				int l_tmpheroID = 0;
				String l_type = aElement.getAttribute("type");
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
					l_tmpheroID = Integer.parseInt(aElement.getAttribute("id"));
				} else {
					l_tmpheroID = FUNCTIONS.extParseInt(aElement.getAttribute("char"));
				}
				// Lost: type mission only stops the hero performing. Otherwise the hero leaves: it
				// becomes un-introduced, moves to team 0, and the hero cards are rebuilt. An ID of
				// 0 does nothing.
				if(l_tmpheroID!=0){
					String l_type = aElement.getAttribute("type");
					Hero l_hero = getHero(l_tmpheroID);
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
				// With char, that hero gains the value; without it, the value is split across the
				// player's team.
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
                // A value other than 0 adds the skill and 0 removes it. A message is shown only
                // when the hero's call reports a change.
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
				// Read mode turns Esc off for the rest of the scene.
				if(aElement.getAttribute("type").equals("read")){
					isCancelable = false;
				}
			} else if (aElement.getTagName().equalsIgnoreCase("end")) {
				String l_type = aElement.getAttribute("type");
				// game sets the game-over flag, which dspOpeningMouseClicked acts on. clear runs
				// the good ending, and scene marks the scene cleared.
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
				// Break: type scene gives control back to the map, flag 1 marks the scene cleared,
				// and any open if nesting is dropped.
				String l_type = aElement.getAttribute("type");
				String l_mflag = aElement.getAttribute("flag");//1:シーンクリア
				if("scene".equals(l_type)){
					isMovable = true;
					isCancelable = true;
					resetCompEnable();
				}
                if("1".equals(l_mflag)){
                    //シーンクリア
                    mainLogic.clearScene(parmNowScene);
                }

                nestLevel = 0;

			} else if (aElement.getTagName().equalsIgnoreCase("endflag")) {
				// Writes the current mission state to the working mission file.
				saveMissionInfo();
			} else if (aElement.getTagName().equalsIgnoreCase("endmission")) {

				// Value 1 counts a cleared main mission and raises popularity, 2 changes nothing,
				// and anything else counts as a failure. Then team leaders are worked out again,
				// the mission is saved with its title emptied, and resetMission(2) returns to free
				// play.
				String l_value = aElement.getAttribute("value");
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

        // Returns true when the key read at start-up matched. Otherwise it shows the key-code
        // dialog and returns false, and the check tag then stops the scene.
        if (this.isKeyRead) {
            return true;
        }

        UIUtility.showTextAreaDialog(this,"ここから先は、シェアウェアキーがないと進めません。\n" +
        		"マニュアルの「シェアウェアについて」の手順に従って、シェアウェアキーをお送りください。\n",
        		"（キーコード:" + this.keyCode + "）");
        return false;
    }
    
	private void doIntroduce(String aIdsChars,String aType) {
		// Shows one combined message for all the IDs given; entries that parse to 0 are skipped.
		StringBuffer result = new StringBuffer();
		String[] tmpCharId =aIdsChars.split(",");
		for (int j = 0;j<tmpCharId.length;j++){
			int l_WORKtmpheroID =  FUNCTIONS.extParseInt(tmpCharId[j]);
			if(l_WORKtmpheroID!=0){
				Hero l_hero = this.getHero(l_WORKtmpheroID);
				l_hero.setPlace(UtilLogic.getHeroPlace(l_hero, true));
				// Type mission only makes the hero perform. Other types announce heroes not yet
				// performing, then mark them as introduced and performing.
				if("mission".equalsIgnoreCase(aType)){
					l_hero.setPerformed(true);
				}else{
		            if (!l_hero.isPerformed()) {
		            	result.append(l_hero.getCallName() + "が登場した\n");
		            }
					l_hero.setIntroduced(true);
					l_hero.setPerformed(true);
				}

			}

		}
        if(result.toString().length()>0){
        	JOptionPane.showMessageDialog(this, result.toString());
    	}
	}
	
	public boolean readShereKey() {
		// Compares the key text with a fixed value. On a mismatch the text is kept as keyCode and
		// a notice is shown. The result sets isKeyRead.
		String keyInfo = IOData.readShereKey();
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

    private boolean checkHint(int hintID) {
        // Registers a new hint with a message, and returns true only in that case. When the act's
        // hint count reaches its maximum and a later act exists, the act advances: its phase,
        // scenes and performing heroes are loaded and the act label is updated.
        boolean ret = false;

        if (!parmNowFace.checkHint(hintID)) {
            parmNowFace.setHint(hintID);
            JOptionPane.showMessageDialog(this, "ヒントが増えた。\n（現在のヒント数" + parmNowFace.getHintCount() + "）");
            ret = true;
        }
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
            dspCharCG1.setIcon(new ImageIcon("img/_s/" + hero.getImage() + "_s.jpg"));
            dspCharCG1.setVisible(true);
        }
    }

    private void saveMissionInfo() {
        // Writes the mission to a temporary file, copies it over the working mission file and
        // reads the list again, so resetMission sees the new clear state.
        IOData.saveMissionInfo("test", parmPlayer.getNowMission());
        IOData.copyFile("ini/ms_test.tmp", "ini/img_Mission.dat");
        allMissionVector = IOData.readMissionInfo(); 
    }

    /**
     * While parmMode is "ending" it is not overwritten here. "badending" clears the text and
     * resets the scene but also keeps parmMode. Both last until the click that ends the credits
     * (dspOpeningMouseClicked) sets "main". In every case the mode argument still picks which
     * controls are enabled.
     */
    public void changeMode(String mode) {
        // ending keeps parmMode; badending clears the page and scene and also keeps it; any other
        // current mode is replaced by the argument.
        if ("ending".equalsIgnoreCase(parmMode)) {

        } else if ("badending".equalsIgnoreCase(parmMode)) {
             extDspText("");
             parmNowScene = new Scene();
        } else {
            parmMode = mode;
        }
        // card and fight both disable the file and information menus. card shows the card panel
        // and turns the page buttons off; fight switches to the FIGHT card.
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
            // opening and badending only disable the menus.
            mnLoad.setEnabled(false);
            mnSave.setEnabled(false);
            mnStart.setEnabled(false);
            mnFriendInfo.setEnabled(false);
            mnCardInfo.setEnabled(false);
            mnHeroInfo.setEnabled(false);
            mnTeam.setEnabled(false);
            mnFormation.setEnabled(false);
        } else {
            // Any other mode, ending included, enables the menus, hides the card and battle panels
            // and shows the main card.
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

    private boolean isTeamMember(Team team, Hero hero) {
        // Membership is decided by hero ID.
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
     * A hero matching exceptHero by ID is left out; null leaves nobody out.
     */
    private Vector getTeamMember(Team team, Hero exceptHero) {
        // Heroes are matched to the team by team ID, so a separate Team object with the same ID
        // works as well.
        Vector result = new Vector();
        for (int i = 0; i < allHeroVector.size(); i++) {
            Hero h = (Hero) allHeroVector.elementAt(i);
            if (h.getTeam().getID() == team.getID()) {
                if (exceptHero == null || h.getID() != exceptHero.getID()) {
                    result.addElement(h);
                }
            }
        }
        return result;
    }

    private Hero getAutoTeamMember(Hero hero) {
        // A random member of the player's team other than hero, or null when there is none.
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

    private void upTeamExperient(int exp, Team team) {
        // Experience is divided by the member count capped at 3 and then truncated, so 800 for 5
        // members gives each 266. Team 0 gets nothing.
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
        // Shows a level-up message when the hero's call reports a new level.
        if(h.upExperience(exp)) {
            UIUtility.showInformationMessage(this, h.getCallName() + "がレベルアップした！");
        }

    }

    private void doFight(Vector enemyVt, Vector teamList) {
        // Each player-side hero is passed to mainLogic.upTeamWork with -5 and the enemy list
        // before the battle starts.
        for (int i = 0; i < teamList.size(); i++) {
            Hero h = (Hero) teamList.elementAt(i);
            mainLogic.upTeamWork(enemyVt, h, -5);
        }
        doFightCore(enemyVt, teamList);
    }

    private void doFightCore(Vector enemyVt, Vector teamList) {
        // The enemy gets a fresh deck, the battle panel gets both sides, and the five hand cards
        // are copied into the battle panel's hand; endFight copies them back.
        Vector initDeckVector = UtilLogic.createResetDeck();

        paneFight.setEnemyDeck(initDeckVector);
        paneFight.initTeamMember(teamList, enemyVt);

        paneFight.setEnemyChars(enemyVt);
        for (int i = 0; i < 5; i++) {
            paneFight.getPaneCharCard().getPaneCard(i).setCard(paneCharCard.getPaneCard(i).getCard());
        }

        changeMode("fight");
    }

    private void doFight(int mode, String cardType, String enemyMode, String addChar, String removeChar) {
        // Player side: with addChar, the team plus the added IDs and minus the removed ones; with
        // only cardType, the hero cards show the heroes it names; otherwise the team with addChar
        // and removeChar applied. Enemy side: for mode 0 or less, the IDs listed in enemyMode,
        // otherwise every member of the team whose ID is mode.
        Vector andCardVt = new Vector();

        if (!FUNCTIONS.isNullString(addChar)) {
            andCardVt = getTeamMember(parmPlayer.getTeam(), null);
            andCardVt = createTmpTeamVector(andCardVt, addChar, removeChar);

            setCharCard(andCardVt);
        } else if (!FUNCTIONS.isNullString(cardType)) {
            setCharCard(cardType, andCardVt);
        } else {
            andCardVt = getTeamMember(parmPlayer.getTeam(), null);
            andCardVt = createTmpTeamVector(andCardVt, addChar, removeChar);
            setCharCard(andCardVt);
        }

        Vector teamList = new Vector();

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

    private void doFight(int mode) {
        doFight(mode, null, null);
    }
    private void doPlayerTeamEvent(Hero hero) {
        // Inviting is refused when the player has no team, for a leader, and for a current
        // teammate. The team check needs a value from 5 to 16, raised to at least 8: rolls of 0.3
        // and 0.5 give trunc(1.8 + 3.0) + 5 = 9.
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
        if(result != JOptionPane.OK_OPTION) {
            return;
        }
        int i = (int)(Math.random() * 6.0 + Math.random() * 6.0) + 5;
        i = Math.max(i, 8);
        cardAfterMode = 1;
        doCardIfScript("team", i);

    }

    private Scene doTeamScript(Scene scene, Element tag) throws Exception {
        // Team tag: the id attribute names the team, otherwise the player's team is used. The hero
        // from char joins it and the cards are rebuilt.
        Team team = parmPlayer.getTeam();
        if(tag.getAttribute("id") != null && !"".equals(tag.getAttribute("id"))) {
            team = getTeam(FUNCTIONS.extParseInt(tag.getAttribute("id")));
        }

        putTeamMember(team, getHero(Integer.parseInt(tag.getAttribute("char"))));
        resetCharCard();
        return scene;
    }

    private Vector removeHero(Vector vt, Hero h) {
        // Removes only the last match by ID, searching from the end.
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
        // The cap applies only when a new hero joins the player's team while it is full. The user
        // picks a member other than the leader and the player to drop; that member goes to team 0
        // and loses 3 friendship for the player. Cancelling the choice cancels the join.
        if(team.getID() == parmPlayer.getTeam().getID() && h.getTeam().getID() != team.getID() && countTeamMember(team) >= CONST01.MAX_TEAM_MEMBER) {
            Vector vt = getTeamMember(team, team.getLeader());
            vt = removeHero(vt, parmPlayer);
            Vector nameVt = toNameList(vt);
            int result = UIUtility.showListDialog(this, nameVt,
                    "チームの人数が最大に達しています。" + h.getCallName() + "の代わりに外すメンバーを選んでください");
            if(result >= 0) {
                Hero changeHero = (Hero)vt.elementAt(result);
                changeHero.setTeam(getTeam(0));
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
            // Below the cap, or for other teams, the hero joins unless it is already a member.
            if(h.getTeam().getID() != team.getID()) {
                JOptionPane.showMessageDialog(this, h.getCallName() + "が" + team.getName() + "のグループに入った");
                h.setTeam(team);
            }
        }

    }

    private boolean checkKaisan(Hero hero) {
        // Only a leader breaks up a team; every hero sharing the leader's team ID, the leader
        // included, moves to team 0.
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

    private void doDialogIfScript_new(String msg) throws Exception {
        // Yes-or-no question for an if of type dialog: yes follows branch 1 and no follows branch
        // 0.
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

    private void doCardIfScript(String mode, int value, String faceVt, String addChar, String removeChar) {
        // Builds the hero cards for a card check, stores the mark and needed value in paneCharCard
        // and switches to card mode; useCard handles the result.
        Vector beforeChkVt = new Vector();
        Vector result = null;
        // A faceVt string replaces the player's team as the starting list. Both paths are then
        // filtered by addChar and removeChar.
        if(!FUNCTIONS.isNullString(faceVt)) {
            beforeChkVt = createTmpTeamVector(beforeChkVt, faceVt, null);
            result = beforeChkVt;
        } else {
            beforeChkVt = getTeamMember(parmPlayer.getTeam(), null);
            result = beforeChkVt;
        }

        result = createTmpTeamVector(result, addChar, removeChar);
        setCharCard(result);
        paneCharCard.setCheckPattern(mode, value);
        changeMode("card");
    }

    private Element searchElseTag(Element e) {
        return searchTag(e, "else");
    }

    private Element searchTag(Element e, String tag) {
        // Returns the first descendant with the tag name, ignoring case, or null.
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

    private void jumpAfterDiverge(int id, int result) {
        // Starts scene id from its first tag with no nesting and clears the stored jump IDs. After
        // a card or battle result, the target runs at once up to its first page, and the index is
        // stepped back one because the caller adds one afterwards: 3 becomes 2 and then 3 again.
        parmNowScene = getScene(id);
        parmTextIndex = 0;
        parmElementIndex = 0;
        nestLevel = 0;
        jumpIdMap.clear();
        mainLogic.setJumpFlag(true);
        if(isNewCardUsed) {
            btnNextLogic();
            isNewCardUsed = false;
            parmTextIndex--;
        }

    }

    private void btnNextLogic() {
        // The same tag loop as the top-level part of btnNextActionPerformed, used when a card or
        // battle result jumps. It runs tags until a text page or an image with a file, and reports
        // errors for each tag instead of stopping.
        Element e;
        int len;
        mainLogic.setJumpFlag(false);
        // Runs script tags until a text is shown or an image with a file is reached
        do {
            parmNodeList = parmNowScene.getNodeList();
            len = parmNodeList.getLength();
            // Stops past the end of the list or on a cleared scene.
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
            // A jump has already reset the index, so the index is advanced only when there was no
            // jump.
            if (mainLogic.isJumpFlag()) {
                mainLogic.setJumpFlag(false);
            } else {
                parmTextIndex = parmTextIndex + 1;
            }

            if (e.getTagName().equalsIgnoreCase("end")) {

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
     * then "else" on the no side. Leaving a branch that showed nothing moves parmTextIndex forward
     * by length, and the caller's step of one then lands after the tag; index 10 with length 4
     * becomes 14, then 15.
     */
    public void diverge(int result) throws Exception {

        // Reads the if tag at parmTextIndex and steps its descendants from the first one.
        parmNestElement = (Element) parmNodeList.item(parmTextIndex);
        NodeList nodeList = parmNestElement.getElementsByTagName("*");
        int length = nodeList.getLength();
        parmElementIndex = 0;

        if (result == 1) {
            // special is taken only when the card hero is using a skill.
            if(jumpIdMap.get("special") != null && !"".equals(jumpIdMap.get("special")) && paneCharCard.getSelectedHero().getUsingSkill() != null) {
                mainLogic.addClearScene(parmNowScene);
                jumpAfterDiverge(Integer.parseInt(jumpIdMap.get("special").toString()), result);

            } else if(jumpIdMap.get("if") != null && !"".equals(jumpIdMap.get("if"))) {
                mainLogic.addClearScene(parmNowScene);
                jumpAfterDiverge(Integer.parseInt(jumpIdMap.get("if").toString()), result);

            } else {
                // Yes branch with no stored jump: the descendants run in order until the end, an
                // else, a page or picture, or a jump tag.
                while (true) {
                    // At nesting depth 0, the scene's own list is stepped instead of the if's
                    // descendants.
                    if (nestLevel <= 0) {
                        nodeList = parmNowScene.getNodeList();
                        length = nodeList.getLength();
                    }

                    Element e2 = (Element) nodeList.item(parmElementIndex);
                    if (e2 == null) {
                        nestLevel--;
                        nestLevel = Math.max(nestLevel, 0);
                        parmTextIndex = parmTextIndex + length;
                        break;
                    } else if (e2.getTagName().equalsIgnoreCase("else")) {
                        nestLevel--;
                        nestLevel = 0;
                        nestLevel = Math.max(nestLevel, 0);
                        parmTextIndex = parmTextIndex + length;
                        break;
                    }

                    // The loop ends on a null item, an else tag, a jump tag, or doElement
                    // returning true. A jump ends it as a jump attribute does, and the caller goes
                    // on from the target's first tag.
                    boolean retFlag = doElement(e2);

                    // A page or picture waits for the next press, and the position stays in
                    // parmElementIndex.
                    if (retFlag) {
                        checkNextTag(parmElementIndex, nodeList);
                        break;
                    } else if (e2.getTagName().equalsIgnoreCase("jump")) {
                        jumpAfterDiverge(Integer.parseInt(e2.getAttribute("id")), result);
                        break;
                    } else {
                        parmElementIndex = parmElementIndex + 1;
                    }
                }
            }
        } else {
            // No branch with a stored if target: jump to the else target if there is one, or step
            // over the whole block.
            if(jumpIdMap.get("if") != null && !"".equals(jumpIdMap.get("if"))) {
                if(jumpIdMap.get("else") != null && !"".equals(jumpIdMap.get("else"))) {
                    mainLogic.addClearScene(parmNowScene);
                    jumpAfterDiverge(Integer.parseInt(jumpIdMap.get("else").toString()), result);
                } else {
                    // Without an "else" target the tag and its children are stepped over (the
                    // caller adds one more). The map is cleared either way.
                    parmTextIndex = parmTextIndex + length;
                    nestLevel--;
                }
                jumpIdMap.clear();
            } else {
                // No branch without targets: skip the descendants up to the first else, then run
                // from there as the yes branch does.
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

                    // Past the end of the list, the block is left.
                    if (parmElementIndex > length) {

                        nestLevel--;
                        nestLevel = Math.max(nestLevel, 0);
                        parmTextIndex = parmTextIndex + length;
                        break;
                    }

                    Element e2 = (Element) nodeList.item(parmElementIndex);
                    if (e2 == null) {
                        nestLevel--;
                        nestLevel = Math.max(nestLevel, 0);
                        parmTextIndex = parmTextIndex + length;
                        break;
                    }

                    boolean retFlag = doElement(e2);

                    if (retFlag) {
                        checkNextTag(parmElementIndex, nodeList);
                        break;
                    } else if (e2.getTagName().equalsIgnoreCase("jump")) {
                        jumpAfterDiverge(Integer.parseInt(e2.getAttribute("id")), result);
                        break;
                    } else {
                        parmElementIndex = parmElementIndex + 1;
                    }

                }

            }

        }

    }

	// ﾜｰｸ

	public void endFight(int result){
		// Battle result, where 1 is a win. The hero cards are reset to the player's team first.
		resetCharCard();		
		boolean ruinWon = false;

		//ミッション以外の戦闘ではチームメンバーの友情が変わる
		if (cardAfterMode != 3 && cardAfterMode != 13) {
			// Battles other than modes 3 and 13 change teamwork toward the player: +1 on a win and
			// -4 on a loss.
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
		
		// Modes 3 and 13 change popularity by 3 and team friendship. A loss, or any result in mode
		// 13, also reports and ends the running short mission when one has a title, and the music
		// is restored.
		if (cardAfterMode == 3
				|| cardAfterMode == 13) {
			judgeAfterFight(result);
			//失敗、またはモード13の場合
			if((result != 1 || cardAfterMode == 13) && !FUNCTIONS.isNullString(parmPlayer.getNowMission().getTitle())){
				UIUtility.showInformationMessage(this, parmPlayer.getNowMission().getTitle()+ 
						((result==1)? "は成功に終わった":"は失敗に終わった"));
			}

			if((result != 1 || cardAfterMode == 13) && !FUNCTIONS.isNullString(parmPlayer.getNowMission().getTitle())){
				endShortMission(result);
			}

			musicPlayer.play("Blank");
			musicPlayer.play(parmNowMusic);
		}else if(cardAfterMode == 24){
			// Ruin battle: a loss sends the party out of the ruin, and a win continues the ruin
			// once the main card is back.
			judgeAfterFight(result);
			if(result != 1){
				UIUtility.showInformationMessage(this, "遺跡の外に逃げ帰った。");
				parmLevel=0;
				musicPlayer.play("Blank");
				parmNowMusic = "Blank";
				btnEscActionPerformed(null);
			}else{
				// The ruin goes on below, once the screen is back in main mode: checkRuin then keeps
				// its Next and Esc. The mode is cleared before, so it does not see mode 24.
				ruinWon = true;
			}
		}else{ // 戦闘だけ
			try {
				// Scenario battle: the result picks the branch of the if fight tag, and the index
				// then moves past the tag.
				isNewCardUsed = true;
				diverge(result);
			} catch (Exception e) {
				javax.swing.JOptionPane.showMessageDialog(this, e.getMessage(), "シナリオファイルエラー", javax.swing.JOptionPane.ERROR_MESSAGE);
				e.printStackTrace();
			}
			parmTextIndex++;
		}
		// Cleared for every result, so the next check or battle must set its own mode.
		cardAfterMode = 0;
		
		/*
		 * 戦闘画面のカードを反映させる
		 */
		for(int i = 0; i < 5 ; i++) paneCharCard.getPaneCard(i).setCard(paneFight.getPaneCharCard().getPaneCard(i).getCard());

		// Returns to the main card once the hand has been copied back from the battle panel.
		changeMode("main");
		resetCompEnable();
		if (ruinWon) checkRuin();
		
	}
	public void addCard(){
		// Deals the top deck card into the selected hand slot; an emptied deck is replaced by a
		// fresh one.
		Card oneCard = (Card)cardVector.elementAt(0);
		paneCharCard.getPaneCard(paneCharCard.getSelectedIndex()).setCard(oneCard); 
		cardVector.removeElementAt(0);
		if(cardVector.size() <= 0) resetDeck();
	}
	private boolean judgeCard(String judgeMark, int value){
		// Scores the selected hero and card against value. The card is captured before addCard
		// replaces it in the hand, so the card that was played still counts.
		Card selectedCard = paneCharCard.getSelectedCard();
		Hero selectedHero = paneCharCard.getSelectedHero();
		int randomValue = 0;

		//ｶｰﾄﾞをめくる
		addCard();

		// Base score per mark: stat plus level minus 1 for attack, block, inform, study and speed;
		// charm for talk; charm plus popularity/30 for team; level minus 1 otherwise.
		if(judgeMark.equalsIgnoreCase("attack")){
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
			randomValue = (selectedHero.getCharm()) + (parmPlayer.getNinki() / 30);
		}else{ //その他の場合
			randomValue = selectedHero.getLevel() - 1;
		}

		//固有ｽｷﾙ加算
		if(selectedHero.getUsingSkill() != null 
				&& judgeMark.equalsIgnoreCase(selectedHero.getUsingSkill().getRemark())){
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

		// At most one skill bonus and one card bonus apply, each from the first matching rule in
		// its chain, and success means a score at or above value. For example, attack 4 and level
		// 3 give 6, an attack skill of 2 gives 8, and a matching card of sequence 5 gives 13,
		// which meets a need of 12.
		if(randomValue >= value) return true;
		return false;
	}

	private void judgeAfterFight(int result){
		// A win gives popularity +3 and team friendship +2; a loss gives -3 and -3.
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
			// Experience on success is 40 plus 20 for each point of value above 7: value 10 gives
			// 100 and value 5 gives 0.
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
		// The popularity reward is 5, or the mission level plus 3 while a mission with a level is
		// running.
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
			// A failure costs 5 popularity only when the player's own card was used; team
			// friendship drops by 1 either way.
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

			// After a first success, a second check needs value plus a bonus of (friendship minus
			// 50)/10, not below 0, so friendship 78 adds 2. Each judgeCard call draws a card.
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
			// A failed first check lowers both friendship values by 2.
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
		// The selected hero is the one invited. On failure it declines and friendships drop. On
		// success it joins only if its friendship value for the card hero beats a roll from 0 to
		// 59.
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
		// Next stays off after an invitation.
		btnNext.setEnabled(false);
	}

	private void judgeTeamAfterCard2(String judgeMark, int value){
		int randomValue = 0;
		// Here a successful check means the player's member resists the rival's offer.
		Hero invitationHero = parmOshaberiHero;
		Hero invitedHero = parmSelectedHero;
		Team playerTeam = parmOshaberiHero.getTeam();
		String strMes = "";

		if(judgeCard(judgeMark, value)){	//判定に成功したら。

			strMes = invitedHero.getCallName() + "は" + invitationHero.getCallName() + "グループへの加入を断った";

			UIUtility.showInformationMessage(this, strMes);

			parmSelectedHero.upFriendShip(parmOshaberiHero.getID(), -3);
			parmOshaberiHero.upFriendShip(parmSelectedHero.getID(), -2);
			javax.swing.JOptionPane.showMessageDialog(this, parmSelectedHero.getCallName() + "と" 
					+ parmOshaberiHero.getCallName()+"の友情が下がった");	
		}else{//メンバー追加
			// On failure, the member joins the rival's team when its friendship for the rival plus
			// two rolls of 0 to 49 reaches 100; a friendship of 60 needs 40 from the rolls.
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

		// Runs one descendant. An image with a file runs and returns true, any other non-text tag
		// runs and returns false, and text is shown, logged and returns true; true means stop and
		// wait for Next.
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

		textValue = engineElement.getFirstChild().getNodeValue().trim().replaceAll("\t","");

		extDspText(textValue);

		logTextVector.addElement(textValue);
		return true;

	}

	private void endShortMission(int isSuccess){

		// A success adds to the short-mission clear count before the team rewards are given and
		// the mission is closed.
		if(isSuccess == 1){
			parmPlayer.setClearCountShort(parmPlayer.getClearCountShort() + 1);
		}
		upDownbyMission(isSuccess);
		endShortMission();
	}
	private void upDownbyMainMission(MissionParent mp, int isSuccess){
		// A level of 0 or less is first set to 3. The gain is level plus 8, so 11 at level 3.
		int level = 3;
		if(parmPlayer.getNowMission().getLevel() <= 0){ 
			parmPlayer.getNowMission().setLevel(level);
		}
		level = mp.getLevel()+8;

		parmPlayer.setNinki(parmPlayer.getNinki()+ level);
		UIUtility.showInformationMessage(this, "ミッション達成！\n人気が" + level + "上がった");
		upDownbyMission(isSuccess);
	}//upDownbyMainMission

	private void upDownbyMission(int isSuccess){
		Vector tv = getTeamMember(parmPlayer.getTeam(), null);
		if(isSuccess == 1){
			// Success gives the team the mission level times 800 experience, split by
			// upTeamExperient, and +1 teamwork; failure gives -4 teamwork.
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
		// Clears the mission and its step counter and returns to free play.
		cardAfterMode = 0;
		parmPlayer.setNowMission(new Mission(null));
		parmPlayer.setNowFaceID(0);
		resetMission(2);
	}

    // カード使用後の処理モード

    public void useCard(String inAbility, int inNeedValue) {
        // Shows the chosen hero and card in the modal card dialog, then handles the result
        // according to cardAfterMode.
        paneFight.setPhase(PaneFight.PHASE_MINE);
        dCard.getPaneCard().setParmPlayer(parmPlayer);
        dCard.getPaneCard().setSelectedHero(paneCharCard.getSelectedHero(),
                                            paneCharCard.getSelectedCard(), inAbility);
        dCard.getPaneCard().setCard(paneCharCard.getSelectedCard(), 0);
        dCard.setMode(0);
        dCard.setLocation(200, 100);
        dCard.setModal(true);
        dCard.setVisible(true);
        paneCharCard.setStatus(0);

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
                // Mode 12: the mission's hero gains friendship for the card hero equal to the
                // level plus 5, and the mission ends either way.
                UIUtility.showInformationMessage(this, "課題に成功した");
                MissionShort nowMission = (MissionShort) parmPlayer.getNowMission();
                if (nowMission.getHero() != null && nowMission.getHero().getCallName().length() > 0) {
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
                // A found shortcut adds 2 to 4 levels.
                int tmpUpLevel = (int) (Math.random() * 3.0) + 2;
                parmLevel += tmpUpLevel;
            } else {
                UIUtility.showInformationMessage(this, "気のせいか･･･");
            }
            cardAfterMode = 0;
            checkRuin();
            return;
        }
        // Any mode not handled above, other than the traps 22 and 23, is a scenario card check.
        // The if tag at parmTextIndex decides; success follows branch 1, and failure passes 2,
        // which diverge treats as the no branch.
        if (cardAfterMode != 22 && cardAfterMode != 23) {
            // シナリオ中のカード判定
            isNewCardUsed = true;
            parmNestElement = (Element) parmNodeList.item(parmTextIndex);
            parmNestElement.getElementsByTagName("*").getLength();
            parmElementIndex = 0;
            try {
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
            // Without a jump, the index moves past the if tag.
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
            // Traps: dodging continues the ruin; failing sends the party out with 1 popularity
            // lost and lower team friendship.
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
     * Evaluates the if element at parmTextIndex. The char, item, flag and skill types branch here;
     * skill takes branch 1 when a skill is chosen. Dialog, card and fight return early without
     * calling diverge here, and attack always takes branch 0.
     */
    private Scene doIfScript_new(Scene wrkScene) throws Exception {
        // Evaluates the if tag at parmTextIndex. Jump IDs are stored only when the jump attribute
        // parses above 0, and nestLevel is raised before the type is tested.
        Element tmpElementItem = wrkScene.getTagTextElement(parmTextIndex);
        boolean ifResult = false;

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

        nestLevel++;
        // char: true when that hero is in the player's team.
        if (tmpIfType.equalsIgnoreCase("char")) {
            int tmpHeroID = FUNCTIONS.extParseInt(tmpElementItem.getAttribute("id"));
            if (allHeroVector.getHero(tmpHeroID).getTeam().getID() ==
                parmPlayer.getTeam().getID()) {
                ifResult = true;
            } else {
                ifResult = false;
            }
        } else if (tmpIfType.equalsIgnoreCase("item")) {

            int tmpItemID = FUNCTIONS.extParseInt(tmpElementItem.getAttribute("id"));

            // item: true when the player's item list holds the ID.
            if (parmPlayer.getItemVector().contains(new Integer(tmpItemID)) == true) {
                ifResult = true;
            } else {
                ifResult = false;
            }
        } else if (tmpIfType.equalsIgnoreCase("flag")) {

            String tmpFlagID = tmpElementItem.getAttribute("name");
            // flag: an absent flag counts as false.
            Boolean tmpResult = (Boolean) gameStatus.getFlagMap().get(tmpFlagID);
            if (tmpResult != null) {
                ifResult = tmpResult.booleanValue();
            } else {
                ifResult = false;
            }
        } else if (tmpIfType.equalsIgnoreCase("attack")) {
            // attackは判定せずに分岐する
        } else if (tmpIfType.equalsIgnoreCase("dialog")) {
            doDialogIfScript_new(tmpElementItem.getAttribute("message"));
            return wrkScene;
        } else if (tmpIfType.equalsIgnoreCase("skill")) {
            ifResult = UIUtility.showSkillDialog(this, this.parmPlayer.getSkillVector()) != null;
        } else if (tmpIfType.equalsIgnoreCase("card")) {
            String tmpAbility = getCheckingAbility(tmpElementItem);
            if (tmpAbility == null) {
                String fName = "ini/" + this.parmPlayer.getNowMission().getTitle() +
                    ".xml";
                JOptionPane.showMessageDialog(this,
                                              "ifタグに未定義のアトリビュート",
                                              "シナリオファイルエラー:" + fName, JOptionPane.ERROR_MESSAGE);
            }

            // The needed value is the number in the chosen ability's attribute, for example an
            // inform attribute of 9.
            int tmpNeedLuck = FUNCTIONS.extParseInt(tmpElementItem.getAttribute(
                tmpAbility));
            String tmpCharName = tmpElementItem.getAttribute("char");
            String tmpGuestName = tmpElementItem.getAttribute("guest");
            String tmpExceptName = tmpElementItem.getAttribute("except");

            cardAfterMode = 0;
            doCardIfScript(tmpAbility, tmpNeedLuck, tmpCharName, tmpGuestName,
                           tmpExceptName);
            return wrkScene;

        } else if (tmpIfType.equalsIgnoreCase("fight")) {
            int tmpEnemyID = FUNCTIONS.extParseInt(tmpElementItem.getAttribute(
                "id"));
            String tmpCharName = tmpElementItem.getAttribute("char");
            String tmpEnemyName = tmpElementItem.getAttribute("enemy");
            String tmpGuestName = tmpElementItem.getAttribute("guest");
            String tmpExceptName = tmpElementItem.getAttribute("except");

            cardAfterMode = 0;
            // guest or except passes every attribute, char or enemy alone passes the first three,
            // and none of them fights team id.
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

            return wrkScene;

        }

        if (ifResult == true) {
            diverge(1);
        } else {
            diverge(0);
        }

        return wrkScene;
    }

    private String getCheckingAbility(Element tmpElementItem) {
        // Returns the first non-empty attribute in the order attack, block, inform, speed, talk,
        // or null.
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

    private Scene doSelectScript(Scene wrkScene) {

        return wrkScene;

    }

    private void removeElements(int intStart,int intEnd, Vector wrkVec) {
        for (int i = intStart; i < intEnd; i++) {
            wrkVec.removeElementAt(intStart);
        }

    }

    private int searchCaseIndex(Vector inWrkVec,int inStart,int inCaseId) {

        for (int i = inStart; i < inWrkVec.size();i ++) {
            String tmpCase = inWrkVec.elementAt(i).toString();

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

    private void initCommon() {

        isMovable = true;
    }

    /**
     * Must follow initComponents. It places the window, adds the map, table, battle and opening
     * cards, reads back both card layouts, and makes the card panel, which starts hidden.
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

      // Shared reset for new and loaded games. Every option makes a new GameStatus and MainLogic,
      // reloads the teams, restores the pristine mission file and empties the log. Option 0 also
      // reads heroes and links teams; 0 and 10 reset the turn and settings; 10 also returns to
      // main mode.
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
     * Replaces each hero's team and each team's leader with the shared objects from the lists,
     * matched by ID, so a change to one is seen everywhere. Then the player becomes hero 1.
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

        parmPlayer = (Player) this.getHero(1);

    }

  private Team getTeam(int inTeamId) {
    for (int idxTeamVector = 0; idxTeamVector < allTeamVector.size();
         idxTeamVector++) {
      Team aTeam = (Team) allTeamVector.elementAt(idxTeamVector);
      if (aTeam.getID() == inTeamId) {
        return aTeam;
      }
    }

    // An unknown ID returns a new Team(0), not an entry of the list.
    return new Team(0);
  }

    public Hero getHero(int inCharID) {

        for (int i = 0; i < allHeroVector.size(); i++) {
            Hero hr = (Hero) allHeroVector.elementAt(i);
            if (hr.getID() == inCharID) {
                return hr;
            }
        }
        // An unknown ID returns a blank Hero that is not in the list.
        return new Hero();
    }

    // 出演済のヒーローの居場所を更新する
    private void resetHeroAction() {
        // Only heroes that have already performed are moved, never the player. A mission counts as
        // started when it is non-null and its title is not empty.
        boolean isMissionStart = false;

        if (parmPlayer.getNowMission() != null &&
            !FUNCTIONS.isNullString(parmPlayer.getNowMission().getTitle())) {
            isMissionStart = true;
        }

        for (int i = 0; i < allHeroVector.size(); i++) {
            Hero hr = (Hero) allHeroVector.elementAt(i);

            if (hr.isPerformed() == true && hr.getID() != parmPlayer.getID()) {
                hr.setPlace(UtilLogic.getHeroPlace(hr, isMissionStart));
            }

        }

    }

    private void startMission(int inMission) {
        // startMission loads the act-1 performers whatever act it is given; loadMission uses the
        // act passed in, for saves made later in a mission.
        parmPlayer.setNowFaceID(inMission);

        // 共通シーン配置
        arrangeCommonScene();
        try {
            mainLogic.updateHeroPerform(allHeroVector,
                                        IOData.getHeroIds(parmPlayer.
                getNowMission().getTitle(), 1));
            this.parmConstScn.makeFaceTable(parmPlayer.getNowMission());
            // Without an act table, the phase is a blank Phase.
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
     * Links story scenes to heroes: first each hero's scenes for the current act, then, for heroes
     * with no scene in that act, any scene of theirs. The player gets none.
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

    /**
     * Clears the heroes' scene lists, reloads the mission's scenario and links personal scenes,
     * then gives each shared scene (hero ID 0) to at most 2 heroes. The first passes prefer
     * introduced, performing heroes with no scene in the current act; later passes fall back to
     * any introduced hero. The start index moves round the list so that different heroes get the
     * next scene.
     */
    private void arrangeCommonScene() {
        for (int i = 0; i < allHeroVector.size();i++) {
            Hero aHero = (Hero)allHeroVector.elementAt(i);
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
        int tmpMaxHeroAmount = 2;
        int tmpCurHeroNum = 0;

        for (int i = 0; i < allSceneVector.size(); i++) {
            Scene workSceneVO = (Scene)allSceneVector.elementAt(i);
            for (int j = tmpNewHeroIdx; j < allHeroVector.size();j++) {
                if (tmpCurHeroNum >= tmpMaxHeroAmount) {
                    tmpNewHeroIdx = j;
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
            // The count starts again for each shared scene.
            tmpCurHeroNum = 0;
        }

    }

    //プレイ中状態
    //音楽プレイヤー
  //ページ状態：0=通常、1=アビリティ中、2=戦闘中、3=遺跡探索中
    //テキスト出力したvector

    //人物情報データ組み込み


    //コンポーネント設定

    public void resetDeck(){ //デッキをリセット
    	// Replaces the draw pile with a new deck from UtilLogic.
    	this.cardVector= UtilLogic.createResetDeck();
    }

    private void resetPaneCard(){ //カード類表面を全面リセット
    	
      	// Fills the five hand slots from the top of the deck, then the hero cards from the team.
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
    	// Three hero slots in both the card panel and the battle panel; extra heroes are left out
    	// and empty slots are cleared.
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
     * Orders the heroes, then puts the comma-listed addChar IDs at the front, skipping heroes
     * already present, and removes the removeChar IDs while more than one hero remains. Team [A,B]
     * with add 5,6 gives [6,5,A,B].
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
    	// An empty list gives the player's team. Otherwise the IDs go to createTmpTeamVector with
    	// the given list, and the first three heroes of the result fill the slots.
    	if(idList==null || idList.length()<=0){
    		resetCharCard();
    		return;
    	}
    	Vector v=createTmpTeamVector(allHeroVector,idList,null);
    	setCharCard(v);
    }

    /**
     * True when some scene of this hero is set for the current act.
     */
    private boolean checkScene(Hero hero){ //ヒロインが当ターン登場するかチェック
    	for(int i=0;i<allSceneVector.size();i++){
    		Scene s=(Scene)allSceneVector.elementAt(i);
    		if(s.getHero().getID()==hero.getID() && parmPlayer.getNowFaceID()==s.getFace()){
    			return true;
    		}
    	}
    	return false;
    }

    /**
     * Mode 1 keeps the log and the performed flags and neither resets actions nor adds a mission.
     * Other modes (2 after a failed mission) do all of these.
     */
    private void resetMission(int mode){ //ミッションのリセット
      	//すべてのシーンを読み込み
    	if(mode!=1) logTextVector=new Vector();
    	// Reads the first scenes, drops the scenes of cleared missions by title, links the rest to
    	// heroes and shows the player's place.
    	try{
    		allSceneVector = IOData.readFirstScenes(allHeroVector);
    	}catch(Exception e){
    		JOptionPane.showMessageDialog(this,e.getMessage(),"シナリオファイルエラー:"+"ini/first.xml",JOptionPane.OK_OPTION);
    		e.printStackTrace();
    	}
    	
    	//クリア済みミッションのシーンを削除
    	for(int i=0;i<allMissionVector.size();i++){
    		Mission m=(Mission)allMissionVector.elementAt(i);
    		if(m.isClear()){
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
	      // Performing is reset to match introduced.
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

    /**
     * During a mission with a title, only performing heroes at the place are listed; otherwise
     * introduced ones are. The player is left out.
     */
    private Vector resetHeroListVector(String place){ //ヒロインリストデータの設定のみ
    	heroListVector.removeAllElements();
        for(int i=0;i<allHeroVector.size();i++){
      	    Hero hero=(Hero)allHeroVector.elementAt(i);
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
    	// Counts each offered mission down by one and removes those that reach 0; going backwards
    	// keeps a removal from skipping entries.
    	for(int i=parmMissionList.size()-1;i>=0;i--){
    		MissionShort m=(MissionShort)parmMissionList.get(i);
    		m.setMaxTurn(m.getMaxTurn()-1);
    		if(m.getMaxTurn()<=0){
    			// 期限切れ
    			parmMissionList.remove(i);
    		}
    	}
	}

	/**
	 * One move on the map, in this order: save flag, place and list, turn count, the thirty-day
	 * end, the short-mission step, mission timers, report hand-in, place events, the six-move
	 * refresh, and then the place's own action.
	 */
	public void changePlace(String Place){ //キャラクター場所変更
    	   gameStatus.setSaved(false);//未保存状態にする
    	   btnClear.grabFocus();
		   dspCharCG1.setIcon(null);
    	   parmPlayer.setPlace(Place);
    	   paneMap.resetPlaceColor(Place);
    	   resetList(Place); 
    	   //メインミッション中以外はturnを進める
           if(parmPlayer.getNowMission()==null || !parmPlayer.getNowMission().isMainMission() || FUNCTIONS.isNullString(parmPlayer.getNowMission().getTitle())){
      		   // Turns advance only outside main missions.
      		   gameStatus.setTotalTurn(gameStatus.getTotalTurn()+1);
       		   dspTime.setText(CodeConvert.toTime(gameStatus.getTotalTurn()));
           }
           //ゲーム進行状況によるイベント
           if(gameStatus.getTotalTurn()/4>=30){
        	   // At 120 turns, when totalTurn/4 reaches 30, the credits start and the bad ending
        	   // follows.
        	   doEnding("blanca.mp3");
        	   doEnding(false);
        	   return;
           }
           //ミッション中はステップ更新とか
           if(parmPlayer.getNowMission()!=null && !parmPlayer.getNowMission().isMainMission() && !FUNCTIONS.isNullString(parmPlayer.getNowMission().getTitle())){
         	  // Each move is one step of a short mission; passing the last step ends the mission
         	  // unsolved.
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
           if(parmPlayer.getNowMission()==null || !parmPlayer.getNowMission().isMainMission() || FUNCTIONS.isNullString(parmPlayer.getNowMission().getTitle())){
      		  decMaxTurns();
           }
           if(parmPlayer.getNowMission()!=null && !parmPlayer.getNowMission().isMainMission()){
                 //報告ミッション
                 MissionShort m=(MissionShort)parmPlayer.getNowMission();
               // A REPORT mission can be handed in at the classroom place with an inform check of
               // its level plus 7.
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
           // reset, the list follows them and a new mission is offered even when a place event
           // fired.
           if(gameStatus.getTurn()%6==0){
        	   resetHeroAction();
        	   resetList(Place);
       	       parmMissionList.add(UtilLogic.createMission(allTeamVector,allHeroVector));
           }
           if(bDone) return;    //他のイベント発動時は以後処理しない

           // Two places open the mission list.
           if("掲示板".equals(Place)){                //掲示板...ミッションセット
           		Hero hero=(Hero)allHeroVector.elementAt(3);
           		   showMissions();
           }
           if("特捜部".equals(Place)){                //特捜部...ミッションセット
        		Hero hero=(Hero)allHeroVector.elementAt(3);
        		   showMissions();
        }
           if("遺跡".equals(Place)){                //遺跡...罠・戦闘イベント
        	 		// Each move into the ruin goes one level deeper, switches the music and rolls
        	 		// an event; any other place resets the depth.
        	 		parmLevel++;
        	 		musicPlayer.play("Blank");
        	 		parmNowMusic="tam-g03.mp3";
        	 		musicPlayer.play(parmNowMusic);
        		    doRuinEvent();
           }else{
        	   parmLevel=0; //遺跡以外では階層をリセット
           }
           if("格技場".equals(Place)){                //格技場...ランダムで戦闘発動
               // The arena starts a battle with a random enemy team.
               doFightTest();
           }
       }

    private void doFightTest() { //強制戦闘テスト
    	// Picks a random enemy team. An empty team, or no enemy teams at all, gives a nobody-here
    	// message.
    	Vector enemyTeams=UtilLogic.toEnemyTeamVector(allTeamVector);

		if(enemyTeams.size()>0){
    		//敵チーム
        	Team teamEnemy=(Team)enemyTeams.elementAt( (int)(Math.random()*enemyTeams.size()) );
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
		// Decides whether the ruin visit is finished; without a mission it simply continues.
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
			// 5, both at step 3. Both set depth to 0 and so stop at the parmLevel<=0 check below.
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
		  	  	parmLevel=0;
		  	  	parmPageMode=0;
		        resetCompEnable(); //待機モードに
			}else{
				refreshRuin();
				return;
			}
		}else{
			missionShort=(MissionShort)parmPlayer.getNowMission();
		}
		// A depth of 0 means the visit has already ended, so normal mode returns.
		if(parmLevel<=0){
			parmPageMode=0; //ページ状態：0=通常
	        resetCompEnable(); //待機モードに
			return;
		}
		// A SCOUT short mission succeeds at a depth of at least its level, giving experience of
		// level times 100 and popularity of level plus 5.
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
		// Shows the ruin picture and the depth, and waits in mode 3 for Next (go deeper) or Esc
		// (leave).
		dspCharCG1.setIcon(new ImageIcon("img/_s/haikyo_s.jpg"));
		dspCharCG1.setVisible(true);
		String dspText="第"+parmLevel+"階層：";
		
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
		// Roll 0 to 7: 1 or 2 is an inform check for a shortcut, 3 or 4 a block trap, 5 or 6 a
		// speed trap, 7 monsters, and 0 an enemy team or monsters. Checks need 7 plus the depth
		// plus 0 to 4, so depth 3 with a roll of 2 needs 12.
		dspCharCG1.setIcon(new ImageIcon("img/_s/haikyo_s.jpg"));
		dspCharCG1.setVisible(true);
		int rand=(int)(Math.random()*8);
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
               	// An enemy team with no members is replaced by monsters.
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
        // An overdue short mission costs 5 popularity and team friendship, and then ends.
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
		// The chosen mission replaces any running one after a yes, at a cost of 5 popularity. Its
		// step counter starts again at 0, and it leaves the offer list.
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

	/**
	 * Returns the live list, not a copy.
	 */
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
	/**
	 * Replaces the player reference that every player-based method uses.
	 */
	public void setParmPlayer(Player parmPlayer) {
		this.parmPlayer = parmPlayer;
	}
}
