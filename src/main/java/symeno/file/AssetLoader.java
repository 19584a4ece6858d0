/*
 * Wraps either an asset path read through an AssetManager or a raw resource id read through
 * Resources, and gives its size, an input stream and its full contents as bytes. The constructor
 * that is used fixes the file type, and that type picks the branch taken in length, openStream and
 * toString. readAll relies on both other methods: it asks length for a starting buffer capacity
 * and then drains openStream. Equality and hashing use the type, resource id and slash-normalized
 * path, so two loaders built for the same asset compare equal.
 */
package symeno.file;

import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.content.res.Resources;

import com.vivo.oriengine.render.file.Files;
import com.vivo.oriengine.utils.exception.OriEngineRuntimeException;

import app.logger.LogUtils;

import app.xml.ByteArrayOutput;

import util.BezierPathFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class AssetLoader {

    public final AssetManager assetManager;
    /**
     * Only the resource constructor sets this; asset loaders keep zero, so equals and hashCode
     * treat the id the same way for both kinds.
     */
    public int resourceId;
    public final Resources resources;
    public final Files.FileType fileType;
    public final File file;

    public AssetLoader(AssetManager assetManager, String filePath) {
        this.fileType = Files.FileType.Internal;
        // Backslashes are turned into forward slashes, so "ui\\bg.png" is looked up in the
        // AssetManager as "ui/bg.png".
        this.file = new File(filePath.replace('\\', '/'));
        this.assetManager = assetManager;
        this.resources = null;
    }

    public AssetLoader(Resources resources, int resourceId) {
        this.resourceId = resourceId;
        this.fileType = Files.FileType.Resources;
        // With an empty path the file length is 0, so length() reports 512 for resources, and
        // toString prints the id instead of the path.
        this.file = new File("");
        this.assetManager = null;
        this.resources = resources;
    }

    // Returns the size in bytes, or 512 when it is unknown.
    public int length() {
        if (fileType == Files.FileType.Internal) {
            AssetFileDescriptor fileDescriptor = null;
            try {
                // openFd gives the exact size without reading the data; if it throws, the catch
                // drops the error and the method falls through to the stream-based estimate below.
                fileDescriptor = assetManager.openFd(file.getPath());
                int size = (int) fileDescriptor.getLength();
                // A reported size of zero is treated as unknown and replaced by the 512 default.
                return size == 0 ? 512 : size;
            } catch (IOException ignored) {
            } finally {
                if (fileDescriptor != null) {
                    try {
                        fileDescriptor.close();
                    } catch (IOException ignored) {
                    }
                }
            }
        }
        long length = 0;
        // For Internal this runs only after openFd failed and the path does not exist on the local
        // file system; the stream's available() count serves as the size.
        if (fileType == Files.FileType.Classpath || (fileType == Files.FileType.Internal && !file.exists())) {
            InputStream input = openStream();
            try {
                length = (int) input.available();
            } catch (Exception ignored) {
            } finally {
                BezierPathFactory.closeQuietly(input);
            }
            return length == 0 ? 512 : (int) length;
        }
        // Resources loaders end up here, where the empty path gives 0 and so 512.
        int size = (int) file.length();
        return size == 0 ? 512 : size;
    }

    public InputStream openStream() {
        if (fileType == Files.FileType.Internal) {
            try {
                // Asset failures throw here instead of falling through to the classpath or file
                // branches below.
                return assetManager.open(file.getPath());
            } catch (IOException e) {
                throw new OriEngineRuntimeException("Error reading file: " + file + " (" + fileType + ")", e);
            }
        }
        if (fileType == Files.FileType.Resources) {
            // The returned stream is owned by the caller, who must close it.
            InputStream in = resources.openRawResource(resourceId);
            LogUtils.logOriDebug("AndroidFileHandle", "load from Resources, in=" + in);
            return in;
        }
        if (fileType == Files.FileType.Classpath || (fileType == Files.FileType.Internal && !file.exists()) || (fileType == Files.FileType.Local && !file.exists())) {
            // The leading slash makes the lookup start at the classpath root rather than at this
            // class's package.
            InputStream input = AssetLoader.class.getResourceAsStream("/" + file.getPath().replace('\\', '/'));
            if (input == null) {
                throw new OriEngineRuntimeException("File not found: " + file + " (" + fileType + ")");
            }
            return input;
        }
        try {
            return new FileInputStream(file);
        } catch (Exception e) {
            // A directory gets its own message so it is not reported as a plain read error.
            if (file.isDirectory()) {
                throw new OriEngineRuntimeException("Cannot open a stream to a directory: " + file + " (" + fileType + ")", e);
            }
            throw new OriEngineRuntimeException("Error reading file: " + file + " (" + fileType + ")", e);
        }
    }

    public byte[] readAll() {
        InputStream inStream = openStream();
        try {
            // The size from length(), or 512 when unknown, sets the starting capacity; Math.max
            // keeps that capacity from going below zero.
            ByteArrayOutput output = new ByteArrayOutput(Math.max(0, length()));
            byte[] buffer = new byte[4096];
            while (true) {
                int length = inStream.read(buffer);
                // read returns -1 only at end of stream, so the bytes gathered so far are the
                // whole content.
                if (length == -1) {
                    return output.toByteArray();
                }
                output.write(buffer, 0, length);
            }
        } catch (IOException e) {
            throw new OriEngineRuntimeException("Error reading file: " + this, e);
        } finally {
            // The stream is closed on both the success and the error path.
            BezierPathFactory.closeQuietly(inStream);
        }
    }

    @Override
    public boolean equals(Object obj) {
        boolean z = false;
        if (!(obj instanceof AssetLoader)) {
            return z;
        }
        AssetLoader other = (AssetLoader) obj;
        // Two resource loaders both have empty paths, so they match on type and id alone; two
        // asset loaders have id zero and match on the normalized path.
        if (fileType == other.fileType && resourceId == other.resourceId && file.getPath().replace('\\', '/').equals(other.file.getPath().replace('\\', '/'))) {
            z = true;
        }
        return z;
    }

    @Override
    public int hashCode() {
        // Uses the same type, resource id and normalized path as equals, so equal loaders hash alike.
        return ((fileType.hashCode() + 37) * 67) + file.getPath().replace('\\', '/').hashCode() + resourceId * 31;
    }

    @Override
    public String toString() {
        // A loader for resource id 42 prints as "42".
        if (fileType == Files.FileType.Resources) {
            return String.valueOf(resourceId);
        }
        return file.getPath().replace('\\', '/');
    }
}
