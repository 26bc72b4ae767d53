/*
 * Exercises File→Save, Load, Start and Exit and StartUp's launch flow end to end, answering each
 * dialog through Game.ANSWERS. Answers are queued in the order the dialogs appear. Game.takeSeen
 * returns the dialog texts shown since the last call, and the tests assert on it. Saves go under
 * save/<name> as six files, and each save's settings go into a property file as keys prefixed
 * "<name>.", read back with IOData. Every test builds its frame with Game.mainScreen, and close
 * disposes it and drops any answers left unused.
 */
package mhx.ui;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Properties;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.JList;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import mhx.common.FUNCTIONS;
import mhx.common.GameStatus;
import mhx.common.Hero;
import mhx.common.Mission;
import mhx.common.MissionShort;
import mhx.common.Player;
import mhx.common.Skill;
import mhx.util.IOData;

/** File→Save, File→Load, StartUp's 途中から and ファイル削除, File→Start and File→Exit. */
class SaveLoadTest {

    /**
     * These six files must exist in each save folder after a save.
     */
    static final String[] FILES = {"_char.xml", "_player.xml", "_status.xml", "_scene.xml", "_log.xml", "_mission.dat"};
    /**
     * Each save writes one key per entry here, so keys().size() divided by KEYS.length gives the
     * number of saves.
     */
    static final String[] KEYS = {"heroID", "heroName", "turn", "mission", "width", "height", "bgm", "sound", "guide",
        "textIndex", "cg"};

    FrameMain frame;

    @AfterEach
    void close() throws Exception {
        // Unused answers are cleared so that they cannot answer dialogs in the next test.
        Game.ANSWERS.clear();
        if (frame != null) {
            Game.onEdt(frame::dispose);
        }
    }

    /** Clicks a menu item (or any button) of the frame by its field name. */
    static void click(FrameMain f, String field) throws Exception {
        Game.onEdt(() -> ((AbstractButton) Game.get(f, field)).doClick());
    }

    /** Answers a StartUp dialog as the player does: the save's row is picked in the list, or the name is typed. */
    static Game.Answer file(String name, String button) {
        // Dialogs other than StartUp return false and are left for other answers. The name is
        // typed only when the field is editable, and a matching row is selected as a mouse would
        // select it.
        return d -> {
            if (!(d instanceof StartUp)) {
                return false;
            }
            StartUp s = (StartUp) d;
            Game.onEdt(() -> {
                if (s.impNewFile.isEditable()) {
                    s.impNewFile.setText(name);
                }
                int i = rowOf(s, name);
                if (i >= 0) {
                    s.listFiles.setSelectedIndex(i);
                    // The release is sent one pixel inside the row's cell, so the list's mouse
                    // handler sees a click on that row.
                    Rectangle r = s.listFiles.getCellBounds(i, i);
                    s.listFiles.dispatchEvent(new MouseEvent(s.listFiles, MouseEvent.MOUSE_RELEASED, 0, 0, r.x + 1,
                            r.y + 1, 1, false, MouseEvent.BUTTON1));
                }
            });
            return Game.press(d, button);
        };
    }

    static void save(FrameMain f, String name) throws Exception {
        Game.ANSWERS.add(file(name, "OK"));
        click(f, "mnSave");
        // The dialog log must end with the save-complete message and its OK, so no error came
        // after it.
        assertTrue(Game.takeSeen().endsWith("セーブ完了しました\nnull\nOK\n"));
    }

    /** File→Load, answered as the player does; the load must show no other dialog (no error). */
    static void load(FrameMain f, String name) throws Exception {
        // Two answers: the OK of the first question, then the StartUp choice of the save.
        Game.ANSWERS.add(Game.button("OK"));
        Game.ANSWERS.add(file(name, "OK"));
        click(f, "mnLoad");
        // Exactly two dialogs may appear; the log's "----" separators split it into two parts.
        assertEquals(2, Game.takeSeen().split("\n----\n").length);
    }

    static Properties keys() throws Exception {
        return IOData.readPropertyFile();
    }

    static String text(FrameMain f) throws Exception {
        return ((PaneText) Game.get(f, "dspText")).getText().trim();
    }

    static Player player(FrameMain f) {
        return f.getParmPlayer();
    }

