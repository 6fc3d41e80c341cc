/*
 * Task marker with no fields of its own; toString puts its class name before the base text.
 */
package com.obtazo.bag.card.task.mark;

import com.base.mob.task.mark.ATaskMark;

/**
 * 反馈问题
 */

public class FeedBackTaskMark extends ATaskMark {


    public String toString() {
        return "FeedBackTaskMark{} " + super.toString();
    }
}
