package dev.vicky.moneytracker;

import static org.robolectric.Shadows.shadowOf;

import android.os.HandlerThread;
import android.os.Looper;
import java.io.BufferedReader;
import java.io.FileReader;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicReference;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import unnamed.DartMessenger;
import unnamed.StandardMethodCodec;

/**
 * The program's start: MainActivity under Robolectric, with this class playing the Dart side. Each line of the
 * calls file (-Dcalls=FILE, else examples/host-calls.txt; the forked test JVM's standard input belongs to
 * surefire) is `<channel> <method> <json arguments>` (method `-`: the arguments as one message); the reply of each call is printed, then everything Java
 * sent to Dart. Run with: mvn -B test -Dtest=HostExample -Dcalls=FILE
 */
@RunWith(RobolectricTestRunner.class)
public class HostExample {
    @Test
    public void run() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        DartMessenger messenger = activity.engine.dartExecutor.dartMessenger;
        System.out.println("channels: " + messenger.handlers.keySet());
        BufferedReader in = new BufferedReader(new FileReader(System.getProperty("calls", "examples/host-calls.txt")));
        for (String line; (line = in.readLine()) != null; ) {
            String[] parts = line.trim().split("\\s+", 3);
            if (parts.length < 2 || parts[0].startsWith("#")) {
                continue;
            }
            Object args = parts.length < 3 ? null
                : StandardMethodCodec.INSTANCE.values.decodeMessage(ByteBuffer.wrap(parts[2].getBytes(StandardCharsets.UTF_8)));
            // A method of "-" sends the arguments as one message, as pigeon (basic message) channels take them.
            AtomicReference<Object> reply = parts[1].equals("-") ? messenger.message(parts[0], args)
                : messenger.call(parts[0], parts[1], args);
            for (int i = 0; i < 500 && reply.get() == null; i++) {
                settle();
                Thread.sleep(10);
            }
            System.out.println(parts[0] + " " + parts[1] + " -> " + reply.get());
        }
        settle();
        for (Object[] sent : messenger.sent) {
            System.out.println("to Dart: " + sent[0] + " " + sent[1]);
        }
    }

    // Runs what is due on the main looper and on the payments thread.
    static void settle() {
        ShadowLooper.idleMainLooper();
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread instanceof HandlerThread && "payments".equals(thread.getName())) {
                Looper looper = ((HandlerThread) thread).getLooper();
                if (looper != null) {
                    shadowOf(looper).idle();
                }
            }
        }
    }
}
