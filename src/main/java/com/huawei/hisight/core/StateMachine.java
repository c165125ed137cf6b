package com.huawei.hisight.core;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * A hierarchical state machine that runs on the Handler's looper. Messages go from the deepest
 * active state up through its parents until one returns true. transferTo() requests a transition
 * that is applied after the current message.
 */
public class StateMachine extends Handler {
    /** State stack storing the states to be processed for a message. */
    private final ArrayList<StateInfo> activeStates = new ArrayList<>(1);
    /** Activitys of states to be transitioned to on the next msg processed. */
    private ArrayList<StateInfo> tempStack = new ArrayList<>(1);
    /**
     * Keyed by State identity, since State does not override equals or hashCode.
     */
    private HashMap<State, StateInfo> stateInfoMap = new HashMap<>(1);
    private final ArrayList<Message> deferredMessages = new ArrayList<>(1);
    private State pendingTransition;
    private String name;

    public StateMachine(Looper looper, String name) {
        super(looper);
        this.name = name;
    }

    /**
     * Helper function to build a message with arg1
     * @param what the message what
     * @param arg1 the message arg1
     */
    public void sendMessageWithArg1(int what, int arg1) { sendMessage(obtainMessage(what, arg1, 0)); }

    /**
     * Helper function to build a message with obj
     * @param what the message what
     * @param obj  the message obj
     */
    public void sendMessageWithObj(int what, Object obj) { sendMessage(obtainMessage(what, obj)); }

    /**
     * Add a new state to the state machine. Bottom up addition
     * of states is allowed but the same state may only exist
     * in one hierarchy
     * @param state the state to add
     */
    public void addState(State state) { addState(state, null); }

    /**
     * Add a new state to the state machine. Bottom up addition
     * of states is allowed but the same state may only exist
     * in one hierarchy
     * @param state the state to add
     * @param parent the parent of state
     */
    public void addState(State state, State parent) {
        StateInfo parentStateInfo = null;
        StateInfo stateInfo;

        stateInfo = stateInfoMap.get(state);
        // A state that is already registered is ignored. A parent must be added before its
        // children; otherwise the call is ignored.
        if (stateInfo != null) {
            logError("the state already exists.");
            return;
         }

        if (parent != null) {
            parentStateInfo = stateInfoMap.get(parent);
            if (parentStateInfo == null) {
                logError("parent not exist.");
                return;
            }
        }

        stateInfo = new StateInfo();
        stateInfo.state = state;
        stateInfo.parent = parentStateInfo;
        stateInfo.active = false;

        stateInfoMap.put(state, stateInfo);
    }


    /**
     * Removes the message from the message queue and saves a copy. The current state will receive the message
     * @param msg is deferred until the next state transitioned. The deferred message is placed
     * at the front of the state machine queue when a new state
     * @return true deferred message will be handle in the next state
     */
    public boolean deferMessage(Message msg) {
        synchronized (deferredMessages) {
            // A copy is kept because the Looper recycles the original Message after handleMessage
            // returns.
            Message newMsg = obtainMessage();
            newMsg.copyFrom(msg);
            return deferredMessages.add(newMsg);
        }
    }

    public String whatToString(int what) {
        return "" + what;
    }

    /**
     * A what of -1 is reserved for quitting, so user messages must not use it.
     */
    public void quit() { sendMessageWhat(-1); }

    /**
     * Push the indicated state and its ancestors onto the active stack
     * and enter all active states.
     * @param destState will be the state transitioned to
     */
    public void transitionTo(State destState) {
        StateInfo currStateInfo;
        StateInfo destStateInfo;

        destStateInfo = stateInfoMap.get(destState);
        if (destStateInfo == null) {
            logError("state not found " + destState);
            return;
        }

        // Collects the target and then its ancestors. Every active state is entered from index 0
        // and nothing is exited, so this sets the initial state on an empty stack.
        currStateInfo = destStateInfo;
        while (currStateInfo != null) {
            tempStack.add(currStateInfo);
            currStateInfo = currStateInfo.parent;
        }

        moveTempStatesToActive();
        enterStates(0);
    }

    /**
     * @return current state
     */
    public State getCurrentState() {
        synchronized (activeStates) {
            if (activeStates.isEmpty()) {
                return null;
            }
            return activeStates.get(activeStates.size() - 1).state;
        }
    }

    public void sendMessageWhat(int what) { sendMessage(obtainMessage(what)); }

    public void transferTo(State destState) {
        logDebug("transfer to: " + destState);
        // Only records the target. The last call during one message wins.
        this.pendingTransition = destState;
    }

    public String getCurrentStateName() {
        State currentState = getCurrentState();
        if (currentState != null) {
            return currentState.toString();
        }
        return null;
    }

