/*
 * Task mark with no state of its own; toString only prefixes the parent's text.
 */
package com.base.mob.task.mark;

public class GetAddressInfoTaskMark extends ATaskMark {

    @Override
    public String toString() {
        return "GetAddressInfoTaskMark{" +
                "} " + super.toString();
    }
}
