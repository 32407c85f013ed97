/*
 * Holds one path command as a type char and its float parameters. drawArc turns an elliptical arc,
 * given by endpoints, radii, rotation and the large-arc and sweep flags, into centre form and
 * appends cubic Bézier segments to an android.graphics.Path.
 */
package unnamed;

import android.graphics.Path;
import android.util.Log;

public final class PathDataNode {
    public char type;
    public final float[] params;

    public PathDataNode(PathDataNode other) {
        type = other.type;
        float[] params = other.params;
        this.params = ArrayUtils.copyOf(params, params.length);
    }

    /* Approximates an elliptical arc from (x0, y0) to (x1, y1) with cubic Bezier segments. */
    public static void drawArc(Path path, float x0, float y0, float x1, float y1, float rx, float ry, float theta,
            boolean isMoreThanHalf, boolean isPositiveArc) {
        double thetaRad = Math.toRadians(theta);
        double cosTheta = Math.cos(thetaRad);
        double sinTheta = Math.sin(thetaRad);
        double currentX = x0;
        double currentY = y0;
        double radiusX = rx;
        // Rotates both endpoints by -theta and divides by the radii, so the ellipse becomes a unit
        // circle in this primed space.
        double x0p = (currentY * sinTheta + currentX * cosTheta) / radiusX;
        double radiusY = ry;
        double y0p = (currentY * cosTheta + -x0 * sinTheta) / radiusY;
        double targetY = y1;
        double x1p = (targetY * sinTheta + x1 * cosTheta) / radiusX;
        double y1p = (targetY * cosTheta + -x1 * sinTheta) / radiusY;
        double dx = x0p - x1p;
        double dy = y0p - y1p;
        double midX = (x0p + x1p) / 2.0;
        double midY = (y0p + y1p) / 2.0;
        double distSq = dy * dy + dx * dx;
        // Coincident endpoints draw nothing; only a warning is logged.
        if (distSq == 0.0) {
            Log.w("PathParser", " Points are coincident");
            return;
        }
        // For a unit circle and a chord of length d, the centre lies sqrt(1/d² - 1/4)·d from the
        // chord midpoint. A negative value means the chord is longer than the diameter 2, so the
        // radii are too small.
        double disc = 1.0 / distSq - 0.25;
        if (disc < 0.0) {
            Log.w("PathParser", "Points are too far apart " + distSq);
            // Scales both radii so the chord becomes just under 2 in the new unit space, then
            // retries. For example, distSq 9 gives d 3 and adjust about 1.500008, so the new d is
            // about 1.99999 and disc is slightly positive.
            float adjust = (float) (Math.sqrt(distSq) / 1.99999);
            drawArc(path, x0, y0, x1, y1, rx * adjust, adjust * ry, theta, isMoreThanHalf, isPositiveArc);
            return;
        }
        double root = Math.sqrt(disc);
        double rootDx = root * dx;
        double rootDy = root * dy;
        double centerXp;
        double centerYp;
        // Picks one of the two possible centres: equal flags put it on one side of the chord and
        // differing flags on the other.
        if (isMoreThanHalf == isPositiveArc) {
            centerXp = midX - rootDy;
            centerYp = midY + rootDx;
        } else {
            centerXp = midX + rootDy;
            centerYp = midY - rootDx;
        }
        double startAngle = Math.atan2(y0p - centerYp, x0p - centerXp);
        double sweep = Math.atan2(y1p - centerYp, x1p - centerXp) - startAngle;
        // atan2 differences lie in (-2π, 2π); one 2π step makes the sign of sweep match
        // isPositiveArc. For example, -π/2 with a positive arc becomes 3π/2.
        if (isPositiveArc != sweep >= 0.0) {
            if (sweep > 0.0) {
                sweep -= 6.283185307179586;
            } else {
                sweep += 6.283185307179586;
            }
        }
        // Scales the centre back by the radii and rotates it by +theta into path coordinates.
        double scaledCx = centerXp * radiusX;
        double scaledCy = centerYp * radiusY;
        double centerX = scaledCx * cosTheta - scaledCy * sinTheta;
        double centerY = scaledCy * cosTheta + scaledCx * sinTheta;
        // Each segment spans at most π/4; a sweep of π gives 4 segments and 3π/2 gives 6.
        int segments = (int) Math.ceil(Math.abs(sweep * 4.0 / 3.141592653589793));
        double cosT = Math.cos(thetaRad);
        double sinT = Math.sin(thetaRad);
        double cosStart = Math.cos(startAngle);
        double sinStart = Math.sin(startAngle);
        double negRadiusX = -radiusX;
        double negRxCos = negRadiusX * cosT;
        double rySin = radiusY * sinT;
        // This is the ellipse's derivative at startAngle, used as the direction of the first
        // control point.
        double tangentX = negRxCos * sinStart - rySin * cosStart;
        double negRxSin = negRadiusX * sinT;
        double ryCos = radiusY * cosT;
        double segmentAngle = sweep / segments;
        double tangentY = cosStart * ryCos + sinStart * negRxSin;
        int i = 0;
        while (i < segments) {
            double endAngle = startAngle + segmentAngle;
            double sinEnd = Math.sin(endAngle);
            double cosEnd = Math.cos(endAngle);
            double endX = radiusX * cosT * cosEnd + centerX - rySin * sinEnd;
            double endY = ryCos * sinEnd + (radiusX * sinT * cosEnd + centerY);
            double endTangentX = negRxCos * sinEnd - rySin * cosEnd;
            double endTangentY = cosEnd * ryCos + sinEnd * negRxSin;
            double delta = endAngle - startAngle;
            double tan = Math.tan(delta / 2.0);
            double sinDelta = Math.sin(delta);
            // The scale applied to both tangents for a cubic that spans an angle delta of the
            // ellipse.
            double alpha = (Math.sqrt(tan * 3.0 * tan + 4.0) - 1.0) * sinDelta / 3.0;
            path.rLineTo(0.0F, 0.0F);
            // Control points are the start plus alpha times the start tangent, and the end minus
            // alpha times the end tangent.
            path.cubicTo((float) (tangentX * alpha + currentX), (float) (tangentY * alpha + currentY),
                    (float) (endX - alpha * endTangentX), (float) (endY - alpha * endTangentY), (float) endX,
                    (float) endY);
            i++;
            // This segment's end point and tangent become the next segment's start.
            currentY = endY;
            startAngle = endAngle;
            tangentY = endTangentY;
            currentX = endX;
            tangentX = endTangentX;
        }
    }

    public PathDataNode(char type, float[] params) {
        this.type = type;
        this.params = params;
    }
}
