/*
 * Stand-in for the engine's native side (Unreal's C++ code, not rebuilt): it receives the native
 * callbacks of CivGSDKJavaAPI and ZenDeskWrapper, records each call in order and prints it.
 * Registered as Robolectric shadows in robolectric.properties.
 */
package com.epicgames.ue4;

import com.tencent.civgsdkjavaapi.CivGSDKJavaAPI;
import com.tencent.zendeskwrapper.ZenDeskWrapper;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;

public class NativeSide {
    /** Each callback as it arrived, for example "JsonMsgCallback(4, {...})". */
    public static final List<String> calls = new ArrayList<>();

    private static void record(String call) {
        calls.add(call);
        System.out.println("native <- " + call);
    }

    @Implements(CivGSDKJavaAPI.class)
    public static class ShadowCivGSDKJavaAPI {
        @Implementation
        protected static void JsonMsgCallback(int requestedInfo, String jsonMsgStr) {
            record("JsonMsgCallback(" + requestedInfo + ", " + jsonMsgStr + ")");
        }
    }

    @Implements(ZenDeskWrapper.class)
    public static class ShadowZenDeskWrapper {
        @Implementation
        protected static void SuccessCallback(int requestedInfo) {
            record("SuccessCallback(" + requestedInfo + ")");
        }

        @Implementation
        protected static void ErrorCallback(int requestedInfo) {
            record("ErrorCallback(" + requestedInfo + ")");
        }

        @Implementation
        protected static void JsonMsgCallback(int requestedInfo, String jsonMsgStr) {
            record("JsonMsgCallback(" + requestedInfo + ", " + jsonMsgStr + ")");
        }
    }
}
