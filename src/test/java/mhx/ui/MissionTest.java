/*
 * Plays the main mission, the endings, the turn limit and the board's short missions from a new
 * game, through FrameMain's private fields and methods. Each test begins with start, which opens a
 * new game, skips the opening thread and discards its dialogs. The helpers stand for player
 * actions: meet runs a hero's event, next advances the text, move changes place, take answers the
 * board's dialog, playCard settles a card check and select opens a hero's popup. Game.takeSeen is
 * called after a step to read and drop the dialogs it showed, so each assertion sees only that
 * step's text.
 */
package mhx.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import mhx.common.Card;
import mhx.common.GameStatus;
import mhx.common.Hero;
import mhx.common.MissionShort;
import mhx.common.Player;
import mhx.common.Scene;
import mhx.logic.UtilLogic;

/** Main mission, endings, the 30-day limit and short missions, driven through FrameMain. */
class MissionTest {

    /**
     * The frame of the running test; start sets it and every helper reads it.
     */
    private FrameMain f;

    private void start() throws Exception {
        f = Game.newGame();
        // One next after the new game starts the opening thread, which is checked by class name
        // before it is skipped.
        next();
        assertEquals("mhx.logic.GrandOpeningThread", thread().getClass().getName());
        Game.skipOpening(f);
        // Drops the opening's dialogs, so the test sees only its own.
        Game.takeSeen();
    }

    private Object get(String field) throws Exception {
        return Game.get(f, field);
    }

    private Player player() throws Exception {
        return (Player) get("parmPlayer");
    }

    private void meet(int id) throws Exception {
        Game.onEdt(() -> {
            // Sets the selection as a click in the list would, then runs the hero event directly
            // without the popup.
            Game.set(f, "parmSelectedHero", f.getHero(id));
            Game.call(f, "doHeroEvent");
        });
    }

    private void next() throws Exception {
        Play.next(f);
    }

    private void move(String place) throws Exception {
        Game.onEdt(() -> f.changePlace(place));
    }

    private String text() throws Exception {
        return Play.text(f);
    }

    private String msg() throws Exception {
        // The status label, which shows the current Act or the short mission's state and turn.
        return ((JLabel) get("dspMsg")).getText();
    }

    /**
     * The frame keeps its current scripted thread in this one field, whether it is the opening, a
     * visual thread or the ending.
     */
    private Object thread() throws Exception {
        return get("openingThread");
    }

    /** Meets the hero and reads the scene to its end; returns the dialogs seen. */
    private String scene(int id) throws Exception {
        meet(id);
        // At most five nexts, stopping as soon as the map is usable again; a longer scene would
        // leave the frame in the middle of it.
        for (int i = 0; i < 5 && !f.isMovable; i++) {
            next();
        }
        return Game.takeSeen();
    }

    /** Plays main1 from its first scene to the good ending's credits. */
    private String playMission() throws Exception {
        // Hero 20 starts main1 and its visual thread; heroes 22, 23, 20 and 22 then take the
        // mission from Act1 to Act4, and a last meeting with 20 clears it.
        meet(20);
        next();
        assertEquals("mhx.logic.VisualThread", thread().getClass().getName());
        Game.skipOpening(f);
        next();
        StringBuilder seen = new StringBuilder(Game.takeSeen());
        for (int id : new int[] {22, 23, 20, 22}) {
            seen.append(scene(id));
        }
        meet(20);
        next();
        next();
        return seen.append(Game.takeSeen()).toString();
    }

