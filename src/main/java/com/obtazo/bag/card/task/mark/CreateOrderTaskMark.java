/*
 * Task marker keyed by a recharge card ID. The ID is set once in the constructor, has no getter or
 * setter, and is shown in toString.
 */
package com.obtazo.bag.card.task.mark;

import com.base.mob.task.mark.ATaskMark;

/**
 * 根据充值类型生成订单
 */

public class CreateOrderTaskMark extends ATaskMark {

    //充值卡ID
    private String rechargeCardId;


    public CreateOrderTaskMark(String rechargeCardId) {
        this.rechargeCardId = rechargeCardId;
    }

    public String toString() {
        return "CreateOrderTaskMark{rechargeCardId='" + rechargeCardId + '\'' + "} " + super.toString();
    }
}
