"""Merges the unpacked AARs' classes into target/classes and rewrites their resources for Debian's aapt."""
import os, re, shutil, sys, zipfile

target = sys.argv[1]
aars = os.path.join(target, "aars")
classes = os.path.join(target, "classes")
res_out = os.path.join(target, "res")
shutil.rmtree(res_out, ignore_errors=True)
os.makedirs(classes, exist_ok=True)
packages = []


def unjar(path):
    with zipfile.ZipFile(path) as z:
        for name in z.namelist():
            if name.endswith((".class", ".kotlin_module")) or (not name.endswith("/") and not name.startswith("META-INF/")):
                z.extract(name, classes)


def rewrite(text, in_layout):
    text = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
    text = re.sub(r'<id name="([^"]+)"\s*>\s*</id>', r'<item type="id" name="\1"/>', text)
    if in_layout:
        text = text.replace('"@id/', '"@+id/')
    text = re.sub(r'<attr\b[^>]*name="android:[^"]+"[^>]*>',
                  lambda m: re.sub(r'\s+format="[^"]*"', '', m.group(0)), text)
    text = re.sub(r'<dimen name="([^"]+)">([0-9.]+%)</dimen>',
                  r'<item name="\1" type="dimen" format="fraction">\2</item>', text)
    text = re.sub(r'\s*<item name="android:lStar">[^<]*</item>', '', text)
    text = re.sub(r'\s*android:lStar="[^"]*"', '', text)
    text = re.sub(r'\s*<attr name="android:lStar"\s*/>', '', text)
    return text


unpacked = os.path.join(target, "unpacked")
shutil.rmtree(unpacked, ignore_errors=True)
for aar in sorted(os.listdir(aars)):
    artifact = aar[:-len(".aar")]
    root = os.path.join(unpacked, artifact)
    with zipfile.ZipFile(os.path.join(aars, aar)) as z:
        z.extractall(root)
    if os.path.exists(os.path.join(root, "classes.jar")):
        unjar(os.path.join(root, "classes.jar"))
    libs = os.path.join(root, "libs")
    if os.path.isdir(libs):
        for jar in sorted(os.listdir(libs)):
            if jar.endswith(".jar"):
                unjar(os.path.join(libs, jar))
    manifest = open(os.path.join(root, "AndroidManifest.xml"), encoding="utf-8").read()
    packages.append(re.search(r'package="([^"]+)"', manifest).group(1))
    res = os.path.join(root, "res")
    if not os.path.isdir(res) or not os.listdir(res):
        continue
    for folder in os.listdir(res):
        if re.search(r"-v(\d+)", folder) and int(re.search(r"-v(\d+)", folder).group(1)) >= 30:
            continue
        src, dst = os.path.join(res, folder), os.path.join(res_out, artifact, folder)
        os.makedirs(dst, exist_ok=True)
        for name in os.listdir(src):
            if name.endswith(".xml"):
                text = open(os.path.join(src, name), encoding="utf-8").read()
                with open(os.path.join(dst, name), "w", encoding="utf-8") as f:
                    f.write(rewrite(text, folder.startswith("layout")))
            else:
                shutil.copy(os.path.join(src, name), dst)

with open(os.path.join(target, "packages.txt"), "w") as f:
    f.write(":".join(sorted(set(packages))))
