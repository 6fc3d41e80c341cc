/*
 * Task marker with no fields of its own; AAccountInvokeTracker skips its expired-login message for
 * results carrying this mark.
 */
package com.obtazo.bag.card.task.mark;

import com.base.mob.task.mark.ATaskMark;

/**
 * 登录任务
 */
public class LoginTaskMark extends ATaskMark {

    public String toString() {
        return "LoginTaskMark{} " + super.toString();
    }
}
