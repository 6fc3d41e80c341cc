/*
 * Task mark with no state; toString wraps the parent's text with the class's simple name.
 */
package com.base.mob.task.mark;

public class LoginTaskMark extends ATaskMark{

    public static final String TAG = LoginTaskMark.class.getSimpleName();

    @Override
    public String toString() {
        return TAG + " [toString()=" + super.toString() + "]";
    }

}
