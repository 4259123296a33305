/*
 * Stand-in for the native engine library ngnative, which is not part of this project: the natives of
 * SKTracksFile and SKTrackElement. A loaded GPX file (read with javax.xml, see Gpx) is kept as a tree
 * of track elements: the root, its waypoints, its routes with their route points and its tracks with
 * their segments and track points. The same element objects serve every later walk.
 */
package ngnative;

import com.zentatec.ngx.tracks.SKGPXElementType;
import com.zentatec.ngx.tracks.SKTrackElement;
import com.zentatec.ngx.tracks.SKTrackElementType;
import com.zentatec.ngx.tracks.SKTrackType;
import com.zentatec.ngx.tracks.SKTracksFile;
import com.zentatec.ngx.tracks.SKTracksPoint;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.io.IOException;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

public final class ShadowTracks {

    /** The kept tree of every loaded element. */
    private static final Map<SKTrackElement, Entry> entries = new IdentityHashMap<>();
    /** The loaded files' roots, in the order they were loaded. */
    private static final List<SKTrackElement> roots = new ArrayList<>();
    private static int lastFileId;

    private ShadowTracks() {
    }

    static void reset() {
        entries.clear();
        roots.clear();
        lastFileId = 0;
    }

    /**
     * A track element in its tree: its GPX type, its children and its point.
     */
    private static final class Entry {
        final SKGPXElementType type;
        final List<SKTrackElement> children = new ArrayList<>();
        SKTracksPoint point;

        Entry(SKGPXElementType type) {
            this.type = type;
        }
    }

    /**
     * The points of an element: its own for a point, all of its descendants' in order for a collection.
     */
    static List<SKTracksPoint> points(SKTrackElement element) {
        List<SKTracksPoint> points = new ArrayList<>();
        Entry entry = entries.get(element);
        if (entry != null) {
            if (entry.point != null) {
                points.add(entry.point);
            }
            for (SKTrackElement child : entry.children) {
                points.addAll(points(child));
            }
        }
        return points;
    }

    /**
     * Reads the GPX file into a tree of elements; null for a missing or unparsable file.
     */
    private static SKTrackElement load(String path, int fileId) {
        Document document = Gpx.read(path);
        if (document == null || !document.getDocumentElement().getTagName().equals("gpx")) {
            return null;
        }
        return element(document.getDocumentElement(), fileId, new int[1]);
    }

    private static SKTrackElement element(Element xml, int fileId, int[] lastId) {
        SKGPXElementType type;
        switch (xml.getTagName()) {
            case "gpx":
                type = SKGPXElementType.GPX_ROOT;
                break;
            case "rte":
                type = SKGPXElementType.RTE;
                break;
            case "trk":
                type = SKGPXElementType.TRK;
                break;
            case "trkseg":
                type = SKGPXElementType.TRK_SEG;
                break;
            case "trkpt":
                type = SKGPXElementType.TRK_POINT;
                break;
            case "rtept":
                type = SKGPXElementType.ROUTE_POINT;
                break;
            case "wpt":
                type = SKGPXElementType.WAYPOINT;
                break;
            default:
                return null;
        }
        boolean point = xml.hasAttribute("lat");
        SKTrackElement element = new SKTrackElement(++lastId[0], fileId, text(xml, "name"), text(xml, "extensions"),
                point ? SKTrackElementType.TRACK_POINT : SKTrackElementType.COLLECTION, null);
        Entry entry = new Entry(type);
        if (point) {
            String elevation = text(xml, "ele");
            String course = text(xml, "course");
            entry.point = new SKTracksPoint(Double.parseDouble(xml.getAttribute("lat")), Double.parseDouble(xml.getAttribute("lon")),
                    elevation != null ? Double.parseDouble(elevation) : 0, course != null ? (int) Double.parseDouble(course) : 0,
                    text(xml, "time"));
        }
        entries.put(element, entry);
        for (Node child = xml.getFirstChild(); child != null; child = child.getNextSibling()) {
            if (child instanceof Element) {
                SKTrackElement childElement = element((Element) child, fileId, lastId);
                if (childElement != null) {
                    entry.children.add(childElement);
                }
            }
        }
        return element;
    }

    /**
     * The text of the element's child of the name; null without one.
     */
    private static String text(Element xml, String name) {
        for (Node child = xml.getFirstChild(); child != null; child = child.getNextSibling()) {
            if (child instanceof Element && ((Element) child).getTagName().equals(name)) {
                return child.getTextContent().trim();
            }
        }
        return null;
    }

