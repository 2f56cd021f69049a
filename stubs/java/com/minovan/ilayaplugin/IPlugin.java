// Stand-in for the Laya game runtime plugin interface (com.minovan.ilayaplugin): what a downloaded engine class implements.
package com.minovan.ilayaplugin;

import android.content.res.Configuration;
import android.view.View;

/**
 * A game engine loaded from a plugin jar. PluginPlayer creates it through its (Context)
 * constructor; PluginProxy drives it: set the proxy and options, init, take its view, then pass
 * on lifecycle and key events.
 */
public interface IPlugin {

    void game_plugin_set_runtime_proxy(IPluginRuntimeProxy proxy);

    void game_plugin_set_option(String key, String value);

    void game_plugin_init();

    View game_plugin_get_view();

    void game_plugin_onPause();

    void game_plugin_onResume();

    void game_plugin_onStop();

    void game_plugin_configonChanged(Configuration newConfig);

    /** True when the engine consumed the key. */
    boolean game_plugin_intercept_key(int keyCode);
}
