/*
 * Five event callbacks with no return value; only the friend count carries data, as a total and
 * the number got.
 */
package com.belvalix.facebook;

/**
 * What the game hears from Facebook; it hands one in through Facebook.setFacebookListener.
 */
public interface FacebookListener {
    void loginSuccess();

    void profileChange();

    void shareSuccess();

    void userFriendNumCallback(int total, int got);

    void userIconChange();
}
