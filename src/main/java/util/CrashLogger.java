package util;

import android.content.Context;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.util.Date;

/**
 * Appends crash reports to a file in the app's files directory.
 */
public final class CrashLogger {

    public static final String FILE_NAME = "crash_log.txt";

    private CrashLogger() {}

    /**
     * Writes the time, the note and the stack trace. Called from the uncaught-exception handler,
     * so nothing it meets is thrown on.
     */
    public static void save(Context context, Throwable throwable, String note) {
        try (PrintWriter out = new PrintWriter(new FileWriter(new File(context.getFilesDir(), FILE_NAME), true))) {
            out.println("=== " + new Date() + " ===");
            out.println(note);
            throwable.printStackTrace(out);
        } catch (Throwable ignored) {
            // Um crash ao registrar o crash não pode esconder o original.
        }
    }
}
