/*
 * Shows up to three active heroes in slots 0-2, up to three substitutes in slots 3-5, and five
 * card panes, and turns clicks on them into the selections that drive a fight or a check. A left
 * click on a living, enabled hero in slots 0-2 selects it and sets status 1. A click on a card
 * then either settles a check through parent.useCard or passes control to the fight pane's doLoop
 * with the next phase. Special cards go through doSpecialCard or doSpecialCardFight, and heroes
 * with several skills need a second card, which selectedCardFirst, specialSequence and status 2
 * keep track of. refresh and charMouseMoved rebuild backgrounds, borders, the status labels and
 * the connecting lines from parmHero and each hero's covering link.
 */
package mhx.ui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.border.LineBorder;
import javax.swing.border.TitledBorder;

import mhx.common.Card;
import mhx.common.Hero;
import mhx.common.Skill;
import mhx.util.UIUtility;

/**
 * lblMsg and the MESSAGE_CARD target used below come from PaneAllCharCard; initComponents calls
 * the superclass version first so that lblMsg exists before it is moved.
 */
public class PaneCharCard extends PaneAllCharCard {
  /**
   * Full hero list that createTaikiHeroVector filters; setHeroVector replaces the reference itself
   * rather than copying into it.
   */
  private Vector heroVector = new Vector();
  /**
   * Card sequence banked from the first card of a two-card special; doSecondCard and
   * doSecondCardCommon add it to the second card's sequence and then reset it to 0.
   */
  private int specialSequence = 0;
  /**
   * Slots 0-2 are the active heroes shown in paneChar1-3 and slots 3-5 the substitutes in
   * paneChar4-6; a null slot is empty.
   */
  private Hero[] parmHero = new Hero[6];
  FrameMain parent;
  /**
   * 0 means no hero is selected, 1 means a hero is selected and a card is awaited, and in check
   * mode 2 means a second card is awaited for a hero with several skills.
   */
  int status = 0;
  /**
   * Chooses the branch cardMouseReleased takes once a card is confirmed: MODE_CHECK settles
   * through parent.useCard, and MODE_FIGHT drives the fight loop.
   */
  private int mode = 0;
  public static final int MODE_FIGHT = 1;
  public static final int MODE_CHECK = 0;
  /**
   * Index 0-4 of the card pane that was confirmed most recently.
   */
  int selectedIndex = 0;
  Card selectedCard = new Card();
  /**
   * First card of a two-card special; while it is non-null for a hero with several skills,
   * cardMouseReleased and charMouseReleased treat clicks as the choice of the second card.
   */
  Card selectedCardFirst = null;
  Hero selectedHero = new Hero();
  /**
   * Set by getAutoEnableHero and getAutoTargetHero; charMouseMoved starts its red attack line at
   * this hero's pane.
   */
  private Hero targetHero = new Hero();
  /**
   * Hero picked to be protected when a block or speed card is aimed in PHASE_OBJECT; it is null
   * when the player answers no.
   */
  private Hero coveredHero = new Hero();

  /**
   * Skill resolved for the current special card; doSecondCard() and doSpecialCard in status 2 read
   * it instead of looking the skill up again.
   */
  private Skill selectedSkill = new Skill();

  /**
   * Difficulty stored by setCheckPattern and passed unchanged to parent.useCard together with
   * checkCode.
   */
  private int checkValue = 0;
  private String checkCode = "";

  /**
   * Five card panes created in initDisplay; a pane's array index is the number its listener passes
   * to cardMouseReleased.
   */
  PaneCard[] paneCard = new PaneCard[5];
  private JLabel dspCharName1;
  private JLabel dspCharName2;
  private JLabel dspCharName3;
  private JLabel dspCharName4;
  private JLabel dspCharName5;
  private JLabel dspCharName6;
  private JLabel dspMsg;
  private JPanel jPanel1;
  private JPanel jPanel2;
  private JPanel jPanel5;
  private JLabel lblChar1;
  private JLabel lblChar2;
  private JLabel lblChar3;
  private JLabel lblChar4;
  private JLabel lblChar5;
  private JLabel lblChar6;
  private JPanel paneChar1;
  private JPanel paneChar2;
  private JPanel paneChar3;
  private JPanel paneChar4;
  private JPanel paneChar5;
  private JPanel paneChar6;
  private JLabel lblHp;
  private JLabel lblBlock1;
  private JLabel lblBlock2;
  private JLabel lblFly;
  private JLabel lblFeint;
  /**
   * Built by createTaikiHeroVector and null until that method runs.
   */
  private Vector taikiHeroVector;

  public Vector getHeroVector() {
    return heroVector;
  }

  public void setHeroVector(Vector heroVector) {
    this.heroVector = heroVector;
  }

  /**
   * initComponents must run first, because initDisplay adds paneChar4-6 and listeners to
   * components created there; parent stays null with this constructor alone, and the click
   * handlers reach through parent.
   */
  public PaneCharCard() {
    this.initComponents();
    this.initDisplay();
  }

  public PaneCharCard(FrameMain parent) {
    // Delegates so that the components exist before parent is stored.
    this();
    this.parent = parent;
  }

  /**
   * Clears the selection with nulls rather than fresh objects; status 0 makes cardMouseReleased
   * return before it reads selectedHero. Only slots 0-2 lose their using skill and covering link,
   * so the substitutes keep theirs.
   */
  public void resetStatus() {
    this.selectedCard = null;
    this.selectedCardFirst = null;
    this.selectedHero = null;
    this.status = 0;
    this.selectedIndex = 0;
    this.targetHero = null;

    for (int i = 0; i < 3; i++) {
      if (parmHero[i] != null) {
        parmHero[i].setUsingSkill(null);
        parmHero[i].setCoveringHero(null);
      }
    }
  }

  /**
   * Returns the first active hero whose covering hero has the same ID as the argument, which is
   * the protector of that hero. IDs are compared, not references. A blocking hero covers itself
   * and is therefore returned for itself, which is why callers also test equals.
   */
  private Hero checkCovered(Hero hero) {
    if (hero == null) return null;
    for (int i = 0; i < 3; i++) {
      if (parmHero[i] != null && parmHero[i].getCoveringHero() != null && parmHero[i].getCoveringHero().getID() == hero.
          getID()) {
        return parmHero[i];
      }
    }
    return null;
  }

  /**
   * Colour priority for each of slots 0-2: an empty or dead slot is dark gray, a disabled hero is
   * gray, the selected hero is red, and otherwise the background is null so the parent's colour
   * shows. The dead test comes before the enabled test, so a dead and disabled hero stays dark
   * gray.
   */
  public void refresh() {
    if (parmHero[0] == null) {
      paneChar1.setBackground(Color.DARK_GRAY);
    } else if (parmHero[0].getHitPoint() <= 0) {
      paneChar1.setBackground(Color.DARK_GRAY);
    } else if (!parmHero[0].isEnable()) {
      paneChar1.setBackground(Color.GRAY);
    } else if (parmHero[0].equals(selectedHero)) {
      paneChar1.setBackground(Color.RED);
    } else {
      paneChar1.setBackground(null);
    }
    // A blue border marks a hero that is protected by someone or that covers someone, including
    // itself; every other slot gets the plain black border.
    if (checkCovered(parmHero[0]) != null ||
        (parmHero[0] != null && parmHero[0].getCoveringHero() != null)) {
      lblChar1.setBorder(new LineBorder(Color.BLUE, 1));
    } else {
      lblChar1.setBorder(new LineBorder(Color.BLACK, 1));
    }
    if (parmHero[1] == null) {
      paneChar2.setBackground(Color.DARK_GRAY);
    } else if (parmHero[1].getHitPoint() <= 0) {
      paneChar2.setBackground(Color.DARK_GRAY);
    } else if (!parmHero[1].isEnable()) {
      paneChar2.setBackground(Color.GRAY);
    } else if (parmHero[1].equals(selectedHero)) {
      paneChar2.setBackground(Color.RED);
    } else {
      paneChar2.setBackground(null);
    }

    if (checkCovered(parmHero[1]) != null ||
        (parmHero[1] != null && parmHero[1].getCoveringHero() != null)) {
      lblChar2.setBorder(new LineBorder(Color.BLUE, 1));
    } else {
      lblChar2.setBorder(new LineBorder(Color.BLACK, 1));
    }
    if (parmHero[2] == null) {
      paneChar3.setBackground(Color.DARK_GRAY);
    } else if (parmHero[2].getHitPoint() <= 0) {
      paneChar3.setBackground(Color.DARK_GRAY);
    } else if (!parmHero[2].isEnable()) {
      paneChar3.setBackground(Color.GRAY);
    } else if (parmHero[2].equals(selectedHero)) {
      paneChar3.setBackground(Color.RED);
    } else {
      paneChar3.setBackground(null);
    }
    if (checkCovered(parmHero[2]) != null ||
        (parmHero[2] != null && parmHero[2].getCoveringHero() != null)) {
      lblChar3.setBorder(new LineBorder(Color.BLUE, 1));
    } else {
      lblChar3.setBorder(new LineBorder(Color.BLACK, 1));
    }
  }

