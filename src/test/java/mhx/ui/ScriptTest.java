/*
 * Drives the main screen through scripted scenes. After each page turn it checks the text shown,
 * the music, flags, player and hero values, scene clear marks and the log that the tags leave
 * behind. Each test builds a fresh main screen and enters a scene with meet. It then steps pages
 * with next or reads the current page with text. Dialog answers are queued on Game.ANSWERS before
 * the step that opens the dialog, and what the dialogs showed is read back with Game.takeSeen.
 * Frame fields are reached by name through get, so renaming a field breaks these tests only at run
 * time.
 */
package mhx.ui;

import static mhx.ui.Play.get;
import static mhx.ui.Play.hero;
import static mhx.ui.Play.meet;
import static mhx.ui.Play.next;
import static mhx.ui.Play.text;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Map;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JPanel;

import org.junit.jupiter.api.Test;

import mhx.common.GameStatus;
import mhx.logic.factory.SkillFactory;

/** Every tag of the shipped scenes, run by reading them; the if types, jumps and the key check. */
class ScriptTest {

    /**
     * Tests both read this map and write to it; the branch test sets a flag here before entering
     * the scene.
     */
    private static Map flags(FrameMain f) throws Exception {
        return ((GameStatus) get(f, "gameStatus")).getFlagMap();
    }

    /**
     * Used to prove that a line in a branch not taken never reached the log, or that a line was
     * logged only once.
     */
    private static Vector log(FrameMain f) throws Exception {
        return (Vector) get(f, "logTextVector");
    }

    @Test
    void plainTagsChangeTheGame() throws Exception {
        FrameMain f = Game.mainScreen();
        int ninki = f.getParmPlayer().getNinki();
        meet(f, 2);
        assertEquals("一の場面の仮の文二。", next(f));
        assertEquals("kari.mid", get(f, "parmNowMusic"));
        assertEquals("一の場面の仮の文二。", next(f)); // the image with a file is a page of its own
        assertNotNull(((javax.swing.JLabel) get(f, "dspVisualScene")).getIcon());
        assertEquals("一の場面の仮の文三。", next(f));
        assertEquals("一の場面の仮の文四。", next(f));
        // Popularity rises by 2, both in the message shown and in the player's own value.
        assertTrue(Game.takeSeen().contains("公の人気が2上がった"));
        assertEquals(ninki + 2, f.getParmPlayer().getNinki());
        assertEquals(Boolean.TRUE, flags(f).get("仮フラグ"));
        assertEquals(55, hero(f, 2).getFriendShip(1));
        // Traced: 50 for the hero plus a 10 share of 30 split three ways gives 60.
        assertEquals(60, hero(f, 2).getExperience()); // 50 for the hero, 30 split by at most three of team 1
        next(f); // <end type="scene"/>
        // After the end tag the scene counts as cleared and the player may move again.
        assertTrue(Play.scene(f, 100).isCleared());
        assertTrue((Boolean) get(f, "isMovable"));
    }

    @Test
    void ifTypesTakeTheirBranchesAndEmptyBranchesSkipNothing() throws Exception {
        FrameMain f = Game.mainScreen();
        // With scene 100 already cleared, the same meeting goes on to the branching scene checked
        // as 101 at the end. The flag is set so that the flag condition holds.
        Play.scene(f, 100).setCleared(true);
        flags(f).put("仮フラグ", Boolean.TRUE);
        meet(f, 2);
        assertEquals("分岐の前の文。", text(f));
        // Each next must land on the listed line in this order. An empty branch, or a branch that
        // does not jump, must not swallow the line that follows it.
        for (String s : new String[] {"フラグが立っている。", "一は仲間。", "品がない。", "攻めない。", "空の分岐の後の文。", "跳ばない分岐の後の文。"}) {
            assertEquals(s, next(f));
        }
        next(f);
        assertTrue(Play.scene(f, 101).isCleared());
        assertFalse(log(f).contains("出ない文。"));
    }

