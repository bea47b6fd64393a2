/*
 * Shows the agreement dialog over an activity and reports back through Protocol.ProtocolListener.
 */
package com.tellelix.protocol;

import android.app.Activity;

import com.soldanex.sdk.common.Protocol;

public interface IMidProtocol {
    void show(Activity context, Protocol.ProtocolListener listener);
}
