/*
 * Shares one local FestivalServer among Robolectric tests. start() launches it on a temp data
 * directory and publishes its base URL as the breminale.api property. readData and writeData reach
 * the served JSON, and await polls a condition while pumping the main looper.
 */
package de.quaritra.breminale;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import backend.FestivalServer;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.function.BooleanSupplier;

/**
 * Runs the backend replacement from stubs/ on a copy of its data file, once per class loader,
 * and points the app's Endpoints at it.
 */
public final class TestBackend {

    private static final File SOURCE = new File("stubs/backend");
    private static FestivalServer sServer;
    private static File sData;

    private TestBackend() {
    }

    /** Starts the server if needed and gives each test the data file as shipped. */
    public static synchronized FestivalServer start() throws IOException {
        // The temp directory, server and property are set up only on the first call, and later
        // calls reuse them.
        if (sServer == null) {
            File dir = Files.createTempDirectory("festival").toFile();
            Files.createDirectory(new File(dir, "images").toPath());
            Files.copy(new File(SOURCE, "images/artist.png").toPath(), new File(dir, "images/artist.png").toPath());
            sData = new File(dir, "festival.json");
            sServer = new FestivalServer(sData);
            sServer.start();
            System.setProperty("breminale.api", sServer.getBaseUrl());
        }
        // Runs on every call, so edits a test made through writeData don't carry over into the
        // next test.
        Files.copy(new File(SOURCE, "festival.json").toPath(), sData.toPath(), StandardCopyOption.REPLACE_EXISTING);
        return sServer;
    }

    /**
     * readData and writeData need start() to have run first; before that sData is null and they
     * throw NullPointerException.
     */
    public static String readData() throws IOException {
        return new String(Files.readAllBytes(sData.toPath()), StandardCharsets.UTF_8);
    }

    public static void writeData(String text) throws IOException {
        Files.write(sData.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    /** Runs the main looper until the condition holds, failing after 20 s. */
    public static void await(String what, BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                fail("Timed out waiting for " + what);
            }
            // Runs tasks already posted to the main looper, such as result callbacks, then sleeps
            // 20 ms before checking again.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
