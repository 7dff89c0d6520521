/*
 * Reads "--name value" option pairs, unpacks the main and test AAR lists into per-AAR folders and
 * copies their jars into the class folders. It then compiles each AAR's resources into a cached
 * .flata archive in parallel, and the app's res into one more archive. aapt2 links all of these
 * against the framework APK and a stub APK that aapt packages, writing resources.apk, R.txt and
 * the app's R classes. writeLibraryR then reuses R.txt's final ids for each AAR package, and the
 * test config points at the linked APK and manifest. The shared opt map is filled by main before
 * any other method reads it. Marker files and existing archives let reruns skip finished work.
 */
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.concurrent.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

/**
 * The Android resource step of the Maven build (run as `java build-tools/AndroidResources.java ...`).
 *
 * Unpacks the AARs that Maven resolved (lists written by maven-dependency-plugin), puts their classes on the class
 * path (target/classes, test ones in target/test-classes), compiles and links their resources with the app's through
 * Debian's aapt2 against framework-res.apk, writes the R classes (the app's packages and every AAR's) and the
 * test_config.properties that Robolectric reads.
 */
public class AndroidResources {
    /**
     * Option name with its first two characters cut (for example "--work" becomes "work"), mapped
     * to the argument after it.
     */
    static final Map<String, String> opt = new HashMap<>();
    /**
     * Matches an API-qualified resource folder; for example "values-v31" gives group 31.
     */
    static final Pattern VERSIONED = Pattern.compile(".*-v(\\d+)$");
    /**
     * Non-greedy and DOTALL, so a macro body may span lines and two macros in one file stay
     * separate.
     */
    static final Pattern MACRO_DEF = Pattern.compile("<macro\\s+name=\"([^\"]+)\"\\s*>(.*?)</macro>", Pattern.DOTALL);

    public static void main(String[] args) throws Exception {
        // Arguments are taken in pairs, so a trailing lone argument is ignored and a repeated
        // option keeps its last value.
        for (int i = 0; i + 1 < args.length; i += 2) opt.put(args[i].substring(2), args[i + 1]);
        Path work = Paths.get(opt.get("work"));
        Path gen = Paths.get(opt.get("gen"));
        Files.createDirectories(work.resolve("flat"));
        List<Aar> aars = new ArrayList<>();
        aars.addAll(unpack(opt.get("aar-list"), "main", Paths.get(opt.get("classes"))));
        aars.addAll(unpack(opt.get("test-aar-list"), "test", Paths.get(opt.get("test-classes"))));

        // compile each AAR's resources once (cached by folder name), in parallel
        ExecutorService pool = Executors.newFixedThreadPool(Math.max(2, Runtime.getRuntime().availableProcessors()));
        List<Future<Path>> flats = new ArrayList<>();
        for (Aar aar : aars) {
            if (!Files.isDirectory(aar.dir.resolve("res"))) continue;
            // AARs without a res folder contribute no archive.
            flats.add(pool.submit(() -> compileAar(aar, work)));
        }
        List<Path> aarFlats = new ArrayList<>();
        try {
            // get() waits in submission order and rethrows a failed compile wrapped in
            // ExecutionException; the finally still shuts the pool down.
            for (Future<Path> f : flats) aarFlats.add(f.get());
        } finally {
            pool.shutdown();
        }
        // Sorting by path gives the link the same -R order on every run, whatever the order of the
        // AAR lists.
        aarFlats.sort(Comparator.comparing(Path::toString));

        Path appFlat = work.resolve("flat/app.flata");
        // The app archive is rebuilt on every run and deleted first, so an empty res folder cannot
        // leave a stale archive for the existence check before linking.
        Files.deleteIfExists(appFlat);
        Path res = Paths.get(opt.get("res"));
        if (Files.isDirectory(res) && hasFiles(res)) run(opt.get("aapt2"), "compile", "--dir", res.toString(), "-o", appFlat.toString());

        Path stub = work.resolve("framework-stub.apk");
        Path stubDir = Paths.get(opt.get("framework-stub"));
        // The packaged stub is passed to the link as a second -I include next to the framework.
        run(opt.get("aapt"), "package", "-f", "-x", "-M", stubDir.resolve("AndroidManifest.xml").toString(),
                "-S", stubDir.resolve("res").toString(), "-F", stub.toString());

        // Wiping gen removes R classes of packages that are no longer linked.
        deleteTree(gen);
        Files.createDirectories(gen);
        Path apk = work.resolve("resources.apk");
        Path rtxt = work.resolve("R.txt");
        // --auto-add-overlay lets the -R archives add new resources instead of only overriding
        // existing ones.
        List<String> link = new ArrayList<>(List.of(opt.get("aapt2"), "link", "-I", opt.get("framework"), "-I", stub.toString(),
                "--manifest", opt.get("manifest"), "-o", apk.toString(), "--java", gen.toString(),
                "--output-text-symbols", rtxt.toString(), "--auto-add-overlay"));
        if (opt.containsKey("extra-packages")) link.addAll(List.of("--extra-packages", opt.get("extra-packages")));
        Path stableIds = opt.containsKey("stable-ids") ? Paths.get(opt.get("stable-ids")) : null;
        // Both a missing option and a missing file just leave out the stable ids.
        if (stableIds != null && Files.exists(stableIds)) link.addAll(List.of("--stable-ids", stableIds.toString()));
        Path assets = opt.containsKey("assets") ? Paths.get(opt.get("assets")) : null;
        if (assets != null && Files.isDirectory(assets)) link.addAll(List.of("-A", assets.toString()));
        // aapt2 lets later -R archives override earlier ones, so the app's archive goes last and
        // wins over every AAR.
        for (Path f : aarFlats) link.addAll(List.of("-R", f.toString()));
        if (Files.exists(appFlat)) link.addAll(List.of("-R", appFlat.toString()));
        run(link.toArray(new String[0]));

        // Must follow the link, because it reads the R.txt the link wrote.
        writeLibraryR(aars, rtxt, gen);

        Path config = Paths.get(opt.get("test-config"));
        Files.createDirectories(config.getParent());
        // Paths are made absolute so Robolectric resolves them from any working directory.
        Files.writeString(config, "android_resource_apk=" + apk.toAbsolutePath() + "\n"
                + "android_merged_manifest=" + Paths.get(opt.get("manifest")).toAbsolutePath() + "\n"
                + "android_custom_package=" + manifestPackage(Paths.get(opt.get("manifest"))) + "\n");
        System.out.println("[android] " + aars.size() + " AARs, resources linked into " + apk);
    }

