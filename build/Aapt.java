/*
 * Builds the app's resource package and R classes from the app's resources and those of its
 * support libraries. main walks the main and test AARs in name order, unpacking each one and
 * copying its jars' classes into that scope's class folder. Main-scope AARs also add their res
 * folder and their manifest package to one aapt command. That command gets the assets, framework,
 * output paths and package list last, and a nonzero exit fails the build. jars and unzip do the
 * unpacking.
 */
import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.zip.*;

/**
 * Build step run by exec-maven-plugin: unpacks the support library AARs that Maven copied to
 * target/aar (their classes into target/classes or target/test-classes), then runs Debian's aapt
 * over the app's resources and theirs, writing R.java for every package that needs one.
 * Arguments: the project folder and its target folder.
 */
public class Aapt {
    /**
     * Passed with -I, so the app's resources can refer to the platform's own.
     */
    static final String FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk";
    /**
     * These packages always get an R class, and they come ahead of any package found in an AAR.
     */
    static final String[] APP_PACKAGES = {"com.jalsavel.common", "com.jalsavel.sunset.base"};

    public static void main(String[] args) throws Exception {
        Path base = Paths.get(args[0]), target = Paths.get(args[1]);
        // -f lets aapt overwrite earlier output, and -m writes each R.java under its package's
        // folders inside the -J folder.
        List<String> command = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-M", base.resolve("src/main/AndroidManifest.xml").toString(),
                "-S", base.resolve("src/main/res").toString()));
        // A LinkedHashSet drops a package named twice and keeps first-seen order, so the joined
        // list is the same on every run.
        Set<String> packages = new LinkedHashSet<>(List.of(APP_PACKAGES));
        for (String scope : new String[] {"main", "test"}) {
            Path classes = target.resolve(scope.equals("main") ? "classes" : "test-classes");
            // listFiles gives null when the scope's folder does not exist, and the next line skips
            // that scope.
            File[] aars = target.resolve("aar").resolve(scope).toFile().listFiles((d, n) -> n.endsWith(".aar"));
            if (aars == null) continue;
            // Sorting by file name keeps the -S order and any class overwrites stable between
            // builds.
            Arrays.sort(aars);
            for (File aar : aars) {
                // Each AAR gets its own folder named after the file without ".aar", e.g.
                // lib-1.0.aar unpacks into aar/unpacked/lib-1.0.
                Path out = target.resolve("aar/unpacked").resolve(aar.getName().replace(".aar", ""));
                unzip(aar.toPath(), out);
                for (Path jar : jars(out)) unzip(jar, classes);
                Path res = out.resolve("res"), rtxt = out.resolve("R.txt");
                // Only main-scope AARs with a non-empty res folder add an -S source.
                if (scope.equals("main") && Files.isDirectory(res) && Files.list(res).findAny().isPresent()) {
                    command.add("-S");
                    command.add(res.toString());
                }
                // A library gets an R class only when its R.txt exists and is not empty.
                if (scope.equals("main") && Files.exists(rtxt) && Files.size(rtxt) > 0) {
                    String manifest = Files.readString(out.resolve("AndroidManifest.xml"));
                    // The regex reduces the whole manifest to the value of its first package="..."
                    // attribute.
                    packages.add(manifest.replaceAll("(?s).*?package=\"([^\"]+)\".*", "$1"));
                }
            }
        }
        Path gen = target.resolve("generated-sources/aapt");
        Files.createDirectories(gen);
        if (Files.isDirectory(base.resolve("src/main/assets"))) command.addAll(List.of("-A", base.resolve("src/main/assets").toString()));
        command.addAll(List.of("-I", FRAMEWORK,
                "-J", gen.toString(), "-F", target.resolve("resources.ap_").toString(),
                "--extra-packages", String.join(":", packages)));
        Process process = new ProcessBuilder(command).inheritIO().start();
        if (process.waitFor() != 0) throw new IllegalStateException("aapt failed: " + command);
    }

    static List<Path> jars(Path folder) throws IOException {
        List<Path> jars = new ArrayList<>();
        // classes.jar is listed first, so a class of the same path in a libs jar is unzipped later
        // and wins.
        if (Files.exists(folder.resolve("classes.jar"))) jars.add(folder.resolve("classes.jar"));
        Path libs = folder.resolve("libs");
        if (Files.isDirectory(libs)) try (var list = Files.list(libs)) { list.filter(p -> p.toString().endsWith(".jar")).forEach(jars::add); }
        return jars;
    }

    static void unzip(Path zip, Path into) throws IOException {
        try (ZipInputStream in = new ZipInputStream(Files.newInputStream(zip))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                // Normalizing folds "../" parts into the path before the check below.
                Path to = into.resolve(e.getName()).normalize();
                // Entries that would land outside the target folder are skipped, and so are
                // directory entries, whose folders are created as their files arrive.
                if (!to.startsWith(into) || e.isDirectory()) continue;
                Files.createDirectories(to.getParent());
                // The stream ends at the current entry's end, so only that entry's bytes are
                // copied; REPLACE_EXISTING lets a rerun overwrite files.
                Files.copy(in, to, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }
}
