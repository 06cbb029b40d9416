package com.taldatec.mcard.userinfo;

/**
 * Where one of the withdraw screen's loads stands.
 */
enum LoadState {
    INIT, ING, END
}