    /** Moves the player; heroes of other teams leave the place first, so no random place event starts. */
    static void move(FrameMain f, String place) throws Exception {
        // Other-team heroes at the target place are moved to その他, so arriving there cannot start a
        // meeting.
        for (Object o : f.getAllHeroVector()) {
            Hero h = (Hero) o;
            if (h.getTeam().getID() != player(f).getTeam().getID() && place.equals(h.getPlace())) {
                h.setPlace("その他");
            }
        }
        Game.onEdt(() -> f.changePlace(place));
        // No dialog may appear on arrival.
        assertEquals("", Game.takeSeen());
    }

    /** Picks the hero in the list and opens the popup, as a click on the list does. */
    static void pick(FrameMain f, String name) throws Exception {
        JList list = (JList) Game.get(f, "listCommand");
        Game.onEdt(() -> {
            // The loop does not stop at the first match, so the last row starting with the name
            // ends up selected.
            for (int i = 0; i < list.getModel().getSize(); i++) {
                if (list.getModel().getElementAt(i).toString().startsWith(name)) {
                    list.setSelectedIndex(i);
                }
            }
            Game.call(f, "listCommandMouseClicked", new Class[] {MouseEvent.class},
                    new MouseEvent(list, MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, 1, false));
        });
        javax.swing.JPopupMenu menu = (javax.swing.JPopupMenu) Game.get(f, "jPopupMenu1");
        // Waits until the click has shown the popup, then hides it so later clicks are not
        // blocked.
        Game.waitFor(menu::isShowing);
        Game.onEdt(() -> menu.setVisible(false));
    }

    @Test
    void saveWritesItsFilesAndKeysAndLoadGoesOnWhereSaved() throws Exception {
        frame = Game.mainScreen();
        move(frame, "図書館");
        GameStatus status = (GameStatus) Game.get(frame, "gameStatus");
        // Flags, the log, another hero's place and both menu toggles are changed before saving, so
        // the load has something to restore.
        status.getFlagMap().put("遺跡へ", Boolean.TRUE);
        ((Vector) Game.get(frame, "logTextVector")).addElement("前の文。");
        frame.getHero(3).setPlace("体育館");
        click(frame, "mnBGM");
        click(frame, "mnGuide");
        int turn = status.getTotalTurn();

        save(frame, "a");
        for (String f : FILES) {
            assertTrue(Files.exists(Paths.get("save/a", f)), f);
        }
        for (String k : KEYS) {
            assertTrue(keys().containsKey("a." + k), k);
        }
        assertEquals("図書館", IOData.readHeroVectorXML("save/a/_char.xml").getHero(1).getPlace());

        // After the save the place, the flags and the BGM toggle are changed again, so only a
        // working load brings the saved values back.
        move(frame, "校庭");
        status.getFlagMap().clear();
        click(frame, "mnBGM");
        load(frame, "a");

        status = (GameStatus) Game.get(frame, "gameStatus");
        assertEquals("図書館", player(frame).getPlace());
        assertEquals(turn, status.getTotalTurn());
        assertEquals(Boolean.TRUE, status.getFlagMap().get("遺跡へ"));
        assertEquals("前の文。", ((Vector) Game.get(frame, "logTextVector")).lastElement());
        assertEquals("体育館", frame.getHero(3).getPlace());
        assertFalse(((AbstractButton) Game.get(frame, "mnBGM")).isSelected());
        assertFalse(((AbstractButton) Game.get(frame, "mnGuide")).isSelected());
        assertTrue((Boolean) Game.get(frame, "isMovable"));

        // Meeting a hero with no scene after the load, sound on: her empty bgm must not stop the talk.
        click(frame, "mnBGM");
        // Meeting hero 一 after the load, with no dialog and her name in the text, shows the talk
        // went on.
        move(frame, "教室");
        pick(frame, "一");
        click(frame, "jMenuItem1");
        assertEquals("", Game.takeSeen());
        assertTrue(text(frame).contains("一"), text(frame));
    }

