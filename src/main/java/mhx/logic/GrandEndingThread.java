/*
 * Runs a longer ending sequence on its own thread. After a 1200 ms delay it switches fMain to the
 * "OPENING" pane, removes the staff-roll icon and clears the texts. It then credits background art
 * and tools at 2000–4000 ms steps, each with a random hero from heroVector. Under "Designer..." it
 * calls showHeroImage for nine fixed heroVector positions, 4000 ms apart. It ends with the
 * presented-by text and a "Click to End" prompt.
 */
package mhx.logic;

import mhx.common.Hero;

public class GrandEndingThread extends VisualThread {

	@Override
	public void run() {
		fMain.getLblDesigner().setVisible(false);

		try {
			// The pause comes before the pane switch, so the earlier screen stays up for 1200 ms
			// with only the designer label hidden.
			sleep(1200L);
			fMain.changePane("OPENING");
			fMain.getDspStuffRoll().setIcon(null);
			fMain.getDspStuffRoll().setText("");
			fMain.getLblDesigner().setVisible(true);

			fMain.getDspCharName().setText("");
			fMain.getLblDesigner().setText("BackGround CG...");
			fMain.getDspDesigner().setText("");

			sleep(2000L);

			// Same index rule as the other credit threads: a value from 0 to size-1, and
			// heroVector must not be empty.
			int index1 = (int) (Math.random() * heroVector.size());
			showHeroImage2((Hero) heroVector.elementAt(index1));
			fMain.getDspDesigner().setText("Guttari Nyanko");

			sleep(4000L);
			fMain.getLblDesigner().setText("Created with...");
			fMain.getDspDesigner().setText("");

			sleep(2000L);

			int index2 = (int) (Math.random() * heroVector.size());
			showHeroImage2((Hero) heroVector.elementAt(index2));
			fMain.getDspDesigner().setText("JAVA SE");
			sleep(2000L);

			int index3 = (int) (Math.random() * heroVector.size());
			showHeroImage2((Hero) heroVector.elementAt(index3));
			fMain.getDspDesigner().setText("Eclipse");
			sleep(2000L);

			int index4 = (int) (Math.random() * heroVector.size());
			showHeroImage2((Hero) heroVector.elementAt(index4));
			fMain.getDspDesigner().setText("NetBeansIDE");
			sleep(2000L);

			int index5 = (int) (Math.random() * heroVector.size());
			showHeroImage2((Hero) heroVector.elementAt(index5));
			fMain.getDspDesigner().setText("Basic Player");
			sleep(2000L);

			fMain.getLblDesigner().setText("Designer...");

			// The fixed indices reach 28, so heroVector needs at least 29 entries, or elementAt
			// throws ArrayIndexOutOfBoundsException partway through the roll. These steps call
			// showHeroImage, while the random credits above call showHeroImage2.
			showHeroImage((Hero) heroVector.elementAt(19));
			sleep(4000L);
			showHeroImage((Hero) heroVector.elementAt(1));
			sleep(4000L);
			showHeroImage((Hero) heroVector.elementAt(4));
			sleep(4000L);
			showHeroImage((Hero) heroVector.elementAt(11));
			sleep(4000L);
			showHeroImage((Hero) heroVector.elementAt(13));
			sleep(4000L);
			showHeroImage((Hero) heroVector.elementAt(22));
			sleep(4000L);
			showHeroImage((Hero) heroVector.elementAt(27));
			sleep(4000L);
			showHeroImage((Hero) heroVector.elementAt(28));
			sleep(4000L);
			showHeroImage((Hero) heroVector.elementAt(0));
			sleep(4000L);

			// The character-name text is cleared once the last designer image has shown for its
			// 4000 ms.
			fMain.getDspCharName().setText("");

			fMain.getLblDesigner().setText("");
			fMain.getDspDesigner().setText("");

			fMain.getDspStuffRoll().setText("  Presented by Tin Kite");
			sleep(4200L);

			fMain.getLblDesigner().setText("");
			fMain.getDspDesigner().setText("Click to End");

		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
}
