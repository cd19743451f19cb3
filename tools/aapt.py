"""Makes the R classes and the resource table with Debian's aapt, and hands the table to Robolectric."""
import os, re, subprocess, sys

root, target = sys.argv[1], sys.argv[2]
libs = os.path.join(root, "android-libs", "target")
gen = os.path.join(target, "generated-sources", "r")
apk = os.path.join(target, "resources.ap_")
manifest = os.path.join(root, "src", "main", "AndroidManifest.xml")
os.makedirs(gen, exist_ok=True)
extra = open(os.path.join(libs, "packages.txt")).read().strip().split(":")
command = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "-J", gen, "-M", manifest,
           "-S", os.path.join(root, "src", "main", "res")]
for lib in sorted(os.listdir(os.path.join(libs, "res"))):
    command += ["-S", os.path.join(libs, "res", lib)]
command += ["-I", "/usr/share/android-framework-res/framework-res.apk",
            "--extra-packages", ":".join(extra), "-F", apk]
subprocess.run(command, check=True, stdout=subprocess.DEVNULL)

# androidx.core reads ColorStateListItem_android_lStar, an API 31 attribute that aapt cannot link.
for folder, _, files in os.walk(gen):
    for name in files:
        path = os.path.join(folder, name)
        text = open(path).read()
        if "ColorStateListItem_lStar" in text and "ColorStateListItem_android_lStar" not in text:
            text = re.sub(r"(\s*public static (final )?int ColorStateListItem_lStar\s*=\s*(\w+);)",
                          r"\1\n        public static final int ColorStateListItem_android_lStar = \3;", text)
            open(path, "w").write(text)

config = os.path.join(target, "test-classes", "com", "android", "tools")
os.makedirs(config, exist_ok=True)
with open(os.path.join(config, "test_config.properties"), "w") as f:
    f.write(f"android_resource_apk={apk}\nandroid_merged_manifest={manifest}\n"
            "android_custom_package=com.galrorel.tube.app.videodownloader\n")
