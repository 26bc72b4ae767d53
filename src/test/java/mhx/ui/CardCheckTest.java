package mhx.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import mhx.common.Card;
import mhx.common.Hero;
import mhx.common.Skill;

import org.junit.jupiter.api.Test;

/** Card checks (PaneCharCard, DBattleCard, judgeCard, useCard and its modes) and the hand (DCards). */
class CardCheckTest {

    @Test
    void sceneCheckShowsTheSumAndTakesTheBranchOnATie() throws Exception {
        FrameMain f = Game.mainScreen();
        CardPlay.meet(f, 30);
        assertEquals("カード判定の仮の文。", Play.text(f));
        Play.next(f);
        assertEquals("card", CardPlay.mode(f));
        PaneCharCard pc = (PaneCharCard) Game.get(f, "paneCharCard");
        assertEquals(1, pc.getHero(0).getID());
        // intelligence 5 + level 1 - 1 + Inform card 1 = 6 against 6
        CardPlay.play(pc, 0, "Inform", 1);
        String seen = Game.takeSeen();
        assertTrue(seen.contains("カードを使用する？"), seen);
        assertTrue(seen.contains("能力値修正 + 5"), seen);
        assertEquals("成功の仮の文。", Play.text(f));
        assertEquals("main", CardPlay.mode(f));
    }

    @Test
    void judgeCardAddsStatLevelSkillAndFittingCardTiesPass() throws Exception {
        FrameMain f = Game.mainScreen();
        PaneCharCard pc = (PaneCharCard) Game.get(f, "paneCharCard");
        Hero h = f.getHero(30);
        pc.setSelectedHero(h);
        Object[][] cases = {
            // check, needed value, card, sequence, expected (hero 30: attack 4, intelligence 3, charm 3, level 1)
            {"attack", 7, "Attack", 3, true}, {"attack", 8, "Attack", 3, false},
            {"inform", 4, "Attack", 6, false}, {"inform", 5, "Special", 2, true},
            {"talk", 6, "Inform", 3, true}, {"speed", 6, "Inform", 2, true}, {"block", 4, "Inform", 6, false},
        };
        for (Object[] c : cases) {
            pc.setSelectedCard(new Card((String) c[2], (Integer) c[3]));
            Object ok = CardPlay.run(f, FrameMain.class, "judgeCard", new Class[] {String.class, int.class}, c[0], c[1]);
            assertEquals(c[4], ok, c[0] + " " + c[1] + " " + c[2]);
        }
        // a skill in use whose remark names the check adds its value
        h.setUsingSkill(new Skill("格闘", 2, "Attack", "Attack"));
        pc.setSelectedCard(new Card("Block", 1));
        assertEquals(true, CardPlay.run(f, FrameMain.class, "judgeCard", new Class[] {String.class, int.class}, "attack", 6));
    }

    @Test
    void helpingWithTwoSkillsTakesASecondCardAndEndsTheMission() throws Exception {
        FrameMain f = Game.mainScreen();
        CardPlay.mission(f, "HELP", "お手伝い", 3, f.getHero(30), null);
        f.getHero(31).setOrder(2); // third in the team's order, so in the check
        Game.set(f, "parmSelectedHero", f.getHero(30));
        CardPlay.menu(f, "jMenuItem4ActionPerformed");
        assertTrue(Game.takeSeen().contains("四を手伝う？"));
        PaneCharCard pc = (PaneCharCard) Game.get(f, "paneCharCard");
        assertEquals(31, pc.getHero(2).getID());
        // hero 31 holds 射撃 (Attack) and 治癒 (Block): a Special card asks for a second card
        CardPlay.play(pc, 2, "Special", 2);
        assertTrue(Game.takeSeen().contains("二つ以上の能力を持っている。"));
        assertEquals("card", CardPlay.mode(f));
        CardPlay.hand(pc, "Attack", 1, "Block", 3);
        CardPlay.card(pc, 1);
        // block 4 + level 0 + 治癒 2 + Block 3 + first card 2 = 11 against 3 + 7
        String seen = Game.takeSeen();
        assertTrue(seen.contains("能力使用：治癒"), seen);
        assertTrue(seen.contains("課題に成功した"), seen);
        assertTrue(seen.contains("四の五に対する好意が8上がった"), seen);
        assertEquals(50 + 1 + 8, f.getHero(30).getFriendShip(31)); // team friendship +1, then the mission +8
        assertEquals(1, f.getParmPlayer().getClearCountShort());
        assertEquals("main", CardPlay.mode(f));
    }