    /**
     * name is the AAR file name without ".aar"; dir is its unpacked folder.
     */
    record Aar(String name, Path dir) {}

    /** Unpacks each AAR of a class-path list into target/aar/KIND/NAME and its jars into the class folder. */
    static List<Aar> unpack(String listFile, String kind, Path classes) throws Exception {
        List<Aar> out = new ArrayList<>();
        // A missing option, a missing file or a blank list all give an empty list.
        if (listFile == null || !Files.exists(Paths.get(listFile))) return out;
        String text = Files.readString(Paths.get(listFile)).trim();
        if (text.isEmpty()) return out;
        Files.createDirectories(classes);
        // Entries are split on File.pathSeparator, the class-path format the list file uses.
        for (String entry : text.split(File.pathSeparator)) {
            Path aar = Paths.get(entry.trim());
            // For example "/repo/core-1.2.aar" gives "core-1.2"; a name not ending in .aar is kept
            // whole.
            String name = aar.getFileName().toString().replaceAll("\\.aar$", "");
            Path dir = Paths.get(opt.get("aars"), kind, name);
            Path marker = dir.resolve(".unpacked");
            // This marker lives inside the class folder, so cleaning that folder forces the jars
            // to be extracted again.
            Path classMarker = classes.resolve("META-INF/aar/" + name);
            // The .unpacked marker is written only after a complete unzip, so an interrupted
            // unpack is cleared and redone.
            if (!Files.exists(marker)) {
                deleteTree(dir);
                unzip(aar, dir, null);
                Files.writeString(marker, "");
            }
            if (!Files.exists(classMarker)) {
                List<Path> jars = new ArrayList<>();
                if (Files.exists(dir.resolve("classes.jar"))) jars.add(dir.resolve("classes.jar"));
                if (Files.isDirectory(dir.resolve("libs")))
                    try (Stream<Path> s = Files.list(dir.resolve("libs"))) { s.filter(p -> p.toString().endsWith(".jar")).forEach(jars::add); }
                // Keeps everything outside META-INF, plus service registrations and .kotlin_module
                // files; for example "META-INF/MANIFEST.MF" is dropped. Later jars overwrite
                // same-named entries from earlier ones.
                for (Path jar : jars) unzip(jar, classes, n -> !n.startsWith("META-INF/") || n.startsWith("META-INF/services/") || n.endsWith(".kotlin_module"));
                Files.createDirectories(classMarker.getParent());
                Files.writeString(classMarker, "");
            }
            out.add(new Aar(name, dir));
        }
        return out;
    }