    @Test
    void dialogModeBreakAndEndTags() throws Exception {
        FrameMain f = Game.mainScreen();
        JButton esc = (JButton) get(f, "btnEsc");
        meet(f, 10);
        // The escape button is enabled on entry and disabled once the read mode tag has run.
        assertTrue(esc.isEnabled());
        assertEquals("読むだけの文。", next(f));
        assertFalse(esc.isEnabled()); // <mode type="read"/>
        // Two answers for the two dialogs this step opens: a notice closed with OK, then the end
        // question answered Yes, after which the game is over.
        Game.ANSWERS.add(Game.button("OK"));
        Game.ANSWERS.add(Game.button("Yes"));
        assertEquals("終わりの文。", next(f));
        String seen = Game.takeSeen();
        assertTrue(seen.contains("仮の知らせ。") && seen.contains("仮の本文。") && seen.contains("ここで終わりにする？"), seen);
        assertTrue(((GameStatus) get(f, "gameStatus")).isGameOver());
        // Even after game over, the remaining end tag still runs and marks scene 110 cleared.
        next(f); // <endscene/>
        assertTrue(Play.scene(f, 110).isCleared());
        assertFalse(log(f).contains("出ない文。"));
        // With 110 cleared, the same meeting opens the next scene of this set.
        meet(f, 10);
        assertEquals("甲の二つ目の場面の文。", text(f));
        next(f); // <break type="scene" flag="1"/>
        // The break tag clears scene 111 and frees movement without showing any line after it.
        assertTrue(Play.scene(f, 111).isCleared());
        assertTrue((Boolean) get(f, "isMovable"));
        assertFalse(log(f).contains("出ない文。"));
    }

    @Test
    void jumpsRunTheTargetOnce() throws Exception {
        FrameMain f = Game.mainScreen();
        int ninki = f.getParmPlayer().getNinki();
        meet(f, 4);
        assertEquals("跳んだ先の文一。", next(f));
        // The jump target runs inside this scene and adds 1 to popularity. Both the source scene
        // 120 and the target 190 end up cleared.
        assertEquals(ninki + 1, f.getParmPlayer().getNinki());
        assertEquals("跳んだ先の文二。", next(f));
        next(f);
        assertTrue(Play.scene(f, 120).isCleared() && Play.scene(f, 190).isCleared());
        meet(f, 4);
        // Yes makes the if take the branch that holds a jump.
        Game.ANSWERS.add(Game.button("Yes"));
        assertEquals("ifの跳び先の文。", next(f));
        next(f);
        meet(f, 4);
        assertEquals("跳ぶ直前の文。", next(f));
        assertEquals("二つ目の跳び先の文。", next(f));
        assertEquals(ninki + 2, f.getParmPlayer().getNinki());
        // The first target's line appears once across all three visits, so no later jump ran it
        // again.
        assertEquals(1, log(f).stream().filter("跳んだ先の文一。"::equals).count());
    }

    @Test
    void keyCheckStopsTheSceneEveryTime() throws Exception {
        FrameMain f = Game.mainScreen();
        // Runs twice: the key check must stop the scene on every visit, not only on the first.
        for (int i = 0; i < 2; i++) {
            meet(f, 15);
            assertEquals("鍵の前の文。", text(f));
            next(f);
            assertTrue(Game.takeSeen().contains("シェアウェアキーがないと進めません"));
            assertTrue((Boolean) get(f, "isMovable"));
            // The scene stays uncleared, which is why the second pass can meet it again.
            assertFalse(Play.scene(f, 150).isCleared());
            Play.press(f, "btnBack"); // walking the log back and forth again must not reopen the scene
            Play.press(f, "btnNext");
            Play.press(f, "btnNext");
            assertFalse(log(f).contains("鍵の後の文。"));
        }
    }

