package mhx.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import mhx.common.Card;
import mhx.common.Hero;
import mhx.common.Mission;
import mhx.common.Skill;
import mhx.logic.factory.SkillFactory;

import org.junit.jupiter.api.Test;

/** Fights (PaneFight, PaneEnemy, PaneCharCard, FrameMain.endFight), the arena and skills in a fight. */
class FightTest {

    @Test
    void sceneFightWonGivesExperienceFriendshipAndTheWinBranch() throws Exception {
        FrameMain f = Game.mainScreen();
        CardPlay.scene(f, 31);
        assertEquals("fight", CardPlay.mode(f));
        PaneEnemy pe = f.getPaneFight().getPaneEnemy();
        assertEquals(35, pe.getHero(0).getID());
        assertEquals(36, pe.getHero(1).getID());
        CardPlay.win(f);
        String seen = Game.takeSeen();
        assertTrue(seen.contains("勝利！"), seen);
        assertTrue(seen.contains("チームメンバーの公に対する友情が上がった！"), seen);
        assertEquals("勝利の仮の文。", Play.text(f));
        assertEquals(200 / 3, f.getHero(1).getExperience()); // two level-1 enemies over three heroes
        assertEquals(51, f.getHero(2).getFriendShip(1));
    }

    @Test
    void battleMissionWonEndsTheMissionAsASuccess() throws Exception {
        FrameMain f = Game.mainScreen();
        CardPlay.mission(f, "BATTLE", "バトル", 3, null, f.getHero(37).getTeam());
        Game.set(f, "parmSelectedHero", f.getHero(37));
        CardPlay.menu(f, "jMenuItem5ActionPerformed");
        assertTrue(Game.takeSeen().contains("十一のチームと戦う？"));
        assertEquals(39, f.getPaneFight().getPaneEnemy().getHero(2).getID());
        CardPlay.win(f);
        String seen = Game.takeSeen();
        assertTrue(seen.contains("公の人気が3上がった"), seen);
        assertTrue(seen.contains("バトルは成功に終わった"), seen);
        assertEquals(1, f.getParmPlayer().getClearCountShort());
        assertNull(f.getParmPlayer().getNowMission().getTitle());
        assertEquals("main", CardPlay.mode(f));
    }

    @Test
    void fightEventWonAndArenaRetreatWithoutMissionIsNoMissionFailure() throws Exception {
        FrameMain f = Game.mainScreen();
        CardPlay.run(f, FrameMain.class, "resetList", new Class[] {String.class}, "体育館");
        for (int i = 0; i < 100 && !"fight".equals(CardPlay.mode(f)); i++) {
            CardPlay.run(f, FrameMain.class, "doFightEvent", new Class[] {String.class}, "体育館");
        }
        CardPlay.win(f);
        assertTrue(Game.takeSeen().contains("公の人気が3上がった"));
        java.util.List missions = (java.util.List) Game.get(f, "parmMissionList");
        int offered = missions.size();
        Object mission = f.getParmPlayer().getNowMission();
        Game.onEdt(() -> f.changePlace("格技場"));
        assertTrue(Game.takeSeen().contains("のチームが敵として立ちはだかった！"));
        assertEquals("fight", CardPlay.mode(f));
        Game.ANSWERS.add(Game.close());
        Game.onEdt(() -> f.getPaneFight().cmdQuit.doClick());
        assertEquals("fight", CardPlay.mode(f)); // closing the question is no retreat
        Game.onEdt(() -> f.getPaneFight().cmdQuit.doClick());
        String seen = Game.takeSeen();
        assertTrue(seen.contains("退却しますか？") && seen.contains("敗北･･･"), seen);
        assertTrue(seen.contains("公の人気が3下がった"), seen);
        assertFalse(seen.contains("失敗に終わった"), seen);
        assertSame(mission, f.getParmPlayer().getNowMission());
        assertEquals(offered, missions.size());
        assertEquals("main", CardPlay.mode(f));
    }

