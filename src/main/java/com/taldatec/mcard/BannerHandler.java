/*
 * Performs one ticker switch per message from AdRotateTask. The message's what value picks the
 * incoming text view and the board title; the new view animates in and the one shown before
 * animates out. Messages that arrive while adList is empty change nothing.
 */
package com.taldatec.mcard;

import android.os.Handler;
import android.os.Message;

import util.Logger;
import content.Board;

class BannerHandler extends Handler {
    final HomeActivity homeActivity;

    BannerHandler(HomeActivity homeActivity) {
        this.homeActivity = homeActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        Logger.debug("", "----handleMessage-");
        if (homeActivity.adList != null && homeActivity.adList.size() > 0) {
            if (null != homeActivity.currentNewsView) {
                homeActivity.previousNewsView = homeActivity.currentNewsView;
            }

            // Parity alternates the two views and the remainder cycles the boards: with 3 boards,
            // what 0,1,2,3 shows boards 0,1,2,0 in first, second, first, second.
            if (msg.what % 2 == 0) {
                homeActivity.currentNewsView = homeActivity.firstNewsView;
            } else {
                homeActivity.currentNewsView = homeActivity.secondNewsView;
            }

            Board board = (Board) homeActivity.adList.get(msg.what % homeActivity.adList.size());
            homeActivity.currentNewsView.setText(board.getTitle());
            homeActivity.currentNewsView.startAnimation(homeActivity.enterAnimation);
            if (null != homeActivity.previousNewsView) {
                homeActivity.previousNewsView.startAnimation(homeActivity.exitAnimation);
            }
        }

        super.handleMessage(msg);
    }
}
