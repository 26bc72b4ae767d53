/*
 * Runs one card battle between the player's heroes (ExtCharCard, three slots) and up to three
 * enemies (PaneEnemy), keeping a scrolling battle log in dspText. The owner calls doLoop with a
 * phase: PHASE_MINE and PHASE_CARD only prompt for a target or draw a card, while other phases
 * resolve the player's chosen card, let one enemy react, run enemy turns when the player cannot
 * act, and check for a win, loss or enemy retreat. Calls share state through phase, isAttacking
 * (the player's pending attack), isAttacked (the enemy's pending counterattack) and parmMessage.
 * Every ending goes through endFight, which clears that state and reports 1 for a win or 2 for a
 * loss or retreat to the owner frame.
 */
package mhx.ui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;

import mhx.common.Card;
import mhx.common.Hero;
import mhx.common.Skill;
import mhx.common.Team;
import mhx.logic.UtilLogic;
import mhx.util.UIUtility;

public class PaneFight extends JPanel {

	JButton cmdQuit = new JButton();
	JLabel lblMsg = new JLabel();
	JLabel lblBlank = new JLabel();
	
	/**
	 * Owner frame: supplies the draw deck, heroes by number for 変身, the player data for the card
	 * dialog, and the endFight callback; the no-argument constructor leaves it null.
	 */
	private FrameMain parent;
	private int parmMode = 0;
	/**
	 * Fight result read through getValue: 1 after a win or an enemy that left before fighting, 0
	 * after a loss or retreat.
	 */
	private int value = 0;
	PaneCard[] paneCard = new PaneCard[5];
	/**
	 * Side pane that shows the hero and card most recently played by either side.
	 */
	private PaneBattleCard paneBattleCard ;
	private JPanel paneNorth;
	private JPanel paneSouth;
	private JPanel paneSouthSouth;
	private JScrollPane paneScrl;
	/**
	 * Player side: three hero slots with their hands, plus the current pick (selectedHero,
	 * selectedCard, selectedCardFirst) and the target and covered hero that doLoop and
	 * doCardEffect read.
	 */
	private ExtCharCard paneCharCard;
	private JTextPane dspText;

	/**
	 * Enemy side: three hero slots, the enemy deck, and the enemy's selected hero, selected card
	 * and target hero, which the reaction and attack code read and replace.
	 */
	private PaneEnemy paneEnemy;
    /**
     * Size of the list given to setEnemyChars, even past three; checkEndFightBefore ends the fight
     * when it is zero.
     */
    private int countEnemy = 0;
    
    /**
     * PHASE_MINE and PHASE_OBJECT also serve getPhase as side markers: a player hero maps to
     * PHASE_MINE, any other hero to PHASE_OBJECT.
     */
    public static final int PHASE_MINE= 0;
    public static final int PHASE_OBJECT = 1;
    public static final int PHASE_ENEMY= 2;
    public static final int PHASE_CARD = 3;
    private int phase = 0;
    /**
     * Recursion depth of doEnemyLoop; it caps the passes at six and is reset to 0 as the calls
     * return.
     */
    private int enemyLoopCnt = 0;
    /**
     * Set by doCardEffect() when the player's attack, shoot or berserk card has an enemy target;
     * doEnemyReact and addSkilltoCard read it, and it is cleared once doLoop lands the hit or
     * endFight runs.
     */
    private boolean isAttacking = false;
    /**
     * Set by doEnemyReact when the enemy answers with an attack mark; the hit itself is dealt
     * later by doEnemyReAttack, at the start of the next PHASE_OBJECT round or of doEnemyLoop.
     */
    private boolean isAttacked = false;
    /**
     * Modal dialog that shows a played card, alone in mode 0 or with the target in mode 1.
     */
    DBattleCard dBattleCard = new DBattleCard();
    
    /**
     * Battle log: every effect appends a line and pushes the whole buffer to dspText through
     * setText; refresh trims it to its last 1024 characters.
     */
    private StringBuffer parmMessage = new StringBuffer();

	/**
	 * Set the player's heroes and the enemies for this fight.
	 */
	public void initTeamMember(Vector heroes, Vector enemies) {
		// createTaikiHeroVector is called after the hero vector is set; addCard later takes heroes
		// from the front of that taiki vector when more than three heroes are set.
		paneCharCard.setHeroVector(heroes);
		paneCharCard.createTaikiHeroVector();
		paneEnemy.setEnemyVector(enemies);
	}

	public PaneFight() {
		// Without an owner frame, ExtCharCard and PaneEnemy are built with a null parent.
		initComponents();
		initDisplay();
	}
	public PaneFight(FrameMain parent) {
		// parent is assigned before initComponents because that method passes it to the
		// ExtCharCard and PaneEnemy it creates.
		this.parent = parent;
		initComponents();
		initDisplay();
	}

	private void initDisplay() {

	}
	/**
	 * Initialize the panes for a new fight.
	 */
	public void initFight() {
		// Resets both sides, empties the log and prompts for a character on both labels; the
		// battle card pane gets an empty Hero and Card and is hidden, so no card from the previous
		// fight stays on screen.
		getPaneCharCard().initFight();
        paneEnemy.initFight();
        this.setText("");
		// A new buffer is needed as well as the cleared pane, because setText only copies the
		// buffer; the next append would otherwise bring the old log back.
		parmMessage = new StringBuffer();
		lblMsg.setText("キャラクターを選択せよ");
		paneCharCard.getLblMsg().setText("キャラクターを選択せよ");
		paneBattleCard.setCard(null,0);
		paneBattleCard.setSelectedHero(new Hero(),new Card());
		paneBattleCard.setLabelVisible(false);
		paneBattleCard.getPaneCard()[0].setVisible(false);
		paneBattleCard.repaint();
		
	}
	/**
	 * Check if the fight is ended before the fight.
	 */
	public void checkEndFightBefore() {
	    // countEnemy comes from setEnemyChars; with no enemies placed the fight ends as a win
	    // (value 1, endFight(1)) before any turn is played.
	    if (countEnemy <= 0) {
	        UIUtility.showInformationMessage(this,"戦いになる前に、敵が撤退した。");
	        value = 1;
	        endFight(1);
	    }
	}
	
	public void setText(String str) {
		// Each log update passes through here, so each one also refreshes both hero panes and
		// trims the buffer.
		dspText.setText(str);
		refresh();
	}
	
	public String getText() {
		return dspText.getText();
	}
	
	private void initComponents() {
		cmdQuit = new JButton();
        paneBattleCard = new PaneBattleCard();
		
		paneSouth = new JPanel();
		paneNorth = new JPanel();
		paneSouthSouth = new JPanel();
		paneCharCard = new ExtCharCard(parent);
		paneEnemy = new PaneEnemy(parent);
		paneScrl  = new JScrollPane();
		dspText   = new JTextPane();

		paneSouth.setLayout(new BorderLayout());
		paneNorth.setLayout(new BorderLayout());
		paneSouthSouth.setLayout(new BorderLayout());
		
		this.setLayout(new BorderLayout());

        lblBlank.setPreferredSize(new Dimension(100,20));
        lblMsg.setText("");

		// The field's button is replaced here; only this instance gets the retreat listener.
		cmdQuit.setText("退　却");
		cmdQuit.setPreferredSize(new Dimension(160, 25));
		cmdQuit.addActionListener(new 
			java.awt.event.ActionListener() {
				public void actionPerformed(ActionEvent e) {
					cmdQuitActionPerformed(e);	
				}
			}
		);
        paneBattleCard.setPreferredSize(new Dimension(240,160));
		paneEnemy.setPreferredSize(new Dimension(420,160));
		paneCharCard.setBackground(Color.blue);
		paneCharCard.setPreferredSize(new Dimension(540,300));
		paneScrl.setPreferredSize(new Dimension(380,200));
		dspText.setBackground(Color.black);
		dspText.setForeground(Color.white);
		paneScrl.setViewportView(dspText);

        paneSouthSouth.setPreferredSize(new Dimension(240,20));
        paneSouthSouth.add(cmdQuit, BorderLayout.EAST);
        paneSouthSouth.add(lblMsg, BorderLayout.CENTER);
        paneSouthSouth.add(lblBlank, BorderLayout.WEST);
		// North holds the enemy pane at centre and the scrolling log at east; centre holds the
		// player's hero cards, with the battle card at east and a status row (spacer, message
		// label, retreat button) at south.
		paneNorth.add(paneScrl, BorderLayout.EAST);
		paneNorth.add(paneEnemy, BorderLayout.CENTER);
		paneSouth.add(paneBattleCard, BorderLayout.EAST);
		paneSouth.add(paneCharCard, BorderLayout.CENTER);
		paneSouth.add(paneSouthSouth, BorderLayout.SOUTH);
		this.add(paneNorth, BorderLayout.NORTH);
		this.add(paneSouth, BorderLayout.CENTER);
	    
        // The card dialog opens at this fixed position each time it is shown.
        dBattleCard.setLocation(100,100);
	}


	//Quit the fight
	private void cmdQuitActionPerformed(ActionEvent e) {
		// A retreat counts as a defeat: value 0, hit points on both sides restored, dialog and
		// panel hidden, then endFight(2).
		int k = UIUtility.showQuestionMessage(parent,"退却しますか？");
		// Only OK retreats; Cancel or closing the question goes on with the fight.
		if (k == JOptionPane.OK_OPTION) {
			UIUtility.showInformationMessage(parent,"敗北･･･");
			value = 0;
			resetHitPoint();
			dBattleCard.setVisible(false);
			this.setVisible(false);
			endFight(2);
			return;
		}
	}
	/** 
	 * Make this Fight end.
	 */
	private void endFight(int type) {
		// Puts the next fight back in PHASE_MINE with no pending attack or counterattack; empty
		// Heroes rather than null become the enemy's selected and target hero. type goes to the
		// owner unchanged: 1 win, 2 loss or retreat.
		setPhase(PHASE_MINE);
		setAttacked(false);
		isAttacking = false;
		paneCharCard.resetStatus();
		paneEnemy.setSelectedHero(new Hero());
		paneEnemy.setTargetHero(new Hero());
		parent.endFight(type);
	}
	/** 
	 * Result of the last fight.
	 *
	 * @return int
	 */
	public int getValue() {
		// Stays 0 until a fight ends with a win.
		return value;
	}

