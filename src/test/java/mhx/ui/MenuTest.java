/*
 * Checks the main frame's menus through SaveLoadTest's click and pick helpers. The Information
 * items fill TableChar's table or show their text in dialogs, the Config items switch the sound
 * and the guide tips, and the Help items show texts that are read back with Game.takeSeen. Each
 * test keeps its frame in a field, so close can dispose it afterwards and clear any answers the
 * test left queued.
 */
package mhx.ui;

import static mhx.ui.SaveLoadTest.click;
import static mhx.ui.SaveLoadTest.pick;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.event.MouseEvent;

import javax.swing.JTable;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import mhx.util.MIDIPlayer;
import mhx.util.MusicPlayerWrapper;

/** Information, Config and Help menus, and the popup's 情報. */
class MenuTest {

    /**
     * Set by each test, and disposed by close after it.
     */
    FrameMain frame;

    @AfterEach
    void close() throws Exception {
        // Cleared so that an answer a test did not use cannot reach a dialog in the next test.
        Game.ANSWERS.clear();
        Game.onEdt(frame::dispose);
    }

    @Test
    void informationShowsHeroesFriendsPlayerAndMission() throws Exception {
        frame = Game.mainScreen();
        TableChar table = (TableChar) Game.get(frame, "paneTable");
        click(frame, "mnHeroInfo");
        assertTrue(table.isShowing());
        JTable t = table.jTable1;
        // Hero information has eight columns; row 4 holds hero 50, with the name in column 0 and
        // the team in column 7.
        assertEquals(8, t.getColumnCount());
        // One row for each introduced hero.
        assertEquals(frame.getAllHeroVector().stream().filter(h -> ((mhx.common.Hero) h).isIntroduced()).count(), (long) t.getRowCount());
        assertEquals("五十・仮名", t.getValueAt(4, 0));
        assertEquals("仮チーム二", t.getValueAt(4, 7));
        // Closing the table hides it and shows the main pane again.
        Game.onEdt(() -> table.jButton1.doClick());
        assertFalse(table.isShowing());
        assertTrue(((Component) Game.get(frame, "paneMain")).isShowing());

        // Friendships of 80 and 20 set on hero 50 appear in row 4 of the friend table as a name
        // followed by the value in brackets, in columns 1 and 4.
        frame.getHero(50).setFriendShip(2, 80);
        frame.getHero(50).setFriendShip(3, 20);
        click(frame, "mnFriendInfo");
        assertTrue(table.isShowing());
        assertEquals(7, t.getColumnCount());
        assertEquals("一・仮名(80)", t.getValueAt(4, 1));
        assertEquals("二・仮名(20)", t.getValueAt(4, 4));
        Game.onEdt(() -> table.jButton1.doClick());

        click(frame, "mnPlayerInfo");
        String seen = Game.takeSeen();
        // The player and mission information appear as dialog text rather than in the table.
        assertTrue(seen.contains("人気：0") && seen.contains("メインミッション達成数：0 / 8")
                && seen.contains("現在の所属チーム：仮チーム一（チームワーク10）"), seen);
        click(frame, "mnMissionInfo");
        assertTrue(Game.takeSeen().startsWith("現在何のミッションも抱えていない"));
    }

    /** The popup's 情報 shows DCharacter; a click on a skill in its SkillList explains the skill. */
    @Test
    void popupInfoShowsTheHeroAndHerSkills() throws Exception {
        frame = Game.mainScreen();
        // Moving hero 50 to 教室 and rebuilding that place's list puts the hero in the list, so pick
        // can select the hero by name.
        frame.getHero(50).setPlace("教室");
        Game.onEdt(() -> Game.call(frame, "resetList", "教室"));
        pick(frame, "五十");
        click(frame, "jMenuItem2");
        DCharacter d = frame.getCharDialog();
        assertTrue(d.isShowing());
        assertEquals("五十・仮名", d.paneHero.dspName.getText());
        assertEquals("仮チーム二", d.paneHero.dspTeam.getText());
        // Name, team, age and level all fit in their panel with the Japanese fonts.
        assertTrue(d.paneHero.dspLevel.getBounds().getMaxY() <= d.paneHero.jPanel2.getHeight());
        SkillList skills = d.paneHero.skillList;
        assertEquals("暗視 = 1", skills.getModel().getElementAt(0));
        Game.onEdt(() -> {
            skills.setSelectedIndex(0);
            // The row is selected before the click is dispatched, so the listener explains the
            // first skill; the click is built at point (5,5) with a click count of 1.
            skills.dispatchEvent(new MouseEvent(skills, MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, 1, false, MouseEvent.BUTTON1));
        });
        String seen = Game.takeSeen();
        assertTrue(seen.startsWith("(S+Iカード)暗闇でも物を見る"), seen);
        Game.onEdt(() -> d.btnClose.doClick());
        assertFalse(d.isShowing());
    }

