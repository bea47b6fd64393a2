// Stand-in for the channel's game-center SDK, used so the project runs without it.
package com.xiaomi.gamecenter.sdk;

public interface OnExitListner {
    void onExit(int code);
}