    @Test
    void mainMissionActsThenTheLoversEndingAndCreditsBackToTheMap() throws Exception {
        start();
        // Hero 21's scene runs the ending thread and leaves hero 21's friendship toward ID 1 at
        // 70.
        meet(21);
        next();
        assertEquals("mhx.logic.EndingThread", thread().getClass().getName());
        Game.skipOpening(f);
        next();
        assertEquals(70, f.getHero(21).getFriendShip(1));

        meet(20);
        next();
        assertEquals("Act1", msg());
        assertEquals("main1", player().getNowMission().getTitle());
        // main1's id is 10, the mission whose ruin rule checkRuin applies in the hint test.
        assertEquals(10, player().getNowMission().getId());
        // Starting main1 marks heroes 22 and 20 as performed and leaves 23 and 2 unmarked.
        assertTrue(f.getHero(22).isPerformed() && f.getHero(20).isPerformed());
        assertFalse(f.getHero(23).isPerformed() || f.getHero(2).isPerformed());
        Game.skipOpening(f);
        next();
        assertTrue(f.isMovable);

        // Each Act's scene moves the mission on: 22 takes it to Act2 and introduces 23, 23 to
        // Act3, 20 sets the 遺跡へ flag, and 22 takes it to Act4.
        String seen = scene(22);
        assertTrue(seen.contains("ミッションがAct2に進んだ"), seen);
        assertEquals("Act2", msg());
        assertTrue(f.getHero(23).isIntroduced() && f.getHero(23).isPerformed());
        assertFalse(f.getHero(22).isPerformed());
        assertTrue(scene(23).contains("Act3に進んだ"));
        scene(20);
        assertEquals(Boolean.TRUE, ((GameStatus) get("gameStatus")).getFlagMap().get("遺跡へ"));
        assertTrue(scene(22).contains("Act4に進んだ"));

        meet(20);
        next();
        seen = Game.takeSeen();
        // Clearing gives 11 popularity and one clear, empties the mission title and writes a file
        // whose record starts with main1,1.
        assertTrue(seen.contains("ミッション達成！\n人気が11上がった"), seen);
        assertEquals(1, player().getClearCount());
        assertEquals("", player().getNowMission().getTitle());
        assertTrue(Files.readString(Paths.get("ini/img_Mission.dat")).startsWith("main1,1"));
        // No scene with ID 200 may remain in allSceneVector once the mission is cleared.
        for (Object s : (Vector) get("allSceneVector")) {
            assertTrue(((Scene) s).getID() != 200, "a cleared mission's scene came back");
        }

        // The next text moves to the summary, with a count of 1 / 8 and the hero who cares for the
        // player.
        next();
        seen = Game.takeSeen();
        assertTrue(seen.contains("メインミッション達成数：1 / 8"), seen);
        assertTrue(seen.contains("自分を気にかけてくれる人：\n二一・仮名"), seen);
        assertEquals("結末の仮の文二。", text());
        assertEquals("ending", get("parmMode"));
        // Past the ending's last text and its thread, the frame is back in main mode on the map,
        // keeps the clear count and has the おまけ起動 flag set.
        next();
        Game.skipOpening(f);
        assertEquals("main", get("parmMode"));
        assertEquals(1, player().getClearCount());
        assertTrue(f.isMovable);
        assertTrue(((PaneMAP) get("paneMap")).isShowing());
        assertFalse(((JButton) get("btnNext")).isEnabled());
        assertEquals(Boolean.TRUE, ((GameStatus) get("gameStatus")).getFlagMap().get("おまけ起動"));
    }

