/*
 * Builds a Swing panel for the opponent's side of a fight, with three fixed character slots held
 * in parmHero, a row of five card panes and absolutely positioned status labels. Callers fill the
 * slots with setHero, call initFight to restore hit points, clear cover and skill state and rename
 * duplicates, and call refresh to recolour each slot after its state changes. Hovering a slot
 * shows its status labels and paints cover and attack lines straight onto the parent frame.
 * Clicking a slot is handled according to the fight pane's current phase. The getAuto methods make
 * random picks for this side and store them in selectedHero, selectedCard and the heroes' covering
 * links, which the parent's fight pane reads back through the getters.
 */
package mhx.ui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.border.LineBorder;
import javax.swing.border.TitledBorder;

import mhx.common.Card;
import mhx.common.Hero;
import mhx.logic.UtilLogic;
import mhx.util.UIUtility;

public class PaneEnemy extends PaneAllCharCard {

  // 敵山札。尽きたら作り直す
  private Vector enemyDeck = new Vector();

  /**
   * 出現するキャラクタリスト
   *
   */
  private Vector enemyVector = new Vector();

  /**
   * One entry per on-screen slot, so index 0, 1 or 2 always matches paneChar1, 2 or 3 and the
   * label x offset idx * 130; empty slots stay null.
   */
  private Hero[] parmHero = new Hero[3];

  /**
   * Used for dialogs, frame graphics and the fight pane, so it stays null after the no-argument
   * constructor and any click or hover that reaches it then needs the one-argument constructor.
   */
  private FrameMain parent;

  private int parmMode = 0;
  /**
   * Index of the last card pane whose click was confirmed in cardMouseReleased.
   */
  private int value = 0;
  private Card selectedCard = new Card();
  private Hero selectedHero = new Hero();
  /**
   * Set by a slot click in the object phase: the clicked hero for OK, null for the discard choice.
   */
  private Hero targetHero = new Hero();
  private int checkValue = 0;
  private String checkCode = "";

  /**
   * Five card panes created by initDisplay and laid out in jPanel5.
   */
  PaneCard[] paneCard = new PaneCard[5];
  private JLabel dspCharName1;
  private JLabel dspCharName2;
  private JLabel dspCharName3;
  private JLabel dspMsg;
  private JPanel jPanel1;
  private JPanel jPanel2;
  private JPanel jPanel5;
  private JLabel lblChar1;
  private JLabel lblChar2;
  private JLabel lblChar3;
  private JPanel paneChar1;
  private JPanel paneChar2;
  private JPanel paneChar3;
  private JLabel lblHp;
  private JLabel lblBlock1;
  private JLabel lblBlock2;
  private JLabel lblFly;
  private JLabel lblFeint;

  /**
   * Matches on getID(); an argument whose ID is 0 is never reported as contained, whatever the
   * Vector holds.
   */
  public boolean isContainHero(Hero hero) {
    for (int i = 0; i < enemyVector.size(); i++) {
      Hero h = (Hero) enemyVector.elementAt(i);
      if (hero.getID() == 0) {
        continue;
      }
      if (hero.getID() == h.getID()) {
        return true;
      }
    }
    return false;
  }

  /**
   * @return enemyVector を戻します。
   */
  public Vector getEnemyVector() {
    return enemyVector;
  }

  /**
   * @param enemyVector 設定する enemyVector。
   */
  public void setEnemyVector(Vector enemyVector) {
    this.enemyVector = enemyVector;
  }

  /**
   * コンストラクタ
   *
   */
  public PaneEnemy() {
    initComponents();
    initDisplay();
  }

  /**
   * コンストラクタ
   *
   */
  public PaneEnemy(FrameMain parent) {
    // this() builds every component before parent is assigned, which works because the listeners
    // it installs only reach parent once events arrive.
    this();
    this.parent = parent;
  }

