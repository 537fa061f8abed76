// Stand-in for the game's C++ library: a Robolectric shadow that receives AndroidNDKHelper's native calls.
package org.cocos2dx.cpp;

import com.valdevia.CookingSchoolAdventure.AndroidNDKHelper;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(AndroidNDKHelper.class)
public class NativeGame {
    public static final List<String> received = new ArrayList<>();

    @Implementation
    protected static void CPPNativeCallHandler(String json) {
        System.out.println("to C++: " + json);
        received.add(json);
    }
}