  /**
   * Starts a fight by restoring each active hero to full hit points and clearing its cover,
   * flight, feint and skill flags, then hiding the substitute panes and showing all five card
   * panes.
   */
  public void initFight() {
    for (int i = 0; i < 3; i++) {
      if (parmHero[i] != null) {
        parmHero[i].setHitPoint(parmHero[i].getMaxHitPoint());
        parmHero[i].setEnable(true);
        parmHero[i].setCoveringHero(null);
        parmHero[i].setFlySpeed(0);
        parmHero[i].setFeintable(true);
        parmHero[i].setSkillable(true);
      }
    }
    // getPaneChar counts from 1, so indexes 4-6 here are paneChar4-6, the substitute panes.
    for (int i = 4; i < 7; i++) {
      this.getPaneChar(i).setVisible(false);
    }
    for (int i = 0; i < 5; i++) {
      paneCard[i].setVisible(true);
    }

    status = 0;
    selectedHero = null;
    this.setMode(PaneCharCard.MODE_FIGHT);
    this.dspMsg.setVisible(false);
    refresh();
  }

  /**
   * Unlike initFight, this only re-enables the heroes and leaves hit points and other state
   * untouched; it shows dspMsg, which setCheckPattern fills in.
   */
  public void initCheck() {
    for (int i = 0; i < 3; i++) {
      if (parmHero[i] != null) {
        parmHero[i].setEnable(true);
      }
    }
    status = 0;
    selectedHero = null;
    this.setMode(PaneCharCard.MODE_CHECK);
    this.dspMsg.setVisible(true);
    this.refresh();
  }

  /**
   * Builds the five card panes and places paneChar4-6 after them in jPanel5, so the substitutes
   * sit in the card row. They stay hidden until setCharToPane or setPaneCharVisible shows them.
   */
  private void initDisplay() {
    for (int i = 0; i < 5; i++) {
      paneCard[i] = new PaneCard();
      paneCard[i].setBackground(new Color(255, 255, 255));
      paneCard[i].setBorder(new LineBorder(new Color(0, 0, 0)));
      paneCard[i].setPreferredSize(new Dimension(100, 120));
      jPanel5.add(paneCard[i]);
    }
    jPanel5.add(paneChar4);
    jPanel5.add(paneChar5);
    jPanel5.add(paneChar6);
    paneChar4.setVisible(false);
    paneChar5.setVisible(false);
    paneChar6.setVisible(false);

    // Each listener passes its own fixed index, which cardMouseReleased stores as selectedIndex
    // and uses to read the card.
    paneCard[0].addMouseListener(new MouseAdapter() {
      public void mouseReleased(MouseEvent evt) {
        cardMouseReleased(evt, 0);
      }
    });
    paneCard[1].addMouseListener(new MouseAdapter() {
      public void mouseReleased(MouseEvent evt) {
        cardMouseReleased(evt, 1);
      }
    });
    paneCard[2].addMouseListener(new MouseAdapter() {
      public void mouseReleased(MouseEvent evt) {
        cardMouseReleased(evt, 2);
      }
    });
    paneCard[3].addMouseListener(new MouseAdapter() {
      public void mouseReleased(MouseEvent evt) {
        cardMouseReleased(evt, 3);
      }
    });
    paneCard[4].addMouseListener(new MouseAdapter() {
      public void mouseReleased(MouseEvent evt) {
        cardMouseReleased(evt, 4);
      }
    });

    lblChar1.setToolTipText("右クリックでキャラクタの情報が得られます");
    lblChar2.setToolTipText("右クリックでキャラクタの情報が得られます");
    lblChar3.setToolTipText("右クリックでキャラクタの情報が得られます");
  }

  /**
   * MESSAGE_CARD places the shared label lower, at y 180, nearer the card row; every other target
   * places it at y 100 over the hero row.
   */
  public void setMessage(String msg, int target) {
    if (target == PaneAllCharCard.MESSAGE_CARD) {
      lblMsg.setBounds(150, 180, 300, 30);
      lblMsg.setText(msg);
    }
    else {
      lblMsg.setBounds(150, 100, 300, 30);
      lblMsg.setText(msg);
    }
    lblMsg.setVisible(true);
  }

