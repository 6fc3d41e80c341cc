/*
 * Task marker with no fields of its own; toString puts its class name before the base text.
 */
package com.obtazo.bag.card.task.mark;

import com.base.mob.task.mark.ATaskMark;

/**
 * 关于信息任务
 */

public class AboutTaskMark extends ATaskMark {

    public String toString() {
        return "AboutTaskMark{} " + super.toString();
    }
}
