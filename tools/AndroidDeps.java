// Puts the app's Android libraries (AARs) on a plain Maven class path, and links the resources.
// Run: java tools/AndroidDeps.java   (from the project dir; needs mvn, aapt, framework-res.apk)
//  1. has Maven download every module listed in android-deps/pom.xml (the flat library graph that
//     tools/resolve-android-deps.py writes from android-deps/roots.txt);
//  2. takes classes.jar and libs/*.jar, res/, the package name and <activity> entries out of each AAR;
//  3. aapt: app res + library res -> build/resources.apk and R.java for the app and each library package;
//  4. javac R.java -> build/r.jar; puts every library jar into the local Maven repository (M2_REPO, else
//     ~/.m2/repository) with one POM, local.android:android-libs:1, that depends on all of
//     them (pom.xml depends on it); they are rewritten on each run, so a new R is picked up;
//  5. writes build/AndroidManifest.xml (app manifest + library activities) and
//     build/test-config/com/android/tools/test_config.properties for Robolectric.
import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

public class AndroidDeps {
  static final Path B = Paths.get("build").toAbsolutePath();
  static final String FRAMEWORK = System.getenv().getOrDefault("FRAMEWORK_RES", "/usr/share/android-framework-res/framework-res.apk");
  static final Path M2 = Paths.get(System.getenv().getOrDefault("M2_REPO", System.getProperty("user.home") + "/.m2/repository"));
  static final String DEP_PLUGIN = "org.apache.maven.plugins:maven-dependency-plugin:3.8.1:copy-dependencies";

