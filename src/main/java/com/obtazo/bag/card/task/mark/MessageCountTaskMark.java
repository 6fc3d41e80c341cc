/*
 * Task marker with no fields of its own; toString puts its class name before the base text.
 */
package com.obtazo.bag.card.task.mark;

import com.base.mob.task.mark.ATaskMark;

/**
 * 未读消息数量任务
 */

public class MessageCountTaskMark extends ATaskMark {


    public String toString() {
        return "MessageCountTaskMark{} " + super.toString();
    }
}