    /** Every hero field of a plain type comes back as it was saved; so do skills, voices and friends. */
    @Test
    void saveRoundTripReadsBackTheSameState() throws Exception {
        frame = Game.mainScreen();
        // The old vector is kept to show the load replaces it with a new one holding equal heroes.
        Vector before = frame.getAllHeroVector();
        Hero fifty = frame.getHero(50);
        fifty.getSerifVector().addElement("二言目。");
        fifty.setFriendShip(2, 77);
        fifty.getItemVector().addElement(Integer.valueOf(1));
        Player p = player(frame);
        p.setNinki(42);
        p.setClearCount(2);
        p.setClearCountShort(3);
        p.setCoupleCount(1);
        p.getTeam().setTeamWork(33);
        save(frame, "r");
        load(frame, "r");

        assertNotSame(before, frame.getAllHeroVector());
        assertEquals(before.size(), frame.getAllHeroVector().size());
        for (Object o : before) {
            Hero was = (Hero) o;
            Hero is = frame.getHero(was.getID());
            // Reflection compares every non-static primitive or String field of Hero; other field
            // types are checked through their getters below.
            for (Field fd : Hero.class.getDeclaredFields()) {
                fd.setAccessible(true);
                if (!Modifier.isStatic(fd.getModifiers())
                        && (fd.getType().isPrimitive() || fd.getType() == String.class)) {
                    assertEquals(fd.get(was), fd.get(is), was.getID() + " " + fd.getName());
                }
            }
            assertArrayEquals(was.getPlaceArray(), is.getPlaceArray());
            assertEquals(was.getSerifVector(), is.getSerifVector());
            assertEquals(was.getItemVector(), is.getItemVector());
            assertEquals(was.getFriendTable(), is.getFriendTable());
            assertEquals(was.getTeam().getID(), is.getTeam().getID());
            assertEquals(was.getSkillVector().size(), is.getSkillVector().size());
            for (int i = 0; i < was.getSkillVector().size(); i++) {
                Skill a = (Skill) was.getSkillVector().get(i);
                Skill b = (Skill) is.getSkillVector().get(i);
                // Skills are compared in order as the joined name, value, mark and remark.
                assertEquals(a.getSkillName() + a.getSkillValue() + a.getMark() + a.getRemark(),
                        b.getSkillName() + b.getSkillValue() + b.getMark() + b.getRemark());
            }
        }
        p = player(frame);
        assertEquals("42 2 3 1 33", p.getNinki() + " " + p.getClearCount() + " " + p.getClearCountShort() + " "
                + p.getCoupleCount() + " " + p.getTeam().getTeamWork());
        // After the load the player's team is the same object as hero 2's team, so teams are
        // shared and not duplicated.
        assertSame(p.getTeam(), frame.getHero(2).getTeam());
        assertEquals("", frame.getHero(50).getBgmFileName());
        assertTrue(FUNCTIONS.isNullString(p.getNowMission().getTitle()));
    }

    @Test
    void saveRefusesBadNamesAndAsksBeforeOverwriting() throws Exception {
        frame = Game.mainScreen();
        save(frame, "a");
        // The log file's write time is kept, so later saves can be told apart from refused ones.
        long written = Files.getLastModifiedTime(Paths.get("save/a/_log.xml")).toMillis();
        // For each bad name, the dialog is answered with OK, then the error is acknowledged, then
        // the dialog is cancelled; an empty name and a name with a comma, dot or slash each get
        // their own message.
        for (String bad : new String[] {"", "a,b", "a.b", "a/b", "a\\b"}) {
            Game.ANSWERS.add(file(bad, "OK"));
            Game.ANSWERS.add(Game.button("OK"));
            Game.ANSWERS.add(file(bad, "Cancel"));
            click(frame, "mnSave");
            String seen = Game.takeSeen();
            assertTrue(seen.contains(bad.isEmpty() ? "ファイル名を入力または選択して下さい" : "ファイル名に不適切な文字列が含まれています"),
                    seen);
            assertFalse(seen.contains("セーブ完了しました"), seen);
        }
        // Only save "a" has keys; none of the refused names wrote any.
        assertEquals(1, keys().size() / KEYS.length);

        // The short pause lets a real overwrite get a later write time than the saved one.
        Thread.sleep(20);
        // Choosing "a" triggers the overwrite question; Cancel there and Cancel in StartUp must
        // leave the file untouched.
        Game.ANSWERS.add(file("a", "OK"));
        Game.ANSWERS.add(Game.button("Cancel"));
        Game.ANSWERS.add(file("a", "Cancel"));
        click(frame, "mnSave");
        String seen = Game.takeSeen();
        assertTrue(seen.contains("ファイルaを上書きしますか？"), seen);
        assertFalse(seen.contains("セーブ完了しました"), seen);
        assertEquals(written, Files.getLastModifiedTime(Paths.get("save/a/_log.xml")).toMillis());
        Game.ANSWERS.add(file("a", "OK"));
        Game.ANSWERS.add(Game.close()); // closing the question is no answer either
        // Presses Cancel if the dialog has one and OK otherwise, so whichever dialog comes next is
        // dismissed.
        Game.ANSWERS.add(d -> Game.press(d, "Cancel") || Game.press(d, "OK"));
        click(frame, "mnSave");
        assertFalse(Game.takeSeen().contains("セーブ完了しました"));
        assertEquals(written, Files.getLastModifiedTime(Paths.get("save/a/_log.xml")).toMillis());

        // Answering OK to the overwrite question rewrites the folder, so the write time must now
        // be later.
        Game.ANSWERS.add(file("a", "OK"));
        Game.ANSWERS.add(Game.button("OK"));
        click(frame, "mnSave");
        seen = Game.takeSeen();
        assertTrue(seen.contains("ファイルaを上書きしますか？") && seen.contains("セーブ完了しました"), seen);
        assertTrue(Files.getLastModifiedTime(Paths.get("save/a/_log.xml")).toMillis() > written);
    }