	public void setEnemyTeam(Team team) {
	}
	/** 
	 * Set the enemy characters.
	 */
	public void setEnemyChars(Vector chars) {
	    // Only the first three enemies fill slots 0 to 2 and later slots get null, so enemies
	    // always sit in the leading slots, which doEnemyLoop needs as it stops at the first empty
	    // slot. Each slot gets ch.getClone() rather than the listed Hero.
	    countEnemy = chars.size();
		for (int i=0; i<3; i++) {
			if (i < chars.size()) {
				Hero ch = (Hero)chars.elementAt(i);
				paneEnemy.setHero(ch.getClone(),i);
			}
			else {
				paneEnemy.setHero(null,i);
			}
		}
	}
	/**
	 * get Fighting Char Card of player.
	 *
	 * @return ExtCharCard
	 */
	public ExtCharCard getPaneCharCard() {
		return paneCharCard;
	}
	private void resetEnemyCard() {
	}
    /**
     * Do Loop of Card Game Once.
     */
    public void doLoop(int status) {
        // status is stored first because useCard reads phase to tell PHASE_CARD apart; since each
        // call overwrites phase, the values set below are only read back through getPhase.
        phase = status;
      
        if (phase == PHASE_MINE) {
            // PHASE_MINE: a hero and card have been picked, so useCard shows the target prompt and
            // the phase moves to PHASE_OBJECT; the method returns before any end check.
            useCard();
            phase = PHASE_OBJECT;
            return;
        } else if (phase == PHASE_CARD) {
            // PHASE_CARD skips the prompt inside useCard and only draws a replacement card.
            useCard();
            addCard();
            return;
        }
        
        if (phase == PHASE_OBJECT) {
            // doCardEffect() returns false only when the 物質変換 card choice is cancelled; the round
            // then stops and the player's pick is left as it was.
            if (!doCardEffect())
                return;
            
            dspUsedCard();
            
			Hero hero = paneCharCard.getSelectedHero();
			Card card = paneCharCard.getSelectedCard();
			// Block, Speed, Fly and Special cards, and a round with no card, get the mode-0 dialog
			// here; attack and inform results open the two-argument dspUsedCard from
			// judgeAttackLogic and judgeInform.
			if (card == null
					|| "Block".equalsIgnoreCase(card.getMark())
					|| "Speed".equalsIgnoreCase(card.getMark())
					|| "Fly".equalsIgnoreCase(card.getMark())
					|| "Special".equalsIgnoreCase(card.getMark())) {
				dspUsedCard(hero);
			}

            // A block card played over another hero leaves a covering hero set by doCover; the log
            // names who is guarded and the block value.
            if (hero.getCoveringHero() != null) {
            	
                String str = getCoveringMessage(hero,hero.getCoveringHero());
                parmMessage.append(str + "\n");
                this.setText(parmMessage.toString());
            }
            
            
			// A counterattack left pending by the enemy's previous reaction lands now, before this
			// round's reaction, with the player's current card passed as the defender's card.
			if (isAttacked) {
			    doEnemyReAttack(card);
			    isAttacked = false;
			}

			// While the enemy picks a reacting hero and card, doEnemyReact may set isAttacked and
			// may move the enemy's target to a hero that covers the original one.
			phase = PHASE_ENEMY; 
            doEnemyReact(hero,card);

		    
			// The player's attack lands only after the reaction, so an enemy that chose to cover
			// takes the hit in place of the original target.
			if (isAttacking && card != null) {
			    Hero enemyTarget = paneEnemy.getTargetHero();
				judgeAttack(hero,card,enemyTarget,paneEnemy.getSelectedCard());
				paneEnemy.showCharStatus(enemyTarget);
				isAttacking = false;
            } 
            
            // isAttacked still set means the reaction was an attack; it is only announced here,
            // and the damage waits for the next round or doEnemyLoop.
            if (isAttacked) {
				parmMessage.append(paneCharCard.getTargetHero().getCallName() + "が"
				        +  paneEnemy.getSelectedHero().getCallName() + "の反撃を受けている。\n");
                this.setText(parmMessage.toString());
            }
            
            // The player's pick is cleared and the phase returns to PHASE_MINE with the character
            // prompt, ready for the next choice.
            paneCharCard.setStatus(0);
            paneCharCard.setSelectedHero(null);
            paneCharCard.selectedCardFirst = null;
            
            phase = PHASE_MINE; 
            this.setMessage("キャラクターを選択せよ");
	        paneCharCard.getLblMsg().setText("キャラクターを選択せよ");
	        paneCharCard.setBounds(100,30,300,30);
		    paneCharCard.getLblMsg().setVisible(true);
	    }
	    // Reached for each status other than PHASE_MINE and PHASE_CARD: when no player hero can
	    // act but an enemy can, the enemies take their turns.
	    if (!checkTeamEnable() && checkEnemyEnable()) {
	        doEnemyLoop();            
	    }


		// checkEndFight also returns 1 after an enemy retreat; on a win experience is handed out
		// before hit points are restored.
		int end = checkEndFight();
		if (end == 1) {
			UIUtility.showInformationMessage(parent,"勝利！");
			experient();
			value = 1;
			resetHitPoint();
			dBattleCard.setVisible(false);
			this.setVisible(false);
			endFight(1);
			resetHitPoint();
		} else if (end == 2) {
			UIUtility.showInformationMessage(parent,"敗北･･･");
			value = 0;
			resetHitPoint();
			dBattleCard.setVisible(false);
			this.setVisible(false);
			endFight(2);
			
		}
        // Re-enables living heroes on both sides once nobody can act; the result is not needed
        // here.
        checkEndTurn();
        
        refresh();
        
    }
    
    private void doEnemyReAttack(Card card) {
        // The enemy's selected hero and card from its last reaction attack the player's target
        // hero; card is the defender's card, a blank new Card when doEnemyLoop calls this.
        Hero hero = paneCharCard.getTargetHero();
	    judgeAttack(paneEnemy.getSelectedHero(),paneEnemy.getSelectedCard(),
                hero,card);		    			
	    paneCharCard.showCharStatus(hero);
    }
    
    
    private void experient() {
        // Each enemy slot adds 100 times its level, and the total is split by integer division
        // over the player's filled slots, fallen heroes included. E.g. enemies of level 2 and 3
        // give 500, so three heroes get 166 each.
        int enemyLv = 0;
        for (int i=0; i<3; i++) {
            if (paneEnemy.getHero(i) != null )
                enemyLv += (paneEnemy.getHero(i).getLevel()*100);
            
        }
        
        int myheros = 0;
        for (int i=0; i<3; i++) {
            if (paneCharCard.getHero(i) != null )
                myheros++;
            
        }
        int exp = enemyLv / myheros;

        for (int i=0; i<3; i++) {
            if (paneCharCard.getHero(i) != null) { 
                // upExperience returning true means a level-up, which gets its own message per
                // hero.
                if (paneCharCard.getHero(i).upExperience(exp)) { 
                    UIUtility.showInformationMessage(this,paneCharCard.getHero(i).getCallName() +"がレベルアップした！");
                }
            }
        }    
            
    }

    private boolean doVision(Hero myHero,Hero enemy,Card card) {
        Skill skill = myHero.searchSkill("Inform");
        // A roll in [0,6) is compared against card sequence plus Inform skill value (0 without
        // one). E.g. 2 + 1 = 3 succeeds half the time, and 6 or more always succeeds.
        if (Math.random() * 6 <= card.getSequence() + (skill == null ? 0 : skill.getSkillValue())) {
        	// Success takes the feint away from the target: judgeInform checks isFeintable on the
        	// acting hero and refuses the plain inform effect. The method returns true in both
        	// cases.
        	enemy.setFeintable(false);
			parmMessage.append(
				myHero.getCallName() + "は暗視により" + 
				enemy.getCallName() + "の牽制を不可能にした。\n");
        } else {
			parmMessage.append(myHero.getCallName() + "は見抜くのに失敗した。\n");
        }
        this.setText(parmMessage.toString());
        return true;
    }
    
    private boolean doVisionOld(Hero myHero,Hero enemy,Card card) {
        // Same roll as doVision with the Inform skill value added directly; success removes the
        // target's covering hero and block value when it has one, and otherwise reports nothing
        // found.
        Skill skill = myHero.searchSkill("Inform");
        if (Math.random() * 6 <= card.getSequence() + skill.getSkillValue()) {
            if (enemy.getCoveringHero() != null) {
                enemy.setCoveringHero(null);
                enemy.setBlockSequence(0);
                parmMessage.append(
                    myHero.getCallName() + "は暗視により" 
                    + enemy.getCallName() + "の防御の弱点を見抜いた。(防御効果が失われた)\n");
            } else {
				parmMessage.append(myHero.getCallName() + "は何も発見できなかった。\n");
            }
		} else {
			parmMessage.append(myHero.getCallName() + "はかく乱に失敗した。\n");
        }
        this.setText(parmMessage.toString());
        return true;
    }
    
