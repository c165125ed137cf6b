/*
 * A single-method callback through which pairing reports every state change along with the device
 * concerned. An implementation tells the cases apart by switching on newState.
 */
package com.huawei.hisight.hisight.connection;

import com.huawei.castpluskit.ProjectionDevice;

/**
 * Receives the results of pairing from ConnectionManager: 0 connected (the device carries the
 * session key and the source's port), 1/2 authentication failed, 4 busy, 5 handshake accepted, 6
 * confirm request, 7 random pin, 8 password wanted, 9 disconnected or refused, 10/11 retries used
 * up, 13 static pin. pinCode carries the pin for 7 and 13, else null.
 */
public interface ConnectionListener {
    void onConnectionStateChanged(int newState, ProjectionDevice device, String pinCode);
}
