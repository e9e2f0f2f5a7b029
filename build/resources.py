#!/usr/bin/env python3
"""Links the app's resources with Debian's aapt2 the way the Android build would, for Robolectric.

Usage: resources.py ROOT AAR_RES_DIR TARGET_DIR
- Each library's res (unpacked by unpack_aars.py) is filtered for aapt2 2.19 and framework-res 29:
  folders for API levels above 29 are dropped, material's <macro> resources are expanded in place,
  and android: attributes that framework-res 29 lacks are dropped (android:lStar is put back into R).
- aapt2 compiles each library and src/main/res, then links them with src/main/AndroidManifest.xml
  into TARGET/resources.apk, writing R.java for the app's package, every other package whose R the
  first-commit sources import (but com.ixmevel.callevel.core, whose R is hand-written) and each library's package
  into TARGET/included-src.
- TARGET/generated-test-resources/com/android/tools/test_config.properties tells Robolectric where
  the APK, manifest and assets are.
- The watch app (src/wear/AndroidManifest.xml) shares these resources: TARGET/wear/resources.apk is
  linked from the same compiled resources with its manifest, keeping the phone link's ids (--emit-ids,
  --stable-ids) so that the one R both programs are compiled against holds; no second R is written.
  TARGET/generated-test-resources/com/android/tools/wear/test_config.properties names it for the
  watch's test runner (WearHostRunner).
"""
import concurrent.futures, os, re, shutil, subprocess, sys, zipfile

FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
APP_PACKAGE = "com.ixmevel.callevel.pro"
LSTAR = 16844359  # android.R.attr.lStar, which framework-res 29 lacks

root, aar_res, target = sys.argv[1:4]
work = os.path.join(target, "res-work")
src = os.path.join(target, "included-src")
os.makedirs(work, exist_ok=True)


def framework_attrs():
    out = subprocess.run(["aapt", "dump", "resources", FRAMEWORK], capture_output=True, text=True).stdout
    return set(re.findall(r"spec resource 0x0101\w+ android:attr/(\w+)", out))


def api_level(folder):
    m = re.search(r"-v(\d+)(?:-|$)", folder)
    return int(m.group(1)) if m else 0


def filter_library(name, attrs):
    """Copies a library's res into work/NAME/res in a form that aapt2 2.19 links against API 29."""
    src_res = os.path.join(aar_res, name, "res")
    out = os.path.join(work, name, "res")
    shutil.rmtree(out, ignore_errors=True)
    macros = {}
    for folder in os.listdir(src_res):
        if folder.startswith("values"):
            for f in os.listdir(os.path.join(src_res, folder)):
                text = open(os.path.join(src_res, folder, f), encoding="utf-8").read()
                for m in re.finditer(r'<macro name="([^"]+)">([^<]*)</macro>', text):
                    macros[m.group(1)] = m.group(2).strip()
    for folder in sorted(os.listdir(src_res)):
        if api_level(folder) > 29:
            continue
        os.makedirs(os.path.join(out, folder), exist_ok=True)
        for f in os.listdir(os.path.join(src_res, folder)):
            path = os.path.join(src_res, folder, f)
            if not f.endswith(".xml"):
                shutil.copy(path, os.path.join(out, folder, f))
                continue
            text = open(path, encoding="utf-8").read()
            text = re.sub(r'\s*<macro name="[^"]+">[^<]*</macro>', "", text)
            text = re.sub(r"@macro/([\w.]+)", lambda m: macros[m.group(1)], text)

            def known(m):
                return m.group(0) if m.group(2) in attrs else ""
            text = re.sub(r'\s*<item name="(android):(\w+)"[^>]*?(?:/>|>[^<]*</item>)', known, text)
            text = re.sub(r'\s*<attr name="(android):(\w+)"\s*/>', known, text)
            text = re.sub(r'\s(android):(\w+)="[^"]*"', known, text)
            open(os.path.join(out, folder, f), "w", encoding="utf-8").write(text)
        if not os.listdir(os.path.join(out, folder)):
            os.rmdir(os.path.join(out, folder))
    return out


def compile_dir(res_dir, zip_path):
    subprocess.run(["aapt2", "compile", "--dir", res_dir, "-o", zip_path], check=True)
    return zip_path


def stamp(path):
    newest = 0
    for d, _, files in os.walk(path):
        for f in files:
            newest = max(newest, os.path.getmtime(os.path.join(d, f)))
    return newest


def r_packages():
    packages = set()
    imp = re.compile(r"^import\s+([\w.]+)\.R;?\s*$", re.M)
    for d, _, files in os.walk(os.path.join(root, "src/main/java")):
        for f in files:
            if f.endswith((".java", ".kt")):
                packages.update(imp.findall(open(os.path.join(d, f), encoding="utf-8", errors="replace").read()))
    return packages


