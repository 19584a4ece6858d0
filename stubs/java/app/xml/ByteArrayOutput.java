// Stand-in for the engine's growable byte output (app.xml.ByteArrayOutput) used when reading a
// whole file.
package app.xml;

import java.io.ByteArrayOutputStream;

public class ByteArrayOutput extends ByteArrayOutputStream {
    public ByteArrayOutput(int size) {
        super(size);
    }
}
