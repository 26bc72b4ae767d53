/*
 * A Swing panel that shows one hero's profile: name, team, age, level, five stat values, a
 * scrolling skill list, a portrait image and a comment text. jbInit builds the layout once, with
 * absolute bounds on the panel itself and two flow-laid sub-panels, one for the identity labels
 * and one for the stat labels. setData then refills every display field from a Hero whenever the
 * shown hero changes. The comment area appears while the mouse moves over the small comment label
 * and is hidden again when the mouse moves over the bare panel.
 */
package mhx.ui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.border.EtchedBorder;

import mhx.common.Hero;
import mhx.util.TextUtility;

public class PaneCharacter extends JPanel {
  JLabel jLabelSkill = new JLabel();
  JTextArea dspComment = new JTextArea();
  JLabel dspName = new JLabel();
  JLabel jLabelSkill1 = new JLabel();
  JLabel jLabelSkill2 = new JLabel();
  JLabel dspTeam = new JLabel();
  JPanel jPanel1 = new JPanel();
  JLabel dspBlock = new JLabel();
  JLabel dspAttack = new JLabel();
  JLabel dspIntel = new JLabel();
  JLabel dspLevel = new JLabel();
  JLabel dspJoushi1 = new JLabel();
  JPanel jPanel2 = new JPanel();
  /**
   * Holds the hero last passed to setData; it starts as a fresh Hero so the field is never null
   * before the first setData call.
   */
  Hero parmHero = new Hero();
  Hero parmPlayer = new Hero();
  JScrollPane jScrollPane1 = new JScrollPane();
  SkillList skillList = new SkillList();
  JLabel dspCG = new JLabel();
  JLabel dspJoushi2 = new JLabel();
  JLabel dspJoushi3 = new JLabel();
  JLabel dspJoushi4 = new JLabel();
  JLabel dspJoushi5 = new JLabel();
  JLabel dspAge = new JLabel();
  JLabel jLabelSkill3 = new JLabel();
  JLabel dspCharm = new JLabel();
  JLabel jLabelSkill4 = new JLabel();
  JLabel dspDex = new JLabel();
  JLabel btnComment = new JLabel();
  /**
   * Any exception from jbInit is printed and swallowed, so construction still returns a panel that
   * may be only partly built.
   */
  public PaneCharacter() {
    try {
      jbInit();
    }
    catch(Exception e) {
      e.printStackTrace();
    }
  }
  //Component initialization
  private void jbInit() throws Exception  {
  	btnComment.setText("Comment\u25bc");
  	btnComment.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED,Color.GRAY,Color.black));
  	// Swing delivers motion events to the deepest component listening for them, so hovering this
  	// label fires only this listener and never the panel's hide listener below.
  	btnComment.addMouseMotionListener(new MouseMotionAdapter(){
			public void mouseMoved(MouseEvent e){
				commentMouseMoved(e);
			}
		});
  	// The label sits over the top-left corner of the comment area's default bounds, so the trigger
  	// and the text it reveals share the same spot.
  	btnComment.setBounds(new Rectangle(15, 240, 80, 19));
  	btnComment.setForeground(Color.orange);
    this.setBackground(Color.darkGray);
    this.setPreferredSize(new Dimension(400,300));
    // With a null layout every child added directly to this panel needs explicit bounds, while
    // jPanel1 and jPanel2 keep their default flow layout and size children by preferred size.
    this.setLayout(null);
    jLabelSkill.setForeground(Color.cyan);
    jLabelSkill.setPreferredSize(new Dimension(80, 19));
    jLabelSkill.setText("jLabel1");
    dspComment.setBackground(Color.white);
    dspComment.setBorder(BorderFactory.createLoweredBevelBorder());
    dspComment.setEditable(false);
    dspComment.setBounds(new Rectangle(17, 242, 481, 122));
    dspComment.setLineWrap(true);
    dspComment.setMargin(new Insets(0, 5, 0, 5));
    this.add(dspComment, null);
    dspName.setForeground(Color.orange);
    dspName.setPreferredSize(new Dimension(140, 17));
    jLabelSkill1.setText("Block");
    jLabelSkill1.setToolTipText("\u9632\u5fa1\u529b");
    jLabelSkill1.setForeground(Color.cyan);
    jLabelSkill1.setPreferredSize(new Dimension(80, 19));
    jLabelSkill2.setText("Intelligence");
    jLabelSkill2.setForeground(Color.cyan);
    jLabelSkill2.setToolTipText("\u77e5\u6027");
    jLabelSkill2.setPreferredSize(new Dimension(80, 19));
    dspTeam.setForeground(Color.orange);
    dspTeam.setPreferredSize(new Dimension(140, 17));
    jPanel1.setBackground(Color.darkGray);
    jPanel1.setBorder(BorderFactory.createEtchedBorder());
    // The 140-pixel width fits one 80-pixel caption and one 45-pixel value plus three 5-pixel flow
    // gaps (5+80+5+45+5 = 140), so each stat name and its value share one row.
    jPanel1.setBounds(new Rectangle(15, 92, 140, 137));
    dspBlock.setForeground(Color.yellow);
    dspBlock.setPreferredSize(new Dimension(45, 17));
    dspAttack.setForeground(Color.yellow);
    dspAttack.setPreferredSize(new Dimension(45, 17));
    dspIntel.setForeground(Color.yellow);
    dspIntel.setPreferredSize(new Dimension(45, 17));
    dspLevel.setForeground(Color.orange);
    dspLevel.setPreferredSize(new Dimension(42, 17));
    dspJoushi1.setText("Team:");
    dspJoushi1.setForeground(Color.cyan);
    jPanel2.setBackground(Color.darkGray);
    jPanel2.setBounds(new Rectangle(10, 11, 215, 75));
    jScrollPane1.setBounds(new Rectangle(162, 118, 86, 113));
    dspCG.setBackground(Color.darkGray);
    dspCG.setForeground(Color.WHITE);
    dspCG.setBorder(BorderFactory.createEtchedBorder());
    dspCG.setText("NowPrinting...");
    dspCG.setFont(new java.awt.Font("Dialog", Font.BOLD, 18));
    dspCG.setBounds(new Rectangle(259, 12, 240, 360));
    dspJoushi2.setForeground(Color.cyan);
    dspJoushi2.setText("Skill");
    dspJoushi2.setBounds(new Rectangle(169, 92, 62, 19));
    dspJoushi3.setText("Age:");
    dspJoushi3.setForeground(Color.cyan);
    dspJoushi4.setForeground(Color.cyan);
    dspJoushi4.setText("Level:");
    dspJoushi5.setForeground(Color.cyan);
    dspJoushi5.setText("Name:");
    dspAge.setPreferredSize(new Dimension(30, 17));
    dspAge.setForeground(Color.orange);
    jLabelSkill3.setForeground(Color.cyan);
    jLabelSkill3.setPreferredSize(new Dimension(80, 19));
    jLabelSkill3.setText("Charm");
    dspCharm.setPreferredSize(new Dimension(45, 17));
    jLabelSkill3.setToolTipText("\u9b45\u529b");
    dspCharm.setForeground(Color.yellow);
    jLabelSkill4.setText("Dexterity");
    jLabelSkill4.setForeground(Color.cyan);
    jLabelSkill4.setPreferredSize(new Dimension(80, 19));
    dspDex.setForeground(Color.yellow);
    dspDex.setPreferredSize(new Dimension(45, 17));
    jLabelSkill4.setToolTipText("\u654f\u6377\u6027");
    jPanel2.add(dspJoushi5, null);
    jPanel2.add(dspName, null);
    jPanel2.add(dspJoushi1, null);
    jPanel2.add(dspTeam, null);
    jPanel2.add(dspJoushi3, null);
    jPanel2.add(dspAge, null);
    jPanel2.add(dspJoushi4, null);
    jPanel2.add(dspLevel, null);
    this.add(jPanel1, null);
    this.add(dspJoushi2, null);
    this.add(jPanel2, null);
    jPanel1.add(jLabelSkill, null);
    jPanel1.add(dspAttack, null);
    jPanel1.add(jLabelSkill1, null);
    jPanel1.add(dspBlock, null);
    jPanel1.add(jLabelSkill4, null);
    jPanel1.add(dspDex, null);
    jPanel1.add(jLabelSkill2, null);
    jPanel1.add(dspIntel, null);
    jPanel1.add(jLabelSkill3, null);
    jPanel1.add(dspCharm, null);
    this.add(jScrollPane1, null);
    this.add(dspCG, null);
    this.add(btnComment, null);
    // Fires only when the pointer moves over parts of the panel whose children have no motion
    // listener of their own, which hides the comment again.
    this.addMouseMotionListener(new MouseMotionAdapter() {
  	
    	public void mouseMoved(MouseEvent e) {
    		commentMouseOut(e);
				}
    
		});
    // Placing the list in the viewport lets it scroll within the 86 by 113 pixel pane.
    jScrollPane1.getViewport().add(skillList, null);
    jLabelSkill.setText("Attack");
    jLabelSkill.setToolTipText("\u653b\u6483\u529b");
  }
  //Parameter Setter
  void setPlayer(Hero parmPlayer){
    this.parmPlayer = parmPlayer;
  }
  //Main Data Renew
  void setData(Hero parmHero, Vector parmSkillVector){
    ImageIcon cg;
    this.parmHero = parmHero;
    Hero playerHero = new Hero();
    // The bracketed bonus is level minus one, so a level 3 hero with attack 12 shows "12 (+2)" and
    // a level 1 hero shows "(+0)"; charm and level get no bonus.
    dspAttack.setText(String.valueOf(parmHero.getAttack()) + " (+" + String.valueOf(parmHero.getLevel() - 1) + ")");
    dspIntel.setText(String.valueOf(parmHero.getIntelligence()) + " (+" + String.valueOf(parmHero.getLevel() - 1) + ")");
    dspBlock.setText(String.valueOf(parmHero.getBlock()) + " (+" + String.valueOf(parmHero.getLevel() - 1) + ")");
    // Ages of zero or below, or 500 and above, are shown as "?".
    if(parmHero.getAge() > 0 && parmHero.getAge() < 500) dspAge.setText(Integer.toString(parmHero.getAge()));
    else dspAge.setText("?");
    dspCharm.setText(String.valueOf(parmHero.getCharm()));
    dspLevel.setText(String.valueOf(parmHero.getLevel()));
    dspComment.setText(parmHero.getComment());    
    // grow the comment box upwards for comments longer than five lines
    dspComment.setBounds(new Rectangle(17, 242-Math.max(0,(dspComment.getLineCount()-5)*22) , 481, 100+Math.max(0,(dspComment.getLineCount()-5)*22)));
    dspDex.setText(Integer.toString(parmHero.getDex()) + " (+" + String.valueOf(parmHero.getLevel() - 1) + ")");
    dspName.setText(TextUtility.getSeimei(parmHero));
    // The portrait is loaded from img/<name>.jpg relative to the working directory, with
    // img/white.jpg used when the image name is null or empty.
    if(this.parmHero.getImage() != null && !this.parmHero.getImage().equals("")) cg = new ImageIcon("img/" + this.parmHero.getImage() + ".jpg");
    else cg = new ImageIcon("img/white.jpg");
    if(cg != null) dspCG.setIcon(cg);
    // getTeam() must return a non-null team here, otherwise this line throws a
    // NullPointerException.
    dspTeam.setText(this.parmHero.getTeam().getName());
    // The skill list is refilled from the hero's own skills, not from the vector argument.
    skillList.setSkillVector(parmHero.getSkillVector());
  }
  /**
   * Hides the comment area, the same effect as the mouse moving over the bare panel.
   */
  public void setCompVisible(){
  	dspComment.setVisible(false);
  }
	/**
	 * Called from the panel's motion listener, so hiding happens on every pointer move outside the
	 * comment label.
	 */
	public void commentMouseOut(MouseEvent e) {
		dspComment.setVisible(false);
	}
	/**
	 * Called from the comment label's motion listener on every move over it; repeating
	 * setVisible(true) on a visible area changes nothing.
	 */
	public void commentMouseMoved(MouseEvent e) {
		dspComment.setVisible(true);
	}
}
