// Stand-in for the engine's side of the game, its native code calling into Java: the activity is
// started under Robolectric through its whole start-up, then each line of standard input
// ("JniName arg arg ...", the last argument taking the rest of the line) is one call of that
// public method, static or on the activity. After each call the main looper runs; the return value
// is printed after "->", and every native* callback as it comes (see NativeCalls). At the end of
// input the activity is paused, stopped and destroyed.
package com.ralledor.s1945ii_gg;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

@RunWith(RobolectricTestRunner.class)
public class Start {
    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(Start.class);
        for (Failure failure : result.getFailures())
            System.out.println(failure.getTrace());
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        ActivityController<Strikers1945ii> controller = Robolectric.buildActivity(Strikers1945ii.class).setup();
        BufferedReader input = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = input.readLine()) != null; ) {
            if (line.isBlank())
                continue;
            System.out.println("> " + line.trim());
            call(controller.get(), line.trim());
            shadowOf(Looper.getMainLooper()).idle();
        }
        controller.pause().stop().destroy();
    }

    private static void call(Strikers1945ii activity, String line) {
        String name = line.split("\\s+", 2)[0];
        for (Method method : Strikers1945ii.class.getMethods()) {
            if (!method.getName().equals(name))
                continue;
            Class<?>[] types = method.getParameterTypes();
            String[] words = line.split("\\s+", types.length + 1);
            try {
                Object[] args = new Object[types.length];
                for (int i = 0; i < types.length; i++)
                    args[i] = parse(types[i], words[i + 1]);
                Object result = method.invoke(Modifier.isStatic(method.getModifiers()) ? null : activity, args);
                if (method.getReturnType() != void.class)
                    System.out.println("-> " + result);
            } catch (InvocationTargetException e) {
                System.out.println("failed: " + e.getCause());
            } catch (RuntimeException | IllegalAccessException e) {
                System.out.println("bad call, " + name + " takes " + types.length + " argument(s): " + e);
            }
            return;
        }
        System.out.println("no such call: " + name);
    }

    private static Object parse(Class<?> type, String word) {
        if (type == int.class) return Integer.valueOf(word);
        if (type == long.class) return Long.valueOf(word);
        if (type == boolean.class) return Boolean.valueOf(word);
        return word;
    }
}
