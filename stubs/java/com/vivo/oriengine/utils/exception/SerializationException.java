// Stand-in for the engine's serialization exception (com.vivo.oriengine.utils.exception): thrown
// when a data file cannot be read or parsed.
package com.vivo.oriengine.utils.exception;

public class SerializationException extends RuntimeException {
    public SerializationException(String message) {
        super(message);
    }

    public SerializationException(String message, Throwable cause) {
        super(message, cause);
    }
}
