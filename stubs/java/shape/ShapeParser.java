// Stand-in for the engine's XML reader (shape.ShapeParser): parses an XML document into a tree of
// app.xml.ShapeAttributes elements (tag name, attributes in document order, child elements, text).
package shape;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.Reader;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.LinkedHashMap;

import app.xml.MapEntries;
import app.xml.ShapeAttributes;

public class ShapeParser {
    /** Returns the root element, or null for a document without one. */
    public ShapeAttributes parse(Reader reader) throws IOException, XmlPullParserException {
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(reader);
        Deque<ShapeAttributes> open = new ArrayDeque<>();
        ShapeAttributes root = null;
        for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
            if (event == XmlPullParser.START_TAG) {
                ShapeAttributes element = new ShapeAttributes(parser.getName());
                if (parser.getAttributeCount() > 0) {
                    element.attributes = new LinkedHashMap<>();
                    for (int i = 0; i < parser.getAttributeCount(); i++) {
                        element.attributes.put(parser.getAttributeName(i), parser.getAttributeValue(i));
                    }
                }
                ShapeAttributes parent = open.peek();
                if (parent == null) {
                    root = element;
                } else {
                    if (parent.children == null) {
                        parent.children = new MapEntries();
                    }
                    parent.children.add(element);
                }
                open.push(element);
            } else if (event == XmlPullParser.END_TAG) {
                open.pop();
            } else if (event == XmlPullParser.TEXT && open.peek() != null) {
                String text = parser.getText().trim();
                if (!text.isEmpty()) {
                    ShapeAttributes element = open.peek();
                    element.text = element.text == null ? text : element.text + text;
                }
            }
        }
        return root;
    }
}
