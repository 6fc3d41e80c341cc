/*
 * Task marker with no fields of its own; toString puts its class name before the base text.
 */
package com.obtazo.bag.card.task.mark;

import com.base.mob.task.mark.ATaskMark;

/**
 * 修改登录密码
 */

public class UpdatePwdTaskMark extends ATaskMark {

    public String toString() {
        return "UpdatePwdTaskMark{} " + super.toString();
    }
}
