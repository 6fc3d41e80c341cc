/*
 * Subclass of ContextConfig that adds no fields or behavior of its own.
 */
package com.obtazo.bag.app.bean;

import com.base.mob.bean.ContextConfig;

public class PhoContextConfig extends ContextConfig {
}
