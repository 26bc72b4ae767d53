/*
 * Shows a two-sided battle view: a hero portrait on the left and an enemy portrait on the right,
 * each with a card slot and three red modifier labels (ability, level, skill). Callers fill the
 * left side through setSelectedHero or setTargetHero and the right side through setSelectedEnemy
 * or setTargetEnemy. Each of these stores the hero, loads its portrait through setHeroIcon and
 * fills the labels from the task card's mark. The "selected" setters show the stat the card's mark
 * calls for, while the "target" setters show the stat that opposes it. setParmPlayer must be
 * called before a "team" check, since that branch reads the player's popularity.
 */
package mhx.ui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.LineBorder;

import mhx.common.Card;
import mhx.common.Hero;
import mhx.common.Player;
import mhx.logic.UtilLogic;

/**
 * <p>コントロールパネルです。カードを操作したり、攻守を表示したり、<br>
 * やきもきさせたりします</p>
 * 
 */
public class PaneBattleCard extends JPanel{

	/**
	 * Read only in the "team" branch of setSelectedHero, for the popularity modifier.
	 */
	private Player 		parmPlayer = null;
	private FrameMain 	parent;
	private int 		parmMode = 0;

	private int 	value = 0;
	//active player
	private Card 	selectedCard = new Card();
	private Hero	selectedHero = new Hero();
	//target character
	private Hero	selectedEnemy = new Hero();
	//table of cards;
	PaneCard[] paneCard = new PaneCard[5];
	
	//image panel
	private JPanel paneImage;
	private JLabel dspEnemyImage;
	private JLabel dspHeroImage;

	private JLabel 	dspAbl1;
	private JLabel	dspLv1;
	private JLabel 	dspSkill1;

	private JLabel 	dspAbl2;
	private JLabel	dspLv2;
	private JLabel 	dspSkill2;
	
	private String checker = "";

	/**
	 * initComponents must run before initDisplay, because initDisplay sizes, places and adds the
	 * components that initComponents creates.
	 */
	public PaneBattleCard() {
		initComponents();
		initDisplay();
	}
	
	/**
	 * コンストラクタ
	 * @param parent 親Frame
	 */
	public PaneBattleCard(FrameMain parent){
		this();
		this.parent = parent;
	}
	
	/**
	 * The panel has no layout manager (set in initComponents), so every child is placed with
	 * absolute setBounds on a 480 by 360 area.
	 */
	private void initDisplay(){
		
		this.setPreferredSize(new Dimension(480, 360));

		this.paneImage.setBounds(0, 0, 480, 360);
		this.dspHeroImage.setPreferredSize(new Dimension(240, 360));
		this.dspEnemyImage.setPreferredSize(new Dimension(240, 360));

		this.paneImage.add(dspHeroImage, BorderLayout.WEST);
		this.paneImage.add(dspEnemyImage, BorderLayout.EAST);
		
		for(int i = 0 ; i < 2; i++){
			paneCard[i] = new PaneCard();
			paneCard[i].setBackground(new Color(255, 255, 255));
			paneCard[i].setBorder(new LineBorder(new Color(0, 0, 0)));
			paneCard[i].setPreferredSize(new Dimension(100, 120));
		}
		
		this.paneCard[0].addMouseListener(new MouseAdapter(){
			public void mouseReleased(MouseEvent e){
				cardMouseReleased(e, 0);
			}
		});

		this.paneCard[1].addMouseListener(new MouseAdapter(){
			public void mouseReleased(MouseEvent e){
				cardMouseReleased(e, 1);
			}
		});

		// Each card sits low in its half (x 10 and 250), with its three labels stacked just to its
		// right at y 250, 270 and 290.
		this.paneCard[0].setBounds(10, 220, 100, 120);
		this.paneCard[1].setBounds(250, 220, 100, 120);
		this.dspAbl1.setBounds(120, 250, 100, 20);
		this.dspAbl2.setBounds(370, 250, 100, 20);
		this.dspLv1.setBounds(120, 270, 100, 20);
		this.dspLv2.setBounds(370, 270, 100, 20);
		this.dspSkill1.setBounds(120, 290, 100, 20);
		this.dspSkill2.setBounds(370, 290, 100, 20);

		this.dspAbl1.setForeground(Color.red);
		this.dspAbl2.setForeground(Color.red);
		this.dspLv1.setForeground(Color.red);
		this.dspLv2.setForeground(Color.red);
		this.dspSkill1.setForeground(Color.red);
		this.dspSkill2.setForeground(Color.red);


		// The labels and cards are added before paneImage; Swing paints lower-index children on
		// top, so they appear over the portraits.
		this.add(dspAbl1);
		this.add(dspAbl2);
		this.add(dspLv1);
		this.add(dspLv2);
		this.add(dspSkill1);
		this.add(dspSkill2);

		this.add(paneCard[0]);
		this.add(paneCard[1]);

		this.add(paneImage);
	}

