/*
 * Builds a Vector from vector-drawable XML in one pass over pull-parser events. parseVector acts
 * on start tags: the vector tag inflates the target, each path tag becomes a new path object
 * filled through the static attribute getters below, and each group tag pushes a Group whose
 * transform is combined with its parent's. Paths take the transform and pivot of the innermost
 * open group, and a group end tag pops that group. Attributes are read from the Android namespace,
 * and absent ones fall back to the value the object already holds.
 */
package app.vector.xml;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;

import androidx.core.content.ContextCompat;

import app.analytics.PathDataUtil;

import com.quabemex.QuabeMex;
import com.quabemex.model.Group;
import com.quabemex.model.Vector;

import java.io.IOException;
import java.util.Stack;

import org.xmlpull.v1.XmlPullParserException;

public final class VectorXmlParser {
  /**
   * A resource reference wins, otherwise the literal is parsed by length. Lengths 7 and 9 go
   * straight to Color.parseColor, a 4-character form doubles each digit ("#f0a" becomes
   * "#ff00aa"), and a 2-character form repeats its digit eight times ("#f" becomes "#ffffffff").
   * Any other length yields 0; only a missing attribute yields defaultValue.
   */
  public static int getColorAttribute(Context context, XmlResourceParser xmlResourceParser, String attributeName,
      int defaultValue) {
    // -1 is the fallback returned when the attribute is not a resource reference, so it marks the
    // literal case.
    int attributeResourceValue = xmlResourceParser.getAttributeResourceValue(
        "http://schemas.android.com/apk/res/android", attributeName, -1);
    if (attributeResourceValue != -1) {
      return ContextCompat.getColor(context, attributeResourceValue);
    }
    String attributeValue = xmlResourceParser.getAttributeValue("http://schemas.android.com/apk/res/android", attributeName);
    return attributeValue != null ? (attributeValue.length() == 7 || attributeValue.length() == 9) ? Color.parseColor(attributeValue) : attributeValue.length() == 4 ? Color.parseColor("#" + attributeValue.charAt(1) + attributeValue.charAt(1) + attributeValue.charAt(2) + attributeValue.charAt(2) + attributeValue.charAt(3) + attributeValue.charAt(3)) : attributeValue.length() == 2 ? Color.parseColor("#" + attributeValue.charAt(1) + attributeValue.charAt(1) + attributeValue.charAt(1) + attributeValue.charAt(1) + attributeValue.charAt(1) + attributeValue.charAt(1) + attributeValue.charAt(1) + attributeValue.charAt(1)) : 0 : defaultValue;
  }

  /**
   * Strips a unit suffix and scales by density: "24dp" at density 2.0 gives 48, and "12dip" is
   * recognised by the 'd' three characters from the end. Every suffix is scaled the same way. A
   * missing attribute throws NullPointerException because there is no default.
   */
  public static float getDimensionAttribute(Context context, XmlResourceParser xmlResourceParser, String attributeName) {
    String attributeValue = xmlResourceParser.getAttributeValue("http://schemas.android.com/apk/res/android", attributeName);
    return Float.parseFloat(attributeValue.substring(0, attributeValue.length() - (attributeValue.charAt(attributeValue.length() - 3) == 'd' ? 3 : 2))) * context.getResources().getDisplayMetrics().density;
  }

  /**
   * A non-numeric value throws NumberFormatException.
   */
  public static float getFloatAttribute(XmlResourceParser xmlResourceParser, String attributeName, float defaultValue) {
    String attributeValue = xmlResourceParser.getAttributeValue("http://schemas.android.com/apk/res/android", attributeName);
    return attributeValue != null ? Float.parseFloat(attributeValue) : defaultValue;
  }

  public static String getStringAttribute(Context context, XmlResourceParser xmlResourceParser, String attributeName, String defaultValue) {
    String string;
    int attributeResourceValue = xmlResourceParser.getAttributeResourceValue(
        "http://schemas.android.com/apk/res/android", attributeName, -1);
    if (attributeResourceValue != -1) {
      string = context.getString(attributeResourceValue);
    } else {
      string = xmlResourceParser.getAttributeValue("http://schemas.android.com/apk/res/android", attributeName);
    }
    return string != null ? string : defaultValue;
  }

