/*
 * Checks that the application's uncaught-exception handler writes a report to CrashLogger's file
 * and then passes the same throwable to the handler installed before the application started. A
 * recording handler is set in @BeforeClass. The default handler is then called directly with a
 * named thread, and the report and the recorded throwable are checked.
 */
package com.example.appbets;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import util.CrashLogger;

@RunWith(RobolectricTestRunner.class)
public class AppBetsApplicationTest {

    private static final List<Throwable> handedOn = new ArrayList<>();

    @BeforeClass
    public static void installPreviousHandler() {
        // Runs before Robolectric creates the application, so onCreate finds this handler.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> handedOn.add(e));
    }

    @Test
    public void uncaughtExceptionIsLoggedAndHandedOn() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof AppBetsApplication);
        IllegalStateException crash = new IllegalStateException("boom");

        // Calling it directly, rather than throwing on a real thread, keeps the test on one
        // thread, so the file is written before it is read.
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(new Thread("worker-7"), crash);

        String report = new String(Files.readAllBytes(new File(app.getFilesDir(), CrashLogger.FILE_NAME).toPath()));
        assertTrue(report.contains("Uncaught on thread: worker-7"));
        assertTrue(report.contains("java.lang.IllegalStateException: boom"));
        assertSame(crash, handedOn.get(0));
    }
}