  /**
   * 戦闘開始時の初期化処理。
   *
   */
  public void initFight() {
    // Empty slots are skipped, so initFight can run with fewer than three heroes.
    for (int i = 0; i < 3; i++) {
      if (parmHero[i] != null) {
        parmHero[i].setHitPoint(parmHero[i].getMaxHitPoint());
        parmHero[i].setEnable(true);
        parmHero[i].setCoveringHero(null);
        parmHero[i].setUsingSkill(null);
      }
    }
    // Renaming runs after the reset and before refresh so the slots are repainted once with the
    // final state.
    setTempCallName();

    refresh();
  }

  /**
   * 同じ愛称が複数いる場合には、愛称に記号（A, B, ...）をつける。
   *
   */
  private void setTempCallName() {
    // cnt is incremented before each cntToCode call, so the second duplicate gets B, not A. With
    // three heroes named X: i=0, j=1 gives XA and XB; then j=2 still compares the saved name X,
    // giving XA again and XC; at i=1, XB and XC differ, so the result is XA, XB, XC.
    int cnt = 0;
    // i stops at 1 because slot 2 has no later slot to compare against.
    for (int i = 0; i <= 1; i++) {
      if (parmHero[i] == null) {
        continue;
      }
      String name = parmHero[i].getCallName();
      for (int j = i + 1; j < 3; j++) {
        if (parmHero[j] == null) {
          continue;
        }
        if (name.equals(parmHero[j].getCallName())) {
          parmHero[i].setCallName(name + "A");
          cnt++;
          parmHero[j].setCallName(name + cntToCode(cnt));
        }
      }
    }
  }

  /**
   * Maps 0, 1 and 2 to A, B and C; any other count, including negatives, gives D.
   */
  private String cntToCode(int cnt) {
    if (cnt == 0) {
      return "A";
    } else if (cnt == 1) {
      return "B";
    } else if (cnt == 2) {
      return "C";
    } else {
      return "D";
    }
  }

  /**
   * カードの画面表示を初期化します。
   *
   */
  private void initDisplay() {
    for (int i = 0; i < 5; i++) {
      paneCard[i] = new PaneCard();
      paneCard[i].setBackground(new java.awt.Color(255, 255, 255));
      paneCard[i].setBorder(new javax.swing.border.LineBorder(new java.awt.Color(0, 0, 0)));
      paneCard[i].setPreferredSize(new java.awt.Dimension(100, 120));
      // jPanel5 has its default layout, so the five panes sit in a row at their 100 by 120
      // preferred size.
      jPanel5.add(paneCard[i]);
    }
    // The whole card row starts hidden, and the first pane is hidden again separately below.
    jPanel5.setVisible(false);

    // Each listener passes its own fixed index, which cardMouseReleased stores in value.
    paneCard[0].addMouseListener(new java.awt.event.MouseAdapter() {
          public void mouseReleased(java.awt.event.MouseEvent e) {
            cardMouseReleased(e, 0);
          }
        });

    paneCard[1].addMouseListener(new java.awt.event.MouseAdapter() {
          public void mouseReleased(java.awt.event.MouseEvent e) {
            cardMouseReleased(e, 1);
          }
        });
    paneCard[2].addMouseListener(new java.awt.event.MouseAdapter() {
          public void mouseReleased(java.awt.event.MouseEvent e) {
            cardMouseReleased(e, 2);
          }
        });
    paneCard[3].addMouseListener(new java.awt.event.MouseAdapter() {
          public void mouseReleased(java.awt.event.MouseEvent e) {
            cardMouseReleased(e, 3);
          }
        });
    paneCard[4].addMouseListener(new java.awt.event.MouseAdapter() {
          public void mouseReleased(java.awt.event.MouseEvent e) {
            cardMouseReleased(e, 4);
          }
        });
    paneCard[0].setVisible(false);
  }

  /**
   * メッセージを表示します。
   *
   */
  public void setMessage(String msg, int line) {
    // カードを選んでメッセージを表示する場合
    if (line == MESSAGE_CARD) {
      // Card messages sit lower, at y 180, so they clear the character row; every other line value
      // shares the y 100 position set in initComponents.
      lblMsg.setBounds(50, 180, 300, 30);
      lblMsg.setText(msg);
    } else {
      lblMsg.setBounds(50, 100, 300, 30);
      lblMsg.setText(msg);
    }
    lblMsg.setVisible(true);
  }

