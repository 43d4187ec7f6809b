package com.fenrilio.helper.bound;

import android.view.View;

import java.lang.reflect.Field;

/**
 * Fills the {@link BoundView} fields of an object from a view tree.
 */
public class BoundViewHelper {

    /**
     * Walks the class chain of target up to the first framework or helper class. A missing id
     * leaves the field as it is.
     */
    public static void boundView(Object target, View root) {
        for (Class<?> c = target.getClass(); c != null && !stop(c.getName()); c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                BoundView bound = field.getAnnotation(BoundView.class);
                if (bound == null) {
                    continue;
                }
                View view = root.findViewById(bound.value());
                if (view == null) {
                    continue;
                }
                field.setAccessible(true);
                try {
                    field.set(target, view);
                } catch (IllegalAccessException | IllegalArgumentException e) {
                    throw new IllegalStateException("cannot bind " + c.getName() + "." + field.getName()
                            + " to " + view.getClass().getName(), e);
                }
                if (bound.isClick() && target instanceof View.OnClickListener) {
                    view.setOnClickListener((View.OnClickListener) target);
                }
            }
        }
    }

    private static boolean stop(String name) {
        return name.startsWith("android.") || name.startsWith("androidx.") || name.startsWith("java.")
                || name.startsWith("javax.") || name.startsWith("com.fenrilio.helper.");
    }
}
