package mhx.util;

import java.applet.Applet;
import java.applet.AudioClip;
import java.net.URL;

public class MIDIPlayer {

 //パラメータmidi
 public static int parmMusic = 1;
 static AudioClip onceClip;

 public MIDIPlayer(){
 }

 /**
  * A null, empty or "Blank" name stops the current clip and sets parmMusic to 0.
  */
 public void playMidi(String str){
   if(str == null || ! (str.length() > 0) || str.equals("Blank")){
     //解除
     parmMusic = 0;
     if(onceClip != null)
         onceClip.stop();
     return;
   }
   final String fileName = "midi/" + str;
    //各種ファイル再生（midi）
    try {
      // The file is looked up under midi/ in the working directory and loops until stopped. The
      // clip playing before it stops first.
      if(onceClip != null)
          onceClip.stop();
      onceClip = Applet.newAudioClip(new URL("file:" + System.getProperty("user.dir") + "/" + fileName));
      onceClip.loop();
      parmMusic = 1;
    } catch (Exception e) {
      System.err.println(e.getMessage());
    }
 }

}
