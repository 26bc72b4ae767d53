/*
 * Shows one card as a small white panel: its sequence number in large red digits, the first letter
 * of its mark in a large font, the rest of the mark in a small one, and a tooltip naming the
 * card's type. setCard refreshes all of these from the given card.
 */
package mhx.ui;

import javax.swing.JLabel;
import javax.swing.JPanel;

import mhx.common.Card;

/**
 * 持つカードを表示するためのパネルです。
 */
public class PaneCard extends JPanel{
	
	/** 戦闘カード。カードの値、能力値＋カードの値などをもつ。 */
	private Card card = new Card();
	private JLabel jLabel3;
	private JLabel lblMark;
	private JLabel lblMarkInit;
	private JLabel lblSeq;


	/**
	 * コンストラクタ
	 */
	public PaneCard(){
		initComponents();
	}
	
	/**
	 * コンストラクタ
	 * @param Card
	 */
	public PaneCard(Card card){
		initComponents();
		setCard(card);
	}
	
	/**
	 * GUI取得メソッド。
	 */
	private void initComponents(){
			lblSeq = new JLabel();
			jLabel3 = new JLabel();
			lblMarkInit = new JLabel();
			lblMark = new JLabel();

			this.setBackground(new java.awt.Color(255, 255, 255));

			// Font style 3, used below, is bold italic.
			lblSeq.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 24));
			lblSeq.setForeground(java.awt.Color.red);
			lblSeq.setText("");
			lblSeq.setPreferredSize(new java.awt.Dimension(40, 40));
			this.add(lblSeq);

			jLabel3.setPreferredSize(new java.awt.Dimension(40, 40));
			this.add(jLabel3);

			lblMarkInit.setFont(new java.awt.Font("Book Antiqua", 3, 48));
			lblMarkInit.setText("");
			lblMarkInit.setPreferredSize(new java.awt.Dimension(40, 48));
			this.add(lblMarkInit);

			lblMark.setFont(new java.awt.Font("Book Antiqua", 3, 14));
			lblMark.setText("");
			lblMark.setPreferredSize(new java.awt.Dimension(41, 17));
			this.add(lblMark);

	}
	
	/**
	 * カード表示に値をセットする
	 * @param Card
	 */
	public void setCard(Card c){
		card = c;
		// A null card or an empty mark blanks the three labels, while the tooltip keeps whatever
		// it last held.
		if(card != null && card.getMark().length() > 0){
			// The mark is split for display; for example, "Attack" gives "A" in the large label
			// and "ttack" in the small one.
			lblMarkInit.setText(card.getMark().substring(0, 1));
			lblMark.setText(card.getMark().substring(1, card.getMark().length()));
			lblSeq.setText(String.valueOf(card.getSequence()));
			
			// attack, block, inform and Shoot are matched case-insensitively; every other mark is
			// labelled as a special ability.
			if(card.getMark().equalsIgnoreCase("attack")){				
				setToolTipText("攻撃");
			}
			else if(card.getMark().equalsIgnoreCase("block")){
				setToolTipText("防御");				
			}
			else if(card.getMark().equalsIgnoreCase("inform")){
				setToolTipText("情報");				
			}
			else if(card.getMark().equalsIgnoreCase("Shoot")){
				setToolTipText("遠隔攻撃");				
			}
			else{
				setToolTipText("特殊能力");								
			}
		}
		else{
			lblMarkInit.setText("");
			lblMark.setText("");
			lblSeq.setText("");
		}
	}
	
	public Card getCard(){
		return card;
	}
	
	

}