	private void initComponents() {
		dspHeroImage = new JLabel();
		dspEnemyImage = new JLabel();

		dspAbl1 = new JLabel();
		dspAbl2 = new JLabel();

		dspLv1 = new JLabel();
		dspLv2 = new JLabel();

		dspSkill1 = new JLabel();
		dspSkill2 = new JLabel();
		
		paneImage = new JPanel();

		this.setLayout(null);

		paneImage.setLayout(new BorderLayout());

	}


	private void cmdNextActionPerformed(ActionEvent e) {
	
		
		
	}
	
	private void cardMouseReleased(MouseEvent e, int i){
		int returnVal = 0;
	}	
	
	
	public void refresh(){

	}
	
	/**
	 * Only indexes 0 and 1 hold panes, so i must be 0 (hero side) or 1 (enemy side).
	 */
	public void setCard(Card c, int i){
		paneCard[i].setCard(c);
		paneCard[i].setVisible(true);
	}
	
	public int getValue(){
		return value;
	}
	
	public Card getSelectedCard() {
		return selectedCard;
	}
	
	public Hero getSelectedHero() {
		return selectedHero;
	}
	
	/**
	 * Fills the left-side labels for the acting hero. With no checkMark, the ability comes from
	 * the task card's mark, and the level modifier is level minus one (level 4 shows "Lv修正 + 3").
	 * "talk" and "team" use charm, and "team" adds popularity divided by 30 with integer division
	 * (95 gives 3). Any other checkMark is mapped by checkMarkToAbility.
	 */
	public void setSelectedHero(Hero selectedHero, Card taskCard, String checkMark) {
		this.selectedHero = selectedHero;
		setHeroIcon(selectedHero, dspHeroImage);
		if(selectedHero.getUsingSkill() != null){
			dspSkill1.setText("スキル修正 + " + selectedHero.getUsingSkill().getSkillValue());
		}
		else{
			dspSkill1.setText("");
		}
		int iValue = 0;
		if(checkMark == null){
			iValue =cardToAbility(selectedHero, taskCard);
			dspLv1.setText("Lv修正 + " + (selectedHero.getLevel() - 1));
		}
		else if("talk".equalsIgnoreCase(checkMark)){
			iValue =selectedHero.getCharm();
			dspLv1.setText("");
		}
		else if("team".equalsIgnoreCase(checkMark)){
			iValue =selectedHero.getCharm();
			dspLv1.setText("人気修正 + " + parmPlayer.getNinki() / 30);
		}
		else{
			iValue =checkMarkToAbility(selectedHero, checkMark);
			dspLv1.setText("Lv修正 + " + (selectedHero.getLevel() - 1));
		}
		// An Inform task card hides the level modifier, but only on the card-driven path.
		if(checkMark == null && taskCard != null && "Inform".equals(taskCard.getMark()))
			dspLv1.setText("");		
		
		dspAbl1.setText("能力値修正 + " + iValue);
	}
	public void setSelectedHero(Hero selectedHero, Card taskCard) {
		setSelectedHero(selectedHero, taskCard, null);
	}	
	
	/**
	 * Puts a defending hero on the left side. Its ability is the one that opposes the card, and
	 * the full level is shown rather than level minus one. taskCard must be non-null, since its
	 * mark is read unconditionally.
	 */
	public void setTargetHero(Hero selectedHero, Card taskCard) {
		int iValue =cardToAntiAbility(selectedHero, taskCard);
			
		this.selectedHero = selectedHero;
		setHeroIcon(selectedHero, dspHeroImage);
		dspAbl1.setText("能力値修正 + " + iValue);
		dspLv1.setText("Lv修正 + " + selectedHero.getLevel());
		
		if(UtilLogic.isInformMark(taskCard.getMark())){
			dspLv1.setText("");
		}
		// Against an attack, the skill label shows the hero's block sequence when it has one. An
		// attack with no block sequence blanks both level and skill, and any other mark only
		// blanks skill.
		if(UtilLogic.isAttackMark(taskCard.getMark()) && selectedHero.getBlockSequence() > 0){
			dspSkill1.setText("防御カード + " + selectedHero.getBlockSequence());
		}
		else if(UtilLogic.isAttackMark(taskCard.getMark())){
			dspLv1.setText("");
			dspSkill1.setText("");
		}
		else{
			dspSkill1.setText("");
		}
		
	}
	/**
	 * Loads img/<image>.jpg relative to the working directory. ImageIcon reports a non-positive
	 * height when the file cannot be loaded, and then the icon is cleared; a null or empty image
	 * name clears it too.
	 */
	private void setHeroIcon(Hero loadHero, JLabel dspHero){
		if(loadHero.getImage() != null && loadHero.getImage().length() > 0){
			String filePath = "img/" + loadHero.getImage() + ".jpg";
			ImageIcon icon = new ImageIcon(filePath);
			if(icon.getIconHeight() > 0){
				dspHero.setIcon(icon);
			}
			else{
				dspHero.setIcon(null);
				dspHero.setText("");
			}
		}
		else{
			dspHero.setIcon(null);
			dspHero.setText("");
		}		
		
	}	
	
