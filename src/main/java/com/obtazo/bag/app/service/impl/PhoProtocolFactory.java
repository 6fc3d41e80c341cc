/*
 * Uses the inherited protocol factory unchanged and adds no members.
 */
package com.obtazo.bag.app.service.impl;

import com.base.mob.service.impl.MobProtocolFactory;

public class PhoProtocolFactory extends MobProtocolFactory {

}