    private void doEnemyCure(Hero myHero,Hero friend,Card card) {
        // Heals by the using skill's value plus the card sequence, capped at max hit points: skill
        // 2, card 3 and 8 of 10 hit points give 10, not 13. The acting hero's using skill is read
        // directly.
        int point = myHero.getUsingSkill().getSkillValue() + card.getSequence();
        friend.setHitPoint(Math.min(friend.getMaxHitPoint(),friend.getHitPoint() + point));
		parmMessage.append(
			myHero.getCallName() + "のお陰で" 
			+ friend.getCallName() + "回復した。\n");
        this.setText(parmMessage.toString());
    }
    private void doCure() {
        
    }
    
    private void doCover() {
        // The player's selected hero records whom it covers and the card's fight block value;
        // judgeAttackLogic then turns attacks on the covered hero onto this hero.
        paneCharCard.selectedHero.setCoveringHero(paneCharCard.getCoveredHero());
        paneCharCard.selectedHero.setBlockSequence(paneCharCard.getSelectedCard().getBlockSequenceFight());
    }
    private void resetHitPoint() {

		// Every filled slot on both sides goes back to its max hit points.
		for (int i=0; i<3; i++) {
		    if (paneCharCard.getHero(i) != null) 
			    paneCharCard.getHero(i).setHitPoint(paneCharCard.getHero(i).getMaxHitPoint());
		    if (paneEnemy.getHero(i) != null) 
			    paneEnemy.getHero(i).setHitPoint(paneEnemy.getHero(i).getMaxHitPoint());
        }
    }
    public void setEnemyDeck(Vector vec) {
        paneEnemy.setEnemyDeck(vec);
    }
    private void doEnemyLoop() {
        // Runs the enemies' turns when the player's side cannot act, starting with any pending
        // counterattack against a blank defending card. Each living, enabled enemy in slot order
        // picks a card, shows it in the side pane, applies it through doCardEffect(hero, card) and
        // is disabled.
        enemyLoopCnt++;
        
        if (isAttacked) {
            doEnemyReAttack(new Card());
            isAttacked = false;
        }
        
        for (int i=0; i<3; i++) {
			Hero hero = paneEnemy.getHero(i);
			// The selected hero is set before the null check, so the first empty slot leaves null
			// as the enemy's selected hero.
			paneEnemy.setSelectedHero(hero);
		    if (hero == null)
		        break;
		    
	        if (!hero.isEnable() || hero.getHitPoint() <= 0)
	            continue;

	        Card card = paneEnemy.getAutoSelectedCard();
            paneBattleCard.setCard(paneEnemy.getSelectedCard(),0);
            paneBattleCard.setSelectedHero(paneEnemy.getSelectedHero(),paneEnemy.getSelectedCard());
            paneBattleCard.repaint();
	        doCardEffect(hero,card);
	        hero.setEnable(false);
	    }
	    // Recurses while the player still cannot act and an enemy can; a fresh call makes at most
	    // six passes, as the sixth finds the count at 6 and stops. Every level resets the count to
	    // 0 on the way out.
	    if (!checkTeamEnable() && checkEnemyEnable()) {
	        if (enemyLoopCnt < 6)
	            doEnemyLoop();
	    }
	    enemyLoopCnt = 0;
	}
	
	private boolean checkTeamEnable() {
		// True when any player hero in a slot is enabled and above zero hit points.
		for (int i=0; i<3; i++) {
		    if (paneCharCard.getHero(i) != null && paneCharCard.getHero(i).isEnable()) {
		        if (paneCharCard.getHero(i).getHitPoint() > 0)
			        return true;
	        }
        }
        return false;
    }
    
	private boolean checkEnemyEnable() {
		// Same test for the enemy slots.
		for (int i=0; i<3; i++) {
		    if (paneEnemy.getHero(i) != null && paneEnemy.getHero(i).isEnable()) {
		        if (paneEnemy.getHero(i).getHitPoint() > 0)
			        return true;
	        }
        }
        return false;
    }
	
	void refresh() {
		// keep only the last 1024 characters of the log
		if (parmMessage.length() > 1024)
			parmMessage = new StringBuffer(parmMessage.substring(parmMessage.length() - 1024,parmMessage.length()));
		// The trim runs after the text was already shown, so the pane can briefly hold more than
		// the kept buffer; e.g. a 1100-character buffer keeps its last 1024 characters, which may
		// start mid-line.
		paneCharCard.refresh();
		paneEnemy.refresh();
	}
	
    private void dspUsedCard() {
        // Shows the player's current hero and card in the side pane without opening the dialog.
        paneBattleCard.setCard(paneCharCard.selectedCard,0);
        paneBattleCard.setSelectedHero(paneCharCard.selectedHero,paneCharCard.selectedCard);
        paneBattleCard.repaint();
    }
	
    private void dspUsedCard(Hero hero) {
        // getPhase picks the side: a player hero shows the player's selected card, any other hero
        // the enemy's selected card. The dialog opens modal in mode 0.
        dBattleCard.getPaneCard().setParmPlayer(parent.getParmPlayer());
        if (this.getPhase(hero) == PHASE_MINE) {
            dBattleCard.getPaneCard().setSelectedHero(hero,paneCharCard.selectedCard);
            dBattleCard.getPaneCard().setCard(paneCharCard.selectedCard,0);
        } else {
            dBattleCard.getPaneCard().setSelectedHero(hero,paneEnemy.getSelectedCard());
            dBattleCard.getPaneCard().setCard(paneEnemy.getSelectedCard(),0);
        }
        dBattleCard.setMode(0);
        dBattleCard.setModal(true);
        dBattleCard.setVisible(true);
    }
    
    private void dspUsedCard(int phase,Hero hero) {
        // Mode 1 shows attacker and target together: on the player's side hero is the targeted
        // enemy and slot 1 is hidden; on the enemy's side hero is the player's target, slot 0 is
        // hidden and the enemy card goes in slot 1.
        dBattleCard.getPaneCard().setParmPlayer(parent.getParmPlayer());
            if (phase == PHASE_MINE) {
                dBattleCard.getPaneCard().setSelectedHero(paneCharCard.selectedHero,paneCharCard.selectedCard);
                dBattleCard.getPaneCard().setCard(paneCharCard.selectedCard,0);
                dBattleCard.getPaneCard().setTargetEnemy(hero,paneCharCard.getSelectedCard());
                dBattleCard.getPaneCard().getPaneCard()[1].setVisible(false);
            } else {
                dBattleCard.getPaneCard().setTargetHero(hero,paneEnemy.getSelectedCard());
                dBattleCard.getPaneCard().getPaneCard()[0].setVisible(false);
                dBattleCard.getPaneCard().setSelectedEnemy(paneEnemy.getSelectedHero(),paneEnemy.getSelectedCard());
                dBattleCard.getPaneCard().setCard(paneEnemy.getSelectedCard(),1);
            }
        
        dBattleCard.setMode(1);
        dBattleCard.setModal(true);
        dBattleCard.setVisible(true);
    }
    
	private void doCardEffect(Hero hero,Card card) {
		// Enemy turn action from doEnemyLoop: the hero's cover, block and using skill are cleared
		// first so nothing from its last action carries over. A special card is turned into its
		// skill's mark by doEnemySkill before doEnemyRemark and the branches below read the mark.
		hero.setCoveringHero(null);
		hero.setBlockSequence(0);
		hero.setUsingSkill(null);
		Hero enemyTarget = paneCharCard.getAutoTargetHero();
		if (enemyTarget != null &&  card.getMark().equalsIgnoreCase("special") )
			doEnemySkill(hero,enemyTarget,card);
			
		doEnemyRemark(hero,card,enemyTarget);
		// Attack marks hit the automatic player target with a blank defending card; block marks
		// set the block value and log a cover of the friend getAutoCoveredHero picks; inform marks
		// go to judgeInform. With no target only the block branch can run.
		if (enemyTarget != null && this.isAttackMark(card.getMark())) {
			judgeAttack(hero,card,enemyTarget,new Card("",0));
			paneCharCard.showCharStatus(enemyTarget);
		} else if (UtilLogic.isFightBlockMark(card.getMark())) {
			Hero friend = paneEnemy.getAutoCoveredHero(hero);
			hero.setBlockSequence(card.getBlockSequenceFight());
			parmMessage.append(this.getCoveringMessage(hero,friend) + "\n");
		} else if (enemyTarget != null && isInformMarkFight(card.getMark())) {
			judgeInform(hero,enemyTarget,card);
		}
		this.setText(parmMessage.toString());
				
	}
	private void doEnemySkill(Hero myHero,Hero enemy,Card card) {
		// A sealed hero loses the skill for this use and the seal is lifted at once. With no skill
		// or an empty remark the card becomes Attack; otherwise it takes the skill's remark as
		// mark and the hero gets a new Skill built from the same name, value and remark.
		Skill skill = myHero.getAutoSkill();
		if (!myHero.isSkillable()) {
			String str = myHero.getCallName() + "は特殊能力を封じられている。\n";
			parmMessage.append(str);
			this.setText(parmMessage.toString());
			skill = null;
			myHero.setUsingSkill(null);
			myHero.setSkillable(true);
		}		
	
		if (skill == null || skill.getRemark() == null || skill.getRemark().length() <= 0) {
			card.setMark("Attack");
			myHero.setUsingSkill(null);
		} else {
			card.setMark(skill.getRemark());
			myHero.setUsingSkill(new Skill(skill.getSkillName(),skill.getSkillValue(),skill.getRemark(),skill.getRemark()));
		}

	}
	private String getCoveringMessage(Hero cover,Hero covered) {
        String str = "";
        // The same hero on both sides means self-defence; either message shows cover's block
        // sequence, so that has to be set before the call.
        if (cover.equals(covered)) {
            str = cover.getCallName() + "は防御行動をしている。（防御効果："
                + cover.getBlockSequence() + "）";
        } else {
            str = cover.getCallName() + "が" + covered.getCallName() 
                    + "をかばっている。（防御効果：" + cover.getBlockSequence() + "）";
        }
        return str;
    }
    