  /**
   * Builds the hero row and the floating status labels; jPanel1 uses a null layout, so
   * charMouseMoved can position those labels over the hero panes with absolute bounds.
   */
  @Override
  protected void initComponents() {
    super.initComponents();
    lblHp = new JLabel();
    lblHp.setForeground(Color.RED);
    lblHp.setBackground(Color.DARK_GRAY);

    // lblMsg comes from the superclass and is repositioned here before it is added to jPanel1.
    lblMsg.setBounds(150, 100, 300, 30);

    lblBlock1 = new JLabel();
    lblBlock1.setForeground(Color.RED);
    lblBlock1.setText("防御中");
    lblBlock1.setBackground(Color.DARK_GRAY);
    lblBlock2 = new JLabel();
    lblBlock2.setForeground(Color.RED);
    lblBlock2.setText("防御中");
    lblBlock2.setBackground(Color.DARK_GRAY);

    lblFly = new JLabel();
    lblFly.setForeground(Color.RED);
    lblFly.setText("飛行中");
    lblFly.setBackground(Color.DARK_GRAY);
    lblFeint = new JLabel();
    lblFeint.setForeground(Color.RED);
    lblFeint.setText("牽制不可");
    lblFeint.setBackground(Color.DARK_GRAY);

    // The components are all created before any of them is configured, because the listeners and
    // the add calls below refer to several of them.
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
    paneChar4 = new JPanel();
    lblChar4 = new JLabel();
    dspCharName4 = new JLabel();
    paneChar5 = new JPanel();
    lblChar5 = new JLabel();
    dspCharName5 = new JLabel();
    paneChar6 = new JPanel();
    lblChar6 = new JLabel();
    dspCharName6 = new JLabel();
    jPanel5 = new JPanel();
    jPanel2 = new JPanel();
    dspMsg = new JLabel();

    this.setLayout(new BorderLayout());

    paneChar1.setBorder(new TitledBorder(""));
    paneChar1.setPreferredSize(new Dimension(130, 140));
    lblChar1.setText("");
    lblChar1.setPreferredSize(new Dimension(120, 120));
    lblChar1.setBorder(new LineBorder(Color.black, 1));
    lblChar1.addMouseListener(new MouseAdapter() {
      public void mouseReleased(MouseEvent evt) {
        lblChar1MouseReleased(evt);
      }
    });
    lblChar1.addMouseMotionListener(new MouseMotionAdapter() {
      public void mouseMoved(MouseEvent evt) {
        charMouseMoved(evt, 0);
      }
    });

    paneChar1.add(lblChar1);

    dspCharName1.setText("");
    dspCharName1.addMouseListener(new MouseAdapter() {
      public void mouseReleased(MouseEvent evt) {
        dspCharName1MouseReleased(evt);
      }
    });
    dspCharName1.addMouseMotionListener(new MouseMotionAdapter() {
      public void mouseMoved(MouseEvent evt) {
        charMouseMoved(evt, 0);
      }
    });

    paneChar1.add(dspCharName1);

    // The panes are placed with fixed bounds 131 pixels apart starting at x 100, which matches the
    // 130-pixel step that charMouseMoved uses to place labels and lines.
    jPanel1.setLayout(null);

    jPanel1.setPreferredSize(new Dimension(200, 165));
    paneChar1.setBounds(100, 1, 130, 160);
    paneChar2.setBounds(231, 1, 130, 160);
    paneChar3.setBounds(362, 1, 130, 160);
    // Leaving the hero row hides every overlay that charMouseMoved showed.
    jPanel1.addMouseListener(new MouseAdapter() {
      public void mouseExited(MouseEvent evt) {
        jPanel1MouseExited(evt);
      }
    });
    // The labels are added before the hero panes; in Swing an earlier child is painted on top, so
    // the overlays appear over the panes.
    jPanel1.add(lblHp);
    jPanel1.add(this.lblMsg);
    jPanel1.add(lblBlock1);
    jPanel1.add(lblBlock2);
    jPanel1.add(lblFly);
    jPanel1.add(lblFeint);
    jPanel1.add(paneChar1);

    paneChar2.setBorder(new TitledBorder(""));
    paneChar2.setPreferredSize(new Dimension(130, 140));
    lblChar2.setText("");
    lblChar2.setPreferredSize(new Dimension(120, 120));
    lblChar2.setBorder(new LineBorder(Color.black, 1));
    lblChar2.addMouseListener(new MouseAdapter() {
      public void mouseReleased(MouseEvent evt) {
        lblChar2MouseReleased(evt);
      }
    });
    lblChar2.addMouseMotionListener(new MouseMotionAdapter() {
      public void mouseMoved(MouseEvent evt) {
        charMouseMoved(evt, 1);
      }
    });

    paneChar2.add(lblChar2);

    dspCharName2.setText("");
    dspCharName2.addMouseListener(new MouseAdapter() {
      public void mouseReleased(MouseEvent evt) {
        dspCharName2MouseReleased(evt);
      }
    });
    dspCharName2.addMouseMotionListener(new MouseMotionAdapter() {
      public void mouseMoved(MouseEvent evt) {
        charMouseMoved(evt, 1);
      }
    });

    paneChar2.add(dspCharName2);

    jPanel1.add(paneChar2);

    paneChar3.setBorder(new TitledBorder(""));
    paneChar3.setPreferredSize(new Dimension(130, 140));
    lblChar3.setText("");
    lblChar3.setPreferredSize(new Dimension(120, 120));
    lblChar3.setBorder(new LineBorder(Color.black, 1));
    lblChar3.addMouseListener(new MouseAdapter() {
      public void mouseReleased(MouseEvent evt) {
        lblChar3MouseReleased(evt);
      }
    });
    lblChar3.addMouseMotionListener(new MouseMotionAdapter() {
      public void mouseMoved(MouseEvent evt) {
        charMouseMoved(evt, 2);
      }
    });

    paneChar3.add(lblChar3);

    dspCharName3.setText("");
    dspCharName3.addMouseListener(new MouseAdapter() {
      public void mouseReleased(MouseEvent evt) {
        dspCharName3MouseReleased(evt);
      }
    });
    dspCharName3.addMouseMotionListener(new MouseMotionAdapter() {
      public void mouseMoved(MouseEvent evt) {
        charMouseMoved(evt, 2);
      }
    });

    paneChar3.add(dspCharName3);

    jPanel1.add(paneChar3);

    // The substitute panes are 100 by 120, the same size as the card panes they sit beside, and
    // hold 90 by 90 pictures.
    paneChar4.setBorder(new TitledBorder(""));
    paneChar4.setPreferredSize(new Dimension(100, 120));
    lblChar4.setText("");
    lblChar4.setPreferredSize(new Dimension(90, 90));
    lblChar4.setBorder(new LineBorder(Color.black, 1));
    lblChar4.addMouseListener(new MouseAdapter() {
      public void mouseReleased(MouseEvent evt) {
        lblChar4MouseReleased(evt);
      }
    });
    lblChar4.addMouseMotionListener(new MouseMotionAdapter() {
      public void mouseMoved(MouseEvent evt) {
        charMouseMoved(evt, 3);
      }
    });

    paneChar4.add(lblChar4);

    dspCharName4.setText("");
    dspCharName4.addMouseListener(new MouseAdapter() {
      public void mouseReleased(MouseEvent evt) {
        dspCharName4MouseReleased(evt);
      }
    });
    dspCharName4.addMouseMotionListener(new MouseMotionAdapter() {
      public void mouseMoved(MouseEvent evt) {
        charMouseMoved(evt, 3);
      }
    });

    paneChar4.add(dspCharName4);

    paneChar5.setBorder(new TitledBorder(""));
    paneChar5.setPreferredSize(new Dimension(100, 120));
    lblChar5.setText("");
    lblChar5.setPreferredSize(new Dimension(90, 90));
    lblChar5.setBorder(new LineBorder(Color.black, 1));
    lblChar5.addMouseListener(new MouseAdapter() {
      public void mouseReleased(MouseEvent evt) {
        lblChar5MouseReleased(evt);
      }
    });
    lblChar5.addMouseMotionListener(new MouseMotionAdapter() {
      public void mouseMoved(MouseEvent evt) {
        charMouseMoved(evt, 4);
      }
    });

    paneChar5.add(lblChar5);

    dspCharName5.setText("");
    dspCharName5.addMouseListener(new MouseAdapter() {
      public void mouseReleased(MouseEvent evt) {
        dspCharName5MouseReleased(evt);
      }
    });
    dspCharName5.addMouseMotionListener(new MouseMotionAdapter() {
      public void mouseMoved(MouseEvent evt) {
        charMouseMoved(evt, 4);
      }
    });

    paneChar5.add(dspCharName5);

    paneChar6.setBorder(new TitledBorder(""));
    paneChar6.setPreferredSize(new Dimension(100, 120));
    lblChar6.setText("");
    lblChar6.setPreferredSize(new Dimension(90, 90));
    lblChar6.setBorder(new LineBorder(Color.black, 1));
    lblChar6.addMouseListener(new MouseAdapter() {
      public void mouseReleased(MouseEvent evt) {
        lblChar6MouseReleased(evt);
      }
    });
    lblChar6.addMouseMotionListener(new MouseMotionAdapter() {
      public void mouseMoved(MouseEvent evt) {
        charMouseMoved(evt, 5);
      }
    });

    paneChar6.add(lblChar6);

    dspCharName6.setText("");
    dspCharName6.addMouseListener(new MouseAdapter() {
      public void mouseReleased(MouseEvent evt) {
        dspCharName6MouseReleased(evt);
      }
    });
    dspCharName6.addMouseMotionListener(new MouseMotionAdapter() {
      public void mouseMoved(MouseEvent evt) {
        charMouseMoved(evt, 5);
      }
    });

    paneChar6.add(dspCharName6);

    // The hero row goes north, the cards and substitutes in the centre, and dspMsg south.
    this.add(jPanel1, java.awt.BorderLayout.NORTH);

    this.add(jPanel5, java.awt.BorderLayout.CENTER);

    jPanel2.add(dspMsg);

    this.add(jPanel2, java.awt.BorderLayout.SOUTH);

  }

  private void jPanel1MouseExited(MouseEvent evt) {
    lblHp.setVisible(false);
    lblBlock1.setVisible(false);
    lblBlock2.setVisible(false);
    lblFly.setVisible(false);
    lblFeint.setVisible(false);
  }

  /**
   * Shows the overlay for a given hero as if the mouse had moved over it; charMouseMoved never
   * reads the event, so null is passed. The hero must be non-null because getHeroIndex reads its
   * ID.
   */
  public void showCharStatus(Hero hero) {
    int pos = this.getHeroIndex(hero);
    if (pos >= 0) {
      charMouseMoved(null, pos);
    }
  }

  /**
   * The index is the slot 0 to 5. Empty slots and substitute slots 3 to 5 get no status
   * overlay.
   */
  private void charMouseMoved(MouseEvent evt, int index) {
    // Overlays are stacked in the slot's column at x = 110 + index * 130 (440 for slot 2): feint
    // at y 40, fly at 60, hit points at 80, the covering link at 100 and the protector at 120.
    if (parmHero[index] == null) return;
    if (index > 2) return;
    lblHp.setBounds(110 + index * 130, 80, 160, 20);
    lblHp.setText("Hp:" + String.valueOf(parmHero[index].getHitPoint()) + "/" +
                  parmHero[index].getMaxHitPoint());
    lblHp.setVisible(true);
    // A hero whose covering hero is itself is blocking and shows the blocker's sequence; otherwise
    // the label names the covered hero and shows this hero's own sequence.
    Hero block = parmHero[index].getCoveringHero();
    if (block != null) {
      lblBlock1.setBounds(110 + index * 130, 100, 200, 20);
      lblBlock1.setVisible(true);
      if (parmHero[index].equals(block)) {
        lblBlock1.setText("防御中（" + block.getBlockSequence() + "）");
      }
      else {
        lblBlock1.setText(block.getCallName() + "をかばっている（" +
                          parmHero[index].getBlockSequence() + "）");
        // Draws straight onto the parent frame's Graphics outside any paint method, so the line
        // stays only until the next repaint. Each slot's end point is (180 + slot * 130, 350 +
        // slot * 5); slot 1 gives (310, 355), and the 5-pixel step keeps lines from different
        // slots apart.
        Graphics g = parent.getGraphics();
        g.setColor(Color.BLUE);
        int x1 = 100 + getHeroIndex(parmHero[index]) * 130 + 80;
        int y1 = 350 + getHeroIndex(parmHero[index]) * 5;
        int pos = getHeroIndex(block);
        // The line is drawn only when the covered hero is in an active slot; getHeroIndex returns
        // 3-5 for substitutes and -1 when the hero is absent.
        if (pos < 3 && pos >= 0) {
          g.drawLine(x1, y1, 100 + pos * 130 + 80,
                     350 + pos * 5);
        }
        g.dispose();
      }
    }
    else {
      lblBlock1.setVisible(false);
    }
    // This is the reverse look-up, finding who protects this hero; a hero that blocks for itself
    // is left out so that blocking is not reported twice.
    block = this.checkCovered(parmHero[index]);
    if (block != null && !(parmHero[index].equals(block))) {
      lblBlock2.setBounds(110 + index * 130, 120, 260, 20);
      lblBlock2.setText(block.getCallName() + "に守られている");
      lblBlock2.setVisible(true);
      Graphics g = parent.getGraphics();
      g.setColor(Color.BLUE);
      int x1 = 100 + getHeroIndex(parmHero[index]) * 130 + 80;
      int y1 = 350 + getHeroIndex(parmHero[index]) * 5;
      int pos = getHeroIndex(block);
      if (pos < 3 && pos >= 0) {
        g.drawLine(x1, y1, 100 + pos * 130 + 80,
                   350 + pos * 5);
      }
      g.dispose();
    }
    else {
      lblBlock2.setVisible(false);
    }
    if (parmHero[index].getFlySpeed() > 0) {
      lblFly.setBounds(110 + index * 130, 60, 160, 20);
      lblFly.setVisible(true);
    }
    else {
      lblFly.setVisible(false);
    }
    if (!parmHero[index].isFeintable()) {
      lblFeint.setBounds(110 + index * 130, 40, 160, 20);
      lblFeint.setVisible(true);
    }
    else {
      lblFeint.setVisible(false);
    }
    // After an attack in fight mode, draws a red line from targetHero's pane, at (190 + slot *
    // 130, 305), to the selected enemy at (70 + enemy slot * 130, 175). targetHero must be set
    // here, because getHeroIndex reads its ID.
    if (this.getMode() == PaneCharCard.MODE_FIGHT &&
        parent.getPaneFight().isAttacked()) {
      Graphics g = parent.getGraphics();
      g.setColor(Color.RED);
      int targetx = 110 + getHeroIndex(targetHero) * 130 + 80;
      int targety = 110 + 195;
      Hero enemyHero = parent.getPaneFight().getPaneEnemy().getSelectedHero();
      int targetcx = 70 +
          parent.getPaneFight().getPaneEnemy().getHeroIndex(enemyHero) * 130;
      int targetcy = 175;
      g.drawLine(targetx, targety, targetcx, targetcy);
      g.dispose();
    }

  }

