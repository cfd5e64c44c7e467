package com.rennevex.parrotone.notifications;

/**
 * The app's short UI sounds; each plays only while its sound setting is switched on.
 */
public interface SoundManager {
   void playSound1();

   void playSound1Click();

   void playSound2();

   void playSound3Alert();

   void playSound3Message();

   void playSound3Vibration();

   void playSound4();
}
