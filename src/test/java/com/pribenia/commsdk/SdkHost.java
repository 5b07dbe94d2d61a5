package com.pribenia.commsdk;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.pribenia.airfighter.host.PromotionServer;
import com.pribenia.commsdk.model.CommonPre;
import com.pribenia.commsdk.service.AsyncImageLoader;
import com.pribenia.commsdk.service.DownloadService;
import com.pribenia.commsdk.ui.CommonSDK;
import com.umeng.analytics.MobclickAgent;

import org.robolectric.Robolectric;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

/** Test helpers: the stand-in server, a host activity, the SDK's fetch, waiting on background work. */
public final class SdkHost {
    private SdkHost() {
    }

    /** Starts the promotion server and clears the SDK's singletons left by an earlier test. */
    public static void reset() throws IOException {
        PromotionServer.start();
        clear(CommonSDK.class, "ruiyouSDK");
        clear(AsyncImageLoader.class, "imgInstance");
        DownloadService.download.clear();
    }

    private static void clear(Class<?> c, String field) {
        try {
            Field f = c.getDeclaredField(field);
            f.setAccessible(true);
            f.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    public static Activity activity() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Starts the SDK as PlayGame does (online parameters first) and waits for its fetch. */
    public static CommonPre fetch(Activity host) {
        MobclickAgent.updateOnlineConfig(host);
        CommonSDK.getRuiyouSDK(host).onStart();
        CommonPre pre = CommonPre.getInstance(host);
        await(() -> pre.getPushModelList().size() > 0 && !running("com.pribenia.commsdk.ui.CommonSDK"));
        return pre;
    }

    /** Runs the main looper until cond holds (background downloads post their results there). */
    public static void await(BooleanSupplier cond) {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (cond.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("timed out");
    }

    private static boolean running(String classPrefix) {
        for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
            for (StackTraceElement e : stack) {
                if (e.getClassName().startsWith(classPrefix)) {
                    return true;
                }
            }
        }
        return false;
    }
}
