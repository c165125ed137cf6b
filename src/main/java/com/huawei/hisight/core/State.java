package com.huawei.hisight.core;

import android.os.Message;

/**
 * Base state for StateMachine. Subclasses override enter, processMessage and exit. Returning false
 * from processMessage passes the message on to the parent state.
 */
public class State {
    private String name;
    private String tag;

    /**
     * state constructor
     * @param tag node tag
     * @param name state name
     */
    public State(String tag, String name) {
        this.tag = tag;
        this.name = name;
    }

    /**
     * State enter override, the default implement outputs a debug log
     */
    public void enter() {
        HiSightLog.debug(tag, name + " enter.");
    }

    /**
     * State processMessage override, the default implement returns false
     * @param msg The message from the current state queue
     * @return True if the message has been consumed
     */
    public boolean processMessage(Message msg) {
        /* false is default implement */
        return false;
    }

    /**
    * State exit override, the default implement outputs a debug log
    */
    public void exit() {
        HiSightLog.debug(tag, name + " exit.");
    }

    /**
     * get State name
     * @return name of the state
     */
    @Override
    public String toString() {
        // The name is used in StateMachine logs and by getCurrentStateName().
        return name;
    }
}