    /** StartUp's ファイル削除 (from File→Start, 途中から): the save leaves the list, its folder and its keys go. */
    @Test
    void deleteRemovesTheFolderAndEveryKey() throws Exception {
        frame = Game.mainScreen();
        save(frame, "a");
        save(frame, "b");
        // pickA ticks chkLoad to list the saves, then chooses "a" and presses ファイル削除.
        Game.Answer pickA = d -> {
            StartUp s = (StartUp) d;
            Game.onEdt(() -> s.chkLoad.doClick());
            return file("a", "ファイル削除").answer(d);
        };
        Game.ANSWERS.add(pickA);
        Game.ANSWERS.add(Game.close()); // closing the question keeps the save
        Game.ANSWERS.add(d -> Game.press(d, "Cancel") || Game.press(d, "OK"));
        Game.ANSWERS.add(Game.button("Cancel"));
        click(frame, "mnStart");
        // Answers left unused by the cancelled pass are dropped, so they cannot answer the second
        // pass.
        Game.ANSWERS.clear();
        assertTrue(Files.exists(Paths.get("save/a")));
        assertFalse(Game.takeSeen().contains("削除しました。"));

        String[] rows = new String[2];
        Game.ANSWERS.add(pickA);
        Game.ANSWERS.add(Game.button("OK"));
        Game.ANSWERS.add(Game.button("OK"));
        // After the delete, StartUp is read for its row count and first row, then cancelled.
        Game.ANSWERS.add(d -> {
            StartUp s = (StartUp) d;
            rows[0] = String.valueOf(s.listFiles.getModel().getSize());
            rows[1] = s.listFiles.getModel().getElementAt(0).toString();
            return Game.press(d, "Cancel");
        });
        click(frame, "mnStart");
        String seen = Game.takeSeen();
        assertTrue(seen.contains("aを削除します。よろしいですか？") && seen.contains("削除しました。"), seen);
        assertEquals("1", rows[0]);
        // Rows are listed as the save name followed by a comma.
        assertTrue(rows[1].startsWith("b,"), rows[1]);
        assertFalse(Files.exists(Paths.get("save/a")));
        for (String k : KEYS) {
            assertFalse(keys().containsKey("a." + k), k);
            assertTrue(keys().containsKey("b." + k), k);
        }
        for (String f : FILES) {
            assertTrue(Files.exists(Paths.get("save/b", f)), f);
        }
        // Cancelling StartUp leaves the frame in main mode.
        assertEquals("main", Game.get(frame, "parmMode"));
    }

