#!/usr/bin/env bash
# The resource step of the Maven build (generate-sources). Maven puts no AAR on a class path and
# nothing merges their resources, so this script:
#  - unpacks each AAR that the build copied to target/aar, and its classes.jar into target/classes
#    (the AARs that only the tests use, in target/test-aar, go into target/test-classes);
#  - links src/main/res, src/main/assets and every AAR's res with Debian's aapt against Debian's
#    framework-res.apk, writing R for the app and for each library package, and a resource apk;
#  - tells Robolectric where that apk and the manifest are (com/android/tools/test_config.properties).
set -euo pipefail
target=$(realpath "$1")
root=$(pwd)
package=com.jalteza.cleanerpro.phonespeed.booster

unpack() { # unpack <aar folder> <class output>
    local aar name dir
    for aar in "$1"/*.aar; do
        [ -e "$aar" ] || continue
        name=$(basename "$aar" .aar)
        dir="$target/aar-unpacked/$name"
        rm -rf "$dir" && mkdir -p "$dir" "$2"
        (cd "$dir" && jar xf "$aar")
        if [ -f "$dir/classes.jar" ]; then
            (cd "$2" && jar xf "$dir/classes.jar" && rm -rf META-INF)
        fi
        if [ "$2" = "$target/classes" ]; then
            [ -d "$dir/res" ] && res+=(-S "$dir/res")
            packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
        fi
    done
}

res=()
packages=()
unpack "$target/aar" "$target/classes"
unpack "$target/test-aar" "$target/test-classes"

mkdir -p "$target/generated-sources/r"
aapt package -f -m --auto-add-overlay \
    -M "$root/src/main/AndroidManifest.xml" -S "$root/src/main/res" "${res[@]}" \
    -A "$root/src/main/assets" -I /usr/share/android-framework-res/framework-res.apk \
    -J "$target/generated-sources/r" -F "$target/resources.ap_" \
    --extra-packages "$(IFS=:; echo "${packages[*]}")"

mkdir -p "$target/test-classes/com/android/tools"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<EOF
android_resource_apk=$target/resources.ap_
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_merged_assets=$root/src/main/assets
android_custom_package=$package
EOF
