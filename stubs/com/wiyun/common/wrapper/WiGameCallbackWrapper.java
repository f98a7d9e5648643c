/*
 * Stand-in for the game SDK's callback wrapper, which its server delivers with the plugin: it
 * keeps what it is given.
 */
package com.wiyun.common.wrapper;

import java.util.HashMap;

public class WiGameCallbackWrapper {
    private static Object callback;
    private static HashMap<?, ?> objectMap;
    private static HashMap<?, ?> callbackMap;

    public static void setWrappedCallback(Object wrapped) {
        callback = wrapped;
    }

    public static Object getWrappedCallback() {
        return callback;
    }

    public static void setWrappedObjectMap(HashMap<?, ?> map) {
        objectMap = map;
    }

    public static void setWrappedCallbackMap(HashMap<?, ?> map) {
        callbackMap = map;
    }
}
