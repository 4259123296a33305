/*
 * Stand-in for the native engine library ngnative, which is not part of this project: the natives of
 * SKPositionLoggingManager. Each positioner type (real, simulation) has a logging state and a file, GPX
 * or a plain log by the file's name; the positions given to the engine and the waypoints added while
 * logging are written to it.
 */
package ngnative;

import com.zentatec.ngx.positioner.logging.SKPositionLoggingManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

@Implements(SKPositionLoggingManager.class)
public class ShadowSKPositionLoggingManager {

    /** The logs by positioner type. */
    private static final Map<Integer, Log> logs = new HashMap<>();

    /**
     * A log: its file, whether it is paused, its waypoints and its positions.
     */
    private static final class Log {
        final File file;
        boolean paused;
        final List<String> waypoints = new ArrayList<>();
        final List<String> positions = new ArrayList<>();

        Log(File file) {
            this.file = file;
        }

        boolean gpx() {
            return file.getName().endsWith(".gpx");
        }

        /**
         * Writes the whole log, so the file is complete after every entry.
         */
        boolean write() {
            StringBuilder text = new StringBuilder();
            if (gpx()) {
                text.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<gpx version=\"1.1\" creator=\"ngx\">\n");
                waypoints.forEach(text::append);
                text.append("<trk><trkseg>\n");
                positions.forEach(text::append);
                text.append("</trkseg></trk>\n</gpx>\n");
            } else {
                waypoints.forEach(text::append);
                positions.forEach(text::append);
            }
            try {
                Files.write(file.toPath(), text.toString().getBytes(StandardCharsets.UTF_8));
                return true;
            } catch (IOException e) {
                return false;
            }
        }
    }

    static void reset() {
        logs.clear();
    }

    /**
     * Starts a log in the file; false when the file cannot be written.
     */
    @Implementation
    protected boolean startloggingpositions(String fileName, int type) {
        Log log = new Log(new File(fileName));
        if (!log.write()) {
            return false;
        }
        logs.put(type, log);
        return true;
    }

    /**
     * Adds a waypoint to the log while it is logging.
     */
    @Implementation
    protected boolean addpoiloggingpositions(double longitude, double latitude, double altitude, String description, String name,
            int type) {
        Log log = logs.get(type);
        if (log == null || log.paused) {
            return false;
        }
        log.waypoints.add(log.gpx() ? String.format(Locale.ROOT, "<wpt lat=\"%s\" lon=\"%s\"><ele>%s</ele>%s</wpt>\n", latitude,
                longitude, altitude, name != null ? "<name>" + name + "</name>" : "")
                : String.format(Locale.ROOT, "waypoint %s %s %s %s\n", latitude, longitude, altitude, name != null ? name : ""));
        return log.write();
    }

    @Implementation
    protected boolean pauseloggingpositions(int type) {
        Log log = logs.get(type);
        boolean paused = log != null && !log.paused;
        if (paused) {
            log.paused = true;
        }
        return paused;
    }

    @Implementation
    protected boolean resumeloggingpositions(int type) {
        Log log = logs.get(type);
        boolean resumed = log != null && log.paused;
        if (resumed) {
            log.paused = false;
        }
        return resumed;
    }

    /**
     * Ends the log; its file stays. False when there was none.
     */
    @Implementation
    protected boolean stoploggingpositions(int type) {
        return logs.remove(type) != null;
    }

    /**
     * A position given to the engine by the positioner of the type.
     */
    static void onPosition(int type, double latitude, double longitude, double speed, double altitude) {
        Log log = logs.get(type);
        if (log != null && !log.paused) {
            log.positions.add(log.gpx() ? String.format(Locale.ROOT, "<trkpt lat=\"%s\" lon=\"%s\"><ele>%s</ele></trkpt>\n", latitude,
                    longitude, altitude) : String.format(Locale.ROOT, "position %s %s %s %s\n", latitude, longitude, speed, altitude));
            log.write();
        }
    }
}
