package com.taldatec.mcard.widget.wheel;

import android.view.View;
import android.widget.LinearLayout;

import java.util.LinkedList;
import java.util.List;

/**
 * The recycler for wheel items.
 */
public class ViewRecycler {
    /** 回收视图*/
    private List recycledItems;
    /** 没有视图回收*/
    private List recycledEmptyItems;
    
    /** 与recycle一起工作的wheelview*/
    private WheelView wheelView;

	 /**
     * 回收构造方法
     * 
     * @param wheelView wheel查看
     */
    public ViewRecycler(WheelView wheelView) {
        this.wheelView = wheelView;
    }
    
    /**
     * 回收 items 范围之外的
     * 
     * @param container 视图容器
     * @param start 第一个项目的 item
     * @param range 项目范围
     * @return 新的第一个项目.
     */
    public int recycleOutOfRange(LinearLayout container, int start, ItemRange range) {
        int newStart = start;
        // i advances only when a child is kept, because removeViewAt shifts the next child into
        // slot i. start advances on every pass, so it always matches the item index of the child
        // being tested.
        for (int i = 0; i < container.getChildCount();) {
            if (!range.contains(start)) {
                recycleView(container.getChildAt(i), start);
                container.removeViewAt(i);
                if (i == 0) {
                    // Only removals at the front move the first index. With start 5, range 7..9
                    // and children 5,6,7, it returns 7.
                    ++newStart;
                }
            } else {
                ++i;
            }
            ++start;
        }
        return newStart;
    }
    
    /**
     * 获取回收的项目
     * 
     * @return 被回收的视图
     */
    public View getRecycledItem() {
        return pollFromList(recycledItems);
    }
    
    /**
     * 获取一个空白的回收项目
     * 
     * @return 被回收的视图
     */
    public View getRecycledEmptyItem() {
        return pollFromList(recycledEmptyItems);
    }
    
    /**
     * 清除所有的回收项目
     */
    public void clearAll() {
        if (recycledItems != null) {
            recycledItems.clear();
        }
        if (recycledEmptyItems != null) {
            recycledEmptyItems.clear();
        }
    }
    
    /**
     * 添加新的view
     * 
     * @param view 被添加的view
     * @param cache 缓存
     * @return 缓存
     */
    private List addToList(View view, List cache) {
        if (cache == null) {
            cache = new LinkedList();
        }
        cache.add(view);
        return cache;
    }
    
    /**
     * 回收它
     * 
     * @param view 被回收的view
     * @param index 在wheel中view的索引
     */
    private void recycleView(View view, int index) {
        int count = wheelView.getViewAdapter().getItemsCount();
        
        // Views outside the adapter's bounds on a non-cyclic wheel go to a separate pool. Only
        // getRecycledEmptyItem hands them out again.
        if ((index < 0 || index >= count) && !wheelView.isCyclic()) {
        	//需要的空白空间
            recycledEmptyItems = addToList(view, recycledEmptyItems);
        } else {
            while (index < 0) {
                index += count;
            }
            
            index %= count;
            recycledItems = addToList(view, recycledItems);
        }
    }
    
    /**
     * 从保存的列表中获得一个view(保持孩子们回收的项目)
     * 
     * @param cache _list放置view
     * @return 第一个view或no view
     */
    private View pollFromList(List cache) {
        View view = null;
        // Views are taken from the head, so they come back in recycle order. Returns null if the
        // pool was never created or is empty.
        if (cache != null && cache.size() > 0) {
            view = (View) cache.get(0);
            cache.remove(0);
        }
        return view;
    }
}
