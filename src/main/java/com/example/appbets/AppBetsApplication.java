package com.example.appbets;

import android.app.Application;

import util.CrashLogger;

public class AppBetsApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        // Guarda o handler anterior para repassar a exceção depois de registrar o crash
        Thread.UncaughtExceptionHandler previousHandler = Thread.getDefaultUncaughtExceptionHandler();
        // Records each uncaught exception, then passes it on so the previous crash handling still
        // runs.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> {
            CrashLogger.save(getApplicationContext(), e, "Uncaught on thread: " + t.getName());
            if (previousHandler != null) {
                previousHandler.uncaughtException(t, e);
            }
        });
    }


}
