#!/usr/bin/env python3
"""Writes src/main/res/layout/<name>.xml for each *Binding class of the tree: the root type it names,
and each bound view with its id and type (included layouts as <include>). Run from the worktree root.
Existing layouts that this script did not write are left alone (reported when they lack ids)."""
import os, re, sys, collections
ROOT = "src/main/java"
OUT = "src/main/res/layout"
MARK = "<!-- from the view binding -->"
PLAIN = ("android.widget.", "android.view.", "android.webkit.")
SCROLLS = {"ScrollView", "NestedScrollView", "HorizontalScrollView"}

def snake(name):
    return re.sub(r"(?<!^)(?=[A-Z])", "_", name).lower()

bindings = {}
for d, _, fs in os.walk(ROOT):
    if "/databinding" not in d:
        continue
    for f in fs:
        if f.endswith("Binding.java"):
            bindings[os.path.join(d, f)] = open(os.path.join(d, f), encoding="utf-8").read()

def parse(path, text):
    pkg = re.search(r"^package ([\w.]+);", text, re.M).group(1)
    imports = {m.group(1).rsplit(".", 1)[1]: m.group(1) for m in re.finditer(r"^import ([\w.]+);", text, re.M)}
    cls = os.path.basename(path)[:-5]
    if "extends ViewDataBinding" in text:
        return None
    m = re.search(r"R\.layout\.(\w+)", text)
    layout = m.group(1) if m else snake(cls[:-len("Binding")])
    m = re.search(r"private final ([\w.]+) rootView;", text) or re.search(r"private \w+\(@?\w*\s*([\w.]+) rootView", text)
    root = m.group(1)
    merge = root == "View" and not re.search(r"boolean attachToParent", text)
    views, last_id = [], None
    declared = dict((m.group(2), m.group(1)) for m in re.finditer(r"(?:public|private) final ([\w.]+) (\w+);", text))
    for line in text.splitlines():
        m = re.search(r"\bid\d* = (android\.)?R\.id\.(\w+);", line)
        if m:
            last_id = ("android:" if m.group(1) else "") + m.group(2)
            continue
        m = re.search(r"(?:([\w.]+)\s+)?(\w+) = (?:\([\w.]+\)\s*)?(?:ViewBindings\.findChildViewById|rootView\.findViewById)\((?:rootView, )?(?:id\d*|(android\.)?R\.id\.(\w+))\)", line)
        if m:
            i = (("android:" if m.group(3) else "") + m.group(4)) if m.group(4) else last_id
            t = m.group(1) or declared.get(m.group(2))
            if i and t:
                views.append([i, t, m.group(2), None])
            last_id = None
            continue
        m = re.search(r"(\w+Binding) (\w+) = (\w+Binding)\.bind\((\w+)\);", line)
        if m:
            for v in views:
                if v[2] == m.group(4):
                    v[3] = m.group(3)
    rootfield = None
    m = re.search(r"([\w.]+) (\w+) = \(\1\) rootView;", text)
    if m:
        rootfield = m.group(2)
    def fqn(t):
        return imports.get(t, t if "." in t else (pkg + "." + t if os.path.exists(os.path.join(ROOT, pkg.replace(".", "/"), t + ".java")) else "android.view." + t if t in ("View", "ViewStub", "SurfaceView", "TextureView") else t))
    return dict(cls=cls, pkg=pkg, layout=layout, root=fqn(root), merge=merge, rootfield=rootfield,
                views=[(i, fqn(t), v, b and imports.get(b, pkg + "." + b)) for i, t, v, b in views], path=path)

parsed = [p for p in (parse(path, t) for path, t in sorted(bindings.items())) if p]
layout_of = {p["pkg"] + "." + p["cls"]: p["layout"] for p in parsed}
merge_of = {p["layout"]: p["merge"] for p in parsed}

def tag(t):
    for pre in PLAIN:
        if t.startswith(pre) and t.count(".") == 2:
            return t[len(pre):]
    return t

def idref(i):
    return "@android:id/" + i[8:] if i.startswith("android:") else "@+id/" + i

by_layout = collections.defaultdict(list)
for p in parsed:
    by_layout[p["layout"]].append(p)

written, skipped, notes = 0, 0, []
os.makedirs(OUT, exist_ok=True)
for layout, ps in sorted(by_layout.items()):
    path = os.path.join(OUT, layout + ".xml")
    # the copy in the package whose R is not pro (newer module) first
    ps.sort(key=lambda p: (".pro." in p["pkg"], p["pkg"]))
    first = ps[0]
    roots = {p["root"] for p in ps}
    if len(roots) > 1:
        notes.append("%s: root types differ %s, took %s" % (layout, sorted(roots), first["root"]))
    children, seen = [], set()
    for p in ps:
        for i, t, v, b in p["views"]:
            if i in seen:
                continue
            seen.add(i)
            children.append((i, t, b))
    if os.path.exists(path) and MARK not in open(path, encoding="utf-8").read():
        have = set(re.findall(r'@\+id/(\w+)', open(path, encoding="utf-8").read()))
        lack = [i for i, _, _ in children if i not in have]
        if lack:
            notes.append("%s: hand-written layout lacks ids %s" % (layout, lack))
        skipped += 1
        continue
    ns = 'xmlns:android="http://schemas.android.com/apk/res/android"'
    lines = ['<?xml version="1.0" encoding="utf-8"?>', MARK]
    body = []
    for i, t, b in children:
        if b:
            inc = layout_of.get(b)
            if inc is None:
                notes.append("%s: include of unknown binding %s" % (layout, b))
                continue
            body.append('<include android:id="%s" layout="@layout/%s" android:layout_width="match_parent" android:layout_height="wrap_content" />' % (idref(i), inc))
            if merge_of.get(inc):
                notes.append("%s: include %s has a merge root" % (layout, inc))
        else:
            body.append('<%s android:id="%s" android:layout_width="wrap_content" android:layout_height="wrap_content" />' % (tag(t), idref(i)))
    if first["merge"]:
        lines.append("<merge %s>" % ns)
        lines += ["    " + b for b in body]
        lines.append("</merge>")
    else:
        rt = tag(first["root"])
        rid = ' android:id="@+id/%s"' % first["rootfield"] if first["rootfield"] else ""
        simple = rt.rsplit(".", 1)[-1]
        if body:
            lines.append('<%s %s%s android:layout_width="match_parent" android:layout_height="match_parent">' % (rt, ns, rid))
            if simple in SCROLLS:
                lines.append('    <LinearLayout android:layout_width="match_parent" android:layout_height="wrap_content" android:orientation="vertical">')
                lines += ["        " + b for b in body]
                lines.append("    </LinearLayout>")
            else:
                lines += ["    " + b for b in body]
            lines.append("</%s>" % rt)
        else:
            lines.append('<%s %s%s android:layout_width="match_parent" android:layout_height="match_parent" />' % (rt, ns, rid))
    open(path, "w", encoding="utf-8").write("\n".join(lines) + "\n")
    written += 1
print("%d bindings, %d layouts written, %d hand-written kept" % (len(parsed), written, skipped))
for n in notes:
    print("note:", n)
