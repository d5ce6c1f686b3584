package com.leo.font.lib.binder;

import java.lang.reflect.Constructor;

/**
 * Stand-in for com.leo.font's FontBinding (not served by any registry): bind(target) builds the
 * class named after the target's class plus "$FontBinding" (for a superclass when the target's
 * own class has none), whose constructor applies the font scale to the target's views. A target
 * with no such class is left as it is.
 */
public class FontBinding {

    public static void bind(Object target) {
        for (Class<?> type = target.getClass(); type != null && type != Object.class; type = type.getSuperclass()) {
            Class<?> binding;
            try {
                binding = Class.forName(type.getName() + "$FontBinding", true, type.getClassLoader());
            } catch (ClassNotFoundException e) {
                continue;
            }
            try {
                Constructor<?> constructor = binding.getConstructor(type);
                constructor.newInstance(target);
                return;
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException("Unable to bind fonts of " + type.getName(), e);
            }
        }
    }
}
