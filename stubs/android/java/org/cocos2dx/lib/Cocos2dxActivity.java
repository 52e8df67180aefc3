// Stand-in for the Cocos2d-x engine's activity: the engine, its GL view and the game's native
// library are not part of this build. It keeps what the game's Java layer uses: an Activity whose
// static getContext() is the running one.
package org.cocos2dx.lib;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

public class Cocos2dxActivity extends Activity {
    private static Context sContext = null;

    public static Context getContext() {
        return sContext;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sContext = this;
    }
}
