/*
 * Turns scroller callbacks into WheelView state: it sets and clears the wheel's scrolling flag
 * around the start and finish notifications, applies each distance through scrollBy, and keeps the
 * offset within one view height.
 */
package com.taldatec.mcard.widget.wheel;

class WheelScrollListener implements ScrollingListener {
	final WheelView wheel;
	
	WheelScrollListener(WheelView wheel) {
		this.wheel =wheel;
	}
      @Override
     public void onStarted() {
             wheel.scrolling =true;
            wheel.notifyScrollStarted();
    }
     
      @Override
     public void onFinished() {
         // Finish is reported only once per session, but the offset is reset to 0 every time.
         if (wheel.scrolling) {
        	 wheel.notifyScrollFinished();
            wheel.scrolling = false;
         }
         
         wheel.scrollOffset = 0;
         wheel.invalidate();
     }
    
     @Override
     public void onScroll(int distance) {
     	wheel.scrollBy(distance);
              int height =wheel.getHeight();
              // The offset is clamped to plus or minus the height, so height 300 and offset 420
              // becomes 300, and the animation is stopped so it cannot push further.
              if (wheel.scrollOffset > height) {
            	  wheel.scrollOffset = height;
            	  wheel.scroller.stopScrolling();
              } else if (wheel.scrollOffset < -height) {
            	  wheel.scrollOffset = -height;
            	  wheel.scroller.stopScrolling();
              }
      }
     // 偏移未对齐时滚动回对齐位置
    @Override
     public void onJustify() {
             if (Math.abs(wheel.scrollOffset) > 1) {
            	 wheel.scroller.scroll(wheel.scrollOffset,0);
             }
     }      
 }