  /**
   * This method is called from within the constructor to
   * initialize the form.
   */
  protected void initComponents() {
    // lblMsg is inherited and is only positioned and hidden here, after the superclass setup.
    super.initComponents();

    // ステータス表示用ラベル
    lblHp = new JLabel();
    // The status labels are created without bounds; charMouseMoved places each one under the
    // hovered slot before showing it.
    lblHp.setForeground(java.awt.Color.RED);
    lblHp.setBackground(java.awt.Color.DARK_GRAY);

    lblMsg.setBounds(50, 100, 300, 30);
    lblMsg.setVisible(false);

    lblBlock1 = new JLabel();
    lblBlock1.setForeground(java.awt.Color.RED);
    lblBlock1.setText("防御中");
    lblBlock1.setBackground(java.awt.Color.DARK_GRAY);

    lblBlock2 = new JLabel();
    lblBlock2.setForeground(java.awt.Color.RED);
    lblBlock2.setText("");
    lblBlock2.setBackground(java.awt.Color.DARK_GRAY);

    lblFly = new JLabel();
    lblFly.setForeground(java.awt.Color.RED);
    lblFly.setText("飛行中");
    lblFly.setBackground(java.awt.Color.DARK_GRAY);

    lblFeint = new JLabel();
    lblFeint.setForeground(java.awt.Color.RED);
    lblFeint.setText("牽制不可");
    lblFeint.setBackground(java.awt.Color.DARK_GRAY);

    jPanel1 = new JPanel();
    paneChar1 = new JPanel();
    lblChar1 = new JLabel();
    dspCharName1 = new JLabel();
    paneChar2 = new JPanel();
    lblChar2 = new JLabel();
    dspCharName2 = new JLabel();
    paneChar3 = new JPanel();
    lblChar3 = new JLabel();
    dspCharName3 = new JLabel();
    jPanel5 = new JPanel();
    jPanel2 = new JPanel();
    dspMsg = new JLabel();

    setLayout(new BorderLayout());

    paneChar1.setBorder(new TitledBorder(""));

    // 1人目
    paneChar1.setPreferredSize(new Dimension(120, 140));
    lblChar1.setText("");
    lblChar1.setPreferredSize(new Dimension(120, 120));
    lblChar1.setBorder(new LineBorder(Color.black, 1));
    lblChar1.addMouseListener(new java.awt.event.MouseAdapter() {
          public void mouseReleased(java.awt.event.MouseEvent evt) {
            lblChar1MouseReleased(evt);
          }
        });

    // Both the portrait and the name label of a slot report the same index, so hovering either one
    // shows that slot's status.
    lblChar1.addMouseMotionListener(new java.awt.event.MouseMotionAdapter() {
          public void mouseMoved(java.awt.event.MouseEvent evt) {
            charMouseMoved(evt, 0);
          }
        });
    paneChar1.add(lblChar1);

    dspCharName1.setText("");
    dspCharName1.addMouseListener(new java.awt.event.MouseAdapter() {
          public void mouseReleased(java.awt.event.MouseEvent evt) {
            dspCharName1MouseReleased(evt);
          }
        });
    dspCharName1.addMouseMotionListener(new java.awt.event.MouseMotionAdapter() {
          public void mouseMoved(java.awt.event.MouseEvent evt) {
            charMouseMoved(evt, 0);
          }
        });
    paneChar1.add(dspCharName1);

    // A null layout makes every child's setBounds the real position, so the x offsets used for
    // labels and drawn lines line up with the slots.
    jPanel1.setLayout(null);
    jPanel1.setPreferredSize(new Dimension(396, 165));

    // Slots start at x 5, 136 and 267 and are 130 wide, which matches the 130 step used for label
    // and line positions elsewhere.
    paneChar1.setBounds(5, 1, 130, 160);
    paneChar2.setBounds(136, 1, 130, 160);
    paneChar3.setBounds(267, 1, 130, 160);
    jPanel1.addMouseListener(new java.awt.event.MouseAdapter() {
          public void mouseExited(java.awt.event.MouseEvent evt) {
            jPanel1MouseExited(evt);
          }
        });

    // The overlay labels are added before the slot panels; in a null layout Swing paints
    // lower-index children on top, so they show over the portraits.
    jPanel1.add(lblHp);
    jPanel1.add(lblMsg);
    jPanel1.add(lblBlock1);
    jPanel1.add(lblBlock2);
    jPanel1.add(lblFly);
    jPanel1.add(lblFeint);
    jPanel1.add(paneChar1);

    // 2人目
    paneChar2.setBorder(new TitledBorder(""));

    paneChar2.setPreferredSize(new Dimension(120, 140));
    lblChar2.setText("");
    lblChar2.setPreferredSize(new Dimension(120, 120));
    lblChar2.setBorder(new LineBorder(Color.black, 1));
    lblChar2.addMouseListener(new java.awt.event.MouseAdapter() {
          public void mouseReleased(java.awt.event.MouseEvent evt) {
            lblChar2MouseReleased(evt);
          }
        });

    lblChar2.addMouseMotionListener(new java.awt.event.MouseMotionAdapter() {
          public void mouseMoved(java.awt.event.MouseEvent evt) {
            charMouseMoved(evt, 1);
          }
        });
    paneChar2.add(lblChar2);

    dspCharName2.setText("");
    dspCharName2.addMouseListener(new java.awt.event.MouseAdapter() {
          public void mouseReleased(java.awt.event.MouseEvent evt) {
            dspCharName2MouseReleased(evt);
          }
        });
    dspCharName2.addMouseMotionListener(new java.awt.event.MouseMotionAdapter() {
          public void mouseMoved(java.awt.event.MouseEvent evt) {
            charMouseMoved(evt, 1);
          }
        });
    paneChar2.add(dspCharName2);

    jPanel1.add(paneChar2);

    // 3人目
    paneChar3.setBorder(new TitledBorder(""));

    paneChar3.setPreferredSize(new Dimension(120, 140));
    lblChar3.setText("");
    lblChar3.setPreferredSize(new Dimension(120, 120));
    lblChar3.setBorder(new LineBorder(Color.black, 1));
    lblChar3.addMouseListener(new java.awt.event.MouseAdapter() {
          public void mouseReleased(java.awt.event.MouseEvent evt) {
            lblChar3MouseReleased(evt);
          }
        });

    lblChar3.addMouseMotionListener(new java.awt.event.MouseMotionAdapter() {
          public void mouseMoved(java.awt.event.MouseEvent evt) {
            charMouseMoved(evt, 2);
          }
        });
    paneChar3.add(lblChar3);

    dspCharName3.setText("");
    dspCharName3.addMouseListener(new java.awt.event.MouseAdapter() {
          public void mouseReleased(java.awt.event.MouseEvent evt) {
            dspCharName3MouseReleased(evt);
          }
        });
    dspCharName3.addMouseMotionListener(new java.awt.event.MouseMotionAdapter() {
          public void mouseMoved(java.awt.event.MouseEvent evt) {
            charMouseMoved(evt, 2);
          }
        });
    paneChar3.add(dspCharName3);

    jPanel1.add(paneChar3);

    add(jPanel1, BorderLayout.NORTH);
    add(jPanel5, BorderLayout.CENTER);
    jPanel2.add(dspMsg);
    add(jPanel2, BorderLayout.SOUTH);
  }

