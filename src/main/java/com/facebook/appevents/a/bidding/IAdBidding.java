/*
 * Four calls: query a price, report a win or a loss with a price, and tear down.
 */
package com.facebook.appevents.a.bidding;

/**
 * An ad adapter that takes part in the game's price bidding.
 */
public interface IAdBidding {
    void bidQueryPrice();

    void notifyWin(float price);

    void notifyLoss(float price);

    void destructCallback();
}