    private boolean doCardEffect() {
        // Resolves the player's selected card in PHASE_OBJECT. No card only draws; Fly sets the
        // flying speed from the Fly-remark skill; skills named 変身, 永続 or 物質変換 act when the hero
        // has a using skill and one matching the card's mark; other cards mark an attack for
        // doLoop, set cover, or run vision or an inform effect.
        if (paneCharCard.getSelectedCard() == null) {
        	addCard();
            return true;
        }
	    String classStr = paneCharCard.getSelectedCard().getMark();
	    // The lookup is by the card's mark; for Fly it is replaced below by a lookup on the skill
	    // remark.
	    Skill skill = paneCharCard.getSelectedHero().searchSkill(classStr);
	    if ("Fly".equalsIgnoreCase(classStr)) {
	        skill = paneCharCard.getSelectedHero().searchSkillByRemark(classStr);
	        paneCharCard.getSelectedHero().setFlySpeed(skill.getSkillValue());
	        UIUtility.showInformationMessage(this,paneCharCard.getSelectedHero().getCallName() + "は速度（" + skill.getSkillValue() + "）の飛翔状態に入った。");
        } 
				
		if (paneCharCard.getSelectedHero().getUsingSkill() != null && skill != null) {
			if ("変身".equals(skill.getSkillName())) {
				// The owner frame supplies the hero for the skill value; it takes the same slot
				// and becomes the selected hero, so the rest of this method acts for it.
				Hero henshinedHero = parent.getHero(skill.getSkillValue());
				UIUtility.showInformationMessage(this,paneCharCard.getSelectedHero().getCallName()
				    + "は" + henshinedHero.getSeimei() + "に変身した。");
				int index = paneCharCard.getHeroIndex(paneCharCard.getSelectedHero());
				paneCharCard.setHero(henshinedHero,index);
				paneCharCard.setSelectedHero(henshinedHero);
			}
		}

		if (paneCharCard.getSelectedCard() != null) {
			// Playing any card drops the hero's previous cover and block value; doCover below sets
			// them again for a block card.
			paneCharCard.getSelectedHero().setCoveringHero(null);
			paneCharCard.getSelectedHero().setBlockSequence(0);
		}
		if (paneCharCard.getSelectedHero().getUsingSkill() != null && skill != null) {
			// 永続A, 永続B, 永続I and 敵永続 rewrite a deck through judgePermanent and disable the hero;
			// returning here skips the draw at the end, and judgePermanent draws by itself only
			// for a Special card.
			if ("永続A".equals(skill.getSkillName()) || "永続B".equals(skill.getSkillName())
					|| "永続I".equals(skill.getSkillName()) || "敵永続".equals(skill.getSkillName())) {
				judgePermanent(paneCharCard.getSelectedHero(), paneCharCard.getSelectedCard(),skill.getSkillValue());
				paneCharCard.getSelectedHero().setEnable(false);
				paneCharCard.refresh();
				
				return true;
			} else if ("物質変換I".equals(skill.getSkillName()) || "物質変換A".equals(skill.getSkillName())) {
				Vector names = new Vector();
				names.addElement("Attack");
				names.addElement("Block");
				names.addElement("Inform");
				int index = UIUtility.showListDialog(this,names,"どのカードに変換する？");
				if (index == -1)
					return false;
				paneCharCard.selectedCard.setMark(names.elementAt(index).toString());
				paneCharCard.selectedCard.setSequence(paneCharCard.selectedCard.getSequence() + skill.getSkillValue());
				Card card = new Card(names.elementAt(index).toString(),paneCharCard.selectedCard.getSequence());
				this.paneCharCard.getPaneCard(paneCharCard.getSelectedIndex()).setCard(card);
	            dspUsedCard(paneCharCard.getSelectedHero());
	            paneCharCard.getSelectedHero().setEnable(false);
				paneCharCard.refresh();
				return true;
			}
		}


        
		// A special card only gets here when no enemy is targeted. Attack, shoot or berserk with a
		// target only sets isAttacking, so the hit is dealt in doLoop after the enemy's reaction.
		if (paneCharCard.getSelectedCard() != null && 
		        (!paneCharCard.getSelectedCard().getMark().equalsIgnoreCase("special")
		        || paneEnemy.getTargetHero() == null)) {
			if ((paneCharCard.getSelectedCard().getMark().equalsIgnoreCase("attack") 
			        || paneCharCard.getSelectedCard().getMark().equalsIgnoreCase("shoot")
			        || paneCharCard.getSelectedCard().getMark().equalsIgnoreCase("berserk"))
                    && paneEnemy.getTargetHero() != null) {
				isAttacking = true;
			} else {
				// A block card needs a hero to cover; vision and the inform marks need an enemy
				// target.
				if (UtilLogic.isFightBlockMark(paneCharCard.getSelectedCard().getMark()) && paneCharCard.getCoveredHero() != null) {
			    	doCover();
				} else if (paneCharCard.getSelectedCard().getMark().equalsIgnoreCase("cure")){
					doCure();
                } else if (paneCharCard.getSelectedCard().getMark().equalsIgnoreCase("vision") && 
                        paneEnemy.getTargetHero() != null){
                    doVision(paneCharCard.getSelectedHero(),paneEnemy.getTargetHero(),paneCharCard.getSelectedCard());
				} else if (isInformMarkFight(paneCharCard.getSelectedCard().getMark()) && paneEnemy.getTargetHero() != null){
				    Hero enemy = paneEnemy.getTargetHero();
					judgeInform(paneCharCard.getSelectedHero(),enemy,paneCharCard.getSelectedCard());
                }
            }
        }
        // Each path that reaches here draws a replacement card into the selected slot and taps the
        // hero.
        addCard();
	    
        return true;
    }
    
    private Hero searchTaikiHero() {
        // Front of the taiki vector, or null when it is empty; addCard removes it after use.
        Hero hero = null;
        if (paneCharCard.getTaikiHeroVector().size() > 0)
            hero = (Hero)paneCharCard.getTaikiHeroVector().elementAt(0);
        
        return hero;
        
    }
    
    private void addCard() {
        
        // sometimes a waiting hero joins the fight
        if ((int)(Math.random() * 6) == 0) {
            if (paneCharCard.getHeroVector().size() > 3) {
	            Hero hero = this.searchTaikiHero();
	            if (hero != null) {
		            paneCharCard.getTaikiHeroVector().remove(0);
		        	paneCharCard.setCharToPane(hero);
		        	paneCharCard.getPaneCard(paneCharCard.getSelectedIndex()).setVisible(false);
	            }
	        }
        }
        
        putNewCard();
    }
    
    private void putNewCard() {
		// Takes the top card of the owner's draw vector into the selected hand slot and removes
		// it; resetDeck runs right after the last card is taken, not before the next draw.
		Card card = (Card)parent.getCardVector().elementAt(0);
		this.paneCharCard.getPaneCard(paneCharCard.getSelectedIndex()).setCard(card);
		parent.getCardVector().removeElementAt(0);
		if (parent.getCardVector().size() <= 0)
			parent.resetDeck();
        tapHero(paneCharCard.getSelectedHero());
		paneCharCard.refresh();
    }
    
    private void tapHero(Hero hero) {
		
        // A hero using a Parallel skill stays enabled and may act again; any other hero is
        // disabled until checkEndTurn re-enables it.
        if (hero.getUsingSkill() != null && "Parallel".equalsIgnoreCase(hero.getUsingSkill().getMark())) {
		    hero.setEnable(true);
        } else {
            hero.setEnable(false);
        }
    
	}
	
    private void useCard() {
        // Builds the target prompt: a first card with a positive sequence adds a prefix for a
        // special attack, block or ability use. Outside PHASE_CARD the prompt goes to this label
        // and to the side whose hero must be picked, own side for special and block, enemy side
        // for attack and inform marks, and the other side's label is hidden.
        String first = "";
		if (paneCharCard.selectedCardFirst != null 
		        && paneCharCard.selectedCardFirst.getSequence() > 0) {
		    if (paneCharCard.selectedCard.getMark().equalsIgnoreCase("Attack")) {
                first = "(特殊攻撃)";
		    } else if (paneCharCard.selectedCard.getMark().equalsIgnoreCase("Block")) {
                first = "(特殊防御)";
		    } else {
			    first = "(特殊能力使用)";
            }
        }
        if (phase != PHASE_CARD) {
			if (paneCharCard.getSelectedCard().getMark().equalsIgnoreCase("special")) {
				this.setMessage(first + "特殊能力を使う対象を選択せよ");
				paneCharCard.setMessage(first + "特殊能力を使う対象を選択せよ",PaneAllCharCard.MESSAGE_CHAR);
				paneEnemy.getLblMsg().setVisible(false);
			} else if (UtilLogic.isAttackMark(paneCharCard.getSelectedCard().getMark())) {
				this.setMessage(first + "攻撃対象を選択せよ");
				paneCharCard.getLblMsg().setVisible(false);
				paneEnemy.setMessage(first + "攻撃対象を選択せよ",PaneAllCharCard.MESSAGE_CHAR);
				
			} else if (UtilLogic.isFightBlockMark(paneCharCard.getSelectedCard().getMark())) {
                this.setMessage(first + "守りたいキャラクターを選択せよ");
                paneCharCard.setMessage("守りたいキャラクターを選択せよ",PaneAllCharCard.MESSAGE_CHAR);
                paneEnemy.getLblMsg().setVisible(false);
			} else if (paneCharCard.getSelectedCard().getMark().equalsIgnoreCase("inform")){
				this.setMessage(first + "かく乱する対象を選択せよ");
				paneCharCard.getLblMsg().setVisible(false);
				paneEnemy.setMessage(first + "かく乱する対象を選択せよ",PaneAllCharCard.MESSAGE_CHAR);
			} else if (UtilLogic.isInformMark(paneCharCard.getSelectedCard().getMark())){
				this.setMessage(first + "対象を選択せよ");
				paneCharCard.getLblMsg().setVisible(false);
				paneEnemy.setMessage(first + "対象を選択せよ",PaneAllCharCard.MESSAGE_CHAR);
			} else {
				this.setMessage(first + "対象を選択せよ");
			}
		}
    }
	
