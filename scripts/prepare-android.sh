#!/usr/bin/env bash
# Build step run by Maven (generate-sources): unpacks the AARs that maven-dependency-plugin copied
# into target/aars (main) and target/test-aars (test), puts their classes on the class path (the
# test-only ones in target/test-libs, which surefire adds), and
# makes R for the app and every library package with Debian's aapt, plus target/resources.ap_.
set -euo pipefail
cd "$(dirname "$0")/.."
t=target
rm -rf "$t/aar"
mkdir -p "$t/aar" "$t/classes" "$t/test-libs" "$t/generated-sources/r"
res=()
pkgs=()
unpack() { # aar, class output dir
    local d="$t/aar/$(basename "$1" .aar)"
    unzip -qo "$1" -d "$d"
    for j in "$d/classes.jar" "$d"/libs/*.jar; do
        [ -f "$j" ] && unzip -qo "$j" -d "$2"
    done
    if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then res+=(-S "$d/res"); fi
    pkgs+=("$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
}
for f in "$t"/aars/*.aar; do unpack "$f" "$t/classes"; done
for f in "$t"/test-aars/*.aar; do
    [ -e "$t/aars/$(basename "$f")" ] || { d="$t/aar/$(basename "$f" .aar)"; unzip -qo "$f" -d "$d"; unzip -qo "$d/classes.jar" -d "$t/test-libs"; }
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk \
    -J "$t/generated-sources/r" -F "$t/resources.ap_" \
    --extra-packages "$(IFS=:; echo "${pkgs[*]}")"
