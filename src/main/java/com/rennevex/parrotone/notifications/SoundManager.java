package com.rennevex.parrotone.notifications;

/**
 * The app's short UI sounds; each plays only while its sound setting is switched on.
 */
public interface SoundManager {
   /**
    * Each implementation checks its own sound setting. The defaults below only forward to these.
    */
   void playSound1();

   void playSound1Click();

   void playSound2();

   void playSound3Alert();

   void playSound3Message();

   void playSound3Vibration();

   void playSound4();

   // The names the chat screens call.
   default void play() { playSound4(); }

   default void playSound() { playSound1(); }

   default void playClick() { playSound1Click(); }

   default void stop() { playSound2(); }

   default void release() { playSound3Vibration(); }
}
