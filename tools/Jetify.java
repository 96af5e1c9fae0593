import com.android.tools.build.jetifier.core.config.ConfigParser;
import com.android.tools.build.jetifier.processor.FileMapping;
import com.android.tools.build.jetifier.processor.Processor;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.HashSet;
import java.util.Set;

/**
 * Rewrites the support-library AARs named as arguments to AndroidX, in place (run by the pom with
 * jetifier-processor on the class path, before tools/android-res.sh unpacks them).
 */
public class Jetify {
    public static void main(String[] args) throws Exception {
        Set<FileMapping> files = new HashSet<>();
        for (String arg : args) {
            files.add(new FileMapping(new File(arg), new File(arg + ".jetified")));
        }
        Processor.Companion.createProcessor3(ConfigParser.INSTANCE.loadDefaultConfig(),
                false, false, true, false, false, null).transform2(files, true, false);
        for (String arg : args) {
            Files.move(new File(arg + ".jetified").toPath(), new File(arg).toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
    }
}
