/*
 * Task marker with no fields of its own; toString puts its class name before the base text.
 */
package com.obtazo.bag.card.task.mark;

import com.base.mob.task.mark.ATaskMark;

/**
 * 注册任务
 */

public class RegisterTaskMark extends ATaskMark {

    public String toString() {
        return "RegisterTaskMark{} " + super.toString();
    }
}
