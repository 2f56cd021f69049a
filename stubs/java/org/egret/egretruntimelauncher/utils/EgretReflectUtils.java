// Stand-in for the Egret runtime launcher's EgretReflectUtils (org.egret.egretruntimelauncher.utils): calls on the loaded engine object by reflection.
package org.egret.egretruntimelauncher.utils;

import android.content.Context;
import android.util.Log;
import android.view.View;

import java.lang.reflect.Method;
import java.util.HashMap;

/**
 * The engine class comes from a downloaded runtime, so the launcher reaches it only by reflection:
 * each helper calls the engine's public method of the same name (initRuntime(Context),
 * setOptions(HashMap), setLoadingView(View), getRuntimeView(), registerPlugin(String, Object),
 * onPause(), onResume(), onStop()). A null engine or a missing method does nothing (and
 * getRuntimeView returns null); no runtime is ever loaded here, so the engine is always null.
 */
public class EgretReflectUtils {
    private static final String TAG = "EgretReflectUtils";

    public static void initRuntime(Object gameEngine, Context context) {
        call(gameEngine, "initRuntime", new Class<?>[] {Context.class}, context);
    }

    public static void setOptions(Object gameEngine, HashMap<String, Object> options) {
        call(gameEngine, "setOptions", new Class<?>[] {HashMap.class}, options);
    }

    public static void setLoadingView(Object gameEngine, View loadingView) {
        call(gameEngine, "setLoadingView", new Class<?>[] {View.class}, loadingView);
    }

    public static View getRuntimeView(Object gameEngine) {
        Object view = call(gameEngine, "getRuntimeView", new Class<?>[0]);
        return view instanceof View ? (View) view : null;
    }

    public static void registerPlugin(Object gameEngine, String name, Object plugin) {
        call(gameEngine, "registerPlugin", new Class<?>[] {String.class, Object.class}, name, plugin);
    }

    public static void onPause(Object gameEngine) {
        call(gameEngine, "onPause", new Class<?>[0]);
    }

    public static void onResume(Object gameEngine) {
        call(gameEngine, "onResume", new Class<?>[0]);
    }

    public static void onStop(Object gameEngine) {
        call(gameEngine, "onStop", new Class<?>[0]);
    }

    private static Object call(Object gameEngine, String methodName, Class<?>[] parameterTypes, Object... arguments) {
        if (gameEngine == null) {
            return null;
        }
        try {
            Method method = gameEngine.getClass().getMethod(methodName, parameterTypes);
            return method.invoke(gameEngine, arguments);
        } catch (Exception e) {
            Log.e(TAG, methodName + " failed: " + e);
            return null;
        }
    }
}