    /** In a main mission a hero who likes the player little, or much, attacks him at his place. */
    @Test
    void fightEventsComeInAMainMission() throws Exception {
        FrameMain f = Game.mainScreen();
        CardPlay.run(f, FrameMain.class, "resetList", new Class[] {String.class}, "体育館");
        for (int friendship : new int[] {0, 100}) {
            f.getParmPlayer().setNowMission(new Mission("main1"));
            for (Object o : f.getAllHeroVector()) {
                ((Hero) o).setFriendShip(1, friendship);
            }
            for (int i = 0; i < 100 && !"fight".equals(CardPlay.mode(f)); i++) {
                CardPlay.run(f, FrameMain.class, "doFightEvent", new Class[] {String.class}, "体育館");
            }
            assertEquals("fight", CardPlay.mode(f));
            String seen = Game.takeSeen();
            assertTrue(seen.contains("main1を妨害しようと、"), seen);
            // a friend warns the player off for his own good
            assertEquals(friendship > 70, seen.contains("（それがお前のためだ･･･）"), seen);
            Game.onEdt(() -> f.getPaneFight().cmdQuit.doClick());
        }
    }

    /** Hovering an enemy who shields another draws a blue line between the two, and it stays. */
    @Test
    void anEnemyShieldingAnotherShowsTheBlueLine() throws Exception {
        FrameMain f = Game.mainScreen();
        PaneEnemy pe = CardPlay.fight(f, 61, 62).getPaneEnemy();
        pe.getHero(0).setCoveringHero(pe.getHero(1));
        Game.onEdt(() -> pe.showCharStatus(pe.getHero(0)));
        Thread.sleep(500);
        Game.onEdt(() -> { });
        java.awt.Point at = f.getLocationOnScreen();
        java.awt.Robot robot = new java.awt.Robot();
        // the line runs from (70,150) to (200,155) in the frame
        java.util.function.BooleanSupplier blue = () -> java.awt.Color.BLUE.equals(robot.getPixelColor(at.x + 135, at.y + 152))
                || java.awt.Color.BLUE.equals(robot.getPixelColor(at.x + 135, at.y + 153));
        assertTrue(blue.getAsBoolean());
        // once the frame is repainted, hovering the shielded enemy draws the same line from its side
        Game.onEdt(f::repaint);
        Thread.sleep(500);
        assertFalse(blue.getAsBoolean());
        Game.onEdt(() -> pe.showCharStatus(pe.getHero(1)));
        Thread.sleep(500);
        Game.onEdt(() -> { });
        assertTrue(blue.getAsBoolean());
    }

    @Test
    void hitDamageAndTheWinLossAndRetreatRules() throws Exception {
        FrameMain f = Game.mainScreen();
        PaneFight pf = CardPlay.fight(f, 61, 62, 63);
        Hero me = pf.getPaneCharCard().getHero(0); // attack 5, block 5, dex 5, level 1
        Hero e = pf.getPaneEnemy().getHero(0); // attack 3, block 2, dex 3, 8 hit points
        // hit: dex 5 + level 0 + card 3 = 8 against dex 8, ties hit; damage 5 + 3 + 0 - block 2 = 6
        e.setDex(8);
        assertEquals(2, attack(pf, me, "Attack", 3, e));
        assertTrue(pf.getText().contains("公の攻撃が魔物一に命中！（ダメージ6）"));
        e.setDex(9);
        assertEquals(2, attack(pf, me, "Attack", 3, e));
        assertTrue(pf.getText().contains("かわされた"));
        e.setDex(3);
        e.setFlySpeed(2);
        assertEquals(2, attack(pf, me, "Attack", 6, e));
        assertTrue(pf.getText().contains("魔物一は空中にいるため"));
        // a shot leaves out the attack stat, reaches a flying target and stops it: 3 - 2 = 1
        assertEquals(1, attack(pf, me, "Shoot", 3, e));
        assertFalse(e.isEnable());
        assertEquals(0, end(pf));
        // the enemy retreats once twice its standing share is below the player's hit point share
        pf.getPaneEnemy().getHero(1).setHitPoint(0);
        assertEquals(0, end(pf)); // 2 x 2/3 standing
        pf.getPaneEnemy().getHero(2).setHitPoint(0);
        assertEquals(1, end(pf)); // 2 x 1/3 standing against 49/50 hit points
        assertTrue(Game.takeSeen().contains("敵が撤退した。"));
        for (int i = 0; i < 3; i++) {
            pf.getPaneEnemy().getHero(i).setHitPoint(0);
        }
        assertEquals(1, end(pf));
        for (int i = 0; i < 3; i++) {
            pf.getPaneCharCard().getHero(i).setHitPoint(0);
        }
        assertEquals(2, end(pf));
    }