    /** A tiny main mission written for the test: Act 1 gives hero 2 a two-text scene. */
    static void writeMission() throws Exception {
        // The mission's test files are written into ini, so startMission reads this mission. The
        // scene nests one if inside another, to check that a save copies the inner text only once.
        Files.writeString(Paths.get("ini/mission.xml"), "<?xml version=\"1.0\" encoding=\"UTF-8\"?><missions>"
                + "<mission name=\"T\" id=\"9\" level=\"1\"><phase id=\"1\" maxhint=\"1\" hint=\"1\"><char id=\"2\"/></phase>"
                + "<all><char id=\"1\"/></all></mission></missions>");
        Files.writeString(Paths.get("ini/T.xml"), "<?xml version=\"1.0\" encoding=\"UTF-8\"?><scenario>"
                + "<scene id=\"1\" char=\"2\" phase=\"1\"><text>場面の文一。</text><image file=\"p.jpg\"/>"
                + "<text>場面の文二。</text><text>場面の文三。</text><if type=\"flag\" name=\"x\"><if type=\"flag\" name=\"y\">"
                + "<text>内の文。</text></if><text>外の文。</text></if></scene></scenario>");
    }

    @Test
    void loadInAMainMissionResumesTheSceneWhereSaved() throws Exception {
        frame = Game.mainScreen();
        writeMission();
        Player p = player(frame);
        // The mission is set and Act 1 started on the EDT, and the list is refreshed so that hero
        // 一 appears in it.
        Game.onEdt(() -> {
            p.setNowMission(new Mission("T"));
            Game.call(frame, "startMission", 1);
            Game.call(frame, "resetList", p.getPlace());
        });
        pick(frame, "一");
        click(frame, "jMenuItem1");
        click(frame, "btnNext");
        click(frame, "btnNext");
        assertEquals("場面の文二。", text(frame));
        save(frame, "m");
        String saved = Files.readString(Paths.get("save/m/_scene.xml"));
        assertEquals(saved.indexOf("外の文。"), saved.lastIndexOf("外の文。"), saved); // a nested if copies nothing twice
        assertEquals("p.jpg", keys().getProperty("m.cg"));
        assertEquals("T", keys().getProperty("m.mission"));

        // The scene is moved past the saved page and the face ID is changed, so the load must
        // restore both.
        click(frame, "btnNext");
        frame.getParmPlayer().setNowFaceID(0);
        load(frame, "m");
        Player q = player(frame);
        assertEquals("T", q.getNowMission().getTitle());
        assertTrue(q.getNowMission().isMainMission());
        assertEquals(9, q.getNowMission().getId());
        // The load puts back the phase label, the saved page, the locked movement and the picture
        // named by the m.cg key.
        assertEquals("Act1", ((javax.swing.JLabel) Game.get(frame, "dspMsg")).getText());
        assertEquals("場面の文二。", text(frame));
        assertFalse((Boolean) Game.get(frame, "isMovable"));
        assertTrue(((javax.swing.JLabel) Game.get(frame, "dspVisualScene")).getIcon() != null);
        click(frame, "btnNext");
        assertEquals("場面の文三。", text(frame));
    }

    @Test
    void loadInAShortMissionKeepsItAndItsTurns() throws Exception {
        frame = Game.mainScreen();
        MissionShort m = new MissionShort("テスト");
        m.setType("TEST");
        m.setLevel(3);
        m.setMaxTurn(9);
        m.setExplan("仮の説明。");
        m.setHero(frame.getHero(3));
        m.setTeam(frame.getHero(3).getTeam());
        player(frame).setNowMission(m);
        // The face ID set here is shown after the load as the mission's turn count, 2 of 9, and
        // one move raises it to 3.
        player(frame).setNowFaceID(2);
        save(frame, "s");
        // An empty mission replaces it, so only the load can bring the short mission back.
        player(frame).setNowMission(new Mission(""));
        load(frame, "s");

        MissionShort n = (MissionShort) player(frame).getNowMission();
        assertEquals("テスト挑戦中（2/9ターン）", ((javax.swing.JLabel) Game.get(frame, "dspMsg")).getText());
        // The loaded mission refers to the same hero and team objects the frame holds, not copies.
        assertSame(frame.getHero(3), n.getHero());
        assertSame(frame.getHero(3).getTeam(), n.getTeam());
        click(frame, "mnMissionInfo");
        String seen = Game.takeSeen();
        assertTrue(seen.contains("ミッション名：テスト") && seen.contains("レベル：3") && seen.contains("内容：仮の説明。"), seen);
        move(frame, "図書館");
        assertEquals(3, player(frame).getNowFaceID());
    }

