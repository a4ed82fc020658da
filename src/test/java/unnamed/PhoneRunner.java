package unnamed;

import java.io.File;
import java.io.FileWriter;
import java.lang.annotation.Retention;
import java.lang.reflect.Field;
import java.lang.annotation.RetentionPolicy;
import java.nio.file.Files;

import javax.microedition.midlet.MIDlet;

import org.junit.runners.BlockJUnit4ClassRunner;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.app.classloader.MIDletClassLoader;

/**
 * Runs a test class on the emulated phone: starts the MIDlet in
 * MicroEmulator's headless host, with catalogue.jad and the lines of the
 * class's @Jad, then loads the class through the MIDlet's own class loader,
 * so that the tests share the running program's classes and state. Each test
 * class runs in a JVM of its own (see the pom): a freshly started phone with
 * an empty record store.
 */
public class PhoneRunner extends BlockJUnit4ClassRunner {

    /**
     * RUNTIME retention is needed for getAnnotation to see it when the runner starts.
     */
    @Retention(RetentionPolicy.RUNTIME)
    public @interface Jad {
        String[] value();
    }

    /** JUnit's classes that the tests name: the runner's own, not copies */
    private static final String[] SHARED = { "org.junit.Test", "org.junit.Assert", "org.junit.Before", "org.junit.BeforeClass",
            "org.junit.AfterClass", "org.junit.FixMethodOrder", "org.junit.runners.MethodSorters", "org.junit.runner.RunWith" };

    public PhoneRunner(Class<?> testClass) throws Exception {
        super(start(testClass));
    }

    /** Starts the MIDlet and waits until GameMain has built its scenes */
    private static Class<?> start(Class<?> testClass) throws Exception {
        File jad = File.createTempFile("catalogue", ".jad");
        jad.deleteOnExit();
        String text = new String(Files.readAllBytes(new File("catalogue.jad").toPath()), "UTF-8");
        Jad extra = testClass.getAnnotation(Jad.class);
        for (int i = 0; extra != null && i < extra.value().length; i++) {
            // Each extra line is appended with a line break, so catalogue.jad has to end with one
            // or its last line merges with the first extra.
            text += extra.value()[i] + "\n";
        }
        FileWriter out = new FileWriter(jad);
        out.write(text);
        out.close();
        // The 240 by 432 screen size fixes the tap coordinates the tests use.
        Headless.main(new String[] { "--resizableDevice", "240", "432", "--appclasspath", "target/test-classes", "--propertiesjad", jad.getPath(), "com.ea.sdk.SDKMIDlet" });
        MIDlet midlet = MIDletBridge.getCurrentMIDlet();
        MIDletClassLoader loader = (MIDletClassLoader) midlet.getClass().getClassLoader();
        for (int i = 0; i < SHARED.length; i++) {
            loader.disableClassPreporcessing(SHARED[i]);
        }
        Field scenes = loader.loadClass("unnamed.GameMain").getField("scenes");
        // Polls without a limit until GameMain has built its scenes.
        while (scenes.get(null) == null) {
            Thread.sleep(20);
        }
        // Loaded through the MIDlet's loader so the test's statics refer to the running program's
        // classes.
        return loader.loadClass(testClass.getName());
    }
}
