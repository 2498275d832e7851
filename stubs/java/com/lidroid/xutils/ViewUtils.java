/*
 * Stand-in for xUtils 2 view injection (not served by any registry): ViewUtils.inject.
 *
 * inject(Activity) looks the ids up with activity.findViewById (its content view);
 * inject(handler, root) looks them up under root (fragments, view holders).
 * The handler's class and its superclasses are walked (framework classes are skipped):
 * - @ViewInject(id) fields are set to the view with that id;
 * - @OnClick({ids}) methods, taking one View parameter or none, become the click listener of
 *   each of those views.
 * A view that is not found is skipped silently.
 *
 * Rule for an id bound by more than one @OnClick method: every method bound to the id runs, once
 * per click, one after another: the methods of the handler's own class first, then those of its
 * superclasses; within one class in the order of their names. (APersonalDataActivity,
 * AModelDataActivity and AShootlDataActivity list personal_rl_city, personal_rl_gender or
 * personal_rl_my_address in both dataOnClick and onClick; only onClick has cases for them, and
 * dataOnClick falls through to its default, so each row does its one job.)
 */
package com.lidroid.xutils;

import android.app.Activity;
import android.view.View;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ViewUtils {

    private ViewUtils() {
    }

    public static void inject(Activity activity) {
        inject(activity, new Finder(activity, null));
    }

    public static void inject(Object handler, View root) {
        inject(handler, new Finder(null, root));
    }

    private static void inject(final Object handler, Finder finder) {
        Map<Integer, List<Method>> clicks = new LinkedHashMap<Integer, List<Method>>();
        for (Class<?> c = handler.getClass(); c != null && !isFramework(c); c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                ViewInject inject = field.getAnnotation(ViewInject.class);
                if (inject == null) {
                    continue;
                }
                View view = finder.find(inject.value());
                if (view == null) {
                    continue;
                }
                field.setAccessible(true);
                try {
                    field.set(handler, view);
                } catch (IllegalAccessException e) {
                    throw new RuntimeException(e);
                }
            }
            Method[] methods = c.getDeclaredMethods();
            Arrays.sort(methods, new Comparator<Method>() {
                @Override
                public int compare(Method a, Method b) {
                    return a.getName().compareTo(b.getName());
                }
            });
            for (Method method : methods) {
                OnClick onClick = method.getAnnotation(OnClick.class);
                if (onClick == null) {
                    continue;
                }
                method.setAccessible(true);
                for (int id : onClick.value()) {
                    List<Method> bound = clicks.get(id);
                    if (bound == null) {
                        bound = new ArrayList<Method>();
                        clicks.put(id, bound);
                    }
                    if (!bound.contains(method)) {
                        bound.add(method);
                    }
                }
            }
        }
        for (Map.Entry<Integer, List<Method>> entry : clicks.entrySet()) {
            View view = finder.find(entry.getKey());
            if (view == null) {
                continue;
            }
            final List<Method> methods = entry.getValue();
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    for (Method method : methods) {
                        invoke(handler, method, v);
                    }
                }
            });
        }
    }

    private static void invoke(Object handler, Method method, View v) {
        try {
            if (method.getParameterTypes().length == 0) {
                method.invoke(handler);
            } else {
                method.invoke(handler, v);
            }
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            }
            if (cause instanceof Error) {
                throw (Error) cause;
            }
            throw new RuntimeException(cause);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    private static boolean isFramework(Class<?> c) {
        String name = c.getName();
        return name.startsWith("java.") || name.startsWith("android.") || name.startsWith("androidx.");
    }

    private static class Finder {
        private final Activity activity;
        private final View root;

        Finder(Activity activity, View root) {
            this.activity = activity;
            this.root = root;
        }

        View find(int id) {
            if (activity != null) {
                return activity.findViewById(id);
            }
            return root.findViewById(id);
        }
    }
}