    @Test
    void hintsCountOnceAdvanceUpToTheLastActAndTheRuinsGiveHintThree() throws Exception {
        start();
        meet(20);
        next();
        Game.skipOpening(f);
        Game.takeSeen();
        Game.onEdt(() -> {
            // checkHint with 7 at Act1 changes nothing; each checkHint with 0 moves the face ID
            // one step, first to 2 and then to 3.
            Game.call(f, "checkHint", 7);
            assertEquals("Act1", msg());
            Game.call(f, "checkHint", 0);
            assertEquals(2, player().getNowFaceID());
            Game.call(f, "checkHint", 0);
            assertEquals(3, player().getNowFaceID());
        });
        String seen = Game.takeSeen();
        assertTrue(seen.startsWith("ヒントが増えた。\n（現在のヒント数0）"), seen);

        // Mission 10: the ruins count at depth 5 once the flag is set, and the search ends there,
        // as mission 9's does, so no deeper level pays again.
        Game.onEdt(() -> {
            // Depth 5 without the 遺跡へ flag does nothing; once the flag is set the ruin counts, the
            // face ID moves to 4, and parmLevel and parmPageMode return to 0.
            Game.set(f, "parmLevel", 5);
            Game.call(f, "checkRuin");
            assertEquals(3, player().getNowFaceID());
            ((GameStatus) get("gameStatus")).getFlagMap().put("遺跡へ", Boolean.TRUE);
            Game.call(f, "checkRuin");
            assertEquals(4, player().getNowFaceID());
            assertEquals(0, get("parmLevel"));
            assertEquals(0, get("parmPageMode"));
        });
        assertTrue(Game.takeSeen().contains("遺跡の探索に成功し"));
        Game.onEdt(() -> {
            // After the ruin the first checkHint with 0 returns true and the second returns false,
            // with the face ID held at 4.
            assertTrue((Boolean) Game.call(f, "checkHint", 0));
            assertFalse((Boolean) Game.call(f, "checkHint", 0));
            assertEquals(4, player().getNowFaceID());
        });
        // Mission 9 needs depth 7 and ends the search; the last Act takes no further step.
        Game.onEdt(() -> {
            // Face 3 is restored, so the step to 4 from mission 9's ruin at depth 7 can be seen
            // again.
            player().getNowMission().setId(9);
            player().setNowFaceID(3);
            Game.set(f, "parmLevel", 7);
            Game.call(f, "checkRuin");
            assertEquals(0, get("parmLevel"));
            assertEquals(0, get("parmPageMode"));
            assertEquals(4, player().getNowFaceID());
        });
        assertTrue(Game.takeSeen().contains("アメノヌボコの鞘を見つけた"));
    }

    @Test
    void endingFallsBackToThePlayersSceneWhenTheLoverHasNone() throws Exception {
        start();
        // With sex set to 0 and friendship 90, hero 20 is named in the ending summary, yet the
        // scene played belongs to ID 1 and hero 20 stays not introduced.
        f.getHero(20).setSex(0);
        f.getHero(20).setFriendShip(1, 90);
        Game.onEdt(() -> Game.call(f, "doEnding", true));
        assertTrue(Game.takeSeen().contains("自分を気にかけてくれる人：\n二十・仮名"));
        assertEquals(1, ((Scene) get("parmNowScene")).getHero().getID());
        assertFalse(f.getHero(20).isIntroduced());
    }

    @Test
    void thirtyDaysEndTheGameAndANewGameStartsClean() throws Exception {
        start();
        GameStatus status = (GameStatus) get("gameStatus");
        meet(20);
        next();
        Game.skipOpening(f);
        next();
        // One move from 119 reaches 120, where the game ends in badending; the first move, inside
        // main1, stays at 119, and once endShortMission has run the move to 掲示板 costs the turn.
        status.setTotalTurn(119);
        move("教室");
        assertEquals(119, status.getTotalTurn(), "time stands still in a main mission");
        Game.onEdt(() -> Game.call(f, "endShortMission"));
        move("掲示板");
        assertEquals(120, status.getTotalTurn());
        assertEquals("badending", get("parmMode"));
        assertTrue(Game.takeSeen().contains("人気："));
        // Skipping the bad ending shows Game Over and the 最初から dialog, and then restarts the game.
        Game.skipOpening(f);
        String seen = Game.takeSeen();
        assertTrue(seen.contains("Game Over..."), seen);
        assertTrue(seen.contains("最初から"), seen);

        // Read again from the frame after the restart, which is back at turn 0 and no longer over.
        status = (GameStatus) get("gameStatus");
        assertEquals(0, status.getTotalTurn());
        assertFalse(status.isGameOver());
        assertEquals("main", get("parmMode"));
        assertEquals("1日　9時", ((JLabel) get("dspTime")).getText());
        assertTrue(f.getHero(20).isIntroduced());
        // Hero 20 is introduced again and meeting the hero opens main1's first text, so the
        // restart began the story anew.
        meet(20);
        Game.onEdt(() -> f.changeMode("main"));
        assertEquals("任務の仮の文一。", text());
    }

