/*
 * Holds a single permission name constant that refers to the Getui service.
 */
package com.obtazo.bag.app;

public final class Manifest
{
  public static final class permission
  {
    public static final String app = "getui.permission.GetuiService.com.paycard.bag.app";
  }
}