    /**
     * This is the Handler's message processor.
     * @param msg the message to be processed
     */
    @Override
    public final void handleMessage(Message msg) {
        if (msg == null) {
            return;
        }

        logDebug("handleMessage: what = " + whatToString(msg.what));

        // Quits without calling exit() on the active states. Pending messages are dropped.
        if (msg.what == -1) {
            logDebug("this state machine terminated.");
            getLooper().quit();

            synchronized (activeStates) {
                activeStates.clear();
            }
            tempStack.clear();
            stateInfoMap.clear();
            deferredMessages.clear();
            return;
        }

        if (stateInfoMap.isEmpty()) {
            logError("mStateInfoMap is empty.");
            return;
        }

        StateInfo stateInfo;
        synchronized (activeStates) {
            // Requires transitionTo() to have set an initial state. If states are registered but
            // none is active, this get throws.
            stateInfo = activeStates.get(activeStates.size() - 1);
        }
        // A message that no state consumes is dropped.
        for (boolean hasBeenProcessed = false; stateInfo != null; stateInfo = stateInfo.parent) {
            /* Pass the message up the hierarchy until a state handles it */
            hasBeenProcessed = stateInfo.state.processMessage(msg);
            if (hasBeenProcessed) {
                break;
            }
        }

        if (pendingTransition != null) {
            logDebug("transfer to " + pendingTransition.toString());
            // The order is: exit below the shared active ancestor, push the new path, enter only
            // the new states, then requeue deferred messages so the new state sees them first.
            exitStatesTo(findActiveAncestor(pendingTransition));
            int startingIndex = moveTempStatesToActive();
            enterStates(startingIndex);
            sendDeferredMessages();
            this.pendingTransition = null;
        }

    }

    @Override
    public String toString() {
        State currState = getCurrentState();
        return "name=" + name + " state=" + currState;
    }

    /** Logs a message on the State Machine's logcat. */
    private void logError(String s) {
        HiSightLog.error(name + "-" + "SM", s);
    }

    /** Logs a debug message on the State Machine's logcat. */
    private void logDebug(String s) {
        HiSightLog.debug(name + "-" + "SM", s);
    }

    /**
     * Pops and exits states from the top down to destState. A null destState exits every state.
     */
    private void exitStatesTo(StateInfo destState) {
        StateInfo stateInfo;
        synchronized (activeStates) {
            while (activeStates.size() > 0) {
                stateInfo = activeStates.get(activeStates.size() - 1);
                if (stateInfo == destState) break;
                stateInfo.state.exit();
                stateInfo.active = false;
                activeStates.remove(activeStates.size() - 1);
            }
        }
    }

    private void enterStates(int startingIndex) {
        synchronized (activeStates) {
            for (int i = startingIndex; i < activeStates.size(); i++) {
                activeStates.get(i).state.enter();
                activeStates.get(i).active = true;
            }
        }
    }

    /**
     * tempStack holds child-first entries, so they are added in reverse to put ancestors below
     * children. Returns the index of the first added state.
     */
    private int moveTempStatesToActive() {
        int startingIndex;
        synchronized (activeStates) {
            startingIndex = activeStates.size();

            for (int i = tempStack.size() - 1; i >= 0; i--) {
                activeStates.add(tempStack.get(i));
            }
        }
        tempStack.clear();

        return startingIndex;
    }

    /**
     * Fills tempStack from the target up to the first active ancestor and returns that ancestor,
     * or null. Example: with R and A active, transferring to B (a child of R) gives tempStack [B]
     * and returns R. Transferring to the current state exits it and re-enters it.
     */
    private StateInfo findActiveAncestor(State state) {
        StateInfo stateInfo, parentInfo;
        stateInfo = stateInfoMap.get(state);

        tempStack.clear();
        for (; stateInfo != null; stateInfo = parentInfo) {
            tempStack.add(stateInfo);
            parentInfo = stateInfo.parent;
            if (parentInfo != null) {
                // if find active parent, stop loop
                if (parentInfo.active) {
                    stateInfo = parentInfo;
                    break;
                }
            }
        }

        return stateInfo;
    }

    private void sendDeferredMessages() {
        // Move all deferred messages to front of message queue to maintain ordering.
        for (int i = deferredMessages.size() - 1; i >= 0; i--) {
            Message curMsg = deferredMessages.get(i);
            sendMessageAtFrontOfQueue(curMsg);
        }
        deferredMessages.clear();
    }

    private static class StateInfo {
        State state;
        boolean active;
        StateInfo parent;

        /**
         * Convert StateInfo to string
         */
        @Override
        public String toString() {
            return "state=" + state.toString() + ",isActive=" + active + ",parent=" +
                    ((parent == null) ? "null" : parent.state.toString());
        }
    }
}
