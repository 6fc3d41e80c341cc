package com.obtazo.bag.card.task.mark;

import com.base.mob.task.mark.ATaskMark;

/**
 * 卡详情任务
 */

public class CardDetailTaskMark extends ATaskMark {

    private String id;

    /**
     * The card id this mark is keyed on. It is fixed for the mark's life.
     */
    public CardDetailTaskMark(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    /**
     * Prints the id so that marks of different keys can be told apart.
     */
    public String toString() {
        return "CardDetailTaskMark{id='" + id + '\'' + "} " + super.toString();
    }
}
