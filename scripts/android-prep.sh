#!/bin/bash
# Runs in generate-sources (from maven-antrun-plugin). Usage: android-prep.sh <basedir> <builddir> <jar-tool>
#  1. unpack each AAR copied by maven-dependency-plugin (target/aar-files/<scope>/*.aar) to target/aars/<scope>/<name>/
#  2. extract its classes.jar and libs/*.jar into target/classes (compile scope) or target/test-classes (test scope)
#  3. aapt: src/main/res + every compile-scope AAR's res/ -> R.java for the app and each AAR package, plus resources.ap_
set -euo pipefail
BASE="$1"; OUT="$2"; JAR="$3"
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
GEN="$OUT/generated-sources/r"

# extract archive $1 into dir $2 (unzip if installed: much faster than one JVM per jar)
x() { if command -v unzip >/dev/null; then unzip -qo "$1" -d "$2"; else (cd "$2" && "$JAR" xf "$1"); fi; }

for scope in compile test; do
  case $scope in compile) dest="$OUT/classes";; test) dest="$OUT/test-classes";; esac
  mkdir -p "$dest"
  for f in "$OUT/aar-files/$scope"/*.aar; do
    [ -f "$f" ] || continue
    d="$OUT/aars/$scope/$(basename "$f" .aar)"
    rm -rf "$d"; mkdir -p "$d"
    x "$f" "$d"
    for j in "$d/classes.jar" "$d"/libs/*.jar; do
      if [ -f "$j" ]; then x "$j" "$dest"; fi
    done
  done
  rm -rf "$dest/META-INF"
done

args=(-S "$BASE/src/main/res")
pkgs=()
for d in "$OUT/aars/compile"/*/; do
  d="${d%/}"
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then args+=(-S "$d/res"); fi
  if [ -f "$d/AndroidManifest.xml" ]; then
    p=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
    if [ -n "$p" ]; then pkgs+=("$p"); fi
  fi
done
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)
if [ -d "$BASE/src/main/assets" ]; then args+=(-A "$BASE/src/main/assets"); fi

rm -rf "$GEN"; mkdir -p "$GEN"
set -x
aapt package -f -m --auto-add-overlay --custom-package taltetra.fs_soccer \
  -M "$BASE/src/main/AndroidManifest.xml" \
  -I "$FRAMEWORK" \
  "${args[@]}" \
  --extra-packages "$extra" \
  -J "$GEN" \
  -F "$OUT/resources.ap_"
