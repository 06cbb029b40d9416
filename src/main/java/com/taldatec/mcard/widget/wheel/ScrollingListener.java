package com.taldatec.mcard.widget.wheel;

/**
 * 滚动处理
 */
public interface ScrollingListener{

        /**
        * 开始滚动
         */
       void onStarted();
       
       /**
        * 滚动完成
        */
      void onFinished();
       
        /**滚动一个指定的数量值 */
       void onScroll(int distance);
       
      /** 滚动停止后对齐项目 */
      void onJustify();
}
