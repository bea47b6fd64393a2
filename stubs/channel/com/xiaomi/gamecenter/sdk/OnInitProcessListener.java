// Stand-in for the channel's game-center SDK, used so the project runs without it.
package com.xiaomi.gamecenter.sdk;

import java.util.List;

public interface OnInitProcessListener {
    void finishInitProcess(List<String> permissions, int code);

    void onMiSplashEnd();
}