  /**
   * パネルを離れた場合のハンドリング。ステータス情報を非表示にします。
   *
   */
  private void jPanel1MouseExited(java.awt.event.MouseEvent evt) {
    // lblMsg is left as it is, so only the hover status disappears when the pointer leaves the
    // row.
    lblHp.setVisible(false);
    lblBlock1.setVisible(false);
    lblBlock2.setVisible(false);
    lblFly.setVisible(false);
    lblFeint.setVisible(false);
  }

  /**
   * ヒーローのインデックスを返します。見つからない場合は -1。
   *
   */
  public int getHeroIndex(Hero heroA) {
    // Compares references, not equals, so a different Hero object with equal fields returns -1.
    for (int i = 0; i < 3; i++) {
      Hero heroB = getHero(i);
      if (heroB != null && heroA == heroB) {
        return i;
      }
    }
    return -1;
  }

  /**
   * キャラクターのステータスと防御の線を表示します。
   *
   */
  public void showCharStatus(Hero hero) {
    int idx = getHeroIndex(hero);
    if (idx >= 0) {
      // charMouseMoved never reads its event, so null stands in when the status is shown from
      // code.
      charMouseMoved(null, idx);
    }
  }

  /**
   * Shows up to five status rows under the slot, at y 60, 80, 100, 120 and 140, starting at x 15 +
   * idx * 130; slot 1, for example, starts at x 145. Lines are drawn on the frame's Graphics, so
   * they last only until the next repaint.
   */
  private void charMouseMoved(java.awt.event.MouseEvent evt, int idx) {
    if (parmHero[idx] == null) {
      return;
    }

    lblHp.setBounds(15 + idx * 130, 60, 160, 20);
    lblHp.setText("Hp:" + String.valueOf(parmHero[idx].getHitPoint()) + "/" + parmHero[idx].getMaxHitPoint());
    lblHp.setVisible(true);

    Hero heroCovered = parmHero[idx].getCoveringHero();
    if (heroCovered != null) {
      lblBlock1.setBounds(15 + idx * 130, 80, 200, 20);
      lblBlock1.setVisible(true);
      // A hero whose covering target is itself is blocking alone, so no line is drawn.
      if (parmHero[idx].equals(heroCovered)) {
        lblBlock1.setText("防御中（" + heroCovered.getBlockSequence() + "）");
      } else {
        lblBlock1.setText(heroCovered.getName() + "をかばっている（" + parmHero[idx].getBlockSequence() + "）");
        Graphics g = parent.getGraphics();
        g.setColor(Color.BLUE);
        // Line ends sit at x 70 + index * 130, with y offset by 5 per slot so overlapping lines
        // stay apart: slot 0 covering slot 2 draws from (70,150) to (330,160).
        int ptCaver = 70 + getHeroIndex(parmHero[idx]) * 130;
        int ptCavereY = 150 + getHeroIndex(parmHero[idx]) * 5;
        int ptCover = 70 + getHeroIndex(heroCovered) * 130;
        int ptCoverY = 150 + getHeroIndex(heroCovered) * 5;
        g.drawLine(ptCaver, ptCavereY, ptCover, ptCoverY); //파란줄
        g.dispose();
      }
    } else {
      lblBlock1.setVisible(false);
    }

    // かばっているキャラクターの表示
    Hero heronCover = checkCovered(parmHero[idx]);
    // checkCovered can return the hero itself when it blocks for itself, and that case is excluded
    // here.
    if ((heronCover != null) && (!parmHero[idx].equals(heronCover))) {
      lblBlock2.setBounds(15 + idx * 130, 100, 260, 20);
      lblBlock2.setText(heronCover.getName() + "に守られている");
      lblBlock2.setVisible(true);
      Graphics g = parent.getGraphics();
      g.setColor(Color.BLUE);
      int ptCaver = 70 + getHeroIndex(parmHero[idx]) * 130;
      int ptCavereY = 150 + getHeroIndex(parmHero[idx]) * 5;
      int ptCover = 70 + getHeroIndex(heronCover) * 130;
      int ptCoverY = 150 + getHeroIndex(heronCover) * 5;
      g.drawLine(ptCaver, ptCavereY, ptCover, ptCoverY); //파란줄
      g.dispose();
    } else {
      lblBlock2.setVisible(false);
    }

    // 攻撃中なら攻撃線を引く
    if (parent.getPaneFight().isAttacked()) {
        Graphics g = parent.getGraphics();
        g.setColor(Color.RED);
        PaneCharCard card = parent.getPaneFight().getPaneCharCard();
        int ptOpposition = 110 + card.getHeroIndex(card.getTargetHero()) * 130 + 80;
        int ptOppositionY = 140 + 165;
        int ptPlayer = 70 + getHeroIndex(getSelectedHero()) * 130;
        int ptPlayerY = 150 + 25;
        g.drawLine(ptOpposition, ptOppositionY, ptPlayer, ptPlayerY);
        g.dispose();
    }

    if (parmHero[idx].getFlySpeed() > 0) {
      lblFly.setBounds(15 + idx * 130, 120, 160, 20);
      lblFly.setVisible(true);
    } else {
      lblFly.setVisible(false);
    }

    // The label shows only when isFeintable is false.
    if (parmHero[idx].isFeintable() == false) {
      lblFeint.setBounds(15 + idx * 130, 140, 160, 20);
      lblFeint.setVisible(true);
    } else {
      lblFeint.setVisible(false);
    }
  }