	/**
     * Index of the given hero in the player's pane, or -1.
     */
    private int getHeroIndex(PaneCharCard paneCharCard,Hero hero) {
		// Matches by getID rather than by reference, slot 0 first; the first match wins.
		for (int i=0; i<3; i++) {
			Hero ch = paneCharCard.getHero(i);
			if (hero.getID() == ch.getID()) {
				return i;
			}
        }    
        return -1;
    }
    
    private int getEnemyIndex(PaneEnemy paneEnemy,Hero hero) {
		// Same ID match over the enemy slots.
		for (int i=0; i<3; i++) {
			Hero ch = paneEnemy.getHero(i);
			if (hero.getID() == ch.getID()) {
				return i;
			}
        }    
        return -1;
    }
    
    public PaneEnemy getPaneEnemy() {
        return paneEnemy;
    }

    private boolean judgeSeal(Hero myHero,Hero enemy,Card card,int adv) {
	    boolean judge= false;
        // Contest: target intelligence plus level plus a roll in [0,6) against the caster's
        // intelligence, level, card sequence and adv. E.g. 4+2+roll against 3+2+3+0 succeeds for
        // rolls up to 2, one time in three. Success seals the target and grounds it; its next
        // special card lifts the seal.
        if ((enemy.getIntelligence() + Math.random()*6 + enemy.getLevel())
	    <= (myHero.getIntelligence() + card.getSequence() + adv + myHero.getLevel())) {
			enemy.setSkillable(false);
			enemy.setFlySpeed(0);
			parmMessage.append(
				myHero.getCallName() + "のために" 
				+ enemy.getCallName() + "は一時的に能力を封じられた。\n");
	    } else {
			parmMessage.append(
				myHero.getCallName() + "の力では" 
				+ enemy.getCallName() + "の能力は封じられなかった。\n");
        }
	    this.setText(parmMessage.toString());
	    return judge;
    }
    
    private boolean judgeHypno(Hero myHero,Hero enemy,Card card,int adv) {
	    boolean judge= false;
	    int point = 0;
        // Same contest as judgeSeal. Success removes the target's cover and makes it strike its
        // own side: an enemy target hits the hero paneEnemy.getAutoHero(false) returns, a player
        // target the one getAutoTargetHero returns. Damage is attack plus level minus the victim's
        // block and level plus 1 to 6, e.g. 5+2-3-1+4 = 7; the target is then disabled.
        if ((enemy.getIntelligence() + Math.random()*6 + enemy.getLevel())
	    <= (myHero.getIntelligence() + card.getSequence() + adv + myHero.getLevel())) {
            judge = true;
            
            if (enemy.getCoveringHero() != null) {
                enemy.setCoveringHero(null);
                enemy.setBlockSequence(0);
			}
			parmMessage.append(
				myHero.getCallName() + "のために" 
				+ enemy.getCallName() + "が一時的に混乱した。\n");
	        
	        Hero enemyHero = null; 
	        Hero myHero2 = null; 
	        // the confused hero attacks one of its own side
	        if (paneEnemy.isContainHero(enemy)) {
	            myHero2 = paneEnemy.getAutoHero(false);
            } else {
			    myHero2 = paneCharCard.getAutoTargetHero();
            }
				
			int point2 =(int)(Math.random() * 6) + 1;
			//Damage
			int amari = enemy.getAttack() 
				+ enemy.getLevel() 
				- myHero2.getBlock() 
				- myHero2.getLevel() 
				+ point2;
			if (amari > 0) {
				myHero2.setHitPoint(myHero2.getHitPoint() - amari );
				parmMessage.append(enemy.getCallName() + "の攻撃が" + myHero2.getCallName() 
					+ "に命中！（ダメージ" + amari + "）\n");
				parmMessage.append("「何をする！？」\n");
				this.setText(parmMessage.toString());
			} else {
				parmMessage.append(enemy.getCallName() + "の攻撃は" + myHero2.getCallName() 
					+ "が受け止めた！\n");
				this.setText(parmMessage.toString());
            }
			enemy.setCoveringHero(null);
            enemy.setEnable(false);
	    } else {
			parmMessage.append(
				myHero.getCallName() + "は" 
				+ enemy.getCallName() + "を操るのに失敗した。\n");
        }
	    this.setText(parmMessage.toString());
	    return judge;
    }
    
    private boolean judgeDominate(Hero myHero,Hero enemy,Card card,int adv) {
	    boolean judge= false;
	    int point = 0;
        // Contest without levels: target intelligence plus a roll in [0,6) against caster
        // intelligence, card sequence and adv. E.g. 4+roll against 3+2+0 succeeds for rolls up to
        // 1, one time in three.
        if (enemy.getIntelligence() + Math.random()*6 
	    <= myHero.getIntelligence() + card.getSequence() + adv) {
            judge = true;
            
			if (enemy.getCoveringHero() != null) {
                enemy.setCoveringHero(null);
                enemy.setBlockSequence(0);
            }
			parmMessage.append(
				myHero.getCallName() + "は" 
				+ enemy.getCallName() + "の身体を完全に支配した。\n");
            int maxLevelField = 0;
            int maxLevelRank= 0;
	        
	        // the two heroes swap sides and the dominating one falls
	        if (paneEnemy.isContainHero(enemy)) {
	            int heroIndex =this.getHeroIndex(paneCharCard,myHero);
            	int enemyIndex =this.getEnemyIndex(paneEnemy,enemy);
            	paneCharCard.setHero(enemy,heroIndex);
            	myHero.setHitPoint(0);
            	paneEnemy.setHero(myHero,enemyIndex);
            } else {
                int heroIndex =this.getHeroIndex(paneCharCard,enemy);
            	int enemyIndex =this.getEnemyIndex(paneEnemy,myHero);
            	paneEnemy.setHero(enemy,enemyIndex);
            	myHero.setHitPoint(0);
            	paneCharCard.setHero(myHero,heroIndex);
			}
	    } else {
			parmMessage.append(
				myHero.getCallName() + "は" 
				+ enemy.getCallName() + "の身体の乗っ取りに失敗した。\n");
        }
	    this.setText(parmMessage.toString());
	    return judge;
    }
    
    private void judgeInform(Hero myHero,Hero enemy,Card card) {
        // Dispatches inform-type effects. adv is the using skill's value when its mark is Inform
        // or dominate. A Dominate card, and Confuse or Seal by card or by using skill, go to their
        // own judge; anything else is the plain feint contest below.
        if (enemy == null)
            return;
        int adv = 0;
        if (myHero.getUsingSkill() != null) {
            if ("Inform".equalsIgnoreCase(myHero.getUsingSkill().getMark()) ||
            	"dominate".equalsIgnoreCase(myHero.getUsingSkill().getMark())) {
            	adv = myHero.getUsingSkill().getSkillValue();
        	}
        }
	    if (card.getMark().equalsIgnoreCase("Dominate")) {
	    	judgeDominate(myHero,enemy,card,adv);
		    return;
	    } else if ((myHero.getUsingSkill() != null 
	            && "Confuse".equalsIgnoreCase(myHero.getUsingSkill().getMark())) ||
	            "Confuse".equalsIgnoreCase(card.getMark())) {
	    	judgeHypno(myHero,enemy,card,adv);
		    return;
	    } else if ((myHero.getUsingSkill() != null 
	            && "Seal".equalsIgnoreCase(myHero.getUsingSkill().getMark())) ||
	            "Seal".equalsIgnoreCase(card.getMark())) {
        	judgeSeal(myHero,enemy,card,adv);
	    	return;
		} else if (!myHero.isFeintable()) {
			parmMessage.append(myHero.getCallName() + "は行動を見透かされているため、牽制できない。\n");
			return;
		}
		
	    // Feint contest: target intelligence plus a roll in [0,6) against actor intelligence, card
	    // sequence and adv; success disables the target and removes its cover.
	    if (enemy.getIntelligence() + Math.random()*6 
	    <= myHero.getIntelligence() + card.getSequence() + adv) {
            if (enemy.getCoveringHero() != null) {
                enemy.setCoveringHero(null);
                enemy.setBlockSequence(0);
				parmMessage.append(myHero.getCallName() + "の牽制で" + enemy.getCallName() + "が行動不能になった。(防御効果も失われた)\n");
            } else {
				parmMessage.append(myHero.getCallName() + "の牽制で" + enemy.getCallName() + "が行動不能になった。\n");
            }
		    enemy.setEnable(false);
		} else {
			parmMessage.append(myHero.getCallName() + "はかく乱に失敗した。\n");
        }
        dspUsedCard(getPhase(myHero),enemy);
	    this.setText(parmMessage.toString());
    }
    
    
    
    
    
    
    private void doEnemyPermanent(Hero hero,Card card,int point) {
        Vector vec;
        // Copies run over the first half card sequence plus 2 slots, at most 5: sequence 5 gives
        // 4. setElementAt needs each index below the vector's size.
        int max =Math.min(5,(card.getSequence() / 2 + 2));
        Card card2 = paneEnemy.getAutoSelectedCard();
        // The enemy's own automatic pick decides the side: a non-Special card is copied over its
        // own deck, a Special one copies a random player card over the player's cards.
        if (!"Special".equalsIgnoreCase(card2.getMark())) {
	        vec = this.getPaneEnemy().getEnemyDeck();
	        for (int j=0; j<max; j++) {
	            vec.setElementAt(new Card(card2.getMark(),card2.getSequence()),j);
	        }
			parmMessage.append(hero.getCallName() + "は自チームのカードをコピーした。\n");
        } else {
            card = paneCharCard.getRandomCard();
	        vec = paneCharCard.getCardVector();
	        for (int j=0; j<max; j++) {
	            vec.setElementAt(new Card(card.getMark(),card.getSequence()),j);
	        }
	        paneCharCard.setCardVector(vec);
			parmMessage.append(hero.getCallName() + "は敵のカードをコピーした。\n");
            
        } 
    }
    