    @Test
    void skillIfBranchesOnTheChosenSkill() throws Exception {
        FrameMain f = Game.mainScreen();
        // Gives the player one skill so the choice dialog has a row for it. At the end the player
        // holds exactly one skill.
        f.getParmPlayer().getSkillVector().add(SkillFactory.createSkill("格闘", 1, "Attack"));
        meet(f, 16);
        Game.ANSWERS.add(Game.button("OK"));
        // 飛翔 is chosen; a middle click on 格闘's row describes 格闘 and leaves the choice
        Game.ANSWERS.add(d -> {
            // Selects row 1, then posts a middle click 5 pixels inside row 0's cell. The click is
            // queued with invokeLater, so the dialog handles it after this handler has returned
            // true.
            SkillList list = Game.find(d, SkillList.class, x -> true);
            Game.onEdt(() -> list.setSelectedIndex(1));
            java.awt.Rectangle r = list.getCellBounds(0, 0);
            javax.swing.SwingUtilities.invokeLater(() -> list.dispatchEvent(new java.awt.event.MouseEvent(list,
                    java.awt.event.MouseEvent.MOUSE_CLICKED, 0, 0, r.x + 5, r.y + 5, 1, false, java.awt.event.MouseEvent.BUTTON2)));
            return true;
        });
        Game.ANSWERS.add(Game.button("OK"));
        Game.ANSWERS.add(Game.button("OK"));
        assertEquals("能力を選んだ。", next(f));
        String seen = Game.takeSeen();
        assertTrue(seen.contains("公が飛翔の能力に目覚めた"));
        // The description of the middle-clicked skill must have been shown.
        assertTrue(seen.contains("(S+Aカード)"), seen);
        assertEquals("能力の後の文。", next(f));
        assertEquals(1, f.getParmPlayer().getSkillVector().size());
    }

    @Test
    void teamIntroLostAndTimeTags() throws Exception {
        FrameMain f = Game.mainScreen();
        hero(f, 2).setPlace("体育館");
        meet(f, 16);
        // The first meeting opens scene 160; clearing it by hand lets the second meeting reach the
        // team, intro, lost and time tags.
        Play.scene(f, 160).setCleared(true);
        meet(f, 16);
        assertEquals("仲間の後の文。", next(f));
        String seen = Game.takeSeen();
        assertTrue(seen.contains("丁が登場した") && seen.contains("丙が仮チーム一のグループに入った")
                && seen.contains("庚が仮チーム三のグループに入った") && seen.contains("戊が退場した"), seen);
        assertTrue(hero(f, 13).isIntroduced());
        // Hero 12 joins team 1, hero 16 joins team 3, and hero 14 falls to team 0.
        assertEquals(1, hero(f, 12).getTeam().getID());
        assertEquals(3, hero(f, 16).getTeam().getID());
        assertEquals(0, hero(f, 14).getTeam().getID());
        assertTrue(hero(f, 14).isIntroduced()); // <intro type="mission"> and <lost type="mission"> keep it introduced
        assertFalse(hero(f, 14).isPerformed());
        assertEquals("教室", hero(f, 2).getPlace()); // <time/> moved the heroes
        // a hero who lost the team can still be asked (no leader to compare with)
        Game.onEdt(() -> Game.set(f, "parmSelectedHero", hero(f, 14)));
        Game.ANSWERS.add(Game.button("Cancel"));
        Game.onEdt(() -> ((javax.swing.JMenuItem) get(f, "jMenuItem3")).doClick());
        assertTrue(Game.takeSeen().contains("戊を誘いますか？"));
    }

    @Test
    void cardAndFightTagsReachTheirScreens() throws Exception {
        FrameMain f = Game.mainScreen();
        JPanel cards = (JPanel) get(f, "paneCardControl");
        meet(f, 17);
        next(f);
        assertEquals("card", get(f, "parmMode"));
        assertTrue(cards.isVisible());
        // Returns to main mode and clears scene 170 so the next meeting opens the fight scene.
        Game.onEdt(() -> Game.call(f, "changeMode", "main"));
        Play.scene(f, 170).setCleared(true);
        meet(f, 17);
        next(f);
        assertEquals("fight", get(f, "parmMode"));
        assertTrue(f.getPaneFight().isShowing());
        Game.onEdt(() -> f.endFight(2)); // as the fight pane ends a lost fight
        Game.takeSeen();
        assertEquals("負けて跳んだ先の文一。", text(f)); // the jump in the lost branch
        assertEquals("負けて跳んだ先の文二。", next(f));
        next(f);
        // A third meeting, with the fight scene behind it, reaches the scene that mixes a fight
        // tag and a card tag.
        meet(f, 17);
        next(f); // <fight/> does nothing, <card/> opens the cards
        assertEquals("card", get(f, "parmMode"));
        assertTrue(cards.isVisible());
    }
}
