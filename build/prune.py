#!/usr/bin/env python3
"""Keeps build/excluded-sources.txt: the first-commit sources that are not in the build yet.

Run from the project's root:
  python3 build/prune.py [LOG...]          writes the list anew; the files that the compiler's errors
                                           in LOG (Maven's output of kotlinc and javac) name become seeds
  python3 build/prune.py --keep FILE...    takes FILE out of the seeds, to try it in the build again
A file is left out when it is a seed, when it imports a project name that no file declares (R classes
are made by aapt2 and count as declared), when it is a piece such as A.2.kt, or when it uses a file
that is left out (through ../shared/tools/refs.py's reference graph). build/excluded-seeds.txt holds the
seeds that the compiler found; build/excluded-copies.txt names other-version copies of classes built
from another file.
"""
import collections, importlib.util, os, re, sys, zipfile

ROOT = "src/main/java"
LIBS = "libs/target/classes/"
SEEDS, LIST, COPIES = "build/excluded-seeds.txt", "build/excluded-sources.txt", "build/excluded-copies.txt"
REFS = "../shared/tools/refs.py"
spec = importlib.util.spec_from_file_location("refs", REFS)
refs = importlib.util.module_from_spec(spec)
spec.loader.exec_module(refs)
# Only top-level types are same-package names: a nested type (indented) is reached through its
# outer class's name, so it links no file by its own simple name.
refs.TYPE = re.compile(r"^(?:[\w@()\".,=][\w@()\".,= ]*\s)?(?:class|interface|object|enum|typealias|@interface|record)\s+(\w+)", re.M)


_ktcache = {}


_jarclasses = None


def jar_classes():
    """The classes of the plain-jar libraries of libs/pom.xml (AARs are unpacked into LIBS)."""
    global _jarclasses
    if _jarclasses is None:
        _jarclasses = set()
        pom = open("libs/pom.xml").read() if os.path.exists("libs/pom.xml") else ""
        repo = os.path.expanduser("~/.m2/repository/")
        for g, a, v, rest in re.findall(r"<groupId>(.*?)</groupId><artifactId>(.*?)</artifactId><version>(.*?)</version>(.*?)</dependency>", pom):
            jar = f"{repo}{g.replace('.', '/')}/{a}/{v}/{a}-{v}.jar"
            if "<type>aar</type>" not in rest and os.path.exists(jar):
                with zipfile.ZipFile(jar) as z:
                    _jarclasses |= {n[:-6].replace("/", ".").replace("$", ".") for n in z.namelist() if n.endswith(".class")}
    return _jarclasses


def lib_declares(m):
    """A library class, or a top-level function/property of a library file class (pkg/XxxKt.class)."""
    if os.path.exists(LIBS + m.replace(".", "/") + ".class") or m in jar_classes():
        return True
    pkg, _, name = m.rpartition(".")
    d = LIBS + pkg.replace(".", "/")
    if d not in _ktcache:
        blobs = []
        if os.path.isdir(d):
            for f in os.listdir(d):
                if f.endswith("Kt.class") or "Kt__" in f:
                    blobs.append(open(os.path.join(d, f), "rb").read())
        _ktcache[d] = blobs
    n = name.encode()
    acc = name[:1].upper() + name[1:]
    pats = [n + b"-", n + b"$default", b"\x01" + len(n).to_bytes(2, "big") + n,
            b"get" + acc.encode()]
    return any(p in b for b in _ktcache[d] for p in pats)


def uses(p, idx):
    """refs.uses, but a simple name that the file imports explicitly from another package is not
    linked to a same-package file that declares that name (the import shadows it)."""
    pkg, imports, words, decl = idx[0][p]
    shadow = {i.rsplit(".", 1)[1] for i in imports if not i.endswith(".*") and i.rsplit(".", 1)[0] != pkg}
    return refs.uses(p, ({p: (pkg, imports, words - shadow, decl)},) + tuple(idx[1:]))


