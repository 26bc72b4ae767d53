package mhx.ui;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import javax.swing.JOptionPane;
import mhx.common.CodeConvert;
import mhx.common.GameStatus;
import mhx.common.Hero;
import mhx.common.MissionShort;
import mhx.common.Player;
import mhx.logic.VisualThread;
import mhx.util.MusicPlayerWrapper;
import mhx.util.UIUtility;

/**
 *
 * This Class is an UI for main frame of application.
 */
@SuppressWarnings("serial")
public class FrameMain extends javax.swing.JFrame {

    //////////////////////////////////////
    // State information fields ////////////////////////////////////////////
    private GameStatus gameStatus = new GameStatus();
    private MusicPlayerWrapper musicPlayer = new MusicPlayerWrapper();
    private VisualThread openingThread;

    //////////////////////////////////////
    // Parameter fields ////////////////////////////////////////////////////
    // Each type of field is named according to the initials shown below.
    //   'parm': Parameter field
    Hero parmSelectedHero = new Hero();
    private int cardAfterMode = 0;
    private Player parmPlayer = new Player(1);

    /** This method is called to initialize the form.
     */
    @SuppressWarnings("unchecked")
    private void initComponents() {

        // paneOpening uses absolute positioning, so each child needs its own setBounds. It is
        // built here but not added to the content pane.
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
        // Style 3 is Font.BOLD | Font.ITALIC. The other opening labels use the same value.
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

        // The content pane is a CardLayout. paneMain is added below as card "main", and since it
        // is the only card added here, it is the one shown.
        getContentPane().setLayout(new CardLayout());

        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(java.awt.event.WindowEvent evt) {
                exitForm(evt);
            }
        });

        // With a null layout, every child of paneMain needs explicit bounds; without them it stays
        // 0x0 and never appears.
        paneMain.setLayout(null);

        paneCardControl.setLayout(new BorderLayout());
        // Swing paints children in reverse order of adding, so paneCardControl, added first, is
        // drawn on top of everything. After it come dspText, dspCharCG1, layerShade and
        // dspVisualScene, in that stacking order, and paneCommon, added last, is at the back.
        // Reordering these add calls changes what covers what.
        paneMain.add(paneCardControl);
        paneCardControl.setBounds(40, 120, 660, 300);

        // paneFight gets a preferred size but is not added to any container here.
        paneFight.setPreferredSize(new Dimension(780, 580));

        paneCommon.setLayout(new CardLayout());

        // "card2" is the only card in paneCommon, so jPanel1 is the card it shows.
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
        dspText.setFont(new java.awt.Font("ＭＳ Ｐ明朝", 0, 18));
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
        // layerShade is added after dspCharCG1, so it sits behind the character image and above
        // dspVisualScene.
        layerShade.setAlpha(128);

        dspVisualScene.setText("");
        dspVisualScene.setBounds(20, 20, 640, 480);
        paneMain.add(dspVisualScene);

        dspGuide.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                // Clicking the guide hides it; nothing in this method shows it again.
                dspGuide.setVisible(false);
            }
        });

        btnNext.setText("＞");
        btnNext.setToolTipText("次ページ");
        // The navigation buttons are not focusable, so clicking them leaves keyboard focus where
        // it was. btnEsc, btnBack and btnSkip do the same.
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

        // Key presses reach keyPressedEvent only while btnClear holds focus, since it is the only
        // component here with a key listener. That is why btnClear, unlike the other buttons,
        // stays focusable.
        btnClear.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                keyPressedEvent(evt);
            }
        });

        dspMsg.setText("");

        dspGuide.setText("");
        dspGuide.setBackground(new java.awt.Color(250, 250, 200));

        dspTime.setFont(new java.awt.Font("ＭＳ Ｐゴシック", 1, 18));
        dspTime.setForeground(new java.awt.Color(255, 255, 255));
        // The clock label is set from the turn count once, at construction; nothing here refreshes
        // it.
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
                // The restart item passes 1 as the second argument.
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
        // Sound starts switched on.
        mnBGM.setSelected(true);
        mnBGM.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                mnBGMActionPerformed(evt);
            }
        });
        mnConfig.add(mnBGM);

        mnGuide.setText("Guide");
        mnGuide.setToolTipText("ガイドのオンオフ");
        // The guide starts switched on.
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
        // Popup order is meet (1), invite (3), info (2), help (4), fight (5), which differs from
        // the item numbering.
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

        // openingThread is created last and handed this frame; it stays null until this point.
        openingThread = new VisualThread();
        openingThread.setFrameMain(this);
        // pack sizes the frame from the preferred sizes of the content pane's cards.
        pack();
    }

    private void jMenuItem1ActionPerformed(java.awt.event.ActionEvent evt) {
        // The character image is cleared before any branch, so it is cleared on the help and fight
        // paths as well.
        dspCharCG1.setIcon(null);

        // The meet item doubles as help or fight. If jMenuItem4 is visible it runs the help
        // action; otherwise, if jMenuItem5 is visible, it runs the fight action. The plain meet
        // event runs only when neither is visible. Help is checked first, so it wins when both are
        // visible.
        if (jMenuItem4.isVisible()) {
            this.jMenuItem4ActionPerformed(evt);
            return;
        } else if (jMenuItem5.isVisible()) {
            this.jMenuItem5ActionPerformed(evt);
            return;
        }

        doHeroEvent();  // 会う
        // Only the plain meet path clears the saved flag here. The delegated handlers clear it
        // themselves, and only after the user confirms.
        gameStatus.setSaved(false);
    }


    private void jMenuItem2ActionPerformed(java.awt.event.ActionEvent evt) {
        // Shows whichever hero is currently in parmSelectedHero.
        showCharDialog(this.parmSelectedHero);
    }

    private void jMenuItem3ActionPerformed(java.awt.event.ActionEvent evt) {
        // Marks the game unsaved whatever the outcome of the invite.
        doPlayerTeamEvent(this.parmSelectedHero);  // 誘う。
        gameStatus.setSaved(false);
    }

    private void jMenuItem4ActionPerformed(java.awt.event.ActionEvent evt) {
        String callName = parmSelectedHero.getCallName();
        String caption = callName + "を手伝う？";
        int ret = UIUtility.showQuestionMessage(this, caption);
        // Any answer other than OK (cancel or closing the dialog) leaves cardAfterMode, the
        // mission and the saved flag untouched.
        if (ret == JOptionPane.OK_OPTION) {
            // The current mission must be a MissionShort; any other type throws ClassCastException
            // here.
            MissionShort mission =
                    (MissionShort) parmPlayer.getNowMission();
            // cardAfterMode is set before doCardIfScript runs, so the value is already in place
            // for anything that call does.
            cardAfterMode = 12;

            // The second argument is the mission level plus 7, so a level-3 mission passes 10.
            doCardIfScript("block",
                    mission.getLevel() + 7);

            gameStatus.setSaved(false);
        }
    }

    private void jMenuItem5ActionPerformed(java.awt.event.ActionEvent evt) {
        String callName = parmSelectedHero.getCallName();
        String caption = callName + "のチームと戦う？";
        int ret = UIUtility.showQuestionMessage(this, caption);
        // As with helping, nothing changes unless the user answers OK.
        if (ret == JOptionPane.OK_OPTION) {
            // The same MissionShort cast applies; the fight opponent is taken from this mission's
            // team ID.
            MissionShort mission =
                    (MissionShort) parmPlayer.getNowMission();
            // The value 13 is set before doFight runs, so it is in place for anything that call
            // does.
            cardAfterMode = 13;

            // "Blank" is played immediately before the battle track; keep the two calls in this
            // order.
            musicPlayer.play("Blank");
            musicPlayer.play("bishop_scout.mid");

            // バトル開始。
            doFight(mission.getTeam().getID());

            gameStatus.setSaved(false);
        }
    }

    // ユーザ定義変数の宣言 /////////////////////////////////////////////////
    private javax.swing.JMenuItem jMenuItem1;
    private javax.swing.JMenuItem jMenuItem2;
    private javax.swing.JMenuItem jMenuItem3;
    private javax.swing.JMenuItem jMenuItem4;
    private javax.swing.JMenuItem jMenuItem5;
    private javax.swing.JPopupMenu jPopupMenu1;

    private javax.swing.JButton btnBack;
    private javax.swing.JButton btnNext;
    private javax.swing.JButton btnSkip;
    private javax.swing.JButton btnEsc;
    private javax.swing.JToggleButton btnClear;
    private javax.swing.JLabel dspMsg;
    private javax.swing.JTextPane dspGuide;
    private javax.swing.JLabel dspTime;
    private javax.swing.JLabel dspCharCG1;
    private javax.swing.JLabel dspVisualScene;
    private javax.swing.JMenu jMenu1;
    private javax.swing.JMenu jMenu2;
    private javax.swing.JMenuBar jMenuBar1;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JScrollPane jScrollPane1;
    private PaneText dspText;
    private PaneShadeLayer layerShade;
    private javax.swing.JList listCommand;
    private javax.swing.JMenuItem mnExit;
    private javax.swing.JMenuItem mnHeroInfo;
    private javax.swing.JMenuItem mnFriendInfo;
    private javax.swing.JMenuItem mnCardInfo;
    private javax.swing.JMenuItem mnPlayerInfo;
    private javax.swing.JMenuItem mnMissionInfo;
    /**
     * mnTeam is declared as JMenuItem but holds a JMenu, so JMenu-only methods need a cast.
     */
    private javax.swing.JMenuItem mnTeam;
    private javax.swing.JMenuItem mnReturn;
    private javax.swing.JMenuItem mnFormation;
    /**
     * mnConfig is declared as JMenuItem but holds a JMenu, so JMenu-only methods need a cast.
     */
    private javax.swing.JMenuItem mnConfig;

    /**
     * mnHelp is declared as JMenuItem but holds a JMenu, so JMenu-only methods need a cast.
     */
    private javax.swing.JMenuItem mnHelp;

    private javax.swing.JCheckBoxMenuItem mnBGM;  // 音のオンオフ。
    private javax.swing.JCheckBoxMenuItem mnGuide;  // ガイドの表示のオンオフ。
    private javax.swing.JMenuItem mnVersion;
    private javax.swing.JMenuItem mnKeyboard;
    private javax.swing.JMenuItem mnManual;

    private javax.swing.JMenuItem mnLoad;
    private javax.swing.JMenuItem mnSave;
    private javax.swing.JMenuItem mnStart;

    private javax.swing.JPanel paneCardControl;
    private PaneFight paneFight;
    private javax.swing.JPanel paneCommon;

    private javax.swing.JPanel paneMain;
    private javax.swing.JPanel paneOpening;
    private javax.swing.JLabel dspOpening;
    private javax.swing.JLabel dspCharName;
    private javax.swing.JLabel lblDesigner;
    private javax.swing.JLabel dspDesigner;
    private javax.swing.JLabel dspStuffRoll;
    // 変数宣言終了 /////////////////////////////////////////////////////////
}
