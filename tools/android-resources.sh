#!/usr/bin/env bash
# Android step of the Maven build (no Android SDK, no Gradle). Run by exec-maven-plugin in
# generate-sources, after maven-dependency-plugin copied every AAR to target/aars/<scope>/.
#  1. unzips each AAR next to itself; its classes.jar (+ libs/*.jar) goes into target/classes
#     (compile/runtime scope: on the compile and test class paths) or target/test-classes
#     (test scope: Robolectric's own androidx.test AARs);
#  2. runs Debian's aapt over the app's res/ plus every AAR's res/: R.java for the app package
#     and for each AAR package whose R.txt is not empty (--extra-packages, same ids as the app),
#     and the binary resources APK that Robolectric loads (android_resource_apk in
#     com/android/tools/test_config.properties).
# Usage: android-resources.sh <basedir> <builddir> <app.package>
set -euo pipefail
base=$1; build=$2; pkg=$3
aars=$build/aars
gen=$build/generated-sources/r
apk=$build/resources.ap_
framework=/usr/share/android-framework-res/framework-res.apk

if ! command -v aapt >/dev/null || [ ! -f "$framework" ]; then
  echo "android-resources.sh: needs Debian's aapt: apt-get install aapt android-framework-res" >&2
  exit 1
fi

res_args=(-S "$base/src/main/res")            # first -S wins: the app's own resources
asset_args=()
if [ -d "$base/src/main/assets" ]; then asset_args+=(-A "$base/src/main/assets"); fi
pkgs=()
shopt -s nullglob
for aar in "$aars"/*/*.aar; do
  d=${aar%.aar}
  if [ ! -d "$d" ] || [ "$aar" -nt "$d" ]; then rm -rf "$d"; unzip -qo "$aar" -d "$d"; fi
  case "$aar" in
    "$aars"/test/*) classes=$build/test-classes ;;
    *)              classes=$build/classes ;;
  esac
  mkdir -p "$classes"
  for j in "$d/classes.jar" "$d"/libs/*.jar; do
    if [ -f "$j" ]; then unzip -qo "$j" -d "$classes"; fi
  done
  [ "$classes" = "$build/classes" ] || continue
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then res_args+=(-S "$d/res"); fi
  # a library whose R.txt is empty (or absent) never references its R class
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n1)
  if [ -s "$d/R.txt" ] && [ -n "$p" ] && [ "$p" != "$pkg" ]; then pkgs+=("$p"); fi
done
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)

# aapt takes ~3 s: skip it when nothing it reads changed since its last run
inputs=("$base/src/main/AndroidManifest.xml" "$base/src/main/res" "${asset_args[@]:1}")
if [ -f "$apk" ] && [ -d "$gen" ] \
   && [ -z "$(find "${inputs[@]}" -newer "$apk" -print -quit)" ] \
   && [ -z "$(find "$aars" -mindepth 2 -maxdepth 2 -name '*.aar' -newer "$apk" -print -quit)" ]; then
  echo "android-resources.sh: resources up to date"
  exit 0
fi

rm -rf "$gen"; mkdir -p "$gen"
aapt package -f -m --auto-add-overlay \
  -M "$base/src/main/AndroidManifest.xml" \
  -I "$framework" \
  "${res_args[@]}" "${asset_args[@]}" \
  --custom-package "$pkg" --extra-packages "$extra" \
  -J "$gen" -F "$apk"
# aapt writes com/dortelor/Manifest.java for the declared permission; the given Manifest.java stays
rm -f "$gen/${pkg//.//}/Manifest.java"
echo "android-resources.sh: R for $pkg + $(echo "$extra" | tr ':' '\n' | wc -l) library packages, $(basename "$apk") $(stat -c %s "$apk") bytes"
