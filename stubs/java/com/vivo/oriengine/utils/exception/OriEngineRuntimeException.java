// Stand-in for the engine's runtime exception (com.vivo.oriengine.utils.exception).
package com.vivo.oriengine.utils.exception;

public class OriEngineRuntimeException extends RuntimeException {
    public OriEngineRuntimeException(String message) {
        super(message);
    }

    public OriEngineRuntimeException(String message, Throwable cause) {
        super(message, cause);
    }

    public OriEngineRuntimeException(Throwable cause) {
        super(cause);
    }
}
