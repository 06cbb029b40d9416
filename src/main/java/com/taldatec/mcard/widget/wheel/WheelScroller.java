/*
 * Turns touch input into wheel movement in small steps. Finger moves go straight to the listener,
 * and a fling starts the Scroller. AnimationHandler then reads the Scroller on each message and
 * passes the change to the listener. It posts itself again until the Scroller stops. A finished
 * scroll pass hands over to justification, and a finished justify pass ends the session. The
 * scrolling flag makes sure onStarted and onFinished are each called once per session.
 */
package com.taldatec.mcard.widget.wheel;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/**
 * 滚动类，处理wheel的流畅的滚动
 */
public class WheelScroller {
    /**
     * 上下文
     */
    private Context context;
    private GestureDetector gestureDetector;
    /**
     * 滚动消息与对齐消息
     */
    private final int scrollMessage = 0;
    private final int justifyMessage = 1;
    
    ScrollingListener listener;
    
    // 驱动滚动动画的消息处理
    class AnimationHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            scroller.computeScrollOffset();
            int currY = scroller.getCurrY();
            // The delta is the previous Y minus the current Y, so lastScrollY 10 and currY 25 pass
            // -15 to onScroll.
            int delta = lastScrollY - currY;
            lastScrollY = currY;
            
            if (delta != 0) {
                listener.onScroll(delta);
            }
            
             //检测scrolling是否接近结束
            if (Math.abs(currY - scroller.getFinalY()) < 1) {
                // Within one pixel of the target the Scroller is forced to finish, so the loop
                // ends instead of polling tiny steps.
                currY = scroller.getFinalY();
                scroller.forceFinished(true);
            }
            // While the Scroller runs, each message posts itself again. Once it stops, a scroll
            // pass starts justification and a justify pass ends scrolling.
            if (!scroller.isFinished()) {
                handler.sendEmptyMessage(msg.what);
            } else if (msg.what == scrollMessage) {
                startJustify();
            } else {
                finishScrolling();
            }
        }
    };
    
    Handler handler = new AnimationHandler();
    
    /**
     * 滚动器构造函数
     * 
     * @param context the current context
     * @param listener 滚动回应
     */
    public WheelScroller(Context context, ScrollingListener listener) {
        // Long-press detection is off, so holding a finger still keeps producing scroll and fling
        // events.
        gestureDetector = new GestureDetector(context, gestureListener);
        gestureDetector.setIsLongpressEnabled(false);
        scroller = new Scroller(context);
        this.listener = listener;
        this.context = context;
    }
    
    /**
     * 设置插值器滚动
     * 
     * @param interpolator 插值器
     */
    public void setInterpolator(Interpolator interpolator) {
        // The current animation is stopped before the Scroller is replaced, because the handler
        // reads whichever instance the field holds.
        scroller.forceFinished(true);
        scroller = new Scroller(context, interpolator);
    }
    
    /**
     * 滚动指定的距离
     * 
     * @param distance 滚动的距离
     * @param time 滚动时长(毫秒)，为0时使用默认时长
     */
    public void scroll(int distance, int time) {
        scroller.forceFinished(true);
        // Reset to 0 so the first delta is measured from the Scroller's start at 0.
        lastScrollY = 0;
        
        final int duration = time != 0 ? time : 400;
        scroller.startScroll(0, 0, 0, distance, duration);
        // The first message starts the handler's polling loop, and startScrolling fires onStarted
        // only if no session is active.
        setNextMessage(scrollMessage);
        startScrolling();
    }
    
    /**
     * 停止滚动
     */
    public void stopScrolling() {
        scroller.forceFinished(true);
    }
    
    private float lastTouchY;
    private boolean scrolling;
	int lastScrollY;
	Scroller scroller;

     //处理触摸事件：按下时停止滚动，移动时跟随滚动，抬起时对齐
    public boolean onTouchEvent(MotionEvent event) {	
    		switch(event.getAction())
    		{
        		case MotionEvent.ACTION_DOWN:
        				lastTouchY = event.getY();
        				scroller.forceFinished(true);//终止任何运动动画，滚动位置不会更新动画赋予
        			 	// Pending messages are also dropped, so no queued step or justify runs
        			 	// after the finger lands.
        			 	clearMessages();
        			    break;
        		case MotionEvent.ACTION_MOVE:
        				 //滚动的距离
        		        int distanceY = (int) (event.getY() - lastTouchY); 
        		        
        		        // With moves from 120 to 135 the distance is 15. lastTouchY moves on only
        		        // when the cast distance is non-zero, so moves under one pixel add up
        		        // until they count.
        		        if (distanceY != 0) {
        		        	
        		        	startScrolling();
        		        	 listener.onScroll(distanceY);
        		             lastTouchY = event.getY();
        		        }
        		        		break;
        		}

    	        // If the detector reports a fling on lift, justification is left to the animation
    	        // loop; otherwise lifting the finger justifies at once.
    	        if (!gestureDetector.onTouchEvent(event)) {
    	        	if(event.getAction()== MotionEvent.ACTION_UP)
    	        		startJustify(); //滚动事件结束，对齐项目
    	        }
  
        // The event is always claimed, so the later move and up events keep arriving here.
        return true;
    }
    
    /**
     * 设置新的消息去开始滚动
     * 
     * @param message 消息
     */
    private void setNextMessage(int message) {
        // Clearing first keeps only one polling loop running at a time.
        clearMessages();
        handler.sendEmptyMessage(message);
    }
    
    /**
     * 清除所有消息队列的滚动
     */
    private void clearMessages() {
        handler.removeMessages(scrollMessage);
        handler.removeMessages(justifyMessage);
    }

     // 手势监听，处理快速滑动
    class FlingListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2,
                float distanceX, float distanceY) {
             //滚动在触摸事件中处理
            return true;
        }
        
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2,
                float velocityX, float velocityY) {      	
            // The fling starts at 0 with the velocity negated and an almost unbounded Y range, so
            // only the fling's slowdown ends it.
            lastScrollY = 0;
            scroller.fling(0, lastScrollY, 0, (int) -velocityY, 0, 0, -Integer.MAX_VALUE, Integer.MAX_VALUE);
            setNextMessage(scrollMessage);
            return true;
        }
    }
    
    private GestureDetector.SimpleOnGestureListener gestureListener = new FlingListener();
    
    /** 如果项目没有对齐则进行对齐 */
    final void startJustify() {
        // The listener may start an aligning scroll through scroll(), which posts a scroll
        // message. The justify message posted next clears that message, so the loop continues as a
        // justify pass and then calls finishScrolling.
        listener.onJustify();
        setNextMessage(justifyMessage);
    }
    
     //开始滚动，若尚未开始则通知监听器
    private void startScrolling() {
            if (!scrolling) {
                scrolling = true;
                    listener.onStarted();
            }
        }
      //完成滚动
    void finishScrolling() {
            if (scrolling) {
            	listener.onFinished();
            scrolling = false;
            }
        }
}