  private void dspCharName2MouseReleased(java.awt.event.MouseEvent evt) {
    charMouseReleased(1, evt);
  }

  private void dspCharName3MouseReleased(java.awt.event.MouseEvent evt) {
    charMouseReleased(2, evt);
  }

  private void dspCharName1MouseReleased(java.awt.event.MouseEvent evt) {
    charMouseReleased(0, evt);
  }

  private void lblChar3MouseReleased(java.awt.event.MouseEvent evt) {
    charMouseReleased(2, evt);
  }

  private void lblChar2MouseReleased(java.awt.event.MouseEvent evt) {
    charMouseReleased(1, evt);
  }

  private void lblChar1MouseReleased(java.awt.event.MouseEvent evt) {
    charMouseReleased(0, evt);
  }

  private void charMouseReleased(int idx, java.awt.event.MouseEvent evt) {
    // Phases other than the two tested here fall through to the character dialog.
    if (parent.getPaneFight().getPhase() == PaneFight.PHASE_ENEMY) {
      // フェーズ2ではクリックを無視する
    } else if (parent.getPaneFight().getPhase() == PaneFight.PHASE_OBJECT) {
      // Empty slots and heroes with no hit points left cannot be targeted.
      if (parmHero[idx] == null || parmHero[idx].getHitPoint() <= 0) {
        return;
      }

      // 防御カードでない場合は、対象に使うか確認する
      if (UtilLogic.isFightBlockMark(parent.getPaneFight().getPaneCharCard().getSelectedCard().getMark()) == false) {
        String[] str = {"OK", "カードを捨てる", "Cancel"};
        int ret = JOptionPane.showOptionDialog(parent, parmHero[idx].getName() + "に向けてカードを使いますか？", "MHS-X",
            JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE, null, str, null);
        // Option 0 targets the hero and option 1 discards with a null target; both advance the
        // fight loop, while Cancel or closing the dialog changes nothing.
        if (ret == 0) {
          targetHero = parmHero[idx];
          parent.getPaneFight().doLoop(PaneFight.PHASE_OBJECT);
        } else if (ret == 1) {
          targetHero = null;
          parent.getPaneFight().doLoop(PaneFight.PHASE_OBJECT);
        }
      } else {
        UIUtility.showInformationMessage(this, "敵よりも味方をかばってくれ");
      }
    } else {
      parent.showCharDialog(parmHero[idx]);
    }
  }

