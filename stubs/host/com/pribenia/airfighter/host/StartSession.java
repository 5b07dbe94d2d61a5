/*
 * One run of the start command inside Robolectric's sandbox: launch PlayGame, then each step.
 */
package com.pribenia.airfighter.host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartSession {
    @Test
    public void run() {
        Host host = Host.launch();
        System.out.println("> launch\n" + host.describe());
        for (String step : System.getProperty("steps", "").split(";")) {
            if (step.isBlank())
                continue;
            System.out.println("> " + step.trim());
            try {
                System.out.println(host.step(step));
            } catch (RuntimeException e) {
                System.out.println("step failed: " + e.getMessage());
            }
        }
        PromotionServer.stop();
    }
}