def put_back_lstar(r_java):
    """Adds android:lStar to ColorStateListItem, where framework-res 29 could not link it."""
    text = open(r_java, encoding="utf-8").read()
    m = re.search(r"(public static (?:final )?int\[\] ColorStateListItem=\{\s*)([^}]*)\}", text)
    if not m or "ColorStateListItem_android_lStar" in text:
        return
    ids = [int(x, 16) for x in re.findall(r"0x([0-9a-fA-F]+)", m.group(2))]
    pos = sum(1 for i in ids if i < LSTAR)
    ids.insert(pos, LSTAR)
    text = text[:m.start(2)] + ", ".join("0x%08x" % i for i in ids) + " " + text[m.end(2):]

    def shift(f):
        index = int(f.group(2))
        return f.group(1) + str(index + 1 if index >= pos else index)
    text = re.sub(r"(public static (?:final )?int ColorStateListItem_\w+=)(\d+)", shift, text)
    text = text.replace("public static final int ColorStateListItem_android_alpha=",
                        "public static final int ColorStateListItem_android_lStar=%d;\n"
                        "    public static final int ColorStateListItem_android_alpha=" % pos)
    open(r_java, "w", encoding="utf-8").write(text)


def main():
    attrs = framework_attrs()
    packages = {n: open(os.path.join(aar_res, n, "package.txt")).read().strip() for n in os.listdir(aar_res)}
    # The old support library's resources clash with androidx's: its classes are there, its resources not.
    libs = sorted(n for n, p in packages.items()
                  if os.path.isdir(os.path.join(aar_res, n, "res")) and not p.startswith("android.support"))
    lib_packages = {packages[n] for n in libs}
    jobs = {}
    with concurrent.futures.ThreadPoolExecutor(os.cpu_count()) as pool:
        for name in libs:
            zip_path = os.path.join(work, name + ".zip")
            if os.path.exists(zip_path) and os.path.getmtime(zip_path) >= stamp(os.path.join(aar_res, name)):
                jobs[name] = None
                continue
            jobs[name] = pool.submit(lambda n=name, z=zip_path: compile_dir(filter_library(n, attrs), z))
        for f in jobs.values():
            if f:
                f.result()
    overlays = [os.path.join(work, n + ".zip") for n in libs]
    app_res = os.path.join(root, "src/main/res")
    if os.path.isdir(app_res):
        app_zip = os.path.join(work, "app.zip")
        if os.path.exists(app_zip):
            os.remove(app_zip)
        compile_dir(app_res, app_zip)
        overlays.append(app_zip)
    extra = {p for p in r_packages() | lib_packages if not p.startswith("android.support")} - {APP_PACKAGE}
    apk = os.path.join(target, "resources.apk")
    ids = os.path.join(work, "ids.txt")
    assets = os.path.join(root, "src/main/assets")
    inputs = ["-A", assets] if os.path.isdir(assets) else []
    for z in overlays:
        inputs += ["-R", z]
    manifest = os.path.join(root, "src/main/AndroidManifest.xml")
    subprocess.run(["aapt2", "link", "-o", apk, "-I", FRAMEWORK, "--manifest", manifest, "--auto-add-overlay",
                    "--java", src, "--extra-packages", ":".join(sorted(extra)), "--emit-ids", ids] + inputs, check=True)
    for d, _, files in os.walk(src):
        if "R.java" in files:
            put_back_lstar(os.path.join(d, "R.java"))
    config = os.path.join(target, "generated-test-resources/com/android/tools")
    write_config(os.path.join(config, "test_config.properties"), apk, manifest, assets)
    wear_manifest = os.path.join(root, "src/wear/AndroidManifest.xml")
    if os.path.isfile(wear_manifest):
        wear_apk = os.path.join(target, "wear", "resources.apk")
        os.makedirs(os.path.dirname(wear_apk), exist_ok=True)
        subprocess.run(["aapt2", "link", "-o", wear_apk, "-I", FRAMEWORK, "--manifest", wear_manifest,
                        "--auto-add-overlay", "--stable-ids", ids] + inputs, check=True)
        write_config(os.path.join(config, "wear", "test_config.properties"), wear_apk, wear_manifest, assets)


def write_config(path, apk, manifest, assets):
    os.makedirs(os.path.dirname(path), exist_ok=True)
    with open(path, "w") as f:
        f.write("android_resource_apk=%s\n" % apk)
        f.write("android_merged_manifest=%s\n" % manifest)
        f.write("android_merged_assets=%s\n" % assets)
        f.write("android_custom_package=%s\n" % APP_PACKAGE)


main()
