/*
 * Task marker with no fields of its own; toString puts its class name before the base text.
 */
package com.obtazo.bag.card.task.mark;

import com.base.mob.task.mark.ATaskMark;

/**
 * 分享链接
 */

public class ShareLinkTaskMark extends ATaskMark {


    public String toString() {
        return "ShareLinkTaskMark{} " + super.toString();
    }
}
