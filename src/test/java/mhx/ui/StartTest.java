package mhx.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Paths;

import javax.swing.JList;

import org.junit.jupiter.api.Test;

class StartTest {

    @Test
    void newGameShowsKeyNoticeThenOpeningThenMainScreen() throws Exception {
        FrameMain frame = Game.newGame();
        String notices = Game.takeSeen();
        String code = Files.readString(Paths.get("ini/saya.ini")).trim();
        assertEquals(7, code.length());
        assertTrue(notices.contains("（キーコード:" + code + "）"), notices);
        assertTrue(notices.contains("ゲームを始めますか"), notices);

        assertEquals("オープニングの仮の文一。", ((PaneText) Game.get(frame, "dspText")).getText().trim());
        Game.onEdt(() -> ((javax.swing.JButton) Game.get(frame, "btnNext")).doClick());
        Game.skipOpening(frame);

        assertTrue((Boolean) Game.get(frame, "isMovable"));
        assertTrue(((PaneMAP) Game.get(frame, "paneMap")).isShowing());
        JList list = (JList) Game.get(frame, "listCommand");
        assertTrue(list.getModel().getSize() > 0);
        assertEquals("main", Game.get(frame, "parmMode"));
    }
}
