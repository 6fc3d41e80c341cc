/*
 * Task mark holding one flag, manul, that is read and written only through its accessors and
 * printed by toString.
 */
package com.base.mob.task.mark;

public class ClientUpdateTaskMark extends ATaskMark {

    private boolean manul;

    public boolean isManul() {
        return manul;
    }

    public void setManul(boolean manul) {
        this.manul = manul;
    }

    @Override
    public String toString() {
        return "ClientUpdateTaskMark [manul=" + manul + ", toString()=" + super.toString() + "]";
    }

}