	/**
	 * Right-side counterpart of the card-driven setSelectedHero path, except that the level
	 * modifier shows the full level; an "Inform" mark (exact case) hides it.
	 */
	public void setSelectedEnemy(Hero selectedEnemy, Card taskCard) {
		int iValue =cardToAbility(selectedEnemy, taskCard);

		this.selectedEnemy = selectedEnemy;
		setHeroIcon(selectedEnemy, dspEnemyImage);
		dspAbl2.setText("能力値修正 + " + iValue);
		dspLv2.setText("Lv修正 + " + selectedEnemy.getLevel());
		if(selectedEnemy.getUsingSkill() != null){
			dspSkill2.setText("スキル修正 + " + selectedEnemy.getUsingSkill().getSkillValue());
		}
		else{
			dspSkill2.setText("");
		}
		if("Inform".equals(taskCard.getMark()))
			dspLv2.setText("");		
	}
	
	
	public void setTargetEnemy(Hero selectedEnemy, Card taskCard) {
		int iValue =cardToAntiAbility(selectedEnemy, taskCard);

		this.selectedEnemy = selectedEnemy;
		setHeroIcon(selectedEnemy, dspEnemyImage);
		dspAbl2.setText("能力値修正 + " + iValue);
		dspLv2.setText("Lv修正 + " + selectedEnemy.getLevel());
		if("Inform".equals(taskCard.getMark()))
			dspLv2.setText("");

		// When an enemy with a block sequence defends against an attack, the level label is
		// blanked and the sequence is shown as the combined defence-plus-level value.
		if(UtilLogic.isAttackMark(taskCard.getMark())){
			if(selectedEnemy.getBlockSequence() > 0){
				dspLv2.setText("");
				dspSkill2.setText("防御行動+Lv = " + selectedEnemy.getBlockSequence());
			}
			else
				dspSkill2.setText("");
		}
		else
			dspSkill2.setText("");
	}
	
	/**
	 * Maps the card's mark to the stat it uses: Attack gives attack and Block gives block (both
	 * case-insensitive), and marks UtilLogic treats as inform give intelligence. A null card or
	 * any other mark gives 0.
	 */
	private int cardToAbility(Hero h, Card c){

		if(c == null){
			return 0;
		}
		if("Attack".equalsIgnoreCase(c.getMark())){
			return h.getAttack();
		}
		else if("Block".equalsIgnoreCase(c.getMark())){
			return h.getBlock();
		}
		else if(UtilLogic.isInformMark(c.getMark())){
			return h.getIntelligence();
		}
		return 0;
	}
	
	/**
	 * Picks the stat that resists the card: attack-type marks are met with block and inform marks
	 * with intelligence; anything else gives 0. Unlike cardToAbility, there is no null check on
	 * the card.
	 */
	private int cardToAntiAbility(Hero h, Card c){
		if(UtilLogic.isAttackMark(c.getMark())){
			return h.getBlock();
		}
		else if(UtilLogic.isInformMark(c.getMark())){
			return h.getIntelligence();
		}
		return 0;
	}
	
	/**
	 * Same mapping keyed by a plain string, adding Speed to dex and "tark" to charm; matching is
	 * case-insensitive, and unknown strings give 0.
	 */
	private int checkMarkToAbility(Hero h, String str){
		if("Attack".equalsIgnoreCase(str)){
			return h.getAttack();
		}
		else if("Block".equalsIgnoreCase(str)){
			return h.getBlock();
		}
		else if("Inform".equalsIgnoreCase(str)){
			return h.getIntelligence();
		}
		else if("Speed".equalsIgnoreCase(str)){
			return h.getDex();
		}
		else if("tark".equalsIgnoreCase(str)){
			return h.getCharm();
		}
		
		return 0;
	}
	
	
	public String getChecker() {
		return checker;
	}

	public void setChecker(String checker) {
		this.checker = checker;
	}

	public Player getParmPlayer() {
		return parmPlayer;
	}

	public void setParmPlayer(Player parmPlayer) {
		this.parmPlayer = parmPlayer;
	}
	
	public PaneCard[] getPaneCard() {
		return paneCard;
	}
	
	/**
	 * Affects only the left-side labels; the right side is left as it is.
	 */
	public void setLabelVisible(boolean v){
		dspAbl1.setVisible(v);
		dspLv1.setVisible(v);
		dspSkill1.setVisible(v);
	}

}
