/*
 * Abstract base whose single hook, reinitForLongLive, subclasses implement to reset the marks they
 * hold.
 */
package com.base.mob.task;

/**
 * 任务标记池，可重新初始化其中的任务标记
 */
public abstract class ATaskMarkPool {

	public abstract void reinitForLongLive();
}
