package callback;

/**
 * Stand-in for the Umeng SDK's popup listener: told when a popup shows and when it goes.
 */
public interface PopupStateListener {
    void onShow();

    void onDismiss();
}