	private boolean judgePermanent(Hero hero,Card card,int point) {
        DCards dcards = new DCards();
        dcards.initNext();

        Vector vec;
        // A Special card opens DCards over the enemy deck; the picked card is copied into the
        // first half the selected card's sequence plus 1 slots, at most 5, so sequence 7 fills 4,
        // and indexes past the deck's end are skipped. The dialog is then shown read-only with OK,
        // and the player draws.
        if ("Special".equalsIgnoreCase(card.getMark())) {
            dcards.setMessage("この敵カードから一枚選択せよ");
            dcards.setTitle("敵の現在の手持ちのカードが、選んだカードと同じになる");
            vec = this.getPaneEnemy().getEnemyDeck();
            dcards.setCardVector(vec);
            UIUtility.showPermanentDialog(dcards);
            
            int max =Math.min(5,(paneCharCard.selectedCard.getSequence() / 2 + 1));
            for (int i=0; i<max; i++) {
                Card newCard = new Card(dcards.getPaneCards().getSelectedCard().getMark(),
                        		dcards.getPaneCards().getSelectedCard().getSequence());
                if (vec.size() > i)
                    vec.setElementAt(newCard,i);
            }
            
            this.getPaneEnemy().setEnemyDeck(vec);
            dcards.setCardVector(vec);

            dcards.btnOK.setVisible(true);
            dcards.setSelectable(false);
            dcards.setVisible(true);
            dcards.setVisible(false);
            
            parmMessage.append(hero.getCallName() + "は敵のカードをコピーした。\n");
            
            addCard();
            return true;
            
        } else {
	        vec= paneCharCard.getCardVector();
	        // Own cards replaced: half the first card's sequence (0 without one) plus 2, at most 5.
	        // The chosen card itself loses the first card's sequence. E.g. 6 with a first card of 2
	        // becomes 4 and fills the first 3 slots. The deck must already hold that many cards.
	        int first = paneCharCard.selectedCardFirst == null ? 0 : paneCharCard.selectedCardFirst.getSequence();
	        int max =Math.min(5,(first / 2 + 2));
	        card.setSequence(card.getSequence() - first);
	        for (int j=0; j<max; j++) {
	            vec.setElementAt(new Card(card.getMark(),card.getSequence()),j);
	        }
	        paneCharCard.setCardVector(vec);
			parmMessage.append(hero.getCallName() + "は自チームのカードをコピーした。\n");
        }
	    return true;
	}
    
    private void getTeamMember() {
        
    }
	
    private void doBerserk(Hero hero,Card card) {
		// Hits everyone alive on both sides except the attacker itself, enemies first, each
		// through judgeAttackLogic with that side's selected card as the defending card.
		for (int i=0; i<3; i++) {
		    if (paneEnemy.getHero(i) != null 
		    && paneEnemy.getHero(i).getHitPoint() > 0
		    && hero.getID() != paneEnemy.getHero(i).getID())
			    judgeAttackLogic(hero,card,paneEnemy.getHero(i),paneEnemy.getSelectedCard());
        }
		for (int i=0; i<3; i++) {
	   		if (paneCharCard.getHero(i) != null 
		    && paneCharCard.getHero(i).getHitPoint() > 0
		    && hero.getID() != paneCharCard.getHero(i).getID())
			    judgeAttackLogic(hero,card,paneCharCard.getHero(i),paneCharCard.getSelectedCard());
        }
    }

    private void judgeBerserkAttack(Hero hero,Card card) {
        
    }
    
	private void judgeAttackLogic(Hero hero,Card card,Hero enemy,Card enemyCard) {

		// The target may first be swapped for a living hero whose covering hero is the target, the
		// player's side checked before the enemy's, and only the first match is used; a back-stab
		// skill ignores the cover, and a friend who covers raises the target's friendship with it
		// by 1.
		for (int i=0; i<3; i++) {
		    if (paneCharCard.getHero(i)!= null
		    && paneCharCard.getHero(i).getHitPoint() > 0
		    && enemy.equals(paneCharCard.getHero(i).getCoveringHero())) {
			    parmMessage.append(paneCharCard.getHero(i).getCallName() + "が" + enemy.getCallName() + "をかばった！\n");
				if (hero.getUsingSkill() != null && isBackStub(hero.getUsingSkill())) {
				    parmMessage.append("しかし、" + hero.getCallName() + "は全く意外なところから攻撃してきた！\n");
                } else {

                    if (enemy.getID() != paneCharCard.getHero(i).getID()){
					    parmMessage.append("「あ、ありがとう」\n");
					    enemy.upFriendShip(paneCharCard.getHero(i).getID(),1);
                    }
					enemy = paneCharCard.getHero(i);
				}
				break;
			}
        }
        for (int i=0; i<3; i++) {
		    if (paneEnemy.getHero(i) != null 
		    && paneEnemy.getHero(i).getHitPoint() > 0
		    && enemy.equals(paneEnemy.getHero(i).getCoveringHero())) {
			    parmMessage.append(paneEnemy.getHero(i).getCallName() + "が" + enemy.getCallName() + "をかばった！\n");
				if (hero.getUsingSkill() != null && isBackStub(hero.getUsingSkill())) {
				    parmMessage.append("しかし、" + hero.getCallName() +"は全く意外なところから攻撃してきた！\n");
                } else {
                    if (enemy.getID() != paneEnemy.getHero(i).getID()){
					    parmMessage.append("「す、すまない」\n");
					    enemy.upFriendShip(paneEnemy.getHero(i).getID(),1);
                    }
					enemy = paneEnemy.getHero(i);
				}
				break;
			}
        }
        // Checked before the flight tests below, so an attacker that lands here then counts as
        // grounded.
        if (hero.getFlySpeed() > 0 && card.getMark().equalsIgnoreCase("attack")
                && enemy.getFlySpeed() == 0) {
            hero.setFlySpeed(0);
			parmMessage.append(hero.getCallName() + "は地上の" + enemy.getCallName() + "に攻撃のため、降下した。\n");
			this.setText(parmMessage.toString());
        }
        // Against a flyer: a grounded non-shoot attack misses outright, shoot reaches it, and two
        // flyers fight normally with a log line.
        if (enemy.getFlySpeed() > 0 && hero.getFlySpeed() == 0 
        	&& !card.getMark().equalsIgnoreCase("shoot")) {
			parmMessage.append(enemy.getCallName() + "は空中にいるため、" + hero.getCallName() + "の攻撃は当たらない。\n");
			this.setText(parmMessage.toString());
			dspUsedCard(getPhase(hero),enemy);
            return;
        } else if (enemy.getFlySpeed() > 0 
        	&& card.getMark().equalsIgnoreCase("shoot")) {
			parmMessage.append(hero.getCallName() + "は空中にいる" + enemy.getCallName() + "を狙った。\n");
			this.setText(parmMessage.toString());
		} else if (enemy.getFlySpeed() > 0 && hero.getFlySpeed() > 0) {
			parmMessage.append(hero.getCallName() + "は" + enemy.getCallName() + "に空中戦を挑んだ。\n");
			this.setText(parmMessage.toString());
		}
        // Starts from the target's block sequence, and level - 1 is added only while the target is
        // blocking. E.g. block 2 at level 3 gives 4, and block 0 stays 0. This value raises both
        // the evasion test and the damage threshold below, unless a back-stab skill attacks.
        int enemyFlySequence = enemy.getBlockSequence();
        int ad = 0;
		int spadv = 0;
		int badv = 0;
        if (enemy.getBlockSequence() > 0) {
        	enemyFlySequence += enemy.getLevel()-1;
    	}
        // A using skill with an attack mark adds its value to both the hit test and the damage.
        if (hero.getUsingSkill() != null) {
			parmMessage.append(hero.getCallName() + "は" + hero.getUsingSkill().getSkillName() + "で攻撃した。\n");
            int adv = hero.getUsingSkill().getSkillValue();
            if (isAttackMark(hero.getUsingSkill().getMark())) {
            	ad += adv;
            }
        }
		int ab = 0;
        // The defender's using skill adds to evasion when its remark is a speed mark and to armour
        // when it is block; enemyCard only has to be non-null.
        if (enemyCard != null && enemy.getUsingSkill() != null) {
			
			if ((UtilLogic.isFightSpeedMark(enemy.getUsingSkill().getRemark())
			        || "block".equalsIgnoreCase(enemy.getUsingSkill().getRemark()))) {
				parmMessage.append(enemy.getCallName() + "は" + enemy.getUsingSkill().getSkillName() + "で防御した。\n");
				int adv = enemy.getUsingSkill().getSkillValue();
				String str = enemy.getUsingSkill().getRemark();
				if (UtilLogic.isFightSpeedMark(str))
				    spadv += adv;
				else if ("block".equalsIgnoreCase(str))
				    badv += adv;
			}
        }
    	// A back-stab skill against a blocking target discards the block bonus computed above.
    	if (enemy.getBlockSequence() > 0 && hero.getUsingSkill() != null && isBackStub(hero.getUsingSkill())) {
			parmMessage.append("背後からの攻撃なので防御できない！\n");
			enemyFlySequence = 0;
    	}
        // Hit test: dex + level - 1 + card attack sequence + skill against target dex + block
        // bonus + speed bonus. E.g. 3+2-1+2+0 = 6 against 4+0+1 = 5 hits.
        if (hero.getDex() + hero.getLevel() - 1
			+ card.getAttackSequence() + ad 
			>= enemy.getDex() + enemyFlySequence + spadv) {
	        //Damage 
			int point = hero.getAttack() + card.getAttackSequence() + hero.getLevel() + ad - 1;

    	    if (card.getMark().equalsIgnoreCase("shoot")) {
    	        point = card.getAttackSequence() + hero.getLevel() + ad - 1;
    	    }
			int amari = point - enemy.getBlock() - enemyFlySequence - badv;
										   
			if (amari > 0) {
				enemy.setHitPoint(enemy.getHitPoint() - amari );
				parmMessage.append(hero.getCallName() + "の攻撃が" + enemy.getCallName() + "に命中！（ダメージ" + amari + "）\n");
				this.setText(parmMessage.toString());
            } else {
				parmMessage.append(hero.getCallName() + "の攻撃は" + enemy.getCallName() + "が受け止めた！\n");
				this.setText(parmMessage.toString());
            }
            // A shoot that does damage also disables the target and removes its cover.
            if (amari > 0 && card.getMark().equalsIgnoreCase("shoot")) {
                if (enemy.getCoveringHero() != null) {
                    enemy.setCoveringHero(null);
        			enemy.setBlockSequence(0);
					parmMessage.append(hero.getCallName() + "の遠隔攻撃で" + enemy.getCallName() + "が行動不能になった。(防御効果も失われた)\n");
                } else {
					parmMessage.append(hero.getCallName() + "の遠隔攻撃で" + enemy.getCallName() + "が行動不能になった。\n");
                }
				this.setText(parmMessage.toString());
                enemy.setEnable(false);
        	}
			dspUsedCard(getPhase(hero),enemy);
			// Hit points below zero are clamped to 0, and a fallen hero drops its cover so it no
			// longer shields anyone.
			if (enemy.getHitPoint() <= 0) {
				enemy.setHitPoint(0);
				enemy.setCoveringHero(null);
    			enemy.setBlockSequence(0);
				parmMessage.append(enemy.getCallName() + "は沈黙した。\n");
				this.setText(parmMessage.toString());
            }
		} else {
			parmMessage.append(hero.getCallName() + "の攻撃は" + enemy.getCallName() + "にかわされた！\n");
			this.setText(parmMessage.toString());
			dspUsedCard(getPhase(hero),enemy);
        }
	}

