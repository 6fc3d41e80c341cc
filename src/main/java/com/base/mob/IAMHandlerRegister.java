/*
 * Lets AMHandler sub-handlers be registered with, and removed from, an implementer.
 */
package com.base.mob;

public interface IAMHandlerRegister {

    void registerSubHandler(AMHandler subHandler);


    void unregisterSubHandler(AMHandler subHandler);

}