  /**
   * hero をかばっているキャラクターを返します。
   *
   */
  private Hero checkCovered(Hero hero) {
    // Returns the first slot, in index order, whose covering target is this exact object; a
    // self-blocking hero returns itself.
    if (hero == null) {
      return null;
    }
    for (int i = 0; i < 3; i++) {
      if (parmHero[i] == null) {
        continue;
      }
      if (parmHero[i].getCoveringHero() != null && (parmHero[i].getCoveringHero() == hero)) {
        return parmHero[i];
      }
    }
    return null;
  }

  /**
   * For each slot, the background is left unset when the hero is alive and enabled, grey when
   * alive but disabled, and dark grey when the slot is empty or at 0 hit points or less. The
   * portrait border is blue when the hero covers someone, itself included, or is covered.
   */
  public void refresh() {
    if (parmHero[0] != null && parmHero[0].getHitPoint() > 0) {
      if (parmHero[0] != null && parmHero[0].isEnable()) {
        paneChar1.setBackground(null);
      } else {
        paneChar1.setBackground(Color.GRAY);
      }
    } else {
      paneChar1.setBackground(Color.DARK_GRAY);
    }
    if (checkCovered(parmHero[0]) != null || (parmHero[0] != null && parmHero[0].getCoveringHero() != null)) {
      lblChar1.setBorder(new LineBorder(Color.BLUE, 1));
    } else {
      lblChar1.setBorder(new LineBorder(Color.BLACK, 1));
    }

    if (parmHero[1] != null && parmHero[1].getHitPoint() > 0) {
      if (parmHero[1] != null && parmHero[1].isEnable()) {
        paneChar2.setBackground(null);
      } else {
        paneChar2.setBackground(Color.GRAY);
      }
    } else {
      paneChar2.setBackground(Color.DARK_GRAY);
    }
    if (checkCovered(parmHero[1]) != null || (parmHero[1] != null && parmHero[1].getCoveringHero() != null)) {
      lblChar2.setBorder(new LineBorder(Color.BLUE, 1));
    } else {
      lblChar2.setBorder(new LineBorder(Color.BLACK, 1));
    }

    if (parmHero[2] != null && parmHero[2].getHitPoint() > 0) {
      if (parmHero[2] != null && parmHero[2].isEnable()) {
        paneChar3.setBackground(null);
      } else {
        paneChar3.setBackground(Color.GRAY);
      }
    } else {
      paneChar3.setBackground(Color.DARK_GRAY);
    }
    if (checkCovered(parmHero[2]) != null || (parmHero[2] != null && parmHero[2].getCoveringHero() != null)) {
      lblChar3.setBorder(new LineBorder(Color.BLUE, 1));
    } else {
      lblChar3.setBorder(new LineBorder(Color.BLACK, 1));
    }
  }

