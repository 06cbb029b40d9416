/*
 * Polls every 50 ms on its own thread until stopped is set. It posts the next page number to
 * rotateHandler when a switch was requested or when more than 5000 ms passed since the last one.
 */
package com.taldatec.mcard;

/*
     * 广告轮播动画
     * */
class AdRotateTask implements Runnable {
    final HomeActivity homeActivity;

    AdRotateTask(HomeActivity homeActivity) {
        this.homeActivity = homeActivity;
    }

    @Override
    public void run() {
        while (!homeActivity.stopped) {
            if (homeActivity.pendingRotate || System.currentTimeMillis() - homeActivity.lastSwitchTime > 5000L) {
                homeActivity.pendingRotate = false;
                homeActivity.lastSwitchTime = System.currentTimeMillis();
                // Without a board list nothing is posted, but the timer is still reset, so the
                // next timed attempt waits another 5000 ms.
                if (null != homeActivity.adList) {
                    homeActivity.rotateHandler.sendEmptyMessage(homeActivity.pageIndex++);
                }
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
}