  public static void parseVector(Vector vector, XmlResourceParser xmlResourceParser, Context context) throws IOException,
      XmlPullParserException {
    // Holds the open groups with the innermost on top; each pushed Group already includes its
    // ancestors' transform, so only the top is read.
    Stack stack = new Stack();
    int eventType = xmlResourceParser.getEventType();
    // Event codes are XmlPullParser's: 1 is END_DOCUMENT, 2 is START_TAG and 3 is END_TAG.
    while (eventType != 1) {
      String name = xmlResourceParser.getName();
      if (eventType == 2) {
        switch (name) {
          case "vector":
            vector.inflate(xmlResourceParser, context);
            break;
          case "path": {
            String stringAttribute = getStringAttribute(context, xmlResourceParser, "pathData", null);
            QuabeMex path = new QuabeMex(stringAttribute);
            // pathData is read a second time for the check, falling back to the path's name when
            // the attribute is absent.
            PathDataUtil.checkPathData(getStringAttribute(context, xmlResourceParser, "pathData", path.name));
            path.name = getStringAttribute(context, xmlResourceParser, "name", path.name);
            // Each getter is given the path's current field as its default, so a missing attribute
            // keeps the object's initial value.
            path.fillAlpha = getFloatAttribute(xmlResourceParser, "fillAlpha", path.fillAlpha);
            path.fillColor = getColorAttribute(context, xmlResourceParser, "fillColor", path.fillColor);
            path.strokeAlpha = getFloatAttribute(xmlResourceParser, "strokeAlpha", path.strokeAlpha);
            path.strokeColor = getColorAttribute(context, xmlResourceParser, "strokeColor", path.strokeColor);
            // stroke line cap: 0 = butt, 1 = round, 2 = square
            Paint.Cap strokeLineCap = path.strokeLineCap;
            String lineCapValue = xmlResourceParser.getAttributeValue("http://schemas.android.com/apk/res/android",
                "strokeLineCap");
            // A non-integer value throws NumberFormatException, and integers outside 0 to 2 keep
            // the previous cap.
            if (lineCapValue != null) {
              int lineCap = Integer.parseInt(lineCapValue);
              if (lineCap == 0) {
                strokeLineCap = Paint.Cap.BUTT;
              } else if (lineCap == 1) {
                strokeLineCap = Paint.Cap.ROUND;
              } else if (lineCap == 2) {
                strokeLineCap = Paint.Cap.SQUARE;
              }
            }
            path.strokeLineCap = strokeLineCap;
            // stroke line join: 0 = miter, 1 = round, 2 = bevel
            Paint.Join strokeLineJoin = path.strokeLineJoin;
            String lineJoinValue = xmlResourceParser.getAttributeValue("http://schemas.android.com/apk/res/android",
                "strokeLineJoin");
            // Integers outside 0 to 2 keep the previous join.
            if (lineJoinValue != null) {
              int lineJoin = Integer.parseInt(lineJoinValue);
              if (lineJoin == 0) {
                strokeLineJoin = Paint.Join.MITER;
              } else if (lineJoin == 1) {
                strokeLineJoin = Paint.Join.ROUND;
              } else if (lineJoin == 2) {
                strokeLineJoin = Paint.Join.BEVEL;
              }
            }
            path.strokeLineJoin = strokeLineJoin;
            path.strokeMiterLimit = getFloatAttribute(xmlResourceParser, "strokeMiterLimit", path.strokeMiterLimit);
            path.strokeWidth = getFloatAttribute(xmlResourceParser, "strokeWidth", path.strokeWidth);
            path.trimPathStart = getFloatAttribute(xmlResourceParser, "trimPathStart", path.trimPathStart);
            path.trimPathEnd = getFloatAttribute(xmlResourceParser, "trimPathEnd", path.trimPathEnd);
            path.trimPathOffset = getFloatAttribute(xmlResourceParser, "trimPathOffset", path.trimPathOffset);
            // fill type: 0 = winding, 1 = even odd, 2 = inverse winding, 3 = inverse even odd
            Path.FillType fillType = path.getFillType();
            String fillTypeValue = xmlResourceParser.getAttributeValue("http://schemas.android.com/apk/res/android",
                "fillType");
            // Integers outside 0 to 3 keep the current fill type.
            if (fillTypeValue != null) {
              int fillTypeIndex = Integer.parseInt(fillTypeValue);
              if (fillTypeIndex == 0) {
                fillType = Path.FillType.WINDING;
              } else if (fillTypeIndex == 1) {
                fillType = Path.FillType.EVEN_ODD;
              } else if (fillTypeIndex == 2) {
                fillType = Path.FillType.INVERSE_WINDING;
              } else if (fillTypeIndex == 3) {
                fillType = Path.FillType.INVERSE_EVEN_ODD;
              }
            }
            path.setFillType(fillType);
            // The paint is set only after every stroke attribute is read, so it carries the parsed
            // values.
            path.paint.setStrokeCap(path.strokeLineCap);
            path.paint.setStrokeJoin(path.strokeLineJoin);
            path.paint.setStrokeMiter(path.strokeMiterLimit);
            path.paint.setStrokeWidth(path.strokeWidth);
            // path.trim() runs only when a trim value differs from start 0, end 1 or offset 0.
            if (path.trimPathStart != 0.0F || path.trimPathEnd != 1.0F || path.trimPathOffset != 0.0F) {
              path.trim();
            }
            // A path outside any group gets no transform or pivot. Otherwise it takes the
            // innermost group's combined matrix and pivot.
            if (!stack.empty()) {
              Group group = (Group) stack.peek();
              path.applyGroup(group.matrix());
              path.pivotX = group.getPivotX();
              path.pivotY = group.getPivotY();
            }
            vector.paths.add(path);
            break;
          }
          case "group": {
            Group group2 = new Group(context, xmlResourceParser);
            if (!stack.empty()) {
              // Combining with the parent's matrix when the group is pushed is what lets paths
              // read only the top of the stack.
              group2.scale(((Group) stack.peek()).matrix());
            }
            stack.push(group2);
            break;
          }
          default:
            break;
        }
      } else if (eventType == 3 && "group".equals(name) && !stack.empty()) {
        stack.pop();
      }
      // Advancing at the bottom of the loop means the first pass handles whatever event the parser
      // was already on.
      eventType = xmlResourceParser.next();
    }
    // Reached only after END_DOCUMENT. An exception thrown inside the loop leaves before the
    // parser is closed.
    xmlResourceParser.close();
  }
}
