#!/usr/bin/env bash
# Unpacks each AAR that Maven copied, puts its classes in target/classes and links the app's
# resources with every AAR's res/ (Debian's aapt), writing the resource apk and the R classes of
# the app and of each library package.
# Usage: link-android.sh TARGET_DIR (holding aar-files/, from maven-dependency-plugin)
set -euo pipefail
here=$(cd "$(dirname "$0")" && pwd)
target=$1
args=(-S "$here/src/main/res")
packages=()
mkdir -p "$target/classes" "$target/generated-sources/r"
for file in "$target"/aar-files/*.aar; do
    aar="$target/aars/$(basename "$file" .aar)"
    rm -rf "$aar" && mkdir -p "$aar"
    (cd "$aar" && jar xf "$file")
    for jar in "$aar"/classes.jar "$aar"/libs/*.jar; do
        [ -f "$jar" ] && (cd "$target/classes" && jar xf "$jar")
    done
    [ -d "$aar/res" ] && args+=(-S "$aar/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -n 1)")
done
rm -rf "$target/classes/META-INF"
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay --extra-packages "$extra" \
    -M "$here/src/main/AndroidManifest.xml" "${args[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk \
    -F "$target/resources.ap_" -J "$target/generated-sources/r"
