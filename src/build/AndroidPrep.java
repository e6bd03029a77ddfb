// Build helper run by exec-maven-plugin (generate-sources) as a JDK single-file program:
//   java src/build/AndroidPrep.java key=value ...
// 1. unpacks every AAR listed by dependency:build-classpath: classes.jar (+ libs/*.jar) into a
//    class directory, res/ + AndroidManifest.xml into target/aar/<group/artifact/version>/
// 2. runs Debian's aapt over the app's res + every AAR's res, generating R.java for the app
//    package, the extra packages and every AAR package that has res/, plus the resource apk
// 3. writes com/android/tools/test_config.properties for Robolectric (binary resources)
import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.zip.*;

public class AndroidPrep {
    public static void main(String[] args) throws Exception {
        Map<String, String> o = new HashMap<>();
        for (String a : args) o.put(a.substring(0, a.indexOf('=')), a.substring(a.indexOf('=') + 1));
        Path repo = Paths.get(o.get("localRepository")), aarDir = Paths.get(o.get("aarDir"));
        List<String> resArgs = new ArrayList<>();
        Set<String> packages = new LinkedHashSet<>(Arrays.asList(o.get("extraPackages").split(":")));
        for (Path aar : list(aarDir.resolve("main.txt"))) {
            Path dir = unpack(aar, repo, aarDir, Paths.get(o.get("classes")));
            if (Files.isDirectory(dir.resolve("res"))) {
                resArgs.add("-S");
                resArgs.add(dir.resolve("res").toString());
                packages.add(manifestPackage(dir.resolve("AndroidManifest.xml")));
            }
        }
        for (Path aar : list(aarDir.resolve("test.txt"))) unpack(aar, repo, aarDir, Paths.get(o.get("testClasses")));

        Path gen = Files.createDirectories(Paths.get(o.get("gen")));
        List<String> cmd = new ArrayList<>(Arrays.asList(o.get("aapt"), "package", "-f", "-m", "--auto-add-overlay",
                "-M", o.get("manifest"), "-I", o.get("framework")));
        for (String res : o.get("res").split(":")) { // the app's res dirs first: the first -S wins
            if (Files.isDirectory(Paths.get(res))) cmd.addAll(Arrays.asList("-S", res));
        }
        if (o.containsKey("generatedRes")) {
            Path genRes = Paths.get(o.get("generatedRes"));
            writeBoards(genRes.resolve("raw").resolve("boards_100k.txt"));
            cmd.addAll(Arrays.asList("-S", genRes.toString()));
        }
        cmd.addAll(resArgs); // app res first: the first -S wins
        if (o.containsKey("assets") && Files.isDirectory(Paths.get(o.get("assets")))) cmd.addAll(Arrays.asList("-A", o.get("assets")));
        cmd.addAll(Arrays.asList("--extra-packages", String.join(":", packages), "-J", gen.toString(), "-F", o.get("apk")));
        if (Boolean.parseBoolean(o.getOrDefault("verbose", "false"))) System.out.println("[aapt] " + String.join(" ", cmd));
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        if (p.waitFor() != 0) throw new IllegalStateException("aapt failed (exit " + p.exitValue() + "): " + String.join(" ", cmd));

        // The first commit's R pieces stay in the tree and out of the build by a path pattern that would
        // drop the generated R of the same package too: that one moves out of its package folder.
        Path appR = gen.resolve(o.get("package").replace('.', '/')).resolve("R.java");
        Files.createDirectories(gen.resolve("app"));
        Files.move(appR, gen.resolve("app").resolve("R.java"), StandardCopyOption.REPLACE_EXISTING);

        Path cfg = Paths.get(o.get("testClasses"), "com", "android", "tools", "test_config.properties");
        Files.createDirectories(cfg.getParent());
        Files.write(cfg, Arrays.asList(
                "android_merged_manifest=" + o.get("manifest"),
                "android_resource_apk=" + o.get("apk"),
                "android_custom_package=" + o.get("package")));
    }

    /**
     * The raw resource of random boards that ScrambleUtilityCenter.getRandomGameBoardStrings seeks in:
     * NUM_BOARDS (100,000) lines of 16 letters, each ended by a single '\n'. Letters are drawn by their
     * frequency in English words (Q stands for the QU tile), from a fixed seed, so every build makes
     * the same file.
     */
    static void writeBoards(Path file) throws IOException {
        String weighted = "EEEEEEEEEEEEAAAAAAAAAIIIIIIIIIOOOOOOOONNNNNNRRRRRRTTTTTTLLLLSSSSUUUUDDDDGGGBBCCMMPPFFHHVVWWYYKJXQZ";
        Random random = new Random(100000L);
        StringBuilder sb = new StringBuilder(100000 * 17);
        for (int i = 0; i < 100000; i++) {
            for (int j = 0; j < 16; j++) sb.append(weighted.charAt(random.nextInt(weighted.length())));
            sb.append('\n');
        }
        Files.createDirectories(file.getParent());
        Files.write(file, sb.toString().getBytes("US-ASCII"));
    }

    static List<Path> list(Path file) throws IOException {
        List<Path> out = new ArrayList<>();
        if (!Files.exists(file)) return out;
        for (String s : new String(Files.readAllBytes(file), "UTF-8").trim().split(File.pathSeparator))
            if (!s.trim().isEmpty()) out.add(Paths.get(s.trim()));
        return out;
    }

    /** Unpacks one AAR (every build: it takes well under a second). Returns its directory. */
    static Path unpack(Path aar, Path repo, Path aarDir, Path classesDir) throws IOException {
        Path rel = aar.startsWith(repo) ? repo.relativize(aar).getParent() : Paths.get(aar.getFileName().toString());
        Path dir = aarDir.resolve(rel);
        Files.createDirectories(dir);
        try (ZipInputStream zin = new ZipInputStream(new BufferedInputStream(Files.newInputStream(aar)))) {
            for (ZipEntry e; (e = zin.getNextEntry()) != null; ) {
                String n = e.getName();
                if (e.isDirectory()) continue;
                if (n.equals("classes.jar") || (n.startsWith("libs/") && n.endsWith(".jar"))) {
                    extractJar(new ZipInputStream(zin), classesDir); // nested jar, read in place
                } else if (n.startsWith("res/") || n.equals("AndroidManifest.xml") || n.equals("R.txt")) {
                    Path f = dir.resolve(n).normalize();
                    if (!f.startsWith(dir)) throw new IOException("bad entry " + n);
                    Files.createDirectories(f.getParent());
                    Files.copy(zin, f, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
        return dir;
    }

    static void extractJar(ZipInputStream jar, Path classesDir) throws IOException {
        for (ZipEntry e; (e = jar.getNextEntry()) != null; ) {
            if (e.isDirectory() || e.getName().startsWith("META-INF/")) continue;
            Path f = classesDir.resolve(e.getName()).normalize();
            if (!f.startsWith(classesDir)) throw new IOException("bad entry " + e.getName());
            Files.createDirectories(f.getParent());
            Files.copy(jar, f, StandardCopyOption.REPLACE_EXISTING);
        }
    }

    static String manifestPackage(Path manifest) throws IOException {
        Matcher m = Pattern.compile("package\\s*=\\s*\"([^\"]+)\"").matcher(new String(Files.readAllBytes(manifest), "UTF-8"));
        if (!m.find()) throw new IOException("no package in " + manifest);
        return m.group(1);
    }
}
