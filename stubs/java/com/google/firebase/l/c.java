/*
 * Holds a field name and its annotations but defines no equals or hashCode, so descriptors match
 * by identity; Firebase's compare name and properties.
 */
package com.google.firebase.l;

import java.lang.annotation.Annotation;
import java.util.HashMap;
import java.util.Map;

/** Stand-in for Firebase's FieldDescriptor: a field name with its annotations (do_ = builder, b.if__2 = withProperty, b.do_ = build). */
public final class c {
    private final String name;
    private final Map<Class<?>, Annotation> properties;

    private c(String name, Map<Class<?>, Annotation> properties) {
        this.name = name;
        this.properties = properties;
    }

    public static b do_(String name) {
        return new b(name);
    }

    public String getName() {
        return name;
    }

    public <T extends Annotation> T getProperty(Class<T> type) {
        return type.cast(properties.get(type));
    }

    public static final class b {
        private final String name;
        private final Map<Class<?>, Annotation> properties = new HashMap<>();

        b(String name) {
            this.name = name;
        }

        public b if__2(Annotation property) {
            properties.put(property.annotationType(), property);
            return this;
        }

        public c do_() {
            return new c(name, new HashMap<>(properties));
        }
    }
}
