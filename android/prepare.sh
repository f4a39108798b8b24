#!/bin/bash
# Unpacks the AARs that maven-dependency-plugin copied, puts their classes on the class paths
# and makes R (and the compiled resources for Robolectric) with Debian's aapt.
# Usage: prepare.sh <build dir> <framework-res.apk>
set -e
B=$1
FRAMEWORK=$2
ROOT=$(cd "$(dirname "$0")/.." && pwd)
mkdir -p "$B/aar-unpacked" "$B/aar-classes" "$B/classes" "$B/test-classes" "$B/generated-sources/r"
RES=()
PACKAGES=com.brasaza
for aar in $(cd "$B/aars" && find . -name '*.aar' | sort); do
    dir="$B/aar-unpacked/${aar%.aar}"
    if [ ! -f "$dir/.done" ]; then
        mkdir -p "$dir"
        unzip -q -o "$B/aars/$aar" -d "$dir"
        # androidx.test (Robolectric's) belongs to the tests alone
        case "$aar" in
            ./androidx/test/*) target="$B/test-classes" ;;
            *) target="$B/aar-classes" ;;
        esac
        for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
            # exit code 11: a jar with nothing outside META-INF
            [ -f "$jar" ] && { unzip -q -o "$jar" -x "META-INF/*" -d "$target" 2>/dev/null || [ $? -eq 11 ]; }
        done
        touch "$dir/.done"
    fi
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        RES+=(-S "$dir/res")
        PACKAGES="$PACKAGES:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)"
    fi
done
cp -r "$B/aar-classes/." "$B/classes/"
ASSETS=()
[ -d "$ROOT/src/main/assets" ] && ASSETS=(-A "$ROOT/src/main/assets")
aapt package -f -m --auto-add-overlay \
    -M "$ROOT/src/main/AndroidManifest.xml" -I "$FRAMEWORK" \
    -S "$ROOT/src/main/res" "${RES[@]}" "${ASSETS[@]}" \
    --extra-packages "$PACKAGES" \
    -J "$B/generated-sources/r" -F "$B/resources.ap_"
