/*
 * Routes a track name to the MIDI or MP3 player by its last three characters, so through this
 * wrapper at most one of them plays at a time. Sound is off until setSoundOn(true); while it is
 * off, or for names of four characters or fewer, play only stops both players. mode records which
 * player was last started, and getMP3Status reads the MP3 status only in mp3 mode, else -1.
 */
package mhx.util;

import java.io.File;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.DataLine;
import javax.sound.sampled.SourceDataLine;

public class MusicPlayerWrapper {

  MIDIPlayer midiPlayer = new MIDIPlayer();
  MP3Player mp3Player = new MP3Player();
  private String mode = "";
  private boolean isSoundOn;

  // 再生用バッファサイズ
  private static final int EXTERNAL_BUFFER_SIZE = 128000;

  public boolean isSoundOn() {
    return isSoundOn;
  }

  public void setSoundOn(boolean isSoundOn) {
    this.isSoundOn = isSoundOn;
  }

  public void play(String str) {
    play(str, 5);
  }

  public void play(String str, int volume) {
    // A name needs at least five characters, such as a.mid, to hold a base name and extension.
    if (!this.isSoundOn || str.length() <= 4) {
      midiPlayer.playMidi("");
      mp3Player.stop();
      return;
    }

    final String suffix = str.substring(str.length() - 3);

    // The player of the other kind stops, so only one track plays.
    if ("mid".equalsIgnoreCase(suffix)) {
      mp3Player.stop();
      midiPlayer.playMidi(str);
      this.mode = "mid";
    }
    else if ("mp3".equalsIgnoreCase(suffix)) {
      // MIDI names are passed bare because MIDIPlayer adds its own midi/ folder, while MP3 names
      // get the mp3/ folder here.
      final String filename = "mp3/" + str;
      midiPlayer.playMidi("");
      mp3Player.play(filename, volume);
      this.mode = "mp3";
    }
    else {
      midiPlayer.playMidi("");
      mp3Player.stop();
      this.mode = "";
    }

  }

  public int getMP3Status(){
    if( "mp3".equals(mode)){
      return mp3Player.player.getStatus();
    }else{
      return -1;
    }
  }


  /**
   * Streams a sampled-audio file from midi/ to the output line in 128000-byte chunks, blocking
   * until the line drains, then ends the whole program with exit code 0, or 1 after any exception.
   */
  public void playMulti(String str) {
    try {
      final String filename = "midi/" + str;
      AudioInputStream audioInputStream = null;
      audioInputStream = AudioSystem.getAudioInputStream(new File(filename));

      AudioFormat audioFormat = audioInputStream.getFormat();
      DataLine.Info dataLineInfo = new DataLine.Info(SourceDataLine.class, audioFormat);
      SourceDataLine sourcedataline = (SourceDataLine) AudioSystem.getLine(dataLineInfo);
      sourcedataline.open(audioFormat);
      sourcedataline.start();

      int n = 0;
      byte[] bytes = new byte[EXTERNAL_BUFFER_SIZE];
      while (n != -1) {
        n = audioInputStream.read(bytes, 0, bytes.length);
        if (n >= 0) {
          sourcedataline.write(bytes, 0, n);
        }
      }
      sourcedataline.drain();
      sourcedataline.close();

    }
    catch (Exception e) {
      e.printStackTrace();
      System.exit(1);
    }
    System.exit(0);
  }

}
