/*
 * One run of the start command inside Robolectric's sandbox: launch PlayGame, then each step.
 * With -Dphone=DIR the app's stored preferences are loaded from DIR before PlayGame starts and
 * written back there at the end, as a phone keeps them between starts of the app.
 */
package com.pribenia.airfighter.host;

import android.app.QueuedWork;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

@RunWith(RobolectricTestRunner.class)
public class StartSession {
    @Test
    public void run() throws IOException {
        String phone = System.getProperty("phone", "");
        File prefs = new File(RuntimeEnvironment.getApplication().getDataDir(), "shared_prefs");
        if (!phone.isEmpty())
            copy(new File(phone), prefs);
        Host host = Host.launch();
        host.runStarted();
        System.out.println("> launch\n" + host.describe());
        for (String step : System.getProperty("steps", "").split(";")) {
            if (step.isBlank())
                continue;
            System.out.println("> " + step.trim());
            try {
                System.out.println(host.step(step));
            } catch (RuntimeException | AssertionError e) {
                System.out.println("step failed: " + e.getMessage());
            }
        }
        PromotionServer.stop();
        if (!phone.isEmpty()) {
            QueuedWork.waitToFinish();
            copy(prefs, new File(phone));
        }
    }

    /** Copies the preference files of one folder into another. */
    private static void copy(File from, File to) throws IOException {
        File[] files = from.listFiles((dir, name) -> name.endsWith(".xml"));
        if (files == null)
            return;
        to.mkdirs();
        for (File file : files)
            Files.copy(file.toPath(), new File(to, file.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
    }
}
