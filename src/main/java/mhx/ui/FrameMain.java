package mhx.ui;

import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Shape;
import java.awt.font.FontRenderContext;
import java.awt.font.TextLayout;
import java.awt.geom.AffineTransform;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Vector;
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

import mhx.common.CONST_SCN;
import mhx.common.FUNCTIONS;
import mhx.common.GameStatus;
import mhx.common.Hero;
import mhx.common.HeroVector;
import mhx.common.Phase;
import mhx.common.Player;
import mhx.common.Scene;
import mhx.logic.EndingThread;
import mhx.logic.GrandEndingThread;
import mhx.logic.GrandOpeningThread;
import mhx.logic.MainLogic;
import mhx.logic.VisualThread;
import mhx.util.IOData;
import mhx.util.MusicPlayerWrapper;
import mhx.util.UIUtility;

import org.w3c.dom.DOMException;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class FrameMain extends JFrame {

    private String parmNowMusic = "";
    private String parmNowCGFile = "";

    //作業データ
    private GameStatus gameStatus = new GameStatus();
    private MusicPlayerWrapper musicPlayer = new MusicPlayerWrapper();
    /**
     * The start-up dialog decides between a new game (mode 0) and a load. When it returns false,
     * the program exits. initCommon runs before either path.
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

            if (us.getStatus()) {
                //返却されたら

                //ゲーム開始準備
                initCommon();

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
            e.printStackTrace();
        }
    }

    //初期化
    private void startInit() throws Exception {
        // Components must exist before data and display are set up. The opening runs last because
        // it switches the mode and disables cancelling.
        initComponents();
        initData(0); //データ初期化
        initDisplay();
        dspGuide.setVisible(false);

        initMusic();
        resetMission(0); //シナリオ初期表示

        resetDeck();
        resetPaneCard();

        //オープニングを再生させる
        doOpening();
    }

    public void testPaint(){
        // getGraphics returns null while the frame is not displayable.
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
        // Each line is drawn twice, first in black 2px right and 1px down, then in white, which
        // gives a shadow. Entries left null are skipped.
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
     * Paints straight over the frame without clearing the background first.
     */
    public void update(Graphics g) {
        paint(g);
    }
    protected int width = 300, height = 300;
    protected transient Image image = null;
    protected transient Graphics graphics = null;

    protected void drawBar(Graphics g) {
        Graphics2D g2d = (Graphics2D)g;
        // The clip is intersected with the text outline, so the fills below only show through the
        // letters.
        g2d.clip(clipShape);

        // 前景色で塗りつぶす。
        g2d.setColor(getForeground());
        // With the foreground below y=100 and the background above it, the letters look two-toned.
        g2d.fillRect(0, 100, width, 300);

        // 背景色で塗りつぶす。
        g2d.setColor(getBackground());
        g2d.fillRect(0, 0, width, 100);
    }

    private java.awt.Shape createClipShape(String text) {
        // フォントの大きさ、スタイルを指定する。
        Font font = new Font("Serif", Font.BOLD, 300);

        // A null transform with false flags gives identity, no antialiasing and no fractional
        // metrics.
        TextLayout textl = new TextLayout(text, font, new FontRenderContext(null, false, false));

        AffineTransform at = new AffineTransform();

        // 描画範囲の指定。
        at.translate(0, textl.getAscent() - textl.getDescent());

        // テキストからクリッピング領域の Shape を生成する。
        Shape clipShape = textl.getOutline(at);

        return clipShape;
    }

    protected Shape clipShape;

    public void createBufferImage() {

        Dimension dim = getSize();
        width = dim.width;
        height = dim.height;

        // With a zero size no buffer is made and image stays null, so the next paint tries again.
        if (width == 0 || height == 0) {
            return;
        }

        image = createImage(width, height);
        graphics = image.getGraphics();

        clipShape = createClipShape("ttekitoutesuto");
    }

    public void paintIchijikaihi(Graphics g) {
        if (image == null) {
            createBufferImage();
        }
        // drawBar narrows the clip with clip(), which intersects with the current clip, so the
        // clip must be cleared before each redraw.
        graphics.setClip(null);
        drawBar(graphics);
        g.drawImage(image, 0, 0, width, height, this);
    }

    private void drawText(Graphics g, java.awt.Shape clipShape) {
        Graphics2D g2d = (Graphics2D) g;

        // As in drawBar, the clip is intersected, so a clip left from an earlier draw also
        // applies.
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
        initComponents();
        // 1 marks the data as initialized for a loaded game, while startInit passes 0.
        initData(1); //データ初期化
        //表示変更
        initDisplay();
        startLoadLogic(fileName);
    }

    public JLabel getDspOpening() {
        return dspOpening;
    }

    private VisualThread openingThread;
    //メニュー
    private JMenuItem jMenuItem1;
    private JMenuItem jMenuItem2;
    private JMenuItem jMenuItem3;
    private JMenuItem jMenuItem4;
    private JMenuItem jMenuItem5;

    private JPopupMenu jPopupMenu1;

    private int parmTextIndex = 0;
    private int tmpPropTextIndex = 0;
    private int parmCaseCount = 0;
    private int parmIfCount = 0;
    private int parmLogIndex = 0;
    private int parmOshaberiIndex = 0;
    private int parmTankenIndex = 0;
    private Hero parmOshaberiHero = new Hero();
    private int parmPageMode = 0; //ミッション独自のページモード

    //本文ログ
    private Vector logTextVector = new Vector();
    private int nestLevel = 0;

    //シーンの先頭から、最初のテキストか停止するタグまでスクリプトを進めて表示する
    private void dspFirstText(Scene sh) {
        // An empty scene clears the text and lets the player move on. parmNowScene and the indices
        // are left as they were.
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
                if (tmpPropTextIndex < parmNodeList.getLength()) {
                    parmTextIndex = tmpPropTextIndex;
                    tmpPropTextIndex = 0;
                    int cnt = logTextVector.size();
                    if (cnt > 0 && logTextVector.elementAt(cnt - 1) != null) {
                        extDspText(logTextVector.elementAt(cnt - 1).toString()); //テキスト表示
                    }
                    return;

                } else {
                    // When the saved index lies past the end of this scene, the last node is kept
                    // and the last logged line is shown again. The current scene is then replaced
                    // by an empty Scene, so no further node of it is run.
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

            // Nodes run in order until one shows text, one needs the player's input, or the list
            // ends. At most one text node is shown per call.
            for( ; ; ) {

                //表示するノード
                Element element = (Element) nodeList.item(parmTextIndex); //ノードを読み込む

                //テキスト表示の場合
                if (element.getTagName().equalsIgnoreCase("text")) {
                    //テキストノード
                    String text = element.getFirstChild().getNodeValue().trim().replaceAll("\t", "");

                    dspVisualScene.setIcon(null);

                    extDspText(text);
                    resetCompEnable(); //メニューボタン表示調整

                    // The index is advanced past the shown text so the next step starts on the
                    // following node.
                    parmTextIndex++; //インデックス繰り上げる（次の要素に進める）
                    parmTextIndex = FUNCTIONS.toLimit(parmTextIndex, parmNowScene.getNodeList().getLength(), 0);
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
                    // Any other tag is run at once and the loop goes on. checkNextTag sees the
                    // index of the tag just run, before it is advanced.
                    if( element.getTagName() != "text" )  {
                        //その他のイベントの場合
                        doScript_new(parmNowScene, element);
                        checkNextTag(parmTextIndex, parmNodeList);
                        parmTextIndex++;
                    }
                }
                if (parmTextIndex >= parmNodeList.getLength())
                    break;
            }
        } catch (DOMException d) {
            //部分的エラーが発生の場合
            String arg;
            // The dialog title names the scenario file built from the current mission's title.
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

    private int parmLevel = 0;
    private NodeList parmNodeList = null;
    private Element parmNestElement = null;
    private int parmElementIndex = 0;

    private Scene parmNowScene = new Scene(1);

    private DCharacter dChar = new DCharacter();
    Hero parmSelectedHero = new Hero();
    private boolean isKeyRead = false;
    private String keyCode = "";
    public boolean isCancelable = true;
    public boolean isMovable = true;
    private Vector allMissionVector = new Vector();
    private String parmMode = "";
    private int cardAfterMode = 0;
    private int checkValue = 0;
    private String checkMode = "";
    private HashMap jumpIdMap = new HashMap();
    DBattleCard dCard = new DBattleCard();
    boolean isNewCardUsed = false;
    private Player parmPlayer = new Player(1);
    private PaneCharCard paneCharCard;
    private HeroVector allHeroVector = new HeroVector();
    private Vector allTeamVector = new Vector();
    private Vector heroListVector = new Vector();
    private Vector allItemVector = new Vector();
    private Vector allSceneVector = new Vector();
    private MainLogic mainLogic = new MainLogic();
    CONST_SCN parmConstScn = new CONST_SCN();
    Phase parmNowFace = new Phase();
    private Vector cardVector = new Vector();
    private ArrayList parmMissionList = new ArrayList();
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

    private int countCouple(StringBuffer sb) {

        int cnt = 0;
        for (int i = 0; i < allHeroVector.size(); i++) {
            Hero h1 = (Hero) allHeroVector.elementAt(i);
            for (Enumeration en = h1.getFriendTable().keys(); en.hasMoreElements(); ) {
                String id = en.nextElement().toString();
                // Each pair is checked only once, from the side with the smaller or equal ID, so
                // no couple is counted twice.
                if (h1.getID() > FUNCTIONS.extParseInt(id)) {
                    continue;
                }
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
                    // A couple that includes hero 40 is still counted but gets an extra note.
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

    private Hero searchLover(Hero h1, StringBuffer sb) {
        Hero h2 = null;
        int max = 50;
        int loverCnt = 0;
        int senCnt = 0;
        for (int i = 0; i < allHeroVector.size(); i++) {
            Hero h3 = (Hero) allHeroVector.elementAt(i);
            senCnt = h3.getFriendShip(h1.getID());
            // Only heroes with sex 0 whose friendship toward h1 is above 65 are listed. Because
            // max starts at 50, the chosen lover is the one with the highest such value, and the
            // first one found wins a tie.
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
        // The "especially" note is added only when there is more than one candidate.
        if (h2 != null && loverCnt > 1) {
            sb.append("（特に" + h2.getSeimei() + "）");
        }
        return h2;
    }

    private Scene getEndScene(Hero heroEnding, Vector vNowScene) {

        // Returns the first scene whose hero has the given ID, or null if there is none.
        for (int i = 0; i < vNowScene.size(); i++) {
            Scene be = (Scene) vNowScene.elementAt(i);
            if (be.getHero().getID() == heroEnding.getID()) {
                return be;
            }
        }
        return null;
    }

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
            vNowScene = IOData.readEndScenes(allHeroVector);
        } catch (Exception e) {
            UIUtility.showInformationMessage(this, e.getMessage());
            e.printStackTrace();
        }

        // If the end scenes could not be read, the error has already been shown and no ending is
        // played.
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
        // If the lover has no ending scene, the player's own ending is used. endingScene can still
        // be null if the player has none either.
        if (endingScene == null) {
            endingScene = getEndScene(parmPlayer, vNowScene);
        }

        // The text indices are reset before the mode changes, so the ending script starts from its
        // first node.
        parmNowScene = endingScene;
        parmTextIndex = 0;
        parmElementIndex = 0;
        nestLevel = 0;

        // 0 turns off automatic page advance, so the ending text waits for the player.
        parmPageMode = 0; //パネル自動送り解除
        dspPageMode();

        if (!isGood) {
            changeMode("badending");
        } else {
            changeMode("ending");
        }
        isCancelable = false;

        //初めからで忘れてはいけないこと
        if (isGood) {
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

    private void doEnding(String nowMSNId) {
        musicPlayer.setSoundOn(true);
        // As elsewhere, an empty id is played before the new track.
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

    private Vector getCharVector(Vector v, String mode) {
        Vector vcid = new Vector();
        Vector vChar = new Vector();
        try {
            // "ending0" selects the end credits. Any other mode reads the opening credits. If
            // reading fails, the error is shown and an empty list is returned.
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
        Scene sceneOpening = searchSceneType(1);
        if (sceneOpening == null) {
            return;
        }

        // Movement is blocked while the opening runs, and the opening cannot be cancelled.
        isMovable = false;
        parmPageMode = 0;
        dspPageMode();
        dspFirstText(sceneOpening); //テキスト表示開始
        // The line shown at the start is logged, because a later automatic jump shows it again
        // from the last entry of logTextVector.
        logTextVector.addElement(dspText.getText());

        //Start
        changeMode("opening");
        isCancelable = false;
        resetCompEnable(); //ボタンの表示

    }

    /**
     * Returns the first scene of the given type, or null. Type 1 is looked up for the opening.
     */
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
            // The team members come first, then the opening credits without their first entry.
            // removeElementAt(0) throws if the credit list is empty.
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

}