    private int getPhase(Hero hero) {
		// Compares by reference with the player's slots: a player hero gives PHASE_MINE, any other
		// hero, null included, PHASE_OBJECT.
		for (int i=0; i<3; i++) {
		    if (paneCharCard.getHero(i) != null) {
			    if (hero == paneCharCard.getHero(i))
				    return PHASE_MINE;
            }
	    }
	    return PHASE_OBJECT;
    }
    
	private void judgeAttack(Hero hero,Card card,Hero enemy,Card enemyCard) {
        // A null attacker does nothing; Berserk hits everyone through doBerserk, other cards the
        // single target.
        if (hero == null)
            return;
        
        if ("Berserk".equalsIgnoreCase(card.getMark())) {
            this.doBerserk(hero,card);
        } else {
		    this.judgeAttackLogic(hero,card,enemy,enemyCard);
		}
	}

	private boolean isBackStub(Skill skill) {
	    // Back-stab skills are matched by exact name; judgeAttackLogic lets them ignore both cover
	    // and block bonus.
	    if ("影潜り".equals(skill.getSkillName()) 
	    	|| "隠密".equals(skill.getSkillName())
	    	|| "異空間攻撃".equals(skill.getSkillName())
	    	|| "暗剣殺".equals(skill.getSkillName())) {
            return true;
	    } else {
		    return false;
        }
	}

	
	
	private boolean isAttackMark(String classStr) {
        // Case-insensitive test for attack, Shoot and Berserk.
        if (!"attack".equalsIgnoreCase(classStr) && !"Shoot".equalsIgnoreCase(classStr)        
                && !"Berserk".equalsIgnoreCase(classStr)) {
			return false;
		} else {
			return true;
		}
	}
	
	private void judgeAttackEnemy(Hero hero,Card card,Hero enemy,Card enemyCard) {
		
	}
	
	private void doEnemyAttack() {
		
	}
	
	private void doEnemyBlock() {
		
	}
	
	private void doEnemyInform() {
		
	}
	private void doEnemySpecial() {
		
	}
	
	// true if the attack gets through the target's defence
	private boolean checkDeffence(Hero enemy,Card enemyCard,Hero myHero,Card myCard) {
	    // A null defender counts as not passed, which lets the slot scan in the overload below
	    // skip empty slots.
	    if (myHero == null) {
	        System.out.println("target null!!!!!!");
	        return false;
        }
		int aspAdv = 0;
		int bspAdv = 0;
		int sspAdv = 0;
		if (enemy.getUsingSkill() != null) {
			
			if ("attack".equalsIgnoreCase(enemy.getUsingSkill().getRemark())) {
				aspAdv = enemy.getUsingSkill().getSkillValue();
			}
		}
		if (myHero.getUsingSkill() != null) {
			if ("block".equalsIgnoreCase(myHero.getUsingSkill().getRemark())) {
				bspAdv = myHero.getUsingSkill().getSkillValue();
			}
		}
		if (myHero.getUsingSkill() != null) {
			if ("speed".equalsIgnoreCase(myHero.getUsingSkill().getRemark())) {
				sspAdv = myHero.getUsingSkill().getSkillValue();
			}
		}

		
		// An enabled defender gets two chances: the attack passes if dex + attack sequence +
		// attack skill beats dex + fight block sequence + speed skill, or else if attack + attack
		// sequence + attack skill beats block + block sequence + block skill. E.g. 3+2+0 > 4+0+0
		// passes on the first test. A disabled defender only has its block.
		if (myHero.isEnable()) {
			if (enemy.getDex() + enemyCard.getAttackSequence() + aspAdv
			> myHero.getDex() + myCard.getBlockSequenceFight() + sspAdv) {
				return true;
			} else if (enemy.getAttack() + enemyCard.getAttackSequence() + aspAdv 
			> myHero.getBlock() + myCard.getBlockSequence() + bspAdv) {
				return true;
			}
		} else {
			if (enemy.getAttack() + enemyCard.getAttackSequence() + aspAdv 
				> myHero.getBlock()) {
				return true;
			}
		}
		return false;
	}
	// first enemy through whose defence the attack gets
	private Hero checkDeffence(Hero enemy,Card enemyCard,Card myCard) {
	    // Scans enemy slots 0 to 2 in order and returns the first one passed, or null.
	    for (int i=0; i<3; i++) {
			Hero myHero = paneEnemy.getHero(i); 
		    if (checkDeffence(enemy,enemyCard,myHero,myCard)) {
			    return myHero;
		    }
		}
		return null;
	}
	
	
	
	private Card addSkilltoCard(Card card,Hero myHero) {
		// Prepares the enemy's reaction card. Non-special cards clear the using skill and pass
		// through; a sealed hero loses the card (null) and its seal. Without an attack the auto
		// skill is tried, then a Speed skill; during an attack a Block skill, then Speed, then the
		// auto skill.
		if (!"special".equalsIgnoreCase(card.getMark())) {
		    myHero.setUsingSkill(null);
            return card;
		}
		if (!myHero.isSkillable()) {
			String str = myHero.getCallName() + "は特殊能力を封じられている。\n";
			parmMessage.append(str);
			card = null;
			myHero.setUsingSkill(null);
			myHero.setSkillable(true);
			return card;
		}		

		Skill skill = null;
                  
		if (!isAttacking) {
			skill = myHero.getAutoSkill();
		} else if (skill == null) {
			skill = myHero.searchSkillByRemark("Block");
		}
		if (skill == null) {
		    skill = myHero.searchSkillByRemark("Speed");
		}
		if (skill == null) {
			skill = myHero.getAutoSkill();
		}

		if (skill == null) {
		    card.setMark("Attack");
		} else {
		    card.setMark(skill.getRemark());
		    int adv = 0;
		    // With more than one skill a random 0 to 3 is added: sequence 2, skill value 3 and
		    // bonus 1 give 6.
		    if (myHero.getSkillVector().size() > 1)
		        adv = (int)(Math.random() * 4);
		    card.setSequence(card.getSequence() + skill.getSkillValue() + adv);
		}
		myHero.setUsingSkill(skill);
		return card;
	}
	