  /**
   * Each name label and each picture of the same slot send the same slot number, 0-5, to
   * charMouseReleased.
   */
  private void dspCharName2MouseReleased(MouseEvent evt) {
    charMouseReleased(1, evt);
  }

  private void dspCharName3MouseReleased(MouseEvent evt) {
    charMouseReleased(2, evt);
  }

  private void dspCharName4MouseReleased(MouseEvent evt) {
    charMouseReleased(3, evt);
  }

  private void dspCharName5MouseReleased(MouseEvent evt) {
    charMouseReleased(4, evt);
  }

  private void dspCharName6MouseReleased(MouseEvent evt) {
    charMouseReleased(5, evt);
  }

  private void dspCharName1MouseReleased(MouseEvent evt) {
    charMouseReleased(0, evt);
  }

  private void lblChar3MouseReleased(MouseEvent evt) {
    charMouseReleased(2, evt);
  }

  private void lblChar4MouseReleased(MouseEvent evt) {
    charMouseReleased(3, evt);
  }

  private void lblChar5MouseReleased(MouseEvent evt) {
    charMouseReleased(4, evt);
  }

  private void lblChar6MouseReleased(MouseEvent evt) {
    charMouseReleased(5, evt);
  }

  private void lblChar2MouseReleased(MouseEvent evt) {
    charMouseReleased(1, evt);
  }

  private void lblChar1MouseReleased(MouseEvent evt) {
    charMouseReleased(0, evt);
  }

  /**
   * Shows only the first hidden card pane, one per call, and does nothing when all five are
   * visible; the swap in charMouseReleased uses it to bring back one card.
   */
  private void setCardVisibleTrue() {
    for (int i = 0; i < 5; i++) {
      if (paneCard[i].isVisible() == false) {
        paneCard[i].setVisible(true);
        break;
      }
    }
  }

/**
 *  キャラクタリリース時のイベント処理
 */
  private void charMouseReleased(int selectedHeroIndex, MouseEvent evt) {
    // The right-click info dialog is handled before the empty and dead checks, so it receives the
    // slot's hero as it is.
    if (evt.getButton() == MouseEvent.BUTTON3) {
      parent.showCharDialog(parmHero[selectedHeroIndex]);
      return;
    }
    if (parmHero[selectedHeroIndex] == null) return;
    if (parmHero[selectedHeroIndex].getHitPoint() <= 0) return;
    // On a substitute slot, status 0 or a pending second card of a hero with several skills only
    // shows the info dialog; otherwise the player is asked whether to swap.
    if (selectedHeroIndex > 2) { //替りの人
      if (status == 0) {
        parent.showCharDialog(parmHero[selectedHeroIndex]);
        return;
      }
      else if (selectedHero.getSkillVector().size() > 1 && selectedCardFirst != null && parent.getPaneFight().getPhase() == PaneFight.PHASE_CARD) {
        parent.showCharDialog(parmHero[selectedHeroIndex]);
        return;
      }
      if (UIUtility.showQuestionMessage(this, "このキャラクターと交替する？") ==
          JOptionPane.OK_OPTION) {
        // Swaps the selected hero with the substitute: for example, a hero in slot 1 and a click
        // on slot 4 put the substitute in slot 1 and hide paneChar5, because getPaneChar counts
        // from 1. Both heroes are disabled, and the turn continues in PHASE_OBJECT with a "Change"
        // card of sequence 0.
        int i = getHeroIndex(selectedHero);
        this.setHero(parmHero[selectedHeroIndex], i);
        this.setHero(selectedHero, selectedHeroIndex);
        parmHero[i].setEnable(false);
        this.getPaneChar(selectedHeroIndex + 1).setVisible(false);
        this.setCardVisibleTrue();
        selectedHero.setUsingSkill(null);
        selectedCard = new Card("Change", 0);
        parmHero[selectedHeroIndex].setEnable(false);
        parent.getPaneFight().doLoop(PaneFight.PHASE_OBJECT);
      }
      return;
    }
    // While a second card is awaited, clicks on active heroes are ignored.
    if (parent.getPaneFight().getPhase() == PaneFight.PHASE_CARD) return;
  //防御と加速のパターン
    if (parent.getPaneFight().getPhase() == PaneFight.PHASE_OBJECT) {
      if (getSelectedCard().getMark().equalsIgnoreCase("block") || getSelectedCard().getMark().equalsIgnoreCase("speed")) {
        int select = UIUtility.showCardDialog(this, "このキャラクターをかばう？");
        if (select == JOptionPane.OK_OPTION) {
          coveredHero = parmHero[selectedHeroIndex];
          parent.getPaneFight().doLoop(PaneFight.PHASE_OBJECT);
        }
        else if (select == JOptionPane.NO_OPTION) {
          coveredHero = null;
          parent.getPaneFight().doLoop(PaneFight.PHASE_OBJECT);
        }
      }
      else if (getSelectedCard().getMark().equalsIgnoreCase("cure")) {
        int select = UIUtility.showCardDialog(this, "このキャラクターを治癒する？");
        if (select == JOptionPane.OK_OPTION) {
          // Healing is the skill value times 2 plus the card sequence: a skill value of 3 and a
          // sequence of 4 heal 10, and a hero at 25 of 30 ends at 30 because of the cap below.
          int v = selectedSkill.getSkillValue() * 2 + selectedCard.getSequence();
          parmHero[selectedHeroIndex].setHitPoint(parmHero[selectedHeroIndex].
              getHitPoint() + v);
          parmHero[selectedHeroIndex].setHitPoint(Math.min(parmHero[
              selectedHeroIndex].getHitPoint(), parmHero[
              selectedHeroIndex].getMaxHitPoint()));
          UIUtility.showInformationMessage(this,
                                        parmHero[selectedHeroIndex].getCallName() +
                                        "が" + v + "回復した");
          parent.getPaneFight().getParmMessage().
              append(parmHero[selectedHeroIndex].getCallName() + "が" + v + "回復した。\n");
          parent.getPaneFight().doLoop(PaneFight.PHASE_OBJECT);
        }
        else if (select == JOptionPane.NO_OPTION) {
          parent.getPaneFight().doLoop(PaneFight.PHASE_OBJECT);
        }
      }
      else if (getSelectedCard().getMark().equalsIgnoreCase("attack")) {

      }
      return;
    }
    // A disabled hero cannot be selected; this check runs only outside PHASE_CARD and
    // PHASE_OBJECT.
    if (parmHero[selectedHeroIndex].isEnable() == false) {
      UIUtility.showInformationMessage(parent,
          parmHero[selectedHeroIndex].getCallName() + "は行動できません。");
      return;
    }
    // Selecting a hero moves to status 1, so the next card click is accepted, and refresh paints
    // the hero red.
    status = 1;
    selectedHero = parmHero[selectedHeroIndex];
    parent.getPaneFight().setMessage("（" + selectedHero.getCallName() + "選択中）カードを選択せよ。");
    this.setMessage("カードを選択せよ", PaneAllCharCard.MESSAGE_CARD);
    refresh();
  }

