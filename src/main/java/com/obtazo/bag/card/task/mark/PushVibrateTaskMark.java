/*
 * Task marker carrying the vibrate setting as a String. The constructor sets it, getPushVibrateOn
 * reads it and toString includes it; there is no setter.
 */
package com.obtazo.bag.card.task.mark;

import com.base.mob.task.mark.ATaskMark;

/**
 * 提示震动设置
 */

public class PushVibrateTaskMark extends ATaskMark {

    //是否接收震动
    private String pushVibrateOn;

    public PushVibrateTaskMark(String pushVibrateOn) {
        this.pushVibrateOn = pushVibrateOn;
    }

    public String getPushVibrateOn() {
        return pushVibrateOn;
    }

    public String toString() {
        return "PushVibrateTaskMark{pushVibrateOn='" + pushVibrateOn + '\'' + "} " + super.toString();
    }
}
