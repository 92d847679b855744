/*
 * Exactly one of the two is called for each full entry, after PinView has cleared that entry.
 */
package talritra.emoji.locker.smiley.fun.diy.lock.screen.pinlock;

/**
 * Told by PinView whether the 4 digits entered match the stored PIN.
 */
public interface PinEntryAuthenticationListener {

    void onPinCorrect();

    void onPinWrong();
}
