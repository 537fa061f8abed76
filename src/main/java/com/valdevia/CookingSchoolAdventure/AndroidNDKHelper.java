/*
 * Routes JSON messages between the game's C++ side and one Java receiver object. C++ calls
 * RecieveCppMessage, which looks up the named method on the receiver by reflection and posts the
 * call to the handler made in SetNDKReciever. Replies go out through SendMessageWithParameters to
 * the native method. SetNDKReciever must run first, on the UI thread, because both static fields
 * start null.
 */
package com.valdevia.CookingSchoolAdventure;

import android.os.Handler;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

// The bridge to C++; both ways: {"calling_method_name":"<method>","calling_method_params":{...}}
public class AndroidNDKHelper {
    private static final String TAG = "AndroidNDKHelper";
    private static final String METHOD_NAME = "calling_method_name";
    private static final String METHOD_PARAMS = "calling_method_params";

    private static Object reciever;
    private static Handler handler;

    private static native void CPPNativeCallHandler(String json);

    // Called on the UI thread: the reciever's methods are run there
    public static void SetNDKReciever(Object ndkReciever) {
        reciever = ndkReciever;
        // new Handler() binds to the calling thread's Looper, so posted calls run on whichever
        // thread set the receiver.
        handler = new Handler();
    }

    // Called by C++ on any thread; an unknown method or bad JSON is logged and dropped
    public static void RecieveCppMessage(String json) {
        final NDKMessage message = new NDKMessage();
        try {
            JSONObject obj = new JSONObject(json);
            // Matches only a public method that takes exactly one JSONObject; a missing name makes
            // getString throw JSONException, which is dropped below.
            message.methodToCall = reciever.getClass().getMethod(obj.getString(METHOD_NAME), JSONObject.class);
            message.methodParams = obj.optJSONObject(METHOD_PARAMS);
        } catch (JSONException | NoSuchMethodException e) {
            Log.e(TAG, "Dropped " + json + ": " + e);
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    message.methodToCall.invoke(reciever, message.methodParams);
                } catch (Exception e) {
                    Log.e(TAG, "Failed " + json + ": " + e.getCause());
                }
            }
        });
    }

    public static void SendMessageWithParameters(String methodName, JSONObject params) {
        JSONObject obj = new JSONObject();
        try {
            obj.put(METHOD_NAME, methodName);
            obj.put(METHOD_PARAMS, params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        CPPNativeCallHandler(obj.toString());
    }
}
