/*
 * Task marker carrying the push-receive setting as a String. The setting is fixed by the
 * constructor, read through getPushOn and shown in toString.
 */
package com.obtazo.bag.card.task.mark;

import com.base.mob.task.mark.ATaskMark;

/**
 * 通知设置任务
 */

public class PushReceiveTaskMark extends ATaskMark {

    //是否接受推送
    private String pushOn;

    public PushReceiveTaskMark(String pushOn) {
        this.pushOn = pushOn;
    }

    public String getPushOn() {
        return pushOn;
    }

    public String toString() {
        return "PushReceiveTaskMark{pushOn='" + pushOn + '\'' + "} " + super.toString();
    }
}