  public static void main(String[] a) throws Exception {
    long t0 = System.currentTimeMillis();
    // 1. download the flat list (repository layout: group/artifact/version/file)
    Path dl = B.resolve("download"), repo = M2;
    rm(dl);
    run(List.of("mvn", "-B", "-q", "-f", "android-deps/pom.xml", DEP_PLUGIN,
        "-Dmdep.useRepositoryLayout=true", "-DoutputDirectory=" + dl));
    List<Path> files;
    try (Stream<Path> s = Files.walk(dl)) {
      files = s.filter(p -> p.toString().endsWith(".jar") || p.toString().endsWith(".aar")).sorted().toList();
    }
    // 2. extract
    Path ex = B.resolve("aar");
    rm(ex);
    List<String> resDirs = new ArrayList<>(), packages = new ArrayList<>(), activities = new ArrayList<>();
    StringBuilder deps = new StringBuilder();
    int n = 0;
    for (Path f : files) {
      Path rel = dl.relativize(f), verDir = rel.getParent(), artDir = verDir.getParent();
      String ver = verDir.getFileName().toString(), art = artDir.getFileName().toString();
      String grp = artDir.getParent().toString().replace(File.separatorChar, '.');
      if (f.toString().endsWith(".jar")) {
        if (!hasClasses(f)) continue; // Kotlin-multiplatform root jars hold only metadata
        // A plain jar is already in the local repository with its own POM: only list it.
        deps.append(dep(grp, art, ver));
        n++;
        continue;
      }
      Path d = ex.resolve(grp + "." + art);
      unzip(f, d);
      if (Files.exists(d.resolve("classes.jar")) && hasClasses(d.resolve("classes.jar")))
        n += install(repo, d.resolve("classes.jar"), "aar." + grp, art, ver, deps);
      if (Files.isDirectory(d.resolve("libs")))
        try (Stream<Path> s = Files.list(d.resolve("libs"))) {
          for (Path lj : s.filter(x -> x.toString().endsWith(".jar")).sorted().toList())
            n += install(repo, lj, "aar." + grp, art + "-libs-" + lj.getFileName().toString().replace(".jar", ""), ver, deps);
        }
      if (Files.isDirectory(d.resolve("res"))) { resDirs.add(d.resolve("res").toString()); aapt1Compat(d.resolve("res")); }
      activities.addAll(activities(d.resolve("AndroidManifest.xml")));
      Path rtxt = d.resolve("R.txt");
      if (Files.exists(rtxt) && Files.size(rtxt) > 0) {
        Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(Files.readString(d.resolve("AndroidManifest.xml")));
        if (m.find() && !packages.contains(m.group(1))) packages.add(m.group(1));
      }
    }
    // 3. aapt: resources apk + R.java (app package and, via --extra-packages, every library package).
    // The "merged" manifest = the app's + the libraries' <activity> entries (ui-test-manifest declares
    // androidx.activity.ComponentActivity, which createComposeRule() launches); no providers/receivers.
    Path gen = B.resolve("gen"), rcls = B.resolve("r-classes"), apk = B.resolve("resources.apk");
    rm(gen); rm(rcls);
    Files.createDirectories(gen);
    Path manifest = B.resolve("AndroidManifest.xml");
    String app = Files.readString(Paths.get("src/main/AndroidManifest.xml"));
    int end = app.lastIndexOf("</application>");
    Files.writeString(manifest, app.substring(0, end).stripTrailing() + "\n" + String.join("\n", activities) + "\n    " + app.substring(end));
    List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay", "-M", manifest.toString(),
        "-I", FRAMEWORK, "-J", gen.toString(), "-F", apk.toString(), "-S", "src/main/res"));
    for (String r : resDirs) { cmd.add("-S"); cmd.add(r); }
    if (Files.isDirectory(Paths.get("src/main/assets"))) { cmd.add("-A"); cmd.add("src/main/assets"); }
    if (!packages.isEmpty()) { cmd.add("--extra-packages"); cmd.add(String.join(":", packages)); }
    run(cmd);
    List<String> javac = new ArrayList<>(List.of("javac", "-nowarn", "--release", "8", "-d", rcls.toString()));
    try (Stream<Path> s = Files.walk(gen)) { s.filter(p -> p.toString().endsWith(".java")).forEach(p -> javac.add(p.toString())); }
    run(javac);
    Path rjar = B.resolve("r.jar");
    run(List.of("jar", "cf", rjar.toString(), "-C", rcls.toString(), "."));
    // r.jar is not installed: each checkout's own build/r.jar is on its class path (pom.xml, system scope).
    // 4. one POM that lists it all
    Path agg = repo.resolve("local/android/android-libs/1/android-libs-1.pom");
    Files.createDirectories(agg.getParent());
    Files.writeString(agg, pomXml("local.android", "android-libs", "1", "pom", deps.toString()));
    // 5. Robolectric's build-system API
    Path tc = B.resolve("test-config/com/android/tools/test_config.properties");
    Files.createDirectories(tc.getParent());
    Files.writeString(tc, "android_merged_manifest=" + manifest + "\nandroid_resource_apk=" + apk
        + "\nandroid_custom_package=" + packageOf(manifest) + "\n");
    System.out.printf("[android-deps] %d jars, %d resource folders, done in %.1f s%n", n, resDirs.size(),
        (System.currentTimeMillis() - t0) / 1000.0);
  }

  // Copies a jar taken out of an AAR into the local repository under its own "aar."-prefixed
  // coordinates (with a POM of its own, never over a served artifact's) and lists it.
  static int install(Path repo, Path jar, String g, String a, String v, StringBuilder deps) throws IOException {
    Path dir = repo.resolve(g.replace('.', '/') + "/" + a + "/" + v);
    Files.createDirectories(dir);
    Files.copy(jar, dir.resolve(a + "-" + v + ".jar"), StandardCopyOption.REPLACE_EXISTING);
    Files.writeString(dir.resolve(a + "-" + v + ".pom"), pomXml(g, a, v, "jar", ""));
    // No origin record: Maven then takes the jar as installed here, whatever repositories a pom names.
    Files.deleteIfExists(dir.resolve("_remote.repositories"));
    deps.append(dep(g, a, v));
    return 1;
  }

  static String dep(String g, String a, String v) {
    return "<dependency><groupId>" + g + "</groupId><artifactId>" + a + "</artifactId><version>" + v
        + "</version><exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions></dependency>\n";
  }

  static boolean hasClasses(Path jar) throws IOException {
    try (ZipInputStream z = new ZipInputStream(Files.newInputStream(jar))) {
      for (ZipEntry e; (e = z.getNextEntry()) != null; ) if (e.getName().endsWith(".class")) return true;
    }
    return false;
  }

  // aapt (v1) predates the <id name="x"/> shorthand that aapt2-built AARs use in values/*.xml, and
  // framework-res.apk (API 29) lacks newer android: attributes (android:lStar, API 31) that
  // <declare-styleable>s name and styles set (android:windowSplashScreen*, API 31): drop those
  // (their R.styleable index fields are then missing).
  static Set<String> frameworkAttrs;

  static void aapt1Compat(Path res) throws Exception {
    if (frameworkAttrs == null) {
      Process p = new ProcessBuilder("aapt", "dump", "resources", FRAMEWORK).redirectError(ProcessBuilder.Redirect.DISCARD).start();
      frameworkAttrs = new HashSet<>();
      Matcher m = Pattern.compile("android:attr/(\\w+)").matcher(new String(p.getInputStream().readAllBytes()));
      while (m.find()) frameworkAttrs.add(m.group(1));
      p.waitFor();
    }
    try (Stream<Path> s = Files.walk(res)) {
      for (Path f : s.filter(p -> p.getParent().getFileName().toString().startsWith("values") && p.toString().endsWith(".xml")).toList()) {
        String x = Files.readString(f), y = x.replaceAll("<id name=\"([^\"]+)\"\\s*/>", "<item name=\"$1\" type=\"id\"/>")
            .replaceAll("<id name=\"([^\"]+)\"\\s*>[^<]*</id>", "<item name=\"$1\" type=\"id\"/>");
        y = Pattern.compile("<attr name=\"android:(\\w+)\"\\s*/>").matcher(y)
            .replaceAll(r -> frameworkAttrs.contains(r.group(1)) ? Matcher.quoteReplacement(r.group()) : "");
        y = Pattern.compile("<item name=\"android:(\\w+)\"[^>]*>[^<]*</item>").matcher(y)
            .replaceAll(r -> frameworkAttrs.contains(r.group(1)) ? Matcher.quoteReplacement(r.group()) : "");
        if (!x.equals(y)) Files.writeString(f, y);
      }
    }
  }

  static List<String> activities(Path manifest) throws IOException {
    if (!Files.exists(manifest)) return List.of();
    String m = Files.readString(manifest);
    Matcher pm = Pattern.compile("package=\"([^\"]+)\"").matcher(m);
    String pkg = pm.find() ? pm.group(1) : "";
    List<String> r = new ArrayList<>();
    Matcher a = Pattern.compile("<activity\\b(?:[^>]*/>|.*?</activity>)", Pattern.DOTALL).matcher(m);
    while (a.find())
      r.add("        " + a.group().replaceAll("\\s+tools:\\w+=\"[^\"]*\"", "").replace("android:name=\".", "android:name=\"" + pkg + "."));
    return r;
  }

  static String packageOf(Path manifest) throws IOException {
    Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(Files.readString(manifest));
    if (!m.find()) throw new IllegalStateException("no package in " + manifest);
    return m.group(1);
  }

  static String pomXml(String g, String a, String v, String packaging, String deps) {
    return "<project xmlns=\"http://maven.apache.org/POM/4.0.0\"><modelVersion>4.0.0</modelVersion><groupId>" + g
        + "</groupId><artifactId>" + a + "</artifactId><version>" + v + "</version><packaging>" + packaging
        + "</packaging>\n<dependencies>\n" + deps + "</dependencies></project>\n";
  }

  static void run(List<String> cmd) throws Exception {
    Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
    String out = new String(p.getInputStream().readAllBytes());
    if (p.waitFor() != 0) {
      System.out.print(out);
      throw new IllegalStateException("failed (" + p.exitValue() + "): " + String.join(" ", cmd));
    }
  }

  static void unzip(Path zip, Path to) throws IOException {
    try (ZipInputStream z = new ZipInputStream(Files.newInputStream(zip))) {
      for (ZipEntry e; (e = z.getNextEntry()) != null; ) {
        Path t = to.resolve(e.getName()).normalize();
        if (!t.startsWith(to)) continue;
        if (e.isDirectory()) { Files.createDirectories(t); continue; }
        Files.createDirectories(t.getParent());
        Files.copy(z, t, StandardCopyOption.REPLACE_EXISTING);
      }
    }
  }

  static void rm(Path p) throws IOException {
    if (!Files.exists(p)) return;
    try (Stream<Path> s = Files.walk(p)) { s.sorted(Comparator.reverseOrder()).forEach(x -> x.toFile().delete()); }
  }
}
