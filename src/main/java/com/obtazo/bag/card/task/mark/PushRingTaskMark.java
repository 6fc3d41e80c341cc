/*
 * Task marker carrying the push ring setting as a String. The setting is fixed by the constructor,
 * read through getPushRingOn and included in toString.
 */
package com.obtazo.bag.card.task.mark;

import com.base.mob.task.mark.ATaskMark;

/**
 * 通知提示音设置
 */

public class PushRingTaskMark extends ATaskMark {

    //是否开启推送提示音
    private String pushRingOn;

    public PushRingTaskMark(String pushRingOn) {
        this.pushRingOn = pushRingOn;
    }

    public String getPushRingOn() {
        return pushRingOn;
    }

    public String toString() {
        return "PushRingTaskMark{pushRingOn='" + pushRingOn + '\'' + "} " + super.toString();
    }
}
