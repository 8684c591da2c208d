import com.android.tools.build.jetifier.core.config.ConfigParser;
import com.android.tools.build.jetifier.processor.FileMapping;
import com.android.tools.build.jetifier.processor.Processor;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileSystem;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

/**
 * Build step run by maven-antrun at initialize: jetifies the AARs built against the old support
 * library, puts every AAR's classes on the class path and runs aapt over the app's and the AARs'
 * resources, which gives R for each package and the resource table Robolectric reads. The assets
 * are packed into that table afterwards, as an APK packager does: this aapt refuses their Chinese
 * file names.
 *
 * Arguments: main AAR folder, test AAR folder, classes folder, test classes folder, R source
 * folder, resource table to write, the app's src/main folder.
 */
public class PrepareAars {
    private static final Pattern PACKAGE = Pattern.compile("package=\"([^\"]+)\"");

    public static void main(String[] args) throws Exception {
        List<String> command = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "--min-sdk-version", "21", "--target-sdk-version", "29",
                "-M", args[6] + "/AndroidManifest.xml", "-S", args[6] + "/res"));
        List<String> packages = new ArrayList<>();
        for (File aar : aars(args[0])) {
            String pkg = manifestPackage(aar);
            if (!pkg.startsWith("androidx.")) {
                jetifyIfSupportLibrary(aar);
            }
            File dir = unpack(aar, new File(args[2]));
            if (new File(dir, "res").isDirectory()) {
                command.add("-S");
                command.add(new File(dir, "res").getPath());
            }
            packages.add(pkg);
        }
        for (File aar : aars(args[1])) {
            // The test scope holds the main AARs too: only the test-only ones go to the test classes.
            if (!new File(args[0], aar.getParentFile().getName()).exists()) {
                unpack(aar, new File(args[3]));
            }
        }
        new File(args[4]).mkdirs();
        command.addAll(List.of("--extra-packages", String.join(":", packages),
                "-I", "/usr/share/android-framework-res/framework-res.apk",
                "-J", args[4], "-F", args[5]));
        int exit = new ProcessBuilder(command).inheritIO().start().waitFor();
        if (exit != 0) {
            throw new IllegalStateException("aapt failed: " + exit);
        }
        Path assets = Path.of(args[6], "assets");
        try (FileSystem apk = FileSystems.newFileSystem(Path.of(args[5]));
             Stream<Path> files = Files.walk(assets)) {
            for (Path file : (Iterable<Path>) files.filter(Files::isRegularFile)::iterator) {
                Path to = apk.getPath("assets", assets.relativize(file).toString());
                Files.createDirectories(to.getParent());
                Files.copy(file, to, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    private static List<File> aars(String folder) throws IOException {
        if (!new File(folder).isDirectory()) {
            return List.of();
        }
        try (Stream<Path> files = Files.walk(Path.of(folder))) {
            return files.filter(p -> p.toString().endsWith(".aar")).sorted().map(Path::toFile).toList();
        }
    }

    private static String manifestPackage(File aar) throws IOException {
        try (ZipFile zip = new ZipFile(aar)) {
            String manifest = new String(zip.getInputStream(zip.getEntry("AndroidManifest.xml")).readAllBytes(),
                    StandardCharsets.UTF_8);
            Matcher m = PACKAGE.matcher(manifest);
            return m.find() ? m.group(1) : "";
        }
    }

    /** Rewrites the android.support references of a library outside AndroidX to AndroidX. */
    private static void jetifyIfSupportLibrary(File aar) throws IOException {
        if (!classesText(aar).contains("android/support/")) {
            return;
        }
        File out = new File(aar.getPath() + ".jetified");
        Processor processor = Processor.Companion.createProcessor3(
                ConfigParser.INSTANCE.loadDefaultConfig(), false, false, true, false, false, null);
        processor.transform2(Collections.singleton(new FileMapping(aar, out)), true, false);
        Files.move(out.toPath(), aar.toPath(), StandardCopyOption.REPLACE_EXISTING);
    }

    /** The bytes of every class in the AAR's classes.jar, read as one text. */
    private static String classesText(File aar) throws IOException {
        try (ZipFile zip = new ZipFile(aar)) {
            ZipEntry entry = zip.getEntry("classes.jar");
            if (entry == null) {
                return "";
            }
            ByteArrayOutputStream all = new ByteArrayOutputStream();
            try (ZipInputStream jar = new ZipInputStream(zip.getInputStream(entry))) {
                while (jar.getNextEntry() != null) {
                    jar.transferTo(all);
                }
            }
            return all.toString(StandardCharsets.ISO_8859_1);
        }
    }

    /** Unzips the AAR beside itself and its jars' classes into the given classes folder. */
    private static File unpack(File aar, File classesDir) throws IOException {
        File dir = new File(aar.getParentFile(), "unpacked");
        try (ZipFile zip = new ZipFile(aar)) {
            for (ZipEntry entry : Collections.list(zip.entries())) {
                if (entry.isDirectory()) {
                    continue;
                }
                File file = extract(zip.getInputStream(entry), new File(dir, entry.getName()));
                if (entry.getName().endsWith(".jar")) {
                    try (ZipFile jar = new ZipFile(file)) {
                        for (ZipEntry e : Collections.list(jar.entries())) {
                            if (!e.isDirectory() && !e.getName().startsWith("META-INF/")) {
                                extract(jar.getInputStream(e), new File(classesDir, e.getName()));
                            }
                        }
                    }
                }
            }
        }
        return dir;
    }

    private static File extract(InputStream in, File to) throws IOException {
        to.getParentFile().mkdirs();
        try (in) {
            Files.copy(in, to.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        return to;
    }
}
