/*
 * Starts a load task by calling its execute method directly; it adds nothing else.
 */
package com.fenvozo.stovesdkcore.loader;

public class LoadManager {

    public static void startLoad(LoadTask task) {
        task.execute();
    }
}
