/*
 * Shows a map panel with an image and clickable place labels positioned by absolute coordinates,
 * and lets the user pick a place to go to. Hovering a label goes through resetSelection and
 * resetBorder to turn it cyan while restoring the color saved for the previously hovered label,
 * then through resetGuide to place a hint pane near the pointer. Pressing a label calls
 * dspRoomMousePressed with a place number that picks the confirmation message. On OK, all labels
 * turn black, the chosen one turns red, and the parent frame's changePlace receives the label
 * text. The isPanelEnable flag blocks highlighting and clicks, and setParentFrame must be called
 * before any click is confirmed.
 */
package mhx.ui;

import java.awt.Color;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTextPane;

/** マップ */
public class PaneMAP extends JPanel {

	/** 画像：マップ */
	private JLabel dspMapCG;
	/** テキスト：校庭 */
	private JLabel dspRoom1;
	/** テキスト：教室 */
	private JLabel dspRoom2;
	/** テキスト：体育館 */
	private JLabel dspTaiikukan;
	/** テキスト：図書館 */
	private JLabel dspRoom4;
	/** テキスト：校門 */
	private JLabel dspRoom5;
	/** テキスト：掲示板 */
	private JLabel dspRoomBBS;
	/** テキスト：遺跡 */
	private JLabel dspRuin;
	/** テキスト：格技場 */
	private JLabel dspGym;
	/** 項目 */
	private JMenuItem jMenuItem1;
	/** ポップアップ */
	private JPopupMenu jPopupMenu1;

	/** 親 */
	private FrameMain parent;
	/** 色保持 */
	private Color oldColor = Color.black;
	/** 入力可否 */
	private boolean isPanelEnable = true;
	/** ガイド */
	private JTextPane dspGuide = new JTextPane();
	/** ガイド経路 */
	private int guidePhase = 0;
	/** Current Highlighted Component */
	private JComponent parmSelectedComp;

	/**
	 * 初期値設定を行う。
	 */
	public PaneMAP() {
		// initComponents must run first, because initDisplay uses the labels it creates and
		// overrides some of the bounds it sets.
		initComponents();
		initDisplay();
	}

	/**
	 * マップを表示する。
	 */
	private void initDisplay() {
		// The path is relative, so it resolves against the working directory of the running
		// program.
		ImageIcon icon = new ImageIcon("img/map.jpg");
		// These bounds replace the ones set in initComponents, so the map fills a 640x480 area at
		// (10,10). Only the four labels repositioned below move; 校門, 掲示板, 遺跡 and 格技場 keep their
		// initComponents positions.
		dspMapCG.setBounds(10, 10, 640, 480);

		dspRoom1.setBounds(240, 20, 80, 20);
		dspRoom2.setBounds(320, 180, 80, 20);
		dspTaiikukan.setBounds(395, 65, 80, 20);
		dspRoom4.setBounds(520, 240, 80, 20);

		// 教室 starts red, the color resetRoomColor gives a chosen place, so it is marked as chosen
		// before any click.
		dspRoom2.setForeground(Color.red);
		dspMapCG.setIcon(icon);
		// Replaces the text map set in initComponents so that only the icon shows.
		dspMapCG.setText("");
	}

	/**
	 * dspRoom1 を取得します。
	 * @return dspRoom1
	 */
	public JLabel getDspRoom1() {
		return dspRoom1;
	}

	/**
	 * dspRoom1 を設定します。
	 * @param dspRoom1 dspRoom1
	 */
	public void setDspRoom1(JLabel dspRoom1) {
		// Setters only reassign the field. The new label is not added to the panel and gets no
		// listeners, while the old label stays on screen with its handlers, and later color resets
		// act on the new label.
		this.dspRoom1 = dspRoom1;
	}

	/**
	 * dspRoom2 を取得します。
	 * @return dspRoom2
	 */
	public JLabel getDspRoom2() {
		return dspRoom2;
	}

