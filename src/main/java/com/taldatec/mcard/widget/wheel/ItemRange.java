package com.taldatec.mcard.widget.wheel;

/**
 *图片范围 
 */
public class ItemRange {
    /**图片索引*/
    private int getStart;
    /**图片数量*/
    private int count;
	
	 /**
     * 内容构造器
     */
    public ItemRange() {
        this(0, 0);
    }
    
    /**
     * 内容构造器
     * 
     * @param start 第一个图片
     * @param count 图片数量
     */
    public ItemRange(int start, int count) {
        this.getStart = start;
        this.count = count;
    }
    
    /**
     * 获取第一个图片
     * 
     * @return 第一个图片
     */
    public int getStart() {
        return getStart;
    }
    
    /**
     * 获取最后一个图片
     * 
     * @return 最后一个图片
     */
    public int getEnd() {
        // The end index is inclusive, so start 3 with count 4 gives 6. A count of 0 gives start -
        // 1, and contains() is then false for every index.
        return getStart() + getCount() - 1;
    }
    
    /**
     * 获取图片数量
     * 
     * @return 图片数量
     */
    public int getCount() {
        return count;
    }
   
    /**
     * 检测指定的图片在项目中是否匹配
     * 
     * @param index 指定的图片
     * @return true 项目包括指定的图片
     */
    public boolean contains(int index) {
        return index >= this.getStart() && index <= this.getEnd();
    }
}
