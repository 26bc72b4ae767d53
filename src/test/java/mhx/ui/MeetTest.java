/*
 * Meets heroes from the place list: Play.meet or a real double click plays the hero's scene, while
 * the popup's 会う item starts a chat with a hero who has no scene, and 誘う invites. popup makes one
 * click and waits until the popup menu is showing before it presses an item by its field name.
 */
package mhx.ui;

import static mhx.ui.Play.get;
import static mhx.ui.Play.hero;
import static mhx.ui.Play.next;
import static mhx.ui.Play.text;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Point;
import java.awt.Robot;
import java.awt.event.InputEvent;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import mhx.common.Hero;

/** Meeting a hero from the list: the hero's scene, or the chat when none is left; inviting. */
class MeetTest {

    private static void popup(FrameMain f, int id, String item) throws Exception {
        Play.click(f, id, 1);
        JPopupMenu menu = (JPopupMenu) get(f, "jPopupMenu1");
        Game.waitFor(menu::isShowing); // once no second click has come
        // The item is found by its field name; the callers use jMenuItem1 for 会う and jMenuItem3
        // for 誘う.
        Game.onEdt(() -> ((JMenuItem) get(f, item)).doClick());
    }

    @Test
    void doubleClickPlaysTheSceneAndMeetWithNoSceneChats() throws Exception {
        FrameMain f = Game.mainScreen();
        // Hero 17 still has a scene, so meeting this hero opens it at its first text.
        Play.meet(f, 17);
        assertEquals("判定の前の文。", text(f));
        Play.press(f, "btnEsc"); // the list shows again once the scene is left

        // Heroes 11 and 12 take the chat path, with a partner the frame keeps in parmOshaberiHero.
        for (int id : new int[] {11, 12}) {
            Hero target = hero(f, id);
            popup(f, id, "jMenuItem1"); // 会う
            assertTrue(text(f).contains(target.getCallName()), text(f));
            Hero partner = (Hero) get(f, "parmOshaberiHero");
            // Read before the chat, so a gain of exactly one can be checked after it.
            int friendship = partner.getFriendShip(id);
            // One next for each line the target has: every text shown starts with the partner's
            // call name and first line and ends with the target's call name and that line.
            for (Object line : target.getSerifVector()) {
                String shown = next(f);
                assertTrue(shown.startsWith(partner.getCallName() + partner.getSerifVector().get(0)), shown);
                assertTrue(shown.endsWith(target.getCallName() + line), shown);
            }
            // One more next after the last line ends the chat, leaving the map usable and the next
            // button off.
            next(f);
            assertTrue((Boolean) get(f, "isMovable"));
            assertFalse(((JButton) get(f, "btnNext")).isEnabled());
            assertEquals(friendship + 1, partner.getFriendShip(id)); // the chat's friendship gain
            assertTrue(target.isPerformed()); // no mission: chatting leaves the hero free to move
        }
    }

    @Test
    void aDoubleClickWithThePointerMeetsTheHero() throws Exception {
        FrameMain f = Game.mainScreen();
        JList list = (JList) get(f, "listCommand");
        // The row index is the hero's position in heroListVector, which backs the list;
        // indexToLocation gives that row's corner in list coordinates.
        Point p = list.indexToLocation(((Vector) get(f, "heroListVector")).indexOf(hero(f, 2)));
        SwingUtilities.convertPointToScreen(p, list);
        Robot robot = new Robot();
        // Offset into the row, so the pointer lands inside it rather than on its edge.
        robot.mouseMove(p.x + 10, p.y + 5);
        // Two press and release pairs 60 ms apart form a real double click.
        for (int i = 0; i < 2; i++) {
            robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
            robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
            robot.delay(60);
        }
        Game.waitFor(() -> "一の場面の仮の文一。".equals(text(f)));
        // A single click opens the popup once no second click follows, so this wait gives such a
        // delayed popup time to appear before the check that it stayed hidden.
        Thread.sleep(1000);
        assertFalse(((JPopupMenu) get(f, "jPopupMenu1")).isVisible());
    }

    @Test
    void inviteAHeroWithNoTeam() throws Exception {
        FrameMain f = Game.mainScreen();
        // Only one Cancel is queued: it answers hero 12's question, and the two later cases are
        // checked without one.
        Game.ANSWERS.add(Game.button("Cancel"));
        popup(f, 12, "jMenuItem3"); // 誘う, hero 12 belongs to no team
        assertTrue(Game.takeSeen().contains("丙を誘いますか？"));
        // Hero 2 is already a teammate, so the frame refuses with a message instead of asking.
        popup(f, 2, "jMenuItem3");
        assertTrue(Game.takeSeen().contains("一は既にチームメイトなので誘えない。"));
        popup(f, 11, "jMenuItem3"); // OK: the invitation goes to the card check
        assertEquals("card", get(f, "parmMode"));
    }
}
