package com.tellelix.protocol;

import com.soldanex.sdk.common.Protocol;

/**
 * The agreement dialog, handed to the game as an IMidProtocol.
 */
public class ProtocolProvider extends Protocol implements IMidProtocol {
}
