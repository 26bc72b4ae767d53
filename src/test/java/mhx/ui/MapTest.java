/*
 * Exercises the school map of the main frame, reaching its private fields and handlers by name
 * through Play.get, Game.get and Game.call and running UI work on the event thread with
 * Game.onEdt. The movement and clock tests first call noEvents, so a move only changes place and
 * time. placeEventsFire keeps the teams as they are and repeats the same move until every kind of
 * event has appeared. turn reads the total turn count from the frame's GameStatus, so a test can
 * compare it before and after a move.
 */
package mhx.ui;

import static mhx.ui.Play.get;
import static mhx.ui.Play.hero;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListModel;

import org.junit.jupiter.api.Test;

import mhx.common.CodeConvert;
import mhx.common.GameStatus;
import mhx.common.Hero;
import mhx.common.Mission;
import mhx.common.MissionParent;

/** The map: moving, the clock, the hero list, the heroes' moves and new missions, place events. */
class MapTest {

    /** Puts every hero in the player's team, so that no place event can fire. */
    private static void noEvents(FrameMain f) {
        // The vector holds raw Objects, so each element is cast to Hero before its team is set to
        // the one the player has.
        for (Object o : f.getAllHeroVector()) {
            ((Hero) o).setTeam(f.getParmPlayer().getTeam());
        }
    }

    /**
     * Read before and after a move to count the turns that move cost.
     */
    private static int turn(FrameMain f) throws Exception {
        return ((GameStatus) get(f, "gameStatus")).getTotalTurn();
    }

    @Test
    void clickingPlacesMovesThePlayerAndTimePasses() throws Exception {
        FrameMain f = Game.mainScreen();
        noEvents(f);
        PaneMAP map = (PaneMAP) get(f, "paneMap");
        // Copied before the moves, so that a mission added during them can be told apart from the
        // ones already offered.
        List offered = new ArrayList((List) get(f, "parmMissionList"));
        hero(f, 2).setPlace("図書館"); // not one of its places: the heroes' move puts it back
        // Paired by index with the expected places checked below: dspRoom1 with 校庭, dspRoom2 with
        // 教室, dspRoom3 with 体育館, dspRoom4 with 図書館; the repeats revisit rooms already seen.
        String[] rooms = {"dspRoom1", "dspRoom2", "dspRoom3", "dspRoom4", "dspRoom2", "dspRoom1"};
        for (int i = 0; i < rooms.length; i++) {
            String room = rooms[i];
            // The handler's name is the label's field name plus MousePressed; it gets null as its
            // event, so it has to work without one.
            Game.onEdt(() -> Game.call(map, room + "MousePressed", new Class[] {java.awt.event.MouseEvent.class}, (Object) null));
            String place = f.getParmPlayer().getPlace();
            assertEquals(new String[] {"校庭", "教室", "体育館", "図書館", "教室", "校庭"}[i], place); // the heroes' move leaves the player where he went
            // Each click costs exactly one turn, so after the first click the clock shows
            // CodeConvert.toTime(1) and after the sixth toTime(6).
            assertEquals(CodeConvert.toTime(i + 1), ((JLabel) get(f, "dspTime")).getText());
            Set<String> listed = new HashSet<>();
            ListModel model = ((JList) get(f, "listCommand")).getModel();
            for (int j = 0; j < model.getSize(); j++) {
                listed.add(model.getElementAt(j).toString());
            }
            Set<String> there = new HashSet<>();
            for (Object o : f.getAllHeroVector()) {
                Hero h = (Hero) o;
                // The hero with ID 1 and heroes not yet introduced are left out; only heroes
                // standing at the player's new place are expected in the list.
                if (h.getID() != 1 && h.isIntroduced() && h.getPlace().equals(place)) {
                    there.add(h.getSeimei());
                }
            }
            // Compared as sets of names, so the order of the list does not matter.
            assertEquals(there, listed);
            // Hero 2 stays at 図書館 through the first five moves and is expected at 教室 only after
            // the sixth.
            assertTrue(i < 5 ? hero(f, 2).getPlace().equals("図書館") : hero(f, 2).getPlace().equals("教室"));
        }
        assertTrue(((List<?>) get(f, "parmMissionList")).stream().anyMatch(m -> !offered.contains(m))); // a new mission
        // the arena's training refused: the player stays at 校庭 and the map still marks it
        Game.ANSWERS.add(Game.button("Cancel"));
        Game.onEdt(() -> Game.call(map, "dspGymMousePressed", new Class[] {java.awt.event.MouseEvent.class}, (Object) null));
        // Red marks the room the player is in; the gym label stays black because the player did
        // not move there.
        assertEquals(java.awt.Color.red, ((JLabel) Game.get(map, "dspRoom1")).getForeground());
        assertEquals(java.awt.Color.black, ((JLabel) Game.get(map, "dspGym")).getForeground());
    }

    @Test
    void timePassesUnlessInAMainMission() throws Exception {
        FrameMain f = Game.mainScreen();
        noEvents(f);
        // An empty title and a null title both count as no main mission, so the move costs one
        // turn; a titled mission keeps the clock still.
        MissionParent[] missions = {new Mission(""), new Mission(null), new Mission("仮の任務")};
        int[] steps = {1, 1, 0};
        for (int i = 0; i < missions.length; i++) {
            f.getParmPlayer().setNowMission(missions[i]);
            int before = turn(f);
            Game.onEdt(() -> f.changePlace("図書館"));
            assertEquals(before + steps[i], turn(f));
        }
    }

    @Test
    void placeEventsFire() throws Exception {
        FrameMain f = Game.mainScreen();
        Set<String> kinds = new HashSet<>();
        String[][] events = {{"話しかけてきた", "card"}, {"軽く攻撃してきた", "card"}, {"が攻撃してきた", "fight"}, {"誘いをかけてきた", "card"}};
        // The same move is repeated up to 400 times and stops early once all four event texts have
        // been seen, because a single move need not bring every event.
        for (int i = 0; i < 400 && kinds.size() < events.length; i++) {
            Game.onEdt(() -> {
                ((GameStatus) get(f, "gameStatus")).setTotalTurn(0);
                f.changePlace("校庭");
            });
            // Takes the dialog text shown during this try, so each try is checked against its own
            // dialogs only.
            String seen = Game.takeSeen();
            for (String[] e : events) {
                if (seen.contains(e[0])) {
                    kinds.add(e[0]);
                    // 話しかけてきた, 軽く攻撃してきた and 誘いをかけてきた must leave the frame in card mode and が攻撃してきた
                    // in fight mode; the dialog text is the failure message.
                    assertEquals(e[1], get(f, "parmMode"), seen);
                }
            }
            // Returns to main mode after each try, so the next move starts from the map whatever
            // mode the event left.
            Game.onEdt(() -> Game.call(f, "changeMode", "main"));
        }
        // The set of kinds seen is the failure message, showing which events never came.
        assertEquals(events.length, kinds.size(), kinds.toString());
    }
}
