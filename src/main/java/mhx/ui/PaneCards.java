/*
 * Shows a hand of up to five cards in a row above a message area and lets the user pick one. When
 * selectable is on, releasing the mouse on a card asks for confirmation. A confirmed card is
 * stored in selectedCard, and the owning DCards dialog's selectEvent is called so it can read
 * getSelectedCard. Cancelling clears the selection instead. setCards and setCardVector fill the
 * panes.
 */
package mhx.ui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.border.LineBorder;

import mhx.common.Card;
import mhx.common.Hero;

public class PaneCards extends JPanel {

	private boolean selectable = false;
	DCards parent;

	private int mode = PaneCards.MODE_CHECK;

	public static final int MODE_FIGHT = 1;
	public static final int MODE_CHECK = 0;

	Card selectedCard = new Card();

	PaneCard[] paneCard = new PaneCard[5];
	private JLabel dspMsg;
	private JPanel jPanel2;

	private JPanel jPanel5;

	public PaneCards() {
		initComponents();
		initDisplay();
	}

	public PaneCards(DCards parent) {
		this();
		this.parent = parent;
	}

	public void resetStatus() {
		selectedCard = null;
	}

	private Hero checkCovered(Hero hero) {
		if (hero == null)
			return null;
		return null;
	}

	private void initDisplay() {
		// All five panes are created and added to the centre panel before any listener is
		// attached, so indexes 0 to 4 are filled here.
		for (int i = 0; i < 5; i++) {
			paneCard[i] = new PaneCard();
			paneCard[i].setBackground(new Color(255, 255, 255));
			paneCard[i].setBorder(new LineBorder(new Color(0, 0, 0)));
			paneCard[i].setPreferredSize(new Dimension(100, 120));

			this.jPanel5.add(paneCard[i]);
		}
		this.paneCard[0].addMouseListener(new MouseAdapter() {
			public void mouseReleased(MouseEvent e) {
				cardMouseReleased(e, 0);
			}
		});

		this.paneCard[1].addMouseListener(new MouseAdapter() {
			public void mouseReleased(MouseEvent e) {
				cardMouseReleased(e, 1);
			}
		});

		this.paneCard[2].addMouseListener(new MouseAdapter() {
			public void mouseReleased(MouseEvent e) {
				cardMouseReleased(e, 2);
			}
		});

		this.paneCard[3].addMouseListener(new MouseAdapter() {
			public void mouseReleased(MouseEvent e) {
				cardMouseReleased(e, 3);
			}
		});

		this.paneCard[4].addMouseListener(new MouseAdapter() {
			public void mouseReleased(MouseEvent e) {
				cardMouseReleased(e, 4);
			}
		});

	}

	private void initComponents() {
		jPanel5 = new JPanel();
		jPanel2 = new JPanel();
		dspMsg = new JLabel();

		this.setLayout(new BorderLayout());

		this.add(jPanel5, BorderLayout.CENTER);

		jPanel2.add(dspMsg);

		this.add(jPanel2, BorderLayout.SOUTH);

	}

	private void jPanel1MouseExited(MouseEvent e) {

	}

	private void cardMouseReleased(MouseEvent e, int i) {
		if (!selectable)
			return;

		int returnVal = JOptionPane.showConfirmDialog(parent, "このカードを選ぶ？", "MHS-X",
				JOptionPane.OK_CANCEL_OPTION);

		// Anything but OK, including closing the confirmation box, leaves selectedCard null, and
		// the owner is not notified.
		if (returnVal != JOptionPane.OK_OPTION) {
			selectedCard = null;
			return;
		}
		selectedCard = paneCard[i].getCard();

		// parent is null when the no-argument constructor was used and setParent was never called.
		if (parent != null) {
			parent.selectEvent();
		}
	}

	public Card getSelectedCard() {
		return selectedCard;
	}

	public int getMode() {
		return mode;
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	public void setCards(Card[] cards) {
		// cards must hold at least five entries; a null entry blanks its pane.
		for (int i = 0; i < 5; i++) {
			paneCard[i].setCard(cards[i]);
		}
	}

	public void setCardVector(Vector v) {
		// Fills only as many panes as the vector has cards, up to five; the other panes keep their
		// previous card, so a two-card vector leaves panes 2 to 4 unchanged.
		int length = Math.min(5, v.size());

		for (int i = 0; i < length; i++) {
			paneCard[i].setCard((Card) v.elementAt(i));
		}
	}

	public void setSelectedCard(Card selectedCard) {
		this.selectedCard = selectedCard;
	}

	public PaneCard getPaneCard(int i) {
		PaneCard rtn = null;
		// An index outside 0 to 4 throws ArrayIndexOutOfBoundsException, which is caught so that a
		// fresh pane, not shown anywhere, is returned instead.
		try {
			rtn = paneCard[i];
		} catch (RuntimeException e) {
			rtn = new PaneCard();
		}
		return rtn;
	}

	public void setParent(DCards parent) {
		this.parent = parent;
	}

	public boolean isSelectable() {
		return selectable;
	}

	public void setSelectable(boolean selectable) {
		this.selectable = selectable;
	}

}