	private void doEnemyReact(Hero myHero,Card myCard) {
			
			// The automatically chosen enemy hero loses its cover, block and using skill before
			// its card is prepared; no enemy hero means no reaction.
			Hero enemyTarget = paneEnemy.getTargetHero();
		    Card enemyCard = paneEnemy.getAutoSelectedCard();
            Hero hero = paneEnemy.getAutoSelectedHero();
            if (hero == null)
                return;
			hero.setBlockSequence(0);
			hero.setCoveringHero(null);
			hero.setUsingSkill(null);
            enemyCard = this.addSkilltoCard(enemyCard,hero);
            // A sealed hero has lost its card and reacts with a blank one.
            if (enemyCard == null) enemyCard = new Card("",0);
	
            // When the player attacks, the attack beating the targeted enemy's defence keeps that
            // target; otherwise the first enemy whose defence it beats becomes selected and
            // target, covers it with the card's fight block value and logs the cover.
            if (isAttacking && myCard != null) {
                if (this.checkDeffence(myHero,myCard,enemyTarget, enemyCard)) {
		            paneEnemy.setSelectedCard(enemyCard);
		        } else if (this.checkDeffence(myHero,myCard,enemyCard) != null) {
			  		Hero enemy = this.checkDeffence(myHero,myCard,enemyCard);
				    if (enemy != null && enemy.getHitPoint() > 0) {
				        paneEnemy.setSelectedHero(enemy);
				        paneEnemy.setTargetHero(enemy);
			            paneEnemy.setSelectedCard(enemyCard);
			            enemy.setBlockSequence(enemyCard.getBlockSequenceFight());
				        parmMessage.append(enemy.getCallName() + "が" + enemyTarget.getCallName() 
				            + "をかばった。 （防御効果：" + enemy.getBlockSequence() + "）\n");

				        if (enemy.getID() != enemyTarget.getID()) {
						    parmMessage.append("「あ、ありがとう」\n");
						    enemy.upFriendShip(enemyTarget.getID(),1);
						}
				    }
                }
            }
			Hero hero2 = paneCharCard.getAutoTargetHero();
            // The enemy's selected card is then applied: remark effects first, then the card is
            // shown and the hero disabled; an attack mark leaves isAttacked set for doLoop, a
            // block mark sets the cover value, and inform marks run judgeInform against an enabled
            // player hero.
            this.doEnemyRemark(paneEnemy.getSelectedHero(),paneEnemy.getSelectedCard(),hero2);

            paneBattleCard.setCard(paneEnemy.getSelectedCard(),0);
            paneBattleCard.setSelectedHero(paneEnemy.getSelectedHero(),paneEnemy.getSelectedCard());
            paneBattleCard.repaint();
    		paneEnemy.getSelectedHero().setEnable(false);
			if (isAttackMark(paneEnemy.getSelectedCard().getMark())) {
			    paneCharCard.getAutoTargetHero();
				String str;
				str = paneEnemy.getSelectedHero().getCallName() + "の反撃！\n";
				parmMessage.append(str);
				isAttacked = true;
			} else if (UtilLogic.isFightBlockMark(paneEnemy.getSelectedCard().getMark())) {
				Hero meHero = paneEnemy.getAutoCoveredHero(paneEnemy.getSelectedHero());
				paneEnemy.getSelectedHero().setBlockSequence(paneEnemy.getSelectedCard().getBlockSequenceFight());
				String str = getCoveringMessage(paneEnemy.getSelectedHero(),meHero) + "\n";
			    parmMessage.append(str);
			} else if (isInformMarkFight(paneEnemy.getSelectedCard().getMark())) {
				judgeInform(hero,paneCharCard.getAutoEnableHero(),paneEnemy.getSelectedCard());
	        }
	        
			this.setText(parmMessage.toString());
	}
	
    private void doEnemyRemark(Hero hero,Card card,Hero hero2) {
        // Applies card and skill side effects in order: Fly sets the flying speed from the
        // Fly-remark skill, 変身 puts the hero the owner returns for the skill value into the enemy
        // slot, a permanent skill runs doEnemyPermanent, cure heals a friend, and vision acts on
        // hero2.
        if ("Fly".equalsIgnoreCase(card.getMark())) {
            Skill skill = hero.searchSkillByRemark("Fly");
            hero.setFlySpeed(skill.getSkillValue());
            
			parmMessage.append(hero.getCallName() + "は速度（" + skill.getSkillValue() + "）の飛翔状態に入った。\n");
        } 
        Skill skill = hero.getUsingSkill();
        if (skill != null && "変身".equals(skill.getSkillName())) {
			Hero henshinedHero = parent.getHero(skill.getSkillValue());
			parmMessage.append(hero.getCallName() + "は" + henshinedHero.getSeimei() + "に変身した。\n");
			int index = paneEnemy.getHeroIndex(hero);
			paneEnemy.setHero(henshinedHero,index);
		}
		Skill skill2 = hero.getUsingSkill();
		if (skill2 != null && UtilLogic.isPermentSkill(skill2.getSkillName())) {
			this.doEnemyPermanent(hero,card,skill2.getSkillValue());
		}
	    if (card.getMark().equalsIgnoreCase("cure")) {
	        Hero friend = paneEnemy.getAutoHero(false);
	        doEnemyCure(hero,friend,card);
	    } else if (card.getMark().equalsIgnoreCase("vision")  &&
				hero2 != null){
	        this.doVision(hero,hero2,card);
	    }
	}
	
	private boolean isInformMarkFight(String str) {
	    // Case-insensitive set of marks that count as inform in battle, wider than the plain
	    // inform mark.
	    if (!"inform".equalsIgnoreCase(str) && !"Parallel".equalsIgnoreCase(str) && !"dominate".equalsIgnoreCase(str)
	    		&& !"Confuse".equalsIgnoreCase(str) 
	    		&& !"Seal".equalsIgnoreCase(str)
	    		&& !"Permanent".equalsIgnoreCase(str)) {
			return false;
		} else {
			return true;
		}
	}

    // 0: continue, 1: win, 2: lose
    private int checkEndFight() {
        // The player's side is checked first, so both sides down counts as a loss; with both sides
        // standing, checkQuitFight can still end it as a win after a retreat message.
        boolean alive = false;
		for (int i=0; i<3; i++) {
		    if (paneCharCard.getHero(i) != null && paneCharCard.getHero(i).getHitPoint() > 0) {
			    alive = true;
			}
		}
		if (!alive) {
	        return 2;
        }
        alive = false;
		for (int i=0; i<3; i++) {
		    if (paneEnemy.getHero(i) != null && paneEnemy.getHero(i).getHitPoint() > 0) {
			    alive = true;
			}
		}
		if (!alive) {
	        return 1;
		} else if (this.checkQuitFight()) {
			UIUtility.showInformationMessage(parent,"敵が撤退した。");
		    return 1;
        }
        return 0;
	}
	
    
    // the enemy retreats when twice its surviving ratio falls below the player's hit point ratio
    private boolean checkQuitFight() {
        // myHpMax starts at 1, so the player ratio stays below 1 even at full health, while the
        // enemy ratio counts heroes, not hit points. E.g. 20 of 30 gives 20/31 ≈ 0.65 against one
        // of three enemies, 2/3 ≈ 0.67: no retreat; 25 of 30 gives 0.81 and the enemy retreats.
        double myHp = 0;
        double myHpMax = 1;
		for (int i=0; i<3; i++) {
		    if (paneCharCard.getHero(i) != null && paneCharCard.getHero(i).getMaxHitPoint() > 0) {
			    myHpMax += paneCharCard.getHero(i).getMaxHitPoint();
			    myHp += paneCharCard.getHero(i).getHitPoint();
			}
		}
		myHp/= myHpMax;
		
		double enemyHp = 0;
		double enemyHpMax = 0;
		for (int i=0; i<3; i++) {
		    if (paneEnemy.getHero(i) != null && paneEnemy.getHero(i).getMaxHitPoint() > 0) {
			    enemyHpMax++;
			}
		    if (paneEnemy.getHero(i) != null && paneEnemy.getHero(i).getHitPoint() > 0) {
			    enemyHp++;
			}
		}
		enemyHp/= enemyHpMax;
		enemyHp*= 2;
		if (enemyHp < myHp) {
		    return true;
		} else {
            return false;
        }
    }
	
	private boolean checkEndTurn() {
		// A turn ends only when no living hero on either side is enabled and no first card is
		// pending; then each living hero on both sides is enabled again and true is returned,
		// while fallen heroes are not touched.
		boolean alive = false;
		for (int i=0; i<3; i++) {
		    if (paneCharCard.getHero(i) != null && paneCharCard.getHero(i).isEnable() && paneCharCard.getHero(i).getHitPoint() > 0) {
			    alive = true;
			}
		}
		if (alive) {
	        return false;
        }
        alive = false;
		for (int i=0; i<3; i++) {
		    if (paneEnemy.getHero(i) != null && paneEnemy.getHero(i).isEnable() && paneEnemy.getHero(i).getHitPoint() > 0)
			    alive = true;
		}
		if (alive) {
	        return false;
		}
		if (paneCharCard.selectedCardFirst != null) {
			return false;
        }
        for (int i=0; i<3; i++) {
		    if (paneCharCard.getHero(i) != null) {
		        if (paneCharCard.getHero(i).getHitPoint() > 0) {
			        paneCharCard.getHero(i).setEnable(true);
		        }
			}		    
		    if (paneEnemy.getHero(i) != null) {
		        if (paneEnemy.getHero(i).getHitPoint() > 0) {
			        paneEnemy.getHero(i).setEnable(true);
		        }
			}
		}
		
		return true;
	}
	public int getPhase() {
		return phase;
	}
	public void setPhase(int phase) {
		this.phase = phase;
	}
	public void setMessage(String message) {
		this.lblMsg.setText(message);
	}
	public boolean isAttacked() {
		return isAttacked;
	}
	public void setAttacked(boolean b) {
		isAttacked = b;
	}
	public StringBuffer getParmMessage() {
		// The live buffer is returned, so outside appends appear at the next setText, and refresh
		// may swap it for a new trimmed one.
		return parmMessage;
	}
}