    /** Sound off stops both players; on again plays the current music with the player its name asks for. */
    @Test
    void soundChoosesThePlayerAndGuideSwitchesTheTips() throws Exception {
        frame = Game.mainScreen();
        MusicPlayerWrapper music = (MusicPlayerWrapper) Game.get(frame, "musicPlayer");
        // Each name picks its player by what follows its first two characters: a.mid gives mode
        // mid and b.mp3 gives mode mp3.
        for (String name : new String[] {"a.mid", "b.mp3"}) {
            Game.set(frame, "parmNowMusic", name);
            click(frame, "mnBGM");
            assertFalse(music.isSoundOn());
            // Turning the sound off leaves MIDIPlayer's static parmMusic at 0.
            assertEquals(0, MIDIPlayer.parmMusic);
            click(frame, "mnBGM");
            assertTrue(music.isSoundOn());
            assertEquals(name.substring(2), Game.get(music, "mode"));
        }

        javax.swing.JList list = (javax.swing.JList) Game.get(frame, "listCommand");
        Component tip = (Component) Game.get(frame, "dspGuide");
        MouseEvent enter = new MouseEvent(list, MouseEvent.MOUSE_ENTERED, 0, 0, 5, 5, 0, false);
        // The first mnGuide click turns the tips off, so entering the list shows none; the second
        // click turns them back on.
        click(frame, "mnGuide");
        Game.onEdt(() -> Game.call(frame, "listCommandMouseEntered", new Class[] {MouseEvent.class}, enter));
        assertFalse(tip.isVisible());
        click(frame, "mnGuide");
        Game.onEdt(() -> Game.call(frame, "listCommandMouseEntered", new Class[] {MouseEvent.class}, enter));
        assertTrue(tip.isVisible());
        assertEquals("ゲームの序盤は、とにかく人と会って会話してみよう", ((javax.swing.JTextPane) tip).getText());
    }

    /**
     * Calls the room's MouseMoved handler directly, with an event whose source is that room's
     * label.
     */
    private void hover(String room) throws Exception {
        PaneMAP map = (PaneMAP) Game.get(frame, "paneMap");
        MouseEvent moved = new MouseEvent((Component) Game.get(map, room), MouseEvent.MOUSE_MOVED, 0, 0, 5, 5, 0, false);
        Game.onEdt(() -> Game.call(map, room + "MouseMoved", new Class[] {MouseEvent.class}, moved));
    }

    @Test
    void mapTipsShowFromTheFirstMapOfANewGameAndAfterFileStart() throws Exception {
        frame = Game.mainScreen();
        javax.swing.JTextPane tip = (javax.swing.JTextPane) Game.get(frame, "dspGuide");
        hover("dspRoom1");
        assertTrue(tip.isVisible());
        assertEquals("場所を移動すると、時間が経過する", tip.getText());
        click(frame, "mnGuide"); // off: no new tip
        hover("dspRoomBBS");
        // The tip keeps its earlier text: with the guide off, hovering over dspRoomBBS changes
        // nothing.
        assertEquals("場所を移動すると、時間が経過する", tip.getText());
        click(frame, "mnStart"); // a new game turns the guide on again
        hover("dspRoomBBS");
        assertTrue(tip.getText().startsWith("掲示板では、簡単な任務"), tip.getText());
    }

    @Test
    void helpShowsVersionKeysAndTheManualAddress() throws Exception {
        frame = Game.mainScreen();
        click(frame, "mnVersion");
        assertTrue(Game.takeSeen().contains("version 1.2.1.1"));
        click(frame, "mnKeyboard");
        // The keyboard help lists each button beside its keys, one pair per line.
        assertTrue(Game.takeSeen().startsWith("Esc　Esc,BKSP\nClr　Space\n＜　←\n＞　→\n＞＞　↓"));
        click(frame, "mnManual");
        String seen = Game.takeSeen();
        // The dialog reports the manual as not found and names the address it looked for.
        assertTrue(seen.contains("が見つかりません。") && seen.contains("http://mhx-manual.example/game/mhx/manual/manual.htm"), seen);
    }
}