  private void cardMouseReleased(java.awt.event.MouseEvent evt, int idx) {
    // With parmMode at 0 no card is used and the user is told to choose a character first.
    if (parmMode != 0) {
      if (JOptionPane.showConfirmDialog(parent, "カードを使用しますか？", "MHS-X",
          JOptionPane.OK_CANCEL_OPTION) == JOptionPane.OK_OPTION) {
      } else {
        return;
      }
    } else {
      JOptionPane.showMessageDialog(parent, "先にキャラクターを選んでください");
      return;
    }

    // value is set only after the confirmation, so a cancelled click leaves the previous index.
    this.value = idx;
    // The parent receives checkCode and checkValue, not the clicked index; the index is only
    // readable through getValue.
    parent.useCard(checkCode, checkValue);
    parent.getPaneCardControl().setVisible(false);
  }

  public void setCard(Card card, int mode) {
  }

  private void setHeroIcon(Hero hero, JLabel lblChar) {
    if (hero.getImage() != null && hero.getImage().length() > 0) {
      // The image is scaled to 120 by 120, the size of the portrait label. The icon is kept only
      // when it reports a positive height, and any other result clears the label.
      ImageIcon icon = new ImageIcon("img/_ss/" + hero.getImage() + "_s.jpg");
      java.awt.Image resizedImage = icon.getImage().getScaledInstance(120, 120, java.awt.Image.SCALE_SMOOTH);
      icon.setImage(resizedImage);
      if (icon.getIconHeight() > 0) {
        lblChar.setIcon(icon);
      } else {
        lblChar.setIcon(null);
        lblChar.setText("");
      }
    } else {
      lblChar.setIcon(null);
      lblChar.setText("");
    }
  }

  /**
   * キャラクターをセットします
   *
   */
  public void setHero(Hero hero, int idx) {
    // idx must be 0, 1 or 2; the labels are chosen by idx and the same idx is used for the array
    // store. Slot colours are not updated here, so refresh must follow.
    if (idx == 2) {
      if (hero != null) {
        setHeroIcon(hero, lblChar3);
        dspCharName3.setText(hero.getName());
      } else {
        lblChar3.setIcon(null);
        dspCharName3.setText("");
      }
    } else if (idx == 1) {
      if (hero != null) {
        setHeroIcon(hero, lblChar2);
        dspCharName2.setText(hero.getName());
      } else {
        lblChar2.setIcon(null);
        dspCharName2.setText("");
      }
    } else {
      if (hero != null) {
        setHeroIcon(hero, lblChar1);
        dspCharName1.setText(hero.getName());
      } else {
        lblChar1.setIcon(null);
        dspCharName1.setText("");
      }
    }
    parmHero[idx] = hero;
  }

