/*
 * Checks the game's start sequence and the start-up dialog's handling of OK. A new game must show
 * the key-code notice and the start question, then the opening text, then the main map in main
 * mode with a filled command list. The second test drives the StartUp dialog in new-game mode (0)
 * and load mode (11) with no file chosen.
 */
package mhx.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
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
        // The key code is read from the ini file and trimmed. It must be 7 characters and be
        // quoted in full in the notice.
        String code = Files.readString(Paths.get("ini/saya.ini")).trim();
        assertEquals(7, code.length());
        assertTrue(notices.contains("（キーコード:" + code + "）"), notices);
        assertTrue(notices.contains("ゲームを始めますか"), notices);

        assertEquals("オープニングの仮の文一。", ((PaneText) Game.get(frame, "dspText")).getText().trim());
        // Pressing Next and then skipping the rest of the opening lands on the main screen.
        Game.onEdt(() -> ((javax.swing.JButton) Game.get(frame, "btnNext")).doClick());
        Game.skipOpening(frame);

        assertTrue((Boolean) Game.get(frame, "isMovable"));
        assertTrue(((PaneMAP) Game.get(frame, "paneMap")).isShowing());
        JList list = (JList) Game.get(frame, "listCommand");
        assertTrue(list.getModel().getSize() > 0);
        assertEquals("main", Game.get(frame, "parmMode"));
    }

    @Test
    void newGameAfterTheFileWarningWhileTheLoadDialogKeepsAsking() throws Exception {
        Game.freshData();
        Game.startResponder();
        StartUp su = new StartUp();
        // In mode 0 the first OK warns about the missing file. Choosing new game and pressing OK
        // again then succeeds, so the status is true and the mode stays 0.
        su.setInit(0);
        Game.onEdt(() -> {
            su.chkLoad.doClick();
            su.cmdOK.doClick(); // 途中から with no file chosen: the warning
            su.chkInit.doClick();
            su.cmdOK.doClick();
        });
        String seen = Game.takeSeen();
        assertTrue(seen.contains("ファイル名を入力または選択して下さい") && seen.contains("ゲームを始めますか？"), seen);
        assertTrue(su.getStatus());
        assertEquals(0, su.getMode());

        StartUp load = new StartUp();
        // Here OK with no file only warns, so the status stays false and the mode stays 11.
        load.setInit(11); // File→Load
        Game.onEdt(() -> load.cmdOK.doClick());
        assertTrue(Game.takeSeen().contains("ファイル名を入力または選択して下さい"));
        assertFalse(load.getStatus());
        assertEquals(11, load.getMode());
    }
}
