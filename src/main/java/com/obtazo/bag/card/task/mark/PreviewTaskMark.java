/*
 * Task marker with no fields of its own; toString puts its class name before the base text.
 */
package com.obtazo.bag.card.task.mark;

import com.base.mob.task.mark.ATaskMark;

/**
 * 预览任务
 */

public class PreviewTaskMark extends ATaskMark {


    public String toString() {
        return "PreviewTaskMark{} " + super.toString();
    }
}
