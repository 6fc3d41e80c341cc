/*
 * Task marker carrying the new payment password, which the constructor sets and getPayPwd reads.
 */
package com.obtazo.bag.card.task.mark;

import com.base.mob.task.mark.ATaskMark;

/**
 * 修改、重置支付密码
 */

public class UpdatePayPwdTaskMark extends ATaskMark {

    //新密码
    private String payPwd;

    public UpdatePayPwdTaskMark(String payPwd) {
        this.payPwd = payPwd;
    }

    public String getPayPwd() {
        return payPwd;
    }

    /**
     * The password field is left out, so only the class name and base text appear.
     */
    public String toString() {
        return "UpdatePayPwdTaskMark{} " + super.toString();
    }
}
