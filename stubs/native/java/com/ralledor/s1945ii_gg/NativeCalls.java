// Stand-in for the game's native library, with the Shadow* classes beside it: every native*
// callback that the Java layer makes is printed as "nativeName(arg, arg, ...)" and recorded here.
package com.ralledor.s1945ii_gg;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class NativeCalls {
    public static final List<String> calls = Collections.synchronizedList(new ArrayList<>());

    static void record(String name, Object... args) {
        StringBuilder call = new StringBuilder(name).append('(');
        for (int i = 0; i < args.length; i++)
            call.append(i == 0 ? "" : ", ").append(args[i]);
        System.out.println(call.append(')'));
        calls.add(call.toString());
    }
}
