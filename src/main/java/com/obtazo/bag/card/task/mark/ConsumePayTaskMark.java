/*
 * Task marker with no fields of its own; toString puts its class name before the base text.
 */
package com.obtazo.bag.card.task.mark;

import com.base.mob.task.mark.ATaskMark;

/**
 * 我要买单
 */

public class ConsumePayTaskMark extends ATaskMark {


    public String toString() {
        return "ConsumePayTaskMark{} " + super.toString();
    }
}
