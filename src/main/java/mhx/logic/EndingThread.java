/*
 * Runs an ending credit sequence on its own thread by driving the labels of fMain with timed
 * pauses. It switches to the "OPENING" pane, clears and reveals the staff-roll and designer
 * labels, then steps through music credits every 2030 ms, calling showHeroImage2 with a randomly
 * chosen entry of heroVector for each credit. It finishes with the presented-by text and a "Click
 * to End" prompt, going back to hero between steps.
 */
package mhx.logic;

import mhx.common.Hero;

public class EndingThread extends VisualThread {

	@Override
	public void run() {
		// The designer label stays hidden until its text is cleared after the pane switch, and is
		// shown again only then.
		fMain.getLblDesigner().setVisible(false);

		try {
			fMain.changePane("OPENING");

			fMain.getDspStuffRoll().setText("");
			fMain.getLblDesigner().setText("");

			// スタッフロールと企画の表示
			fMain.getDspStuffRoll().setVisible(true);
			fMain.getLblDesigner().setVisible(true);

			showTitle();
			showHeroImage2(hero);

			sleep(2030L);

			// Music
			fMain.getLblDesigner().setText("Music");

			fMain.getDspDesigner().setText("RENGOKU TEIEN");
			sleep(2030L);

			// Math.random() lies in [0,1), so the cast gives an index from 0 to size-1 (size 30
			// gives 0–29); heroVector must not be empty, or elementAt(0) throws
			// ArrayIndexOutOfBoundsException.
			int index1 = (int) (Math.random() * heroVector.size());
			showHeroImage2((Hero) heroVector.elementAt(index1));
			fMain.getDspDesigner().setText("Green Tone");
			sleep(2030L);

			int index2 = (int) (Math.random() * heroVector.size());
			showHeroImage2((Hero) heroVector.elementAt(index2));
			fMain.getDspDesigner().setText("TAM Music Factory");
			sleep(2030L);

			int index3 = (int) (Math.random() * heroVector.size());
			showHeroImage2((Hero) heroVector.elementAt(index3));
			fMain.getDspDesigner().setText("Aono Kiri");
			sleep(2030L);

			int index4 = (int) (Math.random() * heroVector.size());
			showHeroImage2((Hero) heroVector.elementAt(index4));
			fMain.getDspDesigner().setText("Glossy Jet Materials");
			sleep(2030L);

			showHeroImage2(hero);

			fMain.getDspStuffRoll().setText("  Presented by Tin Kite");
			fMain.getLblDesigner().setText("");
			fMain.getDspDesigner().setText("");
			sleep(2030L);

			fMain.getDspDesigner().setText("Click to End");

		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
}
