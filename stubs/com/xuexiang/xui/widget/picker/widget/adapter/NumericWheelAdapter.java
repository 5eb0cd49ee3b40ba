// Stand-in for XUI's NumericWheelAdapter (not served here): the whole numbers from min to max.
package com.xuexiang.xui.widget.picker.widget.adapter;

public class NumericWheelAdapter {
    private final int min;
    private final int max;

    public NumericWheelAdapter(int min, int max) {
        this.min = min;
        this.max = max;
    }

    public int getItemsCount() {
        return max - min + 1;
    }

    public Object getItem(int index) {
        return index >= 0 && index < getItemsCount() ? min + index : 0;
    }
}