  /**
   * Counts from 1: values 1-6 return paneChar1-6 and any other value returns null, so slot s
   * corresponds to getPaneChar(s + 1).
   */
  public JPanel getPaneChar(int index) {
    switch (index) {
      case 1:
        return paneChar1;
      case 2:
        return paneChar2;
      case 3:
        return paneChar3;
      case 4:
        return paneChar4;
      case 5:
        return paneChar5;
      case 6:
        return paneChar6;
    }
    return null;
  }

  /**
   * Check-mode handling of a second card: finds the skill whose mark matches the card, adds the
   * banked sequence and rewrites the card mark by the skill's name group. Since ret never changes,
   * every path returns 1.
   */
  private int doSecondCardCommon(Hero hero) {
    int ret = 1;

    // For a hero with one skill or none, nothing changes, and specialSequence keeps its value.
    if (hero.getSkillVector().size() > 1) {
      Skill skill = hero.searchSkill(selectedCard.getMark());
      selectedSkill = skill;
      selectedCard.setSequence(selectedCard.getSequence() + specialSequence);
      specialSequence = 0;
      if (skill != null) {
        if ("射撃".equals(skill.getSkillName()) || "針A".equals(skill.getSkillName()) ||
             "からくり".equals(skill.getSkillName())) {
          selectedCard.setMark("Attack");
          return 1;
        }
        else if ("予知".equals(skill.getSkillName())) {
          selectedCard.setMark("Block");
          return 1;
        }
        else if ("変身".equals(skill.getSkillName()) || "治癒".equals(skill.getSkillName())) {
          selectedCard.setMark("Special");
          return 1;
        }
        else if ("暗視".equals(skill.getSkillName()) || "発光".equals(skill.getSkillName()) ||
                 "針B".equals(skill.getSkillName())) {
          selectedCard.setMark("Inform");
          return 1;
        }
      }
      // Reached only when the found skill's name matches none of the groups above; the hero's
      // using skill becomes a copy carrying the skill's own mark, and the card mark is left as it
      // was.
      if (selectedSkill != null) {
        Skill skill1 = new Skill(selectedSkill.getSkillName(),
                                 selectedSkill.getSkillValue(),
                                 skill.getMark(), skill.getRemark());
        selectedHero.setUsingSkill(skill1);
      }
    }
    return ret;
  }

  /**
   * Fight-mode handling of a second card for a hero with several skills: returns 1 to continue in
   * PHASE_MINE or 2 for PHASE_OBJECT. Branches that return early set both the card mark and the
   * using skill themselves; the rest fall through to the shared ending below.
   */
  private int doSecondCard(Hero hero) {
    int ret = 1;

    if (hero.getSkillVector().size() > 1) {
      Skill skill = hero.searchSkill(selectedCard.getMark());
      selectedSkill = skill;
      selectedCard.setSequence(selectedCard.getSequence() + specialSequence);
      specialSequence = 0;
      // When no skill matches the card's mark, selectedSkill becomes null and only the banked
      // sequence is applied, with a return value of 1.
      if (skill != null) {
        if ("射撃".equals(skill.getSkillName()) || "針B".equals(skill.getSkillName()) ||
            "火炎B".equals(skill.getSkillName())) {
          selectedCard.setMark("Shoot");
          Skill skill1 = new Skill(skill.getSkillName(),
                                   selectedSkill.getSkillValue(), "Shoot",
                                   skill.getRemark());
          selectedHero.setUsingSkill(skill1);
          return 1;
        }
        else if (skill != null && "変身".equals(skill.getSkillName())) {
          ret = 2;
        }
        else if ("からくり".equals(skill.getSkillName())) {
          selectedCard.setMark("Attack");
          Skill skill1 = new Skill(skill.getSkillName(),
                                   selectedSkill.getSkillValue(), "Attack",
                                   skill.getRemark());
          selectedHero.setUsingSkill(skill1);
        }
        else if ("予知".equals(skill.getSkillName())) {
          selectedCard.setMark("Block");
          Skill skill1 = new Skill(skill.getSkillName(),
                                   selectedSkill.getSkillValue(), "Block",
                                   skill.getRemark());
          selectedHero.setUsingSkill(skill1);
          return 1;
        }
        else if ("発光".equals(skill.getSkillName())) {
          selectedCard.setMark("Inform");
          Skill skill1 = new Skill(skill.getSkillName(),
                                   selectedSkill.getSkillValue(), "Inform",
                                   skill.getRemark());
          selectedHero.setUsingSkill(skill1);
          return 1;
        }
        else if ("治癒".equals(skill.getSkillName())) {
          selectedCard.setMark("Cure");
          Skill skill1 = new Skill(skill.getSkillName(),
                                   selectedSkill.getSkillValue(), "Cure",
                                   skill.getRemark());
          selectedHero.setUsingSkill(skill1);
          return 1;
        }
        else if ("物質変換A".equals(skill.getSkillName()) || "物質変換I".equals(skill.getSkillName()) || "飛翔".equals(skill.getSkillName()) ||
                 "ナイトストリング".equals(skill.getSkillName()) ||
                 "永続A".equals(skill.getSkillName()) || "永続B".equals(skill.getSkillName()) || "永続I".equals(skill.getSkillName()) || "敵永続".equals(skill.getSkillName())) {
          ret = 2;
        }
      }
      // The shared ending: a non-empty remark replaces the card mark, so a skill whose remark is
      // Shoot turns an Attack card into Shoot. The using skill then records the final mark.
      if (selectedSkill != null) {
        if (selectedSkill.getRemark() != null && selectedSkill.getRemark().length() > 0) {
          selectedCard.setMark(selectedSkill.getRemark());
        }
        Skill skill1 = new Skill(skill.getSkillName(),
                                 selectedSkill.getSkillValue(),
                                 selectedCard.getMark(), skill.getRemark());
        selectedHero.setUsingSkill(skill1);
      }
    }
    return ret;
  }

  /**
   * Second card for the current hero. Heroes with several skills are delegated to
   * doSecondCard(Hero); for a single skill this expects selectedSkill and selectedCardFirst to
   * have been set by doSpecialCardFight.
   */
  private int doSecondCard() {
    int ret = 1;

    if (selectedHero.getSkillVector().size() > 1) {
      return this.doSecondCard(selectedHero);
    }
    // The second card's mark chooses the effect: Attack becomes Inform, block enters flight and
    // asks for PHASE_OBJECT, and inform becomes Dominate. Other marks keep their mark.
    if (selectedSkill != null && "幽体離脱".equals(selectedSkill.getSkillName())) { //幽体離脱
      if (selectedCard.getMark().equalsIgnoreCase("Attack")) {
        UIUtility.showInformationMessage(this, "相手を幽体離脱させ、動きを止める");
        selectedCard.setMark("Inform");
      }
      else if (selectedCard.getMark().equalsIgnoreCase("block")) {
        // The flight speed is only the skill value, while the card carries the full total ssk.
        int ssk = selectedCard.getSequence() +
            selectedCardFirst.getSequence() + selectedSkill.getSkillValue();
        selectedHero.setFlySpeed(selectedSkill.getSkillValue());

        UIUtility.showInformationMessage(this,
                                      selectedHero.getCallName() + "は速度（" +
                                      ssk + "）の飛翔状態に入った。");
        parent.getPaneFight().getParmMessage().
            append(selectedHero.getCallName() + "は速度（" +
                   ssk + "）の飛翔状態に入った。");
        selectedCard.setMark("Fly");
        selectedCard.setSequence(ssk);
        ret = 2;
      }
      else if (selectedCard.getMark().equalsIgnoreCase("inform")) {
        UIUtility.showInformationMessage(this, "幽体離脱し、相手の身体に入り込む");
        selectedCard.setMark("Dominate");
      }
    }
    // Every single-skill second card adds the first card's sequence. In the 幽体離脱 block branch ssk
    // already includes it, so a second card of 3, a first card of 2 and a skill value of 4 end at
    // 9 + 2 = 11. The sequence banked for it is not used here, so it is cleared.
    selectedCard.setSequence(selectedCard.getSequence() +
                             selectedCardFirst.getSequence());
    specialSequence = 0;
    // The using skill is rebuilt with the final mark, so the fight pane sees the converted mark
    // rather than the printed one.
    Skill skill = new Skill(selectedSkill.getSkillName(),
                            selectedSkill.getSkillValue(),
                            selectedCard.getMark(), selectedSkill.getRemark());
    selectedHero.setUsingSkill(skill);
    return ret;
  }