    private static final String[] TAGS = {"gpx", "rte", "trk", "trkseg", "trkpt", "rtept", "wpt"};

    private static void write(SKTrackElement element, Writer out) throws IOException {
        Entry entry = entries.get(element);
        String tag = TAGS[entry.type.ordinal()];
        out.write("<" + tag);
        if (entry.type == SKGPXElementType.GPX_ROOT) {
            out.write(" version=\"1.1\" creator=\"ngx\" xmlns=\"http://www.topografix.com/GPX/1/1\"");
        }
        if (entry.point != null) {
            out.write(" lat=\"" + entry.point.getLatitude() + "\" lon=\"" + entry.point.getLongitude() + "\"");
        }
        out.write(">");
        if (entry.point != null) {
            out.write("<ele>" + entry.point.getElevation() + "</ele>");
            if (entry.point.getTimestamp() != null) {
                out.write("<time>" + escape(entry.point.getTimestamp()) + "</time>");
            }
            out.write("<course>" + entry.point.getCourse() + "</course>");
        }
        if (element.getName() != null) {
            out.write("<name>" + escape(element.getName()) + "</name>");
        }
        if (element.getExtensions() != null) {
            out.write("<extensions>" + escape(element.getExtensions()) + "</extensions>");
        }
        for (SKTrackElement child : entry.children) {
            write(child, out);
        }
        out.write("</" + tag + ">\n");
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    @Implements(SKTracksFile.class)
    public static class ShadowSKTracksFile {

        /**
         * The file's tree; null for a missing or unparsable file.
         */
        @Implementation
        protected static SKTracksFile loadtracksfile(String path) {
            int fileId = lastFileId + 1;
            SKTrackElement root = load(path, fileId);
            if (root == null) {
                return null;
            }
            lastFileId = fileId;
            roots.add(root);
            return new SKTracksFile(fileId, path, SKTrackType.GPX, root);
        }

        /**
         * Writes the file's tree as GPX to the path.
         */
        @Implementation
        protected boolean savetracksfile(SKTracksFile file, String path) {
            if (path == null || !entries.containsKey(file.getRootTrackElement())) {
                return false;
            }
            try (Writer out = Files.newBufferedWriter(Paths.get(path), StandardCharsets.UTF_8)) {
                out.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
                write(file.getRootTrackElement(), out);
                return true;
            } catch (IOException e) {
                return false;
            }
        }

        /**
         * Reads the file's tree again from its path; false, and nothing changes, when it can no longer
         * be read or was never loaded.
         */
        @Implementation
        protected boolean restoretracksfile(SKTracksFile file) {
            int loaded = roots.indexOf(file.getRootTrackElement());
            SKTrackElement root = loaded >= 0 ? load(file.getPath(), file.getId()) : null;
            if (root == null) {
                return false;
            }
            roots.set(loaded, root);
            file.setRootTrackElement(root);
            return true;
        }
    }

    @Implements(SKTrackElement.class)
    public static class ShadowSKTrackElement {

        @Implementation
        protected SKTrackElement getfirstchildelement(SKTrackElement element) {
            Entry entry = entries.get(element);
            return entry != null && !entry.children.isEmpty() ? entry.children.get(0) : null;
        }

        @Implementation
        protected SKTrackElement getnextsiblingelement(SKTrackElement element) {
            for (Entry entry : entries.values()) {
                int index = entry.children.indexOf(element);
                if (index >= 0) {
                    return index + 1 < entry.children.size() ? entry.children.get(index + 1) : null;
                }
            }
            return null;
        }

        @Implementation
        protected int getgpxtypefromtrackelementmetadata(SKTrackElement element) {
            Entry entry = entries.get(element);
            return entry != null ? entry.type.ordinal() : -1;
        }

        /**
         * Every element of the loaded files, each file's root first.
         */
        @Implementation
        protected static List<SKTrackElement> getallelementmetas() {
            List<SKTrackElement> all = new ArrayList<>();
            for (SKTrackElement root : roots) {
                all.add(root);
                all.addAll(root.getAllDescendants());
            }
            return all;
        }

        @Implementation
        protected List<SKTracksPoint> getgeometryfortrackelement(SKTrackElement element) {
            return points(element);
        }
    }
}
