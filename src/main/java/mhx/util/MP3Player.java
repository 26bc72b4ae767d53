/*
 * Plays one audio file at a time through BasicPlayer and replays it each time the end of media is
 * reached. play registers this object as listener, opens and starts the file, then sets gain and
 * pan. stateUpdated restarts playback while filepath is non-empty, and stop clears filepath so a
 * later end-of-media event does not restart it.
 */
package mhx.util;

import java.io.File;
import java.util.Map;

import javazoom.jlgui.basicplayer.BasicController;
import javazoom.jlgui.basicplayer.BasicPlayer;
import javazoom.jlgui.basicplayer.BasicPlayerEvent;
import javazoom.jlgui.basicplayer.BasicPlayerException;
import javazoom.jlgui.basicplayer.BasicPlayerListener;

public class MP3Player implements BasicPlayerListener{

  BasicPlayer player = new BasicPlayer();
  BasicController control;
  private String filepath = "";
  private int volume = 0;

  MP3Player() {
    //Controllerを構築
    player = new BasicPlayer();
    control = player;
  }

  public void play(String path) {
    play(path, 5);
  }

  public void play(String filepath, int volume) {
    //再生します。
    player.addBasicPlayerListener(this);
    try {
      //play
      control.open(new File(filepath));
      control.play();
      //音量
      control.setGain(volume * 0.1);

      // -1.0:左端で最大ボリューム、1.0:右端で最大ボリューム。0.0でセンターパン
      control.setPan(0.0);

      this.filepath = filepath;
      this.volume = volume;
    }
    catch (BasicPlayerException ex) {
      ex.printStackTrace();
    }
  }
 
  public void stop() {
    try {
      control.stop();
      this.filepath = "";
    }
    catch (BasicPlayerException ex) {
      ex.printStackTrace();
    }
  }


  /*=========================*/
  /* BasicPlayerListener     */
  /*=========================*/
  public void opened(Object arg0, Map arg1) {
  }

  public void progress(int arg0, long arg1, byte[] arg2, Map arg3) {
  }

  public void stateUpdated(BasicPlayerEvent arg0) {
    String str = arg0.toString();
    // The event kind is the text before the first colon of the event's string form; only EOM
    // triggers a replay.
    String event = str.substring(0, str.indexOf(":"));
    int status = player.getStatus();

    if (event.equalsIgnoreCase("EOM") && this.filepath.length() > 0) {
      //繰り返し
      try {
        control.play();
      }
      catch (BasicPlayerException ex1) {
        ex1.printStackTrace();
      }
    }

   }

  public void setController(BasicController arg0) {
   }
   
   
}