    /** File→Start: 最初から begins a new game; 途中から loads; Cancel goes back to the game. */
    @Test
    void startBeginsANewGameOrLoadsOne() throws Exception {
        frame = Game.mainScreen();
        move(frame, "図書館");
        save(frame, "a");
        move(frame, "校庭");
        // OK on the start question begins a new game: the player is back in 教室 at turn 0.
        Game.ANSWERS.add(Game.button("OK"));
        click(frame, "mnStart");
        assertTrue(Game.takeSeen().contains("ゲームを始めますか？"));
        assertEquals("教室", player(frame).getPlace());
        assertEquals(0, ((GameStatus) Game.get(frame, "gameStatus")).getTotalTurn());

        move(frame, "校庭");
        // Ticking chkLoad switches StartUp to 途中から, and picking "a" loads it; that save was made
        // after one move, hence turn 1.
        Game.ANSWERS.add(d -> {
            Game.onEdt(() -> ((StartUp) d).chkLoad.doClick());
            return file("a", "OK").answer(d);
        });
        click(frame, "mnStart");
        Game.takeSeen();
        assertEquals("図書館", player(frame).getPlace());
        assertEquals(1, ((GameStatus) Game.get(frame, "gameStatus")).getTotalTurn());
        assertEquals("main", Game.get(frame, "parmMode"));
    }

    /** File→Exit asks first, more strongly when unsaved; Cancel goes on with the game. */
    @Test
    void exitAsksFirstAndCancelGoesOn() throws Exception {
        frame = Game.mainScreen();
        Game.ANSWERS.add(Game.button("Cancel"));
        click(frame, "mnExit");
        // Before any save, Exit's question opens with the unsaved warning; after a save it asks
        // plainly.
        assertTrue(Game.takeSeen().startsWith("セーブされていません。\nゲームを終了しますか？"));
        save(frame, "a");
        Game.ANSWERS.add(Game.button("Cancel"));
        click(frame, "mnExit");
        assertTrue(Game.takeSeen().startsWith("ゲームを終了しますか？"));
        assertTrue(frame.isShowing());
    }

    /** StartUp at launch: 途中から lists the saves, ファイル削除 deletes the chosen ones, then one is loaded. */
    @Test
    void launchDeletesTheChosenSavesAndLoadsAnother() throws Exception {
        frame = Game.mainScreen();
        move(frame, "図書館");
        save(frame, "y");
        move(frame, "校庭");
        save(frame, "x");
        save(frame, "z");
        // The frame is disposed, so that constructing a new FrameMain runs the launch dialogs.
        Game.onEdt(frame::dispose);
        Game.takeSeen();

        // Answers in dialog order: launch OK, the StartUp selection and delete, the delete
        // question, the done message, then loading "y".
        Game.ANSWERS.add(Game.button("OK"));
        Game.ANSWERS.add(d -> {
            StartUp s = (StartUp) d;
            Game.onEdt(() -> {
                s.chkLoad.doClick();
                // All three rows are selected and then "y" is deselected, so only "x" and "z" are
                // deleted.
                s.listFiles.setSelectedIndices(new int[] {0, 1, 2});
                s.listFiles.removeSelectionInterval(rowOf(s, "y"), rowOf(s, "y"));
            });
            return Game.press(d, "ファイル削除");
        });
        Game.ANSWERS.add(Game.button("OK"));
        Game.ANSWERS.add(Game.button("OK"));
        Game.ANSWERS.add(file("y", "OK"));
        frame = new FrameMain();
        String seen = Game.takeSeen();
        assertTrue(seen.contains("選択されたファイルを全て削除します。よろしいですか？") && seen.contains("削除しました。"), seen);
        for (String gone : new String[] {"x", "z"}) {
            assertFalse(Files.exists(Paths.get("save", gone)));
        }
        // Only y's keys remain after x and z are deleted.
        assertEquals(KEYS.length, keys().size());
        assertEquals("図書館", player(frame).getPlace());
        assertTrue((Boolean) Game.get(frame, "isMovable"));
    }

    /**
     * Matching on "name," keeps a save named "a" from matching a row for "ab"; -1 means no row.
     */
    static int rowOf(StartUp s, String name) {
        for (int i = 0; i < s.listFiles.getModel().getSize(); i++) {
            if (s.listFiles.getModel().getElementAt(i).toString().startsWith(name + ",")) {
                return i;
            }
        }
        return -1;
    }
}
