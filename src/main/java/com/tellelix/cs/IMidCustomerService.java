/*
 * Opener for customer service; MidBaseChannelApi's version loads customerHost in a new web view.
 */
package com.tellelix.cs;

public interface IMidCustomerService {
    void open();
}
