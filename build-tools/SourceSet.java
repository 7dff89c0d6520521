import java.nio.file.*;
import java.util.*;
import java.util.stream.*;

/**
 * Makes the source folder that the build compiles (run as `java build-tools/SourceSet.java SRC LIST OUT`):
 * OUT mirrors SRC with a link to each source file, less the files that LIST names (one path a line,
 * relative to SRC; blank lines and lines starting with # are skipped).
 */
public class SourceSet {
    public static void main(String[] args) throws Exception {
        Path src = Paths.get(args[0]).toAbsolutePath(), out = Paths.get(args[2]);
        Set<String> skip = new HashSet<>();
        for (String line : Files.readAllLines(Paths.get(args[1]))) {
            line = line.strip();
            if (!line.isEmpty() && !line.startsWith("#")) skip.add(line.split("\\s")[0]);
        }
        if (Files.exists(out))
            try (Stream<Path> s = Files.walk(out)) {
                for (Path p : s.sorted(Comparator.reverseOrder()).toList()) Files.delete(p);
            }
        int n = 0;
        try (Stream<Path> s = Files.walk(src)) {
            for (Path f : s.filter(Files::isRegularFile).toList()) {
                String rel = src.relativize(f).toString().replace('\\', '/');
                if (skip.contains(rel)) continue;
                Path link = out.resolve(rel);
                Files.createDirectories(link.getParent());
                Files.createSymbolicLink(link, f);
                n++;
            }
        }
        System.out.println("[sources] " + n + " files built, " + skip.size() + " listed as not built");
    }
}