	/**
	 * dspRoom2 を設定します。
	 * @param dspRoom2 dspRoom2
	 */
	public void setDspRoom2(JLabel dspRoom2) {
		this.dspRoom2 = dspRoom2;
	}

	/**
	 * dspTaiikukan を取得します。
	 * @return dspTaiikukan
	 */
	public JLabel getDspTaiikukan() {
		return dspTaiikukan;
	}

	/**
	 * dspTaiikukan を設定します。
	 * @param dspTaiikukan dspTaiikukan
	 */
	public void setDspTaiikukan(JLabel dspTaiikukan) {
		this.dspTaiikukan = dspTaiikukan;
	}

	/**
	 * dspRoom4 を取得します。
	 * @return dspRoom4
	 */
	public JLabel getDspRoom4() {
		return dspRoom4;
	}

	/**
	 * dspRoom4 を設定します。
	 * @param dspRoom4 dspRoom4
	 */
	public void setDspRoom4(JLabel dspRoom4) {
		this.dspRoom4 = dspRoom4;
	}

	/**
	 * dspRoom5 を取得します。
	 * @return dspRoom5
	 */
	public JLabel getDspRoom5() {
		return dspRoom5;
	}

	/**
	 * dspRoom5 を設定します。
	 * @param dspRoom5 dspRoom5
	 */
	public void setDspRoom5(JLabel dspRoom5) {
		this.dspRoom5 = dspRoom5;
	}

	/**
	 * dspRoomBBS を取得します。
	 * @return dspRoomBBS
	 */
	public JLabel getDspRoomBBS() {
		return dspRoomBBS;
	}

	/**
	 * dspRoomBBS を設定します。
	 * @param dspRoomBBS dspRoomBBS
	 */
	public void setDspRoomBBS(JLabel dspRoomBBS) {
		this.dspRoomBBS = dspRoomBBS;
	}

	/**
	 * dspRuin を取得します。
	 * @return dspRuin
	 */
	public JLabel getDspRuin() {
		return dspRuin;
	}

	/**
	 * dspRuin を設定します。
	 * @param dspRuin dspRuin
	 */
	public void setDspRuin(JLabel dspRuin) {
		this.dspRuin = dspRuin;
	}

