package mhx.ui;

import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.JList;

import mhx.common.Hero;
import mhx.common.Scene;

/** Steps of a play through FrameMain's own handlers, for the scene, map and hero-list tests. */
final class Play {

    private Play() {
    }

    /** Clicks one of the frame's buttons (btnNext, btnBack, btnSkip, btnClear, btnEsc). */
    static void press(FrameMain f, String button) throws Exception {
        Game.onEdt(() -> ((AbstractButton) Game.get(f, button)).doClick());
    }

    /** Presses a key as the key listener on Clr gets it. */
    static void key(FrameMain f, int code) throws Exception {
        Game.onEdt(() -> Game.call(f, "keyPressedEvent", new Class[] {KeyEvent.class},
                new KeyEvent((AbstractButton) Game.get(f, "btnClear"), KeyEvent.KEY_PRESSED, 0, 0, code, KeyEvent.CHAR_UNDEFINED)));
    }

    static String text(FrameMain f) throws Exception {
        return ((PaneText) Game.get(f, "dspText")).getText().trim();
    }

    static Object get(FrameMain f, String field) throws Exception {
        return Game.get(f, field);
    }

    static Hero hero(FrameMain f, int id) {
        return f.getHero(id);
    }

    static Scene scene(FrameMain f, int id) throws Exception {
        return (Scene) Game.call(f, "getScene", id);
    }

    /** Goes where the hero is (no time passes) and clicks the hero in the list: twice to meet, once for the popup. */
    static void click(FrameMain f, int id, int count) throws Exception {
        Hero h = hero(f, id);
        Game.onEdt(() -> {
            f.getParmPlayer().setPlace(h.getPlace());
            Game.call(f, "resetList", h.getPlace());
            JList list = (JList) Game.get(f, "listCommand");
            list.setSelectedIndex(((Vector) Game.get(f, "heroListVector")).indexOf(h));
            Game.call(f, "listCommandMouseClicked", new Class[] {MouseEvent.class},
                    new MouseEvent(list, MouseEvent.MOUSE_CLICKED, 0, 0, 1, 1, count, false));
        });
    }

    static void meet(FrameMain f, int id) throws Exception {
        click(f, id, 2);
    }

    /** Presses Next once and returns the text then shown. */
    static String next(FrameMain f) throws Exception {
        press(f, "btnNext");
        return text(f);
    }
}
