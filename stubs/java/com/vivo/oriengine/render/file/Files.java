// Stand-in for the engine's file type holder (com.vivo.oriengine.render.file.Files): where
// symeno.file.AssetLoader reads a file from.
package com.vivo.oriengine.render.file;

public interface Files {
    enum FileType {
        Classpath, Internal, External, Absolute, Local, Resources
    }
}
