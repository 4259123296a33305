package com.zentatec.ngx.util;

import android.text.format.DateFormat;
import android.util.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Objects;

/**
 * Class used to write logs to debug
 */
public final class SKLogging {

	public final static byte LOG_DEBUG = 0;

	public final static byte LOG_WARNING = 1;

	public final static byte LOG_ERROR = 2;

	private static boolean enabled;

	private static String logFilePath;

	private static BufferedWriter logWriter;

	private SKLogging() {
	}

    /**
     * Publish log messages to log cat
     *
     * @param tag:
     *            tag name
     * @param logMessage:
     *            log message
     * @param messageType:
     *            message type(LOG_DEBUG, LOG_WARNING or LOG_ERROR)
     */
	public static void writeLog(String tag, String logMessage, int messageType) {

		// Nothing is written to a file or logcat while logs are disabled, whatever the message
		// type.
		if (enabled) {
			if (logFilePath != null) {
				try {
					final File logFile = new File(logFilePath);
			        if (!logFile.exists()) {
			            logFile.createNewFile();
		            }
			        // The writer is opened once and kept until writeLogsToFile chooses another path.
			        if (logWriter == null) {
			        	// FileWriter without append truncates a file left from an earlier run.
			        	logWriter = new BufferedWriter(new FileWriter(logFile));
			        }
			        logWriter.write("-- Timestamp --" + DateFormat.format("dd-MM hh:mm:ss", System.currentTimeMillis()) + " -- " + tag + ": " + logMessage + "\n");
			        // Flushed on every message so lines reach the file even if the process dies.
			        logWriter.flush();						
				} catch (IOException e) {
					Log.e("SKMaps", "Exception occured when writeLog was called. ", e);
				}
			}
			switch (messageType) {

			case LOG_DEBUG:
				Log.d("SKMaps", tag + "----" + logMessage);
				break;
			case LOG_WARNING:
				Log.w("SKMaps", tag + "----" + logMessage);
				break;
			case LOG_ERROR:
				Log.e("SKMaps", tag + "----" + logMessage);
				break;
			// Unknown message types are logged at debug level.
			default:
				Log.d("SKMaps", tag + "----" + logMessage);
			}
		}
	}

    /**
     * Used to enable/disable logs
     *
     * @param value
     */
    public static void enableLogs(boolean value) {
		enabled = value;
	}

    /**
     * This method will write logs to the specified file path
     *
     * @param logFilePath
     */
    public static void writeLogsToFile(String logFilePath) {
		// Another path, or null for no file output, closes the writer of the one before.
		if (logWriter != null && !Objects.equals(logFilePath, SKLogging.logFilePath)) {
			try {
				logWriter.close();
			} catch (IOException e) {
				Log.e("SKMaps", "Exception occured when the log file was closed. ", e);
			}
			logWriter = null;
		}
		SKLogging.logFilePath = logFilePath;
	}
}
