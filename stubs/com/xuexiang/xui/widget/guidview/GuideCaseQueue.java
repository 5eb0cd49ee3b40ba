// Stand-in for XUI's GuideCaseQueue (not served here): shows its guide steps one after another.
package com.xuexiang.xui.widget.guidview;

import java.util.ArrayDeque;

public class GuideCaseQueue {
    private final ArrayDeque<GuideCaseView> steps = new ArrayDeque<>();

    public GuideCaseQueue add(GuideCaseView view) {
        steps.add(view);
        return this;
    }

    public void show() {
        GuideCaseView next = steps.poll();
        if (next != null) {
            next.show(this::show);
        }
    }
}
