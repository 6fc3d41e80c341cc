/*
 * Task marker with no fields of its own; toString puts its class name before the base text.
 */
package com.obtazo.bag.card.task.mark;

import com.base.mob.task.mark.ATaskMark;

/**
 * 获取验证码任务
 */
public class VerifyCodeTaskMark extends ATaskMark {

    public String toString() {
        return "VerifyCodeTaskMark{} " + super.toString();
    }
}
