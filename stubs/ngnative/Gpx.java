/*
 * Part of the stand-in for the native engine library ngnative, which is not part of this project:
 * reads GPX files (with javax.xml) for the engine's position replay and its tracks.
 */
package ngnative;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.io.File;
import java.time.OffsetDateTime;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

final class Gpx {

    private Gpx() {
    }

    /**
     * The GPX document of the file; null for a missing or unparsable file.
     */
    static Document read(String path) {
        if (path == null || !new File(path).isFile()) {
            return null;
        }
        try {
            return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File(path));
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The points of the document's waypoints, route points and track points in document order:
     * {latitude, longitude, time in milliseconds since 1970 or NaN without one}.
     */
    static List<double[]> points(Document document) {
        List<double[]> points = new ArrayList<>();
        collect(document.getDocumentElement(), points);
        return points;
    }

    private static void collect(Element element, List<double[]> points) {
        String name = element.getTagName();
        if (name.equals("wpt") || name.equals("rtept") || name.equals("trkpt")) {
            double time = Double.NaN;
            for (Node child = element.getFirstChild(); child != null; child = child.getNextSibling()) {
                if (child instanceof Element && ((Element) child).getTagName().equals("time")) {
                    try {
                        time = OffsetDateTime.parse(child.getTextContent().trim()).toInstant().toEpochMilli();
                    } catch (DateTimeParseException e) {
                        time = Double.NaN;
                    }
                }
            }
            points.add(new double[] {Double.parseDouble(element.getAttribute("lat")), Double.parseDouble(element.getAttribute("lon")),
                time});
        }
        for (Node child = element.getFirstChild(); child != null; child = child.getNextSibling()) {
            if (child instanceof Element) {
                collect((Element) child, points);
            }
        }
    }
}
