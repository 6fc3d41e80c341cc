package com.obtazo.bag.card.task.mark;

import com.base.mob.task.mark.ATaskMark;

/**
 * 充值卡列表任务
 */

public class RechargeListTaskMark extends ATaskMark {

    private String id;

    /**
     * The id this mark is keyed on. It is fixed for the mark's life.
     */
    public RechargeListTaskMark(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    /**
     * Prints the id so that marks of different keys can be told apart.
     */
    public String toString() {
        return "RechargeListTaskMark{id='" + id + '\'' + "} " + super.toString();
    }
}
