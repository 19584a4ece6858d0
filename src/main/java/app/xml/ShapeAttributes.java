/*
 * In-memory XML element: a tag name, an attribute map, a list of child elements and text.
 * toXmlString writes the element and its subtree back out as tab-indented markup, recursing into
 * each child. The getters for required values read either an attribute or a same-named child's
 * text, and throw OriEngineRuntimeException when neither exists, so callers get a value or an
 * exception.
 */
package app.xml;

import com.vivo.oriengine.utils.exception.OriEngineRuntimeException;

import java.util.Iterator;
import java.util.Map;

public final class ShapeAttributes {
   public final String tagName;
   /**
    * Null until filled; every reader treats null as no attributes.
    */
   public Map<String, String> attributes;
   /**
    * Null means no children; a non-null list, even an empty one, makes toXmlString write an open
    * and a close tag.
    */
   public MapEntries children;
   public String text;

   public ShapeAttributes(String tagName) {
      this.tagName = tagName;
   }

   @Override
   public String toString() {
      return this.toXmlString("");
   }

   public String toXmlString(String indent) {
      StringBuilder builder = new StringBuilder(128);
      builder.append(indent);
      builder.append('<');
      builder.append(this.tagName);
      Map<String, String> attrs = this.attributes;
      // Attributes are written in the map's iteration order, each as name="value" after a leading
      // space.
      if (attrs != null) {
         Iterator<Map.Entry<String, String>> entries = attrs.entrySet().iterator();

         while(entries.hasNext()) {
            Map.Entry<String, String> entry = entries.next();
            builder.append(' ');
            builder.append(entry.getKey());
            builder.append("=\"");
            builder.append(entry.getValue());
            builder.append('"');
         }
      }

      String content;
      // Self-closes only with no child list and empty or null text. Example: tag rect with
      // attribute w=1 gives <rect w="1"/>; with text 5 it gives <rect w="1">, a tab and 5, then
      // </rect>, each on its own line.
      if (this.children != null || (content = this.text) != null && content.length() != 0) {
         builder.append(">\n");
         String childIndent = indent + '\t';
         content = this.text;
         if (content != null && content.length() > 0) {
            builder.append(childIndent);
            builder.append(this.text);
            builder.append('\n');
         }

         MapEntries childList = this.children;
         if (childList != null) {
            MapIterator childIterator = childList.iterator();

            while(childIterator.hasNext()) {
               // Each child is indented one tab deeper than this element and followed by a
               // newline.
               builder.append(((ShapeAttributes)childIterator.next()).toXmlString(childIndent));
               builder.append('\n');
            }
         }

         builder.append(indent);
         builder.append("</");
         builder.append(this.tagName);
         builder.append('>');
         return builder.toString();
      } else {
         builder.append("/>");
         return builder.toString();
      }
   }

   public String requireAttribute(String name) {
      Map<String, String> attrs = this.attributes;
      String tag = this.tagName;
      // A missing map and a missing key both raise the same exception.
      if (attrs == null) {
         throw new OriEngineRuntimeException("Element " + tag + " doesn't have attribute: " + name);
      } else {
         String value = (String)attrs.get(name);
         if (value == null) {
            throw new OriEngineRuntimeException("Element " + tag + " doesn't have attribute: " + name);
         } else {
            return value;
         }
      }
   }

   public ShapeAttributes findChild(String name) {
      if (this.children == null) {
         return null;
      } else {
         // Linear scan returning the first child whose tag equals name; null when none matches.
         int index = 0;

         MapEntries childList;
         ShapeAttributes child;
         do {
            childList = this.children;
            if (index >= childList.size) {
               return null;
            }

            child = (ShapeAttributes)childList.get(index);
            ++index;
         } while(!child.tagName.equals(name));

         return child;
      }
   }

   public MapEntries findChildren(String name) {
      // Always returns a new list, empty when nothing matches, keeping child order.
      MapEntries result = new MapEntries();
      if (this.children == null) {
         return result;
      } else {
         int index = 0;

         while(true) {
            MapEntries childList = this.children;
            if (index >= childList.size) {
               return result;
            }

            ShapeAttributes child = (ShapeAttributes)childList.get(index);
            if (child.tagName.equals(name)) {
               result.add(child);
            }

            ++index;
         }
      }
   }

   // Reads the value from an attribute, falling back to the text of a child element
   public float getFloat(String name) {
      Map<String, String> attrs = this.attributes;
      String value;
      // An attribute wins over a child element: with radius="2.5" set, a child <radius>3</radius>
      // is ignored and 2.5 is returned.
      if (attrs == null || (value = (String)attrs.get(name)) == null) {
         ShapeAttributes child = this.findChild(name);
         if (child != null) {
            value = child.text;
            if (value == null) {
               value = null;
            }
         } else {
            value = null;
         }
      }

      // A child with null text throws the same exception; text that isn't a number makes
      // Float.parseFloat throw NumberFormatException.
      if (value == null) {
         throw new OriEngineRuntimeException("Element " + this.tagName + " doesn't have attribute or child: " + name);
      } else {
         return Float.parseFloat(value);
      }
   }

   // Reads the value from an attribute, falling back to the text of a child element
   public int getInt(String name) {
      Map<String, String> attrs = this.attributes;
      String value;
      if (attrs == null || (value = (String)attrs.get(name)) == null) {
         ShapeAttributes child = this.findChild(name);
         if (child != null) {
            value = child.text;
            if (value == null) {
               value = null;
            }
         } else {
            value = null;
         }
      }

      if (value == null) {
         throw new OriEngineRuntimeException("Element " + this.tagName + " doesn't have attribute or child: " + name);
      } else {
         // Integer.parseInt rejects decimals, so text 3.0 throws NumberFormatException.
         return Integer.parseInt(value);
      }
   }

   public float getFloatAttribute(String name) {
      // No fallback to child elements, unlike getFloat.
      return Float.parseFloat(this.requireAttribute(name));
   }
}