    /** Puts one short mission of the type on the board, made by the program's own generator. */
    private MissionShort offer(String type) throws Exception {
        // Draws until the type matches, at most 1000 times, then makes that mission the only one
        // on the board; if no draw matches, an AssertionError naming the type is thrown.
        for (int i = 0; i < 1000; i++) {
            MissionShort m = (MissionShort) UtilLogic.createMission((Vector) get("allTeamVector"),
                    (Vector) get("allHeroVector"));
            if (m.getType().equals(type)) {
                List list = (List) get("parmMissionList");
                list.clear();
                list.add(m);
                return m;
            }
        }
        throw new AssertionError(type);
    }

    /** Goes to the board and takes the first mission, returning the list rows and the explanation. */
    private String take() throws Exception {
        StringBuilder shown = new StringBuilder();
        // When the board's dialog appears, this answer selects row 0 and fires the list's click
        // handler to show the explanation. It records that row and the dialog's texts, then
        // presses OK; a dialog without a MissionList makes it return false.
        Game.ANSWERS.add(d -> {
            MissionList l = Game.find(d, MissionList.class, x -> true);
            if (l == null) {
                return false;
            }
            // Selection and handler run on the event thread and finish before OK is pressed.
            SwingUtilities.invokeAndWait(() -> {
                l.setSelectedIndex(0);
                try {
                    Game.call(d, "jListMouseClicked", new Class[] {MouseEvent.class}, (Object) null);
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
                shown.append(l.getModel().getElementAt(0)).append('\n').append(Game.texts(d));
            });
            return Game.press(d, "OK");
        });
        // The move to 掲示板 opens the board that the queued answer handles; the recorded text is
        // returned after the move.
        move("掲示板");
        return shown.toString();
    }

    /** Plays the card the program asks for with the given hero and card. */
    private void playCard(Hero hero, Card card) throws Exception {
        Object pane = get("paneCharCard");
        Game.onEdt(() -> {
            assertEquals("card", get("parmMode"));
            ((PaneCharCard) pane).setSelectedHero(hero);
            ((PaneCharCard) pane).setSelectedCard(card);
            // useCard gets the check code and value the pane holds for the pending check, after
            // the hero and card have been chosen.
            f.useCard((String) Game.get(pane, "checkCode"), (Integer) Game.get(pane, "checkValue"));
        });
    }

    private void missionInfo() throws Exception {
        // Calls the Information menu's mission handler with a null event, as choosing that item
        // would.
        Game.onEdt(() -> Game.call(f, "mnMissionInfoActionPerformed", new Class[] {ActionEvent.class}, (Object) null));
    }

    /** Lists the heroes at the hero's place and clicks the hero once, as the player does. */
    private void select(Hero h) throws Exception {
        Game.onEdt(() -> {
            // Rebuilds the list for the hero's place so the hero is in heroListVector, selects
            // that row and sends one click, which sets up the popup's items; the popup is then
            // hidden.
            Game.call(f, "resetList", h.getPlace());
            JList list = (JList) get("listCommand");
            list.setSelectedIndex(((Vector) get("heroListVector")).indexOf(h));
            Game.call(f, "listCommandMouseClicked", new Class[] {MouseEvent.class},
                    new MouseEvent(list, MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, 1, false));
            ((javax.swing.JPopupMenu) get("jPopupMenu1")).setVisible(false);
        });
    }

    private boolean visible(String item) throws Exception {
        return ((JMenuItem) get(item)).isVisible();
    }

    @Test
    void boardOffersEveryTypeAndAReportSucceedsInTheClassroom() throws Exception {
        start();
        Set<String> types = new HashSet<>();
        // Up to 1000 draws, stopping once all five types have appeared.
        for (int i = 0; i < 1000 && types.size() < 5; i++) {
            types.add(UtilLogic.createMission((Vector) get("allTeamVector"), (Vector) get("allHeroVector")).getType());
        }
        assertEquals(Set.of("REPORT", "SCOUT", "BATTLE", "HELP", "VOLUNTEER"), types);

        missionInfo();
        assertTrue(Game.takeSeen().contains("現在何のミッションも抱えていない"));
        MissionShort m = offer("REPORT");
        String shown = take();
        // The list row shows the type and level; the explanation shows the task, the level and the
        // turns left from getMaxTurn.
        assertTrue(shown.startsWith("ショートミッション：レポート（難易度 " + m.getLevel() + "）"), shown);
        assertTrue(shown.contains("教室に行って課題を提出。\n（難易度：" + m.getLevel() + "／残りターン" + m.getMaxTurn() + "）"), shown);
        assertEquals(m, player().getNowMission());
        assertEquals("レポート挑戦中", msg());
        missionInfo();
        assertTrue(Game.takeSeen().contains("ミッション名：レポート\nレベル：" + m.getLevel()));

        // Taking another mission while one is on costs popularity, and Cancel keeps the first.
        player().setNinki(50);
        offer("SCOUT");
        Game.ANSWERS.add(d -> Game.find(d, MissionList.class, x -> true) != null && answerList(d));
        Game.ANSWERS.add(Game.button("Cancel"));
        move("掲示板");
        assertEquals(m, player().getNowMission());
        assertEquals(50, player().getNinki());

        // Every hero goes to 図書館, so 教室 holds none of them when the player arrives.
        for (Object h : (Vector) get("allHeroVector")) {
            ((Hero) h).setPlace("図書館");
        }
        player().setIntelligence(50);
        move("教室");
        assertTrue(Game.takeSeen().contains("課題を提出しますか？（難度：" + m.getLevel() + "）"));
        // After the mission is taken and the player moves to 教室, the label shows turn 2 out of the
        // mission's maximum.
        assertEquals("（2/" + m.getMaxTurn() + "ターン）", msg().substring(msg().indexOf("（")));
        playCard(player(), new Card("Inform", 1));
        String seen = Game.takeSeen();
        assertTrue(seen.contains("課題に成功した"), seen);
        assertEquals(1, player().getClearCountShort());
        assertTrue(player().getNinki() > 50);
        // A finished short mission leaves a title of null, while a cleared main1 leaves an empty
        // one.
        assertEquals(null, player().getNowMission().getTitle());
        assertEquals("main", get("parmMode"));
        missionInfo();
        assertTrue(Game.takeSeen().contains("現在何のミッションも抱えていない"));
    }

    private boolean answerList(javax.swing.JDialog d) throws Exception {
        // Selects the first mission and presses OK; the caller queues a Cancel for the
        // confirmation that follows.
        MissionList l = Game.find(d, MissionList.class, x -> true);
        SwingUtilities.invokeAndWait(() -> l.setSelectedIndex(0));
        return Game.press(d, "OK");
    }

    @Test
    void helpAndVolunteerSettleThroughTheCardCheckBattleThroughTheFight() throws Exception {
        start();
        // HELP and VOLUNTEER both use the popup's jMenuItem4 on the mission's hero: HELP with an
        // Attack card fails, and VOLUNTEER with Block 50 and a Block card succeeds, raising
        // friendship toward ID 1 by at least level plus 5, capped at 100.
        for (String type : new String[] {"HELP", "VOLUNTEER"}) {
            MissionShort m = offer(type);
            take();
            select(m.getHero());
            assertTrue(visible("jMenuItem4"));
            assertFalse(visible("jMenuItem5"));
            Game.onEdt(() -> Game.call(f, "jMenuItem4ActionPerformed", new Class[] {ActionEvent.class}, (Object) null));
            assertTrue(Game.takeSeen().contains(m.getHero().getCallName() + "を手伝う？"));
            int ninki = player().getNinki();
            if (type.equals("HELP")) {
                playCard(player(), new Card("Attack", 1));
                assertTrue(Game.takeSeen().contains("課題に失敗した"));
                assertEquals(0, player().getClearCountShort());
            } else {
                player().setBlock(50);
                int friend = m.getHero().getFriendShip(1);
                playCard(player(), new Card("Block", 1));
                assertTrue(Game.takeSeen().contains("課題に成功した"));
                assertEquals(1, player().getClearCountShort());
                assertTrue(m.getHero().getFriendShip(1) >= Math.min(100, friend + m.getLevel() + 5));
            }
            assertEquals(null, player().getNowMission().getTitle());
        }

        // BATTLE uses jMenuItem5 on the team's leader and switches to fight mode with
        // cardAfterMode at 13; endFight is called straight away with the result, where 0 fails and
        // 1 succeeds.
        for (int result : new int[] {0, 1}) {
            MissionShort m = offer("BATTLE");
            take();
            select(m.getTeam().getLeader());
            assertTrue(visible("jMenuItem5"));
            assertFalse(visible("jMenuItem4"));
            Game.onEdt(() -> Game.call(f, "jMenuItem5ActionPerformed", new Class[] {ActionEvent.class}, (Object) null));
            assertEquals("fight", get("parmMode"));
            assertEquals(13, get("cardAfterMode"));
            Game.takeSeen();
            Game.onEdt(() -> f.endFight(result));
            String seen = Game.takeSeen();
            assertTrue(seen.contains(result == 1 ? "バトルは成功に終わった" : "バトルは失敗に終わった"), seen);
            // Clears add up across the test: the VOLUNTEER success makes 1, a lost battle keeps 1
            // and a won battle makes 2.
            assertEquals(1 + result, player().getClearCountShort());
            assertEquals(null, player().getNowMission().getTitle());
            assertEquals("main", get("parmMode"));
        }
    }

    @Test
    void scoutSucceedsDeepInTheRuinsAndAMissionLeftTooLongEnds() throws Exception {
        start();
        MissionShort m = offer("SCOUT");
        take();
        Game.onEdt(() -> {
            // One level short of the mission's level keeps the search going, with page mode 3 and
            // that floor's text; reaching the mission's level completes the scout.
            Game.set(f, "parmLevel", m.getLevel() - 1);
            Game.call(f, "checkRuin");
            assertEquals(3, get("parmPageMode"));
            assertTrue(text().startsWith("第" + (m.getLevel() - 1) + "階層："));
            Game.set(f, "parmLevel", m.getLevel());
            Game.call(f, "checkRuin");
        });
        String seen = Game.takeSeen();
        assertTrue(seen.contains("遺跡の探索に成功し"), seen);
        assertEquals(1, player().getClearCountShort());
        assertEquals(null, player().getNowMission().getTitle());

        MissionShort late = offer("SCOUT");
        // With maxTurn 2 the mission is still held after the board move in take and one more move;
        // the next move ends it unsolved and takes 5 popularity, from 50 to 45.
        late.setMaxTurn(2);
        take();
        player().setNinki(50);
        move("掲示板");
        assertEquals(late, player().getNowMission());
        move("掲示板");
        seen = Game.takeSeen();
        assertTrue(seen.contains("探索は未解決のまま終了した。\n公の人気が5下がった"), seen);
        assertEquals(45, player().getNinki());
        assertEquals(null, player().getNowMission().getTitle());
        // The ended mission adds no clear, so the count stays at 1.
        assertEquals(1, player().getClearCountShort());
    }
}