    /** The attack as the side's selected hero and card. */
    private static int attack(PaneFight pf, Hero hero, String mark, int sequence, Hero target) throws Exception {
        Card card = new Card(mark, sequence);
        if (pf.getPaneCharCard().getHeroIndex(hero) >= 0) {
            pf.getPaneCharCard().setSelectedHero(hero);
            pf.getPaneCharCard().setSelectedCard(card);
        } else {
            pf.getPaneEnemy().setSelectedHero(hero);
            pf.getPaneEnemy().setSelectedCard(card);
        }
        CardPlay.run(pf, PaneFight.class, "judgeAttackLogic", new Class[] {Hero.class, Card.class, Hero.class, Card.class},
                hero, card, target, new Card("", 0));
        return target.getHitPoint();
    }

    private static int end(PaneFight pf) throws Exception {
        return (Integer) CardPlay.run(pf, PaneFight.class, "checkEndFight", new Class[0]);
    }

    @Test
    void skillTagAndSkillsInAFightCoverAndFly() throws Exception {
        FrameMain f = Game.mainScreen();
        assertTrue(CardPlay.scene(f, 32).contains("四が予知の能力に目覚めた"));
        PaneFight pf = CardPlay.fight(f, 61);
        PaneCharCard pc = pf.getPaneCharCard();
        CardPlay.enemyDeck(pf, "Inform", 1);
        // a one-skill 幽体離脱 hero's pair of cards leaves nothing behind for the next pair
        Hero me = pc.getHero(0);
        me.getSkillVector().add(SkillFactory.createSkill("幽体離脱", 1, "Inform"));
        CardPlay.play(pc, 0, "Special", 4);
        CardPlay.hand(pc, "Attack", 1);
        CardPlay.card(pc, 0);
        assertTrue(Game.takeSeen().contains("相手を幽体離脱させ、動きを止める"));
        CardPlay.hero(pf.getPaneEnemy(), 0);
        me.getSkillVector().clear();
        Hero h30 = pc.getHero(2);
        // two skills: the Special card asks for a second one, whose mark picks 予知 (Block)
        CardPlay.play(pc, 2, "Special", 2);
        assertTrue(pf.getText().contains("二つ以上の能力を持っている。"));
        CardPlay.hand(pc, "Block", 3);
        CardPlay.card(pc, 0);
        assertTrue(Game.takeSeen().contains("能力使用：予知"));
        CardPlay.hero(pc, 0);
        assertSame(pc.getHero(0), h30.getCoveringHero());
        assertEquals(5, h30.getBlockSequence());
        // 飛翔: the hero flies and ground attacks miss it
        Hero h32 = f.getHero(32);
        pc.setHero(h32, 1);
        CardPlay.play(pc, 1, "Special", 1);
        assertTrue(Game.takeSeen().contains("六は速度（3）の飛翔状態に入った。"));
        assertEquals(3, h32.getFlySpeed());
        assertEquals(h32.getMaxHitPoint(), attack(pf, pf.getPaneEnemy().getHero(0), "Attack", 6, h32));
    }

    @Test
    void sealedEnemiesReactAndActWithoutTheirSkills() throws Exception {
        FrameMain f = Game.mainScreen();
        PaneFight pf = CardPlay.fight(f, 39, 35);
        PaneCharCard pc = pf.getPaneCharCard();
        PaneEnemy pe = pf.getPaneEnemy();
        pe.getHero(0).setSkillable(false);
        pe.getHero(1).setSkillable(false);
        CardPlay.enemyDeck(pf, "Special", 3);
        CardPlay.play(pc, 0, "Attack", 1);
        CardPlay.hero(pe, 0);
        assertTrue(pf.getText().contains("は特殊能力を封じられている。"), pf.getText());
        // the enemy's own turn: a sealed enemy, with skills or none, plays its Special card as an attack
        for (int i = 0; i < 2; i++) {
            Hero e = pe.getHero(i);
            e.setSkillable(false);
            Card card = new Card("Special", 3);
            CardPlay.run(pf, PaneFight.class, "doCardEffect", new Class[] {Hero.class, Card.class}, e, card);
            assertEquals("Attack", card.getMark());
            assertNull(e.getUsingSkill());
        }
    }

