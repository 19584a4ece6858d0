/*
 * Parses the required points attribute, a comma-separated list of numbers, into floats. It scales
 * even positions by density.x and odd positions by density.y, then hands the scaled array to an
 * EffectHolder.
 */
package app.shape;

import com.torviria.widget.teltano.effect.EffectHolder;
import com.vivo.oricollision.box2d.PolygonShape;
import org.jbox2d.common.Vec2;

import app.xml.ShapeAttributes;
import app.logger.LogUtils;

import java.util.Arrays;

/**
 * 凸多变形
 */
public final class PolygonNode {
    public final EffectHolder effect;
    public final PolygonShape shape = new PolygonShape();

    public PolygonNode(ShapeAttributes attrs, Vec2 density) {
        String[] strPoints = attrs.requireAttribute("points").split("\\s*,\\s*");
        float[] oriPoints = new float[strPoints.length];
        for (int i = 0; i < strPoints.length; i++) {
            // The split pattern strips spaces only around commas, so trim handles spaces at the
            // very start or end of the string; a non-numeric entry makes parseFloat throw.
            oriPoints[i] = Float.parseFloat(strPoints[i].trim());
        }
        float[] points = new float[oriPoints.length];
        for (int i = 0; i < oriPoints.length; i++) {
            // Values alternate x and y: "1, 2, 3, 4" with density (2, 3) gives [2, 6, 6, 12].
            points[i] = i % 2 == 0 ? oriPoints[i] * density.x : oriPoints[i] * density.y;
            LogUtils.logOriDebug("PolygonNode", "转换后点阵：" + Arrays.toString(points));
        }
        this.effect = new EffectHolder(points);
    }
}
