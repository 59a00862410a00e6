#!/usr/bin/env python3
"""Build step for the Maven build (run by exec-maven-plugin in generate-sources).

Maven resolves the Android libraries as AARs but puts none of them on a class path, and no
Android SDK is installed here. This step:
  1. unpacks each AAR copied to target/aar/{main,test} by maven-dependency-plugin,
     putting its classes.jar (and libs/*.jar) into target/classes (main) or
     target/test-classes (test-only AARs);
  2. runs Debian's aapt over src/main/res and every AAR's res/, which writes R.java for the app,
     for each AAR package and for the library R packages the code imports, and the packaged
     resources target/resources.ap_;
  3. writes com/android/tools/test_config.properties for Robolectric.
"""
import os, re, shutil, subprocess, sys, zipfile

base = os.path.abspath(sys.argv[1] if len(sys.argv) > 1 else ".")
target = os.path.join(base, "target")
APP_PACKAGE = "com.evdeno.tjdmain"
# library R packages that the project's own code imports
EXTRA_R_PACKAGES = ["libs.tjd_module_base", "com.norvebex.core"]
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"


def unpack(aar, out_classes):
    name = os.path.splitext(os.path.basename(aar))[0]
    dest = os.path.join(target, "aar-unpacked", name)
    shutil.rmtree(dest, ignore_errors=True)
    with zipfile.ZipFile(aar) as z:
        z.extractall(dest)
    jars = [os.path.join(dest, "classes.jar")]
    libs = os.path.join(dest, "libs")
    if os.path.isdir(libs):
        jars += [os.path.join(libs, j) for j in sorted(os.listdir(libs)) if j.endswith(".jar")]
    for jar in jars:
        if os.path.isfile(jar):
            with zipfile.ZipFile(jar) as z:
                for entry in z.namelist():
                    if not entry.startswith("META-INF/"):
                        z.extract(entry, out_classes)
    manifest = open(os.path.join(dest, "AndroidManifest.xml"), encoding="utf-8").read()
    package = re.search(r'package="([^"]+)"', manifest).group(1)
    res = os.path.join(dest, "res")
    sanitize(res)
    has_res = os.path.isdir(res) and any(os.scandir(res))
    return package, (res if has_res else None)


def sanitize(res):
    """Rewrites two forms of newer resource compilers that Debian's aapt (aapt1) refuses:
    a bare <id name=.../> tag, and a format on a reference to a framework attribute."""
    if not os.path.isdir(res):
        return
    for d in os.listdir(res):
        if not d.startswith("values"):
            continue
        for f in os.listdir(os.path.join(res, d)):
            path = os.path.join(res, d, f)
            text = open(path, encoding="utf-8").read()
            new = re.sub(r"<id\b", '<item type="id"', text)
            new = re.sub(r'<attr format="[^"]*" name="(android:[^"]+)"', r'<attr name="\1"', new)
            if new != text:
                open(path, "w", encoding="utf-8").write(new)


def aars(folder):
    folder = os.path.join(target, "aar", folder)
    if not os.path.isdir(folder):
        return []
    return sorted(os.path.join(folder, f) for f in os.listdir(folder) if f.endswith(".aar"))


def main():
    classes = os.path.join(target, "classes")
    test_classes = os.path.join(target, "test-classes")
    os.makedirs(classes, exist_ok=True)
    os.makedirs(test_classes, exist_ok=True)
    packages, res_dirs = [], []
    main_names = set()
    for aar in aars("main"):
        main_names.add(os.path.basename(aar))
        package, res = unpack(aar, classes)
        packages.append(package)
        if res:
            res_dirs.append(res)
    for aar in aars("test"):
        if os.path.basename(aar) not in main_names:
            unpack(aar, test_classes)

    gen = os.path.join(target, "generated-sources", "r")
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(gen)
    apk = os.path.join(target, "resources.ap_")
    manifest = os.path.join(base, "src", "main", "AndroidManifest.xml")
    extra = [p for p in dict.fromkeys(packages + EXTRA_R_PACKAGES) if p != APP_PACKAGE]
    cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "-J", gen, "-M", manifest,
           "-I", FRAMEWORK, "-F", apk, "--extra-packages", ":".join(extra),
           "-S", os.path.join(base, "src", "main", "res")]
    for res in res_dirs:
        cmd += ["-S", res]
    assets = os.path.join(base, "src", "main", "assets")
    if os.path.isdir(assets):
        cmd += ["-A", assets]
    subprocess.run(cmd, check=True)

    config = os.path.join(test_classes, "com", "android", "tools")
    os.makedirs(config, exist_ok=True)
    with open(os.path.join(config, "test_config.properties"), "w") as f:
        f.write("android_merged_manifest=%s\n" % manifest)
        f.write("android_resource_apk=%s\n" % apk)
        f.write("android_custom_package=%s\n" % APP_PACKAGE)
        if os.path.isdir(assets):
            f.write("android_merged_assets=%s\n" % assets)


if __name__ == "__main__":
    main()
