/*
 * Drives the ruin and the Team menu through FrameMain and the CardPlay and Game helpers. settle
 * forces each ruin event's outcome: a card check passes or fails through a set checkValue, and a
 * fight is won or quit. The ruin tests follow parmLevel, parmPageMode and cardAfterMode across
 * repeated doRuinEvent calls. The team tests reorder the formation, return to team one, and check
 * that a full team asks whom to remove only on an invitation.
 */
package mhx.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Window;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JList;

import org.junit.jupiter.api.Test;

import mhx.common.Hero;

/** The ruins (doRuinEvent, checkRuin, monsters 61-63) and Team: Formation and Return. */
class RuinTeamTest {

    /** Settles the ruin event that is showing: a card check passed or failed, a fight won or left. */
    private static void settle(FrameMain f, boolean pass) throws Exception {
        // A card check is decided in advance: checkValue is set to 0 for a pass and 99 for a fail,
        // then card 0 is played with Inform.
        if ("card".equals(CardPlay.mode(f))) {
            PaneCharCard pc = (PaneCharCard) Game.get(f, "paneCharCard");
            Game.set(pc, "checkValue", pass ? 0 : 99);
            CardPlay.play(pc, 0, "Inform", 1);
        } else if (pass) {
            CardPlay.win(f);
        } else {
            // Quitting the fight is how a lost or abandoned fight is settled.
            Game.onEdt(() -> f.getPaneFight().cmdQuit.doClick());
        }
    }

    private static int level(FrameMain f) throws Exception {
        return (Integer) Game.get(f, "parmLevel");
    }

    @Test
    void eachMoveGoesDeeperNextGoesOnAndEscLeaves() throws Exception {
        FrameMain f = Game.mainScreen();
        // Entering 遺跡 starts at level 1 and shows the first event right away.
        Game.onEdt(() -> f.changePlace("遺跡"));
        assertEquals(1, level(f));
        settle(f, true);
        int depth = level(f); // a shortcut adds 2 to 4
        assertTrue(Play.text(f).startsWith("第" + depth + "階層："), Play.text(f));
        assertTrue(((JButton) Game.get(f, "btnNext")).isEnabled());
        // Next goes exactly one level deeper than the depth reached, e.g. 3 becomes 4.
        Play.next(f);
        assertEquals(depth + 1, level(f));
        settle(f, true);
        // Once an event is settled, parmPageMode is 3; Esc then leaves the ruin, resetting the
        // level to 0 and the page mode to 0.
        assertEquals(3, Game.get(f, "parmPageMode"));
        Game.onEdt(() -> ((JButton) Game.get(f, "btnEsc")).doClick());
        assertEquals(0, level(f));
        assertEquals(0, Game.get(f, "parmPageMode"));
    }

    @Test
    void aFailedTrapSendsThePlayerOutAndMonstersComeFrom61To63() throws Exception {
        FrameMain f = Game.mainScreen();
        // Starting at level 2 with ninki 10 lets a failed trap show both the return to level 0 and
        // the loss of one ninki.
        Game.set(f, "parmLevel", 2);
        f.getParmPlayer().setNinki(10);
        JButton esc = (JButton) Game.get(f, "btnEsc");
        JButton back = (JButton) Game.get(f, "btnBack");
        boolean trap = false;
        boolean monsters = false;
        // Events are random, so up to 200 are run until both a trap and a monster fight have been
        // seen; the final assertion fails otherwise.
        for (int i = 0; i < 200 && !(trap && monsters); i++) {
            Game.onEdt(() -> f.doRuinEvent());
            int mode = (Integer) Game.get(f, "cardAfterMode");
            // Mode 24 is a fight; when its first enemy's ID is above 60, all three enemy slots
            // must be empty or hold monsters 61 to 63.
            if (mode == 24 && f.getPaneFight().getPaneEnemy().getHero(0).getID() > 60) {
                for (int k = 0; k < 3; k++) {
                    mhx.common.Hero m = f.getPaneFight().getPaneEnemy().getHero(k);
                    assertTrue(m == null || m.getID() >= 61 && m.getID() <= 63);
                }
                monsters = true;
            }
            // Modes 22 and 23 are card checks; only the first one seen is failed, and every later
            // one is passed.
            if (!trap && (mode == 22 || mode == 23)) {
                int ninki = f.getParmPlayer().getNinki();
                settle(f, false);
                assertTrue(Game.takeSeen().contains("遺跡の外に逃げ帰った。"));
                assertEquals(0, level(f));
                assertEquals(ninki - 1, f.getParmPlayer().getNinki());
                trap = true;
                // The failed trap set the level to 0, so it is put back to 2 so that the following
                // events still run inside the ruin.
                Game.set(f, "parmLevel", 2);
            } else {
                settle(f, true);
                // a trap passed or a fight won: ＞ goes deeper, Esc leaves, ＜ stays grey
                assertTrue(esc.isEnabled() && !back.isEnabled(), "after event " + mode);
            }
        }
        assertTrue(trap && monsters);
    }