  public int getValue() {
    return value;
  }

  public Card getSelectedCard() {
    return selectedCard;
  }

  public Hero getSelectedHero() {
    return selectedHero;
  }

  /**
   * 生存しているキャラクターを無作為に選びます。
   */
  public Hero getAutoHero(boolean isSelectChar) {
    int cnt = 0;
    Hero[] chars = new Hero[3];
    // The scan stops at the first empty slot, so heroes placed after a gap are never candidates.
    for (int i = 0; i < 3; i++) {
      // キャラクター
      Hero hero = parmHero[i];
      if (hero == null) {
        break;
      }
      // 選択枠なら行動可能なキャラのみ
      if (isSelectChar) {
        if (hero.isEnable() && hero.getHitPoint() > 0) {
          ++cnt;
          // Candidates are packed into the first cnt entries so the random index below covers only
          // them.
          chars[cnt - 1] = hero;
        }
      } else {
        if (hero.getHitPoint() > 0) {
          ++cnt;
          chars[cnt - 1] = hero;
        }
      }
    }

    // 一人以上選択肢がある場合
    if (cnt > 0) {
      // Math.random() * cnt truncates to 0 to cnt - 1; with two candidates, 0.7 gives 1.4 and
      // picks index 1.
      return chars[(int) (Math.random() * cnt)];
    }
    return null;
  }

  /**
   * 行動可能なキャラクターを無作為に選択します。
   *
   */
  public Hero getAutoSelectedHero() {
    int cnt = 0;
    Hero[] chars = new Hero[3];
    for (int i = 0; i < 3; i++) {
      // キャラクター
      Hero hero = parmHero[i];
      if (hero == null) {
        break;
      }
      if (hero.isEnable() && hero.getHitPoint() > 0) {
        ++cnt;
        chars[cnt - 1] = hero;
      }
    }

    // 一人以上選択肢がある場合
    if (cnt > 0) {
      selectedHero = chars[(int) (Math.random() * cnt)];
      return selectedHero;
    } else {
      selectedHero = null;
      return null;
    }
  }

  /**
   * Chooses a random living hero, which may be heroSource itself, and links heroSource to it as
   * the covered hero before returning it. With no living hero, heroSource's link is left
   * unchanged.
   */
  public Hero getAutoCoveredHero(Hero heroSource) {
    int cnt = 0;
    Hero[] chars = new Hero[3];
    for (int i = 0; i < 3; i++) {
      // キャラクター
      Hero hero = parmHero[i];
      if (hero == null) {
        break;
      }
      if (hero.getHitPoint() > 0) {
        ++cnt;
        chars[cnt - 1] = hero;
      }
    }

    // 一人以上選択肢がある場合
    if (cnt > 0) {
      int selectedIndex = (int) (Math.random() * cnt);
      heroSource.setCoveringHero(chars[selectedIndex]);
      return chars[selectedIndex];
    } else {
      return null;
    }
  }

  /**
   * Takes the front card and removes it from the deck, storing it in selectedCard; an empty deck
   * is first replaced by UtilLogic.createResetDeck.
   */
  public Card getAutoSelectedCard() {
    // 山札が尽きたら作り直す
    if (enemyDeck.size() <= 0) {
      enemyDeck = UtilLogic.createResetDeck();
    }
    selectedCard = (Card) enemyDeck.elementAt(0);
    enemyDeck.remove(0);
    return selectedCard;
  }

  public void setEnemyDeck(Vector deck) {
    enemyDeck = deck;
  }

  /**
   * idx must be 0 to 2; an empty slot returns null.
   */
  public Hero getHero(int idx) {
    return parmHero[idx];
  }

  public Hero getTargetHero() {
    return targetHero;
  }

  public void setTargetHero(Hero hero) {
    this.targetHero = hero;
  }

  public void setSelectedCard(Card card) {
    this.selectedCard = card;
  }

  public void setSelectedHero(Hero selectedHero) {
    this.selectedHero = selectedHero;
  }

  public Vector getEnemyDeck() {
    return enemyDeck;
  }

}
