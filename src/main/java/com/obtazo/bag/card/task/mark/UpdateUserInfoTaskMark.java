/*
 * Task marker with no fields of its own; toString puts its class name before the base text.
 */
package com.obtazo.bag.card.task.mark;

import com.base.mob.task.mark.ATaskMark;

/**
 * 修改用户信息
 */

public class UpdateUserInfoTaskMark extends ATaskMark {


    public String toString() {
        return "UpdateUserInfoTaskMark{} " + super.toString();
    }
}
