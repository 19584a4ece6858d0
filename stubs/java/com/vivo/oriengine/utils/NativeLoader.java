// Stand-in for the loading of the engine's native libraries ("symeno", "orienginecollision"),
// which are not available: the physics runs on org.jbox2d (pure Java) and the rest on the Java
// stand-ins in stubs/, so nothing is loaded.
package com.vivo.oriengine.utils;

public final class NativeLoader {
    private NativeLoader() {
    }

    public static void loadLibrary(String name) {
    }
}