    @Test
    void aScoutMissionIsWonAtItsDepth() throws Exception {
        FrameMain f = Game.mainScreen();
        // Sets up a SCOUT mission whose target depth is 3.
        CardPlay.mission(f, "SCOUT", "探索", 3, null, null);
        Game.set(f, "parmLevel", 1);
        Game.onEdt(() -> f.changePlace("遺跡"));
        // The level was 1 before entering, and entering adds one, giving 2.
        assertEquals(2, level(f));
        settle(f, true);
        // If the title is still 探索, depth 2 did not win the mission; a shortcut may already have
        // reached depth 3 and won it.
        if ("探索".equals(f.getParmPlayer().getNowMission().getTitle())) {
            Play.next(f); // depth 2 was not enough; depth 3 is
            settle(f, true);
        }
        String seen = Game.takeSeen();
        assertTrue(seen.contains("遺跡の探索に成功し、公のチームに経験値300"), seen);
        assertTrue(seen.contains("公の人気が8上がった"), seen);
        // Winning clears the mission title and counts one short clear.
        assertNull(f.getParmPlayer().getNowMission().getTitle());
        assertEquals(1, f.getParmPlayer().getClearCountShort());
    }

    @Test
    void formationOrderShowsInTheNextFight() throws Exception {
        FrameMain f = Game.mainScreen();
        CardPlay.menu(f, "mnFormationActionPerformed");
        DFormation form = null;
        // Takes the last showing DFormation; if none is showing, d is null and the next line
        // throws.
        for (Window w : Window.getWindows()) {
            if (w instanceof DFormation && w.isShowing()) {
                form = (DFormation) w;
            }
        }
        DFormation d = form;
        assertTrue(Game.texts(d.getContentPane()).contains("▲"));
        Game.onEdt(() -> {
            // Row 3 moved up three times becomes the first row, so hero 31 gets order 0.
            d.jList.setSelectedIndex(3); // 五, after 公, 一 and 四
            for (int i = 0; i < 3; i++) {
                d.btnUp.doClick();
            }
            d.btnOK.doClick();
        });
        assertFalse(d.isVisible());
        assertEquals(0, f.getHero(31).getOrder());
        Game.onEdt(() -> f.changePlace("格技場"));
        assertEquals("fight", CardPlay.mode(f));
        // The 格技場 fight lines heroes up by order: hero 31 first, then hero 1.
        assertEquals(31, f.getPaneFight().getPaneCharCard().getHero(0).getID());
        assertEquals(1, f.getPaneFight().getPaneCharCard().getHero(1).getID());
    }

    @Test
    void returnBringsThePlayerBackToTeamOne() throws Exception {
        FrameMain f = Game.mainScreen();
        // Scene 33 moves the player into team 30, which Return must undo.
        assertTrue(CardPlay.scene(f, 33).contains("公が仮チーム三十のグループに入った"));
        assertEquals(30, f.getParmPlayer().getTeam().getID());
        CardPlay.menu(f, "mnReturnActionPerformed");
        String seen = Game.takeSeen();
        assertTrue(seen.contains("元のチームに復帰する？") && seen.contains("公が仮チーム一のグループに入った"), seen);
        assertEquals(1, f.getParmPlayer().getTeam().getID());
        PaneCharCard pc = (PaneCharCard) Game.get(f, "paneCharCard");
        assertEquals(1, pc.getHero(0).getID());
        assertEquals(2, pc.getHero(1).getID());
    }

    /** Picks the first row of the list of whom to remove; any other dialog gets OK and waits for it. */
    private static boolean firstRow(JDialog d) throws Exception {
        // Finds any JList; OK is pressed either way, but the answer returns true only when a list
        // was there.
        JList list = Game.find(d, JList.class, x -> true);
        if (list != null) {
            Game.onEdt(() -> list.setSelectedIndex(0));
        }
        return Game.press(d, "OK") && list != null;
    }

    @Test
    void returnInsideAFullTeamOneRemovesNobodyWhileAnInvitationAsks() throws Exception {
        FrameMain f = Game.mainScreen();
        // Adding hero 12 makes team one six strong before Return is used.
        f.getHero(12).setTeam(f.getParmPlayer().getTeam()); // 公, 一, 四, 五, 六 and 丙: six
        // firstRow is queued for the invitation's removal list; after Return it must still be
        // waiting, since Return shows no list.
        Game.ANSWERS.add(RuinTeamTest::firstRow);
        CardPlay.menu(f, "mnReturnActionPerformed");
        assertEquals(1, Game.ANSWERS.size(), Game.takeSeen()); // no list of whom to remove
        for (int id : new int[] {1, 2, 30, 31, 32, 12}) {
            assertEquals(1, f.getHero(id).getTeam().getID());
        }

        Hero h = f.getHero(4);
        // Hero 4 gets friendship 60 toward ID 1 and becomes the selected hero, so 誘う invites her.
        h.setFriendShip(1, 60);
        Game.set(f, "parmSelectedHero", h);
        CardPlay.menu(f, "jMenuItem3ActionPerformed"); // 誘う
        PaneCharCard pc = (PaneCharCard) Game.get(f, "paneCharCard");
        // checkValue 8 is set before card 0 is played with Inform 6, to decide the invitation's
        // check.
        Game.set(pc, "checkValue", 8);
        CardPlay.play(pc, 0, "Inform", 6);
        String seen = Game.takeSeen();
        // Unlike Return, the invitation into a full team asks whom to remove, and firstRow answers
        // with the first row.
        assertTrue(seen.contains("三の代わりに外すメンバーを選んでください") && seen.contains("三が仮チーム一のグループに入った"), seen);
        assertEquals(1, h.getTeam().getID());
    }
}