def kotlin_base_as_declared_only_when_typed(idx):
    """refs.index counts a file's base name as declared; where another file of the package declares
    a type of that name, a Kotlin file Foo.kt that declares no type Foo (only top-level functions,
    whose facade is FooKt) does not declare Foo, so Foo's users are not linked to it."""
    files = idx[0]
    for p, (pkg, imports, words, decl) in files.items():
        base = os.path.basename(p).rsplit(".", 1)[0].split(".")[0]
        others = idx[1].get(pkg + "." + base, set()) - {p}
        if p.endswith(".kt") and others and base not in {m.group(1) for m in refs.TYPE.finditer(read_text(p))} \
                and any(base in {m.group(1) for m in refs.TYPE.finditer(read_text(q))} for q in others):
            files[p] = (pkg, imports, words, decl - {base})
    by_fqn, by_pkg, by_simple = collections.defaultdict(set), collections.defaultdict(dict), collections.defaultdict(set)
    for p, (pkg, _, _, decl) in files.items():
        for name in decl:
            by_fqn[pkg + "." + name].add(p)
            by_pkg[pkg].setdefault(name, set()).add(p)
            by_simple[name].add(p)
    return (files, by_fqn, by_pkg, by_simple) + tuple(idx[4:])


def read_text(path):
    with open(path, encoding="utf-8", errors="replace") as f:
        return f.read()


def read(path):
    return {l.strip() for l in open(path) if l.strip() and not l.startswith("#")} if os.path.exists(path) else set()


def main(argv):
    seeds = read(SEEDS)
    if argv[:1] == ["--keep"]:
        seeds -= {os.path.relpath(p, ROOT) if p.startswith(ROOT) else p for p in argv[1:]}
        argv = []
    for log in argv:
        for line in open(log, errors="replace"):
            m = re.search(r"included-src/(\S+?\.(?:kt|java))[:\[ ]", line)
            if m and "ERROR" in line:
                seeds.add(m.group(1))
    roots = [ROOT] + (["stubs/java"] if os.path.isdir("stubs/java") else [])
    # The project's own packages are those of src/main/java: stand-ins for outside libraries in
    # stubs/java declare names, but their packages stay outside ones.
    idx = kotlin_base_as_declared_only_when_typed(refs.index(roots)[:4] + (refs.index([ROOT])[4],))
    files = idx[0]
    users, unresolved = collections.defaultdict(set), set()
    for p in files:
        out, missing = uses(p, idx)
        rel = os.path.relpath(p, ROOT)
        # Library classes in a package that the tree also uses (unpacked into libs/target/classes)
        # are declared too.
        if any(not m.endswith(".R") and not lib_declares(m) for m in missing):
            unresolved.add(rel)
        for q in out:
            users[os.path.relpath(q, ROOT)].add(rel)
    pieces = {os.path.relpath(p, ROOT) for p in files if re.search(r"\.\d+\.(kt|java)$", p)}
    # A listed copy is left out by itself: its seed or undeclared names don't reach its users, which
    # build against the class that it copies.
    copies = read(COPIES)
    excluded = (seeds | unresolved) - copies | pieces
    todo = list(excluded)
    while todo:
        for q in users.get(todo.pop(), ()):
            if q not in excluded:
                excluded.add(q)
                todo.append(q)
    excluded |= copies
    excluded = {p for p in excluded if os.path.exists(os.path.join(ROOT, p))}
    with open(SEEDS, "w") as f:
        f.write("".join(p + "\n" for p in sorted(seeds)))
    with open(LIST, "w") as f:
        f.write("".join(p + "\n" for p in sorted(excluded)))
    n = sum(1 for p in files if p.startswith(ROOT))
    print(f"{len(seeds)} compiler seeds, {len(unresolved)} with undeclared names, {len(excluded)} of {n} files excluded")


if __name__ == "__main__":
    main(sys.argv[1:])