  /**
   * Expects at least five elements, each a Card; element i goes to card pane i, and any extra
   * elements are ignored.
   */
  public void setCardVector(Vector vector) {
    for (int i = 0; i < 5; i++) {
      paneCard[i].setCard( (Card) vector.elementAt(i));
    }
  }

  /**
   * Returns a new Vector on each call, holding the five panes' cards in pane order.
   */
  public Vector getCardVector() {
    Vector vector = new Vector();
    for (int i = 0; i < 5; i++) {
      vector.addElement(paneCard[i].getCard());
    }
    return vector;
  }

  /**
   * Resolves a special card in a fight. It returns 0 when the player cancels, 1 to continue in
   * PHASE_MINE, 2 for PHASE_OBJECT, and 3 when a second card is needed in PHASE_CARD;
   * cardMouseReleased maps these codes.
   */
  private int doSpecialCardFight() {
    if (selectedHero.getSkillVector().size() <= 0) {
      String[] ss = {"カードを捨てる", "Cancel"};
      // showOptionDialog returns the index of the button pressed, so the first button, which
      // discards the card, equals OK_OPTION (0), while Cancel or closing the dialog gives 0 as the
      // result here.
      int select = JOptionPane.showOptionDialog(parent,
                                                selectedHero.getCallName() +
                                                "には特殊能力がない。",
                                                "MHS-X",
                                                JOptionPane.OK_CANCEL_OPTION,
                                                JOptionPane.QUESTION_MESSAGE,
                                                null, ss, null);
      if (select == JOptionPane.OK_OPTION) {
        selectedCard = null;
        return 2;
      }
      return 0;
    }
    else if (selectedHero.isSkillable() == false) { //封印
      String[] ss = {"カードを捨てる", "Cancel"};
      int select = JOptionPane.showOptionDialog(parent,
                                                selectedHero.getCallName() +
                                                "の特殊能力は封じられている。\n（このSカード一枚に限り）",
                                                "MHS-X",
                                                JOptionPane.OK_CANCEL_OPTION,
                                                JOptionPane.QUESTION_MESSAGE,
                                                null, ss, null);
      if (select == JOptionPane.OK_OPTION) {
        selectedCard = null;
        // Discarding the card lifts the seal, so the seal lasts for this one card only.
        selectedHero.setSkillable(true);
        return 2;
      }
      return 0;
    }

    // Lists every skill as the first letter of its mark in upper case, then an arrow, the skill
    // name and its fight comment, so a mark of attack is shown as A. The length test keeps
    // substring from failing on an empty mark.
    if (selectedHero.getSkillVector().size() > 1) {
      selectedCardFirst = selectedCard;
      String str = "";
      for (int i = 0; i < selectedHero.getSkillVector().size(); i++) {
        Skill sss = (Skill)selectedHero.getSkillVector().elementAt(i);
        String check = sss.getMark();
        String com = sss.getFightComment();
        if (check.length() > 0) {
          check = check.substring(0, 1);
        }
        str = str + "\n" + check.toUpperCase() + "→" + sss.getSkillName() + "：" + com;
      }
      parent.getPaneFight().setText( "二つ以上の能力を持っている。\nもう一枚カードを選択せよ。" + str);
      return 3;
    }

    Skill skill = (Skill) selectedHero.getSkillVector().elementAt(0);
    selectedSkill = skill;
    if (skill == null) {
      String[] ss = {"カードを捨てる", "Cancel"};
      int select = JOptionPane.showOptionDialog(parent,
                                                "カードを捨てますか？",
                                                "MHS-X",
                                                JOptionPane.OK_CANCEL_OPTION,
                                                JOptionPane.QUESTION_MESSAGE,
                                                null, ss, null);
      if (select == JOptionPane.OK_OPTION) {
        selectedCard = null;
        return 2;
      }
      return 0;
    }
    else if ("飛翔".equals(skill.getSkillName()) || "ナイトストリング".equals(skill.getSkillName())) {
      selectedHero.setFlySpeed(skill.getSkillValue());
      UIUtility.showInformationMessage(this,
                                    selectedHero.getCallName() + "は速度（" +
                                    skill.getSkillValue() + "）の飛翔状態に入った。");
       parent.getPaneFight().getParmMessage().
            append(selectedHero.getCallName() + "は速度（" +
                    skill.getSkillValue() + "）の飛翔状態に入った。");
     selectedCard = null;
      return (2);
    }
    else if ("幽体離脱".equals(skill.getSkillName())) {
      selectedCardFirst = selectedCard;
      UIUtility.showInformationMessage(this, "幽体離脱を使う。\nもう一枚カードを選択せよ。");
      return 3;
    }
    else if ("催眠術".equals(skill.getSkillName())) {
      selectedCard.setMark("Confuse");
      selectedCard.setSequence(selectedCard.getSequence() + skill.getSkillValue() );
      Skill skill1 = new Skill(skill.getSkillName(),
                               skill.getSkillValue(), "Confuse",
                               skill.getRemark());
      selectedHero.setUsingSkill(skill1);
      UIUtility.showInformationMessage(this, skill.getFightComment());
    }
    else if ("液体化".equals(skill.getSkillName())) {
      selectedCard.setMark("Inform");
      selectedCard.setSequence(selectedCard.getSequence() + skill.getSkillValue() );
      UIUtility.showInformationMessage(this, "身体が液体となり、相手をかく乱する。");
    }
    else if ("重力滑空".equals(skill.getSkillName())) {
      selectedCard.setMark("Fly");
      return 2;
    }
    else if ("変身".equals(skill.getSkillName())) {
      Hero hero = parent.getHero(skill.getSkillValue());
      UIUtility.showInformationMessage(this,
                                    selectedHero.getCallName() + "は" +
                                    hero.getSeimei() + "に変身した。");
      this.setHero(hero, this.getHeroIndex(selectedHero));
      return 2;
    }
    else if (skill.getSkillName() != null) {
      if (skill.getRemark() != null && skill.getRemark().length() > 0) {
        selectedCard.setMark(skill.getRemark());
        Skill skill1 = new Skill(skill.getSkillName(),
                                 skill.getSkillValue(),
                                 skill.getRemark(), skill.getRemark());
        selectedHero.setUsingSkill(skill1);
        UIUtility.showInformationMessage(this, skill.getFightComment());
      }
      else {
        selectedCard.setMark("Attack");
        UIUtility.showInformationMessage(this, "無効な特殊能力なので、通常の攻撃を行う。");
      }
    }
    else {
      selectedCard.setMark("Attack");
      UIUtility.showInformationMessage(this, "無効な特殊能力なので、通常の攻撃を行う。");
    }
    return 1;
  }

  /**
   * Resolves a special card in a check. It returns 2 to ask for a second card for a hero with
   * several skills while status is not 2, and 1 otherwise. In status 2 it uses the selectedSkill
   * chosen by doSecondCardCommon.
   */
  private int doSpecialCard() {
    if (selectedHero.getSkillVector().size() <= 0) {
      UIUtility.showInformationMessage(this, selectedHero.getCallName() +
          "には特殊能力がない。");
      return 1;
    }
    else if (selectedHero.getSkillVector().size() > 1 && status != 2) {
      selectedCardFirst = selectedCard;
      String str = "";
      for (int i = 0; i < selectedHero.getSkillVector().size(); i++) {
        Skill sss = (Skill)selectedHero.getSkillVector().elementAt(i);
        String check = sss.getMark();
        if (check.length() > 0) {
          check = check.substring(0, 1);
        }
        str = str + "\n" + check.toUpperCase() + "→" + sss.getSkillName();
      }
      UIUtility.showInformationMessage(this, str + "\n二つ以上の能力を持っている。\nもう一枚カードを選択せよ。");
      return 2;
    }
    Skill skill = null;
    if (status == 2) {
      skill = selectedSkill;
    }
    else {
      skill = (Skill) selectedHero.getSkillVector().elementAt(0);
    }
    // With no skill, the card's sequence is set to 0 before the check is settled.
    if (skill == null) {
      UIUtility.showInformationMessage(this, "特殊能力を使用しなかった。");
      this.selectedCard.setSequence(0);
    }
    else if ("催眠術".equals(skill.getSkillName())) {
      selectedCard.setMark("Confuse");
      Skill skill1 = new Skill(skill.getSkillName(),
                               skill.getSkillValue(), "Confuse",
                               skill.getRemark());
      selectedHero.setUsingSkill(skill1);
      UIUtility.showInformationMessage(this, "催眠術を駆使して情報を得る。");
    }
    else if ("幽体離脱".equals(skill.getSkillName())) {
      selectedCard.setMark("Inform");
      Skill skill1 = new Skill(skill.getSkillName(),
                               skill.getSkillValue(), "Inform",
                               skill.getRemark());
      selectedHero.setUsingSkill(skill1);
      UIUtility.showInformationMessage(this, "幽体離脱して様子を探った");
    }
    else if ("隠密".equals(skill.getSkillName())) {
      selectedCard.setMark("Inform");
      Skill skill1 = new Skill(skill.getSkillName(),
                               skill.getSkillValue(), "Inform",
                               "Inform");
      selectedHero.setUsingSkill(skill1);
      UIUtility.showInformationMessage(this, "隠密行動に入った");
    }
    else if ("重力滑空".equals(skill.getSkillName())) {
      selectedCard.setMark("Fly");
      Skill skill1 = new Skill(skill.getSkillName(),
                               skill.getSkillValue(), "Fly",
                               "Fly");
      selectedHero.setUsingSkill(skill1);
      UIUtility.showInformationMessage(this, "天井に張り付いて様子を見た");
    }
    else if (skill != null && skill.getSkillName() != null) {
      if (skill.getRemark() != null && skill.getRemark().length() > 0 ) {
        selectedCard.setMark(skill.getRemark());
        Skill skill1 = new Skill(skill.getSkillName(),
                                 skill.getSkillValue(),
                                 skill.getRemark(), skill.getRemark());
        selectedHero.setUsingSkill(skill1);
        UIUtility.showInformationMessage(this, skill.getNormalComment());
      }
      else {
        selectedCard.setMark("Attack");
        UIUtility.showInformationMessage(this, "無効な特殊能力なので、通常の攻撃を行う。");
      }
    }
    else {
      // Reached only with a non-null skill whose name is null, because a null skill is handled at
      // the top; the card mark is left as it is.
      Skill skill1 = new Skill(skill.getSkillName(),
                               skill.getSkillValue(), "Special",
                               skill.getRemark());
      selectedHero.setUsingSkill(skill1);
      UIUtility.showInformationMessage(this, "特殊能力はないが、特殊カードは全てのカードに対応する。");
    }
    return 1;
  }

