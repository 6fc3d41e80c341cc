/*
 * Marks the address task; toString puts the class name before the inherited text.
 */
package com.obtazo.bag.app.task.mark;

import com.base.mob.task.mark.ATaskMark;

public class AddressPreTaskMark extends ATaskMark {
    public AddressPreTaskMark() {
    }

    @Override
    public String toString() {
        return "AddressPreTaskMark{} " + super.toString();
    }
}
