#!/usr/bin/env python3
"""Unpacks each AAR in AAR_DIR: its classes (classes.jar and libs/*.jar) into CLASSES_DIR, and its
resources, R.txt and manifest package into RES_DIR/<aar name>/ for aapt2.
Usage: unpack_aars.py AAR_DIR CLASSES_DIR RES_DIR"""
import io, os, re, shutil, sys, zipfile

aar_dir, classes_dir, res_dir = sys.argv[1:4]
os.makedirs(classes_dir, exist_ok=True)
shutil.rmtree(res_dir, ignore_errors=True)
for name in sorted(os.listdir(aar_dir)):
    if not name.endswith(".aar"):
        continue
    with zipfile.ZipFile(os.path.join(aar_dir, name)) as aar:
        for entry in aar.namelist():
            if entry == "classes.jar" or (entry.startswith("libs/") and entry.endswith(".jar")):
                with zipfile.ZipFile(io.BytesIO(aar.read(entry))) as jar:
                    for member in jar.namelist():
                        if member.endswith(".class") or (not member.endswith("/") and not member.startswith("META-INF/")) \
                                or member.startswith("META-INF/services/") or member.endswith(".kotlin_module"):
                            jar.extract(member, classes_dir)
        out = os.path.join(res_dir, name[:-4])
        entries = [e for e in aar.namelist() if e.startswith("res/") and not e.endswith("/")]
        if "R.txt" in aar.namelist() and aar.read("R.txt").strip():
            os.makedirs(out, exist_ok=True)
            manifest = aar.read("AndroidManifest.xml").decode("utf-8", "replace")
            package = re.search(r'package="([^"]+)"', manifest).group(1)
            with open(os.path.join(out, "package.txt"), "w") as f:
                f.write(package)
            for e in entries:
                aar.extract(e, out)