  /**
   * Handles a click on card pane index. Status 0 asks for a hero first. A hero with several skills
   * and a pending first card sends the click to the second-card handling, then mode and phase
   * choose the outcome.
   */
  private void cardMouseReleased(MouseEvent evt, int index) {
    if (status == 0) {
      JOptionPane.showMessageDialog(parent, "先にキャラクターを選択せよ");
      return;
    }
    String message = "";

    int msg;

    // In PHASE_CARD, a card whose mark matches one of the hero's skills is confirmed as the second
    // card. A Special card or a card without a matching skill drops the pending first card,
    // returns to status 1 and sets PHASE_MINE, so the fight branch below treats it as a new card.
    if (selectedHero.getSkillVector().size() > 1 &&
        selectedCardFirst != null &&
        parent.getPaneFight().getPhase() == PaneFight.PHASE_CARD) {
      PaneCard cuCard = this.paneCard[index];
      Skill cSkill = selectedHero.searchSkill(cuCard.getCard().
          getMark());
      if (cSkill != null) {
        String ss = "能力使用：" + cSkill.getSkillName() + "\n";
        msg = JOptionPane.showConfirmDialog(parent,
                                            ss + "カードを使用する？",
                                            "MHS-X",
                                            JOptionPane.OK_CANCEL_OPTION);
        if (msg != JOptionPane.OK_OPTION) {
          return;
        }
      }
      else if ("Special".equalsIgnoreCase(cuCard.getCard().getMark())) {
        String[] ss = {"カードを使う", "Cancel"};
        int select = JOptionPane.showOptionDialog(parent,
                                                  "特殊パワー（カードの数値）が蓄積されて行く",
                                                  "MHS-X",
                                                  JOptionPane.OK_CANCEL_OPTION,
                                                  JOptionPane.QUESTION_MESSAGE,
                                                  null, ss, null);
        if (select != JOptionPane.OK_OPTION) {
          return;
        }
        status = 1;
        selectedCardFirst = null;
        parent.getPaneFight().setPhase(PaneFight.PHASE_MINE);
      }
      else {
        String[] ss = {"カードを使う", "Cancel"};
        int select = JOptionPane.showOptionDialog(parent,
                                                  "そのカードでは特殊能力が発揮できない",
                                                  "MHS-X",
                                                  JOptionPane.OK_CANCEL_OPTION,
                                                  JOptionPane.QUESTION_MESSAGE,
                                                  null, ss, null);
        if (select != JOptionPane.OK_OPTION) {
          return;
        }
        status = 1;
        selectedCardFirst = null;
        parent.getPaneFight().setPhase(PaneFight.PHASE_MINE);
      }
    }
    else if (selectedHero.getSkillVector().size() > 1 &&
        selectedCardFirst != null) {
      return;
    }
    else {
      msg = JOptionPane.showConfirmDialog(parent, message + "カードを使用する？",
                                      "MHS-X", JOptionPane.OK_CANCEL_OPTION);
      if (msg != JOptionPane.OK_OPTION) {
        return;
      }
    }
    selectedIndex = index;
    selectedCard = this.paneCard[index].getCard();
    //チェックの場合
    if (mode == MODE_CHECK) {
      for (int i = 0; i < 3; i++) {
        if (parmHero[i] != null) {
          parmHero[i].setEnable(true);
        }
      }
      refresh();
      if (status == 2) {
        doSecondCardCommon(selectedHero);
      }
      int ret = 0;
      if (selectedCard.getMark().equalsIgnoreCase("Special") || status == 2) {
        ret = doSpecialCard();
      }
      else {
        selectedHero.setUsingSkill(null);
      }
      // A result of 1 or less settles the check with the stored code and difficulty; a result of 2
      // waits for another card.
      if (ret <= 1) {
        parent.useCard(checkCode, checkValue);
        parent.getPaneCardControl().setVisible(false);
        selectedCardFirst = null;
      }
      else {
        // Banks the first card's sequence: a first card of 4 banks 4, and a second card of 3 then
        // becomes 7 in doSecondCardCommon.
        specialSequence += selectedCardFirst.getSequence();
        parent.getPaneFight().setPhase(PaneFight.PHASE_CARD);
        parent.addCard();
        status = 2;
      }
      return;
    }
    else {
      // In fight mode, PHASE_CARD means this click is the second card, and its result picks the
      // next phase.
      if (parent.getPaneFight().getPhase() == PaneFight.PHASE_CARD) {
        int ret = doSecondCard();
        if (ret == 1) {
          parent.getPaneFight().doLoop(PaneFight.PHASE_MINE);
        }
        else if (ret == 2) {
          parent.getPaneFight().doLoop(PaneFight.PHASE_OBJECT);
        }
        return;
      }
      // Result 0 from doSpecialCardFight calls nothing, so the hero stays selected and another
      // card can be picked.
      if (selectedCard.getMark().equalsIgnoreCase("Special")) {
        int ret = doSpecialCardFight();
        if (ret == 1) {
          parent.getPaneFight().doLoop(PaneFight.PHASE_MINE);
        }
        else if (ret == 2) {
          parent.getPaneFight().doLoop(PaneFight.PHASE_OBJECT);
        }
        else if (ret == 3) {
          specialSequence += selectedCardFirst.getSequence();
          parent.getPaneFight().doLoop(PaneFight.PHASE_CARD);
        }
      }
      else {
        selectedHero.setUsingSkill(null);
        parent.getPaneFight().doLoop(PaneFight.PHASE_MINE);
      }
      return;
    }
  }

  /**
   * Stores the code and difficulty before the pattern is matched, ignoring case; an unknown
   * pattern writes to the fight pane's text and leaves dspMsg unchanged.
   */
  public void setCheckPattern(String pattern, int value) {
    this.checkValue = value;
    this.checkCode = pattern;
    if (pattern.equalsIgnoreCase("inform")) {
      dspMsg.setText("捜査判定中（Iカード:難易度" + value + "）");
    }
    else if (pattern.equalsIgnoreCase("block")) {
      dspMsg.setText("防御判定中（Bカード:難易度" + value + "）");
    }
    else if (pattern.equalsIgnoreCase("attack")) {
      dspMsg.setText("攻撃判定中（Aカード:難易度" + value + "）");
    }
    else if (pattern.equalsIgnoreCase("speed")) {
      dspMsg.setText("スピード判定中（Iカード:難易度" + value + "）");
    }
    else if (pattern.equalsIgnoreCase("talk")) {
      dspMsg.setText("会話判定中（Iカード:難易度" + value + "）");
    }
    else if (pattern.equalsIgnoreCase("team")) {
      dspMsg.setText("チーム判定中（Iカード:難易度" + value + "）");
    }
    else if (pattern.equalsIgnoreCase("Study")) {
      dspMsg.setText("テスト判定中（Iカード:難易度" + value + "）");
    }
    else {
      parent.getPaneFight().setText("判定内容不明");
    }
  }

  public void setCard(Card card, int index) {

  }