    /**
     * unzip treats a null filter as keeping every entry.
     */
    interface NameFilter { boolean keep(String name); }

    static void unzip(Path zip, Path to, NameFilter filter) throws IOException {
        try (ZipInputStream in = new ZipInputStream(new BufferedInputStream(Files.newInputStream(zip)))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                if (e.isDirectory() || (filter != null && !filter.keep(e.getName()))) continue;
                Path target = to.resolve(e.getName()).normalize();
                // Entries whose normalized path falls outside the target folder are skipped.
                if (!target.startsWith(to)) continue;
                Files.createDirectories(target.getParent());
                // Copies only the current entry's bytes; parent folders are created on demand,
                // which is why directory entries are skipped.
                Files.copy(in, target, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    /** Copies an AAR's res without folders newer than the framework, expands its macros, compiles it to one .flata. */
    static Path compileAar(Aar aar, Path work) throws Exception {
        Path flat = work.resolve("flat/" + aar.name + ".flata");
        // An existing archive is reused without checking its contents.
        if (Files.exists(flat)) return flat;
        // Folders qualified above this API level (default 29) are left out of the copy.
        int maxApi = Integer.parseInt(opt.getOrDefault("max-res-api", "29"));
        Path src = aar.dir.resolve("res");
        Path copy = work.resolve("aar-res/" + aar.name);
        deleteTree(copy);
        Map<String, String> macros = new HashMap<>();
        List<Path> files = new ArrayList<>();
        try (Stream<Path> s = Files.walk(src)) { s.filter(Files::isRegularFile).forEach(files::add); }
        for (Path f : files) {
            // The first path element is the resource folder; for example "values-v31/values.xml"
            // gives "values-v31".
            String folder = src.relativize(f).getName(0).toString();
            Matcher m = VERSIONED.matcher(folder);
            // With the default of 29, values-v31 is skipped while values-v21 and plain values are
            // kept.
            if (m.matches() && Integer.parseInt(m.group(1)) > maxApi) continue;
            Path target = copy.resolve(src.relativize(f).toString());
            Files.createDirectories(target.getParent());
            if (f.toString().endsWith(".xml")) {
                String xml = Files.readString(f, StandardCharsets.UTF_8);
                Matcher d = MACRO_DEF.matcher(xml);
                while (d.find()) macros.put(d.group(1), d.group(2).trim());
                Files.writeString(target, MACRO_DEF.matcher(xml).replaceAll(""), StandardCharsets.UTF_8);
            } else {
                Files.copy(f, target, StandardCopyOption.REPLACE_EXISTING);
            }
        }
        if (!macros.isEmpty()) {
            try (Stream<Path> s = Files.walk(copy)) {
                for (Path f : s.filter(p -> p.toString().endsWith(".xml")).toList()) {
                    String xml = Files.readString(f, StandardCharsets.UTF_8);
                    if (!xml.contains("@macro/")) continue;
                    // Up to 8 passes expand macros whose bodies use other macros. Unknown names
                    // stay unchanged through getOrDefault, and a cycle simply stops after the
                    // eighth pass.
                    for (int round = 0; round < 8 && xml.contains("@macro/"); round++) {
                        Matcher r = Pattern.compile("@macro/([A-Za-z0-9_.]+)").matcher(xml);
                        // quoteReplacement keeps any $ or \ in a macro body literal.
                        xml = r.replaceAll(mr -> Matcher.quoteReplacement(macros.getOrDefault(mr.group(1), mr.group())));
                    }
                    Files.writeString(f, xml, StandardCharsets.UTF_8);
                }
            }
        }
        // aapt2 writes to a temporary file that is moved into place only on success, so a failed
        // compile leaves nothing for the cache check to reuse.
        Path tmp = work.resolve("flat/" + aar.name + ".tmp");
        run(opt.get("aapt2"), "compile", "--dir", copy.toString(), "-o", tmp.toString());
        Files.move(tmp, flat, StandardCopyOption.REPLACE_EXISTING);
        return flat;
    }

    /** Writes R.java for every AAR package from its R.txt, with the ids of the final table (placeholders for the rest). */
    static void writeLibraryR(List<Aar> aars, Path finalRtxt, Path gen) throws IOException {
        Map<String, String> values = new HashMap<>();
        for (String line : Files.readAllLines(finalRtxt)) {
            // Each R.txt line is "javaType resType name value". The limit of 4 keeps an array
            // value whole; for example "int[] styleable Foo { 0x1, 0x2 }" has value "{ 0x1, 0x2
            // }".
            String[] p = line.split(" ", 4);
            if (p.length == 4) values.put(p[1] + " " + p[2], p[3]);
        }
        String appPackage = manifestPackage(Paths.get(opt.get("manifest")));
        // aapt2 already wrote R classes for the app and extra packages. add() returns false for a
        // package seen before, so each package is written once and the first AAR with it wins.
        Set<String> done = new HashSet<>(List.of(appPackage));
        if (opt.containsKey("extra-packages")) done.addAll(List.of(opt.get("extra-packages").split(":")));
        for (Aar aar : aars) {
            Path rtxt = aar.dir.resolve("R.txt");
            if (!Files.exists(rtxt) || Files.size(rtxt) == 0) continue;
            String pkg = manifestPackage(aar.dir.resolve("AndroidManifest.xml"));
            if (pkg == null || !done.add(pkg)) continue;
            // TreeMap orders the nested classes by resource type name.
            Map<String, StringBuilder> types = new TreeMap<>();
            for (String line : Files.readAllLines(rtxt)) {
                String[] p = line.split(" ", 4);
                if (p.length < 4) continue;
                String value = values.get(p[1] + " " + p[2]);
                // Symbols missing from the final table get "{ }" for arrays and "0" otherwise.
                if (value == null) value = p[0].equals("int[]") ? "{ }" : "0";
                types.computeIfAbsent(p[1], k -> new StringBuilder())
                        .append("    public static ").append(p[0]).append(' ').append(p[2]).append(" = ")
                        .append(value).append(";\n");
            }
            StringBuilder java = new StringBuilder("package " + pkg + ";\n\npublic final class R {\n");
            for (Map.Entry<String, StringBuilder> t : types.entrySet())
                java.append("  public static final class ").append(t.getKey()).append(" {\n").append(t.getValue()).append("  }\n");
            java.append("}\n");
            // For example package "com.example.lib" goes to gen/com/example/lib/R.java.
            Path out = gen.resolve(pkg.replace('.', '/')).resolve("R.java");
            Files.createDirectories(out.getParent());
            Files.writeString(out, java.toString());
        }
    }

    /**
     * Returns the first package attribute found by the regex, or null when the file or the
     * attribute is missing.
     */
    static String manifestPackage(Path manifest) throws IOException {
        if (!Files.exists(manifest)) return null;
        Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(Files.readString(manifest));
        return m.find() ? m.group(1) : null;
    }

    static boolean hasFiles(Path dir) throws IOException {
        try (Stream<Path> s = Files.walk(dir)) { return s.anyMatch(Files::isRegularFile); }
    }

    static void run(String... cmd) throws Exception {
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        // Output is read to the end before waitFor, so a full pipe cannot stall the child; it is
        // printed only on failure.
        String out = new String(p.getInputStream().readAllBytes());
        if (p.waitFor() != 0) {
            System.err.println(out);
            // Runs of "-R path" arguments collapse to "-R ... " to keep the message short.
            throw new IllegalStateException("failed: " + String.join(" ", cmd).replaceAll("(-R \\S+ )+", "-R ... "));
        }
    }

    static void deleteTree(Path dir) throws IOException {
        if (!Files.exists(dir)) return;
        try (Stream<Path> s = Files.walk(dir)) {
            // Reverse order puts children before their parents, so each folder is empty when it is
            // deleted.
            for (Path p : s.sorted(Comparator.reverseOrder()).toList()) Files.delete(p);
        }
    }
}
