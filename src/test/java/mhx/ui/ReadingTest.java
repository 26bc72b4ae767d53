/*
 * Plays a single scene through FrameMain's own button and key handlers, using the Play helpers,
 * and checks the shown text after each step. One test walks forward, into 回想モード and back out with
 * Skip, toggles the text pane with Clr, and pages with the arrow keys. It then leaves with Esc and
 * confirms the scene can be met again from its start.
 */
package mhx.ui;

import static mhx.ui.Play.get;
import static mhx.ui.Play.key;
import static mhx.ui.Play.meet;
import static mhx.ui.Play.press;
import static mhx.ui.Play.text;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.KeyEvent;

import javax.swing.JButton;
import javax.swing.JLabel;

import org.junit.jupiter.api.Test;

/** Reading a scene: Next, Back (回想モード), Skip, Clr, Esc and the keys Help→Keyboard lists. */
class ReadingTest {

    @Test
    void pagesBackSkipClearAndEscWithButtonsAndKeys() throws Exception {
        FrameMain f = Game.mainScreen();
        PaneText dsp = (PaneText) get(f, "dspText");
        // Meeting hero 2 starts her scene on its first page; three Next presses then reach page
        // three.
        meet(f, 2);
        assertEquals("一の場面の仮の文一。", text(f));
        press(f, "btnNext");
        press(f, "btnNext");
        press(f, "btnNext");
        assertEquals("一の場面の仮の文三。", text(f));

        // Back enters 回想モード and shows the page before the one reached, here page two.
        press(f, "btnBack");
        assertEquals("回想モード", ((JLabel) get(f, "dspMsg")).getText());
        assertEquals("一の場面の仮の文二。", text(f));
        key(f, KeyEvent.VK_LEFT);
        assertEquals("一の場面の仮の文一。", text(f));
        JButton back = (JButton) get(f, "btnBack");
        // The loop ends only once ＜ is disabled; if it never greys out, the test hangs here.
        while (back.isEnabled()) {
            press(f, "btnBack"); // to the log's first page, where ＜ greys out
        }
        press(f, "btnNext");
        assertTrue(back.isEnabled()); // a page behind again
        // Skip returns to the furthest page read, page three, and leaves 回想 with parmPageMode back
        // at 0.
        press(f, "btnSkip");
        assertEquals("一の場面の仮の文三。", text(f));
        assertEquals(0, get(f, "parmPageMode"));

        // Clr toggles the text pane: the first press hides it and the second shows it again.
        press(f, "btnClear");
        assertFalse(dsp.isVisible());
        press(f, "btnClear");
        assertTrue(dsp.isVisible());

        key(f, KeyEvent.VK_RIGHT);
        assertEquals("一の場面の仮の文四。", text(f));
        key(f, KeyEvent.VK_LEFT);
        assertEquals("一の場面の仮の文三。", text(f));
        // DOWN pages forward just as RIGHT does.
        key(f, KeyEvent.VK_DOWN);
        assertEquals("一の場面の仮の文四。", text(f));

        assertTrue(((JButton) get(f, "btnEsc")).isEnabled());
        // Esc leaves the scene unfinished: the player may move, the text is hidden and the scene
        // stays uncleared.
        key(f, KeyEvent.VK_ESCAPE);
        assertTrue((Boolean) get(f, "isMovable"));
        assertFalse(dsp.isVisible());
        assertFalse(Play.scene(f, 100).isCleared());
        meet(f, 2); // a scene left with Esc plays again from its start
        assertEquals("一の場面の仮の文一。", text(f));
        // Backspace also ends the replayed scene, leaving the player free to move.
        key(f, KeyEvent.VK_BACK_SPACE);
        assertTrue((Boolean) get(f, "isMovable"));
    }
}