	/**
	 * コンポーネントを生成・配置する。
	 */
	private void initComponents() {
		// Creates every component, switches to a null layout and adds each place label before the
		// map image. Swing paints children added earlier on top of those added later, so the
		// labels stay above the map.
		jPopupMenu1 = new JPopupMenu();
		jMenuItem1 = new JMenuItem();
		dspRoom1 = new JLabel();
		dspRoom2 = new JLabel();
		dspTaiikukan = new JLabel();
		dspRoom4 = new JLabel();
		dspMapCG = new JLabel();
		dspRoom5 = new JLabel();
		dspRoomBBS = new JLabel();
		dspRuin = new JLabel();
		dspGym = new JLabel();

		// jMenuItem1
		jMenuItem1.setText("項目");
		jPopupMenu1.add(jMenuItem1);

		// With a null layout, each setBounds call alone fixes position and size, and nothing is
		// recomputed when the panel resizes.
		setLayout(null);

		dspRoom1.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 15));
		dspRoom1.setText("校庭");
		// Each label gets a MouseAdapter: mouseEntered drives hover highlighting and the guide,
		// and mousePressed drives the move confirmation.
		dspRoom1.addMouseListener(new java.awt.event.MouseAdapter() {
			public void mouseEntered(java.awt.event.MouseEvent evt) {
				PaneMAP.this.dspRoom1MouseMoved(evt);
			}
			public void mousePressed(java.awt.event.MouseEvent evt) {
				PaneMAP.this.dspRoom1MousePressed(evt);
			}
		});

		add(dspRoom1);
		dspRoom1.setBounds(260, 40, 60, 40);

		dspRoom2.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 15));
		dspRoom2.setText("教室");
		dspRoom2.addMouseListener(new java.awt.event.MouseAdapter() {
			public void mouseEntered(java.awt.event.MouseEvent evt) {
				PaneMAP.this.dspRoom2MouseMoved(evt);
			}
			public void mousePressed(java.awt.event.MouseEvent evt) {
				PaneMAP.this.dspRoom2MousePressed(evt);
			}
		});
		add(dspRoom2);
		dspRoom2.setBounds(190, 90, 70, 40);

		dspTaiikukan.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 15));
		dspTaiikukan.setText("体育館");
		dspTaiikukan.addMouseListener(new java.awt.event.MouseAdapter() {
			public void mouseEntered(java.awt.event.MouseEvent evt) {
				// The 体育館 label is wired to the Room3 handlers, which pass place number 3.
				PaneMAP.this.dspRoom3MouseMoved(evt);
			}
			public void mousePressed(java.awt.event.MouseEvent evt) {
				PaneMAP.this.dspRoom3MousePressed(evt);
			}
		});
		add(dspTaiikukan);
		dspTaiikukan.setBounds(280, 110, 60, 40);

		dspRoom4.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 15));
		dspRoom4.setText("図書館");
		dspRoom4.addMouseListener(new java.awt.event.MouseAdapter() {
			public void mouseEntered(java.awt.event.MouseEvent evt) {
				PaneMAP.this.dspRoom4MouseMoved(evt);
			}
			public void mousePressed(java.awt.event.MouseEvent evt) {
				PaneMAP.this.dspRoom4MousePressed(evt);
			}
		});
		add(dspRoom4);
		dspRoom4.setBounds(270, 140, 70, 40);

		dspRoom5.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 15));
		dspRoom5.setText("校門");
		dspRoom5.addMouseListener(new java.awt.event.MouseAdapter() {
			public void mouseEntered(java.awt.event.MouseEvent evt) {
				PaneMAP.this.dspRoom5MouseMoved(evt);
			}
			public void mousePressed(java.awt.event.MouseEvent evt) {
				PaneMAP.this.dspRoom5MousePressed(evt);
			}
		});
		add(dspRoom5);
		dspRoom5.setBounds(140, 160, 70, 40);
		// 校門 starts hidden, so it gets no mouse events until something calls setVisible(true) on
		// it.
		dspRoom5.setVisible(false);

		dspRoomBBS.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 15));
		dspRoomBBS.setText("掲示板");
		dspRoomBBS.addMouseListener(new java.awt.event.MouseAdapter() {
			public void mouseEntered(java.awt.event.MouseEvent evt) {
				PaneMAP.this.dspRoomBBSMouseMoved(evt);
			}
			public void mousePressed(java.awt.event.MouseEvent evt) {
				PaneMAP.this.dspRoomBBSMousePressed(evt);
			}
		});
		add(dspRoomBBS);
		dspRoomBBS.setBounds(350, 140, 70, 40);

		dspRuin.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 15));
		dspRuin.setText("遺跡");
		dspRuin.addMouseListener(new java.awt.event.MouseAdapter() {
			public void mouseEntered(java.awt.event.MouseEvent evt) {
				PaneMAP.this.dspRuinMouseMoved(evt);
			}
			public void mousePressed(java.awt.event.MouseEvent evt) {
				PaneMAP.this.dspRuinMousePressed(evt);
			}
		});
		add(dspRuin);
		dspRuin.setBounds(40, 240, 70, 40);

		dspGym.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 15));
		dspGym.setText("格技場");
		dspGym.addMouseListener(new java.awt.event.MouseAdapter() {
			public void mouseEntered(java.awt.event.MouseEvent evt) {
				PaneMAP.this.dspGymMouseMoved(evt);
			}
			public void mousePressed(java.awt.event.MouseEvent evt) {
				PaneMAP.this.dspGymMousePressed(evt);
			}
		});
		add(dspGym);
		dspGym.setBounds(65, 315, 80, 20);

		dspMapCG.setText("map");
		add(dspMapCG);
		// initDisplay later replaces these bounds with 640x480 at (10,10).
		dspMapCG.setBounds(20, 20, 80, 250);
	}

	/**
	 * dspRoom3MousePressed()
	 * @param evt MouseEvent
	 */
	private void dspRoom3MousePressed(java.awt.event.MouseEvent evt) {
		// Place numbers are 1 to 5 for ordinary places, 6 for the notice board, 7 for the ruin and
		// 9 for the training hall. dspRoomMousePressed picks the dialog text from this number.
		dspRoomMousePressed(3, dspTaiikukan);
	}

	/**
	 * dspRoom2MousePressed()
	 * @param evt MouseEvent
	 */
	private void dspRoom2MousePressed(java.awt.event.MouseEvent evt) {
		dspRoomMousePressed(2, dspRoom2);
	}

	/**
	 * dspRoom1MousePressed()
	 * @param evt MouseEvent
	 */
	private void dspRoom1MousePressed(java.awt.event.MouseEvent evt) {
		dspRoomMousePressed(1, dspRoom1);
	}

	/**
	 * dspRoom4MousePressed()
	 * @param evt MouseEvent
	 */
	private void dspRoom4MousePressed(java.awt.event.MouseEvent evt) {
		dspRoomMousePressed(4, dspRoom4);
	}

	/**
	 * dspRoom5MousePressed()
	 * @param evt MouseEvent
	 */
	private void dspRoom5MousePressed(java.awt.event.MouseEvent evt) {
		dspRoomMousePressed(5, dspRoom5);
	}

	/**
	 * dspRoomBBSMousePressed()
	 * @param evt MouseEvent
	 */
	private void dspRoomBBSMousePressed(java.awt.event.MouseEvent evt) {
		dspRoomMousePressed(6, dspRoomBBS);
	}

	/**
	 * dspRuinMousePressed()
	 * @param evt MouseEvent
	 */
	private void dspRuinMousePressed(java.awt.event.MouseEvent evt) {
		dspRoomMousePressed(7, dspRuin);
	}

	/**
	 * dspGymMousePressed()
	 * @param evt MouseEvent
	 */
	private void dspGymMousePressed(java.awt.event.MouseEvent evt) {
		// 格技場 sends 9; no handler here sends 8.
		dspRoomMousePressed(9, dspGym);
	}

	/**
	 * Display label
	 * @param e Mouse event
	 */
	private void dspRoom1MouseMoved(java.awt.event.MouseEvent e) {
		resetSelection(parmSelectedComp, dspRoom1);
		// Converts the event point from label to panel coordinates by adding the label origin,
		// then shifts it 20 right and 10 down. For example, with 校庭 at (240,20) after initDisplay
		// and the pointer entering at (5,8), the guide goes to (265,38).
		resetGuide(0, e.getX() + dspRoom1.getX() + 20, e.getY() + dspRoom1.getY() + 10);
	}

	/**
	 * Display label
	 * @param e Mouse event
	 */
	private void dspRoom2MouseMoved(java.awt.event.MouseEvent e) {
		resetSelection(parmSelectedComp, dspRoom2);
		resetGuide(0, e.getX() + dspRoom2.getX() + 20, e.getY() + dspRoom2.getY() + 10);
	}

	/**
	 * Display label
	 * @param e Mouse event
	 */
	private void dspRoom3MouseMoved(java.awt.event.MouseEvent e) {
		resetSelection(parmSelectedComp, dspTaiikukan);
		resetGuide(0, e.getX() + dspTaiikukan.getX() + 20, e.getY() + dspTaiikukan.getY() + 10);
	}

	/**
	 * Display label
	 * @param e Mouse event
	 */
	private void dspRoom4MouseMoved(java.awt.event.MouseEvent e) {
		resetSelection(parmSelectedComp, dspRoom4);
		resetGuide(0, e.getX() + dspRoom4.getX() + 20, e.getY() + dspRoom4.getY() + 10);
	}

	/**
	 * Display label
	 * @param e Mouse event
	 */
	private void dspRoom5MouseMoved(java.awt.event.MouseEvent e) {
		resetSelection(parmSelectedComp, dspRoom5);
		resetGuide(0, e.getX() + dspRoom5.getX() + 20, e.getY() + dspRoom5.getY() + 10);
	}

	/**
	 * Display label
	 * @param e Mouse event
	 */
	private void dspRoomBBSMouseMoved(java.awt.event.MouseEvent e) {
		resetSelection(parmSelectedComp, dspRoomBBS);
		// Guide phase 1 selects the notice-board text in resetGuide.
		resetGuide(1, e.getX() + dspRoomBBS.getX() + 20, e.getY() + dspRoomBBS.getY() + 10);
	}

	/**
	 * Display label
	 * @param e Mouse event
	 */
	private void dspRuinMouseMoved(java.awt.event.MouseEvent e) {
		resetSelection(parmSelectedComp, dspRuin);
		// Phase 2 falls to the else branch of resetGuide, which shows the ruin text.
		resetGuide(2, e.getX() + dspRuin.getX() + 20, e.getY() + dspRuin.getY() + 10);
	}

	/**
	 * dspGymMouseMoved()
	 * @param e Mouse event
	 */
	private void dspGymMouseMoved(java.awt.event.MouseEvent e) {
		resetSelection(parmSelectedComp, dspGym);
		resetGuide(0, e.getX() + dspGym.getX() + 20, e.getY() + dspGym.getY() + 10);
	}

	/**
	 * 選択中の項目を切り替える。
	 * @param old Old Component
	 * @param newComp New Component
	 */
	private void resetSelection(JComponent old, JComponent newComp) {
		// While input is disabled the highlight is left alone, but the calling handlers still call
		// resetGuide, so the hint can still appear.
		if (!isPanelEnable) {
			return;
		}
		// The field is updated here so that the next hover treats this label as the one to
		// restore.
		parmSelectedComp = newComp;
		resetBorder(old, newComp);
	}

	/**
	 * 強調表示を切り替える。
	 * @param old Old Component
	 * @param newComp New Component
	 */
	private void resetBorder(JComponent old, JComponent newComp) {
		resetBorder(old, newComp, Color.lightGray);
	}

	/**
	 * 強調表示を切り替える。
	 * @param old Old Component
	 * @param newComp New Component
	 * @param borderColor Border Color
	 */
	private void resetBorder(JComponent old, JComponent newComp, Color borderColor) {
		// old is null on the first hover, so there is nothing to restore. Trace: hovering a black
		// 校庭 saves black and turns it cyan; hovering a red 教室 next gives 校庭 its black back, saves
		// red and turns 教室 cyan.
		if (old != null) {
			// The foreground gets back the color saved when this label was highlighted, and
			// borderColor is applied as its background.
			old.setBackground(borderColor);
			old.setForeground(oldColor);
		}
		// old is restored before this read, so re-entering the same label saves its own restored
		// color rather than cyan.
		oldColor = newComp.getForeground();
		newComp.setBackground(Color.cyan);
		newComp.setForeground(Color.cyan);
	}

	/**
	 * dspRoomMousePressed()
	 * @param i 要素番号(1～9まで)
	 * @param label JLabel
	 */
	private void dspRoomMousePressed(int i, JLabel label) {
		// A disabled panel ignores clicks completely and shows no dialog.
		if (!isPanelEnable) {
			return;
		}
		// Nothing changes unless a dialog returns OK.
		int answer = JOptionPane.CANCEL_OPTION;
		// For number 8 or any number outside the handled ones, text stays empty, no dialog appears
		// and changePlace is not called.
		String text = "";

		// The dialog is modal and blocks until the user answers; getParentFrame is its owner and
		// decides where it appears.
		if (i > 0 && i < 6 && label != null) {
			text = label.getText();
			answer = JOptionPane.showConfirmDialog(this.getParentFrame(), text + "に行きますか？", "MHS-X", JOptionPane.OK_CANCEL_OPTION,
					JOptionPane.QUESTION_MESSAGE);

			if (answer == JOptionPane.OK_OPTION) {
				// resetRoomColor already turns the label red. oldColor is set to red because this
				// label is also the hovered one, so when the pointer leaves, resetBorder restores
				// red instead of the color from before the click.
				this.resetRoomColor(label);
				label.setForeground(Color.red);
				this.oldColor = Color.red;
				// parent must have been set by setParentFrame. If it is null, this call throws
				// NullPointerException after the colors have already changed.
				parent.changePlace(text);
			}
		} else if (i == 6 && label != null) {
			text = label.getText();
			answer = JOptionPane.showConfirmDialog(this.getParentFrame(), text + "を見に行きますか？", "MHS-X", JOptionPane.OK_CANCEL_OPTION,
					JOptionPane.QUESTION_MESSAGE);
			if (answer == JOptionPane.OK_OPTION) {
				this.resetRoomColor(label);
				label.setForeground(Color.red);
				this.oldColor = Color.red;
				parent.changePlace(text);
			}

		} else if (i == 7 && label != null) {
			text = label.getText();
			answer = JOptionPane.showConfirmDialog(this.getParentFrame(), text + "に入りますか？", "MHS-X", JOptionPane.OK_CANCEL_OPTION,
					JOptionPane.QUESTION_MESSAGE);
			if (answer == JOptionPane.OK_OPTION) {
				this.resetRoomColor(label);
				label.setForeground(Color.red);
				this.oldColor = Color.red;
				parent.changePlace(text);
			}

		} else if (i == 8 && label != null) {

		} else if (i == 9 && label != null) {
			text = label.getText();
			// The prompt for 格技場 is fixed text, but changePlace still receives the label text.
			answer = JOptionPane.showConfirmDialog(this.getParentFrame(), "戦闘訓練ができます。訓練しますか？", "MHS-X", JOptionPane.OK_CANCEL_OPTION,
					JOptionPane.QUESTION_MESSAGE);
			if (answer == JOptionPane.OK_OPTION) {
				this.resetRoomColor(label);
				// No explicit red is needed here, because resetRoomColor already sets it.
				this.oldColor = Color.red;
				parent.changePlace(text);
			}

		}
	}

	/**
	 * 全ての場所を黒に戻し、指定したラベルを赤にする。
	 * @param label JLabel
	 */
	private void resetRoomColor(JLabel label) {
		// Lists all eight place labels, so any new place label must also be added here and in
		// resetPlaceColor, or it stays red after another place is chosen.
		dspRoom1.setForeground(Color.black);
		dspRoom2.setForeground(Color.black);
		dspTaiikukan.setForeground(Color.black);
		dspRoom4.setForeground(Color.black);
		dspRoom5.setForeground(Color.black);
		dspRoomBBS.setForeground(Color.black);
		dspGym.setForeground(Color.black);
		dspRuin.setForeground(Color.black);
		label.setForeground(Color.red);
	}

	/**
	 * 全ての場所を黒に戻し、指定した場所名のラベルを赤にする。
	 * @param placeName 場所名
	 */
	public void resetPlaceColor(String placeName) {
		// Resets all eight labels to black before marking the match, so at most one label ends up
		// red.
		dspRoom1.setForeground(Color.black);
		dspRoom2.setForeground(Color.black);
		dspTaiikukan.setForeground(Color.black);
		dspRoom4.setForeground(Color.black);
		dspRoom5.setForeground(Color.black);
		dspRoomBBS.setForeground(Color.black);
		dspGym.setForeground(Color.black);
		dspRuin.setForeground(Color.black);

		// Marks the first label whose text equals placeName ignoring case. A name that matches
		// nothing leaves every label black, and a null placeName throws NullPointerException here.
		if (placeName.equalsIgnoreCase(dspRoom1.getText())) {
			dspRoom1.setForeground(Color.red);

		} else if (placeName.equalsIgnoreCase(dspRoom2.getText())) {
			dspRoom2.setForeground(Color.red);

		} else if (placeName.equalsIgnoreCase(dspTaiikukan.getText())) {
			dspTaiikukan.setForeground(Color.red);

		} else if (placeName.equalsIgnoreCase(dspRoom4.getText())) {
			dspRoom4.setForeground(Color.red);

		} else if (placeName.equalsIgnoreCase(dspRoom5.getText())) {
			dspRoom5.setForeground(Color.red);

		} else if (placeName.equalsIgnoreCase(dspRoomBBS.getText())) {
			dspRoomBBS.setForeground(Color.red);

		} else if (placeName.equalsIgnoreCase(dspGym.getText())) {
			dspGym.setForeground(Color.red);

		} else if (placeName.equalsIgnoreCase(dspRuin.getText())) {
			dspRuin.setForeground(Color.red);
		}

	}

	/**
	 * 親を取得します。
	 * @return 親
	 */
	public FrameMain getParentFrame() {
		return parent;
	}

	/**
	 * 親を設定します。
	 * @param parent 親
	 */
	public void setParentFrame(FrameMain parent) {
		// Must be called before any dialog is confirmed, because dspRoomMousePressed calls
		// changePlace on this frame.
		this.parent = parent;
	}

	/**
	 * 入力可否を取得します。
	 * @return 入力可否
	 */
	public boolean isPanelEnable() {
		return isPanelEnable;
	}

	/**
	 * 入力可否を設定します。
	 * @param isPanelEnable 入力可否
	 */
	public void setPanelEnable(boolean isPanelEnable) {
		// Checked on every hover and click.
		this.isPanelEnable = isPanelEnable;
	}

	/**
	 * ガイド文を表示する。
	 * @param guidePhase
	 * @param x
	 * @param y
	 */
	private void resetGuide(int guidePhase, int x, int y) {
		// A stored phase of -1, set through initGuide, turns hints off. With any other stored
		// value hints show, and the text is chosen by the parameter, not the field.
		if (this.guidePhase == -1) {
			return;
		}

		// The guide gets a fixed 400x40 box at the computed panel coordinates.
		dspGuide.setBounds(x, y, 400, 40);
		// Phase 0 gives the general note about time passing, 1 the notice-board note, and any
		// other value the ruin note.
		if (guidePhase == 0) {
			dspGuide.setText("場所を移動すると、時間が経過する");
		} else if (guidePhase == 1) {
			dspGuide.setText("掲示板では、簡単な任務（ショートミッション）を引き受けられる。\nミッションをこなしてレベルアップしよう");
		} else {

			dspGuide.setText("遺跡では様々な障害が待っている");

		}

		dspGuide.setVisible(true);
	}

	/**
	 * ガイド経路、ガイド文JTextPaneを初期化する。
	 * @param guidePhase
	 * @param dspGuide
	 */
	public void initGuide(int guidePhase, JTextPane dspGuide) {
		// Replaces the pane created when the field was initialized, so hints go to the caller's
		// pane; passing -1 disables hints.
		this.dspGuide = dspGuide;
		this.guidePhase = guidePhase;
	}

	/**
	 * dspGym を取得します。
	 * @return dspGym
	 */
	public JLabel getDspGym() {
		return dspGym;
	}

	/**
	 * dspGym を設定します。
	 * @param dspGym dspGym
	 */
	public void setDspGym(JLabel dspGym) {
		this.dspGym = dspGym;
	}
}
