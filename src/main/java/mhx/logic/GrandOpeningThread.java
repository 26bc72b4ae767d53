/*
 * Runs the opening sequence on its own thread. It shows the presenter text, then hero images under
 * "Designer", then showTitle with a "Click to Start" prompt. Two faster loops follow that cycle
 * through heroVector with showHeroImage2, and the sequence ends on hero.
 */
package mhx.logic;

import mhx.common.Hero;

public class GrandOpeningThread extends VisualThread {

	@Override
	public void run() {
		fMain.getLblDesigner().setVisible(false);

		try {
			fMain.changePane("OPENING");
			fMain.getDspStuffRoll().setIcon(null);
			fMain.getDspStuffRoll().setText("  Tin Kite Presents");
			sleep(2020L);

			// Logo を表示した後しばし待つ
			fMain.getLblDesigner().setVisible(true);

			// Designer
			fMain.getLblDesigner().setText("Designer");
			// Covers every hero except the last ten: 30 heroes give indices 0–19, and 10 or fewer
			// give no iterations.
			for (int i = 0; i < heroVector.size() - 10; i++) {
				Hero temp = (Hero) heroVector.elementAt(i);
				showHeroImage(temp);
				sleep(2040L);
			}
			sleep(510L);
			showHeroImage(hero);

			showTitle();

			sleep(2040L);

			fMain.getLblDesigner().setText("");
			fMain.getDspDesigner().setText("Click to Start");
			sleep(4080L);

			// Indices 5 to size-6 at 505 ms each; the next loop covers 10 to the end at 253 ms
			// each, so 30 heroes give 20 and then 20 images.
			for (int i = 5; i < heroVector.size() - 5; i++) {
				Hero temp = (Hero) heroVector.elementAt(i);
				showHeroImage2(temp);
				sleep(505L);
			}

			for (int i = 10; i < heroVector.size(); i++) {
				Hero temp = (Hero) heroVector.elementAt(i);
				showHeroImage2(temp);
				sleep(253L);
			}

			showHeroImage2(hero);

		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}


}