  /**
   * Clears the label for a null hero or an empty name. Otherwise it loads img/_ss/<image>_s.jpg
   * relative to the working directory and scales it to 120 by 120. When the icon reports no
   * height, the label shows No Image.
   */
  private void setHeroIcon(Hero hero, JLabel jLabel) {
    if (hero == null || hero.getName().equals("")) {
      jLabel.setIcon(null);
      jLabel.setText("");
      return;
    }
    if (hero.getImage() != null && hero.getImage().length() > 0 ) {
      ImageIcon icon = new ImageIcon("img/_ss/" + hero.getImage() + "_s.jpg");
      icon.setImage(icon.getImage().getScaledInstance(120, 120, Image.SCALE_SMOOTH));
      if (icon.getIconHeight() > 0) {
        jLabel.setIcon(icon);
        jLabel.setText("");
      }
      else {
        jLabel.setIcon(null);
        jLabel.setText("No Image");
      }
    }
    else {
      jLabel.setIcon(null);
      jLabel.setText("No Image");
    }
  }

  /**
   * The index must be 0-5; any other value throws ArrayIndexOutOfBoundsException.
   */
  public Hero getHero(int index) {
    return parmHero[index];
  }

  /**
   * Matches by ID over all six slots and returns the first match, or -1 when there is none. The
   * hero must be non-null.
   */
  public int getHeroIndex(Hero hero) {
    for (int i = 0; i < 6; i++) {
      if (parmHero[i] != null && parmHero[i].getID() == hero.getID()) {
        return i;
      }
    }
    return -1;
  }

  /**
   * Stores the argument as given, null included, but displays a new Hero in its place so the label
   * code has an object to read; index 0 takes the final branch.
   */
  public void setHero(Hero hero, int index) {
    parmHero[index] = hero;
    if (hero == null) hero = new Hero();
    if (index == 2) {
      setHeroIcon(hero, lblChar3);
      dspCharName3.setText(hero.getCallName());
    }
    else if (index == 1) {
      setHeroIcon(hero, lblChar2);
      dspCharName2.setText(hero.getCallName());
    }
    else if (index == 3) {
      setHeroIcon(hero, lblChar4);
      dspCharName4.setText(hero.getCallName());
    }
    else if (index == 4) {
      setHeroIcon(hero, lblChar5);
      dspCharName5.setText(hero.getCallName());
    }
    else if (index == 5) {
      setHeroIcon(hero, lblChar6);
      dspCharName6.setText(hero.getCallName());
    }
    else {
      setHeroIcon(hero, lblChar1);
      dspCharName1.setText(hero.getCallName());
    }
  }

  public int getSelectedIndex() {
    return selectedIndex;
  }

  public Card getSelectedCard() {
    return selectedCard;
  }

  /**
   * Collects the living, enabled heroes from slots 0-2, stopping at the first empty slot, and
   * picks one at random as targetHero. With two candidates, Math.random() * 2 truncates to 0 or 1.
   */
  public Hero getAutoEnableHero() {
    int count = 0;
    Hero[] ehero = new Hero[3];
    for (int i = 0; i < 3; i++) {
      if (parmHero[i] == null) {
        break;
      }
      else {
        if (parmHero[i].getHitPoint() > 0 && parmHero[i].isEnable()) {
          ehero[count] = parmHero[i];
          count++;
        }
      }
    }
    if (count > 0) {
      int wk = (int) (Math.random() * count);
      targetHero = ehero[wk];
      return ehero[wk];
    }
    else {
      // When no hero is enabled, the first living hero is returned instead and targetHero is left
      // unchanged; null means no hero is alive.
      for (int i = 0; i < 3; i++) {
        if (parmHero[i] == null) {
          break;
        }
        else if (parmHero[i].getHitPoint() > 0) {
          return parmHero[i];
        }
      }
    }
    return null;
  }

  /**
   * Works like getAutoEnableHero but ignores the enabled flag, and returns null with targetHero
   * unchanged when nobody in slots 0-2 is alive.
   */
  public Hero getAutoTargetHero() {
    int count = 0;
    Hero[] ehero = new Hero[3];
    for (int i = 0; i < 3; i++) {
      if (parmHero[i] == null) {
        break;
      }
      else {
        if (parmHero[i].getHitPoint() > 0) {
          ehero[count] = parmHero[i];
          count++;
        }
      }
    }
    if (count > 0) {
      int wk = (int) (Math.random() * count);
      targetHero = ehero[wk];
      return ehero[wk];
    }
    return null;
  }

  public Hero getSelectedHero() {
    return selectedHero;
  }

  public int getMode() {
    return mode;
  }

  public void setMode(int mode) {
    this.mode = mode;
  }

  public void setSelectedCard(Card card) {
    this.selectedCard = card;
  }

  public int getStatus() {
    return status;
  }

  public void setStatus(int status) {
    this.status = status;
  }

  public void setSelectedHero(Hero selectedHero) {
    this.selectedHero = selectedHero;
  }

  public Hero getTargetHero() {
    return targetHero;
  }

  public void setTargetHero(Hero targetHero) {
    this.targetHero = targetHero;
  }

  public Hero getCoveredHero() {
    return coveredHero;
  }

  public void setCoveredHero(Hero hero) {
    coveredHero = hero;
  }

  /**
   * An index outside 0-4 throws ArrayIndexOutOfBoundsException, a RuntimeException, which is
   * caught to return a new PaneCard that is not placed in this panel.
   */
  public PaneCard getPaneCard(int index) {
    PaneCard ret = null;
    try {
      ret = paneCard[index];
    }
    catch (RuntimeException ex) {
      ret = new PaneCard();
    }
    return ret;
  }

  public void setHeroToLbl(JLabel lblHero , JLabel lblName) {
  }

  /**
   * Rebuilds the list on each call from heroVector, keeping every hero whose ID matches none in
   * slots 0-2. Substitutes in slots 3-5 are not excluded, and duplicates in heroVector are kept.
   */
  public void createTaikiHeroVector() {
    taikiHeroVector = new Vector();
    for (int i = 0; i < heroVector.size(); i++) {
      Hero hero = (Hero) heroVector.elementAt(i);
      boolean isTaiki = true;
      for (int k = 0; k < 3; k++) {
        if (parmHero[k] != null && parmHero[k].getID() == hero.getID()) {
          isTaiki = false;
          break;
        }
      }
      if (isTaiki) {
        taikiHeroVector.add(hero);
      }
    }
  }


  public Vector getTaikiHeroVector() {
    return taikiHeroVector;
  }

  /**
   * Fills the first hidden substitute pane, in the order paneChar4, paneChar5, paneChar6, and does
   * nothing when all three are visible.
   */
  public void setCharToPane(Hero hero) {
    if (paneChar4.isVisible() == false) {
      setCharToPane(hero, paneChar4, lblChar4, dspCharName4, 3);
    }
    else if (paneChar5.isVisible() == false) {
      setCharToPane(hero, paneChar5, lblChar5, dspCharName5, 4);
    }
    else if (paneChar6.isVisible() == false) {
      setCharToPane(hero, paneChar6, lblChar6, dspCharName6, 5);
    }
  }

  private void setCharToPane(Hero hero , int position) {
  }

  /**
   * Shows the pane and stores the hero in parmHero[position]. A substitute shows Change! with a
   * tooltip naming the hero and a 90 by 90 picture; this path skips setHeroIcon's No Image
   * fallback.
   */
  private void setCharToPane(Hero hero , JPanel pane, JLabel label, JLabel dname, int position) {
    pane.setVisible(true);
    ImageIcon icon = new ImageIcon("img/_ss/" + hero.getImage() + "_s.jpg");
    if (position < 3) {
      dname.setText(hero.getCallName());
      icon.setImage(icon.getImage().getScaledInstance(120, 120, Image.SCALE_SMOOTH));
    }
    else {
      dname.setText("Change!");
      label.setToolTipText(hero.getCallName() + "と交替");
      dname.setToolTipText(hero.getCallName() + "と交替");
      icon.setImage(icon.getImage().getScaledInstance(90, 90, Image.SCALE_SMOOTH));
    }
    label.setIcon(icon);
    parmHero[position] = hero;
  }

  /**
   * Shows the first hidden substitute pane without assigning a hero to it.
   */
  public void setPaneCharVisible() {
    if (paneChar4.isVisible() == false) {
      paneChar4.setVisible(true);
    }
    else if (paneChar5.isVisible() == false) {
      paneChar5.setVisible(true);
    }
    else if (paneChar6.isVisible() == false) {
      paneChar6.setVisible(true);
    }

  }

  /**
   * Math.random() falls in [0, 1), so multiplying by 5 and truncating gives 0-4; 0.73, for
   * example, picks pane 3.
   */
  public Card getRandomCard() {
    int i = (int) (Math.random() * 5);
    return paneCard[i].getCard();
  }

}
