package mhx.ui;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.lang.reflect.Method;
import java.util.Vector;


import mhx.common.Card;
import mhx.common.Hero;
import mhx.common.MissionShort;
import mhx.common.Team;

/** Helpers for the card, fight, ruin and team tests: the player's clicks on the card panes. */
final class CardPlay {

    private CardPlay() {
    }

    /** Runs a private method declared on the given class, on the event thread. */
    static Object run(Object o, Class<?> c, String name, Class<?>[] types, Object... args) throws Exception {
        Method m = c.getDeclaredMethod(name, types);
        m.setAccessible(true);
        Object[] result = new Object[1];
        Game.onEdt(() -> {
            try {
                result[0] = m.invoke(o, args);
            } catch (java.lang.reflect.InvocationTargetException e) {
                throw (Exception) e.getCause();
            }
        });
        return result[0];
    }

    /** A FrameMain handler or step that takes no argument. */
    static Object frame(FrameMain f, String name) throws Exception {
        return run(f, FrameMain.class, name, new Class[0]);
    }

    /** A menu handler of FrameMain. */
    static void menu(FrameMain f, String name) throws Exception {
        run(f, FrameMain.class, name, new Class[] {java.awt.event.ActionEvent.class}, (Object) null);
    }

    static MouseEvent left(Component c) {
        return new MouseEvent(c, MouseEvent.MOUSE_RELEASED, 0, 0, 1, 1, 1, false, MouseEvent.BUTTON1);
    }

    /** A left click on a hero slot of the player's card pane or of the enemy pane. */
    static void hero(Object pane, int slot) throws Exception {
        Class<?> c = pane instanceof PaneCharCard ? PaneCharCard.class : PaneEnemy.class;
        run(pane, c, "charMouseReleased", new Class[] {int.class, MouseEvent.class}, slot, left((Component) pane));
    }

    /** A left click on a card of the player's hand. */
    static void card(PaneCharCard pane, int index) throws Exception {
        run(pane, PaneCharCard.class, "cardMouseReleased", new Class[] {MouseEvent.class, int.class}, left(pane), index);
    }

    /** Puts the cards in the hand from slot 0 on: mark, sequence, mark, sequence... */
    static void hand(PaneCharCard pane, Object... cards) {
        for (int i = 0; i < cards.length; i += 2) {
            pane.getPaneCard(i / 2).setCard(new Card((String) cards[i], (Integer) cards[i + 1]));
        }
    }

    /** Picks the hero in the slot and plays the card from hand slot 0. */
    static void play(PaneCharCard pane, int slot, String mark, int sequence) throws Exception {
        hand(pane, mark, sequence);
        hero(pane, slot);
        card(pane, 0);
    }

    static Object mode(FrameMain f) throws Exception {
        return Game.get(f, "parmMode");
    }

    /** Meets the hero from the hero list: its scene, if any, shows. */
    static void meet(FrameMain f, int id) throws Exception {
        Game.set(f, "parmSelectedHero", f.getHero(id));
        frame(f, "doHeroEvent");
    }

    /** Meets the hero and reads its scene on with ＞; returns the dialogs seen. */
    static String scene(FrameMain f, int id) throws Exception {
        meet(f, id);
        Play.next(f);
        return Game.takeSeen();
    }

    /** A short mission built as UtilLogic.createMission builds it, made the player's mission. */
    static MissionShort mission(FrameMain f, String type, String title, int level, Hero hero, Team team) {
        MissionShort m = new MissionShort("");
        m.setLevel(level);
        m.setTitle(title);
        m.setType(type);
        m.setMaxTurn(10);
        m.setHero(hero);
        m.setTeam(team);
        m.setMainMission(false);
        f.getParmPlayer().setNowMission(m);
        return m;
    }

    /** Starts a fight against these heroes as the arena starts one. */
    static PaneFight fight(FrameMain f, int... ids) throws Exception {
        Game.set(f, "cardAfterMode", 3);
        Vector enemies = new Vector();
        for (int id : ids) {
            enemies.add(f.getHero(id));
        }
        run(f, FrameMain.class, "doFightCore", new Class[] {Vector.class, Vector.class}, enemies, team(f));
        return f.getPaneFight();
    }

    static Vector team(FrameMain f) throws Exception {
        return (Vector) run(f, FrameMain.class, "getTeamMember", new Class[] {Team.class, Hero.class},
                f.getParmPlayer().getTeam(), null);
    }

    /** Wins the fight: the first hero able to act attacks the first enemy standing, until the end. */
    static void win(FrameMain f) throws Exception {
        PaneFight pf = f.getPaneFight();
        PaneCharCard pc = pf.getPaneCharCard();
        PaneEnemy pe = pf.getPaneEnemy();
        for (int i = 0; i < 3; i++) {
            if (pe.getHero(i) != null) {
                pe.getHero(i).setHitPoint(1);
            }
        }
        enemyDeck(pf, "Block", 1);
        for (int round = 0; round < 10 && "fight".equals(mode(f)); round++) {
            int h = 0;
            while (pc.getHero(h).getHitPoint() <= 0 || !pc.getHero(h).isEnable()) {
                h++;
            }
            int e = 0;
            while (pe.getHero(e).getHitPoint() <= 0) {
                e++;
            }
            play(pc, h, "Attack", 6);
            hero(pe, e);
        }
    }

    /** An enemy deck of this card only. */
    static void enemyDeck(PaneFight pf, String mark, int sequence) {
        Vector v = new Vector();
        for (int i = 0; i < 20; i++) {
            v.add(new Card(mark, sequence));
        }
        pf.setEnemyDeck(v);
    }
}