    @Test
    void permanentAndVisionSkillsWorkForAOneSkillHero() throws Exception {
        FrameMain f = Game.mainScreen();
        PaneFight pf = CardPlay.fight(f, 39);
        PaneCharCard pc = pf.getPaneCharCard();
        // 永続A (Attack) with no first card: 0/2 + 2 hand cards become the played card
        pc.setHero(f.getHero(34), 0);
        CardPlay.play(pc, 0, "Special", 4);
        CardPlay.hero(pf.getPaneEnemy(), 0);
        for (int i = 0; i < 2; i++) {
            assertEquals("Attack", pc.getPaneCard(i).getCard().getMark());
            assertEquals(4, pc.getPaneCard(i).getCard().getSequence());
        }
        // a Vision skill not marked Inform: the card alone (6) always stops the enemy's feints
        Hero h33 = f.getHero(33);
        ((Skill) h33.getSkillVector().get(0)).setMark("Attack");
        pc.setHero(h33, 1);
        CardPlay.play(pc, 1, "Special", 6);
        CardPlay.hero(pf.getPaneEnemy(), 0);
        assertTrue(pf.getText().contains("七は暗視により十三の牽制を不可能にした。"), pf.getText());
        assertFalse(pf.getPaneEnemy().getHero(0).isFeintable());
    }

    @Test
    void enemyInformAfterThePlayersSideFellEndsInALoss() throws Exception {
        FrameMain f = Game.mainScreen();
        PaneFight pf = CardPlay.fight(f, 39);
        PaneCharCard pc = pf.getPaneCharCard();
        PaneEnemy pe = pf.getPaneEnemy();
        Hero me = pc.getHero(0);
        pc.getHero(1).setHitPoint(0);
        pc.getHero(2).setHitPoint(0);
        me.setHitPoint(1);
        me.setDex(0);
        me.setBlock(0);
        // the enemy's counterattack is pending; its next card is an Inform
        CardPlay.enemyDeck(pf, "Inform", 6);
        pe.setSelectedHero(pe.getHero(0));
        pe.setSelectedCard(new Card("Attack", 6));
        pc.setTargetHero(me);
        pf.setAttacked(true);
        CardPlay.play(pc, 0, "Block", 1);
        Game.ANSWERS.add(Game.button("カードを捨てる"));
        CardPlay.hero(pc, 0);
        assertTrue(Game.takeSeen().contains("敗北･･･"));
        assertEquals("main", CardPlay.mode(f));
    }

    @Test
    void aSubstituteSwapsInDuringALaterFight() throws Exception {
        FrameMain f = Game.mainScreen();
        PaneFight pf = f.getPaneFight();
        Game.onEdt(() -> f.changePlace("格技場"));
        Game.onEdt(() -> pf.cmdQuit.doClick());
        Game.onEdt(() -> f.changePlace("格技場"));
        assertEquals("fight", CardPlay.mode(f));
        PaneCharCard pc = pf.getPaneCharCard();
        Hero out = pc.getHero(0);
        pc.setCharToPane(f.getHero(31)); // as a waiting hero joins in addCard
        CardPlay.hero(pc, 0);
        CardPlay.hero(pc, 3);
        assertTrue(Game.takeSeen().contains("このキャラクターと交替する？"));
        assertEquals(31, pc.getHero(0).getID());
        assertTrue(pc.getHeroIndex(out) == 3 || pc.getHeroIndex(out) == -1); // a waiting hero joining may take its pane
        assertEquals("Change", pc.getSelectedCard().getMark());
    }
}