    @Test
    void reportAtTheClassroomFailsWithACardThatDoesNotFit() throws Exception {
        FrameMain f = Game.mainScreen();
        CardPlay.mission(f, "REPORT", "レポート", 1, null, null);
        f.getHero(3).setPlace("図書館"); // no hero of another team here: no place event
        Game.onEdt(() -> f.changePlace("教室"));
        assertTrue(Game.takeSeen().contains("課題を提出しますか？（難度：1）"));
        PaneCharCard pc = (PaneCharCard) Game.get(f, "paneCharCard");
        // intelligence 5 + Attack card (counts nothing in an Inform check) = 5 against 8
        CardPlay.play(pc, 0, "Attack", 6);
        String seen = Game.takeSeen();
        assertTrue(seen.contains("課題に失敗した"), seen);
        assertTrue(seen.contains("公の人気が5下がった"), seen);
        assertEquals(0, f.getParmPlayer().getClearCountShort());
        assertTrue(f.getParmPlayer().getNowMission().getTitle() == null);
    }

    @Test
    void invitingRecruitsTheHeroIntoTheTeam() throws Exception {
        FrameMain f = Game.mainScreen();
        Hero h = f.getHero(4);
        h.setFriendShip(1, 60);
        Game.set(f, "parmSelectedHero", h);
        CardPlay.menu(f, "jMenuItem3ActionPerformed");
        assertTrue(Game.takeSeen().contains("三を誘いますか？"));
        PaneCharCard pc = (PaneCharCard) Game.get(f, "paneCharCard");
        Game.set(pc, "checkValue", 8); // the difficulty is drawn between 8 and 16
        // charm 5 + Inform card 6 = 11
        CardPlay.play(pc, 0, "Inform", 6);
        assertTrue(Game.takeSeen().contains("三が仮チーム一のグループに入った"));
        assertEquals(1, h.getTeam().getID());
    }

    @Test
    void placeEventsCheckTalkBlockAndScout() throws Exception {
        FrameMain f = Game.mainScreen();
        PaneCharCard pc = (PaneCharCard) Game.get(f, "paneCharCard");
        CardPlay.run(f, FrameMain.class, "resetList", new Class[] {String.class}, "体育館");
        // talk: charm 5 + Inform 6 passes twice, so friendship rises by 3 both ways
        event(f, "doTalkEvent");
        Hero talker = (Hero) Game.get(f, "parmSelectedHero");
        int before = talker.getFriendShip(1);
        CardPlay.play(pc, 0, "Inform", 6);
        assertTrue(Game.takeSeen().contains("の公との友情が3上がった"));
        assertEquals(before + 3, talker.getFriendShip(1));
        // block (hero 35 likes the player less than 50): block 5 + Block 5 = 10 raises popularity by 5
        int ninki = f.getParmPlayer().getNinki();
        event(f, "doBlockEvent");
        CardPlay.play(pc, 0, "Block", 5);
        assertTrue(Game.takeSeen().contains("公の人気が5上がった"));
        assertEquals(ninki + 5, f.getParmPlayer().getNinki());
        // scout: a passed check means the teammate refuses to leave
        event(f, "doScoutEvent");
        Hero lured = (Hero) Game.get(f, "parmSelectedHero");
        Game.set(pc, "checkValue", 0);
        CardPlay.play(pc, 0, "Inform", 6);
        assertTrue(Game.takeSeen().contains(lured.getCallName() + "は"));
        assertEquals(1, lured.getTeam().getID());
        assertEquals("main", CardPlay.mode(f));
    }

    /** Runs the place event until it fires: it picks a hero of the place at random. */
    private static void event(FrameMain f, String name) throws Exception {
        for (int i = 0; i < 100; i++) {
            if ((Boolean) CardPlay.run(f, FrameMain.class, name, new Class[] {String.class}, "体育館")) {
                assertEquals("card", CardPlay.mode(f));
                return;
            }
        }
        throw new AssertionError(name + " never fired");
    }

    @Test
    void theHandShowsFiveCardsItsCaptionAndClosesByItsButton() throws Exception {
        FrameMain f = Game.mainScreen();
        PaneCharCard pc = (PaneCharCard) Game.get(f, "paneCharCard");
        CardPlay.hand(pc, "Attack", 1, "Block", 2, "Special", 3, "Inform", 4, "Attack", 5);
        String[] shown = new String[1];
        DCards[] dialog = new DCards[1];
        Game.ANSWERS.add(d -> {
            shown[0] = Game.texts(d);
            dialog[0] = (DCards) d;
            if (!Game.press(d, "Cancel")) {
                javax.swing.SwingUtilities.invokeLater(() -> d.setVisible(false));
            }
            return true;
        });
        CardPlay.menu(f, "mnCardInfoActionPerformed");
        assertNotNull(dialog[0]);
        assertTrue(shown[0].contains("手持ちのカード"), shown[0]);
        assertTrue(shown[0].contains("Cancel"), shown[0]);
        assertFalse(dialog[0].isVisible());
        for (int i = 0; i < 5; i++) {
            assertEquals(i + 1, dialog[0].getPaneCards().getPaneCard(i).getCard().getSequence());
        }
    }
}
