#!/usr/bin/env python3
"""Copies src/main/java into OUT, less the files listed in build/excluded-sources.txt, and the
stand-ins for outside libraries in stubs/java.
Usage: sources.py ROOT OUT"""
import os, shutil, sys

root, out = sys.argv[1:3]
src = os.path.join(root, "src/main/java")
with open(os.path.join(root, "build/excluded-sources.txt")) as f:
    excluded = {l.strip() for l in f if l.strip() and not l.startswith("#")}
shutil.rmtree(out, ignore_errors=True)
for d, _, files in os.walk(src):
    for name in files:
        rel = os.path.relpath(os.path.join(d, name), src)
        if rel not in excluded:
            os.makedirs(os.path.join(out, os.path.dirname(rel)), exist_ok=True)
            shutil.copy2(os.path.join(src, rel), os.path.join(out, rel))
stubs = os.path.join(root, "stubs/java")
if os.path.isdir(stubs):
    shutil.copytree(stubs, out, dirs_exist_ok=True)
