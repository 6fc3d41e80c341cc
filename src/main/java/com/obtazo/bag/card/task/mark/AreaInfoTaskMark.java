package com.obtazo.bag.card.task.mark;

import com.base.mob.task.mark.ATaskMark;

/**
 * 地区信息任务
 */

public class AreaInfoTaskMark extends ATaskMark {

    private String parentId;

    /**
     * The parent id this mark is keyed on. It is fixed for the mark's life.
     */
    public AreaInfoTaskMark(String parentId) {
        this.parentId = parentId;
    }

    public String getParentId() {
        return parentId;
    }

    /**
     * Prints the parentId so that marks of different keys can be told apart.
     */
    public String toString() {
        return "AreaInfoTaskMark{parentId='" + parentId + '\'' + "} " + super.toString();
    }
}
